/*
 * Fetches the task list over HTTP with OkGo and shows it in a RecyclerView. initView inflates the
 * layout and keeps the list view. initData, and every switch from hidden to shown, calls OKGOint.
 * OKGOint sends a GET with device and token headers and parses the body with Gson into
 * Assignment_Bean. Only when the data holds at least one task does it build a new layout manager
 * and Assignment_Adapter and attach them.
 */
package com.example.lc.lcvip.Assignment.Fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.lc.lcvip.Assignment.Adapter.Assignment_Adapter;
import com.example.lc.lcvip.Assignment.Bean.Assignment_Bean;
import com.example.lc.lcvip.Base.BaseFragment;
import com.example.lc.lcvip.R;
import com.example.lc.lcvip.Utils.DeviceUtil;
import com.example.lc.lcvip.fengzhuang;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

public class Assignment_fragment extends BaseFragment {

    private View view;
    private RecyclerView rv_ass;
    private LinearLayoutManager mLayoutManager;
    private Assignment_Bean assignment_bean;
    private Assignment_Adapter adapter;

    @Override
    protected View initView() {
        // Inflated with a null parent, so the root layout params in the XML are not resolved
        // against any container; BaseFragment gets the view to attach.
        view = View.inflate(mcontext, R.layout.assignment_fragment_, null);

        rv_ass = view.findViewById(R.id.rv_ass);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        OKGOint();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment that is hidden and shown through a transaction does not run initData again,
        // so the list is refreshed each time it becomes visible.
        if (!hidden) {

            OKGOint();

        }
    }

    //任务
    private void OKGOint() {
        // The tag ties the request to this fragment, so OkGo calls that cancel by tag can target
        // it.
        OkGo.<String>get(fengzhuang.API + "/v2/task/list")
                .tag(this)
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
                        // The field is cleared before parsing, so a JsonSyntaxException leaves it
                        // null rather than holding the previous response.
                        assignment_bean = null;
                        try {
                            assignment_bean = gson.fromJson(response.body(), Assignment_Bean.class);

                            // A missing data block or an empty task list leaves whatever adapter
                            // was attached earlier on screen.
                            if (assignment_bean != null && assignment_bean.getData() != null && assignment_bean.getData().getTasks().size() > 0) {
                                // Each successful refresh builds a new manager and adapter and
                                // rebinds the RecyclerView; the old adapter is not updated.
                                mLayoutManager = new LinearLayoutManager(mcontext);
                                rv_ass.setLayoutManager(mLayoutManager);// 布局管理器。
                                adapter = new Assignment_Adapter(mcontext, assignment_bean.getData().getTasks());

                                rv_ass.setAdapter(adapter);// 设置Adapter


                            }


                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();

                        }


                    }
                });


    }
}
