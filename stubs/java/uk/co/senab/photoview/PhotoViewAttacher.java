// Stand-in for PhotoView (uk.co.senab.photoview): holds the tap listener type the app implements.
package uk.co.senab.photoview;

import android.view.View;

public class PhotoViewAttacher {

    public interface OnPhotoTapListener {
        /** A tap on the picture; x and y are fractions (0..1) of the picture's width and height. */
        void onPhotoTap(View view, float x, float y);

        /** A tap on the view outside the picture. */
        void onOutsidePhotoTap();
    }
}
