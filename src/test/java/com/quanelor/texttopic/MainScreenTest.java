/*
 * Launches the app fully, then drives each main-screen button and checks what it starts: the image
 * picker and viewer loop, speech input with and without a recognizer, the share chooser, the about
 * box and the quit prompt on Back. Each test reads the Intents the screen started through its
 * Robolectric shadow and answers them with receiveResult, so the screen's result handling runs as
 * it would when another app returns.
 */
package com.quanelor.texttopic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private MainActivity main;

	@Before
	public void launch() {
		main = App.launch();
	}

	@Test
	public void browseShowsEachPickedImageUntilThePickerIsCancelled() {
		main.findViewById(R.id.activity_main_browse_btn).performClick();
		Intent picker = nextPicker();
		// insertImage stores a 4 by 4 bitmap in the media store and returns its content URI as a
		// string, so the picker can hand back a real image.
		Uri image = Uri.parse(MediaStore.Images.Media.insertImage(main.getContentResolver(),
				Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "photo", null));
		shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(image));
		IntentForResult viewer = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(1, viewer.requestCode);
		assertEquals(Intent.ACTION_VIEW, viewer.intent.getAction());
		assertEquals(image, viewer.intent.getData());
		// Cancelling the viewer must still reopen the picker, which nextPicker then asserts.
		shadowOf(main).receiveResult(viewer.intent, Activity.RESULT_CANCELED, null);
		picker = nextPicker();
		shadowOf(main).receiveResult(picker, Activity.RESULT_CANCELED, null);
		// Nothing else may be started once the picker is cancelled.
		assertNull(shadowOf(main).getNextStartedActivityForResult());
	}

	@Test
	public void voiceInputWithoutARecognizerSaysSo() {
		// No activity is registered for speech recognition in this test, so the button must show a
		// toast and start nothing.
		main.findViewById(R.id.activity_main_voiceinput_btn).performClick();
		assertEquals(main.getString(R.string.no_have_voice_search), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void voiceInputInsertsTheFirstResultAtTheCursor() {
		// A resolve entry for ACTION_RECOGNIZE_SPEECH makes the package manager report a
		// recognizer, so the button starts recognition for a result.
		ResolveInfo recognizer = new ResolveInfo();
		recognizer.activityInfo = new ActivityInfo();
		recognizer.activityInfo.packageName = "com.example.recognizer";
		recognizer.activityInfo.name = "Recognizer";
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(
				new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
		EditText edit = main.findViewById(R.id.activity_main_edittext);
		edit.setText("Hello !");
		// Offset 6 is between the space and the "!", so inserting the first result "world" gives
		// "Hello world!". The second result, "word", is ignored.
		edit.setSelection(6);

		main.findViewById(R.id.activity_main_voiceinput_btn).performClick();
		IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.getAction());
		assertEquals(RecognizerIntent.LANGUAGE_MODEL_FREE_FORM,
				started.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL));
		shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, new Intent()
				.putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
						new ArrayList<String>(Arrays.asList("world", "word"))));
		assertEquals("Hello world!", edit.getText().toString());

		main.findViewById(R.id.activity_main_voiceinput_btn).performClick();
		started = shadowOf(main).getNextStartedActivityForResult();
		// A cancelled recognition must leave the text as it was.
		shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		assertEquals("Hello world!", edit.getText().toString());
	}

	@Test
	public void shareTheAppOffersItsSubjectAndText() {
		main.findViewById(R.id.activity_main_share_btn).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(main.getString(R.string.share_btn_name), chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser carries the actual SEND intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(main.getString(R.string.share_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(main.getString(R.string.share_content), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aboutShowsTheAboutTextAndOkClosesIt() {
		main.findViewById(R.id.activity_main_about_btn).performClick();
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about instanceof AboutDialog);
		assertTrue(about.isShowing());
		assertEquals(main.getString(R.string.about_us), shadowOf(about).getTitle());
		// innerText gathers the text under the dialog's decor view, so the checks find both
		// strings wherever they sit in the layout.
		String text = shadowOf(about.getWindow().getDecorView()).innerText();
		assertTrue(text.contains(main.getString(R.string.about_us_str)));
		assertTrue(text.contains(main.getString(R.string.contact_us)));
		about.findViewById(R.id.about_dlg_ok_btn).performClick();
		assertFalse(about.isShowing());
	}

	@Test
	public void backAsksBeforeQuitting() {
		AlertDialog quit = pressBack();
		assertEquals(main.getString(R.string.prompt), shadowOf(quit).getTitle());
		assertEquals(main.getString(R.string.quit_desc), shadowOf(quit).getMessage());
		quit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// idle(0) runs whatever the click posted to the main looper before finishing is checked.
		App.idle(0);
		assertFalse(main.isFinishing());
		// A second Back shows a fresh dialog, and its positive button must finish the screen.
		pressBack().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		App.idle(0);
		assertTrue(main.isFinishing());
	}

	/**
	 * Sends only the key-down of Back and expects that alone to show the quit dialog. Returns the
	 * newest AlertDialog after asserting it is showing.
	 */
	private AlertDialog pressBack() {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private Intent nextPicker() {
		// Taking the next started-for-result intent removes it from the shadow's queue, so each
		// call sees the following one. It must be the image picker with request code 0.
		IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(0, picker.requestCode);
		assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
		assertEquals("image/*", picker.intent.getType());
		return picker.intent;
	}
}
