package cn.telvobex.support.utils;

public class CacheKeyUtils {

    /**
     * The cache key of an image URL: the URL without its query, whose signature and expiry change
     * from one request to the next, so that one image is cached once.
     */
    public static String generate(String url) {
        int query = url.indexOf('?');
        return query < 0 ? url : url.substring(0, query);
    }
}
