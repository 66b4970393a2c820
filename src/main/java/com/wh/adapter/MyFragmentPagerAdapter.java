/*
 * Feeds a ViewPager from a fixed list of fragments: page n returns the list's nth fragment, and
 * the page count is the list size.
 */
package com.wh.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的页面为给定的 Fragment 列表，按顺序一页一个
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Fragments in page order, supplied by the caller.
     */
    private List<Fragment> list;

    public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
