/*
 * Sets the shadow connectivity state for Wi-Fi and mobile, launches Main with the package's launch
 * intent through a full Robolectric lifecycle, and polls until the progress bar is gone. The tests
 * then read the caption, the shown Bitmap and Main's private URL lists through it.
 */
package com.garreza.leg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.List;

/** Starts Main as the phone's launcher does and reads what its screen shows. */
final class Phone {

	/** A null network is one the phone has no hardware for. */
	static Main start(Boolean wifi, Boolean mobile) throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
		network(connectivity, ConnectivityManager.TYPE_WIFI, wifi);
		network(connectivity, ConnectivityManager.TYPE_MOBILE, mobile);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Main main = Robolectric.buildActivity(Main.class, launch).setup().get();
		waitForPicture(main);
		return main;
	}

	private static void network(ConnectivityManager connectivity, int type, Boolean up) {
		// Null leaves that type with no NetworkInfo. Otherwise the type is available and marked
		// connected or disconnected, with subtype 0.
		shadowOf(connectivity).setNetworkInfo(type, up == null ? null : ShadowNetworkInfo.newInstance(
				up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
				up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	/** Main's handler interrupts the thread it runs on, here the test's: the flag is cleared. */
	static void waitForPicture(Main main) throws InterruptedException {
		View bar = main.findViewById(R.id.myProgressBar);
		// Polls at most 500 times at 10 ms, about 5 seconds. It then returns even with the bar
		// still shown, leaving the caller's assertions to fail.
		for (int i = 0; i < 500 && bar.getVisibility() != View.GONE; i++) {
			// The flag must be cleared before sleep, which throws at once on an interrupted
			// thread.
			Thread.interrupted();
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Clears a flag set by the last idle, so it can't cut short a later sleep or socket call
		// in the test.
		Thread.interrupted();
	}

	static void click(Main main, int id) throws InterruptedException {
		main.findViewById(id).performClick();
		waitForPicture(main);
	}

	static String caption(Main main) {
		return ((TextView) main.findViewById(R.id.myTextView)).getText().toString();
	}

	static Bitmap picture(Main main) {
		// Throws ClassCastException if the image view holds anything but a BitmapDrawable.
		return ((BitmapDrawable) ((ImageView) main.findViewById(R.id.myImageView)).getDrawable()).getBitmap();
	}

	@SuppressWarnings("unchecked")
	static List<String> list(Main main, String name) throws Exception {
		// Returns Main's own list, not a copy, so changes made by tests alter what Main loads
		// next.
		Field field = Main.class.getDeclaredField(name);
		field.setAccessible(true);
		return (List<String>) field.get(main);
	}
}
