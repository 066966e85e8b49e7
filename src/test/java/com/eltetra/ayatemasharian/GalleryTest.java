/*
 * Parameterized Robolectric tests that run every case once per gallery id, finding that gallery's
 * title, photo list and asset folder by name so the same checks fit all three. Each test opens the
 * gallery activity, waits for its thumbnails through StartApp.shownThumbnails, and drives it with
 * clicks and context-menu picks. Results are checked against the asset's bytes, or against the
 * centre pixel of the decoded asset. Photos are told apart only by that centre colour, so each
 * gallery's assets must differ there.
 */
package com.eltetra.ayatemasharian;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The jobs of each gallery, run as a user would: open, tap, long press for wallpaper and share. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GalleryTest {

	/**
	 * Granted or left ungranted per test to steer the wallpaper path.
	 */
	private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	/**
	 * Indexes into the long-press dialog's list: item 0 sets the wallpaper, item 1 shares.
	 */
	private static final int WALLPAPER_ITEM = 0;
	private static final int SHARE_ITEM = 1;

	@ParameterizedRobolectricTestRunner.Parameters(name = "Gallery{0}")
	public static List<Object[]> galleries() {
		// Each row becomes the constructor's id, and the name pattern labels the runs
		// Gallery136955 and so on.
		return Arrays.asList(new Object[][] { { "136955" }, { "136956" }, { "136957" } });
	}

	private final String id;
	private Application app;
	private String title;
	private String folder;
	private String[] photos;

	public GalleryTest(String id) {
		this.id = id;
	}

	@Before
	public void setUp() throws Exception {
		// Each test starts with an empty image cache, so its thumbnails are loaded, not recalled.
		final Field loader = ImageLoader.class.getDeclaredField("instance");
		loader.setAccessible(true);
		// The field is static, so the target object is null; the next getInstance builds a new
		// loader and cache.
		loader.set(null, null);
		app = RuntimeEnvironment.getApplication();
		title = app.getString(app.getResources().getIdentifier("Gallery" + id + "_activity_title", "string", app.getPackageName()));
		// The thumbnail count and asset paths come from _photo_index_files, while
		// PhotoContentActivity reads _photo_files. The tap test needs both arrays to name the same
		// file at each position.
		photos = app.getResources().getStringArray(
				app.getResources().getIdentifier("Gallery" + id + "_photo_index_files", "array", app.getPackageName()));
		// Ends with a slash so that folder plus a file name is an asset path. It must match the
		// folder each Gallery..._Content passes without the slash.
		folder = "Gallery" + id + "/gallery_769354_707472_" + id + "/";
	}

	@Test
	public void opensFromItsLauncherEntryWithEachPhotoAsAThumbnail() throws Exception {
		// setPackage limits the query to this app's launcher activities.
		final Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		final List<String> launched = new ArrayList<>();
		for (ResolveInfo info : app.getPackageManager().queryIntentActivities(launcher, 0)) launched.add(info.activityInfo.name);
		assertTrue(launched.contains(gallery().getName()));

		final AppCompatActivity gallery = open();
		assertEquals(title, ((Toolbar) gallery.findViewById(R.id.toolbar)).getTitle());
		// A masked result of 0 means no up arrow on the gallery.
		assertEquals(0, gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

		final List<ImageView> thumbnails = StartApp.shownThumbnails(gallery);
		assertEquals(photos.length, thumbnails.size());
		final Set<Integer> colours = new HashSet<>();
		for (int i = 0; i < photos.length; i++) {
			// The cast holds because ImageLoader only ever delivers BitmapDrawable.
			final int colour = colour(((BitmapDrawable) thumbnails.get(i).getDrawable()).getBitmap());
			assertEquals(assetColour(i), colour);
			colours.add(colour);
		}
		// Guards the colour checks above: if two assets shared a centre colour, swapped thumbnails
		// would still pass.
		assertEquals("every photo its own colour", photos.length, colours.size());
	}

	@Test
	public void tapOpensThatPhotoAndUpReturnsToTheGallery() throws Exception {
		final AppCompatActivity gallery = open();
		// Only positions 1 and 2 are used, so a gallery needs at least three photos. Position 0 is
		// skipped because it is also the default for a missing extra and would prove nothing.
		for (int position = 1; position < 3; position++) {
			grid(gallery).getChildAt(position).performClick();
			final Intent started = shadowOf(gallery).getNextStartedActivity();
			assertEquals(gallery().getName() + "_Content", started.getComponent().getClassName());
			assertEquals(position, started.getIntExtra("index_position", -1));

			// Built from the very intent the gallery started, so the extra reaches onCreate as in
			// a real launch.
			final AppCompatActivity detail = (AppCompatActivity) Robolectric
					.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started)
					.setup().get();
			assertEquals(title, ((Toolbar) detail.findViewById(R.id.toolbar)).getTitle());
			final ImageView photo = detail.findViewById(R.id.photo);
			assertEquals(assetColour(position), colour(((BitmapDrawable) photo.getDrawable()).getBitmap()));

			assertTrue((detail.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
			// Pressing up must start the gallery and finish the detail screen, as
			// AndromoActivity.onOptionsItemSelected does.
			shadowOf(detail).clickMenuItem(android.R.id.home);
			assertEquals(gallery().getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
			assertTrue(detail.isFinishing());
		}
	}

	@Test
	public void setsEachPhotoAsWallpaperThroughTheSetAsChooser() throws Exception {
		shadowOf(app).grantPermissions(STORAGE);
		final AppCompatActivity gallery = open();

		pick(gallery, 1, WALLPAPER_ITEM);
		// Byte equality shows the asset is copied unchanged into public Pictures.
		assertArrayEquals(assetBytes(1), Files.readAllBytes(picture("wallpaper.jpg").toPath()));
		final Uri first = setAsTarget(gallery);

		pick(gallery, 2, WALLPAPER_ITEM);
		// The second copy gets the name wallpaper1.jpg instead of overwriting the first, and it
		// gets its own MediaStore Uri.
		assertArrayEquals(assetBytes(2), Files.readAllBytes(picture("wallpaper1.jpg").toPath()));
		assertNotEquals(first, setAsTarget(gallery));
	}

	@Test
	public void asksForStoragePermissionAndGoesOnOnlyWhenGranted() throws Exception {
		final AppCompatActivity gallery = open();
		pick(gallery, 1, WALLPAPER_ITEM);
		// The gallery uses request code 2 for storage, and the results below must be sent with the
		// same code.
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
		assertArrayEquals(new String[] { STORAGE }, shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
		// requestPermissions starts an activity with this action, which Robolectric records.
		// Taking it off the queue here makes the null check after the denial meaningful.
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(gallery).getNextStartedActivity().getAction());
		assertTrue(!picture("wallpaper.jpg").exists());

		// With the permission denied, nothing may be copied and nothing may be started.
		gallery.onRequestPermissionsResult(2, new String[] { STORAGE }, new int[] { PackageManager.PERMISSION_DENIED });
		assertTrue(!picture("wallpaper.jpg").exists());
		assertNull(shadowOf(gallery).getNextStartedActivity());

		shadowOf(app).grantPermissions(STORAGE);
		// The grant is set in the shadow before the callback, so any fresh permission check at
		// this point passes too.
		gallery.onRequestPermissionsResult(2, new String[] { STORAGE }, new int[] { PackageManager.PERMISSION_GRANTED });
		assertArrayEquals(assetBytes(1), Files.readAllBytes(picture("wallpaper.jpg").toPath()));
		setAsTarget(gallery);
	}

	@Test
	public void rationaleDialogAsksForPermissionOnlyFromItsPositiveButton() throws Exception {
		// Makes the gallery show its rationale dialog instead of requesting at once.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
		final AppCompatActivity gallery = open();

		pick(gallery, 1, WALLPAPER_ITEM);
		// The negative button dismisses the dialog without a request, so the second pick has to
		// reopen it.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertNull(shadowOf(gallery).getLastRequestedPermission());

		pick(gallery, 1, WALLPAPER_ITEM);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
	}

	@Test
	public void withoutAChooserTheWallpaperIsSetFromTheAsset() throws Exception {
		shadowOf(app).grantPermissions(STORAGE);
		// checkActivities(true) makes startActivity throw for intents that no activity resolves,
		// as on a device. With no chooser target available, the gallery must set the wallpaper
		// itself from the asset.
		shadowOf(app).checkActivities(true);
		final AppCompatActivity gallery = open();

		pick(gallery, 1, WALLPAPER_ITEM);
		// The shadow keeps the bitmap handed to WallpaperManager, so its centre colour can be
		// checked against the asset's.
		final Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(assetColour(1), colour(wallpaper));
		// No toast yet: success is only reported once the wallpaper-changed broadcast arrives.
		assertNull(ShadowToast.getTextOfLatestToast());

		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		// Runs the queued broadcast delivery on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareHandsEachPhotosOwnBytesToTheReceivingApp() throws Exception {
		final AppCompatActivity gallery = open();
		for (int position = 1; position < 3; position++) {
			pick(gallery, position, SHARE_ITEM);
			final Intent chooser = shadowOf(gallery).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("image/jpeg", send.getType());

			final Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
			// The Uri is the provider's authority plus the asset path, so FileAssetProvider can
			// open it by dropping the leading slash.
			assertEquals("content://com.eltetra.ayatemasharian.provider.FileAssetProvider/" + folder + photos[position],
					stream.toString());
			// These calls go through the content resolver to FileAssetProvider, so getType and
			// openAssetFile are exercised as another app would use them.
			assertEquals("image/jpeg", app.getContentResolver().getType(stream));
			try (InputStream in = app.getContentResolver().openInputStream(stream)) {
				assertArrayEquals(assetBytes(position), in.readAllBytes());
			}
		}
	}

	@Test
	public void anEmptyPhotoEntryIsNeitherCopiedNorShared() throws Exception {
		shadowOf(app).grantPermissions(STORAGE);
		final AppCompatActivity gallery = open();
		final Resources resources = gallery.getResources();
		final int files = resources.getIdentifier("Gallery" + id + "_photo_files", "array", app.getPackageName());
		final String[] entries = resources.getStringArray(files);
		entries[1] = new String(""); // read from resources, an empty entry is equal to "" but not the same object
		// AppCompatActivity.getResources() returns mResources once it is set, so swapping the
		// field makes the gallery read arrays from the wrapper below.
		final Field field = AppCompatActivity.class.getDeclaredField("mResources");
		field.setAccessible(true);
		field.set(gallery, new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
			@Override
			public String[] getStringArray(int arrayId) {
				// Returns a clone, so every read gets entry 1 empty and the shared array is never
				// touched; all other arrays pass through.
				return arrayId == files ? entries.clone() : super.getStringArray(arrayId);
			}
		});

		// Storage is granted, so only the empty entry can stop these picks; neither of them may
		// start a chooser.
		pick(gallery, 1, WALLPAPER_ITEM);
		pick(gallery, 1, SHARE_ITEM);
		assertNull(shadowOf(gallery).getNextStartedActivity());
	}

	private Class<? extends Activity> gallery() throws ClassNotFoundException {
		// Galleries sit directly in the app package, named Gallery followed by the id.
		return Class.forName("com.eltetra.ayatemasharian.Gallery" + id).asSubclass(Activity.class);
	}

	private AppCompatActivity open() throws Exception {
		// setup() takes the activity through create, start, postCreate, resume and visible, so its
		// views are laid out.
		final AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(gallery()).setup().get();
		// Waits for the thumbnails, so later clicks find the grid's children laid out and filled.
		StartApp.shownThumbnails(activity);
		return activity;
	}

	private static RecyclerView grid(Activity activity) {
		return activity.findViewById(R.id.recycler);
	}

	/** Long-presses the thumbnail at the position and picks the context menu item. */
	private static void pick(Activity gallery, int position, int item) {
		// getChildAt counts laid-out children, which matches adapter positions only while the grid
		// is not scrolled.
		grid(gallery).getChildAt(position).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		// idle() runs whatever the pick posted to the main looper before the caller checks the
		// result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Clicks a button of the latest dialog, the rationale, by its DialogInterface constant.
	 */
	private static void press(int rationaleButton) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(rationaleButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The MediaStore Uri that the started "set as" chooser offers. */
	private static Uri setAsTarget(Activity gallery) {
		// Takes the started intent off the queue, so the next call sees the one after it.
		final Intent chooser = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		final Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
		assertEquals("image/*", setAs.getType());
		// The photo is offered as a MediaStore images Uri, not as a FileAssetProvider Uri.
		assertTrue(setAs.getData().toString().startsWith("content://media/external/images/media/"));
		return setAs.getData();
	}

	private static File picture(String name) {
		// The folder under public Pictures that the copied wallpapers are expected in.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"ayat emas harian/" + name);
	}

	private byte[] assetBytes(int position) throws IOException {
		try (InputStream in = app.getAssets().open(folder + photos[position])) {
			return in.readAllBytes();
		}
	}

	private int assetColour(int position) throws IOException {
		final byte[] bytes = assetBytes(position);
		// Decoded with BitmapFactory from the asset's own bytes, so its centre pixel compares
		// directly with what the app shows.
		return colour(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
	}

	private static int colour(Bitmap bitmap) {
		// The centre pixel stands for the whole image; in a 1-pixel image, width / 2 is 0, which
		// is still in range.
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}
}
