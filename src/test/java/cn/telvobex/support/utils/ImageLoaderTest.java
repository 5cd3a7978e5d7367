/*
 * Checks ImageLoader's fallbacks when no URL is given: a resource or drawable passed in is set
 * straight on the view, and a null or empty URL gives the placeholder for each load variant. It
 * also checks that CacheKeyGlideUrl drops the query from its cache key, and that a real PNG on
 * disk reaches the view through Glide's asynchronous load.
 */
package cn.telvobex.support.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import cn.telvobex.MainLooper;
import cn.telvobex.feparks.R;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the resource id Robolectric recorded for the view's current drawable, which is how the
     * tests tell which placeholder was set.
     */
    private static int resId(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void withoutAUrlTheResourceOrDrawableIsSetDirectlyElseThePlaceholder() {
        ImageView view = new ImageView(app);
        ImageLoader.loadImage(view, R.drawable.share_link_icon);
        assertEquals(R.drawable.share_link_icon, resId(view));

        Drawable drawable = new ColorDrawable(0xff00ff00);
        ImageLoader.loadImage(view, drawable, R.drawable.img_loading);
        assertSame(drawable, view.getDrawable());

        // An empty URL is expected to fall back to the placeholder passed in, here topic_follow.
        ImageLoader.loadImage(view, "", R.drawable.topic_follow);
        assertEquals(R.drawable.topic_follow, resId(view));

        // With a null URL, each variant is expected to use its own default: image_round_defalut
        // for rounded corners, img_loading for the circle, and a ColorDrawable of color_595a5c for
        // the dark avatar.
        ImageLoader.loadRoundCornerImage(view, null);
        assertEquals(R.drawable.image_round_defalut, resId(view));

        ImageLoader.loadCircleImage(view, null);
        assertEquals(R.drawable.img_loading, resId(view));

        ImageLoader.loadAvatarDarkPlaceholder(view, null);
        assertEquals(app.getColor(R.color.color_595a5c), ((ColorDrawable) view.getDrawable()).getColor());
    }

    @Test
    public void theCacheKeyOfAUrlLeavesOutItsChangingQuery() {
        // The two URLs differ only in Expires and Signature, yet both give the key without any
        // query, so a re-signed URL hits the same cache entry; a URL with no query keeps its full
        // form.
        String signed = new ImageLoader.CacheKeyGlideUrl("http://img.example.invalid/a.png?Expires=1&Signature=x").getCacheKey();
        String resigned = new ImageLoader.CacheKeyGlideUrl("http://img.example.invalid/a.png?Expires=2&Signature=y").getCacheKey();
        assertEquals("http://img.example.invalid/a.png", signed);
        assertEquals(signed, resigned);
        assertEquals("http://img.example.invalid/b.png", new ImageLoader.CacheKeyGlideUrl("http://img.example.invalid/b.png").getCacheKey());
    }

    @Test
    public void aLocalImageFileIsLoadedIntoTheView() throws Exception {
        // Writes a real 8 by 8 PNG to the cache directory, so the load goes through actual file
        // decoding.
        File file = new File(app.getCacheDir(), "local.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(app);
        // Gives the view a non-zero size, because Glide waits for its target's size before it
        // loads.
        view.layout(0, 0, 8, 8);
        ImageLoader.loadImage(view, file.getPath());
        // The load completes asynchronously. It is expected to end in a TransitionDrawable whose
        // second layer, index 1, is the loaded GlideDrawable.
        MainLooper.idleUntil(() -> view.getDrawable() instanceof TransitionDrawable);
        assertTrue(((TransitionDrawable) view.getDrawable()).getDrawable(1) instanceof GlideDrawable);
    }
}
