/*
 * Wraps Glide behind static calls that load images into an ImageView or a view background, or
 * download them into Glide's file cache. Most loaders first clear the request already tied to the
 * view and then build a request in which network URLs are wrapped in CacheKeyGlideUrl, so cache
 * entries are keyed by CacheKeyUtils.generate. In loadImageWithOptions and loadImageWithCallback,
 * Integer resource ids and Drawables are set directly and any other non-string shows the
 * placeholder. Rounding is done three ways: RoundedImageTransform with corner flags,
 * GlideRoundTransform for avatars, or a RoundedBitmapDrawable built inside a
 * BitmapImageViewTarget. Exceptions raised while building a request are printed and swallowed.
 */
package cn.telvobex.support.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageView;

import cn.telvobex.AppHolder;
import cn.telvobex.feparks.R;
import cn.telvobex.support.component.RoundedImageTransform;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * 此类针对图片加载的通用接口进行封装
 */
public class ImageLoader {

    /**
     * Downloads the original bytes into Glide's cache and hands back the file. Only
     * onResourceReady is overridden, so a failed download never reaches the callback; callback may
     * be null.
     */
    public static void downloadImageFile(Context context, String imageUrl, final DownloadFileCallback callback) {
        Glide.with(context).load(new CacheKeyGlideUrl(imageUrl)).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                if (callback != null) {
                    callback.onDownloadSucc(resource);
                }
            }
        });
    }

    /**
     * Like downloadImageFile, but reports the absolute path together with
     * FileUtils.exists(resource) as hasExists.
     */
    public static void downloadImagePath(Context context, String imageUrl, final DownloadPathCallback callback) {
        Glide.with(context).load(new CacheKeyGlideUrl(imageUrl)).downloadOnly(new SimpleTarget<File>() {

            @Override
            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                if (callback != null) {
                    callback.onDownloadSucc(FileUtils.exists(resource), resource.getAbsolutePath());
                }
            }
        });
    }

    /**
     * With no placeholder resource, a missing or undecodable file leaves the view white.
     */
    public static void setBackgroundImage(final View view, String url) {
        setBackgroundImage(view, url, 0, Color.parseColor("#ffffff"));
    }

    /**
     * A placeholderColor of 0 is fully transparent, and it is used only when placeholderRes is not
     * positive.
     */
    public static void setBackgroundImage(final View view, String url, final int placeholderRes) {
        setBackgroundImage(view, url, placeholderRes, 0);
    }

    /**
     * Downloads to a file and decodes it at full size with BitmapFactory rather than through
     * Glide's decoders. A missing file or a null decode falls back to placeholderRes when that is
     * positive, otherwise to placeholderColor. If the download itself fails, onResourceReady is
     * not called and the background stays as it was.
     */
    private static void setBackgroundImage(final View view, String url, final int placeholderRes, final int placeholderColor) {
        Glide.clear(view);
        Glide.with(view.getContext()).load(new CacheKeyGlideUrl(url)).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                if (!resource.exists()) {
                    if (placeholderRes > 0) {
                        view.setBackgroundResource(placeholderRes);
                    } else {
                        view.setBackgroundColor(placeholderColor);
                    }
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeFile(resource.getPath());
                if (bitmap == null) {
                    if (placeholderRes > 0) {
                        view.setBackgroundResource(placeholderRes);
                    } else {
                        view.setBackgroundColor(placeholderColor);
                    }
                } else {
                    BitmapDrawable drawable = new BitmapDrawable(bitmap);
                    view.setBackgroundDrawable(drawable);
                }
            }
        });
    }

    /**
     * Uses the default placeholder img_loading, with no rounding transform and no callback.
     */
    public static void loadImage(ImageView imageView, Object imgUrlData) {
        loadImageWithCallback(imageView, imgUrlData, R.drawable.img_loading, null);
    }

    public static void loadImage(ImageView imageView, Object imgUrlData, int placeholderRes) {
        loadImageWithCallback(imageView, imgUrlData, placeholderRes, null);
    }

    /**
     * Unlike the other loadImage overloads, this one goes through RoundedImageTransform with
     * rounded and all four corner flags false.
     */
    public static void loadImage(ImageView imageView, Object imgUrlData, int placeholderRes, int rounded) {
        loadImageNoOptions(imageView, imgUrlData, placeholderRes, rounded);
    }

    /**
     * Flags are passed in the order left-top, right-top, right-bottom, left-bottom. Mode 1 sets
     * only the bottom pair true, mode 2 only the top pair, and mode 3 none. Mode 0 sets all four
     * but forces rounded to 0. Any other mode returns without touching the view.
     */
    public static void loadImageWithMode(ImageView imageView, Object imgUrlData, int placeholderRes, int rounded, int roundMode) {
        switch (roundMode) {
            case 1:
                loadImageWithOptions(imageView, imgUrlData, placeholderRes, rounded, false, false, true, true);
                break;
            case 2:
                loadImageWithOptions(imageView, imgUrlData, placeholderRes, rounded, true, true, false, false);
                break;
            case 3:
                loadImageWithOptions(imageView, imgUrlData, placeholderRes, rounded, false, false, false, false);
                break;
            case 0:
                loadImageWithOptions(imageView, imgUrlData, placeholderRes, 0, true, true, true, true);
                break;
            default:
        }
    }

    public static void loadImageWithOptions(ImageView imageView, Object imgUrlData, int placeholderRes, int rounded, boolean directionLeftTop, boolean directionRightTop, boolean directionRightBottom, boolean directionLeftBottom) {

        try {
            // An empty string fails this test and falls through to the placeholder branch.
            if (imgUrlData instanceof String && StringUtils.isNotEmpty(imgUrlData.toString())) {
                String imgUrl = (String) imgUrlData;
                DrawableRequestBuilder<?> glideRequest;
                // The prefix check is case-insensitive, so https matches too. Only these URLs are
                // wrapped in CacheKeyGlideUrl; other strings, such as file paths, are handed to
                // Glide unchanged.
                if (imgUrl.toLowerCase().startsWith("http")) {
                    Glide.clear(imageView);
                    // SOURCE keeps only the original download on disk, so the transform is applied
                    // again on each load instead of its output being cached.
                    glideRequest = Glide.with(imageView.getContext())
                            .load(new ImageLoader.CacheKeyGlideUrl(imgUrl))
                            .transform(new BitmapTransformation[]{new RoundedImageTransform(imageView, rounded, directionLeftTop, directionRightTop, directionRightBottom, directionLeftBottom)})
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .placeholder(placeholderRes);
                } else {

                    Glide.clear(imageView);
                    glideRequest = Glide.with(imageView.getContext())
                            .load(imgUrl)
                            .transform(new BitmapTransformation[]{new RoundedImageTransform(imageView, rounded, directionLeftTop, directionRightTop, directionRightBottom, directionLeftBottom)})
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .placeholder(placeholderRes);
                }
                glideRequest.into(imageView);
            } else {
                // These branches set the view directly and start no Glide request.
                if (imgUrlData instanceof Integer) {
                    imageView.setImageResource((Integer) imgUrlData);
                } else if (imgUrlData instanceof Drawable) {
                    imageView.setImageDrawable((Drawable) imgUrlData);
                } else {
                    //默认值
                    imageView.setImageResource(placeholderRes);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same dispatch as loadImageWithOptions but with no transform. The listener exists
     * only for http URLs, so imageLoadCallback is not called for other strings or for Integer or
     * Drawable input. Both callers shown pass null.
     */
    private static void loadImageWithCallback(final ImageView imageView, Object imgUrlData, int placeholderRes, final ImageLoadCallback imageLoadCallback) {

        try {
            if (imgUrlData instanceof String && StringUtils.isNotEmpty(imgUrlData.toString())) {
                String imgUrl = (String) imgUrlData;
                DrawableRequestBuilder<?> glideRequest;
                if (imgUrl.toLowerCase().startsWith("http")) {
                    Glide.clear(imageView);
                    glideRequest = Glide.with(imageView.getContext())
                            .load(new ImageLoader.CacheKeyGlideUrl(imgUrl))
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .placeholder(placeholderRes)
                            .listener(new RequestListener<ImageLoader.CacheKeyGlideUrl, GlideDrawable>() {

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, ImageLoader.CacheKeyGlideUrl model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    if (imageLoadCallback != null) {
                                        imageLoadCallback.onSuccess();
                                    }
                                    // Returning false lets Glide go on and set the image on the
                                    // view.
                                    return false;
                                }

                                @Override
                                public boolean onException(Exception e, ImageLoader.CacheKeyGlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    if (imageLoadCallback != null) {
                                        imageLoadCallback.onFailure(e);
                                    }
                                    // False here too, so Glide still applies its own failure
                                    // handling to the target.
                                    return false;
                                }
                            });
                } else {
                    Glide.clear(imageView);
                    glideRequest = Glide.with(imageView.getContext())
                            .load(imgUrl)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .placeholder(placeholderRes);
                }
                glideRequest.into(imageView);
            } else {
                if (imgUrlData instanceof Integer) {
                    imageView.setImageResource((Integer) imgUrlData);
                } else if (imgUrlData instanceof Drawable) {
                    imageView.setImageDrawable((Drawable) imgUrlData);
                } else {
                    //默认值
                    imageView.setImageResource(placeholderRes);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 加载圆角图片，默认资源
     * @param imageView
     * @param imgUrlData
     */
    public static void loadRoundCornerImage(ImageView imageView, Object imgUrlData) {
        // Rounds through RoundedImageTransform with a rounded value of 8. The three-argument
        // overload below uses a fixed 5 dp RoundedBitmapDrawable instead, so the two overloads
        // round differently.
        loadImageNoOptions(imageView, imgUrlData, R.drawable.image_round_defalut, 8);
    }

    /**
     * 加载圆角图片，自定义默认资源
     * @param imageView
     * @param imgUrlData
     * @param placeholderRes
     */
    public static void loadRoundCornerImage(ImageView imageView, Object imgUrlData, int placeholderRes) {
        loadRoundCornerImage2(imageView, imgUrlData, placeholderRes);
    }

    /**
     * All four corner flags are false, and what that means for rounding is decided by
     * RoundedImageTransform.
     */
    private static void loadImageNoOptions(ImageView imageView, Object imgUrlData, int placeholderRes, int rounded) {
        loadImageWithOptions(imageView, imgUrlData, placeholderRes, rounded, false, false, false, false);
    }

    /**
     * 加载圆角图片，默认占位图
     * @param imageView  ImageView
     * @param imagePath  图片URL地址
     */
    public static void loadRoundCornerImage2(final ImageView imageView, Object imagePath) {
        loadRoundCornerImage2(imageView, imagePath, R.drawable.img_loading);
    }

    /**
     * 加载圆形图片
     * @param imageView  ImageView
     * @param imagePath  图片URL地址
     * @param defaultRes 失败和默认图片
     */
    public static void loadCircleImage(final ImageView imageView, Object imagePath, int defaultRes) {
        loadCircleImage2(imageView, imagePath, defaultRes);
    }

    /**
     * 加载圆形图片
     *
     * @param imageView  ImageView
     * @param imagePath  图片URL地址
     */
    public static void loadCircleImage(final ImageView imageView, Object imagePath) {
        //默认效果
        loadCircleImage2(imageView, imagePath, R.drawable.img_loading);
    }

    /**
     * 加载圆形图片
     *
     * @param imageView  图片
     * @param imagePath  图片URL地址
     * @param defaultRes 失败和默认图片
     */
    private static void loadCircleImage2(final ImageView imageView, Object imagePath, int defaultRes) {

        try {
            // Every non-empty string is wrapped in CacheKeyGlideUrl with no http check. Any other
            // input, including an Integer, shows defaultRes.
            if (imagePath instanceof String && StringUtils.isNotEmpty(imagePath.toString())) {

                Glide.clear(imageView);
                Glide.with(imageView.getContext())
                        .load(new CacheKeyGlideUrl(imagePath.toString()))
                        .asBitmap()//返回asBitmap
                        .centerCrop()
                        .placeholder(defaultRes)
                        .into(new BitmapImageViewTarget(imageView) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                // view is the target's own field, the same ImageView that was
                                // passed in.
                                RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(view.getContext().getResources(), resource);
                                // setCircular makes the corner radius half the shorter bitmap
                                // side, so a non-square bitmap is still drawn as a circle.
                                roundedBitmapDrawable.setCircular(true);
                                view.setImageDrawable(roundedBitmapDrawable);
                            }
                        });
            } else {
                imageView.setImageResource(defaultRes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <pre>
     *   加载头像
     * </pre>
     *
     * @param imageView
     * @param imgUrlData
     */
    public static void loadAvatar(ImageView imageView, Object imgUrlData) {

        try {
            // The color resource is the placeholder while loading and also the image itself for
            // empty or non-string input. GlideRoundTransform is applied with 100.0f.
            if (imgUrlData instanceof String && StringUtils.isNotEmpty(imgUrlData.toString())) {
                Glide.clear(imageView);
                Glide.with(imageView.getContext())
                        .load(new CacheKeyGlideUrl(imgUrlData.toString()))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.color.window_background_secondary)
                        .transform(new BitmapTransformation[]{new GlideRoundTransform(imageView.getContext(), 100.0f)})
                        .crossFade()
                        .into(imageView);

            } else {
                imageView.setImageResource(R.color.window_background_secondary);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载圆角图片
     *
     * @param imageView
     * @param imgUrlData
     * @param defaultRes
     */
    private static void loadRoundCornerImage2(final ImageView imageView, Object imgUrlData, int defaultRes) {
        try {
            if (imgUrlData instanceof String && StringUtils.isNotEmpty(imgUrlData.toString())) {
                Glide.clear(imageView);
                Glide.with(imageView.getContext())
                        .load(new CacheKeyGlideUrl(imgUrlData.toString()))
                        .asBitmap()
                        .centerCrop()
                        .placeholder(defaultRes)
                        .into(new BitmapImageViewTarget(imageView) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(view.getContext().getResources(), resource);
                                roundedBitmapDrawable.setAntiAlias(true);
                                // The radius is a fixed 5 dp converted to pixels, whatever the
                                // caller passed.
                                roundedBitmapDrawable.setCornerRadius(DensityUtils.dp2px(5));
                                view.setImageDrawable(roundedBitmapDrawable);
                            }
                        });
            } else {
                imageView.setImageResource(defaultRes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * <pre>
     *   加载头像，使用应用Context
     * </pre>
     *
     * @param imageView
     * @param imgUrlData
     */
    public static void loadAvatarAppContext(ImageView imageView, Object imgUrlData) {

        try {
            if (imgUrlData instanceof String && StringUtils.isNotEmpty(imgUrlData.toString())) {
                Glide.clear(imageView);
                // Glide is bound to the application context, so this request is not paused or
                // cleared with the activity's lifecycle and can still finish after the screen is
                // gone. The transform still uses the view's context.
                Glide.with(AppHolder.getContext())
                        .load(new CacheKeyGlideUrl(imgUrlData.toString()))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.color.window_background_secondary)
                        .transform(new BitmapTransformation[]{new GlideRoundTransform(imageView.getContext(), 100.0f)})
                        .crossFade()
                        .into(imageView);

            } else {
                imageView.setImageResource(R.color.window_background_secondary);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <pre>
     *   加载头像，深色占位符采用color_595a5c
     * </pre>
     *
     * @param imageView
     * @param imgUrlData
     */
    public static void loadAvatarDarkPlaceholder(ImageView imageView, Object imgUrlData) {

        try {
            if (imgUrlData instanceof String && StringUtils.isNotEmpty(imgUrlData.toString())) {
                Glide.clear(imageView);
                // Also an application-bound request like loadAvatarAppContext, differing only in
                // the placeholder color.
                Glide.with(AppHolder.getContext())
                        .load(new CacheKeyGlideUrl(imgUrlData.toString()))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.color.color_595a5c)
                        .transform(new BitmapTransformation[]{new GlideRoundTransform(imageView.getContext(), 100.0f)})
                        .crossFade()
                        .into(imageView);

            } else {
                imageView.setImageResource(R.color.color_595a5c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A GlideUrl whose cache key comes from CacheKeyUtils.generate rather than the URL string. Any
     * URLs that generate the same key share one memory and disk cache entry.
     */
    public static class CacheKeyGlideUrl extends GlideUrl {

        public CacheKeyGlideUrl(String url) {
            super(url);
        }

        @Override
        public String getCacheKey() {
            return CacheKeyUtils.generate(toStringUrl());
        }
    }

    /**
     * A success-only callback, which downloadImageFile calls with the cached file.
     */
    public interface DownloadFileCallback {

        void onDownloadSucc(File resource);
    }

    public interface DownloadPathCallback {

        void onDownloadSucc(boolean hasExists, String filePath);
    }

    /**
     * Used by loadImageWithCallback for http loads: onSuccess is called when Glide delivers the
     * image, and onFailure with Glide's exception otherwise.
     */
    public interface ImageLoadCallback {

        void onSuccess();

        void onFailure(Exception e);
    }
}
