/*
 * Shows the bundled asset photos in a grid and lets the user open one, share it, or set it as
 * wallpaper from a long-press context menu. onCreate sizes square thumbnails from the display and
 * wires a RecyclerView to PhotoGridAdapter, whose holders launch a content activity on click and
 * build the context menu. Picking the wallpaper item checks the storage permission, then calls
 * setPhotoAs. setPhotoAs copies the asset to public Pictures through exportPhoto, resolves a
 * MediaStore Uri and offers a "set as" chooser, falling back to writing the wallpaper directly.
 * The wallpaperPending flag is shared with WallpaperChangeReceiver, so a success toast follows a
 * direct set.
 */
package com.eltetra.ayatemasharian;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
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

public class Gallery136956 extends AndromoActivity {

    RecyclerView.LayoutManager layoutManager;
    /**
     * Request code for the storage permission, set to 2 before asking so it matches the case 2
     * branch of onRequestPermissionsResult.
     */
    int pendingPermissionRequest;
    protected RecyclerView recyclerView;
    PhotoGridAdapter adapter;
    int themeId = -1;
    /**
     * pendingPosition keeps the grid position chosen in the context menu across the asynchronous
     * permission round trip, so the result handler knows which photo to use.
     */
    private int pendingPosition, selectedIndex = -1;
    /**
     * wallpaperEnabled is fixed at construction from device support and gates both the wallpaper
     * menu item and setPhotoAs; wallpaperPending is true from a direct WallpaperManager set until
     * the next wallpaper-changed broadcast.
     */
    private boolean wallpaperEnabled = !DeviceUtils.isWallpaperUnsupported(), shareEnabled = true, wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Both stay 0 until onCreate computes them from the display; each ThumbnailHolder reads
     * thumbnailSize when it is created.
     */
    private int thumbnailSize = 0, columnCount=0;
    /**
     * 1 selects a grid with spacing decoration; 0 or any other value gives a vertical list.
     */
    private int layoutType = 1;

    private Uri exportPhoto(int position, boolean toPublicStorage) {
        Uri contentUri = null;
        File targetFile = null;
        String assetFilePath = getPhotoPath(position);
        if (assetFilePath != "") {
            Uri assetFile = Uri.parse(assetFilePath);
            if (assetFile != null) {
                String fileName = assetFile.getLastPathSegment();
                // The extension keeps its dot and comes from the last '.', so "a.b.jpg" gives
                // ".jpg".
                String extension = fileName.substring(fileName.lastIndexOf("."));
                // For wallpaper export only the extension survives, e.g. "photo12.png" becomes
                // "wallpaper" + ".png", and uniqueFilePath may turn that into "wallpaper1.png".
                if (toPublicStorage) {
                    if (fileName != null && !"".equals(fileName)) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    // Other exports keep the asset's own name, with "image.jpg" used when the name
                    // is empty.
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        extension = ".jpg";
                    }
                }
                File targetDirectory;
                // API 8 and later ask the platform for the Pictures directory; older versions
                // build the same path by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    targetDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "ayat emas harian");
                } else {
                    targetDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "ayat emas harian");
                }
                // Creates the folder and any missing parents on the first export.
                if (!targetDirectory.exists()) {
                    targetDirectory.mkdirs();
                }
                String filePath = targetDirectory.getAbsolutePath();
                if (filePath != null) {
                    filePath = uniqueFilePath(filePath, fileName, extension);
                }
                if (filePath != null) {
                    contentUri = Uri.parse(filePath);
                    if (contentUri != null) {
                        targetFile = new File(contentUri.getPath());
                    }
                }
                if (targetFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package;
                        // otherwise it throws, and the catch removes the partial file and shows a
                        // failure toast.
                        copyStream(getResources().getAssets().openFd(assetFilePath), targetFile);
                        // Scanning happens asynchronously, which is why setPhotoAs also inserts a
                        // MediaStore row when its query finds none yet.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        targetFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return contentUri;
    }

    /**
     * Maps a grid position to an asset path by indexing the photo_files array; an empty entry
     * gives an empty string meaning no photo, and a position outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int position) {
        String retVal = "";
        String[] photoNames = getResources().getStringArray(R.array.Gallery136956_photo_files);
        String photoFileName = photoNames[position];
        if (!"".equals(photoFileName)) {
            retVal = "Gallery136956/gallery_769354_707472_136956/" + photoFileName;
        }
        return retVal;
    }

    private static String uniqueFilePath(String targetFolder, String fileName, String fileExtension) {
        int counter = 0;
        String testFile = fileName + fileExtension;
        File f = new File(targetFolder, testFile);
        while (f.exists()) {
            testFile = fileName + ++counter + fileExtension;
            f = new File(targetFolder, testFile);
        }
        return "file://" + targetFolder + File.separator + testFile;
    }

    /**
     * Copies the descriptor's stream into the file in 8 KB chunks until read returns -1; errors
     * are printed and rethrown so exportPhoto can delete the file and report failure.
     */
    private static void copyStream(AssetFileDescriptor inputStream, File targetFile) throws IOException {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            byte[] buffer = new byte[8192];
            int readCount;
            bis = new BufferedInputStream(inputStream.createInputStream());
            bos = new BufferedOutputStream(new FileOutputStream(targetFile));
            while ((readCount = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, readCount);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closes the input before the output; a failure while closing is printed and rethrown
            // as well.
            try {
                if (bis != null) {
                    bis.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * On API 9 and later, or when WallpaperHelper asks for a chooser, exports the photo, gets a
     * content Uri for it and offers a "set as" chooser. If no activity can handle that, it uses
     * WallpaperHelper's fallback handler when there is one; otherwise it streams the asset into
     * WallpaperManager. Older devices always take the direct path.
     */
    private void setPhotoAs(int position) {
        if (wallpaperEnabled) {
            // Newer devices get a "set as" chooser; older ones set the wallpaper directly.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperHelper.useSetAsChooser()) {
                if (wallpaperEnabled) {
                    String photoPath = getPhotoPath(position);
                    if (photoPath != "") {
                        // Passing wallpaperEnabled, which is true inside this branch, makes
                        // exportPhoto name the copy "wallpaper" plus the asset's extension.
                        Uri photo = exportPhoto(position, wallpaperEnabled);
                        File photoFile = new File(photo.getPath());
                        String photoFilePath = photoFile.getAbsolutePath();
                        Uri photoUri = null;
                        Cursor c = getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{android.provider.MediaStore.Images.ImageColumns._ID},
                                android.provider.MediaStore.Images.Media.DATA + "=? ", new String[]{photoFilePath}, null);

                        if (c != null && c.moveToFirst()) {
                            int id = c.getInt(c.getColumnIndex(android.provider.MediaStore.Images.ImageColumns._ID));
                            photoUri = Uri.withAppendedPath(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (photoFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(android.provider.MediaStore.Images.Media.DATA, photoFilePath);
                            photoUri = getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (c != null) c.close();
                        if (photoUri != null) {
                            // ATTACH_DATA with an image type makes the chooser list apps that can
                            // take the image; the grant flags let the chosen app open the Uri.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(photoUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                if (WallpaperHelper.hasFallbackHandler()) {
                                    WallpaperHelper.startFallbackHandler(this);
                                } else {
                                    try {
                                        if (photoPath != "") {
                                            // The flag is raised before setStream so the
                                            // wallpaper-changed broadcast that follows finds it,
                                            // and it is cleared again if the asset can't be read.
                                            wallpaperPending = true;
                                            InputStream inputStream = getResources().getAssets().open(photoPath);
                                            WallpaperManager.getInstance(this).setStream(inputStream);
                                            inputStream.close();
                                            getActivityTitleForAnalytics();
                                        }
                                    } catch (IOException e2) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    } catch (NullPointerException npe) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Direct path: the asset stream goes straight to WallpaperManager, with no export
                // or chooser.
                String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    try {
                        wallpaperPending = true;
                        InputStream inputStream = getResources().getAssets().open(photoPath);
                        WallpaperManager.getInstance(this).setStream(inputStream);
                        inputStream.close();
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }


    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery136956_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Each context menu item carries the adapter position as its item id and the action as its
     * group id (1 wallpaper, 3 share), as added in ThumbnailHolder.onCreateContextMenu; other
     * groups and NO_POSITION go to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = item.getItemId();
        boolean retVal = true;

        if (position != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // Request code and position are stored first because a permission result
                        // arrives later in onRequestPermissionsResult, which reads
                        // pendingPosition.
                        pendingPermissionRequest = 2;
                        pendingPosition = position;
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // After an earlier denial an explanation dialog is shown first; only
                            // its OK button sends the request, and Cancel leaves the wallpaper
                            // unchanged.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery136956.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingPermissionRequest);
                                                break;
                                        }

                                    }
                                };
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setMessage(message).setPositiveButton(android.R.string.ok, dialogClickListener).setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            // The permission is already held, so the wallpaper flow runs at once.
                            setPhotoAs(pendingPosition);
                        }
                    }
                    break;
                // Group 2 is accepted and ignored; onCreateContextMenu adds no item with that
                // group.
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        if (shareEnabled) {
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("image/jpeg");
                            String photoPath = getPhotoPath(position);
                            if (photoPath != "") {
                                // The stream Uri points at the asset path under the app's own
                                // provider authority, so the photo is shared without first being
                                // copied to storage; the type is always image/jpeg whatever the
                                // file's extension.
                                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.eltetra.ayatemasharian.provider.FileAssetProvider/" + photoPath));
                                shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                            }
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;
                default:
                    retVal = super.onContextItemSelected(item);
                    break;
            }
        } else {
            retVal = super.onContextItemSelected(item);
        }
        return retVal;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity.
        registerReceiver(wallpaperReceiver, filter);
        if (themeId == -1) {
            themeId = ActivityThemes.getThemeId(this);
        }
        setToolbarTitle(R.string.Gallery136956_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            final Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            int displayWidth = display.getWidth();
            int displayHeight = display.getHeight();
            // Example: a 1080x1920 display gives min(360, 640) = 360 and 1080 / 360 = 3 columns of
            // 360 px; at 1920x1080 it gives 360, 1920 / 360 = 5, which rounds up to 6 columns, and
            // 1920 / 6 = 320 px thumbnails.
            thumbnailSize = Math.min(displayWidth / 3, displayHeight / 3);
            columnCount = displayWidth / thumbnailSize;
            // Integer division truncates, so the column count is rounded up when the width isn't
            // an exact multiple, and the size is then shrunk so the columns fill the width.
            if (columnCount < (double) displayWidth / thumbnailSize) {
                ++columnCount;
            }
            thumbnailSize = displayWidth / columnCount;
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoGridAdapter(this);
            if (layoutType == 1) {
                // Item spacing is added only in grid mode.
                recyclerView.addItemDecoration(new ItemSpacingDecoration(this, 4f));
            }
            recyclerView.setAdapter(adapter);
        }

        final LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdHelper.setupBannerAd(this, adLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Case 2 matches the code used in onContextItemSelected; on a grant it sets the photo saved in
     * pendingPosition, and on a denial or cancel nothing happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setPhotoAs(pendingPosition);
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
    protected void setContentView() {
        // The layout must provide the recycler and contentAdLayout views that onCreate looks up;
        // without the recycler the grid setup is skipped.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Shows one item per entry of photo_index_files while getPhotoPath reads photo_files, so both
     * arrays must keep the same length and order for a grid position to name the same photo in
     * both.
     */
    public final class PhotoGridAdapter extends RecyclerView.Adapter {
        private ImageLoader imageLoader = null;
        int photoIndexResId = R.array.Gallery136956_photo_index_files;
        Resources resources = getResources();
        String[] photoNames = resources.getStringArray(photoIndexResId);
        private final LayoutInflater inflater;
        private Context context;

        public PhotoGridAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
        }

        @Override
        public final int getItemCount() {
            return photoNames.length;
        }

        /**
         * The path is stored as the view's tag before the request; a drawable returned at once is
         * shown and the tag cleared, otherwise ImageLoadCallback, which holds the same view and
         * path, handles the later result.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder tHolder = (ThumbnailHolder) holder;
            if (tHolder != null) {
                if (tHolder.thumbnail != null) {
                    String path = "Gallery136956/gallery_769354_707472_136956/" + photoNames[position];
                    ImageLoadCallback cb = new ImageLoadCallback(tHolder.thumbnail, path);
                    tHolder.thumbnail.setTag(path);
                    BitmapDrawable d = imageLoader.loadDrawable(path, cb);
                    if (d != null) {
                        tHolder.thumbnail.setImageDrawable(d);
                        tHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates against the parent for layout params without attaching, since RecyclerView
            // adds item views itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view);
        }

        /**
         * Clicks are always handled, but the context menu is attached only when wallpaper or share
         * is enabled; each thumbnail is forced to the square size computed in onCreate.
         */
        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public ThumbnailHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public void onClick(View v) {
                // The content activity is looked up by name and a missing class is ignored
                // silently; CLEAR_TOP brings back an existing instance and closes what is above
                // it, and the position goes in the index_position extra.
                int clickedPosition = getAdapterPosition();
                try {
                    Class<?> activityClass = Class.forName("com.eltetra.ayatemasharian.Gallery136956_Content");
                    Intent intent = new Intent(Gallery136956.this, activityClass);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", clickedPosition);
                    IntentLauncher.startActivity(Gallery136956.this, intent);
                } catch( ClassNotFoundException e) {
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position is stored as each item's id and read back in
                // onContextItemSelected, with group 1 for wallpaper and 3 for share.
                int currentPosition = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, currentPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, currentPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * One checker is shared by all instances and is used by isParentReachable.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    /**
     * Handles the wallpaper-changed broadcast registered in onCreate; it shows the success toast
     * only while a direct set is pending, then clears the flag so later changes by other apps show
     * nothing.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
