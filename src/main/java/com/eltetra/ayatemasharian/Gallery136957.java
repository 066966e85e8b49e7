/*
 * Shows a scrolling grid, or a list, of photos bundled as app assets, and lets the user open one,
 * set it as wallpaper, or share it. PhotoAdapter binds one thumbnail per entry of a resource
 * string array, and each holder turns taps into a detail-activity launch and long presses into a
 * context menu. The menu item ids carry the adapter position, which onContextItemSelected passes
 * to setAsWallpaper or shareContent; both resolve it to an asset path through getAssetPath.
 * Setting a wallpaper may first wait for a storage permission, so the position is parked in
 * pendingPosition until onRequestPermissionsResult. The wallpaperPending flag is then shared with
 * a broadcast receiver that confirms the change.
 */
package com.eltetra.ayatemasharian;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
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
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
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
import java.io.OutputStream;

public class Gallery136957 extends AndromoActivity {
    /**
     * Static, so one checker serves every instance of this activity; isParentReachable asks it
     * with the "material" key.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    /**
     * Used as the permission request code, so onRequestPermissionsResult can tell the wallpaper
     * request apart from requests handled by the superclass.
     */
    private static final int CONTEXT_MENU_SET_AS = 2;
    /**
     * Values for layoutType; onCreate picks the layout manager and item spacing from them.
     */
    private static final int LAYOUT_TYPE_LIST = 0;
    private static final int LAYOUT_TYPE_GRID = 1;

    /**
     * -1 means the ad size has not been read yet, so onCreate looks it up from ActivityThemes only
     * the first time.
     */
    int adSize = -1;

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    /**
     * Dispatches the actions added in ThumbnailHolder.onCreateContextMenu, where group 1 is the
     * wallpaper action and group 3 is share. The item id is an adapter position, and getAssetPath
     * later uses it as an index into the photo file array.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // the item id carries the adapter position of the selected photo
        int photoId = item.getItemId();
        // The item id is the adapter position from onCreateContextMenu. NO_POSITION, for a holder
        // that is no longer bound, falls through to the superclass.
        if (photoId != RecyclerView.NO_POSITION) {
            // onCreateContextMenu adds only groups 1 and 3, so group 2 is consumed here with no
            // action and every other group goes to the superclass.
            switch (item.getGroupId()) {
                case 1: {
                    if (wallpaperEnabled) {
                        // Both values are stored in fields because a permission grant arrives
                        // later, in onRequestPermissionsResult, which reads pendingPosition to
                        // know which photo to use.
                        permissionRequestCode = CONTEXT_MENU_SET_AS;
                        pendingPosition = photoId;
                        // Copying the photo into the public Pictures folder needs write access to
                        // external storage, so wallpaper setting waits until this permission is
                        // granted.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Show an explanation to the user asynchronously -- don't block this thread
                                // waiting for the user's response! After the user sees the explanation, try
                                // again to request the permission.
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            // The request reuses permissionRequestCode, which was
                                            // set to CONTEXT_MENU_SET_AS above, so the result is
                                            // routed the same way as a direct request.
                                            case DialogInterface.BUTTON_POSITIVE: {
                                                // Prompt the user once explanation has been shown
                                                ActivityCompat.requestPermissions(Gallery136957.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;
                                            }
                                            // Cancel drops the action; pendingPosition keeps its
                                            // value but nothing reads it until the next request.
                                            case DialogInterface.BUTTON_NEGATIVE: {
                                                break;
                                            }
                                        }
                                    }
                                };
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener);
                                AlertDialog alert = builder.create();
                                alert.show();
                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        CONTEXT_MENU_SET_AS);
                            }
                        } else {
                            // Permission is already held, so the wallpaper is set right away
                            // without a round trip through onRequestPermissionsResult.
                            setAsWallpaper(pendingPosition);
                        }
                    }
                    return true;
                }
                case 2:
                    return true;
                // shareContent returns null when no asset file is listed for the position, and in
                // that case nothing is started.
                case 3: {
                    if (shareEnabled) {
                        Intent intent = shareContent(photoId);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    return true;
                }
                default:
                    return super.onContextItemSelected(item);
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver lets WallpaperChangeReceiver report a successful direct setStream call;
        // onDestroy unregisters it, so the register and unregister calls must stay paired.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(this.wallpaperReceiver, filter);

        if (adSize == -1) {
            adSize = ActivityThemes.getAdSize(this);
        }

        setToolbarTitle(R.string.Gallery136957_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            // The thumbnail size and column count are computed before the adapter exists, because
            // ThumbnailHolder reads thumbnailSize when each holder is created.
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int screenWidth = display.getWidth();
            int screenHeight = display.getHeight();

            // We want 3 across in portrait mode and 3 or more in landscape mode
            thumbnailSize = Math.min(screenWidth / 3, screenHeight / 3);
            columnCount = screenWidth / thumbnailSize;

            // A leftover fraction of a column adds one more column, and the size is then shrunk so
            // the columns fill the width exactly. For example, at 1080x1920 the size is min(360,
            // 640) = 360, which gives 3 columns of 360. At 1920x1080 the size is 360 and 1920/360
            // = 5 remainder, so the count becomes 6 columns and the size becomes 1920/6 = 320.
            if (((double) screenWidth / thumbnailSize) > columnCount) columnCount++;

            thumbnailSize = screenWidth / columnCount;

            // Adapter updates do not change the RecyclerView's own size, so it can skip a relayout
            // of itself when items change.
            recyclerView.setHasFixedSize(true);

            // Any unknown layoutType falls through to the list layout; layoutType starts as the
            // grid layout.
            switch (layoutType) {
                default:
                case LAYOUT_TYPE_LIST:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case LAYOUT_TYPE_GRID:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            photoAdapter = new PhotoAdapter(this);
            // Spacing is added only for the grid, with 4f passed to ItemSpacingDecoration.
            if (layoutType == LAYOUT_TYPE_GRID)
                recyclerView.addItemDecoration(new ItemSpacingDecoration(this, 4f));
            recyclerView.setAdapter(photoAdapter);
        }
        // ----------------------------- ads -----------------------------
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // The banner ad goes into the contentAdLayout container of photo_index_main.
        AdHelper.setupBannerAd(Gallery136957.this, adLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; without it the receiver registration would
        // outlive the activity.
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the wallpaper request is handled here. The grant results are empty when the
        // permission dialog is dismissed, so the length check comes before grantResults[0] is
        // read. A denial leaves the wallpaper unchanged.
        switch (requestCode) {
            case CONTEXT_MENU_SET_AS: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    setAsWallpaper(pendingPosition);
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Holds the request code that the rationale dialog's OK button passes to requestPermissions.
     */
    int permissionRequestCode;

    /**
     * Copies the asset at the given position into a folder named "ayat emas harian" under the
     * public Pictures directory. It gives the copy a name that is not yet taken, asks the media
     * scanner to index it, and returns its file-scheme Uri. A wallpaper copy is named "wallpaper"
     * plus the asset's extension, for example "wallpaper.png" or "wallpaper1.png" when that name
     * exists.
     */
    private Uri copyImageToPictures(int position, boolean forWallpaper) {
        String assetPath = getAssetPath(position);
        Uri assetUri = null;

        if (assetPath != "") {
            // Parse the asset into a Uri
            assetUri = Uri.parse(assetPath);

            if (assetUri != null) {
                // build the new filename
                String assetFilename = assetUri.getLastPathSegment();
                String filenameBase = "image";
                // The extension keeps its dot: for an asset named "a.png" this yields ".png".
                String filenameExt = assetFilename.substring(assetFilename.lastIndexOf("."));

                if (forWallpaper) {
                    filenameBase = "wallpaper";
                    if (assetFilename != null && !"".equals(assetFilename)) {
                        int extStartIndex = assetFilename.lastIndexOf(".");

                        filenameExt = assetFilename.substring(extStartIndex);
                    } else {
                        filenameExt = ".jpg";
                    }
                } else {
                    // get the filename parts, if present
                    if (assetFilename != null && !"".equals(assetFilename)) {
                        filenameBase = assetFilename;
                    } else {
                        filenameExt = ".jpg";
                    }
                }

                // On FROYO and later the platform's public Pictures directory is used. On older
                // releases the same location is built by hand under the external storage root.
                File pictureFolder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                    pictureFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "ayat emas harian");
                else {
                    pictureFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "ayat emas harian");
                }

                // mkdirs creates any missing parent folders as well, so the file can be written
                // into a fresh folder tree.
                if (!pictureFolder.exists()) {
                    pictureFolder.mkdirs();
                }

                String saveToPath = pictureFolder.getAbsolutePath();
                if (saveToPath != null) {
                    saveToPath = buildUniqueFileUri(saveToPath, filenameBase, filenameExt);
                }

                // ensure the calling function receives either the new Uri, or null
                File newFile = null;
                if (saveToPath != null) {
                    assetUri = Uri.parse(saveToPath);
                    if (assetUri != null) {
                        newFile = new File(assetUri.getPath());
                    }
                } else {
                    assetUri = null;
                }

                if (newFile != null) {
                    // copy the photo
                    try {
                        // openFd works only for assets stored uncompressed in the package; for a
                        // compressed asset it throws an IOException, which takes the failure path
                        // below.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
                        copyStream(afd, newFile);

                        // Let the media scanner pick up the new file
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, assetUri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        newFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        // Null when the asset entry is empty or no target path was built; otherwise the
        // file-scheme Uri of the target file.
        return assetUri;
    }

    /**
     * Maps an adapter position to an asset-relative path using R.array.Gallery136957_photo_files.
     * That array must list the photos in the same order as the index array PhotoAdapter shows, and
     * a position past its end throws ArrayIndexOutOfBoundsException.
     */
    private String getAssetPath(int position) {
        Resources res = getResources();

        String[] photoFiles = res.getStringArray(R.array.Gallery136957_photo_files);

        // A blank array entry means there is no file, and the method returns its blank result
        // instead of a path.
        return !"".equals(photoFiles[position]) ? "Gallery136957/gallery_769354_707472_136957/" + photoFiles[position] : "";
    }

    /**
     * Finds a file name not yet used in the folder by counting upward from the plain name. The
     * check and the later write are separate steps.
     */
    private static String buildUniqueFileUri(String folder, String fileBaseName, String fileExtension) {
        String filename = fileBaseName + fileExtension;
        File f = new File(folder, filename);
        int duplicateFileCount = 0;

        // append a counter until the name is free
        while (f.exists()) {
            // For example, if "wallpaper.jpg" and "wallpaper1.jpg" exist, the loop stops at
            // "wallpaper2.jpg".
            ++duplicateFileCount;
            filename = fileBaseName + duplicateFileCount + fileExtension;
            f = new File(folder, filename);
        }

        return "file://" + folder + File.separator + filename;
    }

    /**
     * Streams the asset's bytes into dest through buffered streams, creating or overwriting the
     * file. Read or write errors are printed and rethrown to the caller.
     */
    private static void copyStream(AssetFileDescriptor assetFd, File dest) throws IOException {
        InputStream is = null;

        OutputStream os = null;
        try {
            byte[] buffer = new byte[8192];
            int bytesRead;
            is = new BufferedInputStream(assetFd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(dest));
            // read returns -1 only at the end of the asset; each pass writes exactly the bytes
            // just read.
            while ((bytesRead = is.read(buffer)) != -1) {
                os.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the output stream flushes the buffered tail of the copy, so a failure here
            // is also rethrown as a failed copy.
            try {
                if (is != null) is.close();
                if (os != null) os.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Sets a photo as wallpaper in one of two ways. When the SDK check or WallpaperHelper allows
     * it, the photo is copied out and an ACTION_ATTACH_DATA chooser is offered, so the user picks
     * the app that applies it. Otherwise the bundled asset is streamed straight into
     * WallpaperManager.
     */
    private void setAsWallpaper(int photoId) {
        WallpaperManager wallpaperManager;

        if (wallpaperEnabled) {
            // Check the version of Android
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useSetAsChooser()) {
                if (wallpaperEnabled) {
                    String assetPath = getAssetPath(photoId);
                    if (assetPath != "") {
                        // The chooser needs a real file that other apps can open, so the asset is
                        // first copied into public storage.
                        Uri wallpaperUri = copyImageToPictures(photoId, wallpaperEnabled);
                        Uri mediaUri = null;

                        // get the content Uri of the wallpaper file
                        // insert the new file into the media collection
                        // get the filename without the file: scheme
                        String path = new File(wallpaperUri.getPath()).getAbsolutePath();

                        // attempt to obtain a media content Uri
                        Cursor cursor = getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{path}, null);
                        // The query looks for a MediaStore row whose DATA column equals the copied
                        // file's path. If the scanner has already indexed the file, its content
                        // Uri is rebuilt from the _ID, for example EXTERNAL_CONTENT_URI plus
                        // "/42".
                        if (cursor != null && cursor.moveToFirst()) {
                            int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    String.valueOf(imageId));
                        } else if ((new File(path)).exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, path);
                            mediaUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    values);
                        }
                        if (cursor != null) cursor.close();

                        Intent intent;
                        // With no content Uri nothing is launched, so a failed copy ends here with
                        // only the toast shown by copyImageToPictures.
                        if (mediaUri != null) {
                            intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(mediaUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // The grant flags let whichever app is chosen read the image through
                            // the content Uri.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(intent,
                                    getString(R.string.set_as_chooser_title));
                            // The chooser is started in a new task.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                getActivityTitleForAnalytics();
                                startActivity(chooser);
                            } catch (android.content.ActivityNotFoundException ex) {
                                // With no app able to handle the attach request, WallpaperHelper's
                                // fallback handler is tried first, and only then a direct
                                // setStream from the asset.
                                if (WallpaperHelper.hasFallbackHandler()) {
                                    WallpaperHelper.startFallbackHandler(this);
                                } else {
                                    // fall back to manual setWallpaper
                                    try {
                                        if (assetPath != "") {
                                            try {
                                                // Set before setStream so that the wallpaper-changed
                                                // broadcast that follows finds it true and shows the
                                                // success toast.
                                                wallpaperPending = true;
                                                InputStream myAssetInputStream = getResources().getAssets().open(assetPath);
                                                wallpaperManager = WallpaperManager.getInstance(this);
                                                wallpaperManager.setStream(myAssetInputStream);
                                                myAssetInputStream.close();
                                                getActivityTitleForAnalytics();
                                            } catch (IOException ioe) {
                                                // Cleared on failure so that a later, unrelated
                                                // wallpaper change does not show a success toast.
                                                wallpaperPending = false;
                                                Toast.makeText(Gallery136957.this, R.string.failed_to_set_wallpaper,
                                                        Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException npe) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // The direct path skips the copy and MediaStore steps. It streams the asset into
                // WallpaperManager, and the receiver confirms the change.
                InputStream wallpaperInputStream = null;
                String assetPath = getAssetPath(photoId);

                if (assetPath != "") {
                    try {
                        wallpaperPending = true;
                        wallpaperInputStream = getResources().getAssets().open(assetPath);
                        wallpaperManager = WallpaperManager.getInstance(this);
                        wallpaperManager.setStream(wallpaperInputStream);
                        wallpaperInputStream.close();
                        getActivityTitleForAnalytics();
                    } catch (IOException ioe) {
                        wallpaperPending = false;
                        Toast.makeText(Gallery136957.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    @Override
    protected void setContentView() {

        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so it is one instance for the
     * activity's lifetime.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Fixed when the activity is constructed. It gates the wallpaper menu item, its handler and
     * setAsWallpaper itself.
     */
    private boolean wallpaperEnabled = !DeviceUtils.isWallpaperUnsupported();
    private boolean shareEnabled = true;
    /**
     * True only between a direct setStream call and the next wallpaper-changed broadcast, or until
     * that call fails.
     */
    private boolean wallpaperPending = false;

    /**
     * Turns the system's wallpaper-changed broadcast into a success toast, but only for changes
     * this activity started directly.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Resetting the flag makes each direct set produce at most one toast.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery136957_activity_title);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter photoAdapter;
    /**
     * Position waiting for the storage permission result; it is written by onContextItemSelected
     * and read by onRequestPermissionsResult.
     */
    private int pendingPosition;
    /**
     * Side length in pixels of each square thumbnail, computed in onCreate before any holder is
     * created.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * Starts as the grid, so onCreate sets up a GridLayoutManager with columnCount columns unless
     * this is changed.
     */
    private int layoutType = LAYOUT_TYPE_GRID;

    /**
     * Builds a share chooser for the photo at photoId. The image is offered as a content Uri on
     * the app's FileAssetProvider authority followed by the asset path, so no copy to storage is
     * needed. Returns null when sharing is off or no asset is listed for the position.
     */
    private Intent shareContent(int photoId) {
        Intent sendIntent = null;
        if (shareEnabled) {
            sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("image/jpeg");
            String shareAsset = getAssetPath(photoId);
            if (shareAsset != "") {
                // The content Uri is the provider authority followed by the path getAssetPath
                // returned.
                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.eltetra.ayatemasharian.provider.FileAssetProvider/" + shareAsset));
                sendIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
            } else {
                sendIntent = null;
            }
        }
        return sendIntent;
    }

    /**
     * Binds one thumbnail per entry of R.array.Gallery136957_photo_index_files, loading each image
     * from assets through the shared ImageLoader.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private android.content.Context context;
        private ImageLoader imageLoader = null;
        int fileArrayId = R.array.Gallery136957_photo_index_files;
        Resources resources = Gallery136957.this.getResources();
        /**
         * The array is read once when the adapter is built. Positions here are the same numbers
         * passed to getAssetPath, so this array and the photo file array must stay aligned entry
         * for entry.
         */
        String[] photoFiles = resources.getStringArray(fileArrayId);

        public PhotoAdapter(Context context) {
            this.context = context;

            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(this.context);
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Every holder comes from onCreateViewHolder, which always returns a ThumbnailHolder,
            // so this cast holds.
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;

            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                String assetPath = "Gallery136957/gallery_769354_707472_136957/" + photoFiles[position];

                ImageLoadCallback callback = new ImageLoadCallback(thumbnailHolder.thumbnail, assetPath);
                // The ImageView is tagged with the asset path it should show, and the same path is
                // handed to the callback.
                thumbnailHolder.thumbnail.setTag(assetPath);
                BitmapDrawable bmp = imageLoader.loadDrawable(assetPath, callback);

                // When loadDrawable returns a drawable at once, it is shown right away and the tag
                // is cleared. Otherwise the image is left for the callback.
                if (bmp != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(bmp);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the index_grid_entry layout, whether the list or the grid layout
            // manager is active.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(v);
        }

        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public ThumbnailHolder(View v) {
                super(v);

                v.setOnClickListener(this);
                // The context menu is attached only when at least one of its actions is enabled,
                // so no empty menu is shown.
                if (wallpaperEnabled || shareEnabled) {
                    v.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Each thumbnail becomes a square of thumbnailSize pixels, which is why
                    // onCreate must compute that value before the adapter is set.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {
                // Open the detail activity for the tapped photo, looked up by class name
                int i = getAdapterPosition();

                try {
                    // The detail activity is looked up by name; if the class cannot be found, the
                    // tap does nothing.
                    Class<?> selectedActivity = Class.forName("com.eltetra.ayatemasharian.Gallery136957_Content");
                    Intent intent = new Intent(Gallery136957.this, selectedActivity);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The detail activity receives the tapped position under "index_position", so
                    // it must use the same ordering as this adapter.
                    intent.putExtra("index_position", i);
                    IntentLauncher.startActivity(Gallery136957.this, intent);
                } catch (ClassNotFoundException cnfe) {
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view,
                                                  ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The position may be NO_POSITION for a holder that is being unbound; it is still
                // used as the item id, and onContextItemSelected ignores it.
                int position = getAdapterPosition();

                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // Each item's id is the adapter position and its group names the action, which
                    // is how onContextItemSelected maps a choice back to a photo and an action.
                    contextMenu.add(1, position, 0,
                            R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    contextMenu.add(3, position, 0,
                            R.string.photo_context_menu_share);
                }
            }
        }
    }
}
