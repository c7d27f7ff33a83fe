/*
 * Lists items from fengzhuang.home6 in a RecyclerView held by a SmartRefreshLayout, and fetches
 * the first page through an automatic refresh started in initData. initData depends on initView
 * having already looked up refreshLayout and rev_item. Every reply is parsed with Gson into the
 * shared home_bean field. Whether adapter is null then decides what a load-more does: set up the
 * list, or hand the page to the adapter already in place. A non-empty refresh discards the current
 * adapter and builds the list again from its own page.
 */
package com.example.lc.lcvip.Home.Fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.lc.lcvip.Base.BaseFragment;
import com.example.lc.lcvip.Home.Adapter.HomeRecycleAdapter;
import com.example.lc.lcvip.Home.Bean.Home_Bean;
import com.example.lc.lcvip.R;
import com.example.lc.lcvip.Utils.DeviceUtil;
import com.example.lc.lcvip.fengzhuang;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Home tab list fed from fengzhuang.home6. Refresh and load-more send the same request. A refresh with
 * items creates the adapter, and so does a load-more with items while there is none.
 */
public class home_6_fragment extends BaseFragment {
    /**
     * Root view inflated once in initView and returned to BaseFragment; rev_item and refreshLayout
     * are found inside it.
     */
    private View view;
    private RecyclerView rev_item;
    /**
     * Null until the first reply with items. onLoadMore reads it to pick between creating the list
     * and adding a page, and each refresh with items swaps in a new one.
     */
    private HomeRecycleAdapter adapter;
    /**
     * Holds the most recent parsed reply for both callbacks; it is reset to null before each
     * parse, so bad JSON leaves it null and not the previous page.
     */
    private Home_Bean home_bean;
    private SmartRefreshLayout refreshLayout;
    /**
     * Replaced whenever a new adapter is set; no other code here reads it.
     */
    private LinearLayoutManager mLayoutManager;

    @Override
    protected View initView() {
        // Inflated without a parent. If the layout lacks rev_item or refreshLayout, the lookup
        // returns null and initData fails when it touches refreshLayout.
        view = View.inflate(mcontext, R.layout.home_0_fragment_, null);
        rev_item = view.findViewById(R.id.rev_item);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        return view;
    }

    @Override
    protected void initData() {
        // refreshLayout must already be set by initView, since it is used just below.
        super.initData();
        // Triggers a refresh immediately, so the first page comes in through onRefresh of the
        // listener registered on the next line.
        refreshLayout.autoRefresh();
        // A single listener handles refresh and load-more, and both branches write the same
        // adapter, home_bean and mLayoutManager fields.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            //加载
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {

                // Inside the listener, `this` is the anonymous listener, so that object is the
                // request tag, not the fragment. No paging value is sent, and the token and device
                // id are read afresh each time.
                OkGo.<String>get(fengzhuang.home6)
                        .tag(this)
                        .headers("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                        .headers("Accept", "*/*")
                        .headers("X-Token", fengzhuang.Token)
                        .headers("X-Device", DeviceUtil.getDeviceId(mcontext))
                        .headers("Accept-Encoding", "gzip")
                        .headers("User-Agent", "okhttp/3.7.0")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                // Reset before parsing, so if Gson throws, this holds null rather
                                // than an older reply.
                                home_bean = null;
                                Gson gson = new Gson();
                                try {
                                    // An empty body parses to null in Gson, which the check below
                                    // handles as an empty page.
                                    home_bean = gson.fromJson(response.body(), Home_Bean.class);
                                    // A reply without data or an empty page adds nothing and ends
                                    // the load-more.
                                    if (home_bean == null || home_bean.getData() == null || home_bean.getData().getInformations() == null
                                            || home_bean.getData().getInformations().size() == 0) {
                                        // Any existing adapter is not touched, so whatever is on
                                        // screen remains.
                                        refreshLayout.finishLoadMore();
                                    } else if (adapter == null) {
                                        // No refresh has shown items yet: this page starts the list
                                        // as onRefresh does.
                                        mLayoutManager = new LinearLayoutManager(mcontext);
                                        rev_item.setLayoutManager(mLayoutManager);
                                        // The adapter is given the full reply, the item list and
                                        // refreshLayout; nothing in this branch calls
                                        // finishLoadMore.
                                        adapter = new HomeRecycleAdapter(mcontext, home_bean, home_bean.getData().getInformations(), refreshLayout);
                                        rev_item.setAdapter(adapter);
                                    } else {
                                        // Example: a refresh shows 8 items, then a load-more with
                                        // 8 more hands only those 8 here; a following reply of 0
                                        // items goes to finishLoadMore.
                                        adapter.gengxing(home_bean.getData().getInformations());
                                    }
                                } catch (JsonSyntaxException e) {
                                    // Bad JSON stops here with home_bean null and the list as it
                                    // was, and no finish call is made on this path.
                                    e.printStackTrace();
                                }
                            }
                        });
            }

            //刷新
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // tag(this) is again the listener object, and the URL and headers are the same as
                // in onLoadMore.
                OkGo.<String>get(fengzhuang.home6)
                        .tag(this)
                        .headers("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                        .headers("Accept", "*/*")
                        .headers("X-Token", fengzhuang.Token)
                        .headers("X-Device", DeviceUtil.getDeviceId(mcontext))
                        .headers("Accept-Encoding", "gzip")
                        .headers("User-Agent", "okhttp/3.7.0")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                home_bean = null;
                                Gson gson = new Gson();
                                try {
                                    home_bean = gson.fromJson(response.body(), Home_Bean.class);
                                    // Same conditions as the load-more check, inverted: the reply,
                                    // its data and its list are non-null, and the list has at
                                    // least one entry.
                                    if (home_bean != null && home_bean.getData() != null && home_bean.getData().getInformations() != null
                                            && home_bean.getData().getInformations().size() != 0) {
                                        // A non-empty refresh always makes a fresh manager and
                                        // adapter, replacing one that exists, so load-more pages
                                        // are lost. Example: 8 from a refresh and 8 from a
                                        // load-more show 16; the next refresh with 8 shows only 8.
                                        mLayoutManager = new LinearLayoutManager(mcontext);
                                        rev_item.setLayoutManager(mLayoutManager);
                                        adapter = new HomeRecycleAdapter(mcontext, home_bean, home_bean.getData().getInformations(), refreshLayout);
                                        rev_item.setAdapter(adapter);
                                    } else {
                                        // With no items, the old adapter stays, and so do the
                                        // items it was showing.
                                        refreshLayout.finishRefresh();
                                    }
                                } catch (JsonSyntaxException e) {
                                    // home_bean stays null and the list keeps what it had, just as
                                    // in onLoadMore.
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });
    }
}
