/*
 * Loads a two-level category tree into in-memory caches once, at construction, and answers every
 * lookup from those caches. The constructor calls reload, which empties the caches and runs
 * beforeLoad. It then takes the top level from loadCategories, calls loadSubCategories once per
 * top-level code, and finally runs afterLoad. Subclasses supply those four steps, and clear
 * empties the caches without refilling them.
 */
package com.xw.base.data;

import android.content.Context;

import com.xw.base.component.DirectoryProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类数据抽象基类
 */
public abstract class AbstractCategoryData implements CategoryDataSource {

    protected Context context;
    protected DirectoryProvider dbConfig;
    /**
     * 父分类键值对
     */
    private Map<Integer, CategoryData> categoriesById = new LinkedHashMap<Integer, CategoryData>();

    /**
     * 子分类键值对
     */
    private Map<Integer, CategoryData> subCategoriesById = new LinkedHashMap<Integer, CategoryData>();

    /**
     * 父分类列表
     */
    private List<CategoryData> categories = new ArrayList<CategoryData>();

    /**
     * 子分类列表
     */
    private Map<Integer, ArrayList<CategoryData>> subCategoriesByParentId = new LinkedHashMap<Integer, ArrayList<CategoryData>>();

    /**
     * 是否获取已有子分类拷贝
     */
    private boolean copyOnRead = true;

    public AbstractCategoryData(Context context, DirectoryProvider dbConfig) {
        this.context = context;
        this.dbConfig = dbConfig;
        // This runs inside the superclass constructor, so subclass hooks execute before any
        // subclass field initializer or constructor body; only context and dbConfig are set by
        // then.
        this.reload();
    }

    /**
     * <p>
     * 加载分类数据到内存
     * </p>
     */
    private void reload() {
        // 清除本地缓存
        categories.clear();
        categoriesById.clear();
        subCategoriesById.clear();
        subCategoriesByParentId.clear();

        beforeLoad();

        // 从数据源加载分类信息
        List<CategoryData> jobCategories = this.loadCategories();
        if (jobCategories != null) {
            categories.addAll(jobCategories);
        }

        for (int i = 0; i < categories.size(); ++i) {
            CategoryData category = categories.get(i);
            // A repeated code stays twice in categories, but categoriesById keeps only the later
            // entry.
            categoriesById.put(category.getCode(), category);

            ArrayList<CategoryData> subCatg = new ArrayList<CategoryData>();
            // 从数据源加载子分类信息
            List<CategoryData> subCategories = this.loadSubCategories(category.getCode());
            if (subCategories != null) {
                subCatg.addAll(subCategories);
            }
            for (CategoryData subCategoryData : subCatg) {
                // Keyed by sub-category code across all parents, so a code listed under two
                // parents resolves to the one loaded last.
                subCategoriesById.put(subCategoryData.getCode(), subCategoryData);
            }

            // Every parent gets a list, empty when its loader returned null or nothing.
            subCategoriesByParentId.put(category.getCode(), subCatg);

        }

        afterLoad();
    }

    @Override
    public CategoryData getCategory(int code) {
        return categoriesById.get(code);
    }

    @Override
    public CategoryData getSubCategory(int code) {
        return subCategoriesById.get(code);
    }

    @Override
    public List<CategoryData> getCategories() {
        // Returns the cached list itself, so a caller's changes show up in later calls.
        return categories;
    }

    @Override
    public List<CategoryData> getSubCategories(int parentId) {
        List<CategoryData> res = subCategoriesByParentId.get(parentId);
        // With copyOnRead true the caller gets a new list and the cached one stays unchanged.
        if (this.copyOnRead) {
            res = new ArrayList<CategoryData>(res);
        }

        return res;
    }

    /**
     * reload is private and only the constructor calls it, so after this getCategories stays empty
     * and getCategory returns null.
     */
    @Override
    public void clear() {
        categories.clear();
        categoriesById.clear();
        subCategoriesById.clear();
        subCategoriesByParentId.clear();
    }

    /**
     * 钩子方法，用于子类重写
     */
    protected abstract void beforeLoad();

    /**
     * 钩子方法，用于子类重写
     */
    protected abstract void afterLoad();

   

    /**
     * 子类必须实现的方法，用于分类信息的加载
     * 
     * @return List<CategoryData> 分类信息
     */
    protected abstract List<CategoryData> loadCategories();

    /**
     * 子类必须实现的方法，用于子分类信息的加载
     * 
     * @return List<CategoryData> 子分类信息
     */
    protected abstract List<CategoryData> loadSubCategories(int code);
}
