/*
 * Binds one activity list row. Replacing the ActivityVO or invalidating the whole binding sets a
 * dirty bit and requests a rebind. executeBindings then reads every field of the activity once and
 * writes text, visibility and the poster into the row's views. The constructor turns the view
 * array from mapBindings into the superclass fields and this class's private fields, then
 * invalidates so the first pass binds everything. Flags are taken and cleared under the object's
 * lock, so a setter and a binding pass can interleave without losing a change.
 */
package cn.telvobex.feparks.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvobex.feparks.BR;
import cn.telvobex.feparks.R;
import cn.telvobex.feparks.function.find.base.ActivityVO;
import cn.telvobex.support.component.BindingUtils;

public class ActivityItemBinding extends ActivityItemBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views that have no binding expression to their slot in the bindings array. Slots
     * 10–16 are filled from here, while slots 0–9 hold the tagged views.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.head_view, 10);
        sViewsWithIds.put(R.id.container, 11);
        sViewsWithIds.put(R.id.iv_sign_up, 12);
        sViewsWithIds.put(R.id.ll_name, 13);
        sViewsWithIds.put(R.id.address, 14);
        sViewsWithIds.put(R.id.actviity_state_layout, 15);
        sViewsWithIds.put(R.id.activity_state_icon, 16);
    }

    public ActivityItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The array size 17 must cover the highest slot used, 16; mapBindings fills it by walking
        // the root view's tree.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private ActivityItemBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[16]
                , (LinearLayout) bindings[15]
                , (LinearLayout) bindings[14]
                , (RelativeLayout) bindings[11]
                , (View) bindings[10]
                , (ImageView) bindings[12]
                , (LinearLayout) bindings[13]
                , (TextView) bindings[3]
                , (ImageView) bindings[2]
                , (View) bindings[6]
        );
        // Clearing the tag of each bound view once it is stored frees that tag for other uses of
        // the view.
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.layoutState = (LinearLayout) bindings[1];
        this.layoutState.setTag(null);
        this.tvTime = (TextView) bindings[4];
        this.tvTime.setTag(null);
        this.tvPlace = (TextView) bindings[5];
        this.tvPlace.setTag(null);
        this.layoutPerson = (LinearLayout) bindings[7];
        this.layoutPerson.setTag(null);
        this.tvQuota = (TextView) bindings[8];
        this.tvQuota.setTag(null);
        this.tvSignUp = (TextView) bindings[9];
        this.tvSignUp.setTag(null);
        this.tvActivityName.setTag(null);
        this.ivPoster.setTag(null);
        this.layoutExtra.setTag(null);
        // setRootTag links the root view to this binding, and invalidateAll comes after every
        // field is assigned so the requested rebind finds all views in place.
        setRootTag(root);
        invalidateAll();
    }

    private final LinearLayout layoutRoot;
    private final LinearLayout layoutState;
    private final TextView tvTime;
    private final TextView tvPlace;
    private final LinearLayout layoutPerson;
    private final TextView tvQuota;
    private final TextView tvSignUp;
    /**
     * Bit 0x1 marks a new activity and bit 0x2 a full invalidation. The starting value of -1 keeps
     * hasPendingBindings true until the constructor's invalidateAll replaces it with 0x2.
     */
    private long dirtyFlags = -1L;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so earlier bits are dropped; that loses nothing
            // because 0x2 alone makes executeBindings recompute and rewrite every view.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setActivity(cn.telvobex.feparks.function.find.base.ActivityVO Activity) {
        // The field is written outside the lock; the dirty bit set next is what makes the
        // following executeBindings pick up the new value.
        this.activity = Activity;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Observers of this binding hear that the activity variable changed, and requestRebind
        // then schedules executeBindings to update the views.
        notifyPropertyChanged(BR.activity);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass was given zero local fields, so no observable is registered and no field
        // change can arrive here.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags in one locked step means a setter racing with this pass
        // is either seen now or leaves its bit for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ActivityVO activity = this.activity;
        java.lang.String activityActiveName = null;
        java.lang.String activityActivePosterUrl = null;
        java.lang.String timeText = null;
        java.lang.String placeText = null;
        java.lang.String quotaText = null;
        java.lang.String stateText = null;
        int stateVisibility = 0;
        int quotaVisibility = 0;

        // Either bit, 0x1 or 0x2, recomputes every value. With a null activity the strings stay
        // null, both booleans false and totalPerson 0. isHistorys picks which of the two state
        // strings goes to tvSignUp.
        if ((dirtyFlags & 0x3L) != 0) {
            boolean activityIsHistorys = false;
            boolean activityIsFirstHistoryItem = false;
            java.lang.String activityStartTimeStr = null;
            java.lang.String activityActiveAddress = null;
            java.lang.String activityEndTimeStr = null;
            int activityTotalPerson = 0;

            if (activity != null) {
                activityActiveName = activity.getActiveName();
                activityIsHistorys = activity.isHistorys();
                activityIsFirstHistoryItem = activity.isFirstHistoryItem();
                activityStartTimeStr = activity.getStartTimeStr();
                activityActiveAddress = activity.getActiveAddress();
                activityTotalPerson = activity.getTotalPerson();
                activityActivePosterUrl = activity.getActivePosterUrl();
                activityEndTimeStr = activity.getEndTimeStr();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (activityIsHistorys) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (activityIsFirstHistoryItem) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }

            // read activity.isHistorys ? @string/sy_hdyjs : @string/sy_shhrjxz
            stateText = "" + ((activityIsHistorys) ?
                    tvSignUp.getResources().getString(R.string.sy_hdyjs) :
                    tvSignUp.getResources().getString(R.string.sy_shhrjxz));
            // read @string/sy_time + "：" + activity.startTimeStr
            timeText = tvTime.getResources().getString(R.string.sy_time) + "：" + activityStartTimeStr;
            // read @string/sy_place + "：" + activity.activeAddress
            placeText = tvPlace.getResources().getString(R.string.sy_place) + "：" + activityActiveAddress;
            // read activity.totalPerson > 0
            boolean hasQuota = activityTotalPerson > 0;
            if ((dirtyFlags & 0x3L) != 0) {
                if (hasQuota) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            // The end time is appended to the label and start time built above. For example, start
            // 09:00 and end 11:00 give the sy_time label, then "：09:00 — 11:00"; a null value
            // appears as the text null through string concatenation.
            timeText = timeText + " — " + activityEndTimeStr;
            // read "限" + activity.totalPerson + @string/sy_rbmcj
            quotaText = "" + ("限" + activityTotalPerson) + tvQuota.getResources().getString(R.string.sy_rbmcj);
            // The quota row and layoutExtra share this value. totalPerson 30 shows both with "限30"
            // followed by the sy_rbmcj string, while 0 or a negative count hides both even though
            // quotaText is still built.
            quotaVisibility = hasQuota ? View.VISIBLE : View.GONE;
            // Only the first item of the history section shows the state layout.
            stateVisibility = activityIsFirstHistoryItem ? View.VISIBLE : View.GONE;
        }
        // Views are written only during a pass that found a dirty bit, so a rebind with nothing
        // changed leaves them untouched.
        if ((dirtyFlags & 0x3L) != 0) {
            this.layoutState.setVisibility(stateVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTime, timeText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvPlace, placeText);
            this.layoutPerson.setVisibility(quotaVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvQuota, quotaText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvSignUp, stateText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvActivityName, activityActiveName);
            // The poster URL is null whenever the activity is null, and how that is displayed is
            // left to BindingUtils.loadPoster.
            BindingUtils.loadPoster(this.ivPoster, activityActivePosterUrl);
            this.layoutExtra.setVisibility(quotaVisibility);
        }
    }
}
