/*
 * Fills the personal-info header on the main screen from the stored user, the YFT balance, the
 * saved "integral" preference and a WidgetMineHeader config. The header's item grid gets its
 * items, column count and adapter from that config. Click listeners on the settings, profile,
 * service, integral, YFT, park and card-package areas are set on each bind. Each listener first
 * sends visitor accounts to the login dialog, then either starts an activity, starts a
 * RequestBuilder request or raises a WidgetEvent. The config's params also toggle three of those
 * areas and supply an optional background image.
 */
package cn.telvobex.feparks.function.main.interaction;

import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.telvobex.feparks.R;
import cn.telvobex.feparks.binding.PersonalInfoBinding;
import cn.telvobex.feparks.function.login.fragment.VisitorLoginDialogActivity;
import cn.telvobex.feparks.function.main.base.WidgetEvent;
import cn.telvobex.feparks.function.main.base.WidgetMineHeader;
import cn.telvobex.feparks.function.main.serviceapply.MineHeaderAdapter;
import cn.telvobex.feparks.function.main.utils.UrlUtils;
import cn.telvobex.feparks.function.main.utils.navigation.RequestBuilder;
import cn.telvobex.feparks.function.register.ParkListActivity;
import cn.telvobex.feparks.function.setting.SysSettingActivity;
import cn.telvobex.feparks.function.setting.UserInfoActivity;
import cn.telvobex.feparks.model.vo.UserVO;
import cn.telvobex.support.http.ServerConfig;
import cn.telvobex.support.preference.PreferenceManager;
import cn.telvobex.support.utils.AccountUtils;
import cn.telvobex.support.utils.AppConfig;
import cn.telvobex.support.utils.ImageLoader;
import cn.telvobex.support.utils.UserManager;
import cn.telvobex.support.view.recyclerview.GridLayoutMineHeaderRecycleView;

/**
 * Instances can only come from FACTORY, because the constructor is private.
 */
public final class MineHeaderViewHolder extends BaseViewHolder<WidgetMineHeader, PersonalInfoBinding> {
    public static final Creator FACTORY = new Creator();

    private MineHeaderViewHolder(View view) {
        super(view);
    }

    public static final class Creator {
        private Creator() {
        }

        /**
         * Inflates widget_layout_personal_info into the given parent and wraps the resulting view;
         * the returned holder has not been bound yet.
         */
        public final MineHeaderViewHolder create(ViewGroup parent) {
            return new MineHeaderViewHolder(BaseViewHolder.Companion.inflate(parent, R.layout.widget_layout_personal_info));
        }
    }

    @Override
    public void bind(final WidgetMineHeader data, int pos) {
        ViewGroup.LayoutParams lp = getBinding().rvPersonalHeaderItem.getLayoutParams();
        // The stored user may be null, and the binding receives it as is.
        getBinding().setVo(UserManager.getInstance().getStoredUser());
        // The card count is always shown as "0" here; no source for it is read.
        getBinding().tvNumCard.setText("0");
        getBinding().tvNumYft.setText(AccountUtils.getYftBalance());
        // Shows the saved "integral" value, or an empty string when none has been saved.
        getBinding().tvNumPointsExchange.setText(PreferenceManager.getInstance().getString("integral", ""));
        getBinding().rvPersonalHeaderItem.setLayoutParams(lp);
        // The grid is hidden only when an item list is present and empty. With null data or a null
        // list the else branch still runs, for example giving a four-column grid with a null item
        // list. INVISIBLE keeps the grid's space in the layout.
        if (data != null && data.getItems() != null && data.getItems().size() == 0) {
            getBinding().rvPersonalHeaderItem.setVisibility(View.INVISIBLE);
        } else {
            // The column count comes from the params count string and must parse as a decimal
            // integer; "4" gives a four-column grid, as does a header without a count.
            getBinding().rvPersonalHeaderItem.setLayoutManager(new GridLayoutManager(getContext(), data != null && data.getParams() != null && data.getParams().getCount() != null ? Integer.parseInt(data.getParams().getCount()) : 4));
            // The adapter gets the same item list and listener, so taps on grid items go to the
            // listener this holder was given.
            getBinding().rvPersonalHeaderItem.setAdapter(new MineHeaderAdapter(data != null ? data.getItems() : null, getListener()));
            getBinding().rvPersonalHeaderItem.setList(data != null ? data.getItems() : null);
            getBinding().rvPersonalHeaderItem.setVisibility(View.VISIBLE);
        }
        // The stored user is read when the click happens, not when bind runs, so a login that
        // happens after binding is seen. The other five gated listeners below repeat this visitor
        // check before their own action.
        getBinding().settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Visitor accounts (login type 6) are sent to the login dialog instead
                UserVO userVO = UserManager.getInstance().getStoredUser();
                if (userVO != null && userVO.getLoginType() == 6) {
                    if (getContext() != null) {
                        getContext().startActivity(VisitorLoginDialogActivity.Companion.createIntent(getContext()));
                    }
                    return;
                }
                if (getContext() != null) {
                    getContext().startActivity(SysSettingActivity.createIntent(getContext()));
                }
            }
        });
        getBinding().userInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                UserVO userVO = UserManager.getInstance().getStoredUser();
                if (userVO != null && userVO.getLoginType() == 6) {
                    if (getContext() != null) {
                        getContext().startActivity(VisitorLoginDialogActivity.Companion.createIntent(getContext()));
                    }
                    return;
                }
                if (getContext() != null) {
                    getContext().startActivity(UserInfoActivity.createIntent(getContext()));
                }
            }
        });
        // Unlike the other areas, service does not start anything itself; it sends the string
        // "800" as a WidgetEvent to the holder's listener, and nothing happens when there is no
        // listener.
        getBinding().serviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                UserVO userVO = UserManager.getInstance().getStoredUser();
                if (userVO != null && userVO.getLoginType() == 6) {
                    if (getContext() != null) {
                        getContext().startActivity(VisitorLoginDialogActivity.Companion.createIntent(getContext()));
                    }
                    return;
                }
                if (getListener() != null) {
                    getListener().onEvent(new WidgetEvent(String.valueOf(800)));
                }
            }
        });
        getBinding().integralLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                UserVO userVO = UserManager.getInstance().getStoredUser();
                if (userVO != null && userVO.getLoginType() == 6) {
                    if (getContext() != null) {
                        getContext().startActivity(VisitorLoginDialogActivity.Companion.createIntent(getContext()));
                    }
                    return;
                }
                // Integral opens a RequestBuilder target of type 19 using the current context.
                new RequestBuilder(getContext()).setType(Integer.valueOf(19)).start();
            }
        });
        getBinding().yftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                UserVO userVO = UserManager.getInstance().getStoredUser();
                if (userVO != null && userVO.getLoginType() == 6) {
                    if (getContext() != null) {
                        getContext().startActivity(VisitorLoginDialogActivity.Companion.createIntent(getContext()));
                    }
                    return;
                }
                // YFT uses the same request path with type 600.
                new RequestBuilder(getContext()).setType(Integer.valueOf(600)).start();
            }
        });
        getBinding().parkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {

                UserVO userVO = UserManager.getInstance().getStoredUser();
                if (userVO != null && userVO.getLoginType() == 6) {
                    if (getContext() != null) {
                        getContext().startActivity(VisitorLoginDialogActivity.Companion.createIntent(getContext()));
                    }
                    return;
                }
                if (getContext() != null) {
                    // The park list is opened with false as its flag.
                    getContext().startActivity(ParkListActivity.createIntent(getContext(), false));
                }
            }
        });
        getBinding().cardPackageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                UserVO userVO = UserManager.getInstance().getStoredUser();
                if (userVO != null && userVO.getLoginType() == 6) {
                    if (getContext() != null) {
                        getContext().startActivity(VisitorLoginDialogActivity.Companion.createIntent(getContext()));
                    }
                    return;
                }
                // The card package is opened as a type-0 request whose URL is the server base URL
                // plus the card-bag page path, shown with a fixed title.
                new RequestBuilder(getContext()).setType(Integer.valueOf(0))
                        .setUrl(ServerConfig.getBaseUrl() + "/mobiles/cardbag/index.html").setTitle("我的卡包")
                        .start();
            }
        });
        // In debug mode the bottom area is hidden. Nothing in this class shows it again, so it
        // stays hidden for later binds of this holder.
        if (AppConfig.debugMode) {
            if (getBinding() != null && getBinding().bottomLayout != null) getBinding().bottomLayout.setVisibility(View.GONE);
        }
        // With null data or params this whole block is skipped, and the three toggled areas keep
        // whatever visibility they had before. Each toggle sets both GONE and VISIBLE, so an area
        // hidden by an earlier bind comes back once its flag is true.
        if (data != null && data.getParams() != null) {
            if (!data.getParams().getShowIntegral()) {
                if (getBinding() != null && getBinding().integralLayout != null) getBinding().integralLayout.setVisibility(View.GONE);
            } else {
                if (getBinding() != null && getBinding().integralLayout != null) getBinding().integralLayout.setVisibility(View.VISIBLE);
            }
            if (!data.getParams().getShowYft()) {
                if (getBinding() != null && getBinding().yftLayout != null) getBinding().yftLayout.setVisibility(View.GONE);
            } else {
                if (getBinding() != null && getBinding().yftLayout != null) getBinding().yftLayout.setVisibility(View.VISIBLE);
            }
            if (!data.getParams().getShowCardPackage()) {
                if (getBinding() != null && getBinding().cardPackageLayout != null) getBinding().cardPackageLayout.setVisibility(View.GONE);
            } else {
                if (getBinding() != null && getBinding().cardPackageLayout != null) getBinding().cardPackageLayout.setVisibility(View.VISIBLE);

            }
            // The background comes only from styles. Without one, the image view is not touched
            // and keeps any image loaded earlier.
            String backgroundImage = null;
            if (data != null && data.getStyles() != null) {
                backgroundImage = data.getStyles().getBackgroundImage();
            }
            if (backgroundImage != null) {
                ImageView backgroundImageView = null;
                if (getBinding() != null) {
                    backgroundImageView = getBinding().backgroundImageView;
                }
                // The style value is turned into a full address by UrlUtils.getImageUrl and loaded
                // with my_info_icon passed as the drawable argument.
                ImageLoader.loadImage(backgroundImageView, UrlUtils.getImageUrl(data != null && data.getStyles() != null ? data.getStyles().getBackgroundImage() : null), R.drawable.my_info_icon);
            }
        }
    }

    /**
     * Resume and pause only write log lines under the "widget" tag; no header state is refreshed
     * here.
     */
    @Override
    public void onResume() {
        Log.i("widget", "-->>>>resume--->");
    }

    @Override
    public void onPause() {
        Log.i("widget", "-->>>>pause");
    }

}
