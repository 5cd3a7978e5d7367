/*
 * Pauses the choreographer so the header's animations advance only when the main looper's clock is
 * moved on. It then checks that the text follows the pull percent, that the two images cross-fade
 * only once refreshing starts, and that finishing jumps straight to the final alphas.
 */
package cn.telvobex.support.view.refresh.header;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import cn.telvobex.feparks.R;

@RunWith(RobolectricTestRunner.class)
public class RefreshHeaderViewTest {

    @Test
    public void textFollowsThePullAndImagesCrossFadeOnlyWhileOpening() {
        ShadowChoreographer.setPaused(true);
        RefreshHeaderView header = new RefreshHeaderView(RuntimeEnvironment.getApplication(), null);
        TextView text = header.findViewById(R.id.tv);
        ImageView first = header.findViewById(R.id.iv1);
        ImageView second = header.findViewById(R.id.iv2);

        // A pull percent of 0.8, below 1, is expected to give the pull text, and exactly 1.0 gives
        // the release text.
        header.onMoving(true, 0.8f, 80, 100, 300);
        assertEquals("下拉刷新页面", text.getText().toString());
        header.onMoving(true, 1.0f, 100, 100, 300);
        assertEquals("松开刷新页面", text.getText().toString());

        // Entering PullDownToRefresh is expected to leave the first image at alpha 0, even after
        // 300 ms of frames.
        header.onStateChanged(null, RefreshState.None, RefreshState.PullDownToRefresh);
        runFrames(300);
        assertEquals(0f, first.getAlpha(), 0f);

        header.onStateChanged(null, RefreshState.ReleaseToRefresh, RefreshState.Refreshing);
        runFrames(300);
        // About 300 ms into refreshing, the first image is expected to be around half faded, with
        // the two alphas always summing to 1.
        assertEquals(0.5f, first.getAlpha(), 0.2f);
        assertEquals(1f, first.getAlpha() + second.getAlpha(), 0.01f);

        // No frames are run after finishing, so the final alphas of 0 and 1 must be set at once.
        header.onFinish(null, true);
        assertEquals(0f, first.getAlpha(), 0f);
        assertEquals(1f, second.getAlpha(), 0f);
    }

    private void runFrames(int millis) {
        // Steps of 16 ms stand for single frames; 300 runs the loop for t from 0 to 288, which is
        // 19 steps or 304 ms.
        for (int t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }
}
