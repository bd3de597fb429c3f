// Stand-in for the Aliyun player SDK (player demo module): colour theme of the player view.
package com.aliyun.player.alivcplayerexpand.theme;

public enum Theme {
    Blue(0xFF2196F3);

    private final int color;

    Theme(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
