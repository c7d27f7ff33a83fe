package com.example.lc.lcvip.User.Fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.lc.lcvip.Base.BaseFragment;
import com.example.lc.lcvip.R;
import com.example.lc.lcvip.User.Adapter.yqhy_Adapter;
import com.example.lc.lcvip.User.Bean.wdhy_Bean;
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

import java.util.List;

/**
 * "我的好友" tab of yaoqing_Activity: the users who entered this user's invitation code, a page at
 * a time. Pull down reloads from the first page, pull up appends the page after last_friend_id.
 */
public class yq_wdhy_fragment extends BaseFragment {
    private View view;
    private RecyclerView rv_ls;
    private SmartRefreshLayout refreshLayout;
    private wdhy_Bean wdhy_bean;
    /**
     * Paging cursor: 0 asks for the first page, then each page's last_friend_id is sent as
     * from_friend_id for the next.
     */
    private int last_friend_id;
    private yqhy_Adapter adapter;
    /**
     * The list the adapter shows; later pages are appended to it.
     */
    private List<wdhy_Bean.DataBean.FriendsBean> friends;

    @Override
    protected View initView() {
        // The history tabs' layout: a SmartRefreshLayout around the RecyclerView rv_ls (its
        // edit-mode bar ll_check_all stays hidden here).
        view = View.inflate(mcontext, R.layout.ls_ls_fragment_, null);
        rv_ls = view.findViewById(R.id.rv_ls);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        rv_ls.setLayoutManager(new LinearLayoutManager(mcontext));
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        OKGOint(0);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // Without a first page there is nothing to continue, so it starts over.
                OKGOint(friends == null ? 0 : last_friend_id);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                OKGOint(0);
            }
        });
    }

    /**
     * from 0 replaces the list with the first page; any other value appends the page after it.
     */
    private void OKGOint(final int from) {
        OkGo.<String>get(fengzhuang.API + "/v2/user/friends?from_friend_id=" + from).tag(this)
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
                            wdhy_bean = null;
                            wdhy_bean = gson.fromJson(response.body(), wdhy_Bean.class);
                            // Without a token the answer has a non-zero code and no data.
                            if (wdhy_bean == null || wdhy_bean.getCode() != 0 || wdhy_bean.getData() == null
                                    || wdhy_bean.getData().getFriends() == null) {
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                                return;
                            }
                            List<wdhy_Bean.DataBean.FriendsBean> page = wdhy_bean.getData().getFriends();
                            if (from == 0) {
                                friends = page;
                                adapter = new yqhy_Adapter(mcontext, friends);
                                rv_ls.setAdapter(adapter);
                                last_friend_id = wdhy_bean.getData().getLast_friend_id();
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                            } else if (page.size() > 0) {
                                friends.addAll(page);
                                adapter.notifyDataSetChanged();
                                last_friend_id = wdhy_bean.getData().getLast_friend_id();
                                refreshLayout.finishLoadMore();
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
    }
}
