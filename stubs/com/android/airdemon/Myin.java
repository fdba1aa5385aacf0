/* Stand-in for an ad SDK that is not served: its start call does nothing. */
package com.android.airdemon;

import android.content.Context;

public class Myin {

	public static void All(Context context) {
	}
}
