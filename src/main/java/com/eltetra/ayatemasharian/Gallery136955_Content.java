/*
 * Binds PhotoContentActivity to Gallery136955: its up target, title, photo list and asset folder.
 */
package com.eltetra.ayatemasharian;

public class Gallery136955_Content extends PhotoContentActivity {

	public Gallery136955_Content() {
		super(Gallery136955.class, R.string.Gallery136955_activity_title, R.array.Gallery136955_photo_files,
				"Gallery136955/gallery_769354_707472_136955");
	}
}
