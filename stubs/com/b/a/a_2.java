/*
 * Stand-in for the photo, video and image-compression helper that the web page calls under the
 * obfuscated name com.b.a.a_2 (the library is not served): a file path from a Uri and the
 * compression are done for real; the camera and the picker are the system's own screens.
 */
package com.b.a;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

public class a_2 {
    /** The path of the last photo the camera was asked to take. */
    public static String a_5;
    /** The path of the last video the camera was asked to record. */
    public static String b_4;

    private static final int REQUEST_PHOTO = 2;
    private static final int REQUEST_VIDEO = 3;
    private static final int REQUEST_PICK = 4;
    private static final int MAX_SIDE = 1280;

    /** The result of a compression. */
    public interface a_3 {
        void a(File file);

        void a(Throwable e);
    }

    public static class c {

        /** The file path behind a file or media Uri, or null when it has none. */
        public static String a(Activity activity, Uri uri) {
            if (uri == null) {
                return null;
            }
            if ("file".equals(uri.getScheme())) {
                return uri.getPath();
            }
            String[] projection = {MediaStore.MediaColumns.DATA};
            try (Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Compresses the image at the path into a JPEG in the cache, off the main thread (sides
         * at most MAX_SIDE), and reports on the main thread.
         */
        public static void a(Activity activity, String path, a_3 callback) {
            Handler main = new Handler(Looper.getMainLooper());
            File out = new File(activity.getCacheDir(), "compressed_" + System.currentTimeMillis() + ".jpg");
            new Thread(() -> {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    options.inSampleSize = 1;
                    while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                        options.inSampleSize *= 2;
                    }
                    options.inJustDecodeBounds = false;
                    Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                    if (bitmap == null) {
                        throw new IllegalArgumentException("not an image: " + path);
                    }
                    try (FileOutputStream stream = new FileOutputStream(out)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                    }
                    main.post(() -> callback.a(out));
                } catch (Exception e) {
                    main.post(() -> callback.a(e));
                }
            }).start();
        }

        /** Opens the camera for a photo (result 2, path a_5), or with video for a video (result 3, path b_4). */
        public static void a(Activity activity, boolean video) {
            File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
            long now = System.currentTimeMillis();
            Intent intent;
            if (video) {
                b_4 = new File(dir, "video_" + now + ".mp4").getAbsolutePath();
                intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(b_4)));
            } else {
                a_5 = new File(dir, "photo_" + now + ".jpg").getAbsolutePath();
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(a_5)));
            }
            activity.startActivityForResult(intent, video ? REQUEST_VIDEO : REQUEST_PHOTO);
        }

        /** Opens the image picker (result 4). */
        public static void b(Activity activity) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(intent, REQUEST_PICK);
        }
    }
}
