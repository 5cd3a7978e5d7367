/*
 * Calls ParkApi's pending-matters count through the app's Retrofit setup, against a StubServer
 * filled with matters, and checks the count parsed from the reply.
 */
package cn.telvobex.feparks.api;

import static org.junit.Assert.assertEquals;

import cn.telvobex.feparks.model.vo.UserVO;
import cn.telvobex.feparks.model.vo.gongzuotai.ServiceApplyResponse2;
import cn.telvobex.stubserver.StubData;
import cn.telvobex.stubserver.StubServer;
import cn.telvobex.support.http.RetrofitManager;
import cn.telvobex.support.preference.PreferenceManager;
import cn.telvobex.support.utils.OpenKeyHelper;
import cn.telvobex.support.utils.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParkApiTest {
    private StubServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void pendingMattersCountComesBackParsed() throws Exception {
        server = StubServer.start(0);
        // The server address goes into preferences under debug_url before the request is made.
        PreferenceManager.getInstance().put("debug_url", server.getBaseUrl());
        StubData.User owner = server.data.addUser("20002", "13900000000", "owner");
        // Of the four matters, only the first two are of type 3 with the flag true. The expected
        // count of 2 therefore means the type-3 matter with false and the type-1 matter are not
        // counted.
        server.data.addMatter(owner, "3", true);
        server.data.addMatter(owner, "3", true);
        server.data.addMatter(owner, "3", false);
        server.data.addMatter(owner, "1", true);
        UserVO user = new UserVO();
        // The user id matches the owner added above, while the request itself passes only the
        // encoded open key and the type.
        user.setUserID("20002");
        UserManager.getInstance().setUser(user);

        ServiceApplyResponse2 response = RetrofitManager.getInstance().create(ParkApi.class)
                .getPendingMattersCount(OpenKeyHelper.getEncodedOpenKey(), "3").blockingFirst();

        // The count comes back as the string 2, not as a number.
        assertEquals("2", response.getData().getCount());
    }
}
