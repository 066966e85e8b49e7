/*
 * A single loader per process: getInstance hands every caller the same loader, cache and worker
 * thread. A caller asks loadDrawable first and, on null, waits for its callback. Decodes run one
 * asset at a time, in the order they were submitted.
 */
package com.eltetra.ayatemasharian;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from the app's assets, keyed by asset path. A cached image is returned at once;
 * otherwise the asset is decoded on a background thread, cached, and handed to the callback on
 * the main thread.
 */
public final class ImageLoader {

	private static ImageLoader instance;

	private final Resources resources;
	/**
	 * With one thread, decodes never run at once, and all cache writes come from this thread,
	 * while get() runs on the caller's thread.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final LruCache<String, BitmapDrawable> cache;

	private ImageLoader(Context context) {
		// Holds the application context's resources, so the singleton keeps no activity alive.
		resources = context.getApplicationContext().getResources();
		// An eighth of the heap, counted in kilobytes.
		cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
			@Override
			protected int sizeOf(String key, BitmapDrawable value) {
				// Must use the same kilobyte unit as the budget. For example, a 1000 x 1000
				// ARGB_8888 bitmap is 4000000 bytes, counted as 3906.
				return value.getBitmap().getByteCount() / 1024;
			}
		};
	}

	public static synchronized ImageLoader getInstance(Context context) {
		// The first caller's context is kept; the contexts of later calls are ignored.
		if (instance == null) instance = new ImageLoader(context);
		return instance;
	}

	/** Returns the cached image for assetPath, or null after starting its load for the callback. */
	public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadCallback callback) {
		final BitmapDrawable cached = cache.get(assetPath);
		if (cached != null) return cached;

		// Two requests for the same uncached path each queue their own decode. Each callback gets
		// its own drawable, and the later put replaces the earlier entry.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final BitmapDrawable drawable = decode(assetPath);
				// An asset that can't be opened produces no callback, so the view keeps whatever
				// it was showing.
				if (drawable == null) return;
				cache.put(assetPath, drawable);
				// The callback touches views, so it is posted to the main looper instead of being
				// run on this thread.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.imageLoaded(drawable);
					}
				});
			}
		});
		return null;
	}

	private BitmapDrawable decode(String assetPath) {
		// try-with-resources closes the asset stream whether decoding returns or throws.
		try (InputStream in = resources.getAssets().open(assetPath)) {
			return new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
