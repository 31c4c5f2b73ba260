/*
 * Fills the AbstractCategoryData cache by copying categories from another CategoryDataSource, then
 * calls clear on that source and drops it in afterLoad. Loading happens inside super(), so the
 * constructor parks its source in a per-thread slot that beforeLoad picks up.
 */
package com.xw.base.data;

import android.content.Context;

import com.xw.base.component.DirectoryProvider;

import java.util.List;

/**
 * 委托分类类
 */
public class DelegatingCategoryData extends AbstractCategoryData {

    private CategoryDataSource source = null;

    /**
     * Carries the source handed to the constructor into beforeLoad, which runs inside super().
     */
    private static final ThreadLocal<CategoryDataSource> PENDING_SOURCE = new ThreadLocal<CategoryDataSource>();

    public DelegatingCategoryData(Context context, CategoryDataSource source, DirectoryProvider dbConfig) {
        // holdSource runs as an argument of super(), so the source is stored before reload starts.
        super(context, holdSource(source, dbConfig));
        PENDING_SOURCE.remove();
        // The field initializer has reset source to null by now. This stores the argument again,
        // after afterLoad already called clear on it.
        this.setSource(source);
    }

    /**
     * 设置该委托对象的属性
     * 
     * @param source
     *            CategoryDataSource分类信息源对象
     */
    public final void setSource(CategoryDataSource source) {
        this.source = source;
    }

    private static DirectoryProvider holdSource(CategoryDataSource source, DirectoryProvider dbConfig) {
        PENDING_SOURCE.set(source);
        return dbConfig;
    }

    @Override
    protected void beforeLoad() {
        if (source == null) {
            source = PENDING_SOURCE.get();
        }
        PENDING_SOURCE.remove();
    }

    @Override
    protected List<CategoryData> loadCategories() {
        return source.getCategories();
    }

    @Override
    protected List<CategoryData> loadSubCategories(int code) {
        return source.getSubCategories(code);
    }

    @Override
    protected void afterLoad() {
        source.clear();
        source = null;
    }

    @Override
    public void clear() {
        super.clear();
    }
}
