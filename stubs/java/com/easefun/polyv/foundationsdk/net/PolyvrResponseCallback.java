// Stand-in for the Polyv cloud-class SDK: callback of a request.
package com.easefun.polyv.foundationsdk.net;

import android.util.Log;

public abstract class PolyvrResponseCallback<T> {

    public abstract void onSuccess(T t);

    public void onFailure(PolyvResponseBean<T> responseBean) {
        Log.e("PolyvrResponseCallback", "failure: " + responseBean.getMessage());
    }

    public void onError(Throwable e) {
        Log.e("PolyvrResponseCallback", "error", e);
    }
}
