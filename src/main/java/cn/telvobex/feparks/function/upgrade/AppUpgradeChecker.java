/*
 * Asks the server for the newest build and decides, from the response and the recorded upgrade
 * history, whether to open the upgrade screen, show a toast or dialog, or stay quiet. checkUpgrade
 * stores the silent flag in a field and subscribes to the request. The response callback then
 * completes the download URL, tests availability against a check version, and branches on the
 * recorded upgrade state. The later steps all read the silent field, so it holds whichever
 * checkUpgrade call ran last.
 */
package cn.telvobex.feparks.function.upgrade;

import kotlin.text.StringsKt;

import android.app.Activity;
import android.text.TextUtils;

import cn.telvobex.AppHolder;
import cn.telvobex.feparks.function.login.model.PrivateDeployModel;
import cn.telvobex.feparks.model.protocol.AppUpgradeRequest;
import cn.telvobex.feparks.model.protocol.AppUpgradeResponse;
import cn.telvobex.feparks.utils.ToastUtils;
import cn.telvobex.support.http.ServerConfig;
import cn.telvobex.support.utils.ActivityUtils;
import cn.telvobex.support.utils.StringUtils;
import cn.telvobex.support.view.dialog.MessageDialog;

import com.tencent.mmkv.MMKV;

import io.reactivex.functions.Consumer;

public final class AppUpgradeChecker {
    private boolean silent;

    // 如果是强制更新/非静默检查，则用APP版本，其他情况则用Max(APP版本，已记录的版本)
    private int getCheckVersion(boolean silent, boolean force) {
        // For example, with app version 300 and recorded version "305", a silent non-forced check
        // uses 305, while a forced or interactive check uses 300.
        return force || !silent ? AppHolder.getVersionCode() : Math.max(StringUtils.parseInt(UpgradeRecord.getRecordedVersion()), AppHolder.getVersionCode());
    }

    private String completeUrl(AppUpgradeResponse response) {
        String url = response.getUrl();
        if (!TextUtils.isEmpty(url) &&
                !StringsKt.startsWith(url,"http://", false) &&
                !StringsKt.startsWith(url,"https://", false))
            return ServerConfig.getBaseUrl() + response.getUrl();

        return response.getUrl();
    }

    // 处理成功响应
    private void handleResponse(AppUpgradeResponse response) {
        if (response != null)
            response.setUrl(completeUrl(response));

        boolean updateAvailable = isUpdateAvailable(response);
        // A state value of 1 keeps an available update from opening the upgrade screen and sends
        // it to the second branch.
        int checkState = UpgradeRecord.getUpgradeState(response);

        if (updateAvailable && checkState != 1) {
            if (!response.isPopup()) {
                showMessage("已是最新版本");
                return;
            }

            if (response != null ? response.isForce() : false) {
                AppHolder.getContext().startActivity(UpgradeV2Activity.newIntent(AppHolder.getContext(), response));
            } else {
                MMKV mmkv = MMKV.defaultMMKV();
                // A true flag stored under the response's version code suppresses the optional
                // upgrade screen for that version; forced upgrades skip this lookup.
                Boolean show = mmkv != null ? mmkv.decodeBool(response != null ? response.getVersionCode() : null) : null;
                if (show) {
                    return;
                }
                AppHolder.getContext().startActivity(UpgradeV2Activity.newIntent(AppHolder.getContext(), response));
            }
        } else if (updateAvailable && !silent) {
            ToastUtils.showToast("正在下载新版本...");
        } else {
            // Only an interactive check with no update gets the up-to-date message; a silent check
            // in state 1 ends here quietly.
            if (updateAvailable || silent)
                return;

            showMessage("已是最新版本");
        }
    }

    // 处理错误
    private void handleError(Throwable error) {
        if (silent) return;
        showMessage("更新失败了");
    }

    private void showMessage(String message) {
        if (silent) return;
        Activity activity = ActivityUtils.getCurrentActivity();
        if (activity != null) {
            new MessageDialog.Builder(activity).setMessage(message).setCancelable(true).create().show();
        } else {
            ToastUtils.showToast(message);
        }
    }

    /**
     * 检测是否存在新版本
     */
    private boolean isUpdateAvailable(AppUpgradeResponse response) {
        // Both the version code string and the completed URL must be non-empty. Example: a silent
        // check with app 300 and recorded "305" treats version 304 as no update.
        return !TextUtils.isEmpty(response != null ? response.getVersionCode() : null) &&
                !TextUtils.isEmpty(response != null ? response.getUrl() : null) &&
                getCheckVersion(silent, response != null ? response.isForce() : false) < (response != null ? response.getVersion() : 0);
    }

    /**
     * 检测更新
     *
     * @param silent 是否静默
     */
    public final void checkUpgrade(boolean silent) {
        this.silent = silent;

        AppUpgradeRequest request = new AppUpgradeRequest();
        request.setChannelId("yuanquan");
        // Force is passed as true, so the request always reports the installed version code and
        // never the recorded one.
        request.setVersionCode("" + getCheckVersion(silent, true));
        new PrivateDeployModel().getUpdateApk(request)
                .subscribe((new Consumer<AppUpgradeResponse>() {
                    @Override
                    public void accept(AppUpgradeResponse response) {
                        handleResponse(response);
                    }
                }), (new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error){
                        handleError(error);
                    }
                }));
    }
}
