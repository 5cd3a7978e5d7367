/*
 * Binds the five views of the web fragment layout. The public constructor lets mapBindings fill a
 * six-slot array using the ids in sViewsWithIds, and the private one casts slots 1 to 5 into the
 * fields. Slot 0 belongs to the root, which is not kept as a field.
 */
package cn.telvobex.feparks.binding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.telvobex.feparks.R;

/**
 * Binding of layout web_fragment: the web page's title bar, progress bar, WebView and full-screen
 * layout. It binds no variable.
 */
public class WebFragmentBinding extends NoVariableBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each number is the array slot that the private constructor reads this view from, so
        // changing one means changing both places.
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.tv_share, 2);
        sViewsWithIds.put(R.id.web_progress, 3);
        sViewsWithIds.put(R.id.web_view, 4);
        sViewsWithIds.put(R.id.full_screen_layout, 5);
    }

    public final TextView tvTitle;
    public final TextView tvShare;
    public final ProgressBar webProgress;
    public final WebView webView;
    public final FrameLayout fullScreenLayout;

    public WebFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private WebFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        super(bindingComponent, root);
        tvTitle = (TextView) views[1];
        tvShare = (TextView) views[2];
        webProgress = (ProgressBar) views[3];
        webView = (WebView) views[4];
        fullScreenLayout = (FrameLayout) views[5];
        // The root's tag is cleared before setRootTag stores this binding on it.
        root.setTag(null);
        setRootTag(root);
    }
}
