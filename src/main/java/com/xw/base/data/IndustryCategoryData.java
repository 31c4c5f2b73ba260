/*
 * Reads industries and their positions from two SQLite tables through the SqliteCategoryData
 * helpers, using the database opened by the superclass constructor.
 */
package com.xw.base.data;

import android.content.Context;

import com.xw.base.component.DirectoryProvider;

import java.util.List;

/**
 * 行业分类信息类
 */
public class IndustryCategoryData extends SqliteCategoryData {

    /** 行业数据表名 **/
    private String industryTable = "industry";
    /** 行业数据Id列名 **/
    private String industryCodeColumn = "code";
    /** 行业数据name列名 **/
    private String nameColumn = "name";

    /** 子行业数据表名 **/
    private String positionTable = "position";
    /** 子行业数据Id列名 **/
    private String positionCodeColumn = "code";
    /** 子行业数据name列名 **/
    private String titleColumn = "title";

    public IndustryCategoryData(Context context, DirectoryProvider dbConfig) {
        super(context, dbConfig);
    }

    /**
     * 根据代码获取行业类别
     */
    @Override
    public CategoryData getCategory(int code) {
        // Exact match on the code column; gives null when no row matches or the query fails.
        return super.queryCategory(database, industryTable, industryCodeColumn, code, nameColumn);
    }

    /**
     * 根据代码获取子行业类别
     */
    @Override
    public CategoryData getSubCategory(int code) {
        return super.queryCategory(database, positionTable, positionCodeColumn, code, titleColumn);
    }

    /**
     * 获取行业分类
     */
    @Override
    public List<CategoryData> getCategories() {
        // Top-level industries are rows whose code is two characters long: select * from industry
        // where length(code)=2.
        String selectStr = buildLengthQuery(industryTable, industryCodeColumn, 2);
        return super.queryCategoryList(database, selectStr, industryCodeColumn, nameColumn);
    }

    /**
     * 根据父结点代码，查询子代码
     */
    @Override
    public List<CategoryData> getSubCategories(int parentId) {
        // Children are found by prefix. For parentId 12 the query is select * from position where
        // code like '12%', matching codes such as 1201.
        String selectStr = buildLikeQuery(positionTable, positionCodeColumn, parentId);
        return super.queryCategoryList(database, selectStr, positionCodeColumn, titleColumn);
    }
}
