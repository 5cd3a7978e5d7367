/*
 * Wraps an inflated service-apply widget view in a binding that keeps its three views. The public
 * constructor has mapBindings walk the view tree into a three-slot array, and the private one
 * reads the card from slot 0 and the title and grid from the slots that sViewsWithIds gives their
 * ids.
 */
package cn.telvobex.feparks.binding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvobex.feparks.R;
import cn.telvobex.support.view.recyclerview.GridLayoutRecycleView;

/**
 * Binding of the service-apply widget (layout widget_serviceapply_holder_layout): its card, title
 * and cell grid. It binds no variable.
 */
public class ServiceApplyHolderBinding extends NoVariableBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These slot numbers are the indices the private constructor reads; slot 0 is left for the
        // card layout.
        sViewsWithIds.put(R.id.title_view, 1);
        sViewsWithIds.put(R.id.cell_view, 2);
    }

    public final RelativeLayout cardLayout;
    public final TextView titleView;
    public final GridLayoutRecycleView cellView;

    public ServiceApplyHolderBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ServiceApplyHolderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root);
        cardLayout = (RelativeLayout) bindings[0];
        // The card's tag is cleared before setRootTag stores this binding on the root.
        cardLayout.setTag(null);
        titleView = (TextView) bindings[1];
        cellView = (GridLayoutRecycleView) bindings[2];
        setRootTag(root);
    }
}
