// Stand-in for the BaiJiaYun playback SDK: makes video players.
package com.baijiayun.videoplayer;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;

public class VideoPlayerFactory {

    public static class Builder {
        private Context context;
        private Lifecycle lifecycle;
        private boolean backgroundAudio, looping, breakPointPlay;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /** The player pauses when the owner pauses (unless background audio is on) and is released when it is destroyed. */
        public Builder setLifecycle(Lifecycle lifecycle) {
            this.lifecycle = lifecycle;
            return this;
        }

        public Builder setSupportBackgroundAudio(boolean support) {
            backgroundAudio = support;
            return this;
        }

        public Builder setSupportLooping(boolean support) {
            looping = support;
            return this;
        }

        /** Resumes a video from where it was left (kept while the app runs). */
        public Builder setSupportBreakPointPlay(boolean support) {
            breakPointPlay = support;
            return this;
        }

        public IBJYVideoPlayer build() {
            MediaBJYVideoPlayer player = new MediaBJYVideoPlayer(looping, breakPointPlay, backgroundAudio);
            if (lifecycle != null) lifecycle.addObserver(player);
            return player;
        }
    }
}
