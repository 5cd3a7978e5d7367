/*
 * Queries a remote latest-release endpoint, compares the returned version with the installed
 * version code, and drives the update flow. That flow is an optional confirm dialog, then a
 * storage permission request, then a hand-off of the install URL and a cache path to a_2 with a
 * shared callback. Installation runs once that callback receives a file path. checkUpdateFirm must
 * run first, since it stores the activity, the force flag, the progress dialog and the callback in
 * fields that every later callback uses. forceUpdate only decides whether the confirm dialog
 * appears; notifyIfLatest decides whether the up-to-date and error toasts appear.
 */
package cn.telvobex.feparks.function.upgrade.fir;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;

import cn.telvobex.AppHolder;
import cn.telvobex.feparks.R;
import cn.telvobex.feparks.api.ApiObserver;
import cn.telvobex.feparks.function.upgrade.fir.update.UpdateBean;
import cn.telvobex.feparks.function.upgrade.fir.update.UpdateClient;
import cn.telvobex.feparks.utils.ToastUtils;

import com.maning.updatelibrary.a_2;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class FirUpdateUtils {

    private static final String TAG = FirUpdateUtils.class.getSimpleName();

    /**
     * The id and token go out as the path id and the api_token query on every checkUpdate call.
     */
    public static final String ID = "YOUR_FIR_APP_ID";
    public static final String API_TOKEN = "YOUR_FIR_API_TOKEN";
    public static final String APK_SAVE_PATH = "UpdateAPK/update.apk"; //在应用缓存目录下

    /**
     * Kept from the last checkUpdateFirm call; installApk and all the dialogs use it.
     */
    private Activity activity;
    private boolean forceUpdate = false; //自动升级
    private ProgressDialog progressDialog;
    /**
     * Built in checkUpdateFirm and handed to both a_2 builder chains, so progress, path and error
     * events all reach the same progress dialog.
     */
    private a_2.a_3 downloadCallBack;


    /**
     * Passes the path and a callback to a_2; the callback's no-argument a() toasts that
     * installation is starting, and a(Exception) toasts the failure message.
     */
    private void installApk(String path) {
        a_2.a(activity, path, new a_2.b_2() {
            @Override
            public void a() {
                ToastUtils.showToast("正在安装程序");
            }

            @Override
            public void a(Exception e) {
                ToastUtils.showToast("安装失败:" + e.getMessage());
            }
        });
    }

    public void checkUpdateFirm(final Activity activity, boolean forceUpdate, final boolean notifyIfLatest) {
        this.activity = activity;
        this.forceUpdate = forceUpdate;
        // It is not cancelable, so it stays up until the path callback, the error callback or a
        // denied permission dismisses it; progress is counted out of 100.
        progressDialog = new ProgressDialog(new ContextThemeWrapper(activity, R.style.AlertDialogCustom));
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        downloadCallBack = new a_2.a_3() {
            @Override
            public void a() {
            }

            @Override
            public void a(long max, long progress) {
                // Multiplying before dividing, in long arithmetic, keeps the percentage exact. For
                // example, progress 500,000 of max 2,000,000 gives 50,000,000 / 2,000,000 = 25.
                int currentProgress = (int) (progress * 100 / max);
                progressDialog.setProgress(currentProgress);
            }

            @Override
            public void a(final String path) {
                progressDialog.dismiss();
                // The a_2.c callback's a() installs this path right away. Its b() instead offers a
                // dialog whose positive button retries through a_2.b.
                a_2.a(activity, new a_2.c() {
                    @Override
                    public void a() {
                        installApk(path);
                    }

                    @Override
                    public void b() {
                        // 重新申请权限
                        new AlertDialog.Builder(activity)
                                .setTitle("温馨提示")
                                .setMessage("必须授权才能安装APK，请设置允许安装")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // On this retry a() installs the same path and b() only
                                        // shows a toast.
                                        a_2.b(activity, new a_2.c() {
                                            @Override
                                            public void a() {
                                                installApk(path);
                                            }

                                            @Override
                                            public void b() {
                                                ToastUtils.showToast("不允许安装咋搞？强制更新就退出应用程序吧！");
                                            }
                                        });
                                    }
                                }).create().show();
                    }
                });
            }

            @Override
            public void a(Exception e) {
                // Dismissing here keeps the non-cancelable dialog from staying on screen after a
                // failure.
                progressDialog.dismiss();
                ToastUtils.showToast("下载失败:" + e.getMessage());
            }

            @Override
            public void b() {
            }
        };

        // The request runs on the io scheduler and results arrive on the main thread, which the
        // dialog and toast calls in the observer need.
        UpdateClient.getApiUpdateService()
                    .checkUpdate(ID, API_TOKEN)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver<UpdateBean>() {

                         @Override
                        public void onSuccess(final UpdateBean updateBean) {
                            // A null bean is treated as up to date.
                            if(updateBean == null){
                                if(notifyIfLatest){
                                    ToastUtils.showToast("已是最新版本");
                                }
                                return;
                            }
                            try{
                                //判断版本
                                if(Integer.parseInt(updateBean.getVersion()) > AppHolder.getVersionCode()){
                                    if(!FirUpdateUtils.this.forceUpdate){
                                        new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom))
                                                .setTitle("提示")
                                                .setMessage("检测到有新版本是否提示更新")
                                                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(final DialogInterface dialog, int which) {
                                                        //rxPermissions
                                                        RxPermissions rxPermissions = new RxPermissions(activity);
                                                        // If the Boolean is false, the progress dialog is
                                                        // dismissed and the user is told to grant file
                                                        // permission. If it is true, a_2 gets the install
                                                        // URL, the cache-dir save path and downloadCallBack,
                                                        // and the confirm dialog closes.
                                                        rxPermissions.b(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                            .subscribe(new Consumer<Boolean>() {
                                                                @Override
                                                                public void accept(Boolean granted) throws Exception {
                                                                    if (!granted) {
                                                                        progressDialog.dismiss();
                                                                        ToastUtils.showToast("请进入系统->应用授予[文件]权限");
                                                                    } else {
                                                                        a_2.a(activity)
                                                                                .a(updateBean.getInstallUrl())
                                                                                .b(new File(activity.getCacheDir(), APK_SAVE_PATH).getPath())
                                                                                .a(downloadCallBack)
                                                                                .a();

                                                                        dialog.dismiss();
                                                                    }
                                                                }
                                                            });
                                                        // Shown right after subscribing, without waiting for
                                                        // the Boolean; the false branch dismisses it again.
                                                        if(!progressDialog.isShowing()){
                                                            progressDialog.show();
                                                        }
                                                    }
                                                })
                                                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .create()
                                                .show();

                                    }else{
                                        //rxPermissions
                                        RxPermissions rxPermissions = new RxPermissions(activity);
                                        // Same permission handling and a_2 chain as the confirm
                                        // branch, but with no dialog to dismiss.
                                        rxPermissions.b(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                .subscribe(new Consumer<Boolean>() {
                                                    @Override
                                                    public void accept(Boolean granted) throws Exception {
                                                        if (!granted) {
                                                            progressDialog.dismiss();
                                                            ToastUtils.showToast("请进入系统->应用授予[文件]权限");
                                                        } else {
                                                            a_2.a(activity)
                                                                    .a(updateBean.getInstallUrl())
                                                                    .b(new File(activity.getCacheDir(), APK_SAVE_PATH).getPath())
                                                                    .a(downloadCallBack)
                                                                    .a();
                                                        }
                                                    }
                                                });
                                        if(!progressDialog.isShowing()){
                                            progressDialog.show();
                                        }
                                    }
                                }else{
                                    if(notifyIfLatest){
                                        ToastUtils.showToast("已是最新版本");
                                    }
                                }
                            }catch (Exception e){
                                // Parsing and dialog failures are logged, and toasted only when
                                // notifyIfLatest is set.
                                e.printStackTrace();
                                if(notifyIfLatest){
                                    ToastUtils.showToast("error1:"+e.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            // Runs ApiObserver's own error handling before the optional toast.
                            super.onError(t);
                            if(notifyIfLatest){
                                ToastUtils.showToast("error2:"+t.getMessage());
                            }
                        }

                        @Override
                        public void onNext(UpdateBean updateBean) {
                            // Overriding without calling super sends each emitted bean straight to
                            // onSuccess in place of ApiObserver's own onNext.
                            onSuccess(updateBean);
                        }
                    });
    }

}
