/*
 * Exercises three cache stores under Robolectric: MemoryCache's byte-bounded least-recently-used
 * bitmap cache, MemoryByteCache's copying, expiry and size limit, and DatabaseCache's replacement,
 * expiry, NOT NULL refusal and persistence across instances. The tests use the third put argument
 * as a lifetime in milliseconds: entries put with -1 stay readable, and entries put with 0 are
 * gone after a 5 ms sleep.
 */
package com.xw.base.component.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.graphics.Bitmap;

import com.xw.base.component.cache.memory.MemoryCache;
import com.xw.base.component.cache.store.DatabaseCache;
import com.xw.base.component.cache.store.MemoryByteCache;
import com.xw.base.component.database.SimpleDatabaseHelper;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CacheTest {

    @Test
    public void memoryCacheEvictsLeastRecentlyUsedBitmapByBytes() {
        // 100x100 ARGB_8888 weighs 40,000 bytes, so two fit in 100,000 and a third evicts one.
        MemoryCache.init(100000);
        // MemoryCache is a shared instance configured by init, so the 100,000-byte limit set just
        // above applies to the instance fetched here.
        MemoryCache cache = MemoryCache.getInstance();
        Bitmap a = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Bitmap c = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        cache.putBitmap("a", a);
        cache.putBitmap("b", b);
        assertSame(a, cache.getBitmap("a")); // a is now the most recently used
        // Three bitmaps would total 120,000 bytes; reading a above made b the oldest entry, so b
        // is the one evicted.
        cache.putBitmap("c", c);
        assertNull(cache.getBitmap("b"));
        assertSame(a, cache.getBitmap("a"));
        assertSame(c, cache.getBitmap("c"));
    }

    @Test
    public void memoryByteCacheReturnsCopiesAndDropsExpiredEntries() throws Exception {
        MemoryByteCache cache = new MemoryByteCache();
        ArrayList<String> value = new ArrayList<String>();
        value.add("x");
        cache.put("k", value, -1);
        Object read = cache.get("k");
        assertEquals(value, read);
        // The cache must hand back an equal but separate object, so a caller that changes the list
        // it read cannot touch the list it stored.
        assertNotSame(value, read);

        cache.putBytes("short", new byte[] {1}, 0);
        // Sleeping 5 ms lets the clock pass the 0 ms lifetime before the read.
        Thread.sleep(5);
        assertNull(cache.getBytes("short"));

        cache.remove("k");
        assertNull(cache.get("k"));
    }

    @Test
    public void memoryByteCacheEvictsBeyondItsByteLimit() {
        MemoryByteCache cache = new MemoryByteCache(10);
        cache.putBytes("a", new byte[6], -1);
        cache.putBytes("b", new byte[6], -1);
        // With a 10-byte limit, a and b together take 12 bytes, so the older entry a is evicted to
        // make room for b.
        assertNull(cache.getBytes("a"));
        assertNotNull(cache.getBytes("b"));
    }

    @Test
    public void databaseCacheStoresReplacesExpiresAndRemoves() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SimpleDatabaseHelper helper = new SimpleDatabaseHelper(context, "cache_test.db", 1);
        helper.initDatabase(true);
        DatabaseCache cache = new DatabaseCache(helper);

        cache.put("json", "{\"a\":1}", -1);
        assertEquals("{\"a\":1}", cache.get("json"));
        // A put on an existing key must replace the stored value, so get returns the newer JSON.
        cache.put("json", "{\"a\":2}", -1);
        assertEquals("{\"a\":2}", cache.get("json"));

        cache.putBytes("old", new byte[] {1, 2}, 0);
        Thread.sleep(5);
        assertNull(cache.getBytes("old"));
        // Storing again under an expired key with a 60,000 ms lifetime makes the key readable
        // again.
        cache.putBytes("old", new byte[] {3}, 60000);
        assertArrayEquals(new byte[] {3}, cache.getBytes("old"));

        // a row the table refuses (data is NOT NULL) is reported, not taken as stored
        try {
            cache.putBytes("none", null, -1);
            fail();
        } catch (SQLiteConstraintException expected) {
        }

        cache.remove("json");
        assertNull(cache.get("json"));
        // A new cache over the same database keeps the rows.
        assertArrayEquals(new byte[] {3}, new DatabaseCache(helper).getBytes("old"));
    }
}
