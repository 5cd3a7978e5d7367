/*
 * Keeps each value in a file named by the MD5 hex of its key, in one directory that also holds a
 * version file. open must come first: it creates the directory and, when the version file is
 * missing or differs, deletes the files there before writing the new version. put writes and then
 * trims, while get and contains look up the same hashed name; all three are synchronized on the
 * instance.
 */
package cn.telvobex.support.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A size-bounded disk cache of string values, one file per key. The cache is versioned: opening it
 * with another app version empties it. When the values pass maxSize, the least recently written
 * go first.
 */
public class DiskCache {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String VERSION_FILE = "version";
    private final File directory;
    private final long maxSize;

    private DiskCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    /**
     * Example: with appVersion 7 and a version file holding "6", the old entries are removed and
     * "7" is written, so values from version 6 are never read.
     */
    public static DiskCache open(File directory, int appVersion, long maxSize) throws IOException {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        File versionFile = new File(directory, VERSION_FILE);
        String version = String.valueOf(appVersion);
        if (!versionFile.exists() || !version.equals(read(versionFile))) {
            File[] files = directory.listFiles();
            for (File file : files == null ? new File[0] : files) {
                file.delete();
            }
            write(versionFile, version);
        }
        return new DiskCache(directory, maxSize);
    }

    public synchronized void put(String key, String value) {
        try {
            // If the write fails, the exception is printed and trimming is skipped; the caller
            // sees no error.
            write(fileOf(key), value);
            trimToSize();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized boolean contains(String key) {
        return fileOf(key).exists();
    }

    /** The entry stored under key, or null when there is none. */
    public synchronized CacheEntry get(String key) {
        File file = fileOf(key);
        try {
            return file.exists() ? new CacheEntry(key, read(file)) : null;
        } catch (IOException e) {
            return null;
        }
    }

    private void trimToSize() {
        // The version file is filtered out, so it is never counted or evicted.
        File[] files = directory.listFiles(file -> !VERSION_FILE.equals(file.getName()));
        if (files == null) {
            return;
        }
        // Oldest first. With maxSize 100 and files of 60, 30 and 40 bytes in that order, the total
        // of 130 falls to 70 after the first delete and the loop stops. A single value larger than
        // maxSize is deleted as well, once everything older is gone.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        for (int i = 0; size > maxSize && i < files.length; i++) {
            size -= files[i].length();
            files[i].delete();
        }
    }

    /**
     * Any key becomes 32 hex characters, which is always a valid file name; a digest failure is
     * rethrown unchecked.
     */
    private File fileOf(String key) {
        try {
            StringBuilder name = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(key.getBytes(UTF8))) {
                name.append(String.format("%02x", b));
            }
            return new File(directory, name.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(File file) throws IOException {
        // The buffer is sized from the file's length, and the loop repeats because a single read
        // may return fewer bytes.
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) break;
                off += n;
            }
        }
        return new String(data, UTF8);
    }

    private static void write(File file, String value) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(value.getBytes(UTF8));
        }
    }

    public static class CacheEntry {
        private final String key;
        private final String value;

        /**
         * The key is the one that was asked for; the file stores only the value.
         */
        CacheEntry(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
