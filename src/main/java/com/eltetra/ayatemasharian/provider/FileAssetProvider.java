/*
 * Lets share intents hand out content Uris for bundled files. openAssetFile maps the Uri's path to
 * an asset and returns its descriptor, getType guesses the MIME type from the file name, and every
 * write throws.
 */
package com.eltetra.ayatemasharian.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;

/**
 * Serves the app's assets, read-only, to other apps: content://<authority>/<asset path> opens the
 * asset at that path.
 */
public class FileAssetProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		// Nothing to set up: each call reaches the assets through getContext().
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		try {
			return getContext().getAssets().openFd(uri.getPath().substring(1));
		} catch (IOException e) {
			throw new FileNotFoundException(uri + ": " + e.getMessage());
		}
	}

	@Override
	public String getType(Uri uri) {
		// Example: the segment x.jpg gives image/jpeg, as the share test expects; an unknown
		// extension gives null.
		return URLConnection.guessContentTypeFromName(uri.getLastPathSegment());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// No rows are ever offered, whatever the arguments.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("read-only");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read-only");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read-only");
	}
}
