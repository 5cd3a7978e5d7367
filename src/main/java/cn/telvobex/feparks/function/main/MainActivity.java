/*
 * Builds the main screen in code: a RecyclerView of two widgets read from main_page.json, above a
 * tab bar filled from TabBarModel. If the tab request fails, the screen shows the cached bar, or
 * the default bar when there is no cache. Widget taps and taps on tabs other than the shown one go
 * through onEvent, which turns the item code into a page type for RequestBuilder. The holders the
 * adapter creates are collected so that onResume and onPause reach them.
 */
package cn.telvobex.feparks.function.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telvobex.feparks.R;
import cn.telvobex.feparks.function.main.base.TabBarItem;
import cn.telvobex.feparks.function.main.base.TabBarVo;
import cn.telvobex.feparks.function.main.base.WidgetEvent;
import cn.telvobex.feparks.function.main.base.WidgetMineHeader;
import cn.telvobex.feparks.function.main.base.WidgetServiceApply;
import cn.telvobex.feparks.function.main.interaction.BaseViewHolder;
import cn.telvobex.feparks.function.main.interaction.MineHeaderViewHolder;
import cn.telvobex.feparks.function.main.interaction.ServiceApplyHolder;
import cn.telvobex.feparks.function.main.model.TabBarModel;
import cn.telvobex.feparks.function.main.serviceapply.ServiceApplyListener;
import cn.telvobex.feparks.function.main.utils.navigation.RequestBuilder;

import com.google.gson.Gson;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The main screen, opened after a login: the main-page widgets (the personal-info header and the
 * service-apply grid, configured by the assets' main_page.json) over the tab bar (the server's,
 * else the cached, else the default one). The tab shown is 我的; the widgets' taps and the other
 * tabs open their pages through the page router.
 */
public class MainActivity extends AppCompatActivity implements ServiceApplyListener {
    /** The item code of the tab this screen shows (我的). */
    private static final String SHOWN_TAB = "900";

    /**
     * Every holder the adapter has created; holders are only added to this list, never removed.
     */
    private final List<BaseViewHolder<?, ?>> holders = new ArrayList<>();
    private RecyclerView page;
    private LinearLayout tabBar;
    private Disposable tabBarRequest;

    /** The main page's widget configs, as main_page.json holds them. */
    private static class MainPage {
        WidgetMineHeader mineHeader;
        WidgetServiceApply serviceApply;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        page = new RecyclerView(this);
        page.setId(R.id.main_page);
        page.setLayoutManager(new LinearLayoutManager(this));
        // readPage runs on the main thread during onCreate, and a missing or unreadable
        // main_page.json throws IllegalStateException.
        page.setAdapter(new WidgetAdapter(readPage()));
        // Height 0 with weight 1 lets the page take all the height that the tab bar leaves.
        root.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        tabBar = new LinearLayout(this);
        tabBar.setId(R.id.main_tab_bar);
        root.addView(tabBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        TabBarModel model = new TabBarModel();
        // On an error, the cached bar is shown, or the default one when getCacheData returns null.
        // The subscription is kept so that onDestroy can dispose it.
        tabBarRequest = model.getTabBar().subscribe(this::showTabBar, error -> {
            TabBarVo cached = model.getCacheData();
            showTabBar(cached != null ? cached : model.getDefaultTabBar());
        });
    }

    private MainPage readPage() {
        try (Reader reader = new InputStreamReader(getAssets().open("main_page.json"), StandardCharsets.UTF_8)) {
            // Gson fills mineHeader and serviceApply by field name, and a key missing from the
            // file leaves that field null.
            return new Gson().fromJson(reader, MainPage.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void showTabBar(TabBarVo bar) {
        // The bar is cleared first because the request can call this method more than once, for
        // each emitted bar and then for an error fallback, and each call replaces the tabs.
        tabBar.removeAllViews();
        for (TabBarItem item : bar.getItems()) {
            // A tab counts as shown when its event's item code is "900". That tab gets the chosen
            // colour and icon and no click listener, while every other tab gets the plain ones and
            // opens its event.
            boolean shown = item.getEvent() != null && SHOWN_TAB.equals(item.getEvent().getItemCode());
            TextView tab = new TextView(this);
            tab.setGravity(Gravity.CENTER);
            tab.setText(item.getTitle());
            tab.setTextColor(Color.parseColor(shown ? bar.getCTitleColor() : bar.getNTitleColor()));
            tab.setCompoundDrawablesWithIntrinsicBounds(0, shown ? item.getCDefualtIcon() : item.getNDefualtIcon(), 0, 0);
            if (!shown) {
                tab.setOnClickListener(v -> onEvent(item.getEvent()));
            }
            // Width 0 with weight 1 gives every tab an equal share of the bar.
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** Hands a widget's or a tab's event to the page router. */
    @Override
    public void onEvent(WidgetEvent event) {
        // Taps on a tab or widget whose event has no item code open nothing.
        if (event == null || TextUtils.isEmpty(event.getItemCode())) {
            return;
        }
        // The item code must be numeric: Integer.valueOf turns "900" into page type 900, and a
        // non-numeric code throws NumberFormatException.
        new RequestBuilder(this).setType(Integer.valueOf(event.getItemCode())).setUrl(event.getUrl()).start();
    }

    /** Back from a login started here: the widgets show the user who is now logged in. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Rebinds every widget, so each holder's bind runs again.
        page.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (BaseViewHolder<?, ?> holder : holders) {
            holder.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (BaseViewHolder<?, ?> holder : holders) {
            holder.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing the subscription stops the tab request from calling showTabBar after the
        // screen is destroyed.
        tabBarRequest.dispose();
        super.onDestroy();
    }

    /** The page's widgets in order: the personal-info header, then the service-apply grid. */
    private class WidgetAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        private final Object[] widgets;

        WidgetAdapter(MainPage mainPage) {
            // Position 0 is the header and position 1 is the grid. getItemViewType returns the
            // position, so onCreateViewHolder picks the holder type by position.
            widgets = new Object[]{mainPage.mineHeader, mainPage.serviceApply};
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 0 makes a header holder, and any other type makes a service-apply holder.
            BaseViewHolder<?, ?> holder = viewType == 0 ? MineHeaderViewHolder.FACTORY.create(parent)
                    : ServiceApplyHolder.CREATOR.create(parent);
            // Each holder hands its widget's taps to this screen through the listener.
            holder.setListener(MainActivity.this);
            holders.add(holder);
            return holder;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            // The raw type lets one call serve both holders, but the cast is unchecked, so the
            // widget at each position must match the holder created for that position.
            holder.bind(widgets[position], position);
        }

        @Override
        public int getItemCount() {
            return widgets.length;
        }
    }
}
