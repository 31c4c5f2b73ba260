/*
 * Key-based object cache contract where each entry carries a time-to-live, and reads or writes may
 * throw CacheException.
 */
package com.xw.base.component.cache;

public interface Cache {
    void put(String key, Object object, long ttl) throws CacheException;

    Object get(String key) throws CacheException;

    void remove(String key);
}
