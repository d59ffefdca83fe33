/*
 * Checks turning text into a picture and what the detail and preview screens do with it. transfer
 * types into the main screen and presses Transfer, returning the bitmap left in GlobalParameters,
 * and App.next then brings up the detail screen it started. Saves are checked through
 * ShadowContentResolver: insert statements give the stored file's name, and an output stream
 * registered for the next row's URI catches the written image bytes. SettingTest and TextStyleTest
 * reuse the static helpers.
 */
package com.quanelor.texttopic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TransferTest {
	private MainActivity main;

	@Before
	public void launch() {
		main = App.launch();
	}

	@Test
	public void transferShowsTheTextAsAPictureOnTheDetailScreen() {
		transfer(main, "Hello");
		ImageDetailActivity detail = App.next(main);
		Bitmap shown = shownBitmap(detail, R.id.activity_image_detail_iv);
		assertSize(shown, "Hello");
		// The bottom-right pixel is background and must be white, and more than 20 exact black
		// pixels show the default black text.
		assertEquals(Color.WHITE, shown.getPixel(shown.getWidth() - 1, shown.getHeight() - 1));
		assertTrue(countPixels(shown, Color.BLACK) > 20);
	}

	@Test
	public void blankTextShowsTheWarningAndMakesNoPicture() {
		// Text of only spaces and line breaks counts as blank.
		transfer(main, " \n ");
		assertEquals(main.getString(R.string.transfer_warning), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void rowsAreCutAtTheWidthAndAtBreaks() {
		// With 3 per line, "abcdef" splits into two full rows. A break ends a row early, and two
		// breaks leave an empty row. A break right after a full row adds no extra row, and leading
		// breaks are dropped.
		GlobalParameters.wordsPerLine = 3;
		assertSize(transfer(main, "abcdef"), "abc", "def");
		assertSize(transfer(main, "ab\ncd"), "ab", "cd");
		assertSize(transfer(main, "ab\n\ncd"), "ab", "", "cd");
		assertSize(transfer(main, "abc\nd"), "abc", "d");
		assertSize(transfer(main, "\nab"), "ab");
		assertSize(transfer(main, "\n\nabcd"), "abc", "d");
	}

	@Test
	public void closeAndPreviewMoveBetweenTheScreens() {
		Bitmap picture = transfer(main, "Hi");
		ImageDetailActivity detail = App.next(main);
		detail.findViewById(R.id.activity_image_detail_preview_btn).performClick();
		ImagePreviewActivity preview = App.next(detail);
		// The preview must show the very bitmap that transfer produced, not a copy.
		assertSame(picture, shownBitmap(preview, R.id.activity_iamge_preview_iv));
		preview.findViewById(R.id.activity_image_preview_close_btn).performClick();
		assertTrue(preview.isFinishing());
		detail.findViewById(R.id.activity_image_detail_close_btn).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void saveStoresThePictureAsPngOrJpegAndTheStyle() throws Exception {
		// Size 30 and red are set directly on the static fields, and save must then write them to
		// preferences.
		GlobalParameters.size = 30;
		GlobalParameters.textColor = Color.RED;
		Bitmap picture = transfer(main, "Saved");
		ImageDetailActivity detail = App.next(main);

		ByteArrayOutputStream png = save(detail);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertTrue(lastInsertName(detail).endsWith(".png"));
		// The bytes caught through the registered stream must decode to an image of the picture's
		// size.
		Bitmap stored = BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size());
		assertEquals(picture.getWidth(), stored.getWidth());
		assertEquals(picture.getHeight(), stored.getHeight());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(detail);
		assertEquals(30, prefs.getInt("SIZE", 0));
		assertEquals(Color.RED, prefs.getInt("COLOR", 0));
		for (Intent sent : shadowOf(detail).getBroadcastIntents()) {
			// only the system may send media-mounted; an app that does is refused
			assertFalse(Intent.ACTION_MEDIA_MOUNTED.equals(sent.getAction()));
		}

		// Format 2 turns the next save's name into a .jpg one.
		GlobalParameters.fileFormat = 2;
		save(detail);
		assertTrue(lastInsertName(detail).endsWith(".jpg"));
	}

	@Test
	public void shareSavesFirstAndSendsTheSavedImage() {
		transfer(main, "Share me");
		ImageDetailActivity detail = App.next(main);
		detail.findViewById(R.id.activity_image_detail_share_btn).performClick();
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(detail.getString(R.string.share_btn_name),
				chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		// Share must save exactly once. The stream it sends is the media URI ending in 1, the row
		// the first insert gets here.
		assertEquals(1, shadowOf(detail.getContentResolver()).getInsertStatements().size());
		assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"),
				send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void turningTheDetailScreenWhileSavingKeepsThePictureAndTheSave() {
		Bitmap picture = transfer(main, "Turn");
		// A controller is used instead of App.next so the test can change the configuration and
		// destroy the screen itself.
		ActivityController<ImageDetailActivity> detail = Robolectric.buildActivity(
				ImageDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		detail.get().findViewById(R.id.activity_image_detail_save_btn).performClick();
		Configuration turned = new Configuration(detail.get().getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The rotation recreates the screen while the save runs. The same bitmap must stay shown
		// and unrecycled, and only one insert may happen. The final destroy is what recycles it.
		detail.configurationChange(turned);
		assertFalse(picture.isRecycled());
		assertSame(picture, shownBitmap(detail.get(), R.id.activity_image_detail_iv));
		assertEquals(1, shadowOf(detail.get().getContentResolver()).getInsertStatements().size());
		detail.destroy();
		assertTrue(picture.isRecycled());
	}

	@Test
	public void shareAfterAFailedSaveSaysSoAndSendsNothing() {
		transfer(main, "No room");
		ImageDetailActivity detail = App.next(main);
		// Replaces the media-store provider with one whose insert returns null, so the save that
		// sharing starts with fails.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
			@Override public boolean onCreate() { return true; }
			@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
			@Override public String getType(Uri uri) { return null; }
			@Override public Uri insert(Uri uri, ContentValues values) { return null; }
			@Override public int delete(Uri uri, String s, String[] a) { return 0; }
			@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		});
		detail.findViewById(R.id.activity_image_detail_share_btn).performClick();
		assertNull(shadowOf(detail).getNextStartedActivity());
		assertEquals(detail.getString(R.string.save_failed_str), ShadowToast.getTextOfLatestToast());
	}

	static Bitmap transfer(MainActivity main, String text) {
		((EditText) main.findViewById(R.id.activity_main_edittext)).setText(text);
		main.findViewById(R.id.activity_main_transfer_btn).performClick();
		// The picture is read straight after the click from GlobalParameters.bitmap, where
		// transfer leaves it.
		return GlobalParameters.bitmap;
	}

	/** Presses Save and waits for its toast; returns what went into the media store. */
	static ByteArrayOutputStream save(ImageDetailActivity detail)
			throws InterruptedException {
		ShadowContentResolver resolver = shadowOf(detail.getContentResolver());
		ByteArrayOutputStream stored = new ByteArrayOutputStream();
		// The next insert gets row id count plus one, e.g. 1 for the first save and 2 for the
		// second. The stream must be registered for that URI before the click.
		String nextId = String.valueOf(resolver.getInsertStatements().size() + 1);
		resolver.registerOutputStream(Uri.withAppendedPath(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, nextId), stored);
		// A save counts as done when a new toast appears, so the count before the click tells its
		// toast from older ones.
		int toasts = ShadowToast.shownToastCount();
		detail.findViewById(R.id.activity_image_detail_save_btn).performClick();
		// The progress dialog must show while saving.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Sleeping gives work outside the main looper real time to finish, and idling runs what it
		// posts back. The loop gives up after 500 rounds of 10 ms each, and the toast assertion
		// then fails.
		for (int i = 0; i < 500 && ShadowToast.shownToastCount() == toasts; i++) {
			Thread.sleep(10);
			App.idle(10);
		}
		assertEquals(detail.getString(R.string.save_successfully_str),
				ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		return stored;
	}

	static String lastInsertName(ImageDetailActivity detail) {
		java.util.List<ShadowContentResolver.InsertStatement> inserts =
				shadowOf(detail.getContentResolver()).getInsertStatements();
		// The last insert's DISPLAY_NAME is the saved file name, and its ending tells the format.
		return inserts.get(inserts.size() - 1).getContentValues()
				.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
	}

	static Bitmap shownBitmap(android.app.Activity screen, int imageViewId) {
		ImageView view = screen.findViewById(imageViewId);
		// Assumes the ImageView holds a BitmapDrawable.
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	static int countPixels(Bitmap bitmap, int color) {
		int count = 0;
		// Only exact ARGB matches count, so anti-aliased edge pixels of the text are left out.
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				count += bitmap.getPixel(x, y) == color ? 1 : 0;
			}
		}
		return count;
	}

	private static void assertSize(Bitmap picture, String... rows) {
		// Uses the default face and size 20.
		assertPicture(picture, Typeface.DEFAULT, 20, rows);
	}

	/**
	 * Checks the picture's size against these rows in this font and size: each row as high as its
	 * text's bounds ("" is a blank row as high as the row before), the row space between rows and
	 * the font's descent under each.
	 */
	static void assertPicture(Bitmap picture, Typeface face, int size, String... rows) {
		// These flags, the size and the face set how rows are measured. The expected size holds
		// only if the picture was drawn with matching settings.
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(size);
		paint.setSubpixelText(true);
		paint.setTypeface(face);
		int width = 0;
		int height = 0;
		int rowHeight = 0;
		for (String row : rows) {
			Rect bounds = new Rect();
			// An empty row keeps the previous row's height, and its empty bounds leave the width
			// alone.
			if (!row.isEmpty()) {
				paint.getTextBounds(row, 0, row.length(), bounds);
				rowHeight = bounds.height();
			}
			width = Math.max(width, bounds.width());
			height += rowHeight;
		}
		// The descent is truncated to an int before it is multiplied. Example: two rows of heights
		// h1 and h2, row space 5 and descent 4.7 give h1 + h2 + 5 + 2 * 4.
		height += (rows.length - 1) * GlobalParameters.rowSpace + rows.length * (int) paint.descent();
		assertEquals("width", width, picture.getWidth());
		assertEquals("height", height, picture.getHeight());
	}
}
