/*
 * Groups one PositionInfo with a share url, two lists of PositionKeyInfo and one AdInfo. Each is
 * held by reference and returned as set, so a caller that changes a returned list also changes the
 * one held here.
 */
package com.belriro.entity;

import java.util.List;

public class PositionDetailInfo {

    private PositionInfo positionInfo;
    private String shareUrl;
    /**
     * grtjList and zwyqList share an element type but are separate references. Both are null until
     * set, so callers must check them before iterating.
     */
    private List<PositionKeyInfo> grtjList;
    private List<PositionKeyInfo> zwyqList;
    private AdInfo adInfo;

    public PositionInfo getPositionInfo() {
        return positionInfo;
    }

    public void setPositionInfo(PositionInfo positionInfo) {
        this.positionInfo = positionInfo;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public List<PositionKeyInfo> getGrtjList() {
        return grtjList;
    }

    public void setGrtjList(List<PositionKeyInfo> grtjList) {
        this.grtjList = grtjList;
    }

    public List<PositionKeyInfo> getZwyqList() {
        return zwyqList;
    }

    public void setZwyqList(List<PositionKeyInfo> zwyqList) {
        this.zwyqList = zwyqList;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }
}
