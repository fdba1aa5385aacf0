/* Stand-in for the legacy AdMob banner view, an ad service that is not served: a plain empty
 * view that the layout can hold; it loads and shows no ad. */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	/**
	 * The size and unit id are ignored here, while the library's view uses them to pick the banner
	 * it shows.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
	}
}
