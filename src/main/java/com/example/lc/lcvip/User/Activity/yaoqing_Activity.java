/*
 * Shows two fixed pages, the invitation explanation and the user's friend list, as tabs over a
 * pager with swiping turned off. onCreate wires the views and builds the titles and fragments as
 * index-matched lists. It then passes both to MyPagerAdapter and links the tabs to the pager, so
 * pages change only by tapping a tab.
 */
package com.example.lc.lcvip.User.Activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.example.lc.lcvip.Base.BaseFragment;
import com.example.lc.lcvip.Home.Adapter.MyPagerAdapter;
import com.example.lc.lcvip.R;
import com.example.lc.lcvip.User.Fragment.yaoqing_ftagment;
import com.example.lc.lcvip.User.Fragment.yq_wdhy_fragment;
import com.example.lc.lcvip.Utils.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class yaoqing_Activity extends AppCompatActivity implements View.OnClickListener {

    private CustomViewPager mVp;
    private TabLayout mTb;
    /**
     * Pages in display order; index i pairs with mTitleList index i.
     */
    private List<BaseFragment> mBaseFragment;
    private List<String> mTitleList;
    private ImageView fanhui;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yaoqing_);
        initView();
        // Must run after initView, which sets mTb. Titles and fragments pair by index, so their
        // order must match.
        initTitile();
        initFragment();
        MyPagerAdapter mPageAdapter = new MyPagerAdapter(getSupportFragmentManager(), mBaseFragment,mTitleList);
        mVp.setAdapter(mPageAdapter);
        // setupWithViewPager rebuilds the tabs from the pager's adapter, replacing the two tabs
        // added in initTitile.
        mTb.setupWithViewPager(mVp);
    }

    private void initTitile() {
        mTitleList = new ArrayList<>();
        //添加title数据
        mTitleList.add("邀请说明");
        mTitleList.add("我的好友");

        //设置TabLayout的模式
        mTb.setTabMode(TabLayout.MODE_FIXED);
        //添加tab选项卡
        mTb.addTab(mTb.newTab().setText(mTitleList.get(0)));
        mTb.addTab(mTb.newTab().setText(mTitleList.get(1)));
    }

    private void initView() {
        fanhui = findViewById(R.id.fanhui);
        mTb = findViewById(R.id.mTb);
        mVp = findViewById(R.id.mVp);
        //禁止滑动
        mVp.setScanScroll(false);

        mVp.setOffscreenPageLimit(0);
        fanhui.setOnClickListener(this);
    }

    private void initFragment() {
        mBaseFragment = new ArrayList<>();
        mBaseFragment.add(new yaoqing_ftagment());
        mBaseFragment.add(new yq_wdhy_fragment());
    }

    @Override
    public void onClick(View view) {
        // Only the back icon is registered with this listener.
        if (view==fanhui){
            finish();
        }
    }
}
