// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): the layout handed to refresh/load-more callbacks.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
