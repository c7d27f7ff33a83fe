// Stand-in for SmartRefreshLayout 1.x's
// com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener: told when a
// pull-down refresh or a pull-up load-more starts.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener {

    void onRefresh(RefreshLayout refreshLayout);

    void onLoadMore(RefreshLayout refreshLayout);
}
