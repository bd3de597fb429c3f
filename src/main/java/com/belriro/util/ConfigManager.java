package com.belriro.util;

import com.belriro.gwy.ExamApplication;

import org.json.JSONObject;

/**
 * The user's state and the app settings the screens share (user, exam area and type, service
 * contacts, VIP, cached lists), each kept under its own key in ExamApplication's settings.
 */
public class ConfigManager {

    private static ConfigManager instance;

    public static synchronized ConfigManager instance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /**
     * Keeps the user object of a login or token refresh ("id", "nickname", "avatar", "username",
     * "role", "setName", "shopUrl", "areaId", "areaName").
     */
    public void saveUser(JSONObject user) {
        setUserId(user.optString("id"));
        setNickName(user.optString("nickname"));
        setUserAvatar(user.optString("avatar"));
        setUserName(user.optString("username"));
        setUserRole(user.optString("role"));
        setSetName(user.optString("setName"));
        setShopUrl(user.optString("shopUrl"));
        setLearnAreaId(user.optString("areaId"));
        setLearnAreaName(user.optString("areaName"));
    }

    /** 首次启动：用户协议尚未同意 */
    public boolean getFirstLogin() {
        return ExamApplication.getBoolean("isFirstLogin", true);
    }

    public void setIsFirstLogin(boolean value) {
        ExamApplication.putBoolean("isFirstLogin", value);
    }

    /** 是否接收广告推荐 */
    public boolean getUserAdStatus() {
        return ExamApplication.getBoolean("userAdStatus", true);
    }

    public void setUserAdStatus(boolean value) {
        ExamApplication.putBoolean("userAdStatus", value);
    }

    /** 会员状态：1 会员 */
    public int getVipStatus() {
        return ExamApplication.getInt("isVip", 0);
    }

    public void setVip(int value) {
        ExamApplication.putInt("isVip", value);
    }

    public String getUserID() {
        return ExamApplication.getString("userId", "");
    }

    public void setUserId(String value) {
        ExamApplication.putString("userId", value);
    }

    public String getNickName() {
        return ExamApplication.getString("nickname", "");
    }

    public void setNickName(String value) {
        ExamApplication.putString("nickname", value);
    }

    public String getUserAvatar() {
        return ExamApplication.getString("avatar_url", "");
    }

    public void setUserAvatar(String value) {
        ExamApplication.putString("avatar_url", value);
    }

    public String getUserName() {
        return ExamApplication.getString("user_name", "");
    }

    public void setUserName(String value) {
        ExamApplication.putString("user_name", value);
    }

    public String getUserRole() {
        return ExamApplication.getString("role", "");
    }

    public void setUserRole(String value) {
        ExamApplication.putString("role", value);
    }

    public String getSetName() {
        return ExamApplication.getString("setName", "");
    }

    public void setSetName(String value) {
        ExamApplication.putString("setName", value);
    }

    public String getShopUrl() {
        return ExamApplication.getString("shopUrl", "");
    }

    public void setShopUrl(String value) {
        ExamApplication.putString("shopUrl", value);
    }

    public String getLearnAreaId() {
        return ExamApplication.getString("areaId", "");
    }

    public void setLearnAreaId(String value) {
        ExamApplication.putString("areaId", value);
    }

    public String getLearnAreaName() {
        return ExamApplication.getString("areaName", "");
    }

    public void setLearnAreaName(String value) {
        ExamApplication.putString("areaName", value);
    }

    public String getCourseAreaId() {
        return ExamApplication.getString("courseAreaId", "");
    }

    public void setCourseAreaId(String value) {
        ExamApplication.putString("courseAreaId", value);
    }

    public String getCourseAreaName() {
        return ExamApplication.getString("courseAreaName", "");
    }

    public void setCourseAreaName(String value) {
        ExamApplication.putString("courseAreaName", value);
    }

    public String getExamType() {
        return ExamApplication.getString("examType", "");
    }

    public void setExamType(String value) {
        ExamApplication.putString("examType", value);
    }

    public String getExamTabId() {
        return ExamApplication.getString("examTabId", "");
    }

    public void setExamTabId(String value) {
        ExamApplication.putString("examTabId", value);
    }

    public String getLearnType() {
        return ExamApplication.getString("learnType", "");
    }

    public void setLearnType(String value) {
        ExamApplication.putString("learnType", value);
    }

    public String getKefuQq() {
        return ExamApplication.getString("kefuQq", "");
    }

    public void setKefuQq(String value) {
        ExamApplication.putString("kefuQq", value);
    }

    public String getKefuWx() {
        return ExamApplication.getString("kefuWx", "");
    }

    public void setKefuWx(String value) {
        ExamApplication.putString("kefuWx", value);
    }

    public String getTeacherWx() {
        return ExamApplication.getString("teacherWx", "");
    }

    public void setTeacherWx(String value) {
        ExamApplication.putString("teacherWx", value);
    }

    public String getSystemTime() {
        return ExamApplication.getString("systemTime", "");
    }

    public void setSystemTime(String value) {
        ExamApplication.putString("systemTime", value);
    }

    public String getTimuList() {
        return ExamApplication.getString("timuList", "");
    }

    public void setTimuList(String value) {
        ExamApplication.putString("timuList", value);
    }

    public String getShenlunExpandId() {
        return ExamApplication.getString("shenlunExpandId", "");
    }

    public void setShenlunExpandId(String value) {
        ExamApplication.putString("shenlunExpandId", value);
    }

    public String getPositionArea() {
        return ExamApplication.getString("positionArea", "");
    }

    public void setPositionArea(String value) {
        ExamApplication.putString("positionArea", value);
    }

    public String getPositionAreaVersion() {
        return ExamApplication.getString("positionAreaVersion", "");
    }

    public void setPositionAreaVersion(String value) {
        ExamApplication.putString("positionAreaVersion", value);
    }

    public String getRecruitArea() {
        return ExamApplication.getString("recruitArea", "");
    }

    public void setRecruitArea(String value) {
        ExamApplication.putString("recruitArea", value);
    }

    public String getExerciseTree() {
        return ExamApplication.getString("exerciseTree", "");
    }

    public void setExerciseTree(String value) {
        ExamApplication.putString("exerciseTree", value);
    }

    public String getVipExpireTime() {
        return ExamApplication.getString("vipExpireTime", "");
    }

    public void setVipExpireTime(String value) {
        ExamApplication.putString("vipExpireTime", value);
    }

    public int getBannerVersion() {
        return ExamApplication.getInt("bannerVersion", 0);
    }

    public void setBannerVersion(int value) {
        ExamApplication.putInt("bannerVersion", value);
    }

    public int getCheckPermissionStatus() {
        return ExamApplication.getInt("checkPermissionStatus", 0);
    }

    public void setCheckPermissionStatus(int value) {
        ExamApplication.putInt("checkPermissionStatus", value);
    }

    public int getExerciseMode() {
        return ExamApplication.getInt("exerciseMode", 0);
    }

    public void setExerciseMode(int value) {
        ExamApplication.putInt("exerciseMode", value);
    }

    public int getFreeViewNum() {
        return ExamApplication.getInt("freeViewNum", 0);
    }

    public void setFreeViewNum(int value) {
        ExamApplication.putInt("freeViewNum", value);
    }
}
