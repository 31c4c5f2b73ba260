package com.xw.base.data;

import java.util.List;

/**
 * 分类信息数据源接口
 */
public interface CategoryDataSource {
    /**
     * 通过分类代码获取分类信息
     * @param code
     *            int 分类代码
     * @return CategoryData 分类信息
     */
    public CategoryData getCategory(int code);

    /**
     * 通过分类代码获取子分类信息
     * @param code
     *            int 分类代码
     * @return CategoryData 分类信息
     */
    public CategoryData getSubCategory(int code);

    /**
     * 获取分类信息列表
     * @return List<CategoryData> 分类信息列表
     */
    public List<CategoryData> getCategories();

    /**
     * 通过父分类代码获取子分类信息列表
     * @param parentId
     *            父分类代码
     * @return List<CategoryData> 子分类信息列表
     */
    public List<CategoryData> getSubCategories(int parentId);
  

    /**
     * 清空该分类信息数据源的属性
     */
    public void clear();
}
