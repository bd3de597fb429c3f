package com.belriro.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 圈子动态: a post with its pictures, likes, comments and teacher replies.
 */
public class FriendCircleBean implements Serializable {
    private String id;
    private String topicId;
    private String content;
    private List<String> images;
    private String smartTimeFmt;
    private String shareUrl;
    private int shareTimes;
    private int likeCount;
    private int reviewCount;
    private String isLike;
    private int canDelete;
    private UserInfo userInfo;
    private SubjectInfo subjectInfo;
    private List<UserInfo> likeUserList;
    private List<CommentInfo> commentInfoList;
    private List<TeacherReplyInfo> teacherReplyInfoList;
    private boolean expanded;

    public String getId() {
        return id;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getSmartTimeFmt() {
        return smartTimeFmt;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getShareTimes() {
        return shareTimes;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public int getCanDelete() {
        return canDelete;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public SubjectInfo getSubjectInfo() {
        return subjectInfo;
    }

    public void setSubjectInfo(SubjectInfo subjectInfo) {
        this.subjectInfo = subjectInfo;
    }

    public List<UserInfo> getLikeUserList() {
        return likeUserList;
    }

    public void setLikeUserList(List<UserInfo> likeUserList) {
        this.likeUserList = likeUserList;
    }

    public List<CommentInfo> getCommentInfoList() {
        return commentInfoList;
    }

    public void setCommentInfoList(List<CommentInfo> commentInfoList) {
        this.commentInfoList = commentInfoList;
    }

    public List<TeacherReplyInfo> getTeacherReplyInfoList() {
        return teacherReplyInfoList;
    }

    public void setTeacherReplyInfoList(List<TeacherReplyInfo> teacherReplyInfoList) {
        this.teacherReplyInfoList = teacherReplyInfoList;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
