// Stand-in for the Glide copy inside the BaiJiaYun SDK: hands loading on to the real Glide (com.bumptech.glide).
package com.baijiayun.glide;

import android.app.Activity;

public class Glide {

    public static RequestManager with(Activity activity) {
        return new RequestManager(com.bumptech.glide.Glide.with(activity));
    }
}
