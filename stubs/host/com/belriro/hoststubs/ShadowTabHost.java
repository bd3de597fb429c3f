// Stand-in for the device's TabHost under Robolectric: Robolectric's own shadow adds each tab's indicator to the
// TabHost itself, so the main screen's tabs lie on top of each other and a tap on one changes nothing. This shadow
// (and its nested TabSpec's) implement none of their methods, so the platform's code runs: indicators go into the TabWidget side by side
// and a tap switches the tab. Installed for every Robolectric run (shadows= in src/test/resources/robolectric.properties).
package com.belriro.hoststubs;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class ShadowTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class ShadowTabSpec {
    }
}
