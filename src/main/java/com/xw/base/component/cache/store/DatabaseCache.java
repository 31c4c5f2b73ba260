/*
 * Persistent cache that stores each Java-serialized value as a blob row in a SQLite table, keyed
 * by string, along with its time-to-live and write time. put serializes the object and hands the
 * bytes to putBytes; get reads them back through getBytes and deserializes them. Expiry is checked
 * lazily at read time, when a stale row is deleted and reported as missing. The constructor
 * creates the table if needed, so the helper must be usable at construction.
 */
package com.xw.base.component.cache.store;

import android.database.Cursor;

import com.xw.base.component.cache.Cache;
import com.xw.base.component.cache.CacheException;
import com.xw.base.component.database.SimpleDatabaseHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class DatabaseCache implements Cache {
    private String TABLE_NAME = "CacheData";

    private SimpleDatabaseHelper database;

    public DatabaseCache(SimpleDatabaseHelper database) {
        this.database = database;

        // key is the primary key, so there is at most one row per key; ttl and createdAt hold
        // millisecond values.
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                + " (key TEXT PRIMARY KEY NOT NULL,data BLOB NOT NULL,ttl INTEGER NOT NULL,"
                + "createdAt INTEGER NOT NULL)";
        database.execSQL(sql);
    }

    public void putBytes(String key, byte[] data, long ttl) {
        assert database != null;

        if (key != null) {
            // REPLACE deletes any existing row with this key and inserts the new one, which resets
            // createdAt and restarts the ttl. A null key is ignored.
            String sql = "replace into " + TABLE_NAME + "(key,data,ttl,createdAt) values(?,?,?,?)";
            Object[] args = new Object[] {key, data, ttl, System.currentTimeMillis()};
            database.execSQL(sql, args);
        }
    }

    private void deleteByKey(String key) {
        String sql = "delete from " + TABLE_NAME + " where key=?";
        Object[] args = new Object[] {key};
        database.execSQL(sql, args);
    }

    public byte[] getBytes(String key) {
        assert database != null;

        byte[] data = null;

        if (key != null) {
            Cursor cursor = null;
            // The read and a possible expiry delete share one transaction; it is marked successful
            // only after a row is found, and with no row there is nothing to commit.
            database.beginTransaction();
            try {
                String sql = "select * from " + TABLE_NAME + " where key=?";
                Object[] args = new Object[] {key};
                // The columns are listed in this order, so below the blob is index 1, ttl is index
                // 2 and createdAt is index 3.
                String[] columns = new String[] {"key,data,ttl,createdAt"};
                String selection = "key=?";
                String[] selectionArgs = new String[] {key};
                cursor = database.query(TABLE_NAME, columns, selection, selectionArgs, null, null, null);
                if (cursor.moveToFirst()) {
                    data = cursor.getBlob(1);

                    long ttl = cursor.getLong(2);
                    long createdAt = cursor.getLong(3);
                    long currentTime = System.currentTimeMillis();
                    // A ttl of -1 means the row never expires. Otherwise it is stale once now
                    // passes createdAt + ttl: written at 1000 with ttl 500, a read at 1501 returns
                    // null and deletes the row, while a read at 1500 still returns the data.
                    if (ttl != -1 && currentTime > ttl + createdAt) {
                        // 过期
                        data = null;
                        deleteByKey(key);
                    }
                    database.setTransactionSuccessful();
                }
            } catch (Exception e) {
                // Any failure during the query is printed and reported as a miss rather than
                // thrown.
                data = null;
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                database.endTransaction();
            }
        }

        return data;
    }

    @Override
    public void remove(String key) {
        assert database != null;

        if (key != null) {
            deleteByKey(key);
        }
    }

    @Override
    public void put(String key, Object object, long ttl) throws CacheException {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The object must be Serializable; otherwise writeObject throws and the error reaches
            // the caller as a CacheException.
            ObjectOutputStream os = new ObjectOutputStream(bos);
            os.writeObject(object);
            os.close();
            byte[] b = bos.toByteArray();
            bos.close();
            putBytes(key, b, ttl);
        } catch (Exception e) {
            throw new CacheException(e);
        }
    }

    @Override
    public Object get(String key) throws CacheException {
        try {
            byte[] bytes = getBytes(key);
            if (bytes == null) {
                return null;
            } else {
                // A missing or expired key gives null without touching a stream; bytes that cannot
                // be deserialized surface as a CacheException.
                return new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
            }
        } catch (Exception e) {
            throw new CacheException(e);
        }
    }
}
