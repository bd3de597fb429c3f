// Stand-in for the Aliyun player SDK (player demo module): list of definitions to choose from.
package com.aliyun.player.alivcplayerexpand.view.more;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.aliyun.player.alivcplayerexpand.view.quality.QualityLanguage;
import com.aliyun.player.nativeclass.TrackInfo;

import java.util.ArrayList;
import java.util.List;

public class TrackInfoView extends LinearLayout {

    public interface OnDefinitionChangedListrener {
        void onDefinitionChanged(TrackInfo trackInfo);
    }

    private final RadioGroup group;
    private final List<TrackInfo> tracks = new ArrayList<>();
    private OnDefinitionChangedListrener listener;

    public TrackInfoView(Context context) {
        super(context);
        group = new RadioGroup(context);
        addView(group);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup g, int checkedId) {
                int index = g.indexOfChild(g.findViewById(checkedId));
                if (listener != null && index >= 0 && index < tracks.size()) {
                    listener.onDefinitionChanged(tracks.get(index));
                }
            }
        });
    }

    public void setTrackInfoLists(List<TrackInfo> trackInfos) {
        tracks.clear();
        tracks.addAll(trackInfos);
        group.removeAllViews();
        for (TrackInfo t : trackInfos) {
            RadioButton b = new RadioButton(getContext());
            b.setId(generateViewId());
            b.setText(QualityLanguage.getMtsLanguage(getContext(), t.getVodDefinition()));
            group.addView(b);
        }
    }

    /** Marks the current track without calling the listener. */
    public void setCurrentTrackInfo(TrackInfo current) {
        int index = tracks.indexOf(current);
        if (index < 0) return;
        OnDefinitionChangedListrener l = listener;
        listener = null;
        group.check(group.getChildAt(index).getId());
        listener = l;
    }

    public void setOnDefinitionChangedListener(OnDefinitionChangedListrener l) {
        listener = l;
    }
}
