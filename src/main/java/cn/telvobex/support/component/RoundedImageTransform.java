package cn.telvobex.support.component;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.util.Arrays;

import cn.telvobex.support.utils.DensityUtils;

/**
 * Crops the image to the view's size and rounds its corners by a radius in dp. A corner whose flag
 * is true is left square, so all flags false round every corner.
 */
public class RoundedImageTransform extends BitmapTransformation {
    private final float[] radii;

    public RoundedImageTransform(ImageView imageView, int rounded, boolean leftTop, boolean rightTop, boolean rightBottom, boolean leftBottom) {
        super(imageView.getContext());
        float radius = DensityUtils.dp2px(rounded);
        float lt = leftTop ? 0 : radius;
        float rt = rightTop ? 0 : radius;
        float rb = rightBottom ? 0 : radius;
        float lb = leftBottom ? 0 : radius;
        radii = new float[]{lt, lt, rt, rt, rb, rb, lb, lb};
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCorners(pool, TransformationUtils.centerCrop(null, toTransform, outWidth, outHeight), radii);
    }

    @Override
    public String getId() {
        return "RoundedImageTransform" + Arrays.toString(radii);
    }

    /** The bitmap drawn inside a rectangle whose corners have the given radii (x and y per corner, clockwise from the top left). */
    public static Bitmap roundCorners(BitmapPool pool, Bitmap source, float[] radii) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height), radii, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        return result;
    }
}
