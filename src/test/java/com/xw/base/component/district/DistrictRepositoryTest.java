/*
 * Builds a small zone table in a temporary SQLite file and checks DistrictDatabase's ordering,
 * filtering, lookups and ancestor collections, then ResourceDistrictProvider's bundled lists. In
 * this data, a city's id is its province's two digits plus two more, and an area's id is its
 * city's four digits plus two more, as in 44, 4403 and 440305; this is the chain the collection
 * test expects.
 */
package com.xw.base.component.district;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.xw.base.component.DirectoryProvider;
import com.xw.base.component.district.impl.DistrictDatabase;
import com.xw.base.component.district.impl.ResourceDistrictProvider;
import com.xw.base.json.JsonManager;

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
public class DistrictRepositoryTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private DistrictRepository repository;

    @Before
    public void setUp() throws Exception {
        JsonManager.init(null);
        final File file = new File(tmp.getRoot(), "district.db");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("create table zone (id integer, name text, pinyin text, domain text, explore integer)");
        Object[][] rows = {
                {44, "广东省", "guangdong", "gd", 0}, {11, "北京市", "beijing", "bj", 0}, {33, "浙江省", "zhejiang", "zj", 0},
                {4403, "深圳市", "shenzhen", "sz", 2}, {4401, "广州市", "guangzhou", "gz", 2}, {3301, "杭州市", "hangzhou", "hz", 1},
                {440305, "南山区", "nanshan", "ns", 0}, {440303, "罗湖区", "luohu", "lh", 0}, {440301, "市辖区", "shixiaqu", "sx", 0}};
        for (Object[] r : rows) {
            db.execSQL("insert into zone (id,name,pinyin,domain,explore) values (?,?,?,?,?)", r);
        }
        db.close();
        repository = new DistrictDatabase(RuntimeEnvironment.getApplication(), new DirectoryProvider() {
            @Override
            public File getDirectory() {
                return file;
            }
        });
    }

    private static List<Integer> ids(List<District> districts) {
        List<Integer> ids = new ArrayList<Integer>();
        for (District d : districts) {
            ids.add(d.getId());
        }
        return ids;
    }

    @Test
    public void provincesAreSortedByPinyinInitialAndChildrenById() {
        // The ids come back as 11, 44, 33, following the pinyin beijing, guangdong, zhejiang
        // rather than numeric order.
        assertEquals(List.of(11, 44, 33), ids(repository.getSubDistricts(0)));
        // 市辖区 rows are left out at every level.
        assertEquals(List.of(440303, 440305), ids(repository.getSubDistricts(4403)));
        // Only 4401 and 4403 are expected, the two rows whose explore value is 2; 3301, with
        // explore 1, is left out.
        assertEquals(List.of(4401, 4403), ids(repository.getAllDistricts()));
    }

    @Test
    public void lookupsUnderEveryNameFindTheSameDistrict() {
        // Each alternate lookup name must resolve an id the same way getDistrictById does.
        assertEquals("南山区", repository.getDistrictById(440305).getName());
        assertEquals("南山区", repository.getDistrict(440305).getName());
        assertEquals("深圳市", repository.findByCode(4403).getName());
        assertEquals("广东省", repository.findDistrict(44).getName());
        // A missing id gives the placeholder with id 0.
        assertEquals(0, repository.getDistrictById(9999).getId());
    }

    @Test
    public void collectionOfADistrictHoldsItsAncestors() {
        // For an area, all three levels are filled from its id, and getDistrictCommon returns the
        // requested district itself.
        DistrictCollections c = repository.getDistrictCollections(440305);
        assertEquals(44, c.getProvice().getId());
        assertEquals(4403, c.getCity().getId());
        assertEquals(440305, c.getArea().getId());
        assertEquals(440305, c.getDistrictCommon().getId());

        // For a city, the common district is the city itself.
        DistrictCollections city = repository.getDistrictCollection(4403);
        assertEquals(44, city.getProvice().getId());
        assertEquals(4403, city.getDistrictCommon().getId());

        // For a province, only the province level is checked.
        DistrictCollections province = repository.getDistrictCollection(44);
        assertEquals(44, province.getProvice().getId());
    }

    @Test
    public void resourceProviderReadsTheBundledLists() {
        ResourceDistrictProvider provider = new ResourceDistrictProvider(RuntimeEnvironment.getApplication());
        List<District> provinces = provider.getHotDistricts();
        // The bundled hot list must hold 31 entries, and each must have a two-digit,
        // province-level id.
        assertEquals(31, provinces.size());
        for (District p : provinces) {
            assertEquals(2, String.valueOf(p.getId()).length());
        }
        List<Integer> all = ids(provider.getAllDistricts());
        assertTrue(all.contains(44) && all.contains(4403) && all.contains(440305));
        // This provider's getDistrictById is expected to return null for 4403, even though 4403
        // appears in its getAllDistricts list.
        assertNull(provider.getDistrictById(4403));
    }
}
