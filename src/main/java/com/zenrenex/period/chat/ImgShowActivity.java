/*
 * Shows one image file from the app's cache directory, named by the "img" intent extra, decoded at
 * a reduced size so its width roughly fits the screen. A close button gets an
 * ImageShowCloseListener. If the extra is missing or decoding returns null, the activity finishes
 * and shows a load-failure toast.
 */
package com.zenrenex.period.chat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.StringIds;
import com.zenrenex.period.ViewIds;

public class ImgShowActivity extends Activity{
	private Button closeButton = null;
	private ImageView imageView = null;
	Bitmap bitmap = null;
	@Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.imgShow);  
        String imageFile = this.getIntent().getStringExtra("img");  
          
        if(imageFile!=null){  
    		DisplayMetrics dm = new DisplayMetrics();//用于获取屏幕的高宽
    		getWindowManager().getDefaultDisplay().getMetrics(dm);		
    		BitmapFactory.Options opts = new BitmapFactory.Options();
    		// Two-pass decode: this first pass fills only outWidth and outHeight without
    		// allocating pixels.
    		opts.inJustDecodeBounds = true;
    		BitmapFactory.decodeFile(getApplication().getCacheDir().getAbsolutePath() + "/" + imageFile, opts);		
    		// Integer division, e.g. a 2400 px wide image on a 1080 px screen gives 2, halving
    		// both dimensions; an image narrower than the screen gives 0, which BitmapFactory
    		// treats as 1.
    		opts.inSampleSize = (opts.outWidth) / (dm.widthPixels);
    		opts.inJustDecodeBounds = false;				
    		bitmap = BitmapFactory.decodeFile(getApplication().getCacheDir().getAbsolutePath() + "/" + imageFile, opts);		
            if(bitmap==null){  
                this.finish();  
                Toast.makeText(this, StringIds.imageLoadFailed, Toast.LENGTH_SHORT).show();  
            }  
        }else{  
            this.finish();  
            Toast.makeText(this, StringIds.imageLoadFailed, Toast.LENGTH_SHORT).show();  
        }  
        // finish() does not leave onCreate, so this view setup still runs on the failure paths,
        // with bitmap possibly null.
        imageView = (ImageView)this.findViewById(ViewIds.imageView);  
        
        imageView.setImageBitmap(bitmap);  
        closeButton = (Button)this.findViewById(ViewIds.closeButton);  
        closeButton.setOnClickListener(new ImageShowCloseListener(this));  
    }  
}
