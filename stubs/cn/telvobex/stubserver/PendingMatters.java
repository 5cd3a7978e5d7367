package cn.telvobex.stubserver;

import java.util.Collections;

/**
 * Part of the app's server stand-in: the pending matters of the service-apply widget, counted
 * from the server's data for the caller and the type asked for.
 */
class PendingMatters implements StubServer.Area {

    @Override
    public void register(final StubServer server) {
        server.path("/pendingMattersApp/getPendingMattersCount", exchange -> {
            StubData.User caller = server.data.userByOpenKey(exchange.param("openKey"));
            if (caller == null) {
                return StubServer.failure("请先登录");
            }
            int count = 0;
            for (StubData.Matter matter : server.data.matters) {
                if (matter.pending && matter.userId.equals(caller.id) && matter.type.equals(exchange.param("type"))) {
                    count++;
                }
            }
            return StubServer.success(Collections.singletonMap("count", String.valueOf(count)));
        });
    }
}
