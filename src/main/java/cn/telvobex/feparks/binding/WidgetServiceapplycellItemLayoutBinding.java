/*
 * Binds the views of a service-apply cell. mapBindings fills a four-slot array from the root and
 * the ids in sViewsWithIds, and the private constructor takes the image, title and count from
 * slots 1 to 3. The root in slot 0 only has its tag cleared and is not kept.
 */
package cn.telvobex.feparks.binding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvobex.feparks.R;

/**
 * Binding of a service-apply cell (layout widget_serviceapplycell_item_layout): its colour block,
 * title and count. It binds no variable.
 */
public class WidgetServiceapplycellItemLayoutBinding extends NoVariableBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These slot numbers must match the indices read in the private constructor, from 1 to 3.
        sViewsWithIds.put(R.id.image, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.tv_num, 3);
    }

    public final ImageView image;
    public final TextView title;
    public final TextView tvNum;

    public WidgetServiceapplycellItemLayoutBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private WidgetServiceapplycellItemLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        ((View) bindings[0]).setTag(null);
        image = (ImageView) bindings[1];
        title = (TextView) bindings[2];
        tvNum = (TextView) bindings[3];
        setRootTag(root);
    }
}
