/*
 * Launches Main with both networks up through Phone and prints the title, caption, picture size,
 * the visibility of four views and the latest toast text. It asserts nothing, so it passes
 * whenever the launch and reads don't throw.
 */
package com.garreza.leg;

import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start command (README): launches Main on Wi-Fi and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Main main = Phone.start(true, true);
		Bitmap picture = Phone.picture(main);
		System.out.println("title:   " + main.getTitle());
		System.out.println("caption: " + Phone.caption(main));
		System.out.println("picture: " + picture.getWidth() + "x" + picture.getHeight());
		// ids and names pair up by index.
		int[] ids = {R.id.myImageView, R.id.myLayout, R.id.myProgressBar, R.id.webview};
		String[] names = {"picture", "caption row", "progress bar", "web view"};
		for (int i = 0; i < ids.length; i++) {
			// Only VISIBLE prints shown; INVISIBLE and GONE both print hidden.
			System.out.println(names[i] + ": " + (main.findViewById(ids[i]).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
		}
		System.out.println("toast:   " + ShadowToast.getTextOfLatestToast());
	}
}
