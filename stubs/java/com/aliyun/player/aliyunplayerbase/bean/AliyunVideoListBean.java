// Stand-in for the Aliyun player SDK (player base module): video list bean of the list player.
package com.aliyun.player.aliyunplayerbase.bean;

public class AliyunVideoListBean {

    public static class VideoDataBean {

        public static class VideoListBean {
            private String videoId, id, censorStatus, firstFrameUrl, coverUrl, title, cover_avator, nickname, scan_num;

            public String getVideoId() {
                return videoId;
            }

            public void setVideoId(String videoId) {
                this.videoId = videoId;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setCensorStatus(String censorStatus) {
                this.censorStatus = censorStatus;
            }

            public void setFirstFrameUrl(String firstFrameUrl) {
                this.firstFrameUrl = firstFrameUrl;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public void setCoverUrl(String coverUrl) {
                this.coverUrl = coverUrl;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setCover_avator(String cover_avator) {
                this.cover_avator = cover_avator;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setScan_num(String scan_num) {
                this.scan_num = scan_num;
            }
        }
    }
}
