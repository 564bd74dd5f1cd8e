/* Stand-in: SmartRefreshLayout 1.x (not served by any registry; the served 2.x kernel has another package). */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    /** Shows (or takes back) the "no more data" state; returns whether the footer supports it. */
    boolean setNoMoreData(boolean noMoreData);
}
