/*
 * Fragment pager adapter with a fixed list of fragments, one per position, taken from the array it
 * is given. It keeps them in a SparseArray keyed by position, from which getItem and getCount
 * read. instantiateItem swaps in the instance the FragmentManager actually uses.
 */
package com.xw.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * 标签页的PagerAdapter，每个位置对应一个Fragment
 */
public class TabViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * 各位置当前使用的Fragment（状态恢复时为FragmentManager中已有的实例）
     */
    private SparseArray<Fragment> fragments = new SparseArray<Fragment>();

    public TabViewPagerAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        // A null array leaves the map empty, so getCount is 0.
        if (fragments != null) {
            for (int i = 0; i < fragments.length; i++) {
                this.fragments.put(i, fragments[i]);
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Keys are 0 to n-1, so the size is the number of pages; an array of 3 gives positions 0,
        // 1 and 2.
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // After a restore, super returns the fragment already held by the FragmentManager instead
        // of calling getItem, so storing it keeps getFragments pointing at live instances.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    public SparseArray<Fragment> getFragments() {
        return fragments;
    }
}
