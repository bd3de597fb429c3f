// Stand-in for HtmlText (me.wcy.htmltext): the app's image loader for <img> tags.
package me.wcy.htmltext;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface HtmlImageLoader {

    interface Callback {
        void onLoadComplete(Bitmap bitmap);

        void onLoadFailed();
    }

    void loadImage(String url, Callback callback);

    /** Shown while the image loads. */
    Drawable getDefaultDrawable();

    /** Shown when loading failed. */
    Drawable getErrorDrawable();

    /** Widest an image may be shown, in pixels. */
    int getMaxWidth();

    /** true: every image is stretched to getMaxWidth(). */
    boolean fitWidth();
}
