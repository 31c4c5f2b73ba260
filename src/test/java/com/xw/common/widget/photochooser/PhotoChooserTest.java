package com.xw.common.widget.photochooser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ToggleButton;

import com.xw.base.component.upload.ImgUploadItemImpl;
import com.xw.base.component.upload.UploadManager;
import com.xw.common.widget.photochooser.versionfour.PhotoGalleryFlowLayout;
import com.xw.common.widget.photochooser.versionfour.PhotoItemView;
import com.xw.zeno.AppDriver;
import com.xw.zeno.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Photos chosen from the phone's album (the media store rows the test inserts) are listed, returned and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class PhotoChooserTest {

    static {
        AppDriver.server();
    }

    /** The phone's media store: a table of images answering the resolver's insert and query. */
    public static class MediaProvider extends ContentProvider {
        /**
         * SQLiteDatabase.create(null) gives a database held in memory by this provider instance,
         * so each created provider starts with an empty images table.
         */
        private SQLiteDatabase db;
        @Override public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // The columns match the MediaStore.Images.Media constants that photo() writes, and an
            // integer primary key _id lets insert return a row id.
            db.execSQL("create table images (_id integer primary key, _data text, mime_type text, date_added integer)");
            return true;
        }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The uri is ignored and selection, arguments and sort order pass straight through, so
            // filtering by MIME type and ordering by date are up to the querying code.
            return db.query("images", projection, selection, args, null, null, sort);
        }
        /**
         * The new row id from db.insert is appended to the uri, giving the content uri of the
         * inserted item.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return ContentUris.withAppendedId(uri, db.insert("images", null, values)); }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Writes a real 40x30 PNG into the cache dir, so the stored path names a decodable file, and
     * inserts a row pointing at it. The mime argument is stored as given, so "c.mp4" holds PNG
     * bytes but gets a video/mp4 row.
     */
    private static String photo(FragmentActivity activity, String name, String mime, long added) throws Exception {
        File f = new File(activity.getCacheDir(), name);
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", f);
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, f.getPath());
        v.put(MediaStore.Images.Media.MIME_TYPE, mime);
        v.put(MediaStore.Images.Media.DATE_ADDED, added);
        activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        return f.getPath();
    }

    /**
     * Depth-first and pre-order: a view is added before its children, so get(0) is the first match
     * in tree order.
     */
    private static <T extends View> List<T> find(View v, Class<T> cls, List<T> out) {
        if (cls.isInstance(v)) out.add(cls.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), cls, out);
        return out;
    }

    @Test
    public void albumPhotosAreListedChosenAndUploaded() throws Exception {
        // Registering under MediaStore.AUTHORITY routes the resolver's EXTERNAL_CONTENT_URI insert
        // and query to MediaProvider; it must happen before photo() is called.
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(MediaProvider.class).create(info);
        AppDriver driver = new AppDriver();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String older = photo(activity, "a.png", "image/png", 100);
        String newer = photo(activity, "b.png", "image/png", 200);
        // The video row has the newest date_added (300), so it would come first if the album did
        // not filter by type.
        photo(activity, "c.mp4", "video/mp4", 300);
        // Counted now so the later check is relative to whatever the shared server already stored.
        int filesBefore = AppDriver.server().store().files.size();

        PhotoGalleryFlowLayout gallery = new PhotoGalleryFlowLayout(activity);
        gallery.setId(4711);
        activity.setContentView(gallery);
        // Three slots hold the two chosen photos plus the add cell, which is why three cells are
        // expected at the end.
        gallery.setMaxCount(3);
        gallery.setPrivate(true);
        gallery.setFirstButtonVisibility(View.GONE);
        // With no uploaded items the only PhotoItemView is the add cell, which get(0) below
        // clicks.
        gallery.setUploadedItems(new ArrayList<ImgUploadItemImpl>());
        // the "add" cell opens the choice of camera or album
        find(gallery, PhotoItemView.class, new ArrayList<>()).get(0).findViewById(R.id.mIVAdd).performClick();
        driver.run(100);
        Dialog type = ShadowDialog.getLatestDialog();
        assertNotNull(AppDriver.findText(type.getWindow().getDecorView(), "从手机相册选择"));
        ListView types = find(type.getWindow().getDecorView(), ListView.class, new ArrayList<>()).get(0);
        // Clicks position 1 of the first ListView in the dialog; the test relies on that item
        // being the album choice whose text is asserted above.
        types.performItemClick(null, 1, 1);
        driver.run(100);

        // the album lists the media store's images, newest first, without the video
        Dialog album = ShadowDialog.getLatestDialog();
        android.widget.GridView grid = find(album.getWindow().getDecorView(), android.widget.GridView.class, new ArrayList<>()).get(0);
        assertEquals(2, grid.getAdapter().getCount());
        // date_added 200 for b.png against 100 for a.png puts the newer photo at index 0.
        assertEquals(newer, grid.getAdapter().getItem(0));
        assertEquals(older, grid.getAdapter().getItem(1));
        for (int i = 0; i < 2; i++) {
            // A null convertView makes the adapter build a fresh cell for position i, whose toggle
            // is clicked to choose that photo.
            View cell = grid.getAdapter().getView(i, null, grid);
            ToggleButton toggle = find(cell, ToggleButton.class, new ArrayList<>()).get(0);
            toggle.performClick();
        }
        AppDriver.findText(album.getWindow().getDecorView(), "完成").performClick();
        driver.run(100);

        // both photos are shown in the gallery and uploaded to the server
        assertTrue(driver.runUntil(() -> gallery.getSuccessItems().size() == 2, 5000));
        assertEquals(filesBefore + 2, AppDriver.server().store().files.size());
        List<String> paths = new ArrayList<>();
        for (ImgUploadItemImpl item : gallery.getSuccessItems()) {
            paths.add(item.getFilePath());
            assertEquals(UploadManager.UploadStatus.Uploaded, item.getStatus());
            assertTrue(item.getUrl().startsWith(AppDriver.server().getBaseUrl()));
        }
        // Photos were toggled in grid order, newer then older, and the success items are expected
        // in that same order.
        assertArrayEquals(new String[]{newer, older}, paths.toArray());
        // each photo cell shows its picture with a finished progress bar and no retry icon; the third is the "add" cell
        List<PhotoItemView> cells = find(gallery, PhotoItemView.class, new ArrayList<>());
        // Two photo cells plus the add cell, within the max count of 3.
        assertEquals(3, cells.size());
        for (int i = 0; i < 2; i++) {
            assertEquals(View.VISIBLE, cells.get(i).findViewById(R.id.mIVShow).getVisibility());
            assertEquals(View.GONE, cells.get(i).findViewById(R.id.mIVReupload).getVisibility());
            assertEquals(0, ((ProgressBar) cells.get(i).findViewById(R.id.pbar)).getProgress());
        }
    }
}
