/*
 * Shows application-wide toasts through one shared Toast, which is created on first use and then
 * reused by updating its text and duration. A new message therefore replaces the visible one.
 * Before privacy consent, only the fixed agreement notice gets through. Empty text is dropped.
 * Text over 200 characters becomes a network error notice when the network is unavailable and is
 * dropped otherwise.
 */
package cn.telvobex.feparks.utils;

import android.widget.Toast;

import cn.telvobex.AppHolder;
import cn.telvobex.support.utils.Utils;
import cn.telvobex.support.utils.NetworkUtils;
import cn.telvobex.support.utils.StringUtils;

public class ToastUtils {

    /**
     * Hides whatever the shared toast currently shows. It does nothing before the first toast
     * exists.
     */
    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    private static Toast toast = null;

    public static void showToastById(int id) {
        try {
            // Resource lookup failures are caught and printed, so a bad id shows nothing.
            showToast(AppHolder.getContext().getString(id));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void showToast(String toastText) {
        // Until consent, only the exact agreement-notice string passes. Null is rejected before
        // equals is called on it.
        if (!Utils.isPrivacyAgreed()) {
            // 未同意协议时只显示协议提示
            String fixString = "登录前请先阅读并同意相关协议";
            if (toastText == null) {
                return;
            }
            if (!toastText.equals(fixString)) {
                return;
            }
        }
        if (StringUtils.isEmpty(toastText)) {
            return;
        }
        // Text longer than 10 characters stays up longer. For example, 11 characters selects
        // LENGTH_LONG and 10 selects LENGTH_SHORT.
        int showtime = toastText.length() > 10? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        // Any message containing the request-data error phrase is suppressed entirely.
        if (toastText.contains("请求数据异常")) {
            return;
        }
        // Overlong text is treated as raw error output. It is replaced with the network error
        // notice only when no network is available.
        if (toastText.length() > 200) {
            if (NetworkUtils.isNetworkAvailable(AppHolder.getContext())) {
                return;
            }
            toastText = "网络错误，请检查网络设置";
        }
        // Reusing the single instance replaces the current message instead of queuing another
        // toast.
        if (toast == null) {
            toast = Toast.makeText(AppHolder.getContext(), toastText, showtime);
        } else {
            toast.setText(toastText);
            toast.setDuration(showtime);
        }
        toast.show();
    }

    /**
     * Applies the same consent, empty and length filters as showToast, but uses the caller's
     * duration and does not suppress the error phrase.
     */
    public static void showToastWithDuration(String toastText, int showtime) {
        if (!Utils.isPrivacyAgreed()) {
            // 未同意协议时只显示协议提示
            String fixString = "登录前请先阅读并同意相关协议";
            if (toastText == null) {
                return;
            }
            if (!toastText.equals(fixString)) {
                return;
            }
        }

        if (StringUtils.isEmpty(toastText)) {
            return;
        }
        if (toastText.length() > 200) {
            if (NetworkUtils.isNetworkAvailable(AppHolder.getContext())) {
                return;
            }
            toastText = "网络错误，请检查网络设置";
        }
        if (toast == null) {
            toast = Toast.makeText(AppHolder.getContext(), toastText, showtime);
        } else {
            toast.setText(toastText);
            toast.setDuration(showtime);
        }

        toast.show();
    }

    public static void showFallbackToast(String text, String fallbackText) {
        // Uses fallbackText when text is null or empty. Both texts still pass through all of
        // showToast's filters.
        if (StringUtils.isNotEmpty(text)) showToast(text);
        else showToast(fallbackText);
    }
}
