/*
 * Binds ServiceApplyHolder to a three-feature service grid while a stub server answers its count
 * requests for the current user. An adapter observer, registered right after bind, snapshots every
 * feature's count each time the grid is told its data changed. The tests therefore see both the
 * counts the server returned and how many refreshes happened. Other checks cover the title, the
 * card padding parsed from the params, the cell text after a layout pass, and the event a cell
 * click emits.
 */
package cn.telvobex.feparks.function.main.interaction;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.telvobex.MainLooper;
import cn.telvobex.feparks.R;
import cn.telvobex.feparks.function.main.base.WidgetEvent;
import cn.telvobex.feparks.function.main.base.WidgetServiceApply;
import cn.telvobex.feparks.function.main.base.WidgetServiceApplyFeatureSet;
import cn.telvobex.feparks.function.main.base.WidgetServiceApplyParams;
import cn.telvobex.feparks.model.vo.UserVO;
import cn.telvobex.stubserver.StubServer;
import cn.telvobex.support.preference.PreferenceManager;
import cn.telvobex.support.utils.DensityUtils;
import cn.telvobex.support.utils.UserManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceApplyHolderTest {
    private StubServer server;
    /**
     * Holds one entry per adapter refresh, each being the feature counts printed as a list.
     */
    private final List<String> countsAtRefresh = new ArrayList<>();
    private final List<WidgetEvent> events = new ArrayList<>();

    @Before
    public void startServerAsDemoUser() throws Exception {
        server = StubServer.start(0);
        PreferenceManager.getInstance().put("debug_url", server.getBaseUrl());
        UserVO demo = new UserVO();
        // Counts come back for this user ID; the refusal test swaps in another one.
        demo.setUserID("10001");
        UserManager.getInstance().setUser(demo);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void countsFromTheServerLandInTheirFeaturesAndTheGridRefreshesOnce() throws Exception {
        WidgetServiceApply widget = widget("8");
        ServiceApplyHolder holder = bound(widget);

        MainLooper.idleUntil(() -> !countsAtRefresh.isEmpty());
        // Drains anything still queued after the first refresh, so a single entry shows the grid
        // was refreshed only once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("[2, 1, 0]"), countsAtRefresh);
        assertEquals("服务申请", holder.getBinding().titleView.getText().toString());
        // A padding of 8 is read as dp.
        assertEquals(DensityUtils.dp2px(8), holder.getBinding().cardLayout.getPaddingLeft());
        // Cells exist as child views only after a measure and layout pass.
        layout(holder.itemView);
        View secondCell = holder.getBinding().cellView.getChildAt(1);
        assertEquals("维修", ((TextView) secondCell.findViewById(R.id.title)).getText().toString());
        assertEquals("1", ((TextView) secondCell.findViewById(R.id.tv_num)).getText().toString());
        secondCell.performClick();
        // Features get codes from 901 upward in order, so the second cell emits 902.
        assertEquals("902", events.get(0).getItemCode());
    }

    @Test
    public void aFailedCountShowsZeroAndABadPaddingFallsBackTo12dp() throws Exception {
        // With the server stopped the request fails and every count shows 0. The padding string
        // 8dp isn't accepted either, so 12dp is used instead.
        server.stop();
        ServiceApplyHolder holder = bound(widget("8dp"));

        MainLooper.idleUntil(() -> !countsAtRefresh.isEmpty());
        assertEquals(Arrays.asList("[0, 0, 0]"), countsAtRefresh);
        assertEquals(DensityUtils.dp2px(12), holder.getBinding().cardLayout.getPaddingLeft());
        layout(holder.itemView);
        assertEquals("0", ((TextView) holder.getBinding().cellView.getChildAt(0).findViewById(R.id.tv_num)).getText().toString());
    }

    @Test
    public void aCountTheServerRefusesShowsZero() throws Exception {
        UserVO stranger = new UserVO();
        stranger.setUserID("99999");
        UserManager.getInstance().setUser(stranger);
        bound(widget("8"));

        MainLooper.idleUntil(() -> !countsAtRefresh.isEmpty());
        assertEquals(Arrays.asList("[0, 0, 0]"), countsAtRefresh);
    }

    @Test
    public void aGridWithoutParamsOrWithItsItemHeightInDpStillGetsItsCounts() throws Exception {
        WidgetServiceApply noParams = widget("8");
        // Removing the params, or giving the item height with a dp suffix, doesn't stop the count
        // request; both grids refresh once with the server's counts.
        noParams.setParams(null);
        WidgetServiceApply inDp = widget("8");
        inDp.getParams().setItemHeight("80dp");
        bound(noParams);
        bound(inDp);

        MainLooper.idleUntil(() -> countsAtRefresh.size() == 2);
        assertEquals(Arrays.asList("[2, 1, 0]", "[2, 1, 0]"), countsAtRefresh);
    }

    private ServiceApplyHolder bound(WidgetServiceApply widget) {
        // Each holder comes from CREATOR with the application as its context and reports events to
        // the shared list.
        ServiceApplyHolder holder = ServiceApplyHolder.CREATOR.create(new FrameLayout(RuntimeEnvironment.getApplication()));
        holder.setListener(events::add);
        holder.bind(widget, 0);
        // Registered after bind, yet it still sees the refresh because the counts arrive later
        // from the network.
        holder.getBinding().cellView.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                List<String> counts = new ArrayList<>();
                for (WidgetServiceApplyFeatureSet feature : widget.getFeatureSet()) {
                    counts.add(feature.getCount());
                }
                countsAtRefresh.add(counts.toString());
            }
        });
        return holder;
    }

    private static WidgetServiceApply widget(String cardPadding) {
        WidgetServiceApply widget = new WidgetServiceApply();
        WidgetServiceApplyParams params = new WidgetServiceApplyParams();
        params.setTitle("服务申请");
        params.setCardPadding(cardPadding);
        params.setItemHeight("80");
        widget.setParams(params);
        List<WidgetServiceApplyFeatureSet> features = new ArrayList<>();
        for (String title : new String[]{"访客", "维修", "投诉"}) {
            WidgetServiceApplyFeatureSet feature = new WidgetServiceApplyFeatureSet();
            feature.setTitle(title);
            feature.setFontColor("#1E88E5");
            // Codes are 901 plus the number of features already added, giving 901, 902 and 903.
            feature.setEvent(new WidgetEvent(String.valueOf(901 + features.size())));
            features.add(feature);
        }
        widget.setFeatureSet(features);
        return widget;
    }

    private static void layout(View view) {
        // An exact width of 1080 pixels with unbounded height lets the grid size itself and lay
        // out its cells.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }
}
