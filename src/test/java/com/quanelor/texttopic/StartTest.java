/*
 * Checks the launcher entry. It must reach a main screen with a usable edit box and unwrapped
 * button labels, and the first run must write the default style to preferences. A later run must
 * load every saved value into GlobalParameters' static fields.
 */
package com.quanelor.texttopic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherEntryReachesTheMainScreenAndWritesTheDefaultStyle() {
		MainActivity main = App.launch();
		assertNotNull(main.findViewById(R.id.activity_main_transfer_btn));
		EditText edit = main.findViewById(R.id.activity_main_edittext);
		// The edit box must be tall enough for at least one line of text.
		assertTrue(edit.getHeight() >= edit.getLineHeight());
		for (int id : new int[] {R.id.activity_main_textstyle_btn, R.id.activity_main_voiceinput_btn,
				R.id.activity_main_about_btn, R.id.activity_main_share_btn}) {
			TextView button = main.findViewById(id); // its whole word on one line
			// A layout of one line means the label was not wrapped.
			assertEquals(1, button.getLayout().getLineCount());
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
		assertEquals(20, prefs.getInt("SIZE", 0));
		assertEquals("normal", prefs.getString("FONT", null));
		assertEquals(Color.WHITE, prefs.getInt("BGCOLOR", 0));
	}

	@Test
	public void laterLaunchReadsTheSavedStyle() {
		// commit writes synchronously, so the values are in place before the launch reads them.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("FONT", "serif").putInt("SIZE", 36).putInt("COLOR", Color.RED)
				.putInt("BGCOLOR", Color.BLUE).putInt("WORDSPERLINE", 7)
				.putInt("ROWSPACE", 3).putInt("FILEFORMAT", 2).commit();
		App.launch();
		assertEquals("serif", GlobalParameters.fontName);
		assertEquals(36, GlobalParameters.size);
		assertEquals(Color.RED, GlobalParameters.textColor);
		assertEquals(Color.BLUE, GlobalParameters.bgColor);
		assertEquals(7, GlobalParameters.wordsPerLine);
		assertEquals(3, GlobalParameters.rowSpace);
		assertEquals(2, GlobalParameters.fileFormat);
	}
}
