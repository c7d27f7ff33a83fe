/*
 * Feeds a ViewPager with pages taken from a BaseFragment list, and takes tab titles from a
 * parallel string list. The page count follows the fragment list alone.
 */
package com.example.lc.lcvip.Home.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.lc.lcvip.Base.BaseFragment;

import java.util.List;

public class MyPagerAdapter extends FragmentPagerAdapter {




    private List<Fragment> mFragmentList;

    private List<BaseFragment> mBaseFragment;
    private List<String> mTilteLis;

    public MyPagerAdapter(FragmentManager fm, List<BaseFragment> BaseFragment, List<String> TilteLis) {
        super(fm);
        mBaseFragment=BaseFragment;
        mTilteLis=TilteLis;
    }

    @Override
    public Fragment getItem(int position) {
        return mBaseFragment.get(position);
    }

    @Override
    public int getCount() {
        return mBaseFragment.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read by the same index as the fragments, so the title list needs at least as
        // many entries as the fragment list.
        return mTilteLis.get(position);
    }
}
