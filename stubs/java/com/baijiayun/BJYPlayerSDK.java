// Stand-in for the BaiJiaYun playback SDK: SDK set-up and playback rooms.
package com.baijiayun;

import android.app.Application;
import android.content.Context;

import com.baijiayun.playback.PBRoom;

public class BJYPlayerSDK {
    /** The vendor's playback room service (the stand-in server, through the app's proxy setting). */
    public static final String ROOM_HOST = "replay.lecture-vendor.example";
    private static boolean developMode, encrypt;
    private static String customDomain;

    /** An online room: its video, PPT pages and chat come from ROOM_HOST. */
    public static PBRoom newPlayBackRoom(Context context, long roomId, String token) {
        return new PBRoom(context, roomId, token);
    }

    /** An offline room from a downloaded video file and its signal file. */
    public static PBRoom newPlayBackRoom(Context context, String videoPath, String signalPath) {
        return new PBRoom(context, videoPath, signalPath);
    }

    public static class Builder {
        private final Application application;
        private boolean developMode, encrypt;
        private String customDomain;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder setDevelopMode(boolean developMode) {
            this.developMode = developMode;
            return this;
        }

        public Builder setCustomDomain(String customDomain) {
            this.customDomain = customDomain;
            return this;
        }

        public Builder setEncrypt(boolean encrypt) {
            this.encrypt = encrypt;
            return this;
        }

        public void build() {
            BJYPlayerSDK.developMode = developMode;
            BJYPlayerSDK.customDomain = customDomain;
            BJYPlayerSDK.encrypt = encrypt;
        }
    }
}
