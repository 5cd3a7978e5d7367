/*
 * A Glide bitmap transformation whose pixel radius is fixed once at construction. Each transform
 * center-crops the image to the target size and then rounds its corners.
 */
package cn.telvobex.support.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import cn.telvobex.support.component.RoundedImageTransform;

/**
 * Crops the image to the view's size and rounds all its corners by a radius in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {
    private final float radius;

    public GlideRoundTransform(Context context, float radiusDp) {
        super(context);
        // Converts dp to pixels once: 4 dp at density 2.0 gives 8 px.
        radius = radiusDp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(null, toTransform, outWidth, outHeight);
        // All eight corner entries get the same radius.
        return RoundedImageTransform.roundCorners(pool, cropped, new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
    }

    @Override
    public String getId() {
        // The id carries the radius, so images rounded with different radii are cached apart.
        return "GlideRoundTransform" + radius;
    }
}
