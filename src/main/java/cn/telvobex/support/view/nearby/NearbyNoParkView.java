/*
 * A vertical LinearLayout that inflates a data-bound "no park" layout and shows either the no-park
 * content or, when location permission is missing or NavigationUtils reports location off, a
 * location hint instead. Tapping the hint opens the app settings if permission is still missing,
 * otherwise calls NavigationUtils.openNavigation. setData hands a ParkVO to the binding, and the
 * refresh listener is only stored and returned.
 */
package cn.telvobex.support.view.nearby;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.telvobex.feparks.R;
import cn.telvobex.feparks.binding.NearbyNoParkBinding;
import cn.telvobex.feparks.model.vo.ParkVO;
import cn.telvobex.feparks.utils.AppSettings;
import cn.telvobex.feparks.utils.PermissionHelper;
import cn.telvobex.feparks.utils.ToastUtils;
import cn.telvobex.support.utils.NavigationUtils;

/**
 * 没有园区
 */

public class NearbyNoParkView extends LinearLayout {

    private Context mContext;
    private NearbyNoParkBinding binding;
    private OnRefreshListener refreshListener;

    public NearbyNoParkView(Context context) {
        this(context, null);
    }

    /**
     * The permission and location check runs once here, during construction.
     */
    public NearbyNoParkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching, then added below with full width and wrapped height.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.nearby_no_park, this, false);
        //定位权限未授权 || 定位开关未打开
        if (PermissionHelper.INSTANCE.lacksLocationPermission(getContext()) || !NavigationUtils.isNavigationEnabled()) {
            binding.noParkView.setVisibility(GONE);
            binding.locationHintView.setVisibility(VISIBLE);
            binding.locationHintView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Permission is checked again at click time, since it may have changed after
                    // construction.
                    if (PermissionHelper.INSTANCE.lacksLocationPermission(getContext())) {
                        ToastUtils.showToast("请授予园圈[定位]权限");
                        // The view's context must be an Activity, or this cast throws.
                        AppSettings.openAppSettings((Activity) getContext());
                    } else {
                        NavigationUtils.openNavigation();
                    }

                }
            });
        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(binding.getRoot(), layoutParams);
    }

    public OnRefreshListener getmOnRefreshListener() {
        return refreshListener;
    }

    public void setData(ParkVO vo) {
        binding.setPark(vo);
    }

    public void setmOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }


    /**
     * Has no methods; implementations carry no callbacks.
     */
    public interface OnRefreshListener {
    }
}
