/*
 * Binds MineHeaderViewHolder, built from its FACTORY inside a plain activity, to header widgets
 * and reads the result through its PersonalInfoBinding. Each test sets the current user in
 * UserManager and any preference values before binding, and these show up in the bound views.
 * Events the holder emits are collected in a list, and started activities are read from the
 * activity's shadow. The tests cover a logged-in user, a visitor with debug mode on, and headers
 * with no data or no column count.
 */
package cn.telvobex.feparks.function.main.interaction;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.telvobex.feparks.binding.PersonalInfoBinding;
import cn.telvobex.feparks.function.login.LoginForVisitorActivity;
import cn.telvobex.feparks.function.main.base.WidgetEvent;
import cn.telvobex.feparks.function.main.base.WidgetMineHeader;
import cn.telvobex.feparks.function.main.utils.navigation.RequestBuilder;
import cn.telvobex.feparks.function.setting.SysSettingActivity;
import cn.telvobex.feparks.model.vo.UserVO;
import cn.telvobex.support.component.TitleActivity;
import cn.telvobex.support.http.ServerConfig;
import cn.telvobex.support.preference.PreferenceManager;
import cn.telvobex.support.utils.AppConfig;
import cn.telvobex.support.utils.UserManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MineHeaderViewHolderTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    /**
     * Collects every WidgetEvent the holder passes to its listener, in the order they arrive.
     */
    private final List<WidgetEvent> events = new ArrayList<>();

    @Test
    public void showsTheUserCountersAndGridAndEachRowOpensItsPage() {
        UserVO user = user(0);
        user.setYftBalance("12.50");
        UserManager.getInstance().setUser(user);
        // The points counter comes from the integral preference and the balance from the user, so
        // both are set before binding.
        PreferenceManager.getInstance().putString("integral", "30");
        WidgetMineHeader.Item item = new WidgetMineHeader.Item();
        item.setTitle("缴费");
        item.setEvent(new WidgetEvent("701"));
        // The second, empty item still becomes a grid cell, which is why the adapter reports two.
        PersonalInfoBinding binding = bound(header(Arrays.asList(item, new WidgetMineHeader.Item())));

        assertEquals("demo", ((TextView) ((ViewGroup) binding.userInfoLayout).getChildAt(1)).getText().toString());
        assertEquals("0", binding.tvNumCard.getText().toString());
        assertEquals("12.50", binding.tvNumYft.getText().toString());
        assertEquals("30", binding.tvNumPointsExchange.getText().toString());
        assertEquals(2, binding.rvPersonalHeaderItem.getAdapter().getItemCount());
        assertEquals(4, ((GridLayoutManager) binding.rvPersonalHeaderItem.getLayoutManager()).getSpanCount());
        // The cell is created and bound by hand instead of through a layout pass. Its text is the
        // item title, and a click passes the item's event to the listener.
        RecyclerView.Adapter<RecyclerView.ViewHolder> grid = (RecyclerView.Adapter) binding.rvPersonalHeaderItem.getAdapter();
        RecyclerView.ViewHolder cell = grid.createViewHolder(binding.rvPersonalHeaderItem, 0);
        grid.bindViewHolder(cell, 0);
        assertEquals("缴费", ((TextView) cell.itemView).getText().toString());
        cell.itemView.performClick();
        // With showIntegral on, the points row shows while the balance row stays gone, even though
        // a balance is set.
        assertEquals(View.VISIBLE, binding.integralLayout.getVisibility());
        assertEquals(View.GONE, binding.yftLayout.getVisibility());
        assertEquals(View.VISIBLE, binding.bottomLayout.getVisibility());

        binding.settingLayout.performClick();
        assertEquals(SysSettingActivity.class.getName(), started().getComponent().getClassName());
        // The card package opens with type 0, the server base URL plus the card bag path, and its
        // fixed title.
        binding.cardPackageLayout.performClick();
        Intent cardPackage = started();
        assertEquals(0, cardPackage.getSerializableExtra(RequestBuilder.EXTRA_TYPE));
        assertEquals(ServerConfig.getBaseUrl() + "/mobiles/cardbag/index.html", cardPackage.getStringExtra(TitleActivity.EXTRA_URL));
        assertEquals("我的卡包", cardPackage.getStringExtra(TitleActivity.EXTRA_TITLE));
        // The service row emits its own event with code 800, after the grid cell's 701.
        binding.serviceLayout.performClick();
        assertEquals(Arrays.asList("701", "800"), Arrays.asList(events.get(0).getItemCode(), events.get(1).getItemCode()));
    }

    @Test
    public void aVisitorIsSentToTheLoginScreenAndDebugModeHidesTheBottom() {
        // Login type 6 makes the user a visitor, so the settings and service rows both open the
        // visitor login screen and no event reaches the listener.
        UserManager.getInstance().setUser(user(6));
        AppConfig.debugMode = true;
        PersonalInfoBinding binding = bound(header(Collections.emptyList()));

        // An empty item list hides the grid as INVISIBLE, and debug mode takes the bottom section
        // away.
        assertEquals(View.INVISIBLE, binding.rvPersonalHeaderItem.getVisibility());
        assertEquals(View.GONE, binding.bottomLayout.getVisibility());
        binding.settingLayout.performClick();
        assertEquals(LoginForVisitorActivity.class.getName(), started().getComponent().getClassName());
        binding.serviceLayout.performClick();
        assertEquals(LoginForVisitorActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(0, events.size());
    }

    @Test
    public void aHeaderWithoutDataOrCountShowsAFourColumnGrid() {
        WidgetMineHeader noCount = header(Arrays.asList(new WidgetMineHeader.Item()));
        noCount.getParams().setCount(null);
        // Both a null header and a header whose count is null fall back to a visible four-column
        // grid.
        for (WidgetMineHeader header : Arrays.asList(null, noCount)) {
            PersonalInfoBinding binding = bound(header);
            assertEquals(View.VISIBLE, binding.rvPersonalHeaderItem.getVisibility());
            assertEquals(4, ((GridLayoutManager) binding.rvPersonalHeaderItem.getLayoutManager()).getSpanCount());
        }
    }

    /**
     * Creates a holder in a fresh parent and wires the listener before bind so clicks are
     * captured. It then runs pending bindings so the views hold the bound values before they are
     * read.
     */
    private PersonalInfoBinding bound(WidgetMineHeader header) {
        MineHeaderViewHolder holder = MineHeaderViewHolder.FACTORY.create(new FrameLayout(activity));
        holder.setListener(events::add);
        holder.bind(header, 0);
        holder.getBinding().executePendingBindings();
        return holder.getBinding();
    }

    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static UserVO user(int loginType) {
        UserVO user = new UserVO();
        user.setUserName("demo");
        user.setLoginType(loginType);
        return user;
    }

    /**
     * Every header asks for four columns and turns on the points and card package sections.
     */
    private static WidgetMineHeader header(List<WidgetMineHeader.Item> items) {
        WidgetMineHeader header = new WidgetMineHeader();
        header.setItems(items);
        WidgetMineHeader.Params params = new WidgetMineHeader.Params();
        params.setCount("4");
        params.setShowIntegral(true);
        params.setShowCardPackage(true);
        header.setParams(params);
        return header;
    }
}
