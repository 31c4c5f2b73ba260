/*
 * Builds a list of child fragments when this container fragment is created. A subclass supplies
 * the fragment class names. Each named class is instantiated with the Bundle that the host
 * Activity passed in its Intent. The list follows the order of the names, and subclasses reach it
 * together with the shared container id and current index.
 */
package com.xw.common.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.xw.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 多个Fragment容器
 */
public abstract class AbsMultiFragment extends BaseFragment {
    /**
     * Fragment集合 父容器ID
     */
    protected static final int containerId = R.id.xw_container_multi;

    /**
     * Fragment集合
     */
    private List<BaseFragment> fragments;
    /**
     * 当前Fragment索引
     */
    protected int currentIndex = 0;
    /**
     * fragment名称集合
     */
    private String[] fragmentClassNames;

    /**
     * Runs super first so the base setup is done before getActivity() is used to read the Intent
     * bundle and to instantiate the fragments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fragmentClassNames = getFragmentClassNames();
        Bundle bundle = getIntentBundle();
        fragments = instantiateFragments(fragmentClassNames, bundle);
    }

    /**
     * 初始化Fragment集
     *
     * @param fragmentTags 名称
     * @param bundle       参数
     * @return Fragment集合
     */
    protected List<BaseFragment> instantiateFragments(String[] fragmentTags, Bundle bundle) {
        // Sized to the name count; an empty name array gives an empty list, and a null array
        // throws NullPointerException.
        List<BaseFragment> fragments = new ArrayList<BaseFragment>(fragmentTags.length);
        for (int i = 0; i < fragmentTags.length; i++) {
            // Every fragment receives the same Bundle instance as its arguments. A class that is
            // not a BaseFragment fails here with ClassCastException.
            fragments.add((BaseFragment) Fragment.instantiate(getActivity(), fragmentTags[i], bundle));
        }
        return fragments;
    }


    /**
     * 返回需要实例化的Fragment类名集合
     */
    protected abstract String[] getFragmentClassNames();

}
