/*
 * Checks WebFragment as opened through WebPageTestBase: the loaded page, its title, cookie,
 * JavaScript bridge and share button. It covers the WebChromeClient's full-screen video,
 * permission and file-chooser handling, and named bridge calls that lead to payment screens,
 * dialogs and new screens. It also checks that app events posted on EventBus come back to the page
 * as javascript: calls. Results are read from the shadows' queues of started activities and from
 * lastJs(). lastJs() is compared both with page URLs and with javascript: strings, so it shows
 * navigations and script calls alike.
 */
package cn.telvobex.support.component;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import cn.telvobex.MainLooper;
import cn.telvobex.feparks.function.faceverify.FaceLivenessExpActivity;
import cn.telvobex.feparks.function.faceverify.FaceVerifyState;
import cn.telvobex.feparks.function.find.TopicDetailActivity;
import cn.telvobex.feparks.function.pay.YFTPayActivity;
import cn.telvobex.feparks.function.setting.VerifyCodeActivity;
import cn.telvobex.feparks.model.event.AddressEvent;
import cn.telvobex.feparks.model.event.IdentityChangeEvent;
import cn.telvobex.feparks.model.event.ReloadUrlEvent;
import cn.telvobex.feparks.model.event.ThirdPayResultEvent;
import cn.telvobex.feparks.model.event.WechatRespEvent;
import cn.telvobex.feparks.sanyi.wxapi.WXPayEntryActivity;
import cn.telvobex.support.gallery.GalleryAnimationActivity;

import com.dradetia.orcameralib.VideoRecorderActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.unionpay.UPPayAssistEx;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebFragmentTest extends WebPageTestBase {

    @Test
    public void routerOpensThePageWithItsUrlTitleBridgeAndTheUsersCookie() {
        // The page URL itself is the first thing seen through lastJs().
        assertEquals(pageUrl, lastJs());
        // The cookie for the page URL starts with "openKey=", so the user's key is set for that
        // address.
        assertTrue(CookieManager.getInstance().getCookie(pageUrl).startsWith("openKey="));
        assertEquals("园区服务", page.tvTitle.getText().toString());
        // The object registered under JS_BRIDGE_NAME is a BaseWebFragment.JsBridge.
        assertTrue(web().getJavascriptInterface(WebFragment.JS_BRIDGE_NAME) instanceof BaseWebFragment.JsBridge);

        page.tvShare.performClick();
        // Share starts a chooser; the wrapped intent in EXTRA_INTENT holds the title and the page
        // URL, separated by a newline.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("园区服务\n" + pageUrl, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void fullScreenVideoShowsInTheFullScreenLayoutInLandscape() {
        WebChromeClient chrome = web().getWebChromeClient();
        // Showing a custom view makes the full-screen layout visible with that one view inside and
        // turns the screen to landscape; hiding it reverses both, back to GONE and portrait.
        chrome.onShowCustomView(new View(activity), () -> { });
        assertEquals(View.VISIBLE, page.fullScreenLayout.getVisibility());
        assertEquals(1, page.fullScreenLayout.getChildCount());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        chrome.onHideCustomView();
        assertEquals(View.GONE, page.fullScreenLayout.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void yqPayOrderAnswerOpensTheYftPayScreen() throws Exception {
        js("YQPAY", "{\"out_trade_no\":\"A1\",\"subject\":\"停车费\",\"total_fee\":\"12.5\"}");
        Intent started = awaitStarted();
        assertEquals(YFTPayActivity.class.getName(), started.getComponent().getClassName());
        // The opened pay screen's order JSON takes actual_fee from the page's total_fee of 12.5.
        assertTrue(started.getStringExtra(YFTPayActivity.EXTRA_ORDER).contains("\"actual_fee\":\"12.5\""));
    }

    @Test
    public void aliPayOrderAnswerGoesToAlipaysPayTaskWhoseAnswerReachesThePage() throws Exception {
        js("ALIPAY", "{\"out_trade_no\":\"A2\",\"subject\":\"停车费\",\"total_fee\":\"6\",\"notify_url\":\"http://n\"}");
        // Without a completed payment, the page ends up receiving javascript:payFail().
        awaitJs("javascript:payFail()");
    }

    @Test
    public void unionPayAnswerStartsThePlugInWhoseUnpaidResultReachesPayFail() throws Exception {
        js("GENERALSHOPUNIONPAY", "{\"signData\":\"total_fee=8&subject=水费\"}");
        ShadowActivity shadow = shadowOf(activity);
        // The plug-in is started for a result, which is queued after a delay, so the test waits
        // for it; its request code is 10.
        MainLooper.idleUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pay = shadow.getNextStartedActivityForResult();
        assertEquals(10, pay.requestCode);

        // The plug-in activity is built from the same intent, and its own result intent is passed
        // back with RESULT_OK. The unpaid result it carries becomes payFail() on the page.
        Activity plugIn = Robolectric.buildActivity(UPPayAssistEx.PayActivity.class, pay.intent).create().get();
        shadow.receiveResult(pay.intent, Activity.RESULT_OK, shadowOf(plugIn).getResultIntent());
        assertEquals("javascript:payFail()", lastJs());
    }

    @Test
    public void weChatPayResultAndTheAppsEventsReachThePage() throws Exception {
        js("DNJWEIXINPAY", "{\"appid\":\"wx1\",\"prepay_id\":\"p1\"}");
        // After the pay call CURRENT_TYPE equals TYPE. A PayResp with errCode 0 passed to the
        // entry activity's onResp then becomes paySuccess() on the page once the looper is idled.
        assertEquals(WXPayEntryActivity.TYPE, WXPayEntryActivity.CURRENT_TYPE);
        PayResp paid = new PayResp();
        paid.errCode = 0;
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(paid);
        idle();
        assertEquals("javascript:paySuccess()", lastJs());

        // getLanguage answers the callback named in its JSON with code 0, an empty msg and data
        // "zh-Hans".
        js("getLanguage", "{\"callbackFunction\":\"onLanguage\"}");
        idle();
        assertEquals("javascript:onLanguage({\"code\":0,\"msg\":\"\",\"data\":\"zh-Hans\"})", lastJs());

        // The third-party pay result goes to the most recently named callback, here still
        // onLanguage, with its data and msg written inline.
        ThirdPayResultEvent third = new ThirdPayResultEvent();
        third.setData("{}");
        third.setMsg("ok");
        EventBus.getDefault().post(third);
        assertEquals("javascript:onLanguage({ code:0,data:{},msg:\"ok\"})", lastJs());

        // An identity change to id "2" ends with showOpenKey() being called on the page.
        IdentityChangeEvent identity = new IdentityChangeEvent();
        identity.setId("2");
        EventBus.getDefault().post(identity);
        awaitJs("javascript:showOpenKey()");

        // A reload event loads the given URL as it stands.
        ReloadUrlEvent reload = new ReloadUrlEvent();
        reload.setUrl(server.getBaseUrl() + "/mobiles/other.html");
        EventBus.getDefault().post(reload);
        assertEquals(reload.getUrl(), lastJs());

        // An address event calls getAddressAndroid with name, phone and address as quoted string
        // arguments.
        AddressEvent address = new AddressEvent();
        address.setName("张三");
        address.setPhone("13800000000");
        address.setAddress("一号楼");
        EventBus.getDefault().post(address);
        assertEquals("javascript:getAddressAndroid(\"张三\",\"13800000000\",\"一号楼\")", lastJs());
    }

    @Test
    public void aPagesCameraRequestWaitsForTheUsersAnswer() {
        List<String> answers = new ArrayList<>();
        // Records grant and deny in order, so the test can see when, and how, the request was
        // answered.
        PermissionRequest request = new PermissionRequest() {
            public Uri getOrigin() {
                return Uri.parse(pageUrl);
            }

            public String[] getResources() {
                return new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE};
            }

            public void grant(String[] resources) {
                answers.add("grant");
            }

            public void deny() {
                answers.add("deny");
            }
        };
        // The negative button is clicked first, then the positive one. The count before each click
        // (0, then 1) shows the request stays unanswered until the dialog is answered.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            web().getWebChromeClient().onPermissionRequest(request);
            assertEquals(button == DialogInterface.BUTTON_NEGATIVE ? 0 : 1, answers.size());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            idle();
        }
        assertEquals(Arrays.asList("deny", "grant"), answers);
    }

    @Test
    public void miniProgramSettingLaunchesItAndWeChatsAnswerReachesItsCallback() {
        // mpSetting is a JSON object written as a string inside the JSON, so its quotes are
        // escaped twice.
        js("openPay", "{\"mpSetting\":\"{\\\"gid\\\":\\\"gh_1\\\",\\\"path\\\":\\\"/pages/pay\\\"}\",\"callbackFunction\":\"onMp\"}");
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        // The JSON in extMsg's data parameter becomes the data passed to the onMp callback named
        // earlier.
        resp.extMsg = "telvobex://wechatpay?data={\"paid\":1}";
        EventBus.getDefault().post(new WechatRespEvent(resp));
        assertEquals("javascript:onMp({code:0, data:{\"paid\":1}, msg:''})", lastJs());

        // A page name such as TOPIC also starts its screen directly when it arrives through the
        // page.
        js("TOPIC", "{\"id\":\"t9\"}");
        Intent topic = shadowOf(app).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
    }

    @Test
    public void accountCancellationWithNoBalanceConfirmsThenAsksForTheCode() throws Exception {
        js("accountCancellation", "");
        // The dialog appears only after the looper has run, so the test waits for an AlertDialog
        // before checking its title.
        MainLooper.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("注销该账号", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // Confirming starts VerifyCodeActivity with type "zxyh".
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent code = shadowOf(app).getNextStartedActivity();
        assertEquals(VerifyCodeActivity.class.getName(), code.getComponent().getClassName());
        assertEquals("zxyh", code.getStringExtra(VerifyCodeActivity.EXTRA_TYPE));
    }

    @Test
    public void faceDetectionIsRefusedByTheLicenceAndOpensTheFaceScreen() {
        js("faceDetection", "{\"callbackFunction\":\"onFace\"}");
        // Face verification is not marked as done; the face screen is started instead, with mode
        // 3.
        assertFalse(FaceVerifyState.isVerified());
        Intent face = shadowOf(app).getNextStartedActivity();
        assertEquals(FaceLivenessExpActivity.class.getName(), face.getComponent().getClassName());
        assertEquals(3, face.getIntExtra(FaceLivenessExpActivity.EXTRA_MODE, 0));
    }

    @Test
    public void nativeModulesAndImagesOpenTheirScreens() {
        // jumpNativeModule opens WebActivity with the given url.
        js("jumpNativeModule", "{\"url\":\"http://park.example/m\",\"itemCode\":50}");
        Intent module = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), module.getComponent().getClassName());
        assertEquals("http://park.example/m", module.getStringExtra(WebActivity.EXTRA_URL));

        js("NEWPAGE", "{\"url\":\"http://park.example/p\"}");
        assertEquals("http://park.example/p", shadowOf(app).getNextStartedActivity().getStringExtra(WebActivity.EXTRA_URL));
        // NEWPAGE starts exactly one activity: the queue is empty after it.
        assertNull(shadowOf(app).getNextStartedActivity());

        ((BaseWebFragment.JsBridge) web().getJavascriptInterface(WebFragment.JS_BRIDGE_NAME))
                .openImageArray("5", new String[]{"http://i/1.jpg", "", "http://i/2.jpg"});
        // The empty URL is dropped, leaving two entries, and the gallery opens with index 1.
        Intent gallery = shadowOf(app).getNextStartedActivity();
        assertEquals(GalleryAnimationActivity.class.getName(), gallery.getComponent().getClassName());
        assertArrayEquals(new String[]{"http://i/1.jpg", "http://i/2.jpg"}, gallery.getStringArrayExtra(GalleryAnimationActivity.EXTRA_URLS));
        assertEquals(1, gallery.getIntExtra(GalleryAnimationActivity.EXTRA_INDEX, -1));
    }

    @Test
    public void chooserResultsReachThePagesCallback() {
        WebChromeClient chrome = web().getWebChromeClient();
        Uri[][] chosen = new Uri[1][];
        ShadowActivity shadow = shadowOf(activity);

        // For any other type the picker is started for a result, and the returned data Uri reaches
        // the callback as a one-element array.
        chrome.onShowFileChooser(page.webView, uris -> chosen[0] = uris, accepting("*/*"));
        ShadowActivity.IntentForResult file = shadow.getNextStartedActivityForResult();
        Uri picked = Uri.parse("content://media/external/file/7");
        shadow.receiveResult(file.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, chosen[0]);

        // A video type starts VideoRecorderActivity with a target path. RESULT_OK with no data
        // gives the callback the file Uri of that path.
        chrome.onShowFileChooser(page.webView, uris -> chosen[0] = uris, accepting("video/*"));
        ShadowActivity.IntentForResult video = shadow.getNextStartedActivityForResult();
        assertEquals(VideoRecorderActivity.class.getName(), video.intent.getComponent().getClassName());
        String path = video.intent.getStringExtra(VideoRecorderActivity.EXTRA_VIDEO_PATH);
        shadow.receiveResult(video.intent, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{Uri.fromFile(new java.io.File(path))}, chosen[0]);

        // An image type first shows a dialog; cancelling it hands the callback null, which
        // replaces the earlier non-null value.
        chrome.onShowFileChooser(page.webView, uris -> chosen[0] = uris, accepting("image/*"));
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertNull(chosen[0]);
    }

    /**
     * Only getAcceptTypes carries information; the other members return MODE_OPEN, false or null.
     */
    private static WebChromeClient.FileChooserParams accepting(String type) {
        return new WebChromeClient.FileChooserParams() {
            @Override
            public int getMode() {
                return MODE_OPEN;
            }

            @Override
            public String[] getAcceptTypes() {
                return new String[]{type};
            }

            @Override
            public boolean isCaptureEnabled() {
                return false;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }

            @Override
            public Intent createIntent() {
                return null;
            }
        };
    }
}
