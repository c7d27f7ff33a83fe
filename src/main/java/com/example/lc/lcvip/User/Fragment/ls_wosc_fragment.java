/*
 * Shows a paged list of records from the /v2/record/favorite endpoint in a RecyclerView inside a
 * SmartRefreshLayout, with pull-to-refresh and load-more. initData requests the first page through
 * OKGOint and registers one listener for both gestures. A refresh reloads from record 0, while a
 * load-more sends last_record_id and either creates the adapter or hands the page to the current
 * one. The static adapter and select-all row let the static bianji toggle multi-select without an
 * instance. onResume calls lishi_Activity.huanyuan and leaves multi-select off.
 */
package com.example.lc.lcvip.User.Fragment;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.example.lc.lcvip.Base.BaseFragment;
import com.example.lc.lcvip.R;
import com.example.lc.lcvip.User.Activity.lishi_Activity;
import com.example.lc.lcvip.User.Adapter.ls_wdsc_Adapter;
import com.example.lc.lcvip.User.Bean.wdsc_Bean;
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

@SuppressLint("ValidFragment")
public class ls_wosc_fragment extends BaseFragment {
    private View view;
    private RecyclerView rv_ls;
    private SmartRefreshLayout refreshLayout;
    private wdsc_Bean wdsc_bean;
    /**
     * Paging cursor holding the last_record_id of the last page that had records. Its initial 0
     * means a load-more before any page has loaded repeats the first-page request.
     */
    private int last_record_id;
    private LinearLayoutManager mLayoutManager;
    /**
     * Static so bianji needs no instance, which shares it across all instances of this fragment. A
     * new adapter replaces it on each non-empty first page and on a load-more into an empty list.
     */
    private static ls_wdsc_Adapter adapter;
    private CheckBox checkbox_all;
    private Button btn_check_out;
    /**
     * Static for bianji; each initView overwrites it with the row of the newest view.
     */
    private static LinearLayout ll_check_all;

    @Override
    protected View initView() {
        // The checkbox, button and refresh layout looked up here are passed to each adapter this
        // fragment creates.
        view = View.inflate(mcontext, R.layout.ls_ls_fragment_, null);
        rv_ls = view.findViewById(R.id.rv_ls);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        checkbox_all = view.findViewById(R.id.checkbox_all);
        btn_check_out = view.findViewById(R.id.btn_check_out);
        ll_check_all = view.findViewById(R.id.ll_check_all);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        // The first-page request is sent before the listener is registered; its result arrives
        // later on the callback.
        OKGOint();
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // For example, a previous page with last_record_id 40 leads to from_record_id=40.
                // The tag is the anonymous listener, because this refers to it here.
                OkGo.<String>get(fengzhuang.API + "/v2/record/favorite?from_record_id=" + last_record_id).tag(this)
                        .headers("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                        .headers("Accept", "*/*")
                        .headers("X-Device", DeviceUtil.getDeviceId(mcontext))
                        .headers("Accept-Encoding", "gzip")
                        .headers("User-Agent", "okhttp/3.7.0")
                        .headers("X-Token", fengzhuang.Token)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                Gson gson = new Gson();
                                try {
                                    // Cleared first so that a parse failure leaves null here and
                                    // not the previous page.
                                    wdsc_bean = null;
                                    wdsc_bean = gson.fromJson(response.body(), wdsc_Bean.class);
                                    // An empty body or a reply without records ends the load-more
                                    // and keeps the list. A page with no records puts the layout
                                    // into its no-more-data state.
                                    if (wdsc_bean == null || wdsc_bean.getData() == null || wdsc_bean.getData().getRecords() == null) {
                                        refreshLayout.finishLoadMore();
                                        return;
                                    }
                                    if (wdsc_bean.getData().getRecords().size() > 0) {
                                        if (rv_ls.getAdapter() == null) {
                                            // The first page was empty, so this page starts the list
                                            // the way a refresh does.
                                            rv_ls.setLayoutManager(new LinearLayoutManager(mcontext));
                                            adapter = new ls_wdsc_Adapter(mcontext, wdsc_bean.getData().getRecords(), checkbox_all, btn_check_out, refreshLayout);
                                            rv_ls.setAdapter(adapter);
                                        } else {
                                            // Only this page's records reach gengxing; combining
                                            // them with the rows already shown is left to the
                                            // adapter.
                                            adapter.gengxing(wdsc_bean.getData().getRecords());
                                        }
                                        // The cursor only moves after a non-empty page, so errors
                                        // and empty pages leave the next load-more asking for the
                                        // same records.
                                        last_record_id = wdsc_bean.getData().getLast_record_id();
                                    } else {
                                        refreshLayout.finishLoadMoreWithNoMoreData();//完成状态
                                    }
                                } catch (JsonSyntaxException e) {
                                    // A malformed body is only logged; the list and the cursor
                                    // stay unchanged.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                // A failure ends the load-more animation and keeps the cursor for
                                // another try.
                                refreshLayout.finishLoadMore();
                            }
                        });
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // A refresh reloads from record 0 and does not use the cursor.
                OKGOint();
            }
        });
    }

    private void OKGOint() {
        // Requests from_record_id=0 and is tagged with the fragment itself.
        OkGo.<String>get(fengzhuang.API + "/v2/record/favorite?from_record_id=" + 0).tag(this)
                .headers("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                .headers("Accept", "*/*")
                .headers("X-Device", DeviceUtil.getDeviceId(mcontext))
                .headers("Accept-Encoding", "gzip")
                .headers("User-Agent", "okhttp/3.7.0")
                .headers("X-Token", fengzhuang.Token)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        try {
                            wdsc_bean = null;
                            wdsc_bean = gson.fromJson(response.body(), wdsc_Bean.class);
                            if (wdsc_bean != null && wdsc_bean.getData() != null && wdsc_bean.getData().getRecords() != null
                                    && wdsc_bean.getData().getRecords().size() > 0) {
                                // A non-empty first page builds a new layout manager and adapter,
                                // so rows from earlier load-mores are dropped and the cursor
                                // restarts from this page.
                                mLayoutManager = new LinearLayoutManager(mcontext);
                                rv_ls.setLayoutManager(mLayoutManager);
                                adapter = new ls_wdsc_Adapter(mcontext, wdsc_bean.getData().getRecords(), checkbox_all, btn_check_out, refreshLayout);
                                rv_ls.setAdapter(adapter);
                                last_record_id = wdsc_bean.getData().getLast_record_id();
                            } else {
                                // An empty first page, an empty body or a reply without records
                                // leaves the previous adapter, or null, in place.
                                refreshLayout.finishRefresh();//完成刷新
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // On failure the refresh ends and the list shown is kept.
                        refreshLayout.finishRefresh();
                    }
                });
    }
    //切换编辑模式：显示或隐藏多选控件
    public static void bianji(boolean show) {

        // Before any page with records has loaded the static adapter is null, and the select-all
        // row is left as it is.
        if (adapter == null) return; // nothing loaded yet, so nothing to edit
        // true sets yincang(true) on the adapter and shows the select-all row; false reverses
        // both.
        if (show) {
            adapter.yincang(true);
            ll_check_all.setVisibility(View.VISIBLE);
        } else {
            adapter.yincang(false);
            ll_check_all.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any exception is caught and logged. With no adapter yet, yincang throws before the row
        // is reached, so the row keeps its current visibility.
        try {
            lishi_Activity.huanyuan();
            adapter.yincang(false);
            ll_check_all.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
