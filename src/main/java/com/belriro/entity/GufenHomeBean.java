package com.belriro.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 估分首页.
 */
public class GufenHomeBean implements Serializable {
    private List<GufensBean> gufens;

    public List<GufensBean> getGufens() {
        return gufens;
    }

    public static class GufensBean implements Serializable {
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
