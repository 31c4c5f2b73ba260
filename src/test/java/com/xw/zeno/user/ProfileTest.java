/*
 * Edits a logged-in user's profile and checks each change both in the store account and on the
 * profile page. The first test sets the nickname through its input page, the gender through a list
 * dialog and the working city from the district list. The second puts one PNG into the phone's
 * gallery by registering a content provider for the MediaStore authority. It picks that photo
 * through the avatar dialogs and checks that the upload reached the store and that the session's
 * photo URL points at it.
 */
package com.xw.zeno.user;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;

import com.xw.base.component.district.District;
import com.xw.zeno.AppDriver;
import com.xw.zeno.R;
import com.xw.zeno.controller.UserNavigator;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    static { AppDriver.server(); }

    private final AppDriver d = new AppDriver();

    @After
    public void end() {
        d.finishAll();
    }

    @Test
    public void nicknameGenderAndCitySavedAndShownAgain() {
        Store store = AppDriver.server().store();
        String mobile = Screens.newMobile();
        Store.Account account = store.addAccount(mobile, "pass123", "旧名", 4403);
        Activity main = Screens.logIn(d, Screens.start(d), mobile, "pass123");
        AppDriver.findText(main.getWindow().getDecorView(), "我的").performClick();
        d.follow(300);
        Activity profile = Screens.click(d, main, R.id.llayout_edit);

        Activity nickname = Screens.click(d, profile, R.id.xw_nickname);
        Screens.type(nickname, R.id.xw_profile_input, "新名字");
        Screens.clickRight(d, nickname);
        // Waits until the profile row shows the new name; by then the store account holds it too.
        assertSame(profile, Screens.until(d, () -> AppDriver.findText(profile.findViewById(R.id.xw_nickname), "新名字") != null));
        assertEquals("新名字", account.name);

        profile.findViewById(R.id.xw_gender).performClick();
        d.follow(300);
        ListView genders = ShadowDialog.getLatestDialog().findViewById(R.id.xw_listview);
        // Position 1 is the dialog's second option; the store then records gender 2 and the row
        // reads 女.
        genders.performItemClick(null, 1, 1);
        Screens.until(d, () -> account.gender == 2);
        assertNotNull(AppDriver.findText(profile.findViewById(R.id.xw_gender), "女"));

        Activity city = Screens.click(d, profile, R.id.xw_change_city);
        ListView list = city.findViewById(R.id.m_lv);
        // Searches the district list by name, from position 1, rather than using a fixed position;
        // picking 成都市 must set the account's working city to 5101.
        int pos = 1;
        while (!"成都市".equals(((District) list.getItemAtPosition(pos)).getName())) pos++;
        list.performItemClick(null, pos, 0);
        assertSame(profile, Screens.until(d, () -> AppDriver.findText(profile.findViewById(R.id.xw_change_city), "成都市") != null));
        assertEquals(5101, account.workingCityId);
    }

    @Test
    public void avatarChosenFromGalleryIsUploadedAndShown() throws Exception {
        Store store = AppDriver.server().store();
        String mobile = Screens.newMobile();
        Store.Account account = store.addAccount(mobile, "pass123", mobile, 4403);
        Activity main = Screens.logIn(d, Screens.start(d), mobile, "pass123");
        AppDriver.findText(main.getWindow().getDecorView(), "我的").performClick();
        d.follow(300);
        Activity profile = Screens.click(d, main, R.id.llayout_edit);
        // one photo in the phone's gallery
        File photo = new File(profile.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 800x800 bitmap written as PNG gives the upload real image bytes.
            Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Every MediaStore query now returns one row of path and mime type, so the gallery lists
        // only this photo. The cursor's columns are the caller's projection, so the two values
        // fill the first two columns asked for.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                MatrixCursor rows = new MatrixCursor(columns);
                rows.addRow(new Object[]{photo.getPath(), "image/png"});
                return rows;
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        });

        profile.findViewById(R.id.xw_avatar).performClick();
        d.follow(300);
        ListView ways = ShadowDialog.getLatestDialog().findViewById(R.id.m_listView);
        // Position 1 in the avatar dialog is the way that opens the gallery chooser.
        ways.performItemClick(null, 1, 1);
        d.follow(300);
        Dialog chooser = ShadowDialog.getLatestDialog();
        GridView grid = chooser.findViewById(R.id.gv_photos);
        // Builds the first grid cell from the adapter and taps its toggle, selecting the only
        // photo before finishing the choice.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.toggle_button).performClick();
        chooser.findViewById(R.id.tv_finish).performClick();
        d.follow(300);
        // Confirms the dialog shown after the photo is chosen.
        ShadowDialog.getLatestDialog().findViewById(R.id.mBtnSubmit).performClick();
        // Waits until the session user has a photo, which comes from the upload's answer.
        Screens.until(d, () -> UserNavigator.getInstance().getUserSession().getUser().photo != null);
        // The account's photoId must name a file the store holds, and the session's URL must be
        // the store's URL for it.
        assertTrue(store.files.containsKey((long) account.photoId));
        assertEquals(store.fileUrl(account.photoId), UserNavigator.getInstance().getUserSession().getUser().photo.url);
    }
}
