package com.belriro.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 拼团 of the user with its members.
 */
public class AssembleSearchBean implements Serializable {
    private int personNumber;
    private long surplusTime;
    private List<AllAssembleBean> allAssemble;

    public int getPersonNumber() {
        return personNumber;
    }

    public long getSurplusTime() {
        return surplusTime;
    }

    public List<AllAssembleBean> getAllAssemble() {
        return allAssemble;
    }

    public static class AllAssembleBean implements Serializable {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
