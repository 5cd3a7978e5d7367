/*
 * Shows one ActivityDetailResponse on an activity join screen that also holds an included header
 * layout. setActivityDetail stores the object, sets a dirty bit and schedules a pass.
 * executeBindings fills the name, time, address and fee text views, shows the pay layout only when
 * is_pay matches "1", and then runs the header binding's own pending work. The header is observed
 * as local field 0: its full-change notice sets a bit and triggers a pass, and invalidateAll and
 * hasPendingBindings reach into it as well. mDirtyFlags is only touched under the object's lock.
 */
package cn.telvobex.feparks.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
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

public class ActivityJoinDetailBinding extends ActivityDetailBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(22);
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 7, contentLayout, includes the header layout; the header's binding lands in slot 8
        // and is passed to the base class.
        sIncludes.setIncludes(7, new String[]{"new_act_join_enterprise_item_head"}, new int[]{8}, new int[]{R.layout.new_act_join_enterprise_item_head});
        // Slots 9 to 21 hold views found only by id; slots 0 to 8 are the bound views and the
        // header.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.head_layout, 9);
        sViewsWithIds.put(R.id.toolbar_img, 10);
        sViewsWithIds.put(R.id.toolbar_title_tv, 11);
        sViewsWithIds.put(R.id.cancel_btn, 12);
        sViewsWithIds.put(R.id.rv_act_title, 13);
        sViewsWithIds.put(R.id.ll_act_time, 14);
        sViewsWithIds.put(R.id.ll_act_address, 15);
        sViewsWithIds.put(R.id.limit_person_num, 16);
        sViewsWithIds.put(R.id.limit_selectedPre, 17);
        sViewsWithIds.put(R.id.recyclerview, 18);
        sViewsWithIds.put(R.id.btn_layout, 19);
        sViewsWithIds.put(R.id.add_btn, 20);
        sViewsWithIds.put(R.id.submit_btn, 21);
    }

    private final android.widget.RelativeLayout rootLayout;
    private final TextView startTimeTv;
    private final TextView addressTv;
    private final TextView permitFeeTv;
    private final TextView payFeeTv;
    private final LinearLayout contentLayout;
    /**
     * 0x1 marks a header change, 0x2 a new detail and 0x4 a full refresh. Starting at -1 sets
     * every bit until the first pass.
     */
    private long mDirtyFlags = -1L;

    public ActivityJoinDetailBinding(DataBindingComponent bindingComponent, View view) {
        // 22 slots, one past the highest slot, 21.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 22, sIncludes, sViewsWithIds));
    }

    private ActivityJoinDetailBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // 1 observed field: the header, which onFieldChange handles as local id 0.
        super(bindingComponent, view, 1, (TextView) bindings[20], (ActivityJoinEnterpriseHeadBinding) bindings[8],
                (LinearLayout) bindings[19], (TextView) bindings[12], (RelativeLayout) bindings[9], (TextView) bindings[16],
                (TextView) bindings[17], (LinearLayout) bindings[15], (LinearLayout) bindings[4], (LinearLayout) bindings[14],
                (RecyclerView) bindings[18], (RelativeLayout) bindings[13], (TextView) bindings[21], (ImageView) bindings[10],
                (TextView) bindings[11], (TextView) bindings[1]);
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
        contentLayout = (LinearLayout) bindings[7];
        contentLayout.setTag(null);
        activityNameTv.setTag(null);
        setRootTag(view);
        // Schedules the first pass; through invalidateAll it also marks the header dirty.
        invalidateAll();
    }

    @Override
    public void setActivityDetail(ActivityDetailResponse activityDetail) {
        // Set before the bit, so the pass, which reads the field only after taking the bits, sees
        // the new object.
        this.activityDetail = activityDetail;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.activityDetail);
        // Schedules executeBindings rather than running it, so several changes can share one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onHeadChanged((ActivityJoinEnterpriseHeadBinding) object, fieldId);
        }
        // Any other local id returns false and causes no rebind.
        return false;
    }

    private boolean onHeadChanged(ActivityJoinEnterpriseHeadBinding headBinding, int fieldId) {
        switch (fieldId) {
            // Only a full-change notice, BR._all, counts; returning true lets the framework
            // schedule a pass. Other field ids return false.
            case BR._all: {
                synchronized (this) {
                    // 0x1 lies outside the 0x6 mask, so this bit rebinds none of this screen's own
                    // views; the pass reaches only executeBindingsOn for the header.
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing in one locked step keeps bits set during the pass for the next
            // one.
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

        // 0x6 covers the detail bit 0x2 and the refresh bit 0x4; either one rebinds all six views.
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
            // Example: when StringUtils.isEqual finds is_pay equal to "1" the layout is VISIBLE;
            // otherwise it is GONE.
            this.payLayout.setVisibility(payFlagPayLayoutAndroidViewViewVISIBLEAndroidViewViewGONE);
            TextViewBindingAdapter.setText(this.startTimeTv, startTime);
            TextViewBindingAdapter.setText(this.addressTv, address);
            TextViewBindingAdapter.setText(this.permitFeeTv, permitFeeStr);
            TextViewBindingAdapter.setText(this.payFeeTv, payFeeStr);
            TextViewBindingAdapter.setText(this.activityNameTv, name);
        }
        // Runs on every pass, whatever bits were set, after this screen's views are done.
        executeBindingsOn(headBinding);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        // Also marks the header dirty, so the same pass refreshes it.
        headBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header counts as pending work here.
        if (headBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
}
