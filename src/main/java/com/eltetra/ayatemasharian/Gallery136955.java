/*
 * Shows a grid of photo thumbnails read from bundled assets, opens a detail activity when one is
 * tapped, and offers a long-press menu to set a photo as wallpaper or share it. onCreate sizes the
 * square thumbnails from the display and connects the RecyclerView to PhotoAdapter. The view
 * holders build context menus whose group id picks the action and whose item id carries the
 * adapter position, and onContextItemSelected switches on those. For wallpaper, the position is
 * kept in pendingItemId across the storage permission request, and setPhotoAs either streams the
 * asset to WallpaperManager or copies it to the Pictures folder, registers it with MediaStore and
 * launches a "set as" chooser. wallpaperPending links direct wallpaper writes to
 * WallpaperReceiver, which onCreate registers and onDestroy unregisters.
 */
package com.eltetra.ayatemasharian;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery136955 extends AndromoActivity {
	// Attributes-----------------------------------------------------------

	int themeId = -1;
	private int lastIndex = -1;

	/** Enable or disable wallpaper feature. */
	private boolean wallpaperEnabled = !DeviceUtils.isWallpaperUnsupported();

	/** Enable or disable share feature. */
	private boolean shareEnabled = true;

	/**
	 * Set to true just before a direct WallpaperManager write and back to false when that write
	 * fails or once WallpaperReceiver sees the change broadcast, so the success toast follows only
	 * wallpapers this activity set itself.
	 */
	private boolean wallpaperPending = false;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it listens only while the activity
	 * exists.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	/**
	 * Picks the layout manager in onCreate: 0 gives a linear list, 1 gives a grid with spacing
	 * decoration, and any other value falls back to a linear list.
	 */
	private int layoutType = 1;

	/**
	 * Request code passed when permission is requested from the rationale dialog; the wallpaper
	 * branch sets it to 2, the only code onRequestPermissionsResult handles itself.
	 */
	int permissionRequestCode;
	/**
	 * Adapter position of the photo waiting to become wallpaper; it survives the asynchronous
	 * permission request so onRequestPermissionsResult can resume with the same photo.
	 */
	private int pendingItemId;

	/**
	 * Static, so one checker is shared by every instance of this activity; only isParentReachable
	 * uses it.
	 */
	private static ParentChecker parentChecker = new ParentChecker();

	// Variables------------------------------------------------------------

	private int thumbnailSize = 0;

	/**
	 * Grid column count, derived in onCreate from the display width and then used to size every
	 * thumbnail.
	 */
	private int columnCount = 0;

	protected RecyclerView.LayoutManager layoutManager;
	protected RecyclerView recyclerView;

	PhotoAdapter adapter;

	// Event Handling-------------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Listens for every wallpaper change, not only those made here; WallpaperReceiver filters
		// them by wallpaperPending.
		registerReceiver(wallpaperReceiver, filter);

		// -1 marks the theme id as not yet resolved.
		if (themeId == -1) themeId = ActivityThemes.getThemeId(this);

		setToolbarTitle(R.string.Gallery136955_activity_title);
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null) {
			final WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
			@SuppressWarnings ("deprecation")
			final Display display = wm.getDefaultDisplay();

			// A provisional size of one third of the shorter side. On a 1080x1920 display it is
			// min(360, 640) = 360, giving 1080 / 360 = 3 columns and a final size of 1080 / 3 =
			// 360.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

			columnCount = display.getWidth() / thumbnailSize;
			double exactColumnCount = ((double) display.getWidth() / thumbnailSize);
			// Rounds the column count up when the width is not a whole multiple. On a 1920x1080
			// display the provisional size is 360, 1920 / 360 = 5 while the exact value is 5.33,
			// so 6 columns are used.
			if (columnCount < exactColumnCount) columnCount++;

			// Recomputes the size so the columns fill the width; in the 1920-wide case each
			// thumbnail becomes 1920 / 6 = 320 pixels.
			thumbnailSize = display.getWidth() / columnCount;

			recyclerView.setHasFixedSize(true);

			switch (layoutType) {
			case 0: // bukan kisi
				layoutManager = new LinearLayoutManager(this);
				break;
			case 1: { // dapat kisi
				layoutManager = new GridLayoutManager(this, columnCount);
				break;
			}
			default: { // bukan kisi
				layoutManager = new LinearLayoutManager(this);
				break;
			}
			}

			recyclerView.setLayoutManager(layoutManager);
			adapter = new PhotoAdapter(this);

			// The spacing decoration is added only for the grid layout, matching case 1 above.
			if (layoutType == 1) {
				final int spacing = 4; // dp
				recyclerView.addItemDecoration(new ItemSpacingDecoration(this, spacing));
			}

			recyclerView.setAdapter(adapter);
		}

		// Setup the banner ad (if any).
		final LinearLayout bannerAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdHelper.setupBannerAd(this, bannerAdLayout);
	}

	// Create the options menu.
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	// Handle options menu item selection.
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	// Copy the specified asset into the Pictures folder.
	private Uri copyAssetToPictures(int position, boolean wallpaper) {
		// Copies the asset at a gallery position into a subfolder of the public Pictures directory
		// and returns a file URI for the copy, or null when the photo name is empty. In wallpaper
		// mode the copy is renamed wallpaper plus the original extension. If the copy fails, the
		// partial file is deleted and a toast is shown, yet the URI is still returned.
		File pictureFile = null;

		String assetPath = getAssetPath(position);
		if (assetPath == "") return null;

		// Set input file and output file names
		Uri resourceUri = Uri.parse(assetPath);
		if (resourceUri == null) return null;

		String photoFileName = resourceUri.getLastPathSegment();
		// The extension keeps its dot: for a name like sunset.jpg the last path segment is
		// "sunset.jpg" and the extension is ".jpg".
		String photoExtension = photoFileName.substring(photoFileName.lastIndexOf("."));

		// In wallpaper mode the base name becomes "wallpaper" with the asset's extension. Repeated
		// calls then yield wallpaper.jpg, wallpaper1.jpg and so on through uniqueFileUri.
		if (wallpaper) {
			if ((photoFileName != null) && (!"".equals(photoFileName))) {
				photoExtension = photoFileName.substring(photoFileName.lastIndexOf("."));
				photoFileName = "wallpaper";
			} else {
				photoFileName = "wallpaper";
				photoExtension = ".jpg";
			}
		} else {
			if ((photoFileName != null) && (!"".equals(photoFileName))) {
				// use photoFileName as it is
			} else {
				photoFileName = "image";
				photoExtension = ".jpg";
			}
		}

		// Get the external Pictures directory
		File pictureDirectory;
		// From API 8 the public Pictures directory comes from the platform; older versions build
		// the same Pictures path under the external storage root.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			pictureDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					File.separator + "ayat emas harian");
		} else {
			pictureDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
					+ File.separator + "ayat emas harian");
		}

		// Create the directory if it doesn't exist
		if (!pictureDirectory.exists()) pictureDirectory.mkdirs();

		// Ensure we have a unique photo file name
		String outputFileUri = pictureDirectory.getAbsolutePath();
		// Picks a free name in the directory so earlier copies are never overwritten.
		if (outputFileUri != null) outputFileUri = uniqueFileUri(outputFileUri, photoFileName, photoExtension);

		// Create the photo file from the given name
		Uri photoContentUri = null;

		if (outputFileUri != null) {
			photoContentUri = Uri.parse(outputFileUri);
			// getPath drops the file scheme and leaves the plain filesystem path for the output
			// File.
			if (photoContentUri != null) pictureFile = new File(photoContentUri.getPath());
		}

		if (pictureFile != null) {
			// Copy the input image to the output image
			try {
				// openFd works only for assets stored uncompressed in the APK. If the copy throws,
				// the partial file is removed and the failure toast shown; the URI is still returned.
				copyStream(getResources().getAssets().openFd(assetPath), pictureFile);

				// Let the media scanner know the photo file exists
				Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoContentUri);
				// Asks the media scanner to index the new file, which setPhotoAs later looks up in
				// MediaStore by path.
				sendBroadcast(scanIntent);
			} catch (IOException e) {
				e.printStackTrace();
				pictureFile.delete();
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}

		return photoContentUri;
	}

	private static String uniqueFileUri(String filePath, String fileName, String fileExtension) {
		String fullName = fileName + fileExtension;
		File file = new File(filePath, fullName);

		int count = 0;
		while (file.exists()) {
			count++;
			fullName = fileName + count + fileExtension;
			file = new File(filePath, fullName);
		}

		return "file://" + filePath + File.separator + fullName;
	}

	/**
	 * Copies the asset in 8 KB chunks into outputFile. Any IOException is logged and rethrown, so
	 * the caller can delete the partial file, and the streams that were opened are closed in the
	 * finally block.
	 */
	private static void copyStream(AssetFileDescriptor asset, File outputFile) throws IOException {
		BufferedInputStream inputStream = null;
		BufferedOutputStream outputStream = null;

		try {
			byte[] buffer = new byte[8192];

			inputStream = new BufferedInputStream(asset.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));

			// read returns -1 at end of stream; only len bytes are written because the last chunk
			// is usually shorter than the buffer.
			for (int len = inputStream.read(buffer); len != -1; len = inputStream.read(buffer))
				outputStream.write(buffer, 0, len);
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (inputStream != null) inputStream.close();
				if (outputStream != null) outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Maps a grid position to an asset path under the gallery folder, or "" when the entry in
	 * Gallery136955_photo_files is empty. Thumbnails come from Gallery136955_photo_index_files at
	 * the same position, so entries in the two arrays correspond by index.
	 */
	private String getAssetPath(int photoIndex) {
		final String[] imageLocations = getResources().getStringArray(R.array.Gallery136955_photo_files);
		final String photoName = imageLocations[photoIndex];
		if (!"".equals(photoName)) {
			return "Gallery136955/" + "gallery_769354_707472_136955" + "/" + photoName;
		} else
			return "";
	}

	// Set the photo at the specified position as the system wallpaper.
	private void setPhotoAs(int position) {
		// Nothing happens on devices where wallpaper was found unsupported when the activity was
		// created.
		if (wallpaperEnabled == false) return;

		// Before API 9, unless WallpaperHelper asks for the chooser, the asset stream goes
		// straight to WallpaperManager; otherwise the photo is copied out and offered through a
		// "set as" chooser.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.useSetAsChooser()) {
			final String assetPath = getAssetPath(position);
			if (assetPath != "") {
				try {
					// Raised before setStream so the change broadcast that follows is reported to
					// the user as success.
					wallpaperPending = true;
					final InputStream inputStream = this.getResources().getAssets().open(assetPath);
					WallpaperManager.getInstance(this).setStream(inputStream);
					inputStream.close();
					getActivityTitleForAnalytics();
				} catch (IOException ex) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}

		} else {
			if (wallpaperEnabled) {
				// Make sure the wallpaper resides in external storage
				final String assetPath = getAssetPath(position);
				if (assetPath != "") {
					// wallpaperEnabled is true on this path, so the copy gets the wallpaper base
					// name.
					final Uri pictureUri = copyAssetToPictures(position, wallpaperEnabled);

					final File pictureFile = new File(pictureUri.getPath());
					final String pictureFilePath = pictureFile.getAbsolutePath();

					final ContentResolver contentResolver = getContentResolver();
					// Looks for an existing MediaStore row whose DATA column holds this file path.
					// If one exists, its _ID gives the content URI; otherwise a row is inserted
					// for the file, because the scan started in copyAssetToPictures runs
					// asynchronously and may not have finished.
					Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[] { BaseColumns._ID }, MediaStore.Images.ImageColumns.DATA + "=? ",
							new String[] { pictureFilePath }, null);

					Uri mediaStoreUri = null;

					if (cursor != null && cursor.moveToFirst()) {
						final int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
						mediaStoreUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								String.valueOf(id));
					} else if (pictureFile.exists()) {
						final ContentValues values = new ContentValues();
						values.put(MediaStore.Images.ImageColumns.DATA, pictureFilePath);
						mediaStoreUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					if (cursor != null) cursor.close();

					if (mediaStoreUri != null) {
						// ACTION_ATTACH_DATA with an image type lets other apps offer to use the
						// picture, for example as wallpaper. The read and write grants pass access
						// to the MediaStore URI on to the chosen app.
						Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
						setAsIntent.setDataAndType(mediaStoreUri, "image/*");
						setAsIntent.putExtra("mimeType", "image/*");
						setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						setAsIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

						Intent chooserIntent = Intent.createChooser(setAsIntent,
								getString(R.string.set_as_chooser_title));
						chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						getActivityTitleForAnalytics();

						try {
							startActivity(chooserIntent);
						} catch (ActivityNotFoundException ex) {
							// When no app can take the chooser, WallpaperHelper's fallback is
							// started if it has one. Otherwise the asset is streamed straight to
							// WallpaperManager, as in the pre-API-9 branch.
							if (WallpaperHelper.hasFallbackHandler()) {
								WallpaperHelper.startFallbackHandler(this);
							} else {
								try {
									if (assetPath != "") {
										try {
											wallpaperPending = true;
											final InputStream inputStream = this.getResources().getAssets()
													.open(assetPath);
											WallpaperManager.getInstance(this).setStream(inputStream);
											inputStream.close();
											getActivityTitleForAnalytics();
										} catch (IOException ex1) {
											wallpaperPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
													.show();
										}
									}
								} catch (NullPointerException ex1) {
								}
							}
						}
					}
				}
			}
		}

	}

	// Context Menu Handling------------------------------------------------

	// Given the MenuItem selected within the context menu, handle it
	// appropriately.

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Obtain the selected menu item.
		final int position = item.getItemId();

		// Determine if a menu option has been selected
		if (position != RecyclerView.NO_POSITION) {
			// Determine which action has been selected
			final int groupId = item.getGroupId();
			// The group ids match those added in onCreateContextMenu: 1 for wallpaper and 3 for
			// share. The item id carries the adapter position.
			switch (groupId) {
			// Set as
			case 1: { // Menu item: Set As>Wallpaper
				if (wallpaperEnabled) {
					// The request code and position are stored before the permission check so that
					// both the immediate path and the permission callback resume with the same
					// photo.
					permissionRequestCode = 2;
					pendingItemId = position;

					// Writing the copy to the public Pictures folder needs external storage write
					// permission.
					if (ContextCompat.checkSelfPermission(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

						// Should we show an explanation?
						if (ActivityCompat.shouldShowRequestPermissionRationale(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

							// Show an expanation to the user *asynchronously* -- don't
							// block
							// this thread waiting for the user's response! After the
							// user
							// sees the explanation, try again to request the
							// permission.

							final String message = getString(R.string.file_save_permission_request);
							// OK requests the permission and its result arrives in
							// onRequestPermissionsResult; Cancel does nothing, so the wallpaper is
							// not set.
							final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Gallery136955.this,
												new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
												permissionRequestCode);

										break;
									case DialogInterface.BUTTON_NEGATIVE:
										break;
									}
								}
							};

							final android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(
									this);
							dialogBuilder.setMessage(message).setPositiveButton(android.R.string.ok, dialogClickListener).setNegativeButton(android.R.string.cancel, dialogClickListener);

							final android.support.v7.app.AlertDialog alert = dialogBuilder.create();
							alert.show();

						} else {

							// No explanation needed, we can request the permission.
							ActivityCompat.requestPermissions(this,
									new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
						}
					} else {
						// Permission is already granted, so the wallpaper is set at once.
						setPhotoAs(pendingItemId);
					}
				}
				break;
			}

			case 2:
				break;

			// Share chooser
			case 3: { // Menu item: Share Image via>(chooser)
				if (shareEnabled) {
					Intent shareChooserIntent = null;
					Intent shareIntent = null;
					if (shareEnabled) {
						// The stream extra is a content URI whose path after the provider
						// authority is the asset path, so sharing needs no copy in external
						// storage. The MIME type is always image/jpeg, whatever the file's
						// extension.
						shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");

						String assetPath = getAssetPath(position);
						if (assetPath != "") {
							shareIntent.putExtra(Intent.EXTRA_STREAM,
									Uri.parse("content://com.eltetra.ayatemasharian.provider.FileAssetProvider/"
											+ assetPath));
							shareChooserIntent = Intent.createChooser(shareIntent,
									getString(R.string.share_using));
						}

					}

					// The chooser is started only when the asset path was not empty.
					if (shareChooserIntent != null) startActivity(shareChooserIntent);
				}
				break;
			}

			// No match found
			default:
				// Groups that are not handled here are passed on to the base class.
				return super.onContextItemSelected(item);
			}
		} else
			return super.onContextItemSelected(item);

		// Reaching this point means the selection was handled here, so true stops further
		// dispatch.
		return true;
	}

	// Other Overrides------------------------------------------------------

	// Return the title to be associated with analytics data.
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery136955_activity_title);
	}

	// Return the type to be associated with analytics data.
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	// Return a flag indicating whether to handle custom window color.
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	// Return an array of strings identifying the names of the parent
	// classes for this activity. These names are the short forms,
	// such as "MyActivity" (which would be the class name
	// "com.myMamaCompany.myMamaProduct.MyActivity").
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	// Return a flag indicating whether this is a detail activity.
	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	// Return a flag indicating whether a parent activity is currently
	// reachable.
	@Override
	protected boolean isParentReachable() {
		// The string "material" is passed through unchanged to the shared checker.
		return parentChecker.isReachable(this, "material");
	}

	// Return a flag indicating whether to display the regular toolbar.
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	// Handle the back button being pressed.
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Request code 2 resumes the wallpaper action for pendingItemId, but only when the first
		// result is a grant. An empty result array, which comes from a cancelled request, does
		// nothing.
		switch (requestCode) {
		case 2:
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setPhotoAs(pendingItemId);
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}

	// Handle the activity being resumed after previously running
	// in the background.
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; the receiver is removed after the base class
		// has been destroyed.
		unregisterReceiver(wallpaperReceiver);
	}

	// Set the content view.
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	// RecyclerView Adapter-------------------------------------------------

	public final class PhotoAdapter extends RecyclerView.Adapter {
		// Attributes-------------------------------------------------------

		private Context context;
		// Variables--------------------------------------------------------

		private final LayoutInflater inflater;

		private ImageLoader imageLoader = null;
		String[] photoNames;
		Resources resources;
		int photoArrayId;

		// Constructors-----------------------------------------------------
		public PhotoAdapter(Context context) {
			this.context = context;

			// Thumbnails come from this array, and its length sets the item count, so its order
			// decides which position each photo has.
			photoArrayId = R.array.Gallery136955_photo_index_files;
			resources = getResources();
			photoNames = resources.getStringArray(photoArrayId);

			inflater = LayoutInflater.from(context);

			imageLoader = ImageLoader.getInstance(context);
		}

		@Override
		public int getItemCount() {
			return photoNames.length;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			Context context = viewGroup.getContext();
			LayoutInflater inflater = LayoutInflater.from(context);

			// attachToRoot is false because the RecyclerView attaches item views itself.
			View itemView = inflater.inflate(R.layout.index_grid_entry, viewGroup, false);
			return new PhotoViewHolder(itemView);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			final PhotoViewHolder holder = (PhotoViewHolder) viewHolder;

			if (holder != null && holder.thumbnail != null) {
				// The view's tag holds the asset path while a load may be pending. When
				// loadDrawable returns a drawable straight away, it is shown at once and the tag
				// is cleared; otherwise the callback receives the view and the path.
				final String assetPath = "Gallery136955/" + "gallery_769354_707472_136955" + "/" + photoNames[position];

				final ImageLoadCallback callback = new ImageLoadCallback(holder.thumbnail, assetPath);
				holder.thumbnail.setTag(assetPath);
				final BitmapDrawable cachedImage = imageLoader.loadDrawable(assetPath, callback);

				if (cachedImage != null) {
					holder.thumbnail.setImageDrawable(cachedImage);
					holder.thumbnail.setTag(null);
				}
			}
		}

		/**
		 * Handles one grid cell: a tap opens the detail screen and a long press builds the context
		 * menu.
		 */
		public final class PhotoViewHolder extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail = null;

			public PhotoViewHolder(View itemView) {
				super(itemView);
				itemView.setOnClickListener(this);

				// The context menu listener is attached only when wallpaper or share is enabled,
				// so a long press does nothing otherwise.
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Every thumbnail is a square of thumbnailSize pixels, which makes columnCount
					// cells fill the screen width.
					thumbnail.setLayoutParams(
							new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}

			/**
			 * Opens the content activity for this cell, loaded by class name and given the adapter
			 * position as index_position. CLEAR_TOP reuses an instance already on the back stack.
			 * If the class cannot be found, nothing is opened.
			 */
			@Override
			public void onClick(final View view) {
				// Get the entry index
				final int position = getAdapterPosition();

				// Open the content activity for the selected photo
				Class<?> activityClass;
				try {
					activityClass = Class.forName("com.eltetra.ayatemasharian.Gallery136955_Content");
					final Intent intent = new Intent(Gallery136955.this, activityClass);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("index_position", position);

					IntentLauncher.startActivity(Gallery136955.this, intent);
				} catch (ClassNotFoundException ex) {
				}
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
				// Get the entry index
				final int position = getAdapterPosition();
				{
					// Set the context menu title
					menu.setHeaderTitle(R.string.photo_context_menu_title);

					// Menu item: Set As>Wallpaper
					if (wallpaperEnabled) {
						// Group 1 with the position as item id is what onContextItemSelected reads
						// for the wallpaper action.
						menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
					}

					// Menu item: Share Image via>(chooser)
					if (shareEnabled) {
						// Group 3 leads to the share chooser in onContextItemSelected.
						menu.add(3, position, 0, R.string.photo_context_menu_share);
					}
				}
			}
		}
	}

	/**
	 * Receives every wallpaper-changed broadcast but shows the success toast only when this
	 * activity set the wallpaper directly, then clears the flag so later changes stay silent.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
}
