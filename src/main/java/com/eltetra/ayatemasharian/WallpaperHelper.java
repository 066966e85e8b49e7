/*
 * Fixed switches for the wallpaper-setting code, plus the intent that opens the system's wallpaper
 * picker.
 */
package com.eltetra.ayatemasharian;

import android.app.Activity;
import android.content.Intent;

/** How the galleries set a photo as wallpaper where the "set as" chooser can't be used. */
public final class WallpaperHelper {

	/** Whether the chooser is used even before Gingerbread. */
	private static final boolean FORCE_SET_AS_CHOOSER = false;

	/** Whether the system's wallpaper picker takes over when no activity takes the chooser. */
	private static final boolean FALLBACK_TO_WALLPAPER_PICKER = false;

	private WallpaperHelper() {
	}

	public static boolean useSetAsChooser() {
		// Returns the constant as it stands, which is false.
		return FORCE_SET_AS_CHOOSER;
	}

	public static boolean hasFallbackHandler() {
		// Also false as set, so the picker is not offered as a fallback.
		return FALLBACK_TO_WALLPAPER_PICKER;
	}

	/** Opens the system's wallpaper picker. */
	public static void startFallbackHandler(Activity activity) {
		// ACTION_SET_WALLPAPER with no data opens the picker the system offers; if none resolves,
		// startActivity throws ActivityNotFoundException.
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
