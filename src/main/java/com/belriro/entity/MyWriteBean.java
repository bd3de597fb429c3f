package com.belriro.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 我的笔记.
 */
public class MyWriteBean implements Serializable {
    private List<ReviewsBean> reviews;

    public List<ReviewsBean> getReviews() {
        return reviews;
    }

    public static class ReviewsBean implements Serializable {
        private int timuId;
        private String cateName;
        private String content;
        private List<String> images;
        private String createTimeFmt;
        private String replyNum;
        private List<ReplyCommentInfo> replies;

        public int getTimuId() {
            return timuId;
        }

        public String getCateName() {
            return cateName;
        }

        public String getContent() {
            return content;
        }

        public List<String> getImages() {
            return images;
        }

        public String getCreateTimeFmt() {
            return createTimeFmt;
        }

        public String getReplyNum() {
            return replyNum;
        }

        public List<ReplyCommentInfo> getReplies() {
            return replies;
        }
    }
}
