/*
 * Robolectric checks of Main's first screen after a launch through Phone: the caption names a
 * main-list entry, the picture's width and the image view's size follow the network and the
 * screen, and the ad view and keep-screen-on flag are in place. The tests differ in the networks
 * they bring up and in stepping to a wider picture.
 */
package com.garreza.leg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void wifiShowsANamedPictureOfTheMainListSizedToTheScreen() throws Exception {
		Main main = Phone.start(true, true);

		assertTrue(Phone.caption(main), Arrays.asList("Autumn", "Harbour").contains(Phone.caption(main)));
		assertEquals(main.getString(R.string.app_name) + "v1.5", main.getTitle().toString());
		// A Wi-Fi launch loads the 480-wide picture.
		assertEquals(480, Phone.picture(main).getWidth());
		ViewGroup.LayoutParams size = main.findViewById(R.id.myImageView).getLayoutParams();
		int[] screen = {main.getResources().getDisplayMetrics().widthPixels, main.getResources().getDisplayMetrics().heightPixels};
		assertEquals(screen[0], size.width);
		// Multiplication comes before the integer division. For example, a screen 800 high gives
		// 800 * 720 / 480 = 1200, less 20, 1180.
		assertEquals(screen[1] * 720 / 480 - 20, size.height);
		assertEquals(View.VISIBLE, main.findViewById(R.id.myLayout).getVisibility());
		assertTrue(((ViewGroup) main.findViewById(R.id.iLayout)).getChildAt(0) instanceof AdView);
		// Main keeps the screen on while it is shown.
		assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
	}

	@Test
	public void aWidePictureKeepsItsProportion() throws Exception {
		Main main = Phone.start(true, true);
		while (!Phone.caption(main).equals("Meadow")) {
			Phone.click(main, R.id.next);
		}
		int screen = main.getResources().getDisplayMetrics().heightPixels;
		// For Meadow, a screen 800 high gives 800 * 320 / 480 = 533, less 20, 513.
		assertEquals(screen * 320 / 480 - 20, main.findViewById(R.id.myImageView).getLayoutParams().height);
	}

	@Test
	public void mobileDataAloneAsksForTheNarrowWidthAndWifiAloneStarts() throws Exception {
		// Mobile data alone gives a 240-wide picture.
		assertEquals(240, Phone.picture(Phone.start(false, true)).getWidth());
		// Null mobile means no mobile hardware, so Wi-Fi alone loads the 480-wide picture.
		assertEquals(480, Phone.picture(Phone.start(true, null)).getWidth());
	}
}
