/*
 * Shows the home screen's row of twelve child-fragment tabs and a reward popup. initView builds
 * the child list first, then findViews wires the radio group. The radio group's listener maps each
 * radio id to an index and passes that child to switchFragment, which hides the previous child and
 * adds or shows the next inside frameLayout. onResume fetches an activity task when a token is
 * set, fills the popup text and shows it. Tapping the claim button posts that task id back and
 * hides the popup.
 */
package com.example.lc.lcvip.Home.Fragment;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.lc.lcvip.Base.BaseFragment;
import com.example.lc.lcvip.Home.Activity.Shousuo_Activity;
import com.example.lc.lcvip.Home.Bean.huojiang_Bean;
import com.example.lc.lcvip.Home.View.MyRadioGroup;
import com.example.lc.lcvip.R;
import com.example.lc.lcvip.Utils.DeviceUtil;
import com.example.lc.lcvip.fengzhuang;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

public class Home_Fragment extends BaseFragment implements View.OnClickListener {
    private MyRadioGroup myrdgHome;
    private FrameLayout frameLayout;
    private View view;
    // 记录上一次点击的位置
    private int position = 0;
    // 缓存Fragment
    private ArrayList<BaseFragment> fragments;
    /**
     * The child last passed to switchFragment. It is the fragment hidden on the next switch, and
     * it makes re-selecting the same tab do nothing.
     */
    private BaseFragment currentFragment;
    private TextView shousuo;
    private Button lingqu;
    private TextView qdc_jinezi;
    /**
     * Popup container. OKGOint shows it on a code-0 response and hides it on any other code;
     * tapping it or the claim button also hides it.
     */
    private RelativeLayout tanchuang;
    /**
     * Task id from the last code-0 activity response, sent as task_id when claiming; it is 0 until
     * such a response arrives.
     */
    private int ids;

    @Override
    protected View initView() {
        view = View.inflate(mcontext, R.layout.home_fragment_, null);
        // initFragment must run before findViews. findViews checks the first radio button, and if
        // that reaches the listener, getFragment needs the list to exist; with fragments still
        // null it returns null and no child is shown.
        initFragment();
        findViews();
        return view;

    }

    @Override
    protected void initData() {
        super.initData();
    }

    private void findViews() {
        shousuo = view.findViewById(R.id.shousuo);
        lingqu = view.findViewById(R.id.lingqu);
        qdc_jinezi = view.findViewById(R.id.qdc_jinezi);
        tanchuang = view.findViewById(R.id.tanchuang);
        myrdgHome = view.findViewById(R.id.myrdg_home);
        frameLayout = view.findViewById(R.id.frameLayout);
        // 设置监听
        myrdgHome.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
        // When MyRadioGroup reports this check to the listener set just above, tab 0's fragment is
        // added to frameLayout.
        myrdgHome.check(R.id.rbtn_home0);
        lingqu.setOnClickListener(this);
        tanchuang.setOnClickListener(this);
        shousuo.setOnClickListener(this);

    }

    /**
     * 根据位置获取Fragment
     */
    private BaseFragment getFragment(int position) {
        // Returns null only when the list is missing or empty. An index outside 0..size-1 throws
        // from ArrayList.get, so the listener's indices 0 to 11 must stay within the twelve
        // entries built by initFragment.
        if (fragments != null && fragments.size() > 0) {
            return fragments.get(position);
        }
        return null;
    }

    /**
     * Fragment 跳转
     *
     * @param fromFragment 刚刚显示过的Fragment
     * @param nextFragment 现在需要显示的Fragment
     */
    private void switchFragment(BaseFragment fromFragment, BaseFragment nextFragment) {
        // currentFragment is set before the null check. A null next fragment therefore still
        // becomes current, and the following switch has nothing to hide.
        if (currentFragment != nextFragment) {
            currentFragment = nextFragment;
            if (nextFragment != null) {
                // A child is added to frameLayout only the first time it is chosen; later
                // selections just show it, so hidden children stay attached rather than being
                // recreated.
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                // 判断nextFragment 是否添加过
                if (!nextFragment.isAdded()) {
                    // 隐藏 fromFragment
                    if (fromFragment != null) {
                        fragmentTransaction.hide(fromFragment);
                    }
                    fragmentTransaction.add(R.id.frameLayout, nextFragment).commit();
                } else {
                    // 隐藏 fromFragment
                    if (fromFragment != null) {
                        fragmentTransaction.hide(fromFragment);
                    }
                    fragmentTransaction.show(nextFragment).commit();
                }
            }
        }
    }

    private void initFragment() {
        // List index is the tab position: rbtn_homeN in the listener's switch must map to the
        // fragment added Nth here, counting from 0.
        fragments = new ArrayList<>();
        fragments.add(new home_0_fragment());
        fragments.add(new home_1_fragment());
        fragments.add(new home_2_fragment());
        fragments.add(new home_3_fragment());
        fragments.add(new home_4_fragment());
        fragments.add(new home_5_fragment());
        fragments.add(new home_6_fragment());
        fragments.add(new home_7_fragment());
        fragments.add(new home_8_fragment());
        fragments.add(new home_9_fragment());
        fragments.add(new home_10_fragment());
        fragments.add(new home_11_fragment());

    }


    @Override
    public void onClick(View view) {
        // Claim: the popup is hidden first, then the stored task id is posted. The response body
        // is never read, so the popup stays hidden whatever the server answers.
        if (view == lingqu) {
            tanchuang.setVisibility(View.GONE);
            // Sends the same X-Token and X-Device headers as OKGOint; the tag is the fragment,
            // because this here is outside the anonymous callback.
            OkGo.<String>post(fengzhuang.API + "/asset/get_prize")
                    .tag(this)
                    .headers("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                    .headers("Accept", "*/*")
                    .headers("X-Device", DeviceUtil.getDeviceId(mcontext))
                    .headers("Accept-Encoding", "gzip")
                    .headers("User-Agent", "okhttp/3.7.0")
                    .headers("X-Token", fengzhuang.Token)
                    .params("task_id", ids)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {

                        }

                    });
        } else if (view == tanchuang) {
            // Tapping the popup itself dismisses it without posting a claim.
            tanchuang.setVisibility(View.GONE);
        } else if (view == shousuo) {
            Intent intent = new Intent(mcontext, Shousuo_Activity.class);
            startActivity(intent);
        }

    }

    /**
     * Maps the checked radio id to a tab index. An id not listed leaves position unchanged, so
     * getFragment returns the child already shown and switchFragment does nothing.
     */
    private class MyOnCheckedChangeListener implements MyRadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(MyRadioGroup group, int checkedId) {
            // 根据 id 去切换Fragment
            switch (checkedId) {
                case R.id.rbtn_home0:
                    position = 0;
                    break;
                case R.id.rbtn_home1:
                    position = 1;
                    break;
                case R.id.rbtn_home2:
                    position = 2;
                    break;
                case R.id.rbtn_home3:
                    position = 3;
                    break;
                case R.id.rbtn_home4:
                    position = 4;
                    break;
                case R.id.rbtn_home5:
                    position = 5;
                    break;
                case R.id.rbtn_home6:
                    position = 6;
                    break;
                case R.id.rbtn_home7:
                    position = 7;
                    break;
                case R.id.rbtn_home8:
                    position = 8;
                    break;
                case R.id.rbtn_home9:
                    position = 9;
                    break;
                case R.id.rbtn_home10:
                    position = 10;
                    break;
                case R.id.rbtn_home11:
                    position = 11;
                    break;

            }

            // position is a fragment field, so it keeps the last chosen index between checks.
            BaseFragment to = getFragment(position);

            switchFragment(currentFragment, to);

        }

    }

    /**
     * Loads the current activity task. On code 0 it stores the task id, fills qdc_jinezi and shows
     * the popup; on any other code it hides the popup.
     */
    private void OKGOint() {
        OkGo.<String>get(fengzhuang.API + "/user/activity")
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
                        try {
                            huojiang_bean = gson.fromJson(response.body(), huojiang_Bean.class);
                            if (huojiang_bean != null && huojiang_bean.getCode() == 0) {
                                // Task 206 carries money in hundredths: increased_money 150 /
                                // 100.0 shows as "1.5元". Task 207 shows increased_coin followed by
                                // 金币. Any other id keeps the old text but the popup is still
                                // shown.
                                if (huojiang_bean.getData().getTasks().getTask_id() == 206) {
                                    qdc_jinezi.setText(huojiang_bean.getData().getTasks().getIncreased_money() / 100.0 + "元");
                                } else if (huojiang_bean.getData().getTasks().getTask_id() == 207) {
                                    qdc_jinezi.setText(huojiang_bean.getData().getTasks().getIncreased_coin() + "金币");
                                }
                                // ids is stored for every task id, not only 206 or 207, so a claim
                                // posts the most recent task returned.
                                ids = huojiang_bean.getData().getTasks().getTask_id();
                                tanchuang.setVisibility(View.VISIBLE);
                            } else {
                                tanchuang.setVisibility(View.GONE);
                            }
                        } catch (JsonSyntaxException e) {
                            // A malformed body is only logged, and the popup keeps its previous
                            // visibility.
                            e.printStackTrace();
                        }

                    }

                });

    }

    /**
     * Last parsed activity response; it is only read inside OKGOint's callback.
     */
    private huojiang_Bean huojiang_bean;

    @Override
    public void onResume() {
        super.onResume();
        // The activity request runs on each resume, but only when fengzhuang.Token differs from
        // the empty string; otherwise the popup keeps whatever visibility it had.
        if (!fengzhuang.Token.equals("")) {
            OKGOint();
        }
    }
}
