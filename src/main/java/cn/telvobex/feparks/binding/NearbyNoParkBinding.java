/*
 * Exposes the two text views of the no-park layout and carries a ParkVO. setPark and setVariable
 * only store the park and notify BR.park listeners. executeBindings writes nothing, invalidateAll
 * schedules nothing, and hasPendingBindings is always false, so the bound park never changes these
 * views here.
 */
package cn.telvobex.feparks.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import cn.telvobex.feparks.BR;
import cn.telvobex.feparks.R;
import cn.telvobex.feparks.model.vo.ParkVO;

/**
 * Binding of layout nearby_no_park: the no-park view, the location hint, and the park variable.
 */
public class NearbyNoParkBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These two ids fill slots 1 and 2 of the 3-slot array that mapBindings builds; slot 0 is
        // the root.
        sViewsWithIds.put(R.id.no_park_view, 1);
        sViewsWithIds.put(R.id.location_hint_view, 2);
    }

    public final TextView noParkView;
    public final TextView locationHintView;
    protected ParkVO mPark;

    public NearbyNoParkBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private NearbyNoParkBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        // Passes 0 observable local fields, so there are none for onFieldChange to report.
        super(bindingComponent, root, 0);
        noParkView = (TextView) views[1];
        locationHintView = (TextView) views[2];
        root.setTag(null);
        setRootTag(root);
    }

    /**
     * Stores the park and notifies BR.park listeners without requesting a rebind. getPark returns
     * the same object.
     */
    public void setPark(ParkVO park) {
        mPark = park;
        notifyPropertyChanged(BR.park);
    }

    public ParkVO getPark() {
        return mPark;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only BR.park (63) is accepted. A null value clears the park, and a value that is not a
        // ParkVO throws ClassCastException.
        if (variableId == BR.park) {
            setPark((ParkVO) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
