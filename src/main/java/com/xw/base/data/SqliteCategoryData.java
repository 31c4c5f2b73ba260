/*
 * Opens an SQLite database at the location given by DirectoryProvider and offers helpers that
 * build select statements, run them and map each row to a CategoryData holding only a code and a
 * name. Subclasses query the protected database field. clear closes it and sets it to null. Query
 * errors, including those from a database that never opened, are caught and printed, so callers
 * get null or an empty list instead of an exception.
 */
package com.xw.base.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xw.base.component.DirectoryProvider;
import com.xw.base.util.Logger;

import java.util.ArrayList;

/**
 * Sqlite数据库类别实现类
 */
public abstract class SqliteCategoryData implements CategoryDataSource {

    /** 数据库连接引用 **/
    protected SQLiteDatabase database;

    private DirectoryProvider dbConfig;
    private Context context;

    public SqliteCategoryData(Context context, DirectoryProvider dbConfig) {
        this.context = context;
        this.dbConfig = dbConfig;

        // 打开数据库
        openDatabase(context);
    }

    /** 打开sqlite数据库 **/
    private SQLiteDatabase openDatabase(Context context) {

        // Opens only when no database is held and dbConfig is set; on an exception the error is
        // logged and database stays null.
        if (database == null) {
            try {
                if (dbConfig != null) {
                    database = SQLiteDatabase.openOrCreateDatabase(dbConfig.getDirectory(), null);
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }

        return database;
    }

    @Override
    public void clear() {
        if (database != null) {
            try {
                database.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Nulling after close makes a second clear do nothing; later queries then fail inside
            // their try blocks.
            database = null;
        }

    }

    /**
     * 构造like查询语句: select * from $table where $column like '$code%'
     */
    public String buildLikeQuery(String table, String column, int code) {
        StringBuilder selectStr = new StringBuilder();
        // The int code is appended before the wildcard, so code 12 gives like '12%'.
        selectStr.append("select * from ").append(table).append(" where ").append(column).append(" like '")
                .append(code).append("%'");

        return selectStr.toString();
    }

    /**
     * 构造length查询语句: select * from $table where length($column) = $code
     */
    public String buildLengthQuery(String table, String column, int code) {
        StringBuilder selectStr = new StringBuilder();
        selectStr.append("select * from ").append(table).append(" where ").append("length(").append(column)
                .append(")=").append(code);

        return selectStr.toString();
    }


    /**
     * 通过code查询分类信息
     */
    public CategoryData queryCategory(SQLiteDatabase db, String table, String pk, int code, String column) {
        CategoryData res = null;
        Cursor cursor = null;
        try {
            StringBuilder selectStr = new StringBuilder();
            selectStr.append("select * from ").append(table).append(" where ").append(pk).append("=").append(code);

            // An exception here leaves res null, and the finally block closes any cursor that was
            // opened.
            cursor = db.rawQuery(selectStr.toString(), null);

            // Only the first matching row is used, even if pk matches several.
            if (cursor.moveToFirst()) {
                res = readCategory(cursor, pk, column);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return res;

    }

    /**
     * 通过sql语句查询分类信息列表
     */
    public ArrayList<CategoryData> queryCategoryList(SQLiteDatabase db, String selectStr, String pk, String column) {
        Cursor cursor = null;
        ArrayList<CategoryData> categoryDataList = new ArrayList<CategoryData>();
        try {
            cursor = db.rawQuery(selectStr, null);

            // An exception partway through returns the rows read so far.
            while (cursor.moveToNext()) {
                CategoryData categoryData = readCategory(cursor, pk, column);
                categoryDataList.add(categoryData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return categoryDataList;
    }

    /**
     * 从数据库中读取分类信息
     */
    public CategoryData readCategory(Cursor cursor, String pk, String column) {
        CategoryData categoryData = new CategoryData();
        // Columns are looked up by name for each row, so the query must return columns named pk
        // and column.
        int code = cursor.getInt(cursor.getColumnIndex(pk));
        String name = cursor.getString(cursor.getColumnIndex(column));

        CategoryData item = new CategoryData();
        item.setCode(code);
        item.setName(name);

        return item;
    }

}
