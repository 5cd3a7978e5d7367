/*
 * Fetches the tab bar through TabBarModel from a stub server. The served bar is a shared static
 * fixture, reset before each test and edited by some tests to shape the reply. The fetch helper
 * subscribes to the model's stream and waits on the main looper for either the bar or the error,
 * so tests can assert on both outcomes. Tests cover fields read back, caching after a good fetch,
 * item ids, titles and icons, a bad reply sparing the cache, and the two built-in defaults.
 */
package cn.telvobex.feparks.function.main.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.telvobex.MainLooper;
import cn.telvobex.feparks.R;
import cn.telvobex.feparks.function.main.base.TabBarItem;
import cn.telvobex.feparks.function.main.base.TabBarVo;
import cn.telvobex.stubserver.StubServer;
import cn.telvobex.stubserver.TabBar;
import cn.telvobex.support.preference.PreferenceManager;
import cn.telvobex.support.utils.MiniProgramJsonEncoder;
import cn.telvobex.support.utils.OpenKeyHelper;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabBarModelTest {
    private StubServer server;
    private final AtomicReference<Object> outcome = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        TabBar.bar = new TabBar.Bar();
        server = StubServer.start(0);
        PreferenceManager.getInstance().put("debug_url", server.getBaseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Object fetch(TabBarModel model) throws InterruptedException {
        // Cleared first so a result from an earlier fetch can't end the wait; success and error
        // both land in the same slot.
        outcome.set(null);
        model.getTabBar().subscribe(outcome::set, outcome::set);
        MainLooper.idleUntil(() -> outcome.get() != null);
        return outcome.get();
    }

    @Test
    public void fetchedBarIsCachedAndReadBack() throws Exception {
        TabBarModel model = new TabBarModel();
        TabBarVo bar = (TabBarVo) fetch(model);

        assertEquals("#1e88e5", bar.getCTitleColor());
        assertEquals(Long.valueOf(TabBar.bar.timestamp), bar.getTimestamp());
        assertEquals("服务", bar.getItems().get(1).getTitle());
        assertEquals("570", bar.getItems().get(1).getEvent().getItemCode());
        // A good fetch stores the key derived from the encoded open key and caches a bar that
        // serializes to the same JSON.
        assertEquals(TabBarModel.Companion.getCacheKey(OpenKeyHelper.getEncodedOpenKey()),
                PreferenceManager.getInstance().getString("cacheKey", null));
        assertEquals(MiniProgramJsonEncoder.toJson(bar), MiniProgramJsonEncoder.toJson(model.getCacheData()));
    }

    @Test
    public void itemsGetOrderIdsTitlesNewIconsAndPageNames() throws Exception {
        TabBar.bar.items.clear();
        // A null title, and more than five items, exercise the fallbacks checked below.
        TabBar.bar.addItem("首页", "560", null);
        TabBar.bar.addItem(null, "570", null);
        for (int i = 2; i < 6; i++) {
            TabBar.bar.addItem("t" + i, "9" + i, "http://127.0.0.1/page" + i);
        }

        List<TabBarItem> items = ((TabBarVo) fetch(new TabBarModel())).getItems();

        assertEquals(6, items.size());
        // Ids follow list position, each item's page name is its title, and a null title becomes
        // empty.
        for (int i = 0; i < 6; i++) {
            assertEquals(i, items.get(i).getId());
            assertEquals(items.get(i).getTitle(), items.get(i).getEvent().getPageNameH());
        }
        assertEquals("", items.get(1).getTitle());
        // Icons come from the new set by position. The second item uses the all-function icon, the
        // fifth the mine icon, and the sixth, past the five defaults, the home icons. The served
        // URL is kept.
        assertEquals(R.drawable.tab_all_function_on_new, items.get(1).getCDefualtIcon());
        assertEquals(R.drawable.tab_per_my_new, items.get(4).getNDefualtIcon());
        assertEquals(R.drawable.tab_per_home_on_new, items.get(5).getCDefualtIcon());
        assertEquals(R.drawable.tab_per_home_new, items.get(5).getNDefualtIcon());
        assertEquals("http://127.0.0.1/page5", items.get(5).getEvent().getUrl());
    }

    @Test
    public void emptyBarLeavesTheCacheAlone() throws Exception {
        TabBarModel model = new TabBarModel();
        assertNull(model.getCacheData());
        fetch(model);
        TabBar.bar.items.clear();
        TabBar.bar.cTitleColor = "#ff0000";

        // A bar with no items fails with a NullPointerException. The cache still holds the first
        // bar, with its colour and five items, rather than the edited one.
        assertEquals(NullPointerException.class, fetch(model).getClass());
        TabBarVo cached = model.getCacheData();
        assertEquals("#1e88e5", cached.getCTitleColor());
        assertEquals(5, cached.getItems().size());
    }

    @Test
    public void defaultBarsHoldTheFiveTabsWithTheirIconSets() {
        TabBarModel model = new TabBarModel();
        TabBarVo plain = model.getDefaultTabBar();
        TabBarVo fresh = model.getDefaultNewTabBar();
        String[] codes = {"560", "570", "580", "701", "900"};

        // Both defaults share a white background and the same five codes with ids 0 to 4; they
        // differ only in the icon set, plain versus new.
        for (TabBarVo bar : new TabBarVo[]{plain, fresh}) {
            assertEquals("#ffffff", bar.getBackgroundColor());
            assertEquals(5, bar.getItems().size());
            for (int i = 0; i < 5; i++) {
                assertEquals(i, bar.getItems().get(i).getId());
                assertEquals(codes[i], bar.getItems().get(i).getEvent().getItemCode());
            }
        }
        assertEquals("服务+", plain.getItems().get(2).getTitle());
        assertEquals(R.drawable.tab_per_found_on, plain.getItems().get(3).getCDefualtIcon());
        assertEquals(R.drawable.tab_per_found, plain.getItems().get(3).getNDefualtIcon());
        assertEquals(R.drawable.tab_per_found_on_new, fresh.getItems().get(3).getCDefualtIcon());
        assertEquals(R.drawable.tab_per_found_new, fresh.getItems().get(3).getNDefualtIcon());
    }
}
