/*
 * Main screen of the app: the user types text, and the transfer button wraps it into rows and
 * draws them into an ARGB bitmap with the font, size and colours held in static GlobalParameters
 * fields. It then hands that bitmap over through GlobalParameters.bitmap and opens
 * ImageDetailActivity. A text-style popup edits those same GlobalParameters fields through two
 * dropdown popups and two colour dialogs, so the next render picks up the new settings. Other
 * buttons open settings, a repeating image browser, a share chooser, an about dialog, and speech
 * recognition whose first result is inserted at the cursor. The dropdowns depend on popupTop,
 * which is recorded when the style popup opens.
 */
package com.quanelor.texttopic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.margaritov.preference.colorpicker.ColorPickerDialog;

/**
 * 首页主界面类，
 * 首页主界面类，首页所有UI元素定义并显示，所做按钮事件处理也在这里
 *
 */
public class MainActivity extends Activity
{
	//--------常量定义---------
	private static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;
	
    // ---------首页主界面元素声明----
    private Button mTransferBtn;
    /**
     * Source of the text rendered into the image, and the place where voice input results are
     * inserted at the cursor.
     */
    private EditText mEditText;
    private Button mSettingsBtn;
    private Button mBrowseBtn;
	private Button mTextstyleBtn;
	private Button mShareBtn;
	private Button mAboutBtn;
	private Button mVoiceInputBtn;
	
	//-----popupwindow中元素声明---
	private Button mPopupwindowBackBtn;//popupwindow中返回按钮
	private Button mFontSpinner;//字体样式下拉框按钮
	private Button mSizeSpinner;//字体大小下拉框按钮
	private ColorSettingButton mColorBtn;//颜色设置按钮
	private ColorSettingButton mBgBtn;//背景设置按钮
	
	//-----字体样式菜单popupwindow UI元素定义----
	private List<Map<String,String>> mComboboxList;//下拉列表的数据源
	private PopupWindow comboboxListWindow;//下拉列表生成的PopupWindow
	private PopupWindow textstyleWindow;//包含所有字体样式按钮界面的popupwindow
	private int popupTop;//popupwindow顶部与Y坐标

    /**
     * Builds the screen: inflates the layout, requests an ad, looks up each button and wires its
     * listener, then scales sizes and margins in initUI, which needs the views to be found first.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        //加载广告栏
        AdView adView=(AdView)this.findViewById(R.id.main_adView);
        // Uses a default request with no targeting options set.
        AdRequest adRequest=new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        
        mTransferBtn = (Button) findViewById(R.id.activity_main_transfer_btn);
        mTransferBtn.setOnClickListener(new TransferBtnOnClickListenerImpl());
        mEditText = (EditText) findViewById(R.id.activity_main_edittext);
        mSettingsBtn = (Button) findViewById(R.id.activity_main_settings_btn);
        mSettingsBtn.setOnClickListener(new SettingsBtnOnClickListenerImpl());
        mBrowseBtn = (Button) findViewById(R.id.activity_main_browse_btn);
        mBrowseBtn.setOnClickListener(new BrowseBtnOnClickListenerImpl());
        mTextstyleBtn=(Button)findViewById(R.id.activity_main_textstyle_btn);
        mTextstyleBtn.setOnClickListener(new TextstyleBtnOnClickListenerImpl());
        mShareBtn=(Button)findViewById(R.id.activity_main_share_btn);
        mShareBtn.setOnClickListener(new ShareBtnOnClickListenerImpl());
        mAboutBtn=(Button)findViewById(R.id.activity_main_about_btn);
        mAboutBtn.setOnClickListener(new AboutBtnOnClickListenerImpl());
        mVoiceInputBtn=(Button)findViewById(R.id.activity_main_voiceinput_btn);
        mVoiceInputBtn.setOnClickListener(new VoiceInputBtnOnClickListenerImpl());
        
        // Must run after the findViewById calls, because initUI reads and rewrites each view's
        // existing layout params.
        initUI();
    }

    /**
	 * 初始化首页中的各个控件位置信息
	 */
	private void initUI() {
		// Sizes are scaled from a 320 by 480 reference screen using the global screen size. For
		// example, a 640-pixel-wide screen gives a left margin of (640 / 320.0) * 20 = 40 and a
		// transfer button width of 400. The results are truncated to int.
		int marginLeft=(int)((GlobalParameters.screenWidth / 320.0) * 20);
		int marginBottom=(int)((GlobalParameters.screenHeight / 480.0) * 20);
		// The casts assume these views sit in a LinearLayout or RelativeLayout as declared in the
		// layout file. A different parent type would throw ClassCastException.
		LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) mTransferBtn.getLayoutParams();
		params.width=(int)((GlobalParameters.screenWidth / 320.0) * 200);
		params.setMargins(0, 0, 0, marginBottom);//转换按钮底部20dp
		mTransferBtn.setLayoutParams(params);
		
		LinearLayout.LayoutParams params1=(LinearLayout.LayoutParams) mEditText.getLayoutParams();
		params1.setMargins(marginLeft, (int)((GlobalParameters.screenHeight / 480.0) * 10), marginLeft, marginBottom);//编辑文本框顶部10dp，左部20dp，底部20dp
		mEditText.setLayoutParams(params1);
		
		RelativeLayout.LayoutParams rParams=(RelativeLayout.LayoutParams) mTextstyleBtn.getLayoutParams();
		// The style button's width scales with screen width and its height with screen height, so
		// its shape follows the screen's aspect ratio.
		rParams.width=(int)((GlobalParameters.screenWidth / 320.0) * 60);
		rParams.height=(int)((GlobalParameters.screenHeight / 480.0) * 40);
		mTextstyleBtn.setLayoutParams(rParams);
		
		RelativeLayout.LayoutParams rParams1=(RelativeLayout.LayoutParams) mShareBtn.getLayoutParams();
		// Share, about and voice buttons take both width and height from screen height, so they
		// stay square: on a 960-pixel-high screen each is (960 / 480.0) * 40 = 80 by 80.
		rParams1.width=(int)((GlobalParameters.screenHeight / 480.0) * 40);
		rParams1.height=(int)((GlobalParameters.screenHeight / 480.0) * 40);
		mShareBtn.setLayoutParams(rParams1);
		
		RelativeLayout.LayoutParams rParams2=(RelativeLayout.LayoutParams) mAboutBtn.getLayoutParams();
		rParams2.width=(int)((GlobalParameters.screenHeight / 480.0) * 40);
		rParams2.height=(int)((GlobalParameters.screenHeight / 480.0) * 40);
		mAboutBtn.setLayoutParams(rParams2);
		
		RelativeLayout.LayoutParams rParams3=(RelativeLayout.LayoutParams) mVoiceInputBtn.getLayoutParams();
		rParams3.width=(int)((GlobalParameters.screenHeight / 480.0) * 40);
		rParams3.height=(int)((GlobalParameters.screenHeight / 480.0) * 40);
		mVoiceInputBtn.setLayoutParams(rParams3);
	}

	/**
	 * Handles three result flows. Request 0 is the image picker and request 1 is the viewer it
	 * launches. VOICE_RECOGNITION_REQUEST_CODE is the speech recognizer, whose first result is
	 * inserted into the edit text.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request 0 is the image picker from the browse button; super is called only on cancel.
        if (requestCode == 0 && resultCode == RESULT_CANCELED)
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
        
        if (requestCode == 0 && resultCode == RESULT_OK)
        {
            // The picker's returned intent carries the chosen content, so it is reused as a view
            // intent rather than building a new one.
            data.setAction(Intent.ACTION_VIEW);
            startActivityForResult(data, 1);
        }

        // Whatever result the viewer returns, the picker is reopened. The browse flow therefore
        // cycles picker, viewer, picker until the user cancels the picker.
        if (requestCode == 1)
        {
            Intent album = new Intent(Intent.ACTION_GET_CONTENT);
            album.setType("image/*");
            startActivityForResult(album, 0);
        }
        
        if(requestCode==VOICE_RECOGNITION_REQUEST_CODE)
        {
        	ArrayList<String> results_text=null;
        	
        	try
        	{
	        	// Reading the extras throws if data is null, as it can be when recognition is
	        	// cancelled. The catch then ends the method without changing the text.
	        	results_text=data.getStringArrayListExtra(
	        			RecognizerIntent.EXTRA_RESULTS);
        	}
        	catch(Exception e)
        	{
        		return;
        	}
        	
        	if(results_text!=null && results_text.size()>0)
        	{
	        	// Inserts at the current cursor start, so the spoken text lands where the user was
	        	// editing rather than replacing the field.
	        	int index=this.mEditText.getSelectionStart();
	        	Editable editableText=this.mEditText.getText();
	        	editableText.insert(index,results_text.get(0));
        	}
        }
    }
    
    /**
	 * 点击返回键的事件处理程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press is consumed and replaced by a confirmation dialog. Every other key keeps
		// the default handling.
		boolean retValue=false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		
			new AlertDialog.Builder(this).setTitle(R.string.prompt).setMessage(
					R.string.quit_desc).setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).setPositiveButton(R.string.ok_btn,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// Only the positive button closes the activity. The negative button's
							// empty listener just lets the dialog dismiss.
							finish(); // 关闭activity
						}
					}).show();
			
			// Returning true marks the back key as handled, so the framework does not also close
			// the activity.
			retValue=true;
		} 
		else
		{
			retValue=super.onKeyDown(keyCode, event);
		}
		
		return retValue;
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// Terminates the whole process after the activity is destroyed, which also discards every
		// static value held in GlobalParameters.
		System.exit(0);
	}
	
	/**
	 * 编辑文本框按钮的事件处理，生成图片
	 * 
	 *
	 */
	class TransferBtnOnClickListenerImpl implements View.OnClickListener
	{
		/**
		 * Renders the edit text into a bitmap in three stages. It builds a Paint from
		 * GlobalParameters, splits the text into TextRowInfo rows, then sizes the bitmap from the
		 * rows and draws them one by one.
		 */
		@Override
		public void onClick(View v)
		{
			//如果editText中的输入字数为空，则给出警告
			if (mEditText.getText().toString().trim().equals(""))
			{
				// Text made only of whitespace or newlines is rejected here, so the splitter below
				// always meets at least one visible character and produces at least one row.
				Toast.makeText(MainActivity.this, R.string.transfer_warning,
						Toast.LENGTH_SHORT).show();
				return;
			}
			
			//创建画笔，并设置基本参数
			Paint paint = new Paint();
			// The global size is applied as the paint's text size in pixels, and the global text
			// colour is used for every row.
			paint.setTextSize(GlobalParameters.size);
			paint.setColor(GlobalParameters.textColor);
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);//抗锯齿
			paint.setAntiAlias(true);
			paint.setSubpixelText(true);
			
			// A font name matching none of these branches leaves the Paint's default typeface. The
			// last three names load a font file from assets on every click.
			if (GlobalParameters.fontName.equals("normal"))
			{
				paint.setTypeface(Typeface.DEFAULT);
			} 
			else if (GlobalParameters.fontName.equals("sans"))
			{
				paint.setTypeface(Typeface.SANS_SERIF);
			} 
			else if (GlobalParameters.fontName.equals("serif"))
			{
				paint.setTypeface(Typeface.SERIF);
			} 
			else if (GlobalParameters.fontName.equals("monospace"))
			{
				paint.setTypeface(Typeface.MONOSPACE);
			} 
			else if (GlobalParameters.fontName.equals("bauserif"))
			{
				paint.setTypeface(Typeface.createFromAsset(getAssets(),"bauserif.ttf"));
			} 
			else if (GlobalParameters.fontName.equals("chomp"))
			{
				paint.setTypeface(Typeface.createFromAsset(getAssets(),"chomp.ttf"));
			} 
			else if (GlobalParameters.fontName.equals("marmellata"))
			{
				paint.setTypeface(Typeface.createFromAsset(getAssets(),"marmellata.ttf"));
			}
			
			//获取文字基线以下的高度
			int yOffset = (int) paint.descent();
			
			//将文本分到每一行后的记录对象
			ArrayList<TextRowInfo> rowList=new ArrayList<TextRowInfo>();

			//各种记录变量初始化
			String message = mEditText.getText().toString();
			
			// totalRemainWords always equals message.length() - textPos. Every branch below moves
			// both by the same amount, and the final-row branch sets it to zero once textPos would
			// reach the end.
			int totalRemainWords = message.length();
			
			// imageWidth becomes the widest row's bound width. imageHeight becomes the sum of all
			// row bound heights, before spacing and descents are added.
			int textPos = 0;
			int imageWidth = 0;
			int imageHeight = 0;

			//二次分行
			while (totalRemainWords > 0)
			{
				// Each pass either emits one row or skips one newline. nextBreak is the index of
				// the next '\n' at or after textPos, or -1 if there is none.
				int nextBreak = message.indexOf('\n', textPos);
				// Each row gets its own Rect from getTextBounds, and that tight bound is stored in
				// the row and reused later for drawing height.
				Rect rect = new Rect();

				// With more text left than one row holds, a row is cut at wordsPerLine characters
				// unless a newline comes sooner.
				if (totalRemainWords > GlobalParameters.wordsPerLine)
				{
					// This tests whether no newline falls within the next wordsPerLine characters.
					// For example, with wordsPerLine 10 and the next newline 12 characters ahead,
					// a full 10-character row is emitted. With it 4 characters ahead, the text is
					// split at the newline instead.
					if ((nextBreak - textPos) >= GlobalParameters.wordsPerLine
							|| nextBreak < 0)
					{
						paint.getTextBounds(message, textPos, textPos
								+ GlobalParameters.wordsPerLine, rect);
						
						TextRowInfo rowInfo=new TextRowInfo(rect,
								GlobalParameters.wordsPerLine,textPos);
						
						rowList.add(rowInfo);
						
						// A full-width row does not consume a following newline. That newline is
						// handled on a later pass by the previous-character check.
						totalRemainWords -= GlobalParameters.wordsPerLine;
						textPos += GlobalParameters.wordsPerLine;
					} 
					else
					{
						// The text at textPos starts with a newline. If the previous character is
						// not a newline, the row before was cut at full width and already ended
						// there, so this newline is skipped without a row. Example with
						// wordsPerLine 3 and "abc\nd": row "abc", then the newline at 3 follows
						// 'c' and is dropped, then row "d". Breaks before any row (leading breaks)
						// have no previous row either and are dropped the same way.
						if(nextBreak==textPos)
						{
							// When rowList is empty there is no character before textPos to read,
							// so sign stays empty and the newline is skipped. This also keeps the
							// index textPos - 1 from going negative.
							String sign = rowList.isEmpty() ? "" : message.substring(textPos - 1, textPos);
							if (!sign.equals("\n"))
							{
								totalRemainWords--;
								textPos++;
								
								continue;
							}
							
							//连续换行时插入一个空行，高度与上一行相同
							rect.left = 0;
							// An empty row has zero width but the previous row's height, so a
							// blank line is as tall as the row above it. rowList is non-empty here
							// because the empty case already continued.
							rect.right = 0;
							rect.bottom = rowList.get(rowList.size() - 1)
									.getRect().height();
							rect.top = 0;
							
							// The one-character row covers the newline itself. The drawing loop
							// recognises that text and skips drawing it while still advancing the
							// height.
							TextRowInfo rowInfo=new TextRowInfo(rect,1,textPos);
							
							rowList.add(rowInfo);

							totalRemainWords--;
							textPos++;
						}
						else
						{
							// The row ends just before the newline. The newline is counted as
							// consumed, so "ab\ncd" gives rows "ab" and "cd" with textPos jumping
							// from 0 to 3.
							paint.getTextBounds(message, textPos, nextBreak, rect);
							
							TextRowInfo rowInfo=new TextRowInfo(rect,
									nextBreak - textPos,textPos);
							
							rowList.add(rowInfo);

							totalRemainWords -= nextBreak - textPos + 1;
							textPos = nextBreak + 1;
						}
					}
					
					// Reached only when a row was added, because every skip path continues before
					// this point.
					imageWidth = Math.max(imageWidth, rect.width());
					imageHeight += rect.height();
				} 
				else
				{
					// Here the rest fits in one row. Without a newline it becomes the last row.
					// Otherwise the same newline rules as above apply.
					if (nextBreak < 0)
					{
						paint.getTextBounds(message, textPos, message.length(),rect);
						
						TextRowInfo rowInfo=new TextRowInfo(rect,
								message.length() - textPos,textPos);
						
						rowList.add(rowInfo);

						// Ends the loop directly, since the row runs to the end of the message.
						totalRemainWords = 0;
					} 
					else
					{
						// Same rules as the longer-text branch. A newline following a non-newline
						// is dropped, and a second newline in a row adds an empty row matching the
						// previous row's height.
						if(nextBreak==textPos)
						{
							String sign = rowList.isEmpty() ? "" : message.substring(textPos - 1, textPos);
							if (!sign.equals("\n"))
							{
								totalRemainWords--;
								textPos++;
								
								continue;
							}
							
							//连续换行时插入一个空行，高度与上一行相同
							rect.left = 0;
							rect.right = 0;
							rect.bottom = rowList.get(rowList.size() - 1)
									.getRect().height();
							rect.top = 0;
							
							TextRowInfo rowInfo=new TextRowInfo(rect,1,textPos);
							
							rowList.add(rowInfo);

							totalRemainWords--;
							textPos++;
						}
						else
						{
							paint.getTextBounds(message, textPos, nextBreak, rect);
							
							TextRowInfo rowInfo=new TextRowInfo(rect,
									nextBreak - textPos,textPos);
							
							rowList.add(rowInfo);

							totalRemainWords -= nextBreak - textPos + 1;
							textPos = nextBreak + 1;
						}
					}

					// Keeps the same width and height accumulation as the other branch, so the
					// bitmap fits every row whichever branch produced it.
					imageWidth = Math.max(imageWidth, rect.width());
					imageHeight += rect.height();
				}
			}
			
			//创建位图
			Bitmap image = Bitmap.createBitmap(imageWidth,
					imageHeight+(rowList.size()-1)*GlobalParameters.rowSpace+rowList.size()*yOffset,
					Bitmap.Config.ARGB_8888);
			
			// The bitmap height above is the row heights plus rowSpace between rows plus one
			// descent per row. For example, two rows 20 high with rowSpace 5 and descent 4 give 40
			// + 5 + 8 = 53.
			Canvas canvas = new Canvas(image);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));// 抗锯齿及位图过滤
			canvas.drawColor(GlobalParameters.bgColor);

			// heightAdd is the baseline of the current row: each row's bound height is added
			// first, then rowSpace plus descent after it is drawn. With the numbers above,
			// baselines fall at 20 and 49, and 49 plus the descent 4 reaches the bitmap's bottom
			// at 53.
			int heightAdd=0;

			//在图片上根据分行情况依次绘制文本
			for (int k = 0; k < rowList.size(); k++)
			{
				heightAdd+=rowList.get(k).getRect().height();
				// Empty rows made for consecutive newlines have "\n" as their text. They are not
				// drawn, but they still take up their height and spacing.
				if (message.substring(rowList.get(k).getStart(),
						rowList.get(k).getStart() + rowList.get(k).getWords())
						.equals("\n"))
				{
					heightAdd+=GlobalParameters.rowSpace+yOffset;
					continue;
				}
				
				// Every row is drawn from x 0 at its baseline with the same paint, so alignment is
				// always left.
				canvas.drawText(message.substring(rowList.get(k).getStart(),
						rowList.get(k).getStart() + rowList.get(k).getWords()),
						0, heightAdd , paint);

				heightAdd+=GlobalParameters.rowSpace+yOffset;
			}

			canvas.save( Canvas.ALL_SAVE_FLAG );
			canvas.restore();
			
			// The image is passed to the detail screen through this static field rather than
			// through the intent.
			GlobalParameters.bitmap=image;
			
			//跳转到图片详细页面
			Intent intent = new Intent();
			intent.setClass(MainActivity.this, ImageDetailActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * 设置按钮事件处理
	 */
	class SettingsBtnOnClickListenerImpl implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			//跳转到设置Activity
			Intent intent=new Intent();
			// Settings screen; the code shown does not read any result back from it.
			intent.setClass(MainActivity.this, SettingActivity.class);
			MainActivity.this.startActivity(intent);
		}
	}
	
	/**
	 * 浏览图片按钮事件处理
	 *
	 */
	class BrowseBtnOnClickListenerImpl implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			//产生一个文件选择器，用来选择事先保存好的图片
			Intent album = new Intent(Intent.ACTION_GET_CONTENT);
            album.setType("image/*");
            // Request code 0 starts the picker and viewer cycle handled in onActivityResult.
            startActivityForResult(album, 0);
		}
	}
	
	/**
	 * 文字样式设置按钮事件处理
	 * 
	 *
	 */
	class TextstyleBtnOnClickListenerImpl implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			//产生一个包含设置菜单的PopupWindow
			int[] position = new int[2];
			// The button's y position in the window is saved as popupTop before the popup opens.
			// The font and size dropdowns add it to positions measured inside this popup.
			mTextstyleBtn.getLocationInWindow(position);
			popupTop=position[1];
			LayoutInflater layoutInflater = (LayoutInflater) MainActivity.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popupViewText = layoutInflater.inflate(
					R.layout.textstyle_popupwindow, null);
			
			//获得返回按钮并设置按钮事件处理，即点击按钮后消失
			mPopupwindowBackBtn = (Button) popupViewText
					.findViewById(R.id.popupwindow_btn_back);
			mPopupwindowBackBtn.setOnClickListener(new PopupwindowBackBtnOnClickListenerImpl());

			//获取字体按钮并设置按钮事件处理
			//先设置当前选择的字体样式与全局变量中样式的一致
			mFontSpinner = (Button) popupViewText
					.findViewById(R.id.popupwindow_font_spinner);
			mFontSpinner
					.setOnClickListener(new PopupFontBtnOnClickListenerImpl());
			// The dropdown buttons show the current global font and size, so the popup reflects
			// the settings the next render will use.
			mFontSpinner.setText(GlobalParameters.fontName);

			//获取大小按钮并设置按钮事件处理
			//先设置当前选择的字体大小与全局变量中字体大小的一致
			mSizeSpinner = (Button) popupViewText
					.findViewById(R.id.popupwindow_size_spinner);
			mSizeSpinner
					.setOnClickListener(new PopupSizeBtnOnClickListenerImpl());
			mSizeSpinner.setText(String.valueOf(GlobalParameters.size));
			
			//获取字体颜色按钮并设置按钮事件处理
			mColorBtn=(ColorSettingButton) popupViewText
					.findViewById(R.id.popupwindow_color_spinner);
			mColorBtn.setOnClickListener(new ColorBtnOnClickListenerImpl());
			// The colour swatches start filled with the current global text and background
			// colours.
			mColorBtn.setFillPaint(GlobalParameters.textColor);
			//获取背景颜色按钮并设置按钮事件处理
			mBgBtn=(ColorSettingButton) popupViewText
					.findViewById(R.id.popupwindow_bg_spinner);
			mBgBtn.setOnClickListener(new BgBtnOnClickListenerImpl());
			mBgBtn.setFillPaint(GlobalParameters.bgColor);
			
			// A new popup and new button listeners are created on each click, and textstyleWindow
			// always refers to the latest one so the back button can dismiss it.
			textstyleWindow = new PopupWindow(popupViewText,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);// 创建一个PopupWindow
			// 参数为1.弹出的View，2.宽，3.高
			textstyleWindow.setFocusable(true);// 取得焦点
			//注意  要是点击外部空白处弹框消息  必须给弹框设置一个背景色  不然是不起作用的
			textstyleWindow.setBackgroundDrawable(new BitmapDrawable());
			//设置动画，淡入
			textstyleWindow.setAnimationStyle(R.style.popupwindow_animation);
			
			// Shown at the left edge, with its top at the style button's y position in the window.
			textstyleWindow.showAtLocation(
					v, 
					Gravity.NO_GRAVITY, 0, position[1]);// 设置layout在PopupWindow中显示的位置
		}
	}
	

	/**
	 * 字体样式设置，点击返回按钮，设置窗口消失事件处理
	 * 
	 *
	 */
	class PopupwindowBackBtnOnClickListenerImpl implements
			View.OnClickListener {

		@Override
		public void onClick(View v)
		{
			// Dismisses whichever style popup was created last.
			textstyleWindow.dismiss();
		}
	}
	
	/**
	 * 字体样式设置，字体下拉菜单点击事件处理
	 * 
	 *
	 */
	class PopupFontBtnOnClickListenerImpl implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			
			int[] position = new int[2];
			// v is inside the style popup, so this position is measured within the popup's window.
			// popupTop is added below to place the list in the activity window.
			v.getLocationInWindow(position);
			// 定义下拉列表
			LayoutInflater layoutInflater = (LayoutInflater)
					getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popupViewText = layoutInflater.inflate(
					R.layout.combobox_list, null);
			// 设置列表数据
			ListView lv = (ListView) popupViewText.findViewById(R.id.font_list);
			// mComboboxList is shared with the size dropdown and rebuilt on each click. The item
			// click handler reads it by row index, so it must still hold this list's entries when
			// a row is tapped.
			mComboboxList = new ArrayList<Map<String, String>>();
			Map<String, String> map = new HashMap<String, String>();
			map.put("item", "normal");
			mComboboxList.add(map);

			map = new HashMap<String, String>();
			map.put("item", "sans");
			mComboboxList.add(map);

			map = new HashMap<String, String>();
			map.put("item", "serif");
			mComboboxList.add(map);

			map = new HashMap<String, String>();
			map.put("item", "monospace");
			mComboboxList.add(map);
			
			map = new HashMap<String, String>();
			map.put("item", "bauserif");
			mComboboxList.add(map);
			
			map = new HashMap<String, String>();
			map.put("item", "chomp");
			mComboboxList.add(map);
			
			map = new HashMap<String, String>();
			map.put("item", "marmellata");
			mComboboxList.add(map);
			
			SimpleAdapter listAdapter = new SimpleAdapter(
					MainActivity.this, mComboboxList,
					R.layout.popup_list_item,
					new String[]{ "item" },
					new int[]{ R.id.popup_list_item_tv });
			lv.setAdapter(listAdapter);// 设置ListView显示的数据源
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int row,
						long id) {
					// Each map holds its label under the key "item", the same key the adapter
					// binds to the list item text view.
					String str = mComboboxList.get(row).get("item");
					mFontSpinner.setText(str);

					// Writing the name here is what changes the typeface chosen on the next
					// transfer. The names match the branches in the transfer handler.
					GlobalParameters.fontName = str;// 将目前选择的字体样式存储下来
					
					comboboxListWindow.dismiss();
				}
			});// 设置ListView的OnItemClick事件处理程序

			// The list is as wide as the dropdown button. comboboxListWindow is shared with the
			// size dropdown so the item handler can dismiss whichever list is open.
			comboboxListWindow = new PopupWindow(popupViewText, v.getWidth(),
					ViewGroup.LayoutParams.WRAP_CONTENT);// 创建一个PopupWindow
			// 参数为1.弹出的View，2.宽，3.高
			comboboxListWindow.setFocusable(true);// 取得焦点
			//注意  要是点击外部空白处弹框消息  必须给弹框设置一个背景色  不然是不起作用的
			comboboxListWindow.setBackgroundDrawable(new BitmapDrawable());
			// Placed directly under the button: the button's y in the popup, plus the popup's top
			// in the window, plus the button's height.
			comboboxListWindow.showAtLocation(getWindow().getDecorView(),
					Gravity.NO_GRAVITY, position[0], position[1]+popupTop
							+ v.getHeight());// 设置layout在PopupWindow中显示的位置
		}
	}
	
	/**
	 * 字体样式设置，字体大小下拉菜单点击事件处理
	 * 
	 *
	 */
	class PopupSizeBtnOnClickListenerImpl implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			
			
			int[] position= new int[2];
			v.getLocationInWindow(position);
			// 定义下拉列表
			LayoutInflater layoutInflater = (LayoutInflater)
					getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popupViewText = layoutInflater.inflate(
					R.layout.combobox_list, null);
			// 设置列表数据
			ListView lv = (ListView) popupViewText.findViewById(R.id.font_list);
			// Sizes are stored as strings for the adapter. All are plain integers, so the parseInt
			// in the click handler cannot fail for these entries.
			mComboboxList = new ArrayList<Map<String, String>>();
			Map<String, String> map = new HashMap<String, String>();
			map.put("item", "8");
			mComboboxList.add(map);

			map = new HashMap<String, String>();
			map.put("item", "9");
			mComboboxList.add(map);

			map = new HashMap<String, String>();
			map.put("item", "10");
			mComboboxList.add(map);

			map = new HashMap<String, String>();
			map.put("item", "11");
			mComboboxList.add(map);

			map = new HashMap<String, String>();
			map.put("item", "12");
			mComboboxList.add(map);

			map = new HashMap<String, String>();
			map.put("item", "14");
			mComboboxList.add(map);

			map = new HashMap<String, String>();
			map.put("item", "16");
			mComboboxList.add(map);

			map = new HashMap<String, String>();
			map.put("item", "18");
			mComboboxList.add(map);

			map = new HashMap<String, String>();
			map.put("item", "20");
			mComboboxList.add(map);
			
			map = new HashMap<String, String>();
			map.put("item", "22");
			mComboboxList.add(map);
			
			map = new HashMap<String, String>();
			map.put("item", "24");
			mComboboxList.add(map);
			
			map = new HashMap<String, String>();
			map.put("item", "26");
			mComboboxList.add(map);
			
			map = new HashMap<String, String>();
			map.put("item", "28");
			mComboboxList.add(map);
			
			map = new HashMap<String, String>();
			map.put("item", "36");
			mComboboxList.add(map);
			
			map = new HashMap<String, String>();
			map.put("item", "48");
			mComboboxList.add(map);
			
			map = new HashMap<String, String>();
			map.put("item", "72");
			mComboboxList.add(map);

			SimpleAdapter listAdapter = new SimpleAdapter(
					MainActivity.this, mComboboxList,
					R.layout.popup_list_item,
					new String[]{ "item"},
					new int[]{ R.id.popup_list_item_tv });
			lv.setAdapter(listAdapter);// 设置ListView显示的数据源
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int row,
						long id) {
					String str = mComboboxList.get(row).get("item");
					mSizeSpinner.setText(str);
					// The new size becomes the paint text size on the next transfer.
					GlobalParameters.size = Integer.parseInt(str);// 将目前选择的字体大小存储下来
					
					comboboxListWindow.dismiss();
				}
			});// 设置ListView的OnItemClick事件处理程序

			comboboxListWindow = new PopupWindow(popupViewText, v.getWidth(),
					ViewGroup.LayoutParams.WRAP_CONTENT);// 创建一个PopupWindow
			// 参数为1.弹出的View，2.宽，3.高
			comboboxListWindow.setFocusable(true);// 取得焦点
			//注意  要是点击外部空白处弹框消息  必须给弹框设置一个背景色  不然是不起作用的
			comboboxListWindow.setBackgroundDrawable(new BitmapDrawable());
			// Same placement rule as the font list: directly under the size button in
			// activity-window coordinates.
			comboboxListWindow.showAtLocation(getWindow().getDecorView(),
					Gravity.NO_GRAVITY, position[0], position[1]+popupTop+v.getHeight());// 设置layout在PopupWindow中显示的位置
		}
	}
	
	/**
	 * 关于按钮事件处理
	 */
	class AboutBtnOnClickListenerImpl implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			// A new dialog is built on each click.
			AboutDialog aboutDialog=new AboutDialog(MainActivity.this);
			aboutDialog.show();
		}
		
	}

	/**
	 * 分享按钮点击事件处理
	 * 
	 * 跳转到分享页面
	 */
	class ShareBtnOnClickListenerImpl implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// Shares only a fixed subject and text from resources, not the generated image.
			Intent sharingIntent=new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.share_subject));
            sharingIntent.putExtra(Intent.EXTRA_TEXT,getString(R.string.share_content));
            sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The chooser lets the user pick the target app each time.
            startActivity(Intent.createChooser(sharingIntent,getString(R.string.share_btn_name)));
		}
	}
	

	/**
	 * 颜色设置按钮的单击事件处理器
	 * 点击当打开dialog,dialog上显示两个按钮，分别为“默认颜色”和“自定义颜色”
	 * 当点击相应的按钮时打开相应的颜色选择窗口
	 * 点击之后颜色将改变
	 */
	class ColorBtnOnClickListenerImpl implements View.OnClickListener
	{

		/**
		 * Offers two choices. Either path writes the picked colour to both the swatch and
		 * GlobalParameters.textColor, which the transfer handler uses as the paint colour.
		 */
		@Override
		public void onClick(View v)
		{
			//弹出颜色选择Dialog
			AlertDialog.Builder builder=new AlertDialog.Builder(MainActivity.this);
			
			builder.setTitle(R.string.choose_color_dialog_name)
			.setItems(new String[]{getResources().getString(R.string.common_color),
					getResources().getString(R.string.custom_color)}, 
					new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// Item 0 opens the common colours, anything else opens the full picker
							// with an alpha slider.
							if(which==0)
							{
								// Receives Color.BLACK and the current text colour; its callback
								// updates the swatch and the global colour.
								SimpleColorPickerDialog simpleColorPickerDlg=new SimpleColorPickerDialog(MainActivity.this,
										Color.BLACK, GlobalParameters.textColor,
										new SimpleColorPickerDialog.OnBtnBgChangedListener()
								{
									public void colorChanged(int color)
									{	
								    	// invalidate redraws the swatch so the new fill shows at
								    	// once.
								    	mColorBtn.setFillPaint(color);
								    	mColorBtn.invalidate();
								    	
								    	GlobalParameters.textColor=color;
									}
								});
								
								simpleColorPickerDlg.show();
							}
							else
							{
								// Opens at the current text colour. With the alpha slider shown,
								// the picked colour can be translucent.
								ColorPickerDialog dlg=new ColorPickerDialog(MainActivity.this, 
										GlobalParameters.textColor);
		
								dlg.setTitle(R.string.choose_color_dialog_name);
								//显示alpha slider
								dlg.setAlphaSliderVisible(true);
								
								//颜色改变事件处理
								dlg.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() 
								{
									@Override
									public void onColorChanged(int color)
									{
										mColorBtn.setFillPaint(color);
								    	mColorBtn.invalidate();
								    	
								    	GlobalParameters.textColor=color;	
									}
								});
								
								dlg.show();
							}
						}
					}
			).show();
		}
	}

	/**
	 * Background counterpart of the text colour handler: both paths write to
	 * GlobalParameters.bgColor, which fills the whole bitmap before the text is drawn.
	 */
	class BgBtnOnClickListenerImpl implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			//弹出颜色选择Dialog
			AlertDialog.Builder builder=new AlertDialog.Builder(MainActivity.this);
			
			builder.setTitle(R.string.choose_color_dialog_name)
			.setItems(new String[]{getResources().getString(R.string.common_color),
					getResources().getString(R.string.custom_color)}, 
					new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							if(which==0)
							{
								// Receives Color.WHITE and the current background colour.
								SimpleColorPickerDialog simpleColorPickerDlg=new SimpleColorPickerDialog(MainActivity.this,
										Color.WHITE, GlobalParameters.bgColor,
										new SimpleColorPickerDialog.OnBtnBgChangedListener()
								{
									public void colorChanged(int color)
									{	
								    	mBgBtn.setFillPaint(color);
								    	mBgBtn.invalidate();
								    	
								    	GlobalParameters.bgColor=color;
									}
								});
								
								simpleColorPickerDlg.show();
							}
							else
							{
								ColorPickerDialog dlg=new ColorPickerDialog(MainActivity.this, 
										GlobalParameters.bgColor);
		
								dlg.setTitle(R.string.choose_color_dialog_name);
								// A translucent background colour leaves the bitmap's pixels
								// partly transparent, since ARGB_8888 keeps the alpha value.
								dlg.setAlphaSliderVisible(true);
								
								dlg.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() 
								{
									@Override
									public void onColorChanged(int color)
									{
										mBgBtn.setFillPaint(color);
								    	mBgBtn.invalidate();
								    	
								    	GlobalParameters.bgColor=color;	
									}
								});
								
								dlg.show();
							}
						}
					}
			).show();
		}
	}
	
	/**
	 * Starts speech recognition for free-form text. The result comes back to onActivityResult
	 * under VOICE_RECOGNITION_REQUEST_CODE.
	 */
	class VoiceInputBtnOnClickListenerImpl implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			//取得当前app的PackageManager
			PackageManager pm=getPackageManager();
			
			//搜索用来进行语音识别的应用
			List<ResolveInfo> activities=pm.queryIntentActivities(
					new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
			
			// If no installed activity handles the recognize-speech intent, a toast is shown
			// instead of trying to launch.
			if(activities.size()==0)
			{
				Toast.makeText(MainActivity.this, 
						R.string.no_have_voice_search,
						Toast.LENGTH_SHORT).show();
			}
			else
			{
				try
				{
					Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
					intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, 
							RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
					// The catch covers a launch failure even after the query found a handler,
					// showing a toast instead of letting the exception escape the click.
					startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
				}
				catch(Exception e)
				{
					Toast.makeText(MainActivity.this, 
							R.string.can_not_do_voice_recognition,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
		
	}
}
