package com.lanberio.analysis.bean;

/**
 * 一段观看区间：起点、终点（毫秒）与类型（continue 连续播放 / seek 拖动）
 */
public class TimeRange {
    private long from;
    private long to;
    private String type;

    public TimeRange(long from, long to, String type) {
        this.from = from;
        this.to = to;
        this.type = type;
    }

    public long getFrom() {
        return from;
    }

    public long getTo() {
        return to;
    }

    public String getType() {
        return type;
    }
}
