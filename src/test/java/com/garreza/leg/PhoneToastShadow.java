/*
 * Both makeText overloads end in the CharSequence one. It builds the toast with Robolectric's
 * shadow and, for apps targeting Q or lower, attaches a LinearLayout holding one TextView with the
 * text, so tests can inspect the toast's view.
 */
package com.garreza.leg;

import android.content.Context;
import android.os.Build;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Stands in for the phone's text toast: Robolectric's toast has no view, while a phone gives an app
 * that targets SDK 29 or lower a LinearLayout holding the toast's TextView.
 */
@Implements(Toast.class)
public class PhoneToastShadow extends ShadowToast {

	@Implementation
	protected static Toast makeText(Context context, int resId, int duration) {
		// Resolves the string first so both overloads share the view building below.
		return makeText(context, context.getString(resId), duration);
	}

	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration) {
		// Calls ShadowToast's own makeText, not Toast's, so the call doesn't come back into this
		// shadow.
		Toast toast = ShadowToast.makeText(context, text, duration);
		if (context.getApplicationInfo().targetSdkVersion <= Build.VERSION_CODES.Q) {
			LinearLayout view = new LinearLayout(context);
			TextView message = new TextView(context);
			message.setText(text);
			view.addView(message);
			toast.setView(view);
		}
		return toast;
	}
}
