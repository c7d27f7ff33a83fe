/*
 * Shows one scrolling list of items fetched from fengzhuang.home0, with pull-to-refresh and
 * load-more. initView finds the RecyclerView and the SmartRefreshLayout, and initData calls
 * autoRefresh and registers one listener for both gestures. A refresh builds a new
 * HomeRecycleAdapter from the response. A load-more creates the adapter only when none exists and
 * otherwise passes the new items to its gengxing method. Both paths share home_bean, adapter and
 * mLayoutManager through the fragment's fields.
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

public class home_0_fragment extends BaseFragment {

    private View view;
    /**
     * Last parsed response. It is reset to null before each parse, so a failed parse leaves null
     * instead of the previous page.
     */
    private Home_Bean home_bean;
    private RecyclerView rev_item;
    /**
     * Null until the first non-empty response; onLoadMore uses this null to choose between
     * creating the adapter and updating it.
     */
    private HomeRecycleAdapter adapter;
    private LinearLayoutManager mLayoutManager;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected View initView() {
        // This layout is also inflated by home_10_fragment and home_11_fragment; it must contain
        // rev_item and refreshLayout.
        view = View.inflate(mcontext, R.layout.home_0_fragment_, null);
        rev_item = view.findViewById(R.id.rev_item);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();

        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // Inside the anonymous listener, this is the listener object, so the request is
                // tagged with it and not with the fragment.
                OkGo.<String>get(fengzhuang.home0)
                        .tag(this)
                        .headers("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                        .headers("Accept", "*/*")
                        .headers("X-Token",fengzhuang.Token)
                        .headers("X-Device", "YOUR_DEVICE_ID")
                        .headers("Accept-Encoding", "gzip")
                        .headers("User-Agent", "okhttp/3.7.0")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                home_bean = null;

                                Gson gson = new Gson();
                                try {
                                    home_bean = gson.fromJson(response.body(), Home_Bean.class);
                                    // A null response, null data, missing list or empty list all
                                    // end the load-more here. The other branches do not call
                                    // finishLoadMore in this method; the adapter is given
                                    // refreshLayout instead.
                                    if (home_bean == null || home_bean.getData() == null || home_bean.getData().getInformations() == null
                                            || home_bean.getData().getInformations().size()==0){
                                        refreshLayout.finishLoadMore();
                                    }else if (adapter == null) {
                                        mLayoutManager = new LinearLayoutManager(mcontext);
                                        rev_item.setLayoutManager(mLayoutManager);
                                        adapter = new HomeRecycleAdapter(mcontext, home_bean, home_bean.getData().getInformations(),refreshLayout);
                                        rev_item.setAdapter(adapter);
                                    }else {
                                        // An adapter already exists, so this response's items go
                                        // to its gengxing method instead of replacing the list.
                                        adapter.gengxing(home_bean.getData().getInformations());
                                    }
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }
                            }

                        });
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                OkGo.<String>get(fengzhuang.home0)
                        .tag(this)
                        .headers("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                        .headers("Accept", "*/*")
                        .headers("X-Token",fengzhuang.Token)
                        .headers("X-Device", DeviceUtil.getDeviceId(mcontext))
                        .headers("Accept-Encoding", "gzip")
                        .headers("User-Agent", "okhttp/3.7.0")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                home_bean = null;

                                Gson gson = new Gson();
                                try {
                                    // A null bean or null data makes the nested block throw. The
                                    // broad catch below logs it and keeps the current adapter.
                                    home_bean = gson.fromJson(response.body(), Home_Bean.class);
                                    try {

                                        // An empty list leaves the current adapter and items
                                        // untouched. A non-empty list replaces the adapter, so a
                                        // refresh drops pages that load-more had appended.
                                        if (home_bean.getData().getInformations().size()==0){

                                        }else {
                                            mLayoutManager = new LinearLayoutManager(mcontext);
                                            rev_item.setLayoutManager(mLayoutManager);
                                            adapter = new HomeRecycleAdapter(mcontext, home_bean, home_bean.getData().getInformations(),refreshLayout);
                                            rev_item.setAdapter(adapter);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }
                            }

                        });
                // Called right after the request is queued, not in the callback, so the refresh
                // indicator ends after a 6000 ms delay whether or not the response has arrived.
                refreshLayout.finishRefresh(6000);
            }
        });
    }


}
