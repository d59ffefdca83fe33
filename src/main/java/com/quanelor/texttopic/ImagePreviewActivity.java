/*
 * Shows the shared bitmap in an image view, with a close button that finishes the screen.
 */
package com.quanelor.texttopic;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

public class ImagePreviewActivity extends Activity {
    private ImageView mIV;
    private Button mCloseBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iamge_preview);
        
        mIV = (ImageView)findViewById(R.id.activity_iamge_preview_iv);
        // GlobalParameters.bitmap must be set and not yet recycled when this starts;
        // ImageDetailActivity, which opens this screen, recycles it only when it is itself
        // destroyed.
        mIV.setImageBitmap(GlobalParameters.bitmap);
        
        mCloseBtn = (Button)findViewById(R.id.activity_image_preview_close_btn);
        mCloseBtn.setOnClickListener(new CloseBtnOnClickListenerImpl());
        
    }
    
    class CloseBtnOnClickListenerImpl implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Returns to the screen below it in the back stack.
            ImagePreviewActivity.this.finish();
        }
    }
}
