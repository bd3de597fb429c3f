// Stand-in for the Aliyun player SDK (player demo module): display names of definition codes.
package com.aliyun.player.alivcplayerexpand.view.quality;

import android.content.Context;

public class QualityLanguage {

    public static String getMtsLanguage(Context context, String definition) {
        if ("FD".equals(definition)) return "流畅";
        if ("LD".equals(definition)) return "标清";
        if ("SD".equals(definition)) return "高清";
        if ("HD".equals(definition)) return "超清";
        if ("OD".equals(definition)) return "原画";
        return definition;
    }
}
