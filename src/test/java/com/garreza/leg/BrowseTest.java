/*
 * Robolectric tests that drive Main as a user would and check what the screen shows. Each test
 * starts Main through Phone with both networks up. It then clicks, flings, long-presses or presses
 * keys. After each action it waits until the progress bar is gone and reads the caption, title,
 * picture or view visibility. Album tests read the position from the caption, which shows n/6
 * except at position 5. The late-picture test swaps one of Main's picture URLs for a loopback
 * socket it answers by hand, so it can finish one load after a newer one.
 */
package com.garreza.leg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	/**
	 * Starts Main, taps the picture and checks that the title becomes the app name, a dash and the
	 * caption that was shown, so the returned Main is inside that entry's album.
	 */
	private static Main album() throws Exception {
		Main main = Phone.start(true, true);
		String name = Phone.caption(main);
		Phone.click(main, R.id.myImageView);
		assertEquals(main.getString(R.string.app_name) + "-" + name, main.getTitle().toString());
		return main;
	}

	/** The album position the caption shows: n/6, or the update text at 5. */
	private static int position(Main main) {
		String caption = Phone.caption(main);
		// For example, "4/6" loses "/6" and parses to 4. The update text maps straight to 5, since
		// it holds no number.
		return caption.equals(main.getString(R.string.str_update)) ? 5 : Integer.parseInt(caption.replace("/6", ""));
	}

	@Test
	public void tapOpensTheEntrysAlbumAtARandomPicture() throws Exception {
		Main main = album();
		// The pattern accepts 1 to 4 or 6 of 6, and position 5 shows the update text, so together
		// they cover all six pictures. The caption is the failure message.
		assertTrue(Phone.caption(main), Phone.caption(main).matches("[1-46]/6") || position(main) == 5);
	}

	@Test
	public void nextAndPreviousStepAndWrapOnTheMainListAndInAnAlbum() throws Exception {
		Main main = Phone.start(true, true);
		while (!Phone.caption(main).equals("Meadow")) {
			Phone.click(main, R.id.next);
		}
		// Next from Meadow wraps to Autumn, the first entry of the main list, and previous goes
		// back.
		Phone.click(main, R.id.next);
		assertEquals("Autumn", Phone.caption(main));
		Phone.click(main, R.id.previous);
		assertEquals("Meadow", Phone.caption(main));

		Phone.click(main, R.id.myImageView);
		while (position(main) != 1) {
			Phone.click(main, R.id.previous);
		}
		// Previous from 1/6 wraps to 6/6 and then reaches 5, the update text. Two nexts go 5 to 6
		// and wrap to 1.
		Phone.click(main, R.id.previous);
		assertEquals("6/6", Phone.caption(main));
		Phone.click(main, R.id.previous);
		assertEquals(main.getString(R.string.str_update), Phone.caption(main));
		Phone.click(main, R.id.next);
		Phone.click(main, R.id.next);
		assertEquals("1/6", Phone.caption(main));
	}

	@Test
	public void aPictureThatComesLateGivesWayToTheNewerOne() throws Exception {
		Main main = Phone.start(true, true);
		List<String> names = Arrays.asList("Autumn", "Harbour", "Meadow");
		// Gives the index in listPhoto that the next click will load. Start shows Autumn or
		// Harbour, so late is 1 or 2. For example, a Harbour caption gives late 2.
		int late = names.indexOf(Phone.caption(main)) + 1;
		// Port 0 takes any free port, with a backlog of one, on loopback only. Main's fetch of
		// that URL hangs until the test answers.
		try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Phone.list(main, "listPhoto").set(late, "http://127.0.0.1:" + slow.getLocalPort() + "/?");
			// accept gives up after 5 seconds, so the test fails rather than waiting forever when
			// no request comes.
			slow.setSoTimeout(5000);
			// A bare click, not Phone.click: waiting for the bar would stall, because this load
			// can't end until the test answers the socket.
			main.findViewById(R.id.next).performClick();
			try (Socket answer = slow.accept()) {
				// A second next starts a newer load, which the picture host serves while the first
				// one still hangs.
				Phone.click(main, R.id.next);
				// A bare HTTP/1.0 answer whose body is the file. Closing the socket at the end of
				// the block marks the end of the body.
				answer.getOutputStream().write("HTTP/1.0 200 OK\r\n\r\n".getBytes("US-ASCII"));
				answer.getOutputStream().write(Files.readAllBytes(Paths.get("stubs/pictures/list/autumn.png")));
			}
			// Gives the late fetch time to finish before the main looper delivers its result. The
			// caption must still be the newer entry: late 2 gives (2 + 1) % 3 = 0, Autumn.
			Thread.sleep(300);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(names.get((late + 1) % 3), Phone.caption(main));
		assertEquals(480, Phone.picture(main).getWidth());
	}

	/**
	 * Sends a down, four moves and an up at y 200 over 50 ms. From 250 to 50 the moves fall at x
	 * 210, 170, 130 and 90, then the up at 50.
	 */
	private static void fling(Main main, float fromX, float toX) throws Exception {
		long down = SystemClock.uptimeMillis();
		main.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		for (int i = 1; i < 5; i++) {
			main.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, 200, 0));
		}
		main.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, toX, 200, 0));
		Phone.waitForPicture(main);
	}

	@Test
	public void flingStepsOnlyInAnAlbum() throws Exception {
		Main main = Phone.start(true, true);
		String name = Phone.caption(main);
		// On the main list a fling neither changes the entry nor starts a load, so the bar stays
		// gone.
		fling(main, 250, 50);
		assertEquals(name, Phone.caption(main));
		assertEquals(View.GONE, main.findViewById(R.id.myProgressBar).getVisibility());

		Phone.click(main, R.id.myImageView);
		int start = position(main);
		// A right-to-left fling steps back one, from 1 wrapping to 6. The left-to-right fling then
		// steps forward to the start again.
		fling(main, 250, 50);
		assertEquals(start == 1 ? 6 : start - 1, position(main));
		fling(main, 50, 250);
		assertEquals(start, position(main));
	}

	@Test
	public void longPressMenuSetsTheWidthOfTheNextPicture() throws Exception {
		Main main = Phone.start(true, true);
		// A long press opens a three-item menu dialog. Item 0 makes the next picture load 800 wide
		// instead of the 480 seen elsewhere.
		main.findViewById(R.id.myImageView).performLongClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.str_menu_title), shadowOf(menu).getTitle().toString());
		assertEquals(3, menu.getListView().getAdapter().getCount());
		shadowOf(menu).clickOnItem(0);
		Phone.click(main, R.id.next);
		assertEquals(800, Phone.picture(main).getWidth());
	}

	@Test
	public void captionShowsTheSiteUntilTheNextPicture() throws Exception {
		Main main = Phone.start(true, true);
		// Tapping the caption shows the web view on the site and hides the picture and the caption
		// row. The next picture reverses this.
		main.findViewById(R.id.myTextView).performClick();
		WebView site = main.findViewById(R.id.webview);
		assertEquals(View.VISIBLE, site.getVisibility());
		assertEquals("http://www.photo-site.example/android/", shadowOf(site).getLastLoadedUrl());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.myImageView).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.myLayout).getVisibility());
		Phone.click(main, R.id.next);
		assertEquals(View.INVISIBLE, site.getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.myImageView).getVisibility());
	}

	@Test
	public void firstBackWarnsAndAPictureStartsTheCountOver() throws Exception {
		Main main = Phone.start(true, true);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// true means Main consumed the first back press instead of closing, and showed the warning
		// toast.
		assertTrue(main.dispatchKeyEvent(back));
		assertEquals(main.getString(R.string.str_back), ShadowToast.getTextOfLatestToast());
		Phone.click(main, R.id.next);
		// A second press without the reset would end the JVM here.
		assertTrue(main.dispatchKeyEvent(back));
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
