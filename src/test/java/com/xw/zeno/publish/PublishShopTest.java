/*
 * Walks the whole publish flow for a new shop: log in from the publish tab, try an empty commit,
 * pick two album photos that upload while the gallery is open, fill the main form and then each
 * sub-page (map address, base info with description, lease, business, construction, transfer
 * content, a certificate with a camera photo, a boss and a staff member), and commit. Sub-pages
 * are opened and confirmed through Screens, and dialogs are reached through
 * ShadowDialog.getLatestDialog(). Once the form finishes, the shop this account created is found
 * in the Store and its fields are checked against what was typed, including unit conversions and
 * uploaded file ids.
 */
package com.xw.zeno.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.google.gson.JsonObject;
import com.xw.common.widget.photochooser.versionfour.PhotoGalleryFlowLayout;
import com.xw.zeno.AppDriver;
import com.xw.zeno.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.Store;

/** Publish a new shop from the publish tab, with photos uploaded as they are picked. */
@RunWith(RobolectricTestRunner.class)
public class PublishShopTest {

    static {
        AppDriver.server();
    }

    @Test
    public void publishFromTheTabStoresTheShopWithEverything() throws Exception {
        Screens s = new Screens();
        Screens.tabPublish(s.login("13911120001"));
        // Logged in, the publish tab opens the form directly.
        Activity form = s.d.run(1000);
        View root = form.getWindow().getDecorView();
        assertTrue(AppDriver.findText(root, "创建记录") != null);

        // a required field missing: the form's own check refuses it
        form.findViewById(R.id.tv_commit).performClick();
        s.d.run(200);
        // The form checks its own fields before any request; the industry is the first one it
        // names as missing.
        assertEquals("请选择经营行业", Screens.toast());

        // two photos of the phone, picked from the album, upload at once
        MediaRows.install();
        for (int i = 0; i < 2; i++) {
            File f = new File(form.getCacheDir(), "shop" + i + ".png");
            // A real PNG is written so the file the row points at can be decoded and uploaded.
            photo(f);
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DATA, f.getPath());
            row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            form.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
        AppDriver.findText(form.findViewById(R.id.psv_add_pic), "添加照片").performClick();
        s.d.run(200);
        Dialog gallery = ShadowDialog.getLatestDialog();
        gallery.findViewById(R.id.xw_photo_flow).findViewById(R.id.mIVAdd).performClick();
        s.d.run(200);
        s.choose("从手机相册选择");
        Dialog album = ShadowDialog.getLatestDialog();
        // The first and second grid cells are toggled, so both inserted photos are picked.
        album.findViewById(R.id.gv_photos).findViewById(R.id.toggle_button).performClick();
        ((android.view.ViewGroup) album.findViewById(R.id.gv_photos)).getChildAt(1).findViewById(R.id.toggle_button).performClick();
        album.findViewById(R.id.tv_finish).performClick();
        PhotoGalleryFlowLayout picked = gallery.findViewById(R.id.xw_photo_flow);
        // Uploads start as the photos are picked; the wait ends when both succeeded, with a limit
        // of 30000.
        assertTrue(s.d.runUntil(() -> picked.getSuccessItems().size() == 2, 30000));
        gallery.findViewById(R.id.xwbase_TitleBarView_rightButton).performClick();
        s.d.run(200);

        Screens.type(root, R.id.llet_shop_name, "川味小馆");
        form.findViewById(R.id.lltv_industry).performClick();
        s.d.run(200);
        // Confirming without changing the selection takes the picker's first industry.
        ShadowDialog.getLatestDialog().findViewById(R.id.xw_bizcategory_dialog_confirm).performClick();
        Screens.type(root, R.id.llet_contact, "王先生");
        Screens.type(root, R.id.llet_contact_mobile, "13911120009");
        // Typed in yuan and stored ×100: 12000 becomes 1,200,000.
        Screens.type(root, R.id.llet_rent, "12000");
        Screens.type(root, R.id.llet_shop_area, "80");
        form.findViewById(R.id.lltv_position).performClick();
        s.d.run(200);
        s.choose("街角");
        // address on the map
        Activity map = s.open(form.findViewById(R.id.llet_address));
        map.findViewById(R.id.tv_area).performClick();
        s.d.run(200);
        // The area dialog is confirmed as it opens; the stored address starts with that area ahead
        // of the typed street.
        ShadowDialog.getLatestDialog().findViewById(R.id.xw_mTVConfirm).performClick();
        Screens.type(map.getWindow().getDecorView(), R.id.et_address, "科技园南路 88 号");
        s.confirm(map);

        // more base info, with the shop description on the edit-description page
        Activity base = s.open(form.findViewById(R.id.rl_more_base_info));
        Screens.type(base.getWindow().getDecorView(), R.id.llet_take_out_phone, "0755-1234567");
        Activity desc = s.open(base.findViewById(R.id.lltv_shop_description));
        Screens.type(desc.getWindow().getDecorView(), R.id.et_desc, "临街旺铺");
        s.confirm(desc);
        s.confirm(base);
        // lease and business info
        Activity lease = s.open(form.findViewById(R.id.rl_more_rent_info));
        Screens.type(lease.getWindow().getDecorView(), R.id.llet_tenancy_term, "36");
        s.confirm(lease);
        Activity business = s.open(form.findViewById(R.id.rl_more_business_info));
        Screens.type(business.getWindow().getDecorView(), R.id.llet_customer, "白领");
        s.confirm(business);
        // property construction
        Activity construction = s.open(form.findViewById(R.id.rl_more_build_info));
        Screens.type(construction.getWindow().getDecorView(), R.id.llet_total_floor_count, "5");
        s.confirm(construction);
        // transfer, with its content on the edit-description page
        form.findViewById(R.id.lltv_transfer_status).performClick();
        s.d.run(200);
        s.choose("转让中");
        // Typed in 万元 and stored ×1,000,000: 12.5 becomes 12,500,000.
        Screens.type(root, R.id.llet_transfer_fee, "12.5");
        Activity content = s.open(form.findViewById(R.id.lltv_transfer_content));
        Screens.type(content.getWindow().getDecorView(), R.id.et_desc, "全套厨房设备");
        s.confirm(content);
        // a certificate with a photo from the camera (uploaded privately), a boss and a staff member
        Activity cert = s.open(form.findViewById(R.id.llat_shop_certificate).findViewById(R.id.ll_add));
        cert.findViewById(R.id.lltv_certificates_type).performClick();
        s.d.run(200);
        s.choose("营业执照");
        Screens.type(cert.getWindow().getDecorView(), R.id.llet_certificates_num, "91440300X");
        cert.findViewById(R.id.pgf).findViewById(R.id.mIVAdd).performClick();
        s.d.run(200);
        android.widget.ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.m_listView);
        // Storage is marked mounted before the camera option is tapped.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        types.performItemClick(types.getChildAt(0), 0, 0);   // 拍照
        // peekNextStartedActivity reads the camera intent without removing it.
        Intent camera = shadowOf(s.d.app()).peekNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes a PNG where the intent's EXTRA_OUTPUT points, as a camera would.
        photo(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // Hands the result back to the certificate page with the same intent, which then uploads
        // the file written there.
        shadowOf(cert).receiveResult(camera, Activity.RESULT_OK, null);
        PhotoGalleryFlowLayout certPhotos = cert.findViewById(R.id.pgf);
        // Waits for the certificate photo's upload, limit 30000, before confirming the page.
        assertTrue(s.d.runUntil(() -> certPhotos.getSuccessItems().size() == 1, 30000));
        s.confirm(cert);
        Activity boss = s.open(form.findViewById(R.id.lltv_boss).findViewById(R.id.ll_add));
        Screens.type(boss.getWindow().getDecorView(), R.id.llet_call, "李总");
        // The boss's mobile field sits inside llmm_moble under the inner id et.
        Screens.type(boss.findViewById(R.id.llmm_moble), R.id.et, "13911120010");
        s.confirm(boss);
        Activity staff = s.open(form.findViewById(R.id.llat_staff).findViewById(R.id.ll_add));
        Screens.type(staff.getWindow().getDecorView(), R.id.llet_call, "小张");
        s.confirm(staff);
        assertTrue(AppDriver.findText(form.findViewById(R.id.lltv_boss), "李总") != null);

        form.findViewById(R.id.tv_commit).performClick();
        // The form finishes only when the publish request has answered.
        assertTrue(s.d.runUntil(form::isFinishing, 30000));
        Activity done = s.d.run(500);
        // A screen offering 查看详情 follows a successful publish.
        assertTrue(AppDriver.findText(done.getWindow().getDecorView(), "查看详情") != null);

        Store store = AppDriver.server().store();
        Store.Shop shop = null;
        for (Store.Shop x : store.shops.values()) {
            // Picks the shop whose creator has this mobile; if there were several, the last one
            // found wins.
            if (store.accountById(x.creatorId).mobile.equals("13911120001")) shop = x;
        }
        JsonObject info = shop.info, build = shop.build;
        assertEquals("川味小馆", info.get("name").getAsString());
        assertEquals(1001, info.get("industryId").getAsInt());                  // the picker's first industry
        assertEquals(1200000, info.get("rent").getAsInt());                     // yuan x 100
        assertEquals("0755-1234567", info.get("outSaleMobile").getAsString());  // base info
        assertEquals("临街旺铺", info.get("description").getAsString());        // its edit-description page
        assertEquals(36, info.get("rentContractMonths").getAsInt());            // lease info
        assertEquals("白领", info.get("operateConsumer").getAsString());        // business info
        assertEquals(5, build.get("floorNum").getAsInt());                      // property construction
        // Set by the 转让中 choice.
        assertEquals(2, info.get("transferStatus").getAsInt());
        assertEquals(12500000, info.get("transferFee").getAsLong());            // 万元 x 1,000,000
        assertEquals("全套厨房设备", info.get("transferContent").getAsString());
        assertEquals("深圳市罗湖区科技园南路 88 号", build.get("address").getAsString());
        assertEquals(440303, build.get("district").getAsInt());
        // Compared within 0.01 of the expected latitude.
        assertEquals(22.518, build.get("latitude").getAsDouble(), 0.01);
        assertEquals(80, build.get("area").getAsInt());
        assertEquals(2, info.getAsJsonArray("photoList").size());               // the two uploads
        // The first photo's resourceId is a key of the store's uploaded files, so the photo was
        // uploaded before publishing.
        assertTrue(store.files.containsKey(info.getAsJsonArray("photoList").get(0).getAsJsonObject().get("resourceId").getAsLong()));
        assertEquals("李总", shop.bosses.get(0).get("nickname").getAsString());
        assertEquals(0, shop.bosses.get(0).get("type").getAsInt());
        assertEquals("小张", shop.employees.get(0).get("nickname").getAsString());
        assertEquals("91440300X", shop.certificates.get(0).get("code").getAsString());
        // One photo id: the camera picture.
        assertEquals(1, shop.certificates.get(0).getAsJsonArray("photoIds").size());
        s.d.finishAll();
    }

    static void photo(File f) throws Exception {
        // The camera's output directory may not exist yet.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A 40×30 ARGB_8888 bitmap saved as PNG is enough for decoding and upload; PNG is
            // lossless, so the quality argument has no effect.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
