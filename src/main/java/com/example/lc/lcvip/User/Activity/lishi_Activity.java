/*
 * Hosts three fragment pages under a fixed TabLayout and a CustomViewPager, plus an edit/done
 * toggle for the current page. onCreate runs initView, initTitile and initFragment in that order,
 * then builds MyPagerAdapter from the two lists. Those lists must be filled first and are matched
 * by index: a title's position is its fragment's position. The toggle keeps its state in its view
 * tag, and onClick calls the static bianji of the fragment class for the current page. The static
 * huanyuan resets the toggle through the static tv_bianjiedit.
 */
package com.example.lc.lcvip.User.Activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.lc.lcvip.Base.BaseFragment;
import com.example.lc.lcvip.Home.Adapter.MyPagerAdapter;
import com.example.lc.lcvip.R;
import com.example.lc.lcvip.User.Fragment.ls_ls_fragment;
import com.example.lc.lcvip.User.Fragment.ls_tsjl_fragment;
import com.example.lc.lcvip.User.Fragment.ls_wosc_fragment;
import com.example.lc.lcvip.Utils.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class lishi_Activity extends AppCompatActivity implements View.OnClickListener{
    private List<BaseFragment> mBaseFragment;
    private List<String> mTitleList;
    private TabLayout mTb;
    private CustomViewPager mVp;
    private ImageView fanhui;
    /**
     * Tag values for the toggle: ACTION_EDIT means the next tap enters edit mode, and
     * ACTION_COMPLETE means the next tap leaves it.
     */
    private static final int ACTION_EDIT = 0;//编辑状态
    private static final int ACTION_COMPLETE = 1;//完成
    /**
     * Static so the static huanyuan can reach it. It refers to the view bound by the most recent
     * initView.
     */
    private static TextView tv_bianjiedit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lishi_);
        initView();
        initTitile();
        initFragment();
        mVp.setAdapter(new MyPagerAdapter(this.getSupportFragmentManager(), mBaseFragment, mTitleList));
        // Called after setAdapter so the pager already has its pages when the tabs are linked to
        // it.
        mTb.setupWithViewPager(mVp);
    }

    private void initTitile() {
        mTitleList = new ArrayList<>();
        mTitleList.add("阅读历史");
        mTitleList.add("我的收藏");
        mTitleList.add("推送记录");
        mTb.setTabMode(TabLayout.MODE_FIXED);
        mTb.addTab(mTb.newTab().setText(mTitleList.get(0)));
        mTb.addTab(mTb.newTab().setText(mTitleList.get(1)));
        mTb.addTab(mTb.newTab().setText(mTitleList.get(2)));
    }

    private void initView() {
        fanhui = findViewById(R.id.fanhui);
        // Assigning the static field here is what makes huanyuan usable; before initView it is
        // unset.
        tv_bianjiedit = findViewById(R.id.tv_bianji_edit);
        mTb = findViewById(R.id.mTb);
        mVp = findViewById(R.id.mVp);

        //去除翻页效果
        mVp.setScanScroll(false);
        mVp.setOffscreenPageLimit(0);


        //设置标签
        tv_bianjiedit.setTag(ACTION_EDIT);
        // The tag must be set before any click, because onClick unboxes it with an int cast.
        tv_bianjiedit.setText("编辑");
        tv_bianjiedit.setOnClickListener(this);

        fanhui.setOnClickListener(this);

    }

    private void initFragment() {
        mBaseFragment = new ArrayList<>();
        mBaseFragment.add(new ls_ls_fragment());
        mBaseFragment.add(new ls_wosc_fragment());
        mBaseFragment.add(new ls_tsjl_fragment());
    }


    @Override
    public void onClick(View v) {
        if (v == tv_bianjiedit) {
            // Reads the current state: ACTION_EDIT (0) or ACTION_COMPLETE (1).
            int tag = (int) tv_bianjiedit.getTag();

            int position = mVp.getCurrentItem();


            if (tag == ACTION_EDIT) {


                // Page index maps to fragment class in initFragment's order: 0 is ls_ls_fragment,
                // 1 is ls_wosc_fragment and 2 is ls_tsjl_fragment. For example, on page 1 a tap on
                // "编辑" calls ls_wosc_fragment.bianji(true).
                if (mVp.getCurrentItem() == 0) {
                    ls_ls_fragment.bianji(true);
                } else if (mVp.getCurrentItem() == 1) {
                    ls_wosc_fragment.bianji(true);
                } else if (mVp.getCurrentItem() == 2) {
                    ls_tsjl_fragment.bianji(true);
                }


                // Label and tag change together so the next tap takes the other branch.
                tv_bianjiedit.setText("完成");
                tv_bianjiedit.setTag(ACTION_COMPLETE);

            } else if (tag == ACTION_COMPLETE) {


                // Same page-to-class mapping as above, passing false to leave edit mode.
                if (mVp.getCurrentItem() == 0) {
                    ls_ls_fragment.bianji(false);
                } else if (mVp.getCurrentItem() == 1) {
                    ls_wosc_fragment.bianji(false);
                } else if (mVp.getCurrentItem() == 2) {
                    ls_tsjl_fragment.bianji(false);
                }


                tv_bianjiedit.setText("编辑");

                tv_bianjiedit.setTag(ACTION_EDIT);

            }

        }
        // A separate check, since only one of the two views can match a given click.
        if (v == fanhui) {
            finish();
        }
    }

    //恢复状态
    public static void huanyuan(){
        // Restores the label and tag to the edit state without calling any fragment's bianji, so
        // the fragments' own mode is left untouched.
        tv_bianjiedit.setText("编辑");
        tv_bianjiedit.setTag(ACTION_EDIT);

    }
}
