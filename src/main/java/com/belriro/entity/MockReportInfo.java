/*
 * Data holder for a report: top-level ints and strings plus one nested ReportInfo of statistics,
 * all exposed through plain getters and setters. A ReportInfo must be created and attached with
 * setReportInfo; until then getReportInfo returns null.
 */
package com.belriro.entity;

/**
 * 模考报告实体类
 */
public class MockReportInfo {
    private int exerciseId;
    private int id;
    private int pid;
    private int mysort;
    private String title;
    /**
     * Start and submit values are kept as raw strings; no date or flag parsing happens here.
     */
    private String examStart;
    private String submitAll;

    public int getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(int exerciseId) {
        this.exerciseId = exerciseId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getMysort() {
        return mysort;
    }

    public void setMysort(int mysort) {
        this.mysort = mysort;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExamStart() {
        return examStart;
    }

    public void setExamStart(String examStart) {
        this.examStart = examStart;
    }

    public String getSubmitAll() {
        return submitAll;
    }

    public void setSubmitAll(String submitAll) {
        this.submitAll = submitAll;
    }

    public ReportInfo getReportInfo() {
        return reportInfo;
    }

    public void setReportInfo(ReportInfo reportInfo) {
        this.reportInfo = reportInfo;
    }

    /**
     * Declared after its accessors, which Java allows; it starts as null.
     */
    private ReportInfo reportInfo;

    /**
     * A non-static inner class, so every ReportInfo is bound to an enclosing MockReportInfo and is
     * created as outer.new ReportInfo(); anything instantiating it reflectively must supply that
     * outer instance.
     */
    public class ReportInfo{
        /**
         * Package-private fields, so other classes in com.belriro.entity can bypass the setters.
         * All counts and the rate are strings, and nothing here keeps them consistent, for example
         * correctRate against correctNum and timuNum.
         */
        String timuNum;
        String doneNum;
        String correctNum;
        String correctRate;
        String wrongNum;

        public String getTimuNum() {
            return timuNum;
        }

        public void setTimuNum(String timuNum) {
            this.timuNum = timuNum;
        }

        public String getDoneNum() {
            return doneNum;
        }

        public void setDoneNum(String doneNum) {
            this.doneNum = doneNum;
        }

        public String getCorrectNum() {
            return correctNum;
        }

        public void setCorrectNum(String correctNum) {
            this.correctNum = correctNum;
        }

        public String getCorrectRate() {
            return correctRate;
        }

        public void setCorrectRate(String correctRate) {
            this.correctRate = correctRate;
        }

        public String getWrongNum() {
            return wrongNum;
        }

        public void setWrongNum(String wrongNum) {
            this.wrongNum = wrongNum;
        }
    }
}
