/*
 * Static helpers with no state that turn drawables and resource ids into bitmaps, write bitmaps to
 * files, fetch one over HTTP, centre-crop to an aspect ratio, and re-encode as JPEG under a size
 * limit or into bytes. The resource-based calls chain getDrawable into toBitmap, and
 * saveResourceToFile then passes that result to saveBitmap. The overloads without a Context read
 * resources through AppHolder.getContext().
 */
package cn.telvobex.support.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.telvobex.AppHolder;

public class BitmapUtils {

    /**
     * Drawable转换成Bitmap
     *
     * @param drawable 要转换的Drawable
     */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        // A BitmapDrawable already holds a bitmap, so that object is returned as is and nothing is
        // drawn.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // 矢量图、形状等没有位图，画到一张同样大小的位图上
        Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1), Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Drawables without an intrinsic size report -1, and the max(…, 1) above gives them a 1×1
        // bitmap so createBitmap never gets a non-positive size. The bounds are set to the canvas
        // size so that draw fills the whole bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }


    @SuppressWarnings("deprecation")
    public static Drawable getDrawable(int id) {
        return AppHolder.getContext().getResources().getDrawable(id);
    }

    @SuppressWarnings("deprecation")
    public static Drawable getDrawable(Context context, int id) {
        return context.getResources().getDrawable(id);
    }

    /**
     * Any failure is printed and swallowed, including a resource that yields no bitmap, so the
     * caller cannot tell whether the file was written.
     */
    public static void saveResourceToFile(Context context, int resId, String fileName, Bitmap.CompressFormat format) {
        try {
            Drawable drawable = BitmapUtils.getDrawable(context, resId);
            Bitmap bitmap = BitmapUtils.toBitmap(drawable);

            saveBitmap(bitmap, fileName, format);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * fileName is a full path, and an existing file there is overwritten. Quality 100 has no
     * effect for lossless formats such as PNG. Only IOException is caught, so a null bitmap throws
     * to the caller.
     */
    public static void saveBitmap(Bitmap bitmap, String fileName, Bitmap.CompressFormat format) {
        File f = new File(fileName);

        try {
            FileOutputStream fos = new FileOutputStream(f);
            bitmap.compress(format, 100, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    public static int getColor(int resId) {
        return AppHolder.getContext().getResources().getColor(resId);
    }

    public static Bitmap getBitmap(Context context, int drawable) {

        return BitmapUtils.toBitmap(BitmapUtils.getDrawable(context, drawable));
    }

    /** The image at the URL, or null when it can't be fetched or read. */
    public static Bitmap getBitmapFromUrl(String url) {
        // This is a blocking call with 10-second connect and read timeouts. The stream is closed
        // by try-with-resources before finally disconnects. Any failure ends in null, including
        // NetworkOnMainThreadException when it is called on the UI thread.
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The largest centred part of the bitmap with the given width-to-height ratio. */
    public static Bitmap cropBitmap(Bitmap bitmap, int widthRatio, int heightRatio) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Compares width/height with widthRatio/heightRatio by cross-multiplying, so no fractions
        // are needed, and both ratios must be positive. For example, 400×300 at 1:1 gives 400 >
        // 300, so cropWidth = 300 and x = (400 − 300) / 2 = 50.
        if (width * heightRatio > height * widthRatio) {
            int cropWidth = height * widthRatio / heightRatio;
            return Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, 0, cropWidth, height);
        }
        // The source is at least as tall as the ratio, so full width is kept. For example, 300×400
        // at 16:9 gives cropHeight = 300·9/16 = 168 by integer division, and y = (400 − 168) / 2 =
        // 116.
        int cropHeight = width * heightRatio / widthRatio;
        return Bitmap.createBitmap(bitmap, 0, (height - cropHeight) / 2, width, cropHeight);
    }

    /** The bitmap as a JPEG no larger than maxKb, lowering the quality step by step. */
    public static Bitmap compressBitmap(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps through 100, 90, …, 10, so there are at most ten encodings. If even
        // quality 10 exceeds maxKb·1024 bytes, that larger result is still returned. Only the
        // encoded size is bounded: the decoded bitmap keeps the input's pixel dimensions.
        while (out.size() > maxKb * 1024 && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * With needRecycle, the source is recycled only after compress has written its data out. The
     * caller must not use that bitmap afterwards.
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        if (needRecycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
