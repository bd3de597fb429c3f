// Stand-in for the Aliyun player SDK (player demo module): playback speeds.
package com.aliyun.player.alivcplayerexpand.view.more;

public enum SpeedValue {
    ThreeFourths(0.75f), One(1f), OneQuartern(1.25f), OneHalf(1.5f), Twice(2f);

    private final float value;

    SpeedValue(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
