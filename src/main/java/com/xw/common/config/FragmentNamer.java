package com.xw.common.config;

/**
 * 页面名称解析：给 Fragment 类取统计用的页面名
 */
public interface FragmentNamer {

    String getFragmentTag(Class<?> fragmentClass);
}
