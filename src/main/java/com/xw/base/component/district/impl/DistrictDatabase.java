/*
 * Reads district records from a local SQLite table named zone, where the number of digits in an id
 * gives its level (the code's comments call 2 digits provinces and 4 digits cities, and deeper
 * levels use 6 and 8 digits). The constructor opens the database from the path given by the
 * DirectoryProvider, and each query method builds an SQL string, runs it and hands the cursor to
 * readDistrict or readDistricts, which map the columns and close the cursor. Query failures are
 * printed and passed to the onQueryError hook. getDistrictCollection rebuilds the chain of parent
 * records by dividing the id by 100 for each level up.
 */
package com.xw.base.component.district.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xw.base.component.DirectoryProvider;
import com.xw.base.component.district.District;
import com.xw.base.component.district.DistrictCollections;
import com.xw.base.component.district.DistrictRepository;
import com.xw.base.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 从本地SQLite数据库读取地域数据
 */
public class DistrictDatabase implements DistrictRepository {

    /**
     * Stays null when no source was given or opening failed; the query methods that test it then
     * return null.
     */
    private SQLiteDatabase database;

    private DirectoryProvider source;

    /**
     * Used by readDistricts only when pinyin sorting is asked for.
     */
    private final PinyinComparator comparator;

    /**
     * 默认构造函数
     * 
     * @param context 上下文
     * @param source 数据库源直接提供器
     */
    public DistrictDatabase(Context context, DirectoryProvider source) {
        // Must be set before openDatabase, which reads the path from it.
        this.source = source;
        // 打开数据库
        openDatabase(context);
        comparator = new PinyinComparator();
    }

    /**
     * Opens at most once: later calls return the cached handle, and a failed open is logged and
     * leaves the result null.
     */
    public SQLiteDatabase openDatabase(Context context) {
        if (database == null) {
            try {
                if (source != null) {
                    database = SQLiteDatabase.openOrCreateDatabase(
                            source.getDirectory(), null);
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        return database;
    }

    @Override
    public District getDistrictById(int id) {
        District d = null;
        if (database != null) {
            try {
                // The id is concatenated into the SQL, and rows named 市辖区 are excluded, so looking
                // up such a row yields the empty placeholder from readDistrict.
                String sql = "select id,name,pinyin,domain from zone where id="
                        + id + " AND name !='市辖区' ";
                d = readDistrict(database.rawQuery(sql, null));
            } catch (Exception e) {
                e.printStackTrace();
                onQueryError();
            }
        }
        return d;
    }

    @Override
    public List<District> getSubDistricts(int id) {
        // For example, id 0 or 1 gives order 0 (domain order, then sorted by pinyin initial),
        // while id 3201 gives order 1 (id order).
        int order = 0;
        // 若id不为0或1时，按id排序
        if (id != 0 && id != 1)
            order = 1;

        return getDistrictPage(id, order);
    }

    @Override
    public List<District> getDistrictPage(int id, int order) {
        ArrayList<District> ArrayList = null;
        if (database != null) {
            // Created before the query, so a failure inside the try still returns an empty list
            // rather than null.
            ArrayList = new ArrayList<District>();
            try {
                // 拼接sql ，添加姓名不为 市辖区的数据
                String sql = "select id,name,pinyin,domain from zone where ";
                if (id == 0)// 读取省
                {
                    sql += "length(id)=2  AND name !='市辖区' ";
                } else if (id == 1) {// 读取所有的市级地区
                    sql += "length(id)=4  AND name !='市辖区' ";
                } else {
                    // Children have exactly two more digits and share the prefix: id 3201 gives
                    // "id like '3201%' and length(id)=6", matching 320101 but not 3201 or
                    // 32010101.
                    sql += "id like '" + id + "%' and length(id)="
                            + (("" + id).length() + 2) + "  AND name !='市辖区' ";
                }
                // 排序方式拼接字段
                boolean showPinyin = false;
                // Order 0 also turns on the pinyin sort in readDistricts, order 1 sorts by id in
                // SQL only, and any other value adds no ORDER BY clause.
                switch (order) {
                    case 0:
                        sql += " order by domain";
                        showPinyin = true;
                        break;
                    case 1:
                        sql += " order by id asc";
                        showPinyin = false;
                        break;
                    default:
                        showPinyin = false;
                        break;
                }
                ArrayList = readDistricts(database.rawQuery(sql, null),
                        showPinyin);

            } catch (Exception e) {
                e.printStackTrace();
                onQueryError();
            }
        }
        return ArrayList;
    }

    @Override
    public List<District> getAllDistricts() {
        ArrayList<District> ArrayList = new ArrayList<District>();
        try {
            // Limits the result to 4-digit ids whose explore column equals 2, sorted afterwards by
            // pinyin initial.
            String sql = "select id,name,pinyin,domain from zone where length(id)=4 and explore=2   AND name !='市辖区' ";
            ArrayList = readDistricts(database.rawQuery(sql, null), true);
        } catch (Exception e) {
            e.printStackTrace();
            onQueryError();
        }
        return ArrayList;
    }

    /**
     * Returns the 6-digit ids under the given prefix in id order, for example 3201 gives 320101,
     * 320102 and so on.
     */
    public ArrayList<District> getCities(int provinceId,
            boolean enableDefaultAll) {
        // 默认按id排序
        ArrayList<District> ArrayList = null;
        if (database != null) {
            ArrayList = new ArrayList<District>();
            try {
                // 拼接sql ，添加姓名不为 市辖区的数据
                String sql = "select id,name,pinyin,domain from zone where id like '"
                        + provinceId
                        + "%' and length(id)=6   AND name !='市辖区'  order by id asc";
                ArrayList = readDistricts(database.rawQuery(sql, null), false);
            } catch (Exception e) {
                e.printStackTrace();
                onQueryError();
            } finally {
                // Because this runs in finally, the "全城" entry, which reuses the parent id, is put
                // first even when the query failed.
                if (enableDefaultAll)
                    ArrayList.add(0,
                            new District(provinceId, "全城"));
            }

        }
        return ArrayList;

    }

    /**
     * A 4-digit id yields a list holding only a "全城" entry with that id and runs no query; any
     * other id lists the 8-digit ids under it in id order.
     */
    public ArrayList<District> getTowns(int provinceId, String name,
            boolean enableDefaultAll) {
        // 默认按id排序
        ArrayList<District> ArrayList = null;
        if (database != null) {
            ArrayList = new ArrayList<District>();
            if (("" + provinceId).length() == 4) {
                ArrayList.add(new District(provinceId, "全城"));
            } else {
                try {
                    // 拼接sql ，添加姓名不为 市辖区的数据
                    String sql = "select id,name,pinyin,domain from zone where id like '"
                            + provinceId
                            + "%' and length(id)=8   AND name !='市辖区'  order by id asc";
                    ArrayList = readDistricts(database.rawQuery(sql, null),
                            false);
                } catch (Exception e) {
                    e.printStackTrace();
                    onQueryError();
                } finally {
                    // Runs in finally, so "全" plus the given name is put at the head of the list
                    // even after a query error.
                    if (enableDefaultAll)
                        ArrayList.add(0, new District(provinceId,
                                "全" + name));
                }
            }
        }
        return ArrayList;
    }

    /**
     * Maps every row to a District with zero coordinates and closes the cursor whatever happens;
     * it returns null only for a null cursor, and an empty result gives an empty list.
     */
    private ArrayList<District> readDistricts(Cursor cursor, boolean showPinyin) {
        if (cursor == null) {
            return null;
        }
        ArrayList<District> data = new ArrayList<District>();
        int id = 0;
        String name = "";
        String pinyin = "";
        String domain = "";
        try {
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                // The loop stops on the last row without reading it, so the block after the loop
                // reads that final row; each row is added exactly once.
                while (!cursor.isLast()) {
                    id = cursor.getInt(cursor.getColumnIndex("id"));
                    name = cursor.getString(cursor.getColumnIndex("name"));
                    pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
                    domain = cursor.getString(cursor.getColumnIndex("domain"));
                    data.add(new District(id, name, 0.0, 0.0,
                            pinyin, domain));
                    cursor.moveToNext();
                }
                id = cursor.getInt(cursor.getColumnIndex("id"));
                name = cursor.getString(cursor.getColumnIndex("name"));
                pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
                domain = cursor.getString(cursor.getColumnIndex("domain"));
                data.add(new District(id, name, 0.0, 0.0, pinyin,
                        domain));
            }
        } catch (Exception e) {
            onQueryError();
            e.printStackTrace();
        } finally {

            if (cursor != null) {
                cursor.close();// 关闭cursor
            }
        }
        // Collections.sort is stable, so districts sharing a pinyin initial keep the order the SQL
        // gave them, such as domain order.
        if (comparator != null && showPinyin) {
            Collections.sort(data, comparator);
        }
        if (data == null) {
            data = new ArrayList<District>();
        }
        return data;
    }

    /**
     * Moves to the last row, so if several rows match, the last one wins; no row gives a
     * placeholder with id 0 and empty strings instead of null.
     */
    private District readDistrict(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        District data = null;
        try {
            if (cursor.getCount() != 0) {
                cursor.moveToLast();
                int id = cursor.getInt(cursor.getColumnIndex("id"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String pinyin = cursor.getString(cursor
                        .getColumnIndex("pinyin"));
                String domain = cursor.getString(cursor
                        .getColumnIndex("domain"));
                data = new District(id, name, 0.0, 0.0, pinyin,
                        domain);
            }
        } catch (Exception e) {
            onQueryError();
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();// 关闭cursor
            }
        }
        if (data == null) {
            data = new District(0, "", 0.0, 0.0, "", "");
        }
        return data;
    }

    /**
     * Empty hook called after every caught query error; a subclass can override it to react.
     */
    public void onQueryError() {
    }

    /**
     * <p>
     * Title: PinyinComparator
     * </p>
     * <p>
     * Description: 地域名称拼音排序
     * </p>
     * 
     */
    public static class PinyinComparator implements Comparator {

        @Override
        public int compare(Object object1, Object object2) {
            // The raw Comparator casts both arguments, so the list being sorted must hold District
            // objects only.
            return comparePinyin((District) object1, (District) object2);
        }

        /**
         * 比较拼音
         * 
         * @param pinyin 地域
         * @param target 另一地域
         * @return 拼音首字母的比较结果
         */
        public int comparePinyin(District pinyin, District target) {
            // 取出每个地域拼音的第一个字母
            String pinyinString1 = pinyin.getPinyin().substring(0, 1);
            // Only the first character of each pinyin is compared, so "beijing" and "baoding"
            // compare equal and keep their earlier relative order.
            String pinyinString2 = target.getPinyin().substring(0, 1);
            return pinyinString1.compareTo(pinyinString2);
        }
    }

    @Override
    public DistrictCollections getDistrictCollection(int districtId) {
        DistrictCollections districtCollections = new DistrictCollections();
        // An 8-digit id such as 32010203 fills all four slots: district with itself, area with
        // 320102, city with 3201 and province with 32.
        if (districtId >= 10000000 && districtId < 100000000) {
            District district = getDistrictById(districtId);
            District area = getDistrictById(districtId / 100);
            District city = getDistrictById(districtId / 10000);
            District p = getDistrictById(districtId / 1000000);

            districtCollections.setProvice(p);
            districtCollections.setCity(city);
            districtCollections.setDistrict(district);
            districtCollections.setArea(area);
        } else if (districtId >= 100000 && districtId < 1000000) {
            // For a 6-digit id such as 320102, the record itself goes into the area slot, 3201
            // into the city slot and 32 into the province slot.
            District area = getDistrictById(districtId);
            District district = getDistrictById(districtId / 100);
            District city = getDistrictById(districtId / 10000);

            districtCollections.setProvice(city);
            districtCollections.setCity(district);
            districtCollections.setArea(area);
        } else if (districtId >= 1000 && districtId < 10000) {
            // For a 4-digit id such as 3201, the record itself is the city and 32 is the province;
            // ids outside every range give an empty collection.
            District area = getDistrictById(districtId);
            District district = getDistrictById(districtId / 100);

            districtCollections.setProvice(district);
            districtCollections.setCity(area);
        } else if (districtId >= 10 && districtId < 100) {
            District area = getDistrictById(districtId);

            districtCollections.setProvice(area);
        }
        return districtCollections == null ? new DistrictCollections(
                new District(0, "", 0.0, 0.0, "", ""),
                new District(0, "", 0.0, 0.0, "", ""),
                new District(0, "", 0.0, 0.0, "", ""),
                new District(0, "", 0.0, 0.0, "", ""))
                : districtCollections;
    }

    @Override
    public List<District> getProvinces() {
        // This source has no province query and returns null.
        return null;
    }

}
