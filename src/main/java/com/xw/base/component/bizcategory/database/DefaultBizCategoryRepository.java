/*
 * Reads business categories from a local SQLite file whose path comes from the DirectoryProvider,
 * opening it once in the constructor. Rows live in an industry table with code and name columns:
 * two-digit codes are top-level entries, and four-digit codes are children whose leading digits
 * are the parent code. Each query concatenates the integer code into SQL, runs rawQuery, and hands
 * the cursor to readList or readLast, which build BizCategory objects and close the cursor.
 * Failures are printed or logged and swallowed, so callers get null, an empty list or an id-0
 * placeholder instead of an exception.
 */
package com.xw.base.component.bizcategory.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xw.base.component.DirectoryProvider;
import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.component.bizcategory.BizCategoryCollection;
import com.xw.base.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class DefaultBizCategoryRepository implements com.xw.base.component.bizcategory.BizCategoryRepository {
    /**
     * Supplies the database file path. If it is null, the database is never opened and the lookups
     * return null.
     */
    private DirectoryProvider dbLocator;
    private SQLiteDatabase database;

    @Override
    public List findChildrenWithName(int code, String name, boolean all) {
        return queryChildrenWithName(code, name, all);
    }

    @Override
    public List findChildrenWithAll(int code, boolean all) {
        return queryChildrenWithAll(code, all);
    }

    public DefaultBizCategoryRepository(Context context,DirectoryProvider databaseLocator) {
        this.dbLocator = databaseLocator;
        openDatabase(context);
    }
    /**
     * Opens or creates the file only when no handle exists yet. An exception is logged and leaves
     * database null.
     */
    private SQLiteDatabase openDatabase(Context context){
        if (database==null){
            try{
                if(dbLocator!=null)
                    database= SQLiteDatabase.openOrCreateDatabase(dbLocator.getDirectory(),null);
            }catch (Exception e){
                Logger.logException(e);
            }
        }
        return database;
    }

    @Override
    public com.xw.base.component.bizcategory.BizCategory findByCode(int code) {
        com.xw.base.component.bizcategory.BizCategory category=null;
        try {
            // The int goes straight into the SQL. If several rows share the code, readLast keeps
            // the final one, and no row gives the placeholder (0, ""). A null database throws
            // inside the try, so the method returns null.
            String sql="select code,name from industry where code="+code;
            category =readLast(database.rawQuery(sql,null));
        } catch (Exception e) {
            e.printStackTrace();
            reset();
        }
        return category;
    }


    @Override
    public List<com.xw.base.component.bizcategory.BizCategory> findChildren(int code) {
        ArrayList<com.xw.base.component.bizcategory.BizCategory> list=null;
        if(database!=null){
            try {
                list=new ArrayList<com.xw.base.component.bizcategory.BizCategory>();
                // Code 0 lists the top level, meaning two-digit codes. Otherwise code 12 matches
                // '12%' limited to length 4, such as 1201 or 1299, so only four-digit children
                // come back.
                String sql=code==0?"select code,name from industry where length(code)=2":
                        "select code,name from industry where code like '"+code+"%' and length(code)=4";
                list=readList(database.rawQuery(sql,null),false);
            } catch (Exception e) {
                e.printStackTrace();
                reset();
            }
        }
        return list;
    }

    /**
     * Runs the same query as findChildren. When includeEmpty is true, the finally block prepends
     * an id-0 entry with a fixed label, so the list starts with a catch-all choice even if the
     * query failed or found nothing.
     */
    public ArrayList<com.xw.base.component.bizcategory.BizCategory> queryChildrenWithAll(int superCode, boolean includeEmpty) {
        ArrayList<com.xw.base.component.bizcategory.BizCategory> list=null;
        if(database!=null){
            try {
                list=new ArrayList<com.xw.base.component.bizcategory.BizCategory>();
                String sql=superCode==0?"select code,name from industry where length(code)=2":
                        "select code,name from industry where code like '"+superCode+"%' and length(code)=4";
                list=readList(database.rawQuery(sql,null),false);
            } catch (Exception e) {
                e.printStackTrace();
                reset();
            }finally {
                if(includeEmpty){
                    com.xw.base.component.bizcategory.BizCategory item=new com.xw.base.component.bizcategory.BizCategory(0,"全部分类");
                    list.add(0,item);
                }
            }
        }
        return list;
    }

    /**
     * For superCode 0 it returns only the fixed id-0 entry, whatever includeEmpty is, and runs no
     * query. Otherwise it lists the four-digit children. With includeEmpty, it prepends an entry
     * that carries the parent's own code and its name behind a fixed prefix character: superCode
     * 12 with name N gives (12, prefix + N) at index 0.
     */
    public ArrayList<com.xw.base.component.bizcategory.BizCategory> queryChildrenWithName(int superCode, String superCategoryName, boolean includeEmpty) {
        ArrayList<com.xw.base.component.bizcategory.BizCategory> list=null;
        if(database!=null){
            list =new ArrayList<com.xw.base.component.bizcategory.BizCategory>();
            if(superCode==0){
                com.xw.base.component.bizcategory.BizCategory item=new com.xw.base.component.bizcategory.BizCategory(superCode,"全部分类");
                list.add(0,item);
                return list;
            }
            try {
                String sql="select code,name from industry where code like '"+superCode+"%' and length(code)=4";
                list=readList(database.rawQuery(sql,null),includeEmpty);
            } catch (Exception e) {
                reset();
                e.printStackTrace();
            }finally {
                if(includeEmpty){
                    com.xw.base.component.bizcategory.BizCategory item=new com.xw.base.component.bizcategory.BizCategory(superCode,"全"+superCategoryName);
                    list.add(0,item);
                }
            }
        }
        return list;
    }

    /**
     * A four-digit code fills both sides: 1234 is looked up as the child, and 1234 / 100 = 12 as
     * the parent. Any other code, two-digit or not, is looked up only as the parent, and the child
     * stays unset, so getSubCategory returns a placeholder.
     */
    @Override
    public BizCategoryCollection findCollection(int code) {
        com.xw.base.component.bizcategory.BizCategoryCollection rtn=new BizCategoryCollection();
        if (code>=1000 && code<10000) {
            com.xw.base.component.bizcategory.BizCategory s = findByCode(code);
            com.xw.base.component.bizcategory.BizCategory x = findByCode(code / 100);
            rtn.setSubCategory(s);
            rtn.setSuperCategory(x);
        }else if(code>=10 && code<100){
            rtn.setSuperCategory(findByCode(code));
        }
        else {
            rtn.setSuperCategory(findByCode(code));
        }
        return rtn==null?new BizCategoryCollection(new com.xw.base.component.bizcategory.BizCategory(0,""),new com.xw.base.component.bizcategory.BizCategory(0,"")):rtn;
    }

    /**
     * The loop stops once the cursor sits on the last row, so that row is read after the loop.
     * Together these add every row once, in query order. An empty cursor gives an empty list, an
     * exception keeps the rows read so far, and the finally block closes the cursor.
     */
    private ArrayList<com.xw.base.component.bizcategory.BizCategory> readList(Cursor cursor, boolean includeEmpty){
        ArrayList<com.xw.base.component.bizcategory.BizCategory> list=new ArrayList<com.xw.base.component.bizcategory.BizCategory>();
        com.xw.base.component.bizcategory.BizCategory item=null;
        try {
            if(cursor.getCount()!=0) {
                cursor.moveToFirst();
                while (!cursor.isLast()) {
                    int id = cursor.getInt(cursor.getColumnIndex("code"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    com.xw.base.component.bizcategory.BizCategory category = new com.xw.base.component.bizcategory.BizCategory(id, name);
                    list.add(category);
                    cursor.moveToNext();
                }

                int id = cursor.getInt(cursor.getColumnIndex("code"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                item = new com.xw.base.component.bizcategory.BizCategory(id, name);
                list.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reset();
        }finally {
            if(cursor!=null)
                cursor.close();
        }
        return list==null? new ArrayList<com.xw.base.component.bizcategory.BizCategory>():list;
    }

    /**
     * Reads only the row at the last position. A non-null cursor with no rows, or one that fails
     * while reading, yields a new placeholder (0, ""). A null cursor yields null.
     */
    private com.xw.base.component.bizcategory.BizCategory readLast(Cursor cursor) {
        com.xw.base.component.bizcategory.BizCategory item=null;
        com.xw.base.component.bizcategory.BizCategory result=null;
        try {
            if(cursor!=null) {
                if (cursor.getCount() != 0) {
                    cursor.moveToLast();
                    int id = cursor.getInt(cursor.getColumnIndex("code"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    item = new com.xw.base.component.bizcategory.BizCategory(id, name);
                    result=item;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reset();
        }finally {
            if(cursor!=null)
                cursor.close();

            if(cursor!=null && result==null){
                result=new BizCategory(0,"");
            }

        }
        return result;
    }

    public void reset(){
    }
}
