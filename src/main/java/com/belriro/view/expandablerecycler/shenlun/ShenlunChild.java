package com.belriro.view.expandablerecycler.shenlun;

import com.belriro.view.expandablerecycler.ExpandableListItem;
import java.io.Serializable;
import java.util.List;

/**
 * 申论分类的子项 (child row of an essay exam group); counts are kept as the strings given.
 */
public class ShenlunChild implements Serializable, ExpandableListItem {
    private String id;
    private String name;
    private String doneNum;
    private String timuAllnum;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDoneNum() {
        return doneNum;
    }

    public String getTimuAllnum() {
        return timuAllnum;
    }

   /** A child row has no rows of its own. */
   @Override
   public List<?> getChildItemList() {
       return null;
   }

   @Override
   public boolean isExpanded() {
       return false;
   }

   @Override
   public void setExpanded(boolean isExpanded) {
   }
}
