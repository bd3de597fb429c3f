package com.belriro.entity;

import java.io.Serializable;

/**
 * 申论选择题的选项: answer marks the right one.
 */
public class ShenlunOptInfo implements Serializable {
    private String option;
    private boolean answer;

    public String getOption() {
        return option;
    }

    public boolean isAnswer() {
        return answer;
    }
}
