// Stand-in for the Polyv cloud-class SDK: the vendor's sign-in service is not rebuilt; every check is refused through onFailure.
package com.easefun.polyv.businesssdk.service;

import com.easefun.polyv.businesssdk.model.chat.PolyvChatDomain;
import com.easefun.polyv.businesssdk.model.video.PolyvPlayBackVO;
import com.easefun.polyv.foundationsdk.net.PolyvResponseBean;
import com.easefun.polyv.foundationsdk.net.PolyvrResponseCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class PolyvLoginManager {
    public static final String NOT_AVAILABLE = "直播服务不可用";

    public static Disposable checkLoginToken(String userId, String appSecret, String appId, String channelId, String vid,
                                             PolyvrResponseCallback<PolyvChatDomain> callback) {
        return refuse(callback);
    }

    public static Disposable getPlayBackType(String vid, PolyvrResponseCallback<PolyvPlayBackVO> callback) {
        return refuse(callback);
    }

    private static <T> Disposable refuse(final PolyvrResponseCallback<T> callback) {
        return Observable.just(NOT_AVAILABLE).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String message) {
                callback.onFailure(new PolyvResponseBean<T>(message));
            }
        });
    }
}
