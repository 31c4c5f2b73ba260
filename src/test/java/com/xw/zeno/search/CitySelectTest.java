/*
 * Drives the city picker and checks that the home lists follow the chosen city. Shops are seeded
 * in two cities, and a user who has both cities logs in. The picker opens from the main screen's
 * city row. Its top button chooses the located city, and its grid chooses among the user's cities.
 * Each choice is checked right after it is made, and the located choice is checked again after a
 * fresh start, so the choice has to persist between launches.
 */
package com.xw.zeno.search;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.xw.zeno.AppDriver;
import com.xw.zeno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** The home city is chosen by location or from the user's cities; the lists follow; kept for the next start. */
@RunWith(RobolectricTestRunner.class)
public class CitySelectTest {
    static { AppDriver.server(); }

    /**
     * JUnit creates a new instance for each test method, so each test gets its own AppDriver.
     */
    private final AppDriver d = new AppDriver();

    @Test
    public void chosenCityReloadsTheListsAndIsKept() {
        shadowOf(d.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        SearchSteps.newShop("城选深圳店", 1001, "\"city\":4403,\"district\":440305,\"area\":50");
        SearchSteps.newShop("城选广州店", 1001, "\"city\":4401,\"district\":440106,\"area\":50");
        Store.Account a = SearchSteps.newAccount(4401);
        a.districts.add(4403);
        // The account is created with the same city code as the second shop, so the first check
        // expects that shop and not the one in the added district.
        Activity main = SearchSteps.logIn(d, SearchSteps.home(d), a);
        assertCity(main, "广州市", "城选广州店", "城选深圳店");

        // the location stand-in answers 深圳市, one of the user's cities: tapping it chooses it
        main.findViewById(R.id.ll_city).performClick();
        Activity select = d.run(1000);
        assertEquals("深圳市", ((TextView) select.findViewById(R.id.btn_tv)).getText().toString());
        select.findViewById(R.id.refresh_layout).performClick();
        d.follow(2000);
        assertCity(main, "深圳市", "城选深圳店", "城选广州店");

        // the next start keeps it
        main = SearchSteps.home(d);
        d.run(2000);
        assertCity(main, "深圳市", "城选深圳店", "城选广州店");

        // a city from the grid
        main.findViewById(R.id.ll_city).performClick();
        select = d.run(1000);
        GridView grid = select.findViewById(R.id.GV);
        assertEquals(2, grid.getAdapter().getCount());
        // The test does not rely on grid order: whichever cell holds the 广州市 label gives the
        // index, 0 or 1, and the click passes that index as the position.
        int guangzhou = AppDriver.findText(grid.getChildAt(0), "广州市") != null ? 0 : 1;
        grid.performItemClick(grid.getChildAt(guangzhou), guangzhou, 0);
        d.follow(2000);
        assertCity(main, "广州市", "城选广州店", "城选深圳店");
    }

    /**
     * Checks the city label, then checks every list on the main screen for the shown shop and
     * against the absent one. The shop names also serve as the assertion failure messages.
     */
    private static void assertCity(Activity main, String city, String shown, String absent) {
        assertEquals(city, ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
        for (ListView l : SearchSteps.lists(main)) {
            assertTrue(shown, SearchSteps.names(l).contains(shown));
            assertFalse(absent, SearchSteps.names(l).contains(absent));
        }
    }
}
