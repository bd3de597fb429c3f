/*
 * Holds int answer codes. The true/false codes and the single-choice codes share values, for
 * example RESULTTRUE and RESULTA are both 0, so the question type must be known to read a code.
 */
package com.belriro.live.common;

public class AnswerType {
    /**
     * 判断题结果
     */
    public static final int RESULTTRUE =  0;
    public static final int RESULTFALSE =  1;

    /**
     * 单选题结果
     */
    public static final int RESULTA =  0;
    public static final int RESULTB =  1;
    public static final int RESULTC =  2;
    public static final int RESULTD =  3;
    public static final int RESULTE =  4;
}
