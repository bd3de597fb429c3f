// Stand-in for the city picker library (com.lljjcoder.citywheel): how the picker looks and what it preselects.
package com.lljjcoder.citywheel;

public class CityConfig {

    /** How many levels are offered: province; province and city; province, city and district. */
    public enum WheelType {
        PRO, PRO_CITY, PRO_CITY_DIS
    }

    public String title;
    public int visibleItemsCount = 5;
    public String province;
    public String city;
    public String district;
    public WheelType wheelType = WheelType.PRO_CITY_DIS;
    public int customItemLayout;
    public int customItemTextViewId;
    public boolean showGAT;

    public static class Builder {
        private final CityConfig config = new CityConfig();

        public Builder title(String title) { config.title = title; return this; }
        public Builder visibleItemsCount(int count) { config.visibleItemsCount = count; return this; }
        public Builder province(String name) { config.province = name; return this; }
        public Builder city(String name) { config.city = name; return this; }
        public Builder district(String name) { config.district = name; return this; }
        /** Lists here do not wrap around, whatever is asked. */
        public Builder provinceCyclic(boolean cyclic) { return this; }
        public Builder cityCyclic(boolean cyclic) { return this; }
        public Builder districtCyclic(boolean cyclic) { return this; }
        public Builder setCityWheelType(WheelType type) { config.wheelType = type; return this; }
        public Builder setCustomItemLayout(int layoutRes) { config.customItemLayout = layoutRes; return this; }
        public Builder setCustomItemTextViewId(int textViewId) { config.customItemTextViewId = textViewId; return this; }
        /** Whether Hong Kong, Macao and Taiwan are offered. */
        public Builder setShowGAT(boolean show) { config.showGAT = show; return this; }

        public CityConfig build() {
            return config;
        }
    }
}
