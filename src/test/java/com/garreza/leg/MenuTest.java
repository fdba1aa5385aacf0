/*
 * Robolectric tests for Main's options-menu items and its failure paths. option fires an item by
 * its id as if it were picked from the options panel, then waits like Phone.click: 0 sets the
 * wallpaper, 1 returns to the main list and 2 saves the shown picture. The failure tests start
 * Main with no network, or edit Main's private URL lists through Phone.list so that fetches fail,
 * and check the toasts and the screen that remain.
 */
package com.garreza.leg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private static void option(Main main, int id) throws Exception {
		main.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, id, 0);
		Phone.waitForPicture(main);
	}

	@Test
	public void wallpaperIsTheShownPicture() throws Exception {
		Main main = Phone.start(true, true);
		option(main, 0);
		// assertSame holds because PhoneWallpaperShadow hands back the very Bitmap object that was
		// set.
		assertSame(Phone.picture(main), WallpaperManager.getInstance(main).getBitmap());
		assertEquals(main.getString(R.string.str_success_wallpaper), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mainListItemLeavesTheAlbum() throws Exception {
		Main main = Phone.start(true, true);
		Phone.click(main, R.id.myImageView);
		option(main, 1);
		assertTrue(Phone.caption(main), Arrays.asList("Autumn", "Harbour").contains(Phone.caption(main)));
		// The title goes back to the app name plus v1.5, which marks the main list rather than an
		// album.
		assertEquals(main.getString(R.string.app_name) + "v1.5", main.getTitle().toString());
	}

	@Test
	public void saveWritesAPngOnceAndOnlyWithACard() throws Exception {
		// Saving only writes with mounted storage; the removed state is tested at the end.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The first picture can't come in while the test holds the queue: nothing to save yet.
		synchronized (Looper.getMainLooper().getQueue()) {
			Robolectric.buildActivity(Main.class).create().get().getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, 2, 0);
		}
		// list() gives null for a missing folder, so this also requires the folder to exist while
		// holding no file.
		assertEquals(0, new File(Environment.getExternalStorageDirectory(), "Beautyleg").list().length);
		Main main = Phone.start(true, true);
		File saved = new File(Environment.getExternalStorageDirectory(),
				"Beautyleg/list-" + (Phone.caption(main).equals("Autumn") ? 1 : 2) + ".png");
		option(main, 2);
		assertEquals(main.getString(R.string.str_save_path), ShadowToast.getTextOfLatestToast());
		byte[] png = Files.readAllBytes(saved.toPath());
		// Bytes 1 to 3 of a PNG file's signature read "PNG".
		assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
		// The file is cut to one byte. A second save leaving it at one byte shows that an existing
		// file is not written over.
		Files.write(saved.toPath(), new byte[] {1});
		option(main, 2);
		assertEquals(1, saved.length());

		// With the card removed, saving only warns with str_isSD and writes no file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		main = Phone.start(true, true);
		saved.delete();
		option(main, 2);
		assertEquals(main.getString(R.string.str_isSD), ShadowToast.getTextOfLatestToast());
		assertFalse(saved.exists());
	}

	@Test
	public void noNetworkWarnsWithAnIconAndFinishes() throws Exception {
		// Both networks are down. The toast is centred, has an image as the first child of its
		// view, and Main finishes.
		Main main = Phone.start(false, false);
		assertEquals(main.getString(R.string.str_no_internet), ShadowToast.getTextOfLatestToast());
		assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
		assertTrue(((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0) instanceof ImageView);
		assertTrue(main.isFinishing());
	}

	@Test
	public void aListOrPictureThatCantBeHadLeavesTheAppGoingOn() throws Exception {
		Main main = Phone.start(true, true);
		// Every album list path becomes "missing", so opening an album fails with str_fail_list
		// and Main stays on the main list.
		Phone.list(main, "pathPhoto").replaceAll(album -> "missing");
		Phone.click(main, R.id.myImageView);
		assertEquals(main.getString(R.string.str_fail_list), ShadowToast.getTextOfLatestToast());
		assertTrue(Phone.caption(main), Arrays.asList("Autumn", "Harbour").contains(Phone.caption(main)));

		String caption = Phone.caption(main);
		// Picture URLs now point to a folder the host doesn't hold, so it answers 404. The caption
		// stays and the caption row stays shown.
		Phone.list(main, "listPhoto").replaceAll(url -> url.replace("/list/", "/missing/"));
		Phone.click(main, R.id.next);
		assertEquals(View.VISIBLE, main.findViewById(R.id.myLayout).getVisibility());
		assertEquals(caption, Phone.caption(main));
	}
}
