/*
 * Hands out the fifteen views of the SMS-code login screen as typed fields. The static table gives
 * each view id a slot from 1 to 15. mapBindings fills a 16-slot array in which slot 0 is the root,
 * and the private constructor casts each slot to its field. It then clears the root's tag and
 * marks the binding pending.
 */
package cn.telvobex.feparks.binding;

import android.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telvobex.feparks.R;

/**
 * Binding of the SMS-code login (layout login_verifi_code_phone_new_fragment): its views by id.
 * The layout binds no variable.
 */
public class AbstractVerifyCodeLoginBinding extends NoVariableBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The position in this array sets the slot: entry i goes to slot i+1, so etPhone lands in
        // 1 and tvProtocol in 15. Any reordering here must be matched by the casts in the
        // constructor.
        int[] ids = {R.id.etPhone, R.id.cleanUserName, R.id.phoneDivider, R.id.llVerifyRandomCode,
                R.id.etRandomCode, R.id.ivRandomCode, R.id.etCode, R.id.cleanCode, R.id.ivEye,
                R.id.tvSwitch, R.id.tvTime, R.id.codeDivider, R.id.toast, R.id.login, R.id.tvProtocol};
        for (int i = 0; i < ids.length; i++) {
            sViewsWithIds.put(ids[i], i + 1);
        }
    }

    public final EditText etPhone;
    public final TextView cleanUserName;
    public final View phoneDivider;
    public final LinearLayout llVerifyRandomCode;
    public final EditText etRandomCode;
    public final ImageView ivRandomCode;
    public final EditText etCode;
    public final TextView cleanCode;
    public final ImageView ivEye;
    public final TextView tvSwitch;
    public final TextView tvTime;
    public final View codeDivider;
    public final TextView toast;
    public final Button login;
    public final TextView tvProtocol;
    /**
     * The array size of 16 is the fifteen id slots plus the root at slot 0.
     */
    public AbstractVerifyCodeLoginBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
    }

    private AbstractVerifyCodeLoginBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        super(bindingComponent, root);
        etPhone = (EditText) views[1];
        cleanUserName = (TextView) views[2];
        phoneDivider = (View) views[3];
        llVerifyRandomCode = (LinearLayout) views[4];
        etRandomCode = (EditText) views[5];
        ivRandomCode = (ImageView) views[6];
        etCode = (EditText) views[7];
        cleanCode = (TextView) views[8];
        ivEye = (ImageView) views[9];
        tvSwitch = (TextView) views[10];
        tvTime = (TextView) views[11];
        codeDivider = (View) views[12];
        toast = (TextView) views[13];
        login = (Button) views[14];
        tvProtocol = (TextView) views[15];
        // The root's layout tag is cleared once mapping has read it. setRootTag then records this
        // binding on the root view.
        root.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind through NoVariableBinding.
        // hasPendingBindings stays true until that rebind executes.
        invalidateAll();
    }
}
