package cn.telvobex.support.utils;

/**
 * The app's run settings. debugMode is set at start: true when the app runs in debug mode (a
 * "debug_url" is set).
 */
public class AppConfig {
    public static boolean debugMode;
}
