/*
 * Lets the user edit three rendering settings (words per line, line spacing, and PNG or JPG
 * output) and persist them. onCreate seeds the two text fields and the format radio buttons from
 * the static GlobalParameters values. The plus and minus listeners change only the text fields,
 * and the radio listeners change only mFileFormat, so no shared value changes before Save. Save
 * checks both fields and compares them and the format with GlobalParameters. Only when something
 * differs does it write the new values back to GlobalParameters and to the default
 * SharedPreferences, while Close finishes the activity without saving.
 */
package com.quanelor.texttopic;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SettingActivity extends Activity {

	private EditText mWordsET;
	private EditText mSpacingET;
	private RadioButton mPngRB;
	private RadioButton mJpgRB;
	
	private Button mWordsAddBtn;
	private Button mWordsSubBtn;
	private Button mSpacingAddBtn;
	private Button mSpacingSubBtn;
	private Button mCloseBtn;
	private Button mSaveBtn;
	
	/**
	 * Format picked on screen but not yet saved, 1 for PNG and 2 for JPG; Save copies it into
	 * GlobalParameters.fileFormat.
	 */
	private int mFileFormat;
	
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	 super.onCreate(savedInstanceState);
	 setContentView(R.layout.activity_setting);
	 
	 AdView adView = (AdView) this.findViewById(R.id.setting_adView);
	 AdRequest adRequest = new AdRequest.Builder().build();
	 adView.loadAd(adRequest);
	
	 mWordsET = (EditText) findViewById(R.id.activity_setting_wordsperline_et);
	 mSpacingET = (EditText) findViewById(R.id.activity_setting_linespacing_et);
	 mWordsAddBtn = (Button) findViewById(R.id.activity_setting_words_add_btn); 
	 mWordsSubBtn = (Button) findViewById(R.id.activity_setting_words_sub_btn);
	 mSpacingAddBtn = (Button) findViewById(R.id.activity_setting_spacing_add_btn);
	 mSpacingSubBtn = (Button) findViewById(R.id.activity_setting_spacing_sub_btn);
	 mPngRB = (RadioButton) findViewById(R.id.activity_setting_png_rb);
	 mJpgRB = (RadioButton) findViewById(R.id.activity_setting_jpg_rb);
	 mCloseBtn = (Button) findViewById(R.id.activity_setting_back_btn);
	 mSaveBtn = (Button) findViewById(R.id.activity_setting_save_btn);
	
	 // The fields start from the current shared values, which are also what Save later compares
	 // against to decide whether anything changed.
	 mWordsET.setText(String.valueOf(GlobalParameters.wordsPerLine));
	 mSpacingET.setText(String.valueOf(GlobalParameters.rowSpace));
	
	 mWordsAddBtn.setOnClickListener(new WordsAddBtnOnClickListenerImpl());
	 mWordsSubBtn.setOnClickListener(new WordsSubBtnOnClickListenerImpl());
	 mSpacingAddBtn.setOnClickListener(new SpacingAddBtnOnClickListenerImpl());
	 mSpacingSubBtn.setOnClickListener(new SpacingSubBtnOnClickListenerImpl());
	 mCloseBtn.setOnClickListener(new CloseBtnOnClickListenerImpl());
	 mSaveBtn.setOnClickListener(new SaveBtnOnClickListenerImpl());
	 mPngRB.setOnClickListener(new PngRBOnClickListenerImpl());
	 mJpgRB.setOnClickListener(new JpgRBOnClickListenerImpl());
	
	 // Any stored format other than 1 is shown as JPG and held as 2, so a stored value such as 0
	 // would count as a change on the next Save.
	 if(GlobalParameters.fileFormat == 1)
	 {
	     mPngRB.setChecked(true);
	     mFileFormat = 1;
	 }else
	 {
	     mJpgRB.setChecked(true);
	     mFileFormat = 2;
	 }
	}

	class WordsAddBtnOnClickListenerImpl implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Steps whatever text is in the field, so a hand-typed number is stepped too: "7"
			// becomes "8".
			try {
				mWordsET.setText(String.valueOf(Integer.parseInt(mWordsET.getText().toString()) + 1));
			} catch (NumberFormatException e) {
				// An empty entry is refused as Save refuses it: the field goes back to the stored value.
				Toast.makeText(SettingActivity.this, R.string.invalid_inputs_str, Toast.LENGTH_SHORT).show();
				mWordsET.setText(String.valueOf(GlobalParameters.wordsPerLine));
			}
		}	
	}
	
	class WordsSubBtnOnClickListenerImpl implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int words;
			try {
				words = Integer.parseInt(mWordsET.getText().toString());
			} catch (NumberFormatException e) {
				Toast.makeText(SettingActivity.this, R.string.invalid_inputs_str, Toast.LENGTH_SHORT).show();
				mWordsET.setText(String.valueOf(GlobalParameters.wordsPerLine));
				return;
			}
			// Keeps the value at 1 or more: from "2" a press gives "1", from "1" nothing happens,
			// and a value already below 1 is left as it is.
			if(words > 1)
				mWordsET.setText(String.valueOf(words -1));
		}	
	}
	
	class SpacingAddBtnOnClickListenerImpl implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			try {
				mSpacingET.setText(String.valueOf(Integer.parseInt(mSpacingET.getText().toString()) + 1));
			} catch (NumberFormatException e) {
				Toast.makeText(SettingActivity.this, R.string.invalid_inputs_str, Toast.LENGTH_SHORT).show();
				mSpacingET.setText(String.valueOf(GlobalParameters.rowSpace));
			}
		}	
	}
	
	class SpacingSubBtnOnClickListenerImpl implements View.OnClickListener {

		@Override
		public void onClick(View v) {	
			int spacing;
			try {
				spacing = Integer.parseInt(mSpacingET.getText().toString());
			} catch (NumberFormatException e) {
				Toast.makeText(SettingActivity.this, R.string.invalid_inputs_str, Toast.LENGTH_SHORT).show();
				mSpacingET.setText(String.valueOf(GlobalParameters.rowSpace));
				return;
			}
			// Same floor as words per line, so spacing never steps below 1 through this button.
			if(spacing > 1)
				mSpacingET.setText(String.valueOf(spacing -1));
		}	
	}

	class PngRBOnClickListenerImpl implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Checks the button explicitly and records 1; the shared settings stay untouched until
			// Save.
			mPngRB.setChecked(true);
			mFileFormat = 1;
		}
		
	}
	
	class JpgRBOnClickListenerImpl implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			mJpgRB.setChecked(true);
			mFileFormat = 2;
		}
		
	}
	
	class CloseBtnOnClickListenerImpl implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Ends the activity without writing anything, so edits not yet saved are lost.
			SettingActivity.this.finish();
		}		
	}
	
	class SaveBtnOnClickListenerImpl implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Rejects an empty field or one whose first non-space character is 0, so "0" and "05"
			// fail while "12" passes; the field is reset to the stored value and Save returns
			// before the spacing field is checked.
			if(mWordsET.getText().toString().trim().equals("") || mWordsET.getText().toString().trim().substring(0, 1).equals("0"))
			{
				Toast.makeText(SettingActivity.this, R.string.invalid_inputs_str, Toast.LENGTH_SHORT).show();
				mWordsET.setText(String.valueOf(GlobalParameters.wordsPerLine));
				return;
			}
			
			if(mSpacingET.getText().toString().trim().equals("") || mSpacingET.getText().toString().trim().substring(0, 1).equals("0"))
			{
				Toast.makeText(SettingActivity.this, R.string.invalid_inputs_str, Toast.LENGTH_SHORT).show();
				mSpacingET.setText(String.valueOf(GlobalParameters.rowSpace));
				return;
			}
			
			// If the format and both parsed numbers equal the stored ones, nothing is written:
			// with stored 10, 2 and PNG and the same values on screen, only the nothing-changed
			// toast appears.
			if(mFileFormat == GlobalParameters.fileFormat && Integer.parseInt(mWordsET.getText().toString()) == GlobalParameters.wordsPerLine && Integer.parseInt(mSpacingET.getText().toString()) == GlobalParameters.rowSpace)
			{
				Toast.makeText(SettingActivity.this, R.string.nothing_changed_str, Toast.LENGTH_SHORT).show();
			}else{
				// Updates the in-memory values first, then writes the same values to the default
				// SharedPreferences under WORDSPERLINE, ROWSPACE and FILEFORMAT so they are
				// persisted.
				GlobalParameters.fileFormat = mFileFormat;
				GlobalParameters.wordsPerLine = Integer.parseInt(mWordsET.getText().toString());
				GlobalParameters.rowSpace = Integer.parseInt(mSpacingET.getText().toString());
				
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SettingActivity.this);
				SharedPreferences.Editor editor = preferences.edit(); 
				editor.putInt("WORDSPERLINE", GlobalParameters.wordsPerLine); 
				editor.putInt("ROWSPACE", GlobalParameters.rowSpace); 
				editor.putInt("FILEFORMAT", GlobalParameters.fileFormat); 
				// commit writes synchronously on the calling UI thread, so the values are stored
				// before the success toast is shown.
				editor.commit();  
				
				Toast.makeText(SettingActivity.this, R.string.save_successfully_str, Toast.LENGTH_SHORT).show();
			}
		}		
	}

}
