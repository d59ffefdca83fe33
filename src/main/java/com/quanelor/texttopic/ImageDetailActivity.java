package com.quanelor.texttopic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.format.Time;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageDetailActivity extends Activity {
    private Button mCloseBtn;
    private Button mPreviewBtn;
    private Button mSaveBtn;
    private Button mShareBtn;
    private ProgressDialog progressDlg;
    private Thread mSaveThread;
    private ImageView mIV;
    
    /**
     * Set only by SaveWork from the media store insert. While it is null, sharing runs a save
     * first.
     */
    private String mImageURL = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iamge_detail);
        
        mIV = (ImageView)findViewById(R.id.activity_image_detail_iv);
        mIV.setImageBitmap(GlobalParameters.bitmap);
        
        mCloseBtn = (Button)findViewById(R.id.activity_image_detail_close_btn);
        mCloseBtn.setOnClickListener(new CloseBtnOnClickListenerImpl());
        mPreviewBtn = (Button)findViewById(R.id.activity_image_detail_preview_btn);
        mPreviewBtn.setOnClickListener(new PreviewBtnOnClickListenerImpl());
        mSaveBtn = (Button)findViewById(R.id.activity_image_detail_save_btn);
        mSaveBtn.setOnClickListener(new SaveBtnOnClickListenerImpl());
        mShareBtn = (Button)findViewById(R.id.activity_image_detail_share_btn);
        mShareBtn.setOnClickListener(new ShareBtnOnClickListenerImpl());
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    	// A save still running reads the shared bitmap: it finishes first, and its dialog is
    	// closed while this screen's window is still there.
    	if(mSaveThread != null){
    		try {
    			mSaveThread.join();
    		} catch (InterruptedException e) {
    			e.printStackTrace();
    		}
    		progressDlg.dismiss();
    	}
    	// The shared bitmap is recycled here, unless the screen is recreated for a configuration
    	// change and shows it again. Any screen that reads it afterwards needs a new bitmap
    	// assigned first.
    	if(!isChangingConfigurations())
    		GlobalParameters.bitmap.recycle();
    }
    
    class CloseBtnOnClickListenerImpl implements OnClickListener {
        @Override
        public void onClick(View v) {
            ImageDetailActivity.this.finish();
        }
    }
    
    class PreviewBtnOnClickListenerImpl implements OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(ImageDetailActivity.this, ImagePreviewActivity.class);
            startActivity(intent);
        }
    }
    
    class SaveBtnOnClickListenerImpl implements OnClickListener {
        @Override
        public void onClick(View v) {
        	// Display a progress dialog when saving file
        	progressDlg = new ProgressDialog(ImageDetailActivity.this);
	        progressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        progressDlg.getWindow().setGravity(Gravity.CENTER);
	        progressDlg.getWindow().setLayout(100, 100);
	        // Kept up until the save is done, so Share is not pressed while it runs.
	        progressDlg.setCancelable(false);
	        progressDlg.show();
	        // The toast is shown on dismiss, and the worker thread dismisses only after SaveWork
	        // returns; it tells whether the media store took the image.
	        progressDlg.setOnDismissListener(new OnDismissListener(){

				@Override
				public void onDismiss(DialogInterface dialog) {
					Toast.makeText(ImageDetailActivity.this, mImageURL != null ? R.string.save_successfully_str : R.string.save_failed_str, Toast.LENGTH_SHORT).show();
				}
	        	
	        });

	        // Saving runs off the UI thread so the spinner can show while the image is compressed
	        // and inserted.
	        (mSaveThread = new Thread(){
	        	@Override
	        	public void run(){
	        		SaveWork();
	        		progressDlg.dismiss();
	        	}
	        }).start();
        }
    }
    
    /**
     * Compresses the shared bitmap at quality 100, decodes the bytes back into a new bitmap,
     * inserts that into the media store, and stores the current text style in default preferences.
     */
    private void SaveWork(){
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	String suffix;
    	// Save a bitmap object to stream
        if(GlobalParameters.fileFormat==1){
        	GlobalParameters.bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        	suffix = ".png";
        }
        else if(GlobalParameters.fileFormat==2){
        	GlobalParameters.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        	suffix = ".jpg";
        }
        else{
        	GlobalParameters.bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        	suffix = ".png";
        }
        
        // Bytes are copied out before closing the stream.
        byte[] imgeBytes = baos.toByteArray();
        try {
			baos.flush();
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
        
        // Get bitmap from bytes
        Bitmap newBitmap = BitmapFactory.decodeByteArray(imgeBytes, 0, imgeBytes.length);
        
        // Insert the bitmap to system image media and return the image url
        mImageURL = MediaStore.Images.Media.insertImage(getContentResolver(), newBitmap, "text2image"+ new Time().toString() + suffix, "yigutext2image");
        // Ask the media scanner to scan external storage so the system image media picks up the
        // new file (media-mounted is a broadcast only the system may send)
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        
        // Save the parameters all together
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        Editor editor = preferences.edit();
        // These key names must match wherever the saved style is read back.
        editor.putString("FONT", GlobalParameters.fontName);
        editor.putInt("SIZE", GlobalParameters.size);
        editor.putInt("COLOR", GlobalParameters.textColor);
        editor.putInt("BGCOLOR", GlobalParameters.bgColor);
        editor.commit();
    }
    
    class ShareBtnOnClickListenerImpl implements OnClickListener {
        @Override
        public void onClick(View v) {
        	if(mImageURL == null){
        		// Saves on the calling thread, with no progress dialog, so there is a URL to
        		// share.
        		SaveWork();
        		if(mImageURL == null){
        			Toast.makeText(ImageDetailActivity.this, R.string.save_failed_str, Toast.LENGTH_SHORT).show();
        			return;
        		}
        	}
            Intent shareIntent = new Intent(Intent.ACTION_SEND);  
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(mImageURL));  
            shareIntent.setType("image/*");  
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_btn_name)));  
        }
    }
}
