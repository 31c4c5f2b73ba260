/*
 * Process-wide singleton that takes CommonManager's memory cache and database cache when it is
 * created.
 */
package com.xw.common.protocol;

import com.xw.base.component.cache.Cache;
import com.xw.common.manager.CommonManager;

public class ProtocolManager  {
    private static volatile ProtocolManager instance = null;
    private final Cache primaryCache,secondaryCache;

    private ProtocolManager() {
        primaryCache = CommonManager.getInstance().getMemoryCache();
        secondaryCache = CommonManager.getInstance().getDatabaseCache();
    }

    /**
     * Double-checked locking on a volatile field creates the instance at most once, and later
     * calls do nothing. CommonManager must already provide both caches.
     */
    public static void init() {
        if (instance == null) {
            synchronized (ProtocolManager.class) {
                if (instance == null) {
                    instance = new ProtocolManager();
                }
            }
        }
    }

}
