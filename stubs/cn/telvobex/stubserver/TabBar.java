package cn.telvobex.stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the app's server stand-in: the tab bar the app shows (its colours, timestamp and items),
 * the points home page and the public dev.json.
 */
public class TabBar implements StubServer.Area {

    /** The bar as the server keeps it; change it (or put another) and the next fetch serves that. */
    public static class Bar {
        public String backgroundColor = "#fafafa";
        public String backgroundImage = "";
        public String cTitleColor = "#1e88e5";
        public String nTitleColor = "#666666";
        public long timestamp = 1700000000000L;
        public final List<Map<String, Object>> items = new ArrayList<>();

        public Bar() {
            addItem("首页", "560", null);
            addItem("服务", "570", null);
            addItem("服务+", "580", null);
            addItem("广场", "701", null);
            addItem("我的", "900", null);
        }

        public void addItem(String title, String itemCode, String url) {
            Map<String, Object> event = new LinkedHashMap<>();
            event.put("itemCode", itemCode);
            event.put("url", url);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("title", title);
            item.put("event", event);
            items.add(item);
        }
    }

    public static Bar bar = new Bar();

    @Override
    public void register(StubServer server) {
        server.path("/mobile/tabbar/getTabBar", exchange -> bar);
        server.path("/mobilev2/integral/homePage", exchange -> {
            if (server.data.userByOpenKey(exchange.param("openKey")) == null) {
                return StubServer.failure("请先登录");
            }
            return StubServer.success(Collections.singletonMap("pageNumber", Integer.parseInt(exchange.param("pageNumber"))));
        });
        server.path("/public/dev.json", exchange -> StubServer.success(null));
    }
}
