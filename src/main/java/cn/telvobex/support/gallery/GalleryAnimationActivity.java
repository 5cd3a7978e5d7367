package cn.telvobex.support.gallery;

import android.content.Context;
import android.content.Intent;

import cn.telvobex.support.component.TitleActivity;

/** The image gallery (a plain screen here): the image URLs and the one shown first. */
public class GalleryAnimationActivity extends TitleActivity {
    public static final String EXTRA_URLS = "urls";
    public static final String EXTRA_INDEX = "index";

    public static Intent newIntent(Context context, String[] urls, int index) {
        return new Intent(context, GalleryAnimationActivity.class)
                .putExtra(EXTRA_URLS, urls)
                .putExtra(EXTRA_INDEX, index);
    }
}
