/*
 * Binds PhotoContentActivity to Gallery136956: its up target, title, photo list and asset folder.
 */
package com.eltetra.ayatemasharian;

public class Gallery136956_Content extends PhotoContentActivity {

	public Gallery136956_Content() {
		super(Gallery136956.class, R.string.Gallery136956_activity_title, R.array.Gallery136956_photo_files,
				"Gallery136956/gallery_769354_707472_136956");
	}
}
