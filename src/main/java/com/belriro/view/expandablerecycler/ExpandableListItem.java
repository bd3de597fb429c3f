package com.belriro.view.expandablerecycler;

import java.util.List;

/**
 * A row of an expandable list that may have child rows.
 */
public interface ExpandableListItem {

    /** The child rows shown under this one when expanded; null or empty when there are none. */
    List<?> getChildItemList();

    boolean isExpanded();

    void setExpanded(boolean isExpanded);
}
