// Stand-in for the Glide copy inside the BaiJiaYun SDK: receives a loaded resource (loading is handed on to the real Glide).
package com.baijiayun.glide.request.target;

import com.baijiayun.glide.request.transition.Transition;

public abstract class SimpleTarget<T> {

    /** transition is always null here. */
    public abstract void onResourceReady(T resource, Transition<? super T> transition);
}
