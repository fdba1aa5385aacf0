/* Stand-in for the legacy AdMob ad request, an ad service that is not served: it asks for nothing. */
package com.google.ads;

public class AdRequest {
}
