package com.belriro.entity;

import com.belriro.view.TagCloudView;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品规格: its options (item), the option ids still valid, and the tag view that shows them.
 */
public class Spec implements Serializable {
    private String title;
    private ArrayList<SpecItem> item;
    private ArrayList<Integer> validList;
    private transient TagCloudView tagView;

    public String getTitle() {
        return title;
    }

    public ArrayList<SpecItem> getItem() {
        return item;
    }

    public void setItem(ArrayList<SpecItem> item) {
        this.item = item;
    }

    public ArrayList<Integer> getValidList() {
        return validList;
    }

    public void setValidList(ArrayList<Integer> validList) {
        this.validList = validList;
    }

    public TagCloudView getTagView() {
        return tagView;
    }

    public void setTagView(TagCloudView tagView) {
        this.tagView = tagView;
    }
}
