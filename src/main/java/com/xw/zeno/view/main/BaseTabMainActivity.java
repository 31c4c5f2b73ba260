/*
 * Builds a tabbed main screen whose subclasses supply the tab titles, icons, fragments and click
 * callback through the abstract hooks. onCreate inflates the layout into the inherited container
 * and then runs setupTabs. setupTabs reuses any BaseMainTabFragment instances the support
 * FragmentManager already holds, or creates new ones, and wraps them in a TabFragmentAdapter given
 * to the TabContainerView. It then records the adapter's fragments by position in tabFragments. A
 * "tab" int extra on the starting or a later intent picks the tab to show.
 */
package com.xw.zeno.view.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.View;

import com.xw.common.activity.BaseActivity;
import com.xw.common.adapter.FragmentsAdapterBase;
import com.xw.common.widget.TabBar;
import com.xw.common.widget.TabContainerView;
import com.xw.common.widget.TabItemView;
import com.xw.zeno.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 带有标签页的BaseActivity
 * <p>直接继承该类</p>
 *
 */
public abstract class BaseTabMainActivity extends BaseActivity {

    protected TabContainerView tabContainer;
    /**
     * Keyed by adapter position and filled once in setupTabs, so it is empty until onCreate has
     * finished.
     */
    protected SparseArray<BaseMainTabFragment> tabFragments = new SparseArray<>();
    protected int currentTab;

    protected abstract void generateActivityId();

    protected abstract void releaseResources();

    protected abstract int[] getTabNormalIcons();

    protected abstract int[] getTabSelectedIcons();

    protected abstract String[] getTabTitles();

    protected abstract BaseMainTabFragment[] createTabFragments();

    protected abstract void onTabClicked();

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so selectTabFromIntent reads the new "tab" extra rather than
        // the one from the first launch.
        setIntent(intent);
        selectTabFromIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initViews creates tabContainer, setupTabs needs it to install the
        // adapter, and selection comes last because setCurrentItem needs the adapter's pages.
        initViews();
        setupTabs();
        releaseResources();
        selectTabFromIntent();
    }

    private void selectTabFromIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            // A missing extra yields -1 and leaves the current tab unchanged; for example tab=2
            // selects the third tab.
            int tab = intent.getIntExtra("tab", -1);
            if (tab >= 0) {
                tabContainer.setCurrentItem(tab);
            }
        }
    }

    /**
     * 初始化布局文件视图
     */
    private void initViews() {
        setAllowDoubleBackExit(true);
        resetTitleBar();
        //注入布局文件
        View v = View.inflate(this, R.layout.zeno_act_base_tab_main, null);
        container.addView(v);
        tabContainer = (TabContainerView) v.findViewById(R.id.tcv_content);
    }

    /**
     * 设置标签栏
     */
    private void setupTabs() {
        generateActivityId();
        BaseMainTabFragment[] fragments = null;
        // The manager may return null or hold fragments of other types, so only
        // BaseMainTabFragment instances are kept, in the manager's list order; new ones are
        // created only when none are found.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList == null || fragmentList.isEmpty()) {
            fragments = createTabFragments();
        } else {
            List<BaseMainTabFragment> tabFragmentList = new ArrayList<>();
            for (int i = 0; i < fragmentList.size(); i++) {
                if (fragmentList.get(i) instanceof BaseMainTabFragment) {
                    tabFragmentList.add((BaseMainTabFragment) fragmentList.get(i));
                }
            }
            if (tabFragmentList.size() > 0) {
                fragments = new BaseMainTabFragment[tabFragmentList.size()];
                tabFragmentList.toArray(fragments);
            } else {
                fragments = createTabFragments();
            }
        }
        int[] icons = getTabNormalIcons();
        int[] selectedIcons = getTabSelectedIcons();
        String[] titles = getTabTitles();
        // The text colors are passed as color resource ids, and the same pair applies to every
        // tab.
        tabContainer.setAdapter(new TabFragmentAdapter(this, fragments, getSupportFragmentManager(), titles, R.color.color_666666, R.color.color_1976d2, icons, selectedIcons));
        //设置选项卡点击监听项
        tabContainer.setTabSelection(1, new TabBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabItemView id) {
                onTabClicked();
            }
        });
        //获取片段
        SparseArray<Fragment> fragmentSparseArray = tabContainer.getViewPagerAdapter().getFragments();
        if (null != fragmentSparseArray) {
            for (int i = 0; i < fragmentSparseArray.size(); i++) {
                // Reads the adapter's fragments by keys 0 to size-1 and stores each one under the
                // same key; each one must be a BaseMainTabFragment or the cast throws.
                tabFragments.put(i, (BaseMainTabFragment) fragmentSparseArray.get(i));
            }
        }
        // Uses the fragment count as the offscreen limit, so the pager keeps every tab page alive
        // instead of destroying far ones.
        tabContainer.setOffscreenPageLimit(fragments.length);
    }

    protected void setCurrentTab(final int currentTab) {
        tabContainer.setCurrentItem(currentTab);
    }

    @Override
    public String getFragmentClassName() {
        return null;
    }

    /**
     * 选项卡适配器，继承于FragmentsAdapterBase
     */
    private class TabFragmentAdapter extends FragmentsAdapterBase {
        /**
         * The titles array sets the tab count, and both icon arrays are indexed by the same
         * position.
         */
        private String[] titles;
        private int normalTextColor;
        private int selectedTextColor;
        private int[] normalIcons;
        private int[] selectedIcons;

        /**
         * @param context           上下文
         * @param fragments         选项卡需要承载的片段
         * @param fm                片段管理器
         * @param titles            选项卡标题
         * @param normalTextColor   选项卡标题常态文字显示颜色
         * @param selectedTextColor 选项卡标题选中态文字显示颜色
         * @param normalIcons       选项卡图标常态时的图标
         * @param selectedIcons     选项卡图标选中时的图标
         */
        public TabFragmentAdapter(Context context, Fragment[] fragments, FragmentManager fm, String[] titles, int normalTextColor, int selectedTextColor, int[] normalIcons, int[] selectedIcons) {
            super(context, fragments, fm);
            this.titles = titles;
            this.normalTextColor = normalTextColor;
            this.selectedTextColor = selectedTextColor;
            this.normalIcons = normalIcons;
            this.selectedIcons = selectedIcons;
        }

        /**
         * 根据创建的选项卡项视图的位置，创建选项卡项
         *
         * @param position 选项卡项视图的位置
         * @return 创建的选项卡项
         */
        @Override
        public TabItemView createView(int position) {
            // Indexes titles and both icon arrays with position, so each icon array needs at least
            // titles.length entries or this throws ArrayIndexOutOfBoundsException.
            TabItemView itemView = new TabItemView(context, position);
            itemView.setTitle(titles[position]);
            itemView.setTextColors(normalTextColor, selectedTextColor);
            itemView.setIcons(normalIcons[position], selectedIcons[position]);
            return itemView;
        }

        /**
         * 获取选项卡项的数目
         */
        @Override
        public int getItemCount() {
            return titles.length;
        }
    }
}
