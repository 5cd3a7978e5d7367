/*
 * Checks ToastUtils' filters. Before the agreement only the protocol prompt shows, and one fixed
 * phrase never shows. Text longer than ten characters gets the long duration. Text over 200
 * characters is dropped while online and replaced by a network error message when offline. The
 * @Before method marks the agreement as read, and single tests undo it.
 */
package cn.telvobex.feparks.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import cn.telvobex.support.preference.PreferenceManager;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

    @Before
    public void agree() {
        PreferenceManager.getInstance().put("PROTOCOL_READ", true);
    }

    @Test
    public void beforeTheAgreementOnlyTheProtocolPromptShows() {
        // Overrides the agreement set up in @Before for this test only.
        PreferenceManager.getInstance().put("PROTOCOL_READ", false);
        ToastUtils.showToast("保存成功");
        // A null latest toast means no toast was shown at all.
        assertNull(ShadowToast.getTextOfLatestToast());
        ToastUtils.showToast("登录前请先阅读并同意相关协议");
        assertEquals("登录前请先阅读并同意相关协议", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void textOverTenCharactersStaysLonger() {
        // Ten characters still get LENGTH_SHORT; the eleventh switches to LENGTH_LONG.
        ToastUtils.showToast("0123456789");
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        ToastUtils.showToast("0123456789A");
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void theFilteredPhraseNeverShows() {
        // This exact phrase is suppressed even after the agreement.
        ToastUtils.showToast("请求数据异常，请稍后");
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longRawErrorsAreDroppedOnlineAndReplacedOffline() {
        // 201 characters, one over the 200 limit.
        String raw = new String(new char[201]).replace('\0', 'x');
        ToastUtils.showToast(raw);
        assertNull(ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Marking the active network as disconnected makes the same raw text come out as the fixed
        // network error message instead.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        ToastUtils.showToastWithDuration(raw, Toast.LENGTH_SHORT);
        assertEquals("网络错误，请检查网络设置", ShadowToast.getTextOfLatestToast());
    }
}
