/*
 * Carries the settings for starting a playback in one of two ways, either from jurl or from the
 * juid, jnickname and jroomId trio. checkParam validates the shared settings and tells which way
 * applies.
 */
package com.lanberio.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class PlaybackBean implements Serializable {

    //通过jurl来创建
    public String jurl;
    public String path;
    public int playMod;
    /**
     * Defaults to 30000; checkParam rejects values below 0 or above 30000.
     */
    public int timeOut = 30 * 1000;
    public String jroomId;

    //通过juid来创建
    public String juid;
    public String jnickname;
    public int jrole;

    public PlaybackBean(String jurl, String path, int playMod, int timeout, String jroomId) {
        this.jurl = jurl;
        this.path = path;
        this.playMod = playMod;
        this.timeOut = timeout;
        this.jroomId = jroomId;
    }


    public PlaybackBean(String juid, String jnickname, String jroomId, String path, int playMod, int jrole, int timeOut) {
        this.juid = juid;
        this.jnickname = jnickname;
        this.jroomId = jroomId;
        this.path = path;
        this.playMod = playMod;
        this.jrole = 2;
        this.timeOut = timeOut;
    }

    /**
     * Returns -1 for invalid settings, 1 for the jurl way and 0 for the juid way; for example path
     * "p", playMod 0, timeOut 30000, empty jurl and all three juid fields set gives 0, while
     * timeOut 30001 gives -1.
     */
    public int checkParam() {
        if (TextUtils.isEmpty(path) || playMod == -1 || timeOut < 0 || timeOut > 30 * 1000) {
            return -1;
        }
        // A non-empty jurl wins over the juid configuration.
        if (!TextUtils.isEmpty(jurl)) {
            return 1;
        } else if (TextUtils.isEmpty(juid) || TextUtils.isEmpty(jnickname) || TextUtils.isEmpty(jroomId)) {
            return -1;
        }
        return 0;
    }
}
