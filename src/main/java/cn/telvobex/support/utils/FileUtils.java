/*
 * Null-safe existence check: a null file counts as missing.
 */
package cn.telvobex.support.utils;

import java.io.File;

public class FileUtils {

    public static boolean exists(File file) {
        return file != null && file.exists();
    }
}
