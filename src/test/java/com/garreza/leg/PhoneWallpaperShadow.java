/*
 * Records the Bitmap passed to setBitmap and returns that same object from getBitmap, so a test
 * can compare the wallpaper by identity.
 */
package com.garreza.leg;

import android.app.WallpaperManager;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the phone's wallpaper service, which Robolectric's own shadow can't load at SDK 35:
 * the wallpaper set is kept and given back.
 */
@Implements(WallpaperManager.class)
public class PhoneWallpaperShadow {

	/**
	 * Null until setBitmap is called.
	 */
	private Bitmap wallpaper;

	@Implementation
	protected void setBitmap(Bitmap bitmap) {
		wallpaper = bitmap;
	}

	@Implementation
	protected Bitmap getBitmap() {
		return wallpaper;
	}
}
