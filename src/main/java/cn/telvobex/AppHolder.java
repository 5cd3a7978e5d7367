/*
 * Gives the rest of the app one place to reach the application context, the version code and the
 * disk cache, all of which are held by MyTinkerApplicationLike. Each cache method fetches the
 * cache again on every call and acts as if it were empty while it is still null.
 */
package cn.telvobex;

import android.content.Context;

import cn.telvobex.support.cache.DiskCache;

/**
 * App-wide access to the application context, the version code and the disk cache that
 * MyTinkerApplicationLike sets up at start-up.
 */
public class AppHolder {
    /**
     * The single shared instance. The cache methods are instance methods, but they hold no state
     * of their own.
     */
    private static final AppHolder INSTANCE = new AppHolder();

    public static AppHolder getInstance() {
        return INSTANCE;
    }

    public static Context getContext() {
        return MyTinkerApplicationLike.getContext();
    }

    public static int getVersionCode() {
        return MyTinkerApplicationLike.VERSION_CODE;
    }

    /**
     * The value is dropped without an error if the cache is not set up yet.
     */
    public void put(String key, String value) {
        DiskCache cache = MyTinkerApplicationLike.getCache();
        if (cache != null) {
            cache.put(key, value);
        }
    }

    /**
     * Returns false while there is no cache, whatever the key.
     */
    public boolean contains(String key) {
        DiskCache cache = MyTinkerApplicationLike.getCache();
        return cache != null && cache.contains(key);
    }

    /**
     * Returns null while there is no cache. Otherwise the result is whatever the cache returns for
     * the key.
     */
    public DiskCache.CacheEntry get(String key) {
        DiskCache cache = MyTinkerApplicationLike.getCache();
        return cache == null ? null : cache.get(key);
    }
}
