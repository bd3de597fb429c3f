/*
 * Holds one interview exam group as a top-level entry of the expandable list. InterviewExamItem
 * reads the name and the two count strings for display. The adapter reads childList and the
 * expansion flag through the ExpandableListItem methods. mExpanded starts false and changes only
 * through setExpanded, so every exam begins collapsed. All fields are plain strings stored exactly
 * as given; nothing is parsed or checked.
 */
package com.belriro.view.expandablerecycler.interview;

import com.belriro.view.expandablerecycler.ExpandableListItem;

import java.util.List;

public class InterviewExam implements ExpandableListItem {

    private String name;
    private String id;
    private String parent_id;
    private String intro;
    private String depth;
    /**
     * Total and done counts are kept as strings; InterviewExamItem shows them joined as
     * allDoneNum/timuAllnum.
     */
    private String timuAllnum;
    private String allDoneNum;
    /**
     * Public and also assignable through setChildList. getChildItemList returns this same
     * reference, so a null list is passed through as is.
     */
    public List<InterviewChild> childList;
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

    public void setChildList(List<InterviewChild> childList) {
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
        // Only the name is included; for example, name "A" gives Company{name='A'}.
        return "Company{name='" + name + "'}";
    }
}
