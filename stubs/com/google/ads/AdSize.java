/* Stand-in for the legacy AdMob banner size, an ad service that is not served. */
package com.google.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize();
}
