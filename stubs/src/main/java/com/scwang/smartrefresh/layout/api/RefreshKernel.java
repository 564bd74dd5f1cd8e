/* Stand-in: SmartRefreshLayout 1.x (not served by any registry; the served 2.x kernel has another package).
 * What a header or footer is handed when it joins its layout. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
