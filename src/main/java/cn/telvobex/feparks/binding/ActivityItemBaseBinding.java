/*
 * Base for the activity list item binding. A subclass finds ten views, passes them to the
 * constructor, and implements setActivity to take the bound ActivityVO. setVariable is the generic
 * entry point, and it sends BR.activity to that setter.
 */
package cn.telvobex.feparks.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvobex.feparks.BR;
import cn.telvobex.feparks.function.find.base.ActivityVO;

/**
 * Base of the activity list item binding (layout activity_item): the views the layout exposes and
 * the bound ActivityVO.
 */
public abstract class ActivityItemBaseBinding extends ViewDataBinding {
    public final ImageView activityStateIcon;
    public final LinearLayout actviityStateLayout;
    public final LinearLayout address;
    public final RelativeLayout container;
    public final View headView;
    public final ImageView ivSignUp;
    public final LinearLayout llName;
    public final TextView tvActivityName;
    public final ImageView ivPoster;
    public final View layoutExtra;
    /**
     * Protected so that the subclass's setActivity can store the item here.
     */
    protected ActivityVO activity;

    protected ActivityItemBaseBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView activityStateIcon, LinearLayout actviityStateLayout, LinearLayout address,
            RelativeLayout container, View headView, ImageView ivSignUp, LinearLayout llName,
            TextView tvActivityName, ImageView ivPoster, View layoutExtra) {
        // localFieldCount is how many observable fields the subclass tracks, and it is passed on
        // unchanged.
        super(bindingComponent, root, localFieldCount);
        this.activityStateIcon = activityStateIcon;
        this.actviityStateLayout = actviityStateLayout;
        this.address = address;
        this.container = container;
        this.headView = headView;
        this.ivSignUp = ivSignUp;
        this.llName = llName;
        this.tvActivityName = tvActivityName;
        this.ivPoster = ivPoster;
        this.layoutExtra = layoutExtra;
    }

    public abstract void setActivity(ActivityVO activity);

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 37 is accepted, and any other id returns false. A value that is not an
        // ActivityVO throws ClassCastException at the cast.
        if (BR.activity != variableId) {
            return false;
        }
        setActivity((ActivityVO) variable);
        return true;
    }
}
