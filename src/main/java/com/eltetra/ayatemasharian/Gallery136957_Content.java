/*
 * Binds PhotoContentActivity to Gallery136957: its up target, title, photo list and asset folder.
 */
package com.eltetra.ayatemasharian;

public class Gallery136957_Content extends PhotoContentActivity {

	public Gallery136957_Content() {
		super(Gallery136957.class, R.string.Gallery136957_activity_title, R.array.Gallery136957_photo_files,
				"Gallery136957/gallery_769354_707472_136957");
	}
}
