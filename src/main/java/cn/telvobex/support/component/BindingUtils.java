package cn.telvobex.support.component;

import android.view.View;
import android.widget.ImageView;

import cn.telvobex.support.utils.ImageLoader;
import cn.telvobex.support.utils.StringUtils;

/**
 * The binding adapters the item layouts use.
 */
public class BindingUtils {

    /** The head icon, loaded as a round avatar. */
    public static void loadAvatar(ImageView imageView, String url) {
        ImageLoader.loadAvatar(imageView, url);
    }

    /** An image, with the given placeholder until it loads or when there is none. */
    public static void loadImage(ImageView imageView, String url, int placeholderRes) {
        ImageLoader.loadImage(imageView, url, placeholderRes);
    }

    /** The view is shown only when its text is not empty. */
    public static void showIfNotEmpty(View view, String text) {
        view.setVisibility(StringUtils.isNotEmpty(text) ? View.VISIBLE : View.GONE);
    }

    /** An activity poster, with rounded corners. */
    public static void loadPoster(ImageView imageView, String url) {
        ImageLoader.loadRoundCornerImage(imageView, url);
    }
}
