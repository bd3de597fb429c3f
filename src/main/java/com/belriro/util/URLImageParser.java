/*
 * Lets Html.fromHtml show remote images in a TextView. Each image tag gets an empty drawable at
 * once, and an AsyncTask loads the bitmap through Universal Image Loader off the main thread.
 * replaceImage then scales the bitmap, hands it to that drawable on the UI thread and re-sets the
 * text so the layout picks up the new size.
 */
package com.belriro.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class URLImageParser implements Html.ImageGetter {       
    private Context context;
    private TextView container;
  
    /***
     * Construct the URLImageParser which will execute AsyncTask and refresh the container
     * @param container
     * @param context
     */
    public URLImageParser(TextView container, Context context) {
        this.context = context;
        this.container = container;
    }

    @SuppressWarnings("deprecation")
	public Drawable getDrawable(final String url) {
    	// The placeholder draws nothing and keeps its initial empty bounds until replaceImage
    	// fills it.
    	final UrlBitmapDrawable d = new UrlBitmapDrawable(); 
        new ImageGetterAsyncTask(d).execute(url);        
        return d;
  }

    
    public class ImageGetterAsyncTask extends AsyncTask<String, Void, Bitmap>{ 
    	UrlBitmapDrawable urlDrawable; 
  
    	public ImageGetterAsyncTask(UrlBitmapDrawable d) {
    		this.urlDrawable = d;
    }
  
    @Override
    protected Bitmap doInBackground(String... params) {
    	String url = params[0];
    	// Blocks this background thread until the loader returns the bitmap, which is null if
    	// loading fails.
    	return ImageLoader.getInstance().loadImageSync(url);
    }               
  
    @Override    
    protected void onPostExecute(Bitmap bitmap) {
    	replaceImage(bitmap, urlDrawable);
    }
  }
  
    @SuppressWarnings("deprecation")
	public class UrlBitmapDrawable extends BitmapDrawable {
     
    	protected Bitmap bitmap;


    @Override
    public void draw(Canvas canvas) {
        if(bitmap != null) {
    	    canvas.drawBitmap(bitmap, 0, 0, getPaint());
        }
    }
  }

    /**
     * Scales the loaded bitmap to the container width and refreshes the text.
     * @param bitmap
     * @param urlDrawable
     */
    public void replaceImage(final Bitmap bitmap, final UrlBitmapDrawable urlDrawable) {
    	container.post(new Runnable() {
    	  @Override
          public void run() {
    		  // A failed load leaves the placeholder empty and the text untouched.
    		  if (bitmap != null) {
                  int padding = container.getPaddingLeft() + container.getPaddingRight();
                  int width = container.getWidth() - padding;
                  // Fits the image to the content width, but with caps. A 100 px image in 300 px
                  // gives 3, which is over 2, so it becomes 1.4 and the image is 140 px wide. A 20
                  // px image gives 15, over 10, so it becomes 4. Ratios of 2 or less, including
                  // shrinking, are used as is, and a width of 0 or less keeps 1.
                  float scaleRatio = (float)width / bitmap.getWidth();
                  if (width <= 0) {
                      scaleRatio = 1;
                  } else if (scaleRatio > 10) {
                      scaleRatio = 4;
                  } else if (scaleRatio > 2) {
                      scaleRatio = 1.4f;
                  }
                  Log.v(URLImageParser.class.getSimpleName(), String.valueOf(width) + "-" + String.valueOf(bitmap.getWidth()));
                    Matrix m = new Matrix();
                    m.postScale(scaleRatio, scaleRatio);
                    Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                    urlDrawable.bitmap = scaledBitmap;
    	            // Bounds must match the scaled size, since the text layout reserves space from
    	            // them.
    	            urlDrawable.setBounds(0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight());
                    container.invalidate();
                    // Re-setting the same text rebuilds the layout so the line grows to the new
                    // bounds.
                    container.setText(container.getText());
    		  }
    	   }
    	});
    }
}
