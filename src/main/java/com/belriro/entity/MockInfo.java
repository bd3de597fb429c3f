/*
 * Plain mutable bean holding one record's text, scores, time-window bounds, status ints and timing
 * values, which callers set and read without any checks. Unlike several sibling beans, it
 * implements neither Serializable nor Parcelable, so it cannot pass through Java serialization or
 * a Parcel as is. Most fields have a getter and setter pair. pdfUrl, desc, weixin, weixin_desc and
 * weibo have getters only, and nothing in this class assigns them.
 */
package com.belriro.entity;

public class MockInfo {

    /**
     * id and eid are independent ints that both read 0 until set, so a stored 0 cannot be told
     * apart from a value that was never assigned.
     */
    private int id;

    private String name;
    /**
     * countDown and examTime are longs, while allowExamTime and cd are ints, so a value above
     * 2147483647 fits only in the long fields.
     */
    private long countDown;
    private String msg;
    private String title;

    /**
     * avgScore, score and overpercent are strings, so any numeric comparison needs parsing first,
     * and parsing a null or non-numeric value throws.
     */
    private String avgScore;
    /**
     * The four window bounds are strings with no format enforced here. Comparing them as text
     * matches time order only for fixed-width, zero-padded formats.
     */
    private String joinStart;
    private String joinEnd;
    private String examStart;
    private String examEnd;

    private int eid;
    private String score;
    private String overpercent;

    /**
     * status and exam_status are separate ints with separate accessors, so setting one leaves the
     * other as it was.
     */
    private int status;

    /**
     * showExamTime is text kept apart from the long examTime, and nothing here keeps the two
     * consistent.
     */
    private String showExamTime;
    private String examNum;

    /**
     * As a primitive boolean, its getter is isTimeFlag and it reads false until set.
     */
    private boolean timeFlag;
    private int allowExamTime;

    private int exam_status;
    private int cd;
    private String exerciseId;/*模拟练习试卷ID*/
    private long examTime;//考试时间
    private String pdfUrl;/*试卷PDF*/
    private String desc;
    private String weixin;
    private String weixin_desc;
    private String weibo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCountDown() {
        return countDown;
    }

    public void setCountDown(long countDown) {
        this.countDown = countDown;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(String avgScore) {
        this.avgScore = avgScore;
    }

    public String getJoinStart() {
        return joinStart;
    }

    public void setJoinStart(String joinStart) {
        this.joinStart = joinStart;
    }

    public String getJoinEnd() {
        return joinEnd;
    }

    public void setJoinEnd(String joinEnd) {
        this.joinEnd = joinEnd;
    }

    public String getExamStart() {
        return examStart;
    }

    public void setExamStart(String examStart) {
        this.examStart = examStart;
    }

    public String getExamEnd() {
        return examEnd;
    }

    public void setExamEnd(String examEnd) {
        this.examEnd = examEnd;
    }

    public int getEid() {
        return eid;
    }

    public void setEid(int eid) {
        this.eid = eid;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getOverpercent() {
        return overpercent;
    }

    public void setOverpercent(String overpercent) {
        this.overpercent = overpercent;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getShowExamTime() {
        return showExamTime;
    }

    public void setShowExamTime(String showExamTime) {
        this.showExamTime = showExamTime;
    }

    public String getExamNum() {
        return examNum;
    }

    public void setExamNum(String examNum) {
        this.examNum = examNum;
    }

    public boolean isTimeFlag() {
        return timeFlag;
    }

    public void setTimeFlag(boolean timeFlag) {
        this.timeFlag = timeFlag;
    }

    public int getAllowExamTime() {
        return allowExamTime;
    }

    public void setAllowExamTime(int allowExamTime) {
        this.allowExamTime = allowExamTime;
    }

    public int getExam_status() {
        return exam_status;
    }

    public void setExam_status(int exam_status) {
        this.exam_status = exam_status;
    }

    public int getCd() {
        return cd;
    }

    public void setCd(int cd) {
        this.cd = cd;
    }

    public String getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public long getExamTime() {
        return examTime;
    }

    public void setExamTime(long examTime) {
        this.examTime = examTime;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public String getDesc() {
        return desc;
    }

    public String getWeixin() {
        return weixin;
    }

    public String getWeixin_desc() {
        return weixin_desc;
    }

    public String getWeibo() {
        return weibo;
    }
}
