package com.xw.zeno.view.main;

import com.xw.zeno.base.BaseViewFragment;

/**
 * 带有标签页的主界面的Fragment需要继承的Fragment
 *
 */
public abstract class BaseMainTabFragment extends BaseViewFragment { }
