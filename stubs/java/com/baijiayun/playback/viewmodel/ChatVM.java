// Stand-in for the BaiJiaYun playback SDK: chat of a replay (empty: the signal file is not read).
package com.baijiayun.playback.viewmodel;

import com.baijiayun.playback.bean.models.imodels.IMessageModel;

import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;

public class ChatVM {

    /** Emits the whole message list on each change; here once, empty. */
    public Observable<List<IMessageModel>> getObservableOfNotifyDataChange() {
        return Observable.just(Collections.<IMessageModel>emptyList());
    }
}
