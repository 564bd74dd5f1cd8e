/* Stand-in: SmartRefreshLayout 1.x (not served by any registry; the served 2.x kernel has another package). */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
