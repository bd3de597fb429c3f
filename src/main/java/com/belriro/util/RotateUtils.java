/*
 * Animates an arrow ImageView by a quarter turn over 200 ms, from 90 back to 0 degrees when show
 * is true and otherwise from 0 to 90, keeping the end angle.
 */
package com.belriro.util;

import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class RotateUtils {

    public static void rotateArrow(ImageView imageView, boolean show) {
        // The pivot is taken from the current size, which is 0 before layout.
        float pivotX = imageView.getWidth() / 2f;
        float pivotY = imageView.getHeight() / 2f;
        float fromDegrees = 0f;
        float toDegrees = 90f;
        if (show) {
            fromDegrees = 90f;
            toDegrees = 0f;
        }
        RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees, pivotX, pivotY);
        animation.setDuration(200);
        animation.setFillAfter(true);
        imageView.startAnimation(animation);
    }

}
