/*
 * In-memory counterpart of the database cache. Values are Java-serialized to byte arrays and held
 * in an LRU map whose budget is the sum of the array lengths, 1 MB by default. Each entry records
 * its creation time when stored, and a read drops the entry lazily once its ttl has run out.
 * Nothing survives the process, and the least recently used entries are evicted when the byte
 * budget is exceeded.
 */
package com.xw.base.component.cache.store;

import android.support.v4.util.LruCache;

import com.xw.base.component.cache.Cache;
import com.xw.base.component.cache.CacheException;
import com.xw.base.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 内存缓存的byte[]
 */
public class MemoryByteCache implements Cache {

    /** 默认内存缓存大小1M */
    private static int DEFAULT_SIZE = 1 * 1024 * 1024;

    private LruCache<String, CacheEntry> cache;

    public MemoryByteCache() {
        this(DEFAULT_SIZE);
    }

    @SuppressWarnings("deprecation")
    public MemoryByteCache(int maxSizeInBytes) {
        // Sizes are array lengths, so maxSizeInBytes caps the serialized bytes held, not the entry
        // count; a null entry or a null array counts as 0.
        cache = new LruCache<String, CacheEntry>(maxSizeInBytes) {

            @Override
            protected int sizeOf(String key, CacheEntry value) {
                return sizeOfEntry(key, value);
            }

            // 返回一个指定个数的大小
            protected int sizeOfEntry(String key, CacheEntry value) {
                int size = 0;

                if (value != null) {
                    if (value.data != null) {
                        size = value.data.length;
                    }
                }

                return size;
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, CacheEntry oldValue, CacheEntry newValue) {
                // LruCache calls this for every removal: eviction, explicit remove, and
                // replacement by a put under the same key.
                Logger.info("memory cache entryRemoved");
                super.entryRemoved(evicted, key, oldValue, newValue);
            }
        };
    }

    /**
     * 缓存byte[]
     * 
     * @param key 键
     * @param data 值
     * @param ttl 有效期
     */
    public void putBytes(String key, byte[] data, long ttl) {
        assert key != null;

        // Storing under an existing key replaces the old entry and restarts its ttl from now.
        cache.put(key, new CacheEntry(data, ttl));
    }

    public byte[] getBytes(String key) {
        assert key != null;

        byte[] data = null;

        // get also marks the entry as most recently used, even when it turns out to be expired and
        // is removed next.
        CacheEntry ce = cache.get(key);
        if (ce == null) {
            // do nothing
        } else if (ce.isExpired()) {
            // ce已过期
            cache.remove(key);
        } else {
            data = ce.data;
        }

        return data;
    }

    @Override
    public void remove(String key) {
        assert key != null;
        cache.remove(key);
    }

    @Override
    public void put(String key, Object object, long ttl) throws CacheException {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream os = new ObjectOutputStream(bos);
            os.writeObject(object);
            os.close();
            byte[] b = bos.toByteArray();
            bos.close();
            // Serialization errors, such as a non-Serializable object, are rethrown wrapped in a
            // CacheException.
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
                return new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
            }
        } catch (Exception e) {
            throw new CacheException(e);
        }
    }

    // 缓存的对象
    private class CacheEntry {
        byte[] data;
        long ttl; // 缓存有效期毫秒，-1为永不过期
        long createdAt; // 对象创建时间毫秒

        public CacheEntry(byte[] data, long ttl) {
            this.data = data;
            this.ttl = ttl;
            createdAt = System.currentTimeMillis();
        }

        // ttl后过期
        public boolean isExpired() {
            // Example: created at 1000 with ttl 500, the entry is expired at 1501 but not at 1500;
            // a ttl of 0 expires as soon as the clock moves past the creation time.
            if (ttl != -1 && System.currentTimeMillis() > createdAt + ttl) {
                return true;
            } else {
                return false;
            }
        }
    }
}
