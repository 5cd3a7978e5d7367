/*
 * Base for the recharge-detail binding. A subclass passes in fifteen views, and the constructor
 * stores each in a public final field. Here name, phoneNo and desc are plain TextViews, so they
 * only display values, and rvModify is one more container. setVariable sends BR.activityDetail
 * (62) to the abstract setter.
 */
package cn.telvobex.feparks.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvobex.feparks.BR;
import cn.telvobex.feparks.function.find.base.ActivityDetailResponse;

/**
 * Base of the activity recharge-detail binding (layout activity_recharge_detail): the views the
 * layout exposes and the bound ActivityDetailResponse.
 */
public abstract class ActivityRechargeDetailBaseBinding extends ViewDataBinding {
    public final TextView cancelBtn;
    public final TextView desc;
    public final RelativeLayout headLayout;
    public final LinearLayout llActAddress;
    public final LinearLayout payLayout;
    public final LinearLayout llActTime;
    public final TextView name;
    public final TextView phoneNo;
    public final TextView rechargeBtn;
    public final TextView right;
    public final RelativeLayout rvActTitle;
    /**
     * rvModify has no counterpart in the edit-detail binding. It is passed in from the subclass
     * like every other view.
     */
    public final RelativeLayout rvModify;
    public final ImageView toolbarImg;
    public final TextView toolbarTitleTv;
    public final TextView activityNameTv;
    /**
     * Protected so that the subclass's setActivityDetail can store the bound response here.
     */
    protected ActivityDetailResponse activityDetail;

    protected ActivityRechargeDetailBaseBinding(Object bindingComponent, View root, int localFieldCount,
            TextView cancelBtn, TextView desc, RelativeLayout headLayout,
            LinearLayout llActAddress, LinearLayout payLayout, LinearLayout llActTime,
            TextView name, TextView phoneNo, TextView rechargeBtn, TextView right,
            RelativeLayout rvActTitle, RelativeLayout rvModify, ImageView toolbarImg,
            TextView toolbarTitleTv, TextView activityNameTv) {
        // localFieldCount is passed on unchanged. All views must be found before this call,
        // because every field is final.
        super(bindingComponent, root, localFieldCount);
        this.cancelBtn = cancelBtn;
        this.desc = desc;
        this.headLayout = headLayout;
        this.llActAddress = llActAddress;
        this.payLayout = payLayout;
        this.llActTime = llActTime;
        this.name = name;
        this.phoneNo = phoneNo;
        this.rechargeBtn = rechargeBtn;
        this.right = right;
        this.rvActTitle = rvActTitle;
        this.rvModify = rvModify;
        this.toolbarImg = toolbarImg;
        this.toolbarTitleTv = toolbarTitleTv;
        this.activityNameTv = activityNameTv;
    }

    public abstract void setActivityDetail(ActivityDetailResponse activityDetail);

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any id other than 62 returns false and leaves the binding untouched. A null value
        // reaches the setter, while a value of another type throws ClassCastException.
        if (BR.activityDetail != variableId) {
            return false;
        }
        setActivityDetail((ActivityDetailResponse) variable);
        return true;
    }
}
