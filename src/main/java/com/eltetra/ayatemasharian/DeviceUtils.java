/*
 * Reads the device maker from Build to tell whether the system wallpaper can be set.
 */
package com.eltetra.ayatemasharian;

import android.os.Build;

public final class DeviceUtils {

	private DeviceUtils() {
	}

	/** Amazon's Fire OS devices let no app set the system wallpaper. */
	public static boolean isWallpaperUnsupported() {
		// The comparison ignores case, and the constant goes first, so a null MANUFACTURER gives
		// false.
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}
}
