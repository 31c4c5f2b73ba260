/*
 * Serves the same category lookups over the same industry table, but takes names from the
 * shopIndustryName column. It appends nameFilter to every query, so rows without a shop name are
 * skipped. The database is opened once in the constructor from the DirectoryProvider path. Queries
 * concatenate the code into SQL, and readList and readLast map rows to BizCategory and close the
 * cursor. Errors are printed and swallowed, leaving null, empty lists or id-0 placeholders.
 */
package com.xw.base.component.bizcategory.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xw.base.component.DirectoryProvider;
import com.xw.base.component.bizcategory.BizCategory;
import com.xw.base.component.bizcategory.BizCategoryCollection;
import com.xw.base.component.bizcategory.BizCategoryRepository;
import com.xw.base.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ShopBizCategoryRepository implements BizCategoryRepository {
	private DirectoryProvider dbLocator;
	private SQLiteDatabase database;
	/**
	 * Used both in the select lists and when reading each row, so the column read is the one
	 * selected.
	 */
	protected String nameColumn = "shopIndustryName";

	/**
	 * Built once during initialization from nameColumn's value at that moment. A later change to
	 * nameColumn, such as one in a subclass constructor, changes the selected column but not this
	 * filter.
	 */
	private String nameFilter =
			" and " + nameColumn + " is not null and length(" + nameColumn + ") !=0";

	public ShopBizCategoryRepository(Context context, DirectoryProvider databaseLocator) {
		this.dbLocator = databaseLocator;
		openDatabase(context);
	}

	private SQLiteDatabase openDatabase(Context context) {
		if (database == null) {
			try {
				if (dbLocator != null)
					database = SQLiteDatabase.openOrCreateDatabase(dbLocator.getDirectory(), null);
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
		return database;
	}

	/**
	 * Because of nameFilter, a code whose shop name is null or empty matches no row, so readLast
	 * returns the placeholder (0, "") instead of that entry.
	 */
	@Override
	public com.xw.base.component.bizcategory.BizCategory findByCode(int code) {
		com.xw.base.component.bizcategory.BizCategory category = null;
		try {
			String sql = "select code," + nameColumn + " from industry where code=" + code
					+ nameFilter;
			category = readLast(database.rawQuery(sql, null));
		} catch (Exception e) {
			e.printStackTrace();
			reset();
		}
		return category;
	}

	@Override
	public List<BizCategory> findChildren(int code) {
		ArrayList<BizCategory> list = null;
		if (database != null) {
			try {
				list = new ArrayList<com.xw.base.component.bizcategory.BizCategory>();
				// Code 0 selects the two-digit codes, and code 12 selects the four-digit codes
				// starting with 12. Both keep only rows that have a shop name.
				String sql =
						code == 0 ? "select code," + nameColumn + " from industry where length("
								+ "code)=2" + nameFilter : "select code," + nameColumn
								+ " from industry where code like '" + code + "%' and length"
								+ "(code)=4" + nameFilter;

				list = readList(database.rawQuery(sql, null), false);
			} catch (Exception e) {
				e.printStackTrace();
				reset();
			}
		}
		return list;
	}

	/**
	 * With includeEmpty, the finally block prepends the fixed id-0 entry, so it is present even
	 * when the query fails or returns nothing.
	 */
	public ArrayList<BizCategory> queryChildrenWithAll(int superCode, boolean includeEmpty) {
		ArrayList<BizCategory> list = null;
		if (database != null) {
			try {
				list = new ArrayList<BizCategory>();
				String sql = superCode == 0 ? "select code," + nameColumn + " from " +
						"industry " + "where length(code)=2" + nameFilter : "select " +
						"code," + nameColumn + " from industry where code like '" + superCode + "%' "
						+ "and length(code)=4" + nameFilter;
				list = readList(database.rawQuery(sql, null), false);
			} catch (Exception e) {
				e.printStackTrace();
				reset();
			} finally {
				if (includeEmpty) {
					BizCategory item = new BizCategory(0, "全部分类");
					list.add(0, item);
				}
			}
		}
		return list;
	}

	/**
	 * Code 0 short-circuits to a single fixed id-0 entry. Otherwise, with includeEmpty, the first
	 * entry reuses superCode and the given name behind a fixed prefix character.
	 */
	public ArrayList<BizCategory> queryChildrenWithName(int superCode, String superCategoryName,
														boolean includeEmpty) {
		ArrayList<BizCategory> list = null;
		if (database != null) {
			list = new ArrayList<BizCategory>();
			if (superCode == 0) {
				BizCategory item = new BizCategory(superCode, "全部分类");
				list.add(0, item);
				return list;
			}
			try {
				String sql = "select code," + nameColumn + " from industry where code like '"
						+ superCode + "%' and length(code)=4" + nameFilter;
				list = readList(database.rawQuery(sql, null), includeEmpty);
			} catch (Exception e) {
				reset();
				e.printStackTrace();
			} finally {
				if (includeEmpty) {
					BizCategory item = new BizCategory(superCode, "全" + superCategoryName);
					list.add(0, item);
				}
			}
		}
		return list;
	}

	public void reset() {
	}

	/**
	 * For example, 4321 gives child 4321 and parent 43, while other codes fill only the parent.
	 * Filtered-out codes come back as id-0 placeholders.
	 */
	@Override
	public BizCategoryCollection findCollection(int code) {
		BizCategoryCollection rtn = new BizCategoryCollection();
		if (code >= 1000 && code < 10000) {
			BizCategory s = findByCode(code);
			BizCategory x = findByCode(code / 100);
			rtn.setSubCategory(s);
			rtn.setSuperCategory(x);
		} else if (code >= 10 && code < 100) {
			rtn.setSuperCategory(findByCode(code));
		} else {
			rtn.setSuperCategory(findByCode(code));
		}
		return rtn == null
				? new BizCategoryCollection(new BizCategory(0, ""), new BizCategory(0, ""))
				: rtn;
	}

	/**
	 * Each row before the last is read inside the loop, and the last row after it. An empty cursor
	 * returns an empty list, and the cursor is closed in finally.
	 */
	private ArrayList<BizCategory> readList(Cursor cursor, boolean includeEmpty) {
		ArrayList<BizCategory> list = new ArrayList<BizCategory>();
		BizCategory item = null;
		try {
			if (cursor.getCount() != 0) {
				cursor.moveToFirst();
				while (!cursor.isLast()) {
					int id = cursor.getInt(cursor.getColumnIndex("code"));
					String name = cursor.getString(cursor.getColumnIndex(nameColumn));
					BizCategory category = new BizCategory(id, name);
					list.add(category);
					cursor.moveToNext();
				}

				int id = cursor.getInt(cursor.getColumnIndex("code"));
				String name = cursor.getString(cursor.getColumnIndex(nameColumn));
				item = new BizCategory(id, name);
				list.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
			reset();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return list == null ? new ArrayList<BizCategory>() : list;
	}

	/**
	 * Only a null cursor yields null. A cursor with no rows, or a read error, yields (0, "").
	 */
	private BizCategory readLast(Cursor cursor) {
		BizCategory item = null;
		BizCategory result = null;
		try {
			if (cursor != null) {
				if (cursor.getCount() != 0) {
					cursor.moveToLast();
					int id = cursor.getInt(cursor.getColumnIndex("code"));
					String name = cursor.getString(cursor.getColumnIndex(nameColumn));
					item = new BizCategory(id, name);
					result = item;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			reset();
		} finally {
			if (cursor != null)
				cursor.close();

			if (cursor != null && result == null) {
				result = new BizCategory(0, "");
			}

		}
		return result;
	}

	/**
	 * Delegates to queryChildrenWithName, and the boolean is its includeEmpty flag.
	 */
	@Override
	public List findChildrenWithName(int code, String dereferencedName, boolean defaultValue) {
		return queryChildrenWithName(code, dereferencedName, defaultValue);
	}

	@Override
	public List findChildrenWithAll(int superCode, boolean includeEmpty) {
		return queryChildrenWithAll(superCode, includeEmpty);
	}
}
