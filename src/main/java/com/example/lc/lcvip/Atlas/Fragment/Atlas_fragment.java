/*
 * Hosts the picture list: it inflates a SmartRefreshLayout around a RecyclerView and answers
 * pull-down and pull-up with GET requests to the dropdownlist endpoint. Gson parses each response
 * body into Atlas_Bean. A page with items either builds a new Atlas_Adapter or, on load-more when
 * an adapter already exists, is appended to it. The fields biaoji and time carry the last page's
 * max_information_id and refreshtime from one request to the next.
 */
package com.example.lc.lcvip.Atlas.Fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.lc.lcvip.Atlas.Adapter.Atlas_Adapter;
import com.example.lc.lcvip.Atlas.Bean.Atlas_Bean;
import com.example.lc.lcvip.Base.BaseFragment;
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
 * Picture list. Pull-down fetches the first page and rebuilds the adapter; pull-up appends the
 * next page to it, or builds it when no refresh has yet.
 */
public class Atlas_fragment extends BaseFragment {
    private View view;
    private RecyclerView rev_item;
    private LinearLayoutManager mLayoutManager;
    private SmartRefreshLayout refreshLayout;
    private Atlas_Adapter adapter;
    private Atlas_Bean atlas_bean;
    private int biaoji;//用于上拉加载的上拉id
    private int time;//用于上拉加载的更新时间
    @Override
    protected View initView() {
        view=View.inflate(mcontext, R.layout.home_0_fragment_,null);
        rev_item=view.findViewById(R.id.rev_item);
        refreshLayout=view.findViewById(R.id.refreshLayout);

        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        // Starts the refresh animation at once, so the first page is fetched when the fragment's
        // data is set up.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Paging sends biaoji and time as max_information_id and refreshtime. Both stay 0
                // until a page returns items; each refresh or load-more with items updates them,
                // so the next load-more asks for entries after the last page.
                OkGo.<String>get(fengzhuang.API + "/information/dropdownlist?channel=0&type=2&max_information_id="+biaoji+"&min_information_id=614235&refreshtime="+time).tag(this)
                        .headers("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                        .headers("Accept", "*/*")
                        .headers("X-Token", fengzhuang.Token)
                        .headers("X-Device", "YOUR_DEVICE_ID")
                        .headers("Accept-Encoding", "gzip")
                        .headers("User-Agent", "okhttp/3.7.0")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                // Cleared first, so a body that fails to parse leaves atlas_bean
                                // null instead of holding the previous page.
                                atlas_bean=null;
                                // An empty or unparsable page adds nothing and binds no row, so
                                // the load-more indicator is stopped here.
                                refreshLayout.finishLoadMore();
                                Gson gson = new Gson();
                                try {
                                    atlas_bean = gson.fromJson(response.body(), Atlas_Bean.class);
                                    // Only a non-null bean whose data has at least one entry
                                    // changes the list or the paging values. Otherwise the old
                                    // rows, biaoji and time stay as they were.
                                    if (atlas_bean != null && atlas_bean.getData() != null && atlas_bean.getData().getInformations().size() != 0) {
                                        // The adapter is still null when no refresh has returned
                                        // items yet, for example when the first refresh came back
                                        // empty. In that case this page builds the list from
                                        // scratch.
                                        if (adapter == null) {
                                            mLayoutManager = new LinearLayoutManager(mcontext);
                                            rev_item.setLayoutManager(mLayoutManager);
                                            adapter = new Atlas_Adapter(mcontext, atlas_bean.getData().getInformations(),refreshLayout);
                                            rev_item.setAdapter(adapter);
                                        } else {
                                            adapter.gengxing(atlas_bean.getData().getInformations());
                                        }
                                        // Taken from the page just added, so the next load-more
                                        // continues after it.
                                        biaoji = atlas_bean.getData().getMax_information_id();
                                        time = atlas_bean.getData().getRefreshtime();
                                    }
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }
                            }//onSuccess

                            @Override
                            public void onError(Response<String> response) {
                                // A failed request changes nothing but the indicator, so pulling
                                // again repeats the same request with the same biaoji and time.
                                refreshLayout.finishLoadMore();
                            }
                        });
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Refresh always sends zeros for every paging value, so it asks for the first page
                // no matter what was loaded before.
                OkGo.<String>get(fengzhuang.API + "/information/dropdownlist?channel=0&type=2&max_information_id=0&min_information_id=0&refreshtime=0").tag(this)
                        .headers("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                        .headers("Accept", "*/*")
                        .headers("X-Device", DeviceUtil.getDeviceId(mcontext))
                        .headers("Accept-Encoding", "gzip")
                        .headers("X-Token", fengzhuang.Token)
                        .headers("User-Agent", "okhttp/3.7.0")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                atlas_bean = null;
                                // An empty or unparsable page binds no row, so the refresh
                                // indicator is stopped here.
                                refreshLayout.finishRefresh();
                                Gson gson = new Gson();
                                try {
                                    atlas_bean = gson.fromJson(response.body(), Atlas_Bean.class);
                                    if (atlas_bean != null && atlas_bean.getData() != null && atlas_bean.getData().getInformations().size() != 0) {

                                        // Resets paging to this page, so a load-more after a
                                        // refresh continues from the new first page, not from the
                                        // old end of the list.
                                        biaoji = atlas_bean.getData().getMax_information_id();
                                        time = atlas_bean.getData().getRefreshtime();
                                        // A new layout manager and adapter replace the old ones,
                                        // which drops every row earlier load-mores appended.
                                        mLayoutManager = new LinearLayoutManager(mcontext);
                                        rev_item.setLayoutManager(mLayoutManager);
                                        adapter = new Atlas_Adapter(mcontext, atlas_bean.getData().getInformations(),refreshLayout);
                                        rev_item.setAdapter(adapter);
                                    }
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }
                            }//onSuccess

                            @Override
                            public void onError(Response<String> response) {
                                // On failure the old adapter and paging values are kept; only the
                                // refresh animation stops.
                                refreshLayout.finishRefresh();
                            }
                        });

            }
        });

    }
}
