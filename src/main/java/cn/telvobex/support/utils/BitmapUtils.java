package cn.telvobex.support.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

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

        return ((BitmapDrawable) drawable).getBitmap();
    }


    @SuppressWarnings("deprecation")
    public static Drawable getDrawable2(int id) {
        return AppHolder.getContext().getResources().getDrawable(id);
    }

    @SuppressWarnings("deprecation")
    public static Drawable getDrawable3(Context context, int id) {
        return context.getResources().getDrawable(id);
    }

    public static void saveResourceToFile(Context context, int resid, String fileName, Bitmap.CompressFormat fo) {
        try {
            Drawable drawable = BitmapUtils.getDrawable3(context, resid);
            Bitmap mBitmap = BitmapUtils.toBitmap(drawable);

            saveBitmap(mBitmap, fileName, fo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveBitmap(Bitmap eMMDEVICE_DEFAULT_ICON, String fileName, Bitmap.CompressFormat fo) {
        File f = new File(fileName);

        try {
            FileOutputStream fos = new FileOutputStream(f);
            eMMDEVICE_DEFAULT_ICON.compress(fo, 100, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    public static int getColor2(int resId) {
        return AppHolder.getContext().getResources().getColor(resId);
    }

    public static Bitmap getBitmap2(Context context, int drawable) {

        return BitmapUtils.toBitmap(BitmapUtils.getDrawable3(context, drawable));
    }
}
