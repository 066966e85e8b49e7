/*
 * Subclasses pass their gallery class and resource ids through the constructor. onCreate first
 * lets AndromoActivity lay out photo_content and install the toolbar, then sets the title and
 * decodes the chosen asset straight into R.id.photo on the main thread.
 */
package com.eltetra.ayatemasharian;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Detail screen of a gallery: shows the full photo at the "index_position" extra, taken from the
 * gallery's photo_files array and asset folder, under the gallery's title; up returns to the
 * gallery.
 */
public abstract class PhotoContentActivity extends AndromoActivity {

	/**
	 * Static and holding no state, so one checker serves every detail screen.
	 */
	private static ParentChecker parentChecker = new ParentChecker();

	private final Class<?> gallery;
	private final int titleId;
	private final int photoFilesId;
	private final String assetFolder;

	protected PhotoContentActivity(Class<?> gallery, int titleId, int photoFilesId, String assetFolder) {
		this.gallery = gallery;
		this.titleId = titleId;
		this.photoFilesId = photoFilesId;
		this.assetFolder = assetFolder;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set after super.onCreate has installed the toolbar as the action bar, so the title lands
		// on the toolbar.
		setToolbarTitle(titleId);

		// A missing extra gives 0, the first photo. An index past the end of the array throws
		// ArrayIndexOutOfBoundsException and the screen fails to open.
		final int position = getIntent().getIntExtra("index_position", 0);
		// Example: folder Gallery136955/gallery_769354_707472_136955 with entry a.jpg gives
		// Gallery136955/gallery_769354_707472_136955/a.jpg.
		final String assetPath = assetFolder + "/" + getResources().getStringArray(photoFilesId)[position];
		try (InputStream in = getAssets().open(assetPath)) {
			((ImageView) findViewById(R.id.photo)).setImageDrawable(Drawable.createFromStream(in, assetPath));
		} catch (IOException e) {
			// A failed open is only logged; the screen stays up with an empty photo view.
			e.printStackTrace();
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_content);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(titleId);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		// ParentChecker prefixes the package name to this simple name, so the gallery class must
		// sit directly in the app's package.
		return new String[] { gallery.getSimpleName() };
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		// Asked once in onCreate for the up arrow and again on each home press.
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
}
