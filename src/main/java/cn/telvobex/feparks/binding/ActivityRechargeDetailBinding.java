/*
 * Shows one ActivityDetailResponse on an activity recharge screen. setActivityDetail stores the
 * object, sets a dirty bit and schedules a pass. executeBindings then copies the name, start time,
 * address and two fee strings into text views, and shows the pay layout only when is_pay matches
 * "1". Every method shares mDirtyFlags, which is read and written under the object's lock. The
 * constructor finishes with invalidateAll, so the first pass runs even if no detail is ever set.
 */
package cn.telvobex.feparks.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvobex.feparks.BR;
import cn.telvobex.feparks.R;
import cn.telvobex.feparks.function.find.base.ActivityDetailResponse;
import cn.telvobex.support.utils.StringUtils;

public class ActivityRechargeDetailBinding extends ActivityRechargeDetailBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 7 to 19 hold views found only by id; slots 0 to 6 are the views bound in the
        // constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.head_layout, 7);
        sViewsWithIds.put(R.id.toolbar_img, 8);
        sViewsWithIds.put(R.id.toolbar_title_tv, 9);
        sViewsWithIds.put(R.id.rv_act_title, 10);
        sViewsWithIds.put(R.id.ll_act_time, 11);
        sViewsWithIds.put(R.id.ll_act_address, 12);
        sViewsWithIds.put(R.id.right, 13);
        sViewsWithIds.put(R.id.name, 14);
        sViewsWithIds.put(R.id.phoneNo, 15);
        sViewsWithIds.put(R.id.desc, 16);
        sViewsWithIds.put(R.id.rv_modify, 17);
        sViewsWithIds.put(R.id.cancel_btn, 18);
        sViewsWithIds.put(R.id.recharge_btn, 19);
    }

    private final android.widget.RelativeLayout rootLayout;
    private final TextView startTimeTv;
    private final TextView addressTv;
    private final TextView permitFeeTv;
    private final TextView payFeeTv;
    /**
     * 0x2 marks a new detail and 0x4 a full refresh. Starting at -1 sets every bit, so
     * hasPendingBindings is true before the first pass.
     */
    private long mDirtyFlags = -1L;

    public ActivityRechargeDetailBinding(DataBindingComponent bindingComponent, View view) {
        // 20 slots, one past the highest slot, 19.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 20, sIncludes, sViewsWithIds));
    }

    private ActivityRechargeDetailBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // 0 observed fields; onFieldChange always returns false.
        super(bindingComponent, view, 0, (TextView) bindings[18], (TextView) bindings[16], (RelativeLayout) bindings[7],
                (LinearLayout) bindings[12], (LinearLayout) bindings[4], (LinearLayout) bindings[11], (TextView) bindings[14],
                (TextView) bindings[15], (TextView) bindings[19], (TextView) bindings[13], (RelativeLayout) bindings[10],
                (RelativeLayout) bindings[17], (ImageView) bindings[8], (TextView) bindings[9], (TextView) bindings[1]);
        // Clears the marker tag that mapBindings used to find this view; the same is done for each
        // bound view below.
        payLayout.setTag(null);
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        startTimeTv = (TextView) bindings[2];
        startTimeTv.setTag(null);
        addressTv = (TextView) bindings[3];
        addressTv.setTag(null);
        permitFeeTv = (TextView) bindings[5];
        permitFeeTv.setTag(null);
        payFeeTv = (TextView) bindings[6];
        payFeeTv.setTag(null);
        activityNameTv.setTag(null);
        setRootTag(view);
        // Queues the first pass with the full-refresh bit, so every bound view is written once.
        invalidateAll();
    }

    @Override
    public void setActivityDetail(ActivityDetailResponse activityDetail) {
        // Written before the bit, so the pass, which reads the field only after taking the bits,
        // sees this object.
        this.activityDetail = activityDetail;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.activityDetail);
        // Schedules executeBindings rather than running it, so back-to-back changes can share a
        // pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits together keeps any bit set mid-pass for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String startTime = null;
        String name = null;
        String address = null;
        String isPay = null;
        boolean payFlag = false;
        String permitFeeStr = null;
        String payFeeStr = null;
        ActivityDetailResponse activityDetail = this.activityDetail;

        // Either the detail bit 0x2 or the refresh bit 0x4 rebinds all six views at once.
        if ((dirtyFlags & 0x6L) != 0) {
            // With a null detail the strings stay null, so the text views are set to null text.
            if (activityDetail != null) {
                // read activityDetail.is_pay
                isPay = activityDetail.getIs_pay();
                // read activityDetail.pay_fee
                payFeeStr = activityDetail.getPay_fee();
                // read activityDetail.startTimeStr
                startTime = activityDetail.getStartTimeStr();
                // read activityDetail.activeName
                name = activityDetail.getActiveName();
                // read activityDetail.activeAddress
                address = activityDetail.getActiveAddress();
                // read activityDetail.permit_fee
                permitFeeStr = activityDetail.getPermit_fee();
            }
            // read StringUtils.isEqual(activityDetail.is_pay, "1")
            payFlag = StringUtils.isEqual(isPay, "1");
            if ((dirtyFlags & 0x6L) != 0) {
                if (payFlag) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
        }

        // read payFlag ? View.VISIBLE : View.GONE
        int payFlagPayLayoutAndroidViewViewVISIBLEAndroidViewViewGONE = payFlag ? View.VISIBLE : View.GONE;

        if ((dirtyFlags & 0x6L) != 0) {
            // Example: is_pay matching "1" shows the pay layout; any other result hides it with
            // GONE, which frees its space.
            this.payLayout.setVisibility(payFlagPayLayoutAndroidViewViewVISIBLEAndroidViewViewGONE);
            TextViewBindingAdapter.setText(this.startTimeTv, startTime);
            TextViewBindingAdapter.setText(this.addressTv, address);
            TextViewBindingAdapter.setText(this.permitFeeTv, permitFeeStr);
            TextViewBindingAdapter.setText(this.payFeeTv, payFeeStr);
            TextViewBindingAdapter.setText(this.activityNameTv, name);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 alone passes the 0x6 test; assigning it also drops the starting -1.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any leftover bit means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
