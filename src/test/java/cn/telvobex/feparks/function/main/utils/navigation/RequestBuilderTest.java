/*
 * Starts pages through RequestBuilder and reads the resulting intents back from Robolectric
 * shadows.
 */
package cn.telvobex.feparks.function.main.utils.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import cn.telvobex.support.component.TitleActivity;
import cn.telvobex.support.component.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestBuilderTest {

    @Test
    public void aTypeWithoutPageOpensATitledScreenWithItsTypeIdAndTitleAndAUrlPageOpensTheWebPage() {
        Application app = RuntimeEnvironment.getApplication();
        // Without a URL the builder opens TitleActivity carrying the type and id extras. Started
        // from the application rather than an activity, the intent carries FLAG_ACTIVITY_NEW_TASK,
        // which Android requires for activity starts from a non-activity context.
        new RequestBuilder(app).setType(19).setId("p7").setTitle("积分").start();
        Intent points = shadowOf(app).getNextStartedActivity();
        assertEquals(TitleActivity.class.getName(), points.getComponent().getClassName());
        assertEquals(19, points.getSerializableExtra(RequestBuilder.EXTRA_TYPE));
        assertEquals("p7", points.getStringExtra(RequestBuilder.EXTRA_ID));
        assertNull(points.getStringExtra(TitleActivity.EXTRA_URL));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, points.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        Activity from = Robolectric.setupActivity(Activity.class);
        // With a URL the builder opens WebActivity carrying the URL and title, and when started
        // from an activity the new-task flag is left off.
        new RequestBuilder(from).setType(0).setUrl("http://h/card.html").setTitle("我的卡包").start();
        Intent page = shadowOf(from).getNextStartedActivity();
        assertEquals(0, page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://h/card.html", page.getStringExtra(WebActivity.EXTRA_URL));
        assertEquals("我的卡包", page.getStringExtra(WebActivity.EXTRA_TITLE));
    }
}
