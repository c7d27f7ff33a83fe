/*
 * Fills one list tab from a GET to fengzhuang.home3 and parses each reply with Gson into
 * Home_Bean. initView inflates the layout and keeps the RecyclerView and SmartRefreshLayout that
 * initData then uses, so initView must run first. initData starts a refresh and registers one
 * listener covering refresh and load-more. A refresh reply with items always rebuilds the
 * LinearLayoutManager and HomeRecycleAdapter. A load-more reply with items builds them only if no
 * adapter exists yet and otherwise passes its items to adapter.gengxing. Both callbacks write the
 * same home_bean and adapter fields, so the last reply handled wins.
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
 * Home list tab fed from fengzhuang.home3.
 */
public class home_3_fragment extends BaseFragment {
    private View view;
    /**
     * Found in initView and used in every reply callback, so initView has to run before any reply
     * is handled.
     */
    private RecyclerView rev_item;
    /**
     * Null until a reply with items arrives; that null test is how onLoadMore tells whether to
     * build the list or call gengxing.
     */
    private HomeRecycleAdapter adapter;
    /**
     * Replaced by each reply; nulled before parsing so a parse error never leaves an older page in
     * it.
     */
    private Home_Bean home_bean;
    /**
     * This class only calls finishRefresh or finishLoadMore for empty replies; otherwise the
     * layout goes into the adapter.
     */
    private SmartRefreshLayout refreshLayout;
    private LinearLayoutManager mLayoutManager;//调整显示

    @Override
    protected View initView() {
        // Inflated without a parent, so the layout's own layout_ attributes are not applied here.
        view=View.inflate(mcontext, R.layout.home_0_fragment_,null);
        rev_item=view.findViewById(R.id.rev_item);
        refreshLayout=view.findViewById(R.id.refreshLayout);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        // The first page is loaded through the refresh listener, the same path a pull-down uses.
        refreshLayout.autoRefresh();
        // Within this anonymous class, this is the listener object, not the fragment.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {//加载更多
                // The request tag is the listener object, so a cancel by tag has to be given that
                // object.
                OkGo.<String>get(fengzhuang.home3)
                        .tag(this)
                        .headers("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                        .headers("Accept", "*/*")
                        .headers("X-Token", fengzhuang.Token)
                        .headers("X-Device", "3eaabcbc-a4f1-340e-b165-ee999502de8b")
                        .headers("Accept-Encoding", "gzip")
                        .headers("User-Agent", "okhttp/3.7.0")
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                // Nulled first, so if fromJson throws, the field does not keep the
                                // earlier reply.
                                home_bean = null;
                                Gson gson = new Gson();
                                try {
                                    // Gson yields null for a null or empty body; the check below
                                    // handles that like an empty page.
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
                                        // With no adapter yet, this page becomes the list's first
                                        // content, with the refresh layout passed in as onRefresh
                                        // does.
                                        adapter = new HomeRecycleAdapter(mcontext, home_bean, home_bean.getData().getInformations(), refreshLayout);
                                        rev_item.setAdapter(adapter);
                                    } else {
                                        // Reuses the existing adapter: only this page's items are
                                        // passed to gengxing, and nothing is rebuilt.
                                        adapter.gengxing(home_bean.getData().getInformations());
                                    }
                                } catch (JsonSyntaxException e) {
                                    // Bad JSON is only printed; this class then makes no
                                    // finishLoadMore call.
                                    e.printStackTrace();
                                }
                            }
                        });
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {//刷新

                // Same address and headers as onLoadMore, except X-Device, which DeviceUtil
                // supplies here.
                OkGo.<String>get(fengzhuang.home3)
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
                                    // Example: one informations entry is enough to pass and
                                    // rebuild the list with that item; null data or an empty list
                                    // takes the else branch.
                                    if (home_bean != null && home_bean.getData() != null && home_bean.getData().getInformations() != null
                                            && home_bean.getData().getInformations().size() != 0) {
                                        // Every successful refresh builds a new layout manager and
                                        // adapter, so items from earlier load-more calls are
                                        // dropped.
                                        mLayoutManager = new LinearLayoutManager(mcontext);
                                        rev_item.setLayoutManager(mLayoutManager);
                                        adapter = new HomeRecycleAdapter(mcontext, home_bean, home_bean.getData().getInformations(), refreshLayout);
                                        rev_item.setAdapter(adapter);
                                    } else {
                                        // An empty page or a reply without data ends the refresh
                                        // here. Otherwise refreshLayout is handed to the adapter.
                                        refreshLayout.finishRefresh();
                                    }
                                } catch (JsonSyntaxException e) {
                                    // A parse error is only logged; finishRefresh is not called
                                    // for it in this class.
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });


    }
}
