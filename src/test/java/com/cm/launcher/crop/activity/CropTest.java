/*
 * Exercises choosing the drawer background. crop() points a stub gallery provider at a generated
 * PNG and starts MainMenuBackground. It follows the gallery pick Intent, feeds back a content Uri,
 * then builds CropActivity from the Intent that result produced. Saving a crop must write a file
 * shaped like the screen and make the drawer draw a bitmap; the default option must turn it back
 * to a plain color. A picture that is too small is refused with a toast and the default flag stays
 * set.
 */
package com.cm.launcher.crop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import com.cm.launcher.Fixture;
import com.cm.launcher.Launcher;
import com.cm.launcher.R;
import com.cm.launcher.util.AppPrefs;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The drawer background: the default one, or a gallery picture cropped in CropActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class CropTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** The gallery: every picture it is asked about is the file at path. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static because Robolectric builds the provider instance itself; every query answers with
		 * this one path.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The row is filled as path then 0, so the caller's projection is taken to ask for two
			// columns with the path first.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { path, 0 });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private String picture(int width, int height) throws Exception {
		// Naming the file by its width keeps the two picture sizes used here apart. PNG
		// compression is lossless, so the quality 100 has no effect.
		File file = new File(app.getCacheDir(), width + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}

	/** The drawer's background, after its button on the hotseat was tapped. */
	private static Object drawerBackground() {
		// Builds a fresh launcher so the drawer reflects the background preference as it is stored
		// now.
		Launcher l = Fixture.launcher();
		Fixture.openDrawer(l);
		return ((ViewGroup) l.findViewById(R.id.all_apps_container)).getChildAt(0).getBackground();
	}

	private CropActivity crop(String path) {
		Gallery.path = path;
		// Registering under this authority makes the Uri handed back below resolve to the stub.
		Robolectric.setupContentProvider(Gallery.class, "gallery.test");
		MainMenuBackground background = Robolectric.buildActivity(MainMenuBackground.class).setup().get();
		background.findViewById(R.id.galleryoption).performClick();
		Intent pick = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData()); // the user's photos
		// Hands back the picked Uri as a successful gallery result. MainMenuBackground must then
		// finish and start CropActivity.
		shadowOf(background).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/1")));
		assertTrue(background.isFinishing());
		Intent intent = shadowOf(app).getNextStartedActivity();
		// The Intent must carry 1 in this extra; a missing extra reads as 0 and fails.
		assertEquals(1, intent.getIntExtra("jalmelio_which_custom_bg", 0));
		CropActivity crop = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
		Fixture.settle(100);
		return crop;
	}

	@Test
	public void croppedGalleryPictureOrTheDefaultIsTheDrawerBackground() throws Exception {
		// 400×600 is large enough to be accepted, unlike the 20×20 picture in the other test.
		CropActivity crop = crop(picture(400, 600));
		assertEquals(View.VISIBLE, crop.cropCanvas.getVisibility());
		crop.findViewById(R.id.save).performClick();
		Fixture.settle(100);
		assertTrue(crop.isFinishing());
		assertFalse(AppPrefs.isDefaultBackground(app));
		Bitmap saved = BitmapFactory.decodeFile(app.getFileStreamPath("pattern_carbon_fiber_dark.png").getPath());
		// The saved bitmap's width over height must be within 0.02 of CropActivity.screenWidth
		// over screenHeight. That holds whatever the picture's own shape, here 400/600, about
		// 0.67.
		assertEquals(CropActivity.screenWidth / (float) CropActivity.screenHeight, saved.getWidth() / (float) saved.getHeight(), 0.02);
		assertTrue(drawerBackground() instanceof BitmapDrawable);

		// The default option alone, with no crop, sets the default flag again and the drawer goes
		// back to a ColorDrawable.
		Robolectric.buildActivity(MainMenuBackground.class).setup().get().findViewById(R.id.defaultoption).performClick();
		assertTrue(AppPrefs.isDefaultBackground(app));
		assertTrue(drawerBackground() instanceof ColorDrawable);
	}

	@Test
	public void tooSmallPictureIsRefusedWithAMessage() throws Exception {
		Fixture.launcher();
		CropActivity crop = crop(picture(20, 20));
		// The activity finishes during setup on its own, without Save being pressed.
		assertTrue(crop.isFinishing());
		assertEquals(app.getString(R.string.lw_set_bg_set_failed), ShadowToast.getTextOfLatestToast());
		assertTrue(AppPrefs.isDefaultBackground(app));
	}
}
