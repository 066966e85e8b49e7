// Stand-in for the banner ad service, an outside service that is not rebuilt here: no ad is
// requested or served, and the banner area stays empty.
package com.eltetra.ayatemasharian;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdHelper {

	private AdHelper() {
	}

	public static void setupBannerAd(Activity activity, LinearLayout bannerLayout) {
	}
}
