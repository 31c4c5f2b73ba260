/*
 * Stands in for the phone's media store provider: install registers it under MediaStore.AUTHORITY,
 * insert keeps each ContentValues in memory, and query returns them as a MatrixCursor, last
 * inserted first. PublishShopTest installs it and then inserts two image rows, so the album picker
 * lists them.
 */
package com.xw.zeno.publish;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** The phone's media store for the tests: image rows inserted by a test, newest first. */
public class MediaRows extends ContentProvider {

    /**
     * Rows in insertion order; nothing filters them.
     */
    private final List<ContentValues> rows = new ArrayList<>();

    public static void install() {
        // Registers a new instance, so rows from an earlier install are not seen.
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor c = new MatrixCursor(projection);
        // Walking backwards gives newest first; selection, args and order are ignored.
        for (int i = rows.size() - 1; i >= 0; i--) {
            Object[] row = new Object[projection.length];
            // A column absent from the row's values comes out as null.
            for (int k = 0; k < projection.length; k++) row[k] = rows.get(i).get(projection[k]);
            c.addRow(row);
        }
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rows.add(values);
        // The returned uri ends in the row count, e.g. the second insert gives …/2.
        return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is given for any uri.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Deletes and updates change nothing and report 0 rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
