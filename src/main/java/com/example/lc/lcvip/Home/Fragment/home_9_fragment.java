/*
 * Loads a feed from a fixed URL into a RecyclerView inside a pull-to-refresh layout. initView must
 * run before initData, because initData uses the list and refresh layout that initView finds.
 * Refresh and load-more each send the same GET with the same headers and parse the body with Gson
 * into Home_Bean. A refresh with items always builds a new adapter, while load-more builds one
 * only when none exists and otherwise hands the page to it. Both callbacks write the shared
 * home_bean, adapter and layout manager fields, so whichever reply arrives last decides what they
 * hold.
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
 * Feed page whose list is built by the first refresh or load-more that brings items; later
 * load-more pages append to it, and each refresh with items builds it anew.
 */
public  class home_9_fragment extends BaseFragment {
    //服务器返回的json数据
    private Home_Bean home_bean;
    private View view;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView rev_item;
    private SmartRefreshLayout refreshLayout;
    /**
     * Null until the first reply with items. Load-more uses this null check to choose between
     * starting the list and appending to it, and each refresh with items replaces it.
     */
    private HomeRecycleAdapter adapter;

    @Override
    protected View initView() {
        // Inflated with a null root, so no layout params from a parent are applied here.
        view = View.inflate(mcontext, R.layout.home_0_fragment_, null);
        rev_item=view.findViewById(R.id.rev_item);
        refreshLayout = view.findViewById(R.id.refreshLayout);

        return view;
    }

    @Override
    protected void initData() {

        super.initData();

        // Starts the first load. The list has no adapter until a response with items arrives.
        refreshLayout.autoRefresh();

        // One listener handles both gestures. Inside it, this in tag(this) is the listener object,
        // so both requests carry the same tag.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {

                // Sends the same URL as onRefresh with no page or offset, so which items come back
                // is up to the server.
                OkGo.<String>get(fengzhuang.home9)
                        .tag(this)
                        .headers("Content-Type","application/x-www-form-urlencoded; charset=UTF-8")
                        .headers("Accept","*/*")

                        .headers("X-Token", fengzhuang.Token)

                        .headers("X-Device", DeviceUtil.getDeviceId(mcontext))
                        .headers("Accept-Encoding","gzip")
                        .headers("User-Agent","okhttp/3.7.0")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                // Cleared first so that a parse that throws leaves home_bean null
                                // rather than holding the previous page.
                                home_bean=null;
                                Gson gson=new Gson();
                                try {
                                    // Gson returns null for an empty body, which the check below
                                    // treats as an empty page; malformed JSON throws
                                    // JsonSyntaxException instead.
                                    home_bean = gson.fromJson(response.body(), Home_Bean.class);
                                    // A reply without data or an empty page adds nothing and ends
                                    // the load-more.
                                    if (home_bean == null || home_bean.getData() == null || home_bean.getData().getInformations() == null
                                            || home_bean.getData().getInformations().size() == 0) {
                                        refreshLayout.finishLoadMore();
                                    } else if (adapter == null) {
                                        // No refresh has shown items yet: this page starts the list
                                        // as onRefresh does.
                                        mLayoutManager = new LinearLayoutManager(mcontext);
                                        rev_item.setLayoutManager(mLayoutManager);
                                        adapter = new HomeRecycleAdapter(mcontext, home_bean, home_bean.getData().getInformations(), refreshLayout);
                                        rev_item.setAdapter(adapter);
                                    } else {
                                        // gengxing receives only this page's item list, not the
                                        // new Home_Bean.
                                        adapter.gengxing(home_bean.getData().getInformations());
                                    }

                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {

                // The headers are rebuilt on each request, so fengzhuang.Token is read again at
                // every gesture.
                OkGo.<String>get(fengzhuang.home9)
                        .tag(this)
                        .headers("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                        .headers("Accept", "*/*")

                        .headers("X-Token", fengzhuang.Token)

                        .headers("X-Device", DeviceUtil.getDeviceId(mcontext))//DeviceID
                        .headers("Accept-Encoding", "gzip")
                        .headers("User-Agent", "okhttp/3.7.0")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                home_bean = null;
                                Gson gson = new Gson();
                                try {
                                    home_bean = gson.fromJson(response.body(), Home_Bean.class);

                                    // Unlike load-more, a refresh with items always builds a new
                                    // layout manager and adapter, replacing the previous list
                                    // together with any pages appended to it.
                                    if (home_bean != null && home_bean.getData() != null && home_bean.getData().getInformations() != null
                                            && home_bean.getData().getInformations().size() != 0) {
                                        mLayoutManager = new LinearLayoutManager(mcontext);
                                        rev_item.setLayoutManager(mLayoutManager);
                                        adapter = new HomeRecycleAdapter(mcontext, home_bean, home_bean.getData().getInformations(), refreshLayout);
                                        rev_item.setAdapter(adapter);
                                    } else {
                                        // A reply with no items keeps whatever list is already
                                        // shown and only ends the refreshing state.
                                        refreshLayout.finishRefresh();
                                    }

                                } catch (JsonSyntaxException e) {
                                    // Malformed JSON is only logged; the list and adapter stay as
                                    // they were, and home_bean is left null.
                                    e.printStackTrace();
                                }

                            }
                        });
            }
        });
    }

}
