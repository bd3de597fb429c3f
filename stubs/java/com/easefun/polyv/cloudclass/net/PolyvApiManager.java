// Stand-in for the Polyv cloud-class SDK: the vendor's live status API is not rebuilt; its requests fail.
package com.easefun.polyv.cloudclass.net;

import com.easefun.polyv.businesssdk.service.PolyvLoginManager;
import com.easefun.polyv.cloudclass.model.PolyvLiveStatusVO;

import java.io.IOException;

import io.reactivex.Observable;

public class PolyvApiManager {

    public interface PolyvLiveStatusApi {
        Observable<PolyvLiveStatusVO> geLiveStatusJson(String channelId);
    }

    public static PolyvLiveStatusApi getPolyvLiveStatusApi() {
        return new PolyvLiveStatusApi() {
            @Override
            public Observable<PolyvLiveStatusVO> geLiveStatusJson(String channelId) {
                return Observable.error(new IOException(PolyvLoginManager.NOT_AVAILABLE));
            }
        };
    }
}
