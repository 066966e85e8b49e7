/*
 * Pairs a view with the asset key it was asked to show; ImageLoader calls it back on the main
 * thread.
 */
package com.eltetra.ayatemasharian;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Sets a loaded image on its view, but only while the view's tag still names that image: a
 * recycled view that now waits for another image keeps it.
 */
public class ImageLoadCallback {

	private final ImageView view;
	private final String key;

	public ImageLoadCallback(ImageView view, String key) {
		this.view = view;
		this.key = key;
	}

	public void imageLoaded(BitmapDrawable drawable) {
		// The key goes first, so a view with a cleared or unset tag gives false instead of
		// throwing. Clearing the tag afterwards turns a second delivery of the same image into a
		// no-op.
		if (key.equals(view.getTag())) {
			view.setImageDrawable(drawable);
			view.setTag(null);
		}
	}
}
