// Stand-in for the BaiJiaYun live SDK (livecore): constants.
package com.baijiayun.livecore.context;

public class LPConstants {

    public enum LPAspectRatio {Fit}

    public enum LPVideoViewType {SURFACE_VIEW}

    public enum LPUserType {
        Student(0), Teacher(1), Assistant(2);

        private final int type;

        LPUserType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
