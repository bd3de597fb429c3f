package com.belriro.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 模考详情: the mock exams of a series.
 */
public class MockDetailInfo implements Serializable {
    private String title;
    private String intro;
    private VideoInfo videoInfo;
    private List<MockInfo> mockInfoList;

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public List<MockInfo> getMockInfoList() {
        return mockInfoList;
    }

    public void setMockInfoList(List<MockInfo> mockInfoList) {
        this.mockInfoList = mockInfoList;
    }
}
