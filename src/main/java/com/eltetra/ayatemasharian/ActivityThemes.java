/*
 * Reads two display facts off an activity: the theme resource it runs with, and the pixel height a
 * banner should take on its screen.
 */
package com.eltetra.ayatemasharian;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

public final class ActivityThemes {

	private ActivityThemes() {
	}

	/** The theme resource the manifest gives the activity, else the application's theme. */
	public static int getThemeId(Activity activity) {
		try {
			// getThemeResource() already falls back to the application's theme when the activity's
			// entry sets none, so the catch only covers a component name the package manager
			// doesn't know.
			return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
		} catch (PackageManager.NameNotFoundException e) {
			return activity.getApplicationInfo().theme;
		}
	}

	/** The height in pixels of the banner that fits the screen: 32, 50 or 90 dp as it grows. */
	public static int getAdSize(Activity activity) {
		final DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		final float heightDp = metrics.heightPixels / metrics.density;
		// For example, 1920 px at density 3.0 is 640 dp, which gives 50 dp, returned as 150 px;
		// exactly 400 dp still gives 32.
		final int bannerDp = heightDp <= 400 ? 32 : heightDp <= 720 ? 50 : 90;
		return Math.round(bannerDp * metrics.density);
	}
}
