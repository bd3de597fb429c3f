// Stand-in for the BaiJiaYun playback SDK: chat of a replay, the messages said up to the playing time (an offline room's stays empty: its signal file is not read).
package com.baijiayun.playback.viewmodel;

import com.baijiayun.playback.bean.models.imodels.IMessageModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public class ChatVM {
    private final BehaviorSubject<List<IMessageModel>> messages =
            BehaviorSubject.createDefault(Collections.<IMessageModel>emptyList());

    /** Emits the whole message list on each change, the latest one first to a new subscriber. */
    public Observable<List<IMessageModel>> getObservableOfNotifyDataChange() {
        return messages;
    }

    /** Set by the room as the playing time moves; emits only when the list changed. */
    public void update(List<IMessageModel> said) {
        if (!said.equals(messages.getValue())) {
            messages.onNext(new ArrayList<>(said));
        }
    }
}
