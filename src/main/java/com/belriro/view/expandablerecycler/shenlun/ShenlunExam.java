/*
 * Holds one shenlun exam group as a top-level entry of the expandable list. ShenlunExamItem reads
 * the name and the two count strings for display. The adapter reads childList and the expansion
 * flag through the ExpandableListItem methods. mExpanded starts false and changes only through
 * setExpanded, so every group begins collapsed. All fields are plain strings stored exactly as
 * given, with no parsing or checks.
 */
package com.belriro.view.expandablerecycler.shenlun;

import com.belriro.view.expandablerecycler.ExpandableListItem;

import java.util.List;

public class ShenlunExam implements ExpandableListItem {

    private String name;
    private String id;
    private String parent_id;
    private String intro;
    private String depth;
    /**
     * Total and done counts are kept as strings; ShenlunExamItem shows them joined as
     * allDoneNum/timuAllnum.
     */
    private String timuAllnum;
    private String allDoneNum;
    /**
     * Public and also assignable through setChildList. getChildItemList returns this same
     * reference, so a null list is passed through unchanged.
     */
    public List<ShenlunChild> childList;
    private boolean mExpanded = false;

    public List<?> getChildItemList() {
        return childList;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getDepth() {
        return depth;
    }

    public void setDepth(String depth) {
        this.depth = depth;
    }

    public void setChildList(List<ShenlunChild> childList) {
        this.childList = childList;
    }

    @Override
    public void setExpanded(boolean isExpanded) {
        mExpanded = isExpanded;
    }

    public String getTimuAllnum() {
        return timuAllnum;
    }

    public void setTimuAllnum(String timuAllnum) {
        this.timuAllnum = timuAllnum;
    }

    public String getAllDoneNum() {
        return allDoneNum;
    }

    public void setAllDoneNum(String allDoneNum) {
        this.allDoneNum = allDoneNum;
    }

    @Override
    public String toString() {
        // Only the name is included; for example, name "B" gives Company{name='B'}.
        return "Company{name='" + name + "'}";
    }
}
