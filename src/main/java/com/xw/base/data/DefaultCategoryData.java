/*
 * Fills the category cache from IndustryCategoryData: beforeLoad installs a new industry source,
 * which DelegatingCategoryData reads from and clears once loading ends.
 */
package com.xw.base.data;

import android.content.Context;

import com.xw.base.component.DirectoryProvider;

/**
 * 默认分类数据类
 */
public class DefaultCategoryData extends DelegatingCategoryData {

    /**
     * 默认分类数据构造函数
     */
    public DefaultCategoryData(Context context, DirectoryProvider dbConfig) {
        super(context, null, dbConfig);
    }

    @Override
    protected void beforeLoad() {
        super.setSource(new IndustryCategoryData(context, dbConfig));
    }
}
