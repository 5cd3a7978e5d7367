package cn.telvobex.feparks.binding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binding of the join-detail screen's included header (layout new_act_join_enterprise_item_head).
 * The header binds no variable.
 */
public class ActivityJoinEnterpriseHeadBinding extends NoVariableBinding {
    public ActivityJoinEnterpriseHeadBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
