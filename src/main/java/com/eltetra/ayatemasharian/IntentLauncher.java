/*
 * Starts screens through the activity's own startActivity, from one static entry point.
 */
package com.eltetra.ayatemasharian;

import android.app.Activity;
import android.content.Intent;

public final class IntentLauncher {

	private IntentLauncher() {
	}

	/** Starts the screen that the intent names, from the given screen. */
	public static void startActivity(Activity activity, Intent intent) {
		// If no activity resolves the intent, ActivityNotFoundException reaches the caller.
		activity.startActivity(intent);
	}
}
