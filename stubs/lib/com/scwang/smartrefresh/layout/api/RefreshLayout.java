// Stand-in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.api.RefreshLayout:
// the layout as the listener callbacks receive it, with the calls this app makes.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Starts a refresh as if pulled down; false when a refresh or load-more is running. */
    boolean autoRefresh();

    /** Ends the running refresh (and the "no more data" state of load-more). */
    void finishRefresh();

    /** Ends the running refresh after the given milliseconds. */
    void finishRefresh(int delayed);

    /** Ends the running load-more. */
    void finishLoadMore();

    /** Ends the running load-more; further load-more stays off until a refresh ends. */
    void finishLoadMoreWithNoMoreData();
}
