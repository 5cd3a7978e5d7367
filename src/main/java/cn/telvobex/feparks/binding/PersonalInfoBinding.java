/*
 * Binds the personal-info header. Thirteen views are public fields, and the private name view is
 * filled from the bound UserVO. setVo stores the user, sets a dirty bit, notifies BR.vo and
 * requests a rebind. executeBindings then clears the flags and writes the name. hasPendingBindings
 * reads mDirtyFlags under the object lock, so any nonzero bit means a rebind is still due.
 */
package cn.telvobex.feparks.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telvobex.feparks.BR;
import cn.telvobex.feparks.R;
import cn.telvobex.feparks.model.vo.UserVO;
import cn.telvobex.support.view.recyclerview.GridLayoutMineHeaderRecycleView;

/**
 * Binding of the personal-info header widget (layout widget_layout_personal_info): the user's name
 * from the bound UserVO, and the views the header fills and listens to.
 */
public class PersonalInfoBinding extends ViewDataBinding {
    /**
     * These ids fill slots 2 to 14 of the binding array. Slot 0 is the root and slot 1 is the name
     * view, and neither is in this table.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.background_image_view, 2);
        sViewsWithIds.put(R.id.user_info_layout, 3);
        sViewsWithIds.put(R.id.setting_layout, 4);
        sViewsWithIds.put(R.id.rv_personal_header_item, 5);
        sViewsWithIds.put(R.id.integral_layout, 6);
        sViewsWithIds.put(R.id.tv_num_points_exchange, 7);
        sViewsWithIds.put(R.id.yft_layout, 8);
        sViewsWithIds.put(R.id.tv_num_yft, 9);
        sViewsWithIds.put(R.id.card_package_layout, 10);
        sViewsWithIds.put(R.id.tv_num_card, 11);
        sViewsWithIds.put(R.id.bottom_layout, 12);
        sViewsWithIds.put(R.id.service_layout, 13);
        sViewsWithIds.put(R.id.park_layout, 14);
    }

    public final ImageView backgroundImageView;
    public final View userInfoLayout;
    public final View settingLayout;
    public final GridLayoutMineHeaderRecycleView rvPersonalHeaderItem;
    public final View integralLayout;
    public final TextView tvNumPointsExchange;
    public final View yftLayout;
    public final TextView tvNumYft;
    public final View cardPackageLayout;
    public final TextView tvNumCard;
    public final View bottomLayout;
    public final View serviceLayout;
    public final View parkLayout;
    /**
     * Kept private, so the rest of the app can't change the name view; only executeBindings writes
     * its text.
     */
    private final TextView nameView;
    private UserVO vo;
    /**
     * Starts at -1, with all bits set, so the binding counts as pending even before the
     * constructor's invalidateAll sets it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public PersonalInfoBinding(DataBindingComponent bindingComponent, View root) {
        // The array size of 15 covers the root at slot 0, the name view at slot 1, and the id
        // slots 2 to 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
    }

    private PersonalInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        backgroundImageView = (ImageView) bindings[2];
        userInfoLayout = (View) bindings[3];
        settingLayout = (View) bindings[4];
        rvPersonalHeaderItem = (GridLayoutMineHeaderRecycleView) bindings[5];
        integralLayout = (View) bindings[6];
        tvNumPointsExchange = (TextView) bindings[7];
        yftLayout = (View) bindings[8];
        tvNumYft = (TextView) bindings[9];
        cardPackageLayout = (View) bindings[10];
        tvNumCard = (TextView) bindings[11];
        bottomLayout = (View) bindings[12];
        serviceLayout = (View) bindings[13];
        parkLayout = (View) bindings[14];
        ((View) bindings[0]).setTag(null);
        // The name view is not reached through the id table. Like the root, its tag is cleared
        // once mapping has read it.
        nameView = (TextView) bindings[1];
        nameView.setTag(null);
        setRootTag(root);
        // Sets the flags to 0x2 and requests the first rebind, so the name is written even if
        // setVo is never called.
        invalidateAll();
    }

    /**
     * Bit 0x1 marks the user as changed. The rebind request leads to a later executeBindings that
     * writes the name.
     */
    public void setVo(UserVO vo) {
        this.vo = vo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vo);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only BR.vo (64) is accepted. A value that is not a UserVO throws ClassCastException at
        // the cast.
        if (BR.vo != variableId) {
            return false;
        }
        setVo((UserVO) variable);
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are cleared before the text is written and are not consulted, so every run
        // rewrites the name.
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // With vo null the view gets null text. With a userName of "abc" it shows "abc".
        TextViewBindingAdapter.setText(nameView, vo != null ? vo.getUserName() : null);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with 0x2 instead of adding to them, then asks for a
            // rebind. The next executeBindings clears the flags back to 0.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from the first invalidateAll or setVo until the next executeBindings has cleared
        // the flags.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }
}
