package cn.telvobex.feparks.function.main.utils;

import cn.telvobex.support.http.ServerConfig;

public class UrlUtils {

    /** An image path the server gives, made absolute on the server's base URL; absolute URLs stay. */
    public static String getImageUrl(String path) {
        if (path == null || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return ServerConfig.getBaseUrl() + (path.startsWith("/") ? "" : "/") + path;
    }
}
