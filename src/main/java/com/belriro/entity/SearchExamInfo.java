package com.belriro.entity;

import java.io.Serializable;

/**
 * 搜索结果: itemType "timu" is a question, else a paper.
 */
public class SearchExamInfo implements Serializable {
    private int id;
    private String itemType;
    private String typeName;
    private String match;
    private String source;

    public int getId() {
        return id;
    }

    public String getItemType() {
        return itemType;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getMatch() {
        return match;
    }

    public String getSource() {
        return source;
    }
}
