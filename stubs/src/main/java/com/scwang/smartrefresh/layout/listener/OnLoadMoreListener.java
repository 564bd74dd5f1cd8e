/* Stand-in: SmartRefreshLayout 1.x (not served by any registry; the served 2.x kernel has another package). */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
