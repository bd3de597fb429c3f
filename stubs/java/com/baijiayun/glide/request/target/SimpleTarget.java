// Stand-in for the Glide copy inside the BaiJiaYun SDK: receives a loaded resource or the failure (loading is handed on to the real Glide).
package com.baijiayun.glide.request.target;

import android.graphics.drawable.Drawable;

import com.baijiayun.glide.request.transition.Transition;

public abstract class SimpleTarget<T> {

    /** transition is always null here. */
    public abstract void onResourceReady(T resource, Transition<? super T> transition);

    /** The load failed; errorDrawable is the request's error drawable, if any. */
    public void onLoadFailed(Drawable errorDrawable) {
    }
}
