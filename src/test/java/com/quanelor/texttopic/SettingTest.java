/*
 * Opens the settings screen from the main screen and checks its two numeric fields, the format
 * radio buttons and the Save and Back buttons. Input goes through the fields' EditTexts and button
 * clicks. Results are read back from the fields, from toasts, from GlobalParameters' static fields
 * and from the default SharedPreferences under WORDSPERLINE, ROWSPACE and FILEFORMAT. The fresh
 * launch before each test supplies the values the tests assume: 20 words per line, a row space of
 * 5 and PNG.
 */
package com.quanelor.texttopic;

import static com.quanelor.texttopic.TransferTest.assertPicture;
import static com.quanelor.texttopic.TransferTest.lastInsertName;
import static com.quanelor.texttopic.TransferTest.transfer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	private MainActivity main;
	private SettingActivity settings;

	@Before
	public void openSettings() {
		main = App.launch();
		main.findViewById(R.id.activity_main_settings_btn).performClick();
		// The settings button started a screen, and App.next brings it up; every helper below acts
		// on it.
		settings = App.next(main);
	}

	@Test
	public void opensWithTheCurrentValues() {
		assertEquals("20", text(R.id.activity_setting_wordsperline_et));
		assertEquals("5", text(R.id.activity_setting_linespacing_et));
		assertTrue(checked(R.id.activity_setting_png_rb));
		assertFalse(checked(R.id.activity_setting_jpg_rb));
	}

	@Test
	public void plusAndMinusChangeEachNumberAndMinusStopsAtOne() {
		click(R.id.activity_setting_words_add_btn);
		assertEquals("21", text(R.id.activity_setting_wordsperline_et));
		click(R.id.activity_setting_spacing_add_btn);
		assertEquals("6", text(R.id.activity_setting_linespacing_et));
		setText(R.id.activity_setting_wordsperline_et, "2");
		click(R.id.activity_setting_words_sub_btn);
		click(R.id.activity_setting_words_sub_btn);
		assertEquals("1", text(R.id.activity_setting_wordsperline_et));
		setText(R.id.activity_setting_linespacing_et, "2");
		click(R.id.activity_setting_spacing_sub_btn);
		click(R.id.activity_setting_spacing_sub_btn);
		assertEquals("1", text(R.id.activity_setting_linespacing_et));
	}

	@Test
	public void plusAndMinusOnAnEmptyFieldRefuseItAndPutTheValueBack() {
		// Each row holds a field followed by its plus and minus buttons, so row[1] and row[2] are
		// the buttons tried in turn.
		int[][] fieldAndButtons = {
				{R.id.activity_setting_wordsperline_et, R.id.activity_setting_words_add_btn,
						R.id.activity_setting_words_sub_btn},
				{R.id.activity_setting_linespacing_et, R.id.activity_setting_spacing_add_btn,
						R.id.activity_setting_spacing_sub_btn}};
		for (int[] row : fieldAndButtons) {
			// The value before the edit is what each refused click must restore.
			String stored = text(row[0]);
			for (int button = 1; button <= 2; button++) {
				setText(row[0], "");
				click(row[button]);
				assertToast(R.string.invalid_inputs_str);
				assertEquals(stored, text(row[0]));
			}
		}
	}

	@Test
	public void radioButtonsChooseTheFormat() {
		click(R.id.activity_setting_jpg_rb);
		assertTrue(checked(R.id.activity_setting_jpg_rb));
		assertFalse(checked(R.id.activity_setting_png_rb));
		// Going PNG and then JPG again shows the group switches both ways. Save then stores JPG as
		// format 2.
		click(R.id.activity_setting_png_rb);
		click(R.id.activity_setting_jpg_rb);
		click(R.id.activity_setting_save_btn);
		assertEquals(2, GlobalParameters.fileFormat);
	}

	@Test
	public void saveRefusesAnEmptyOrZeroLedFieldAndPutsTheValueBack() {
		// A blank field is refused on Save and goes back to 20. A leading zero, as in "07", is
		// refused too and restores 5, and rowSpace stays 5.
		setText(R.id.activity_setting_wordsperline_et, " ");
		click(R.id.activity_setting_save_btn);
		assertToast(R.string.invalid_inputs_str);
		assertEquals("20", text(R.id.activity_setting_wordsperline_et));
		setText(R.id.activity_setting_linespacing_et, "07");
		click(R.id.activity_setting_save_btn);
		assertToast(R.string.invalid_inputs_str);
		assertEquals("5", text(R.id.activity_setting_linespacing_et));
		assertEquals(5, GlobalParameters.rowSpace);
	}

	@Test
	public void saveWithNothingChangedSaysSo() {
		click(R.id.activity_setting_save_btn);
		assertToast(R.string.nothing_changed_str);
	}

	@Test
	public void savedValuesServeTransferSaveAndTheNextLaunch() throws Exception {
		setText(R.id.activity_setting_wordsperline_et, "3");
		setText(R.id.activity_setting_linespacing_et, "2");
		click(R.id.activity_setting_jpg_rb);
		click(R.id.activity_setting_save_btn);
		assertToast(R.string.save_successfully_str);
		// Save writes all three values to the default preferences, with JPG stored as 2.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
		assertEquals(3, prefs.getInt("WORDSPERLINE", 0));
		assertEquals(2, prefs.getInt("ROWSPACE", 0));
		assertEquals(2, prefs.getInt("FILEFORMAT", 0));

		click(R.id.activity_setting_back_btn);
		assertEquals(2, GlobalParameters.rowSpace);
		// With 3 per line, "abcdef" draws as the rows "abc" and "def" at size 20. assertPicture
		// reads the saved row space of 2 from GlobalParameters.
		assertPicture(transfer(main, "abcdef"), Typeface.DEFAULT, 20, "abc", "def");
		ImageDetailActivity detail = App.next(main);
		TransferTest.save(detail);
		assertTrue(lastInsertName(detail).endsWith(".jpg"));

		// Resetting the static field before relaunching proves the 3 comes back from preferences
		// rather than from memory.
		GlobalParameters.wordsPerLine = 20;
		App.launch();
		assertEquals(3, GlobalParameters.wordsPerLine);
	}

	@Test
	public void backLeavesWithoutSaving() {
		// The edited 9 must be neither applied nor stored when leaving by Back.
		setText(R.id.activity_setting_wordsperline_et, "9");
		click(R.id.activity_setting_back_btn);
		assertTrue(settings.isFinishing());
		assertEquals(20, GlobalParameters.wordsPerLine);
		assertEquals(20, PreferenceManager.getDefaultSharedPreferences(settings)
				.getInt("WORDSPERLINE", 0));
	}

	private void assertToast(int stringId) {
		assertEquals(settings.getString(stringId), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Each helper looks its view up on the settings screen by id. checked casts to CompoundButton
	 * so it serves both radio buttons.
	 */
	private void click(int id) {
		settings.findViewById(id).performClick();
	}

	private void setText(int id, String text) {
		((EditText) settings.findViewById(id)).setText(text);
	}

	private String text(int id) {
		return ((EditText) settings.findViewById(id)).getText().toString();
	}

	private boolean checked(int id) {
		return ((CompoundButton) settings.findViewById(id)).isChecked();
	}
}
