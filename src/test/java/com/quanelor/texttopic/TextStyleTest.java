/*
 * Opens the text-style popup and checks each control: the font and size lists, and the text and
 * background colour choices through the common colour grid or the custom sliders. Each test picks
 * a value, asserts it reached GlobalParameters and the popup's swatch or label, and then transfers
 * text to see the effect in the picture. Popups are found through the application's shadow and
 * dialogs through ShadowDialog's latest dialog, so each helper acts on whichever window opened
 * most recently.
 */
package com.quanelor.texttopic;

import static com.quanelor.texttopic.TransferTest.assertPicture;
import static com.quanelor.texttopic.TransferTest.countPixels;
import static com.quanelor.texttopic.TransferTest.transfer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TextStyleTest {
	private MainActivity main;
	private PopupWindow popup;

	@Before
	public void openThePopup() {
		main = App.launch();
		main.findViewById(R.id.activity_main_textstyle_btn).performClick();
		// The style popup is kept here, so view() still finds its controls after list popups open
		// over it.
		popup = latestPopup();
	}

	@Test
	public void popupShowsTheCurrentStyleAndBackClosesIt() {
		assertTrue(popup.isShowing());
		assertEquals(R.style.popupwindow_animation, popup.getAnimationStyle());
		assertEquals("normal", this.<TextView>view(R.id.popupwindow_font_spinner).getText());
		assertEquals("20", this.<TextView>view(R.id.popupwindow_size_spinner).getText());
		assertEquals(Color.WHITE, swatch(R.id.popupwindow_bg_spinner));
		view(R.id.popupwindow_btn_back).performClick();
		assertFalse(popup.isShowing());
	}

	@Test
	public void eachFontDrawsTheNextPicture() {
		// The two arrays line up by index with the font list's positions 0 to 6.
		String[] fonts = { "normal", "sans", "serif", "monospace", "bauserif", "chomp", "marmellata" };
		Typeface[] faces = { Typeface.DEFAULT, Typeface.SANS_SERIF, Typeface.SERIF,
				Typeface.MONOSPACE, asset("bauserif.ttf"), asset("chomp.ttf"),
				asset("marmellata.ttf") };
		Set<Integer> widths = new HashSet<Integer>();
		for (int i = 0; i < fonts.length; i++) {
			pick(R.id.popupwindow_font_spinner, i, fonts[i]);
			assertEquals(fonts[i], GlobalParameters.fontName);
			Bitmap picture = transfer(main, "Wide Mill 0.5");
			assertPicture(picture, faces[i], 20, "Wide Mill 0.5");
			widths.add(picture.getWidth());
		}
		// Picture widths of the same text act as a fingerprint: six distinct widths from seven
		// fonts allows exactly one pair to coincide.
		assertEquals("each font draws differently", 6, widths.size()); // normal is sans
	}

	@Test
	public void sizeSetsTheNextPicturesTextSize() {
		// Position 13 of the size list must read "36". pick checks the label before clicking it.
		pick(R.id.popupwindow_size_spinner, 13, "36");
		assertEquals(36, GlobalParameters.size);
		assertPicture(transfer(main, "Big"), Typeface.DEFAULT, 36, "Big");
	}

	@Test
	public void commonTextColourColoursTheNextPicturesText() {
		commonColourDialog(R.id.popupwindow_color_spinner);
		chooseCell(5); // red
		dialogButton(R.id.simple_colorpicker_dlg_conform_btn).performClick();
		assertEquals(Color.RED, GlobalParameters.textColor);
		assertEquals(Color.RED, swatch(R.id.popupwindow_color_spinner));
		Bitmap picture = transfer(main, "Red");
		// More than 20 exact red pixels show the text took the colour, and no black pixel shows
		// the old black is gone.
		assertTrue(countPixels(picture, Color.RED) > 20);
		assertEquals(0, countPixels(picture, Color.BLACK));
	}

	@Test
	public void customTextColourComesFromThePickersSliders() {
		view(R.id.popupwindow_color_spinner).performClick();
		// Item 1 of the colour choice opens the custom picker.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Dialog picker = ShadowDialog.getLatestDialog();
		List<View> controls = new ArrayList<View>();
		collect(picker.getWindow().getDecorView(), controls);
		// collect lists controls in layout order: the first four are the alpha, red, green and
		// blue SeekBars, and the fifth is the first button after them.
		SeekBar alpha = (SeekBar) controls.get(0);
		assertEquals(View.VISIBLE, alpha.getVisibility());
		// Alpha 255, red 0, green 0, blue 255 make 0xFF0000FF, which is Color.BLUE.
		int[] argb = { 255, 0, 0, 255 };
		for (int i = 0; i < 4; i++) {
			((SeekBar) controls.get(i)).setProgress(argb[i]);
		}
		controls.get(4).performClick(); // OK
		assertFalse(picker.isShowing());
		assertEquals(Color.BLUE, GlobalParameters.textColor);
		assertEquals(Color.BLUE, swatch(R.id.popupwindow_color_spinner));
		assertTrue(countPixels(transfer(main, "Blue"), Color.BLUE) > 20);
	}

	@Test
	public void backgroundColourFillsTheNextPicture() {
		commonColourDialog(R.id.popupwindow_bg_spinner);
		// The background dialog's default button shows white, the default background.
		assertEquals(Color.WHITE, background(R.id.simple_colorpicker_dlg_default_btn));
		chooseCell(6); // green
		dialogButton(R.id.simple_colorpicker_dlg_conform_btn).performClick();
		assertEquals(Color.GREEN, GlobalParameters.bgColor);
		assertEquals(Color.GREEN, swatch(R.id.popupwindow_bg_spinner));
		Bitmap picture = transfer(main, "On green");
		// The bottom-right pixel is background, so it must show the new fill.
		assertEquals(Color.GREEN, picture.getPixel(picture.getWidth() - 1, picture.getHeight() - 1));
	}

	@Test
	public void simpleColourPickerPreviewsCellsAndKeepsLabelsReadable() {
		commonColourDialog(R.id.popupwindow_color_spinner);
		Button confirm = dialogButton(R.id.simple_colorpicker_dlg_conform_btn);
		// the current colour, black, shows with white text on both buttons
		assertEquals(Color.BLACK, background(R.id.simple_colorpicker_dlg_conform_btn));
		assertEquals(Color.WHITE, confirm.getCurrentTextColor());
		assertEquals(Color.WHITE,
				dialogButton(R.id.simple_colorpicker_dlg_default_btn).getCurrentTextColor());
		chooseCell(4); // white
		assertEquals(Color.WHITE, background(R.id.simple_colorpicker_dlg_conform_btn));
		// On a white preview the confirm label turns black, and on black it turns back to white,
		// so the text stays readable.
		assertEquals(Color.BLACK, confirm.getCurrentTextColor());
		chooseCell(0); // black
		assertEquals(Color.WHITE, confirm.getCurrentTextColor());
		chooseCell(7); // blue, then default: black wins
		// Default closes the dialog and sets black, overriding the blue cell chosen just before.
		dialogButton(R.id.simple_colorpicker_dlg_default_btn).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(Color.BLACK, GlobalParameters.textColor);
	}

	private void pick(int spinnerId, int position, String expected) {
		// Opens the spinner button's list popup and checks that the item map at the position holds
		// the expected label under "item". It then clicks that item and expects the button to show
		// it and the list to close.
		Button spinner = view(spinnerId);
		spinner.performClick();
		PopupWindow list = latestPopup();
		AdapterView<?> items = list.getContentView().findViewById(R.id.font_list);
		assertEquals(expected, ((java.util.Map<?, ?>) items.getItemAtPosition(position)).get("item"));
		items.performItemClick(null, position, position);
		assertEquals(expected, spinner.getText());
		assertFalse(list.isShowing());
	}

	private void commonColourDialog(int spinnerId) {
		// The colour spinner opens a choice dialog whose item 1 is the custom picker. Item 0, the
		// common colour grid, is clicked.
		view(spinnerId).performClick();
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.choose_color_dialog_name),
				shadowOf(choice).getTitle());
		assertEquals(main.getString(R.string.custom_color), shadowOf(choice).getItems()[1]);
		shadowOf(choice).clickOnItem(0);
	}

	private static void chooseCell(int position) {
		// Acts on the latest dialog, so it must run while the colour grid dialog is the newest
		// one.
		AdapterView<?> grid = ShadowDialog.getLatestDialog()
				.findViewById(R.id.simple_colorpicker_dlg_gridview);
		grid.performItemClick(null, position, position);
	}

	private static Button dialogButton(int id) {
		return ShadowDialog.getLatestDialog().findViewById(id);
	}

	private static int background(int buttonId) {
		return ((ColorDrawable) dialogButton(buttonId).getBackground()).getColor();
	}

	/** The colour that a ColorSettingButton of the popup fills itself with. */
	private int swatch(int id) {
		View button = view(id);
		// The button is measured and laid out at 100 by 40 by hand, so its centre pixel (50, 20)
		// gives the fill colour.
		button.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
		button.layout(0, 0, 100, 40);
		Bitmap drawn = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
		button.draw(new Canvas(drawn));
		return drawn.getPixel(50, 20);
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T view(int id) {
		return (T) popup.getContentView().findViewById(id);
	}

	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private Typeface asset(String file) {
		// Loads the same asset files the popup offers, so their measured sizes can be compared.
		return Typeface.createFromAsset(main.getAssets(), file);
	}

	/** The SeekBars and Buttons under {@code view}, in order. */
	private static void collect(View view, List<View> controls) {
		// A SeekBar or Button is taken without searching inside it. Other groups are searched
		// depth first, so the order follows the layout.
		if (view instanceof SeekBar || view instanceof Button) {
			controls.add(view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), controls);
			}
		}
	}
}
