/*
 * Checks the three places where failures turn into user messages. ApiObserver and BaseModelHandler
 * toast the server's message, or the net_error string for an IOException or an empty message.
 * BaseApiModel.observer turns a reply whose success flag is false into a BusinessException that
 * carries the reply's message.
 */
package cn.telvobex.feparks.api;

import static org.junit.Assert.assertEquals;

import cn.telvobex.AppHolder;
import cn.telvobex.MainLooper;
import cn.telvobex.feparks.R;
import cn.telvobex.feparks.exception.BusinessException;
import cn.telvobex.feparks.model.vo.gongzuotai.ServiceApplyResponse2;
import cn.telvobex.support.http.base.Response;
import cn.telvobex.support.preference.PreferenceManager;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FailureMessageTest {

    @Before
    public void agreeToPrivacy() {
        // Runs before every test, so each check here runs as for a user who has agreed to the
        // protocol.
        PreferenceManager.getInstance().put("PROTOCOL_READ", true);
    }

    @Test
    public void apiObserverShowsTheServersMessageOrNetError() {
        new ApiObserver<ServiceApplyResponse2>().onError(new BusinessException("余额不足"));
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());

        // An IOException carries no server text, so the toast shows the net_error string instead
        // of the exception's message.
        new ApiObserver<ServiceApplyResponse2>().onError(new IOException("reset"));
        assertEquals(AppHolder.getContext().getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void baseModelHandlerShowsTheServersMessageOrNetErrorWhenEmpty() {
        new BaseModelHandler<Response>().onFailure("2", "验证码错误");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // An empty message counts as none: code -1 with empty text gives net_error.
        new BaseModelHandler<Response>().onFailure("-1", "");
        assertEquals(AppHolder.getContext().getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void baseApiModelTurnsAFailedAnswerIntoBusinessException() throws Exception {
        ServiceApplyResponse2 answer = new ServiceApplyResponse2();
        answer.setSuccess(false);
        answer.setMessage("请先登录");
        AtomicReference<Throwable> error = new AtomicReference<>();

        // The error is awaited by running the main looper's posted work, so the assertion still
        // holds if observer delivers on the main thread.
        new BaseApiModel().observer(Observable.just(answer)).subscribe(ok -> { }, error::set);
        MainLooper.idleUntil(() -> error.get() != null);

        // Exact classes are compared, so a subclass of BusinessException would fail here.
        assertEquals(BusinessException.class, error.get().getClass());
        assertEquals("请先登录", error.get().getMessage());
    }
}
