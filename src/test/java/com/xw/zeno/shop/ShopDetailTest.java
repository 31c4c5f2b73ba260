/*
 * Walks a new shop's detail page opened from the home list. It checks the texts the page shows and
 * pages the photo banner. It then opens and closes each sub-page in turn: building data, boss,
 * facilities, the certificate with its photo viewer, and the map. Finally it checks that the call
 * dialog starts the dialer with the shop's number. Pages are read through AppDriver.dump, which
 * lists the window's texts in quotes, some with their view id. The static find also serves
 * EditHistoryTest, and markers reads the map's marker points by reflection.
 */
package com.xw.zeno.shop;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.xw.zeno.AppDriver;
import com.xw.zeno.R;
import com.xw.zeno.view.message.PhotoTouchActivity;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShopDetailTest {
    static { AppDriver.server(); }

    private final AppDriver d = new AppDriver();

    @After
    public void end() {
        d.finishAll();
    }

    private String texts(Activity a) {
        return AppDriver.dump(a.getWindow().getDecorView());
    }

    /** Taps the view, runs the page it opens and gives that page. */
    private Activity tap(View v) {
        v.performClick();
        return d.run(1500);
    }

    @Test
    public void detailFromHomeListWithItsSubPages() throws Exception {
        ShopSteps.newShop("详情测试店");
        Activity detail = ShopSteps.openRow(d, ShopSteps.home(d), "详情测试店");
        String page = texts(detail);
        for (String s : new String[]{"详情测试店品牌", "中餐", "13812345678", "12000元/月", "深圳市南山区测试路 1 号", "营业执照",
                "赵老板", "钱合伙", "孙店员", "可明火", "下水", "电梯", "网络", "更多", "5米", "50平米"}) {
            // Each expected text is wrapped in quotes so it matches a whole text in the dump, and
            // the dump serves as the failure message.
            assertTrue(s + " in\n" + page, page.contains("\"" + s + "\""));
        }
        assertFalse(page.contains("\"天然气\""));   // the fifth facility cell is 更多

        // photos: two, the cover first; the banner pages through them
        ViewPager pager = find(detail.findViewById(R.id.zeno_vpi_banner), ViewPager.class);
        // The banner's counter starts at 1/2 for the two photos that newShop gives the shop.
        assertNotNull(AppDriver.findText(detail.findViewById(R.id.zeno_vpi_banner), "1/2"));
        pager.setCurrentItem(1);
        // Lets the pager's change reach the counter before it is read.
        d.run(300);
        assertNotNull(AppDriver.findText(detail.findViewById(R.id.zeno_vpi_banner), "2/2"));

        // building data, the boss, the facilities
        Activity building = tap(detail.findViewById(R.id.ll_more));
        // The floor count of 2 comes from the floorNum that newShop sets.
        assertTrue(texts(building).contains("\"物业建筑\"") && texts(building).contains("#tv_building_floor_sum \"2\""));
        // Each sub-page is finished before the next tap, so the detail page is current again.
        building.finish();
        Activity boss = tap(detail.findViewById(R.id.tv_boss));
        // The boss's stock of 0.6 from newShop is shown as 60%.
        assertTrue(texts(boss), texts(boss).contains("#tv_people_true_name \"赵老板\"") && texts(boss).contains("\"60%\""));
        boss.finish();
        // The 更多 cell inside the property grid opens the full facility list, where 天然气 and 停车位
        // appear.
        Activity facilities = tap(AppDriver.findText(detail.findViewById(R.id.nsgv_property), "更多"));
        assertTrue(texts(facilities), texts(facilities).contains("\"天然气\"") && texts(facilities).contains("\"停车位\""));
        facilities.finish();

        // the certificate and its photos in the photo viewer
        Activity document = tap(AppDriver.findText(detail.findViewById(R.id.fl_certificate), "营业执照"));
        assertTrue(texts(document).contains("#tv_document_msg_number \"C-001\""));
        ViewGroup thumbs = document.findViewById(R.id.ll_document_msg_img_list);
        // The certificate's two photoIds give two thumbnails.
        assertEquals(2, thumbs.getChildCount());
        Activity viewer = tap(thumbs.getChildAt(1));
        assertTrue(String.valueOf(viewer), viewer instanceof PhotoTouchActivity);
        // Opening one thumbnail gives a viewer of that single photo, so its counter reads 1/1.
        assertTrue(texts(viewer), texts(viewer).contains("\"1/1\""));
        viewer.finish();
        document.finish();

        // the location: the map marks the shop's point
        Activity map = tap(detail.findViewById(R.id.tv_addres_location));
        // Takes the first marker on the map; its point must be newShop's latitude 22.54 and
        // longitude 113.95.
        LatLng marker = markers(find(map.getWindow().getDecorView(), MapView.class).getMap()).get(0);
        assertEquals(22.54, marker.latitude, 1e-9);
        assertEquals(113.95, marker.longitude, 1e-9);
        map.finish();

        // the call dialog offers the number; 拨打 starts the dialer with it
        detail.findViewById(R.id.iv_mobile).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.findText(dialog.getWindow().getDecorView(), "13812345678") != null);
        AppDriver.findText(dialog.getWindow().getDecorView(), "拨打").performClick();
        // peek leaves the dial intent in Robolectric's queue of started activities, and nothing is
        // launched for it.
        Intent call = shadowOf(d.app()).peekNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13812345678", call.getDataString());
    }

    /**
     * Depth-first search from v, checking v itself first, for the first view of class c; returns
     * null when there is none.
     */
    static <T> T find(View v, Class<T> c) {
        if (c.isInstance(v)) return c.cast(v);
        // The instanceof test in the loop condition stops at once for plain views, before any
        // cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), c);
            if (t != null) return t;
        }
        return null;
    }

    /** The marker points the Baidu map stand-in holds (it keeps its overlays to itself). */
    private static List<LatLng> markers(BaiduMap map) throws Exception {
        List<LatLng> points = new java.util.ArrayList<>();
        // BaiduMap keeps its overlays in a private field named overlays. Each overlay's options
        // field holds an object whose position field is the marker's LatLng. A missing field
        // throws NoSuchFieldException, which fails the test.
        Field overlays = BaiduMap.class.getDeclaredField("overlays");
        overlays.setAccessible(true);
        for (Object o : (List<?>) overlays.get(map)) {
            Field options = o.getClass().getDeclaredField("options"), position;
            options.setAccessible(true);
            Object marker = options.get(o);
            position = marker.getClass().getDeclaredField("position");
            position.setAccessible(true);
            points.add((LatLng) position.get(marker));
        }
        return points;
    }
}
