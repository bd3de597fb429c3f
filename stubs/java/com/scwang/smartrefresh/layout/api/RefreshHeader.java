// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): a view shown while refreshing.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
