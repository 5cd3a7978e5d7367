/*
 * JStoIntentUtils.getIntent maps a page name and a JSON string holding "id" (and sometimes "url")
 * to navigation. For some names it returns an Intent for the caller to start; for others it starts
 * the page itself and returns null. started() reads the application's shadow to see which page was
 * started.
 */
package cn.telvobex.feparks.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.telvobex.feparks.function.find.TopicDetailActivity;
import cn.telvobex.feparks.function.property.RepairMainActivity;
import cn.telvobex.feparks.function.service.ServiceFlowActivity;
import cn.telvobex.support.component.TitleActivity;

@RunWith(RobolectricTestRunner.class)
public class JStoIntentUtilsTest {
    /**
     * The application is both the context passed in and the place whose shadow records started
     * activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent started() {
        // Returns null when nothing was started, which is how the "##" case is shown to open
        // nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachPageNameGivesItsIntentOrOpensItsPage() {
        // NEWS starts TitleActivity itself: type 6001, the id passed as EXTRA_URL and a fixed
        // title.
        assertNull(JStoIntentUtils.getIntent(app, "NEWS", "{\"id\":\"n1\"}"));
        Intent news = started();
        assertEquals(6001, news.getSerializableExtra("type"));
        assertEquals("n1", news.getStringExtra(TitleActivity.EXTRA_URL));
        assertEquals("资讯详情", news.getStringExtra(TitleActivity.EXTRA_TITLE));

        // TOPIC only returns its intent, with the id under TopicDetailActivity.EXTRA_ID; nothing
        // is started.
        Intent topic = JStoIntentUtils.getIntent(app, "TOPIC", "{\"id\":\"t9\"}");
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("t9", topic.getStringExtra(TopicDetailActivity.EXTRA_ID));

        // The return value is ignored here; the started page carries type 3001 and the id under
        // "id".
        JStoIntentUtils.getIntent(app, "ACTIVITY", "{\"id\":\"a3\"}");
        Intent activity = started();
        assertEquals(3001, activity.getSerializableExtra("type"));
        assertEquals("a3", activity.getStringExtra("id"));

        // ORDER passes its id on unchanged as EXTRA_URL, with type 50.
        JStoIntentUtils.getIntent(app, "ORDER", "{\"id\":\"http://o/1\"}");
        Intent order = started();
        assertEquals(50, order.getSerializableExtra("type"));
        assertEquals("http://o/1", order.getStringExtra(TitleActivity.EXTRA_URL));
    }

    @Test
    public void servicesBranchOnTheirId() {
        // Id "-1" returns an intent for RepairMainActivity.
        assertEquals(RepairMainActivity.class.getName(),
                JStoIntentUtils.getIntent(app, "SERVICES", "{\"id\":\"-1\"}").getComponent().getClassName());
        // Id "-2" starts a page of type 10 itself and returns null.
        assertNull(JStoIntentUtils.getIntent(app, "SERVICES", "{\"id\":\"-2\"}"));
        assertEquals(10, started().getSerializableExtra("type"));
        // A non-numeric id returns null and starts nothing.
        assertNull(JStoIntentUtils.getIntent(app, "SERVICES", "{\"id\":\"##\"}"));
        assertNull(started());
        // Any other id returns a ServiceFlowActivity intent carrying both the id and the url from
        // the JSON.
        Intent flow = JStoIntentUtils.getIntent(app, "SERVICES", "{\"id\":\"7\",\"url\":\"http://s/7\"}");
        assertEquals(ServiceFlowActivity.class.getName(), flow.getComponent().getClassName());
        assertEquals("7", flow.getStringExtra(ServiceFlowActivity.EXTRA_ID));
        assertEquals("http://s/7", flow.getStringExtra(TitleActivity.EXTRA_URL));
    }
}
