/*
 * Drives the main screen's tab bar through a stub server. It first builds MainActivity while the
 * configured URL points at a stopped server, then checks the fifth tab's title, colour and icon
 * and the second tab's unselected look, and clicks both tabs. It then starts a server and builds
 * the activity again. The fifth tab's colour must follow the stub bar's title colour, both while
 * the server runs and after it stops.
 */
package cn.telvobex.feparks.function.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.telvobex.MainLooper;
import cn.telvobex.feparks.R;
import cn.telvobex.feparks.function.main.utils.navigation.RequestBuilder;
import cn.telvobex.stubserver.StubServer;
import cn.telvobex.stubserver.TabBar;
import cn.telvobex.support.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void withoutTheServerTheBarIsTheCachedOneElseTheDefaultAndOnlyOtherTabsOpenTheirPages() throws Exception {
        // Resets the shared stub bar so edits made by other tests don't leak into the served data.
        TabBar.bar = new TabBar.Bar();
        StubServer server = StubServer.start(0);
        PreferenceManager.getInstance().put("debug_url", server.getBaseUrl());
        // Stopping right away leaves the configured URL pointing at a closed port, so the first
        // activity can't fetch a bar.
        server.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView mine = tab(main, 4);
        assertEquals("我的", mine.getText().toString());
        assertEquals(Color.BLACK, mine.getCurrentTextColor());
        assertEquals(R.drawable.tab_per_my_on, shadowOf(mine.getCompoundDrawables()[1]).getCreatedFromResId());
        assertEquals(Color.parseColor("#999999"), tab(main, 1).getCurrentTextColor());
        assertEquals(R.drawable.tab_all_function, shadowOf(tab(main, 1).getCompoundDrawables()[1]).getCreatedFromResId());
        // Clicking the fifth tab starts no activity, while the second tab opens a page whose type
        // extra is 570.
        mine.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        tab(main, 1).performClick();
        assertEquals(570, shadowOf(main).getNextStartedActivity().getSerializableExtra(RequestBuilder.EXTRA_TYPE));

        server = StubServer.start(0);
        PreferenceManager.getInstance().put("debug_url", server.getBaseUrl());
        assertEquals(Color.parseColor(TabBar.bar.cTitleColor), tab(Robolectric.buildActivity(MainActivity.class).setup().get(), 4).getCurrentTextColor());
        server.stop();
        // With the server gone the colour still matches, so this build reads the bar fetched by
        // the build before it.
        assertEquals(Color.parseColor(TabBar.bar.cTitleColor), tab(Robolectric.buildActivity(MainActivity.class).setup().get(), 4).getCurrentTextColor());
    }

    private static TextView tab(MainActivity main, int index) throws InterruptedException {
        ViewGroup tabs = main.findViewById(R.id.main_tab_bar);
        // Tabs are added after setup, so the lookup runs the main looper until all five exist.
        MainLooper.idleUntil(() -> tabs.getChildCount() == 5);
        return (TextView) tabs.getChildAt(index);
    }
}
