/*
 * Besides the printing start() test, this class supplies shownThumbnails, which GalleryTest relies
 * on to wait out ImageLoader's background decodes.
 */
package com.eltetra.ayatemasharian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric: each launcher activity that the manifest declares is
 * opened and laid out, and its title and the number of thumbnails that show are printed. Run it
 * with mvn test -Dtest=StartApp (the test command leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		final Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
			final Activity activity = Robolectric.buildActivity(
					Class.forName(info.activityInfo.name).asSubclass(Activity.class)).setup().get();
			final Toolbar toolbar = activity.findViewById(R.id.toolbar);
			System.out.println(info.activityInfo.name + ": \"" + toolbar.getTitle() + "\", "
					+ shownThumbnails(activity).size() + " thumbnails");
		}
	}

	/** The grid's thumbnails that show an image, once every thumbnail does or 5 s have passed. */
	static List<ImageView> shownThumbnails(Activity activity) throws InterruptedException {
		final RecyclerView grid = activity.findViewById(R.id.recycler);
		final List<ImageView> shown = new ArrayList<>();
		// Polls every 10 ms for up to 5 s. The loader decodes on its own thread, and each idle()
		// delivers the callbacks it has posted to the main looper since the last pass.
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(10)) {
			shadowOf(Looper.getMainLooper()).idle();
			// The list is rebuilt on every pass, so it reflects only the latest state of the grid.
			shown.clear();
			for (int i = 0; i < grid.getChildCount(); i++) {
				final ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
				if (thumbnail.getDrawable() != null) shown.add(thumbnail);
			}
			// Stops once every adapter item shows an image. Only laid-out children are counted, so
			// an item off screen keeps the loop waiting until the deadline.
			if (shown.size() == grid.getAdapter().getItemCount()) break;
		}
		// On timeout the partial list is returned; callers detect this by comparing its size with
		// the photo count.
		return shown;
	}
}
