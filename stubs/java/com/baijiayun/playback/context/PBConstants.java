// Stand-in for the BaiJiaYun playback SDK: constants.
package com.baijiayun.playback.context;

public class PBConstants {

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
