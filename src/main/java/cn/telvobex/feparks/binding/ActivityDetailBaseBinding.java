/*
 * Base for the join-detail binding. A subclass finds fifteen views and the binding of the included
 * header, then passes them all to the constructor, which stores each in a public final field. The
 * bound ActivityDetailResponse reaches the subclass through setVariable, which sends
 * BR.activityDetail on to the abstract setter.
 */
package cn.telvobex.feparks.binding;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvobex.feparks.BR;
import cn.telvobex.feparks.function.find.base.ActivityDetailResponse;

/**
 * Base of the activity join-detail binding (layout activity_join_detail, with the included header
 * new_act_join_enterprise_item_head): the views the layout exposes and the bound
 * ActivityDetailResponse.
 */
public abstract class ActivityDetailBaseBinding extends ViewDataBinding {
    public final TextView addBtn;
    /**
     * This field holds the binding of the included header, not a view. The header's own views are
     * reached through it.
     */
    public final ActivityJoinEnterpriseHeadBinding headBinding;
    public final LinearLayout btnLayout;
    public final TextView cancelBtn;
    public final RelativeLayout headLayout;
    public final TextView limitPersonNum;
    public final TextView limitSelectedPre;
    public final LinearLayout llActAddress;
    public final LinearLayout payLayout;
    public final LinearLayout llActTime;
    public final RecyclerView recyclerview;
    public final RelativeLayout rvActTitle;
    public final TextView submitBtn;
    public final ImageView toolbarImg;
    public final TextView toolbarTitleTv;
    public final TextView activityNameTv;
    /**
     * Protected so that the subclass's setActivityDetail can store the bound response here.
     */
    protected ActivityDetailResponse activityDetail;

    protected ActivityDetailBaseBinding(Object bindingComponent, View root, int localFieldCount,
            TextView addBtn, ActivityJoinEnterpriseHeadBinding headBinding, LinearLayout btnLayout,
            TextView cancelBtn, RelativeLayout headLayout, TextView limitPersonNum,
            TextView limitSelectedPre, LinearLayout llActAddress, LinearLayout payLayout,
            LinearLayout llActTime, RecyclerView recyclerview, RelativeLayout rvActTitle,
            TextView submitBtn, ImageView toolbarImg, TextView toolbarTitleTv,
            TextView activityNameTv) {
        // localFieldCount is passed on unchanged. Because every field is final, the subclass must
        // find all the views before calling this constructor.
        super(bindingComponent, root, localFieldCount);
        this.addBtn = addBtn;
        this.headBinding = headBinding;
        this.btnLayout = btnLayout;
        this.cancelBtn = cancelBtn;
        this.headLayout = headLayout;
        this.limitPersonNum = limitPersonNum;
        this.limitSelectedPre = limitSelectedPre;
        this.llActAddress = llActAddress;
        this.payLayout = payLayout;
        this.llActTime = llActTime;
        this.recyclerview = recyclerview;
        this.rvActTitle = rvActTitle;
        this.submitBtn = submitBtn;
        this.toolbarImg = toolbarImg;
        this.toolbarTitleTv = toolbarTitleTv;
        this.activityNameTv = activityNameTv;
    }

    /**
     * Implemented by the subclass that owns the layout. setVariable forwards to it.
     */
    public abstract void setActivityDetail(ActivityDetailResponse activityDetail);

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 62 is accepted. Any other id returns false and the value is ignored. A null
        // value passes the cast and reaches the setter, while a value of another type throws
        // ClassCastException.
        if (BR.activityDetail != variableId) {
            return false;
        }
        setActivityDetail((ActivityDetailResponse) variable);
        return true;
    }
}
