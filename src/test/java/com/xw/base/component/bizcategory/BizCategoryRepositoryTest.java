/*
 * Runs both BizCategoryRepository implementations over a small industry table that is written to a
 * temporary SQLite file before each test and handed over through a DirectoryProvider. The default
 * repository is checked for level lookups by code length, the leading "all" entries, super and sub
 * collections, the placeholder for a missing code, and its alternate lookup names. The shop
 * repository is checked for showing shopIndustryName and dropping rows where that name is empty or
 * null.
 */
package com.xw.base.component.bizcategory;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.xw.base.component.DirectoryProvider;
import com.xw.base.component.bizcategory.database.DefaultBizCategoryRepository;
import com.xw.base.component.bizcategory.database.ShopBizCategoryRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BizCategoryRepositoryTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private DirectoryProvider locator;

    @Before
    public void setUp() throws Exception {
        final File file = new File(tmp.getRoot(), "industry.db");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("create table industry (code integer, name text, shopIndustryName text)");
        // Code 13 has an empty shop name and 1202 a null one, the two cases the shop repository
        // must skip; 1301 sits under 13, so the children of 12 are only 1201 and 1202.
        Object[][] rows = {{12, "餐饮", "餐饮美食"}, {13, "零售", ""}, {1201, "中餐", "中餐馆"}, {1202, "快餐", null},
                {1301, "超市", "超市"}};
        for (Object[] r : rows) {
            db.execSQL("insert into industry (code,name,shopIndustryName) values (?,?,?)", r);
        }
        db.close();
        // The provider returns the database file itself, not the folder that holds it.
        locator = new DirectoryProvider() {
            @Override
            public File getDirectory() {
                return file;
            }
        };
    }

    private static List<String> names(List<BizCategory> categories) {
        List<String> names = new ArrayList<String>();
        for (BizCategory c : categories) {
            names.add(c.getName());
        }
        return names;
    }

    @Test
    public void defaultRepositoryFindsLevelsByCodeLength() {
        BizCategoryRepository repo = new DefaultBizCategoryRepository(RuntimeEnvironment.getApplication(), locator);
        // Code 0 gives the two-digit codes and 12 gives the four-digit codes that start with 12,
        // so levels follow code length.
        assertEquals(List.of("餐饮", "零售"), names(repo.findChildren(0)));
        assertEquals(List.of("中餐", "快餐"), names(repo.findChildren(12)));
        // With true, both methods put a leading entry first: findChildrenWithAll adds "全部分类", and
        // findChildrenWithName adds "全" plus the name passed in, so "餐饮" becomes "全餐饮".
        assertEquals(List.of("全部分类", "中餐", "快餐"), names(repo.findChildrenWithAll(12, true)));
        assertEquals(List.of("全餐饮", "中餐", "快餐"), names(repo.findChildrenWithName(12, "餐饮", true)));

        // The collection for 1201 pairs its parent 12, as super category, with 1201 itself as sub
        // category.
        BizCategoryCollection collection = repo.findCollection(1201);
        assertEquals("餐饮", collection.getSuperCategory().getName());
        assertEquals("中餐", collection.getSubCategory().getName());
        // A missing code gives the (0, "") placeholder.
        assertEquals("", repo.findByCode(99).getName());
    }

    @Test
    public void everyLookupNameAnswersLikeFindByCode() {
        BizCategoryRepository repo = new DefaultBizCategoryRepository(RuntimeEnvironment.getApplication(), locator);
        assertEquals("中餐", repo.getBizCategory(1201).getName());
        assertEquals("中餐", repo.getCategory(1201).getName());
        assertEquals("中餐", repo.findById(1201).getName());
    }

    @Test
    public void shopRepositoryUsesShopNamesAndSkipsEmptyOnes() {
        BizCategoryRepository repo = new ShopBizCategoryRepository(RuntimeEnvironment.getApplication(), locator);
        // At the top level 13 is dropped because its shop name is empty, and under 12 so is 1202
        // because its shop name is null; the names shown come from shopIndustryName.
        assertEquals(List.of("餐饮美食"), names(repo.findChildren(0)));
        assertEquals(List.of("中餐馆"), names(repo.findChildren(12)));
        assertEquals("中餐馆", repo.findByCode(1201).getName());
    }
}
