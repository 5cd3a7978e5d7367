/*
 * Fetches, downloads and applies hot patches for the running app. updatePatch first merges any
 * patch already stored, then, in non-debuggable builds, asks the patch server about this package
 * and version code. The reply is kept in the static response field, which progressPatchInfo,
 * downloadPatch and the download receiver all read. An enabled patch that is newer or missing is
 * fetched with DownloadManager into the external cache, copied into the private patch directory,
 * and its info saved as JSON under KEY_PATCH_INFO for the next loadPatch. A disabled patch's file
 * is deleted, and a failed request is retried once against the backup URL.
 */
package cn.telvobex.feparks.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.util.Log;

import cn.telvobex.AppHolder;
import cn.telvobex.MyTinkerApplicationLike;
import cn.telvobex.feparks.api.PatchApi;
import cn.telvobex.feparks.model.protocol.AppUpgradePatchResponse;
import cn.telvobex.support.converter.JsonConverterFactories;
import cn.telvobex.support.http.HttpSslConfig;
import cn.telvobex.support.http.ServerConfig;
import cn.telvobex.support.preference.PreferenceManager;

import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class AppPatchManager {

    private static final String backupUrl="https://patch-backup.example";
    /**
     * Not final: switchUrl swaps it to backupUrl, and nothing here switches it back during the
     * process.
     */
    private static String baseUrl="https://patch-primary.example";
    /**
     * Evaluated when the class loads, so AppHolder's context and external cache directory must be
     * available before this class is first used.
     */
    private static final String downloadDir = AppHolder.getContext().getExternalCacheDir().getPath() + File.separator + "patch_download";
    private static final String patchDir = AppHolder.getContext().getDir("patch", Context.MODE_PRIVATE).getPath();//外部存储可被其他应用改写，补丁只从私有目录加载
    public final static String KEY_PATCH_INFO = "KEY_PATCH_INFO";
    /**
     * Holds the receiver for the one tracked download; listener overwrites it and the receiver
     * clears it after unregistering.
     */
    private static BroadcastReceiver broadcastReceiver;
    /**
     * Latest server reply; downloadPatch and the receiver both derive the file name from it, so a
     * newer check overwriting it before completion would make the receiver look for a different
     * file.
     */
    private static AppUpgradePatchResponse response;

    public static void updatePatch(){
        // The stored patch is merged before any network work; a newly downloaded patch is only
        // merged on a later loadPatch call.
        loadPatch();
        checkPatch();
    }
    private static void checkPatch(){
        // Debuggable builds never contact the patch server, though loadPatch has already run.
        if (isApkInDebug(AppHolder.getContext())){
            return;
        }
        OkHttpClient client=new OkHttpClient.Builder().sslSocketFactory(HttpSslConfig.getSslSocketFactory()).hostnameVerifier(HttpSslConfig.getHostnameVerifier()).readTimeout(5,TimeUnit.SECONDS).connectTimeout(5,TimeUnit.SECONDS).build();
        Retrofit retrofit=new Retrofit.Builder().client(client).baseUrl(ServerConfig.getServerUrl(baseUrl)).addConverterFactory(JsonConverterFactories.gson()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        PatchApi patchApi=retrofit.create(PatchApi.class);
        // The version code is sent as a string; the request runs on a new thread and its reply is
        // handled on the main thread.
        patchApi.getPatchInfo("patch",AppHolder.getContext().getPackageName(), MyTinkerApplicationLike.VERSION_CODE+"").subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<AppUpgradePatchResponse>() {
            @Override
            public void accept(AppUpgradePatchResponse res) throws Exception {
                response = res;
                // An unsuccessful or empty reply is handled like a network error and falls back to
                // the backup URL.
                if (response.isSuccess()&&response.getData()!=null){
                    progressPatchInfo();
                }else {
                    switchUrl();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                switchUrl();
            }
        });
    }
    /**
     * 下载补丁
     */
    private static void downloadPatch() {
        if (!new File(downloadDir).exists()){
            new File(downloadDir).mkdirs();
        }
        // The download comes from the same base URL that answered the info request, with the
        // patch's file code as a query parameter.
        String path = ServerConfig.getServerUrl(baseUrl) + "/oss/getOssFileJumping?filecode=" + response.getData().getFileCode();
        File patchFile=new File(downloadDir, getFileName(response.getData()));
        // An old file of the same name is removed so the receiver's size and copy checks only see
        // the new download.
        if (patchFile.exists()){
            patchFile.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(path));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        request.setDestinationUri(Uri.fromFile(new File(downloadDir, getFileName(response.getData()))));
        request.setMimeType("application/vnd.android.package-archive");
        Log.e("AppPatch", "开始下载补丁");
        long downloadId = ((DownloadManager) AppHolder.getContext().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        listener(downloadId);

    }

    /**
     * The extension is updateDesc when set, else "jar". Example: versionNo "12", patchNo "3",
     * updateDesc "dex" gives patch_12_3.dex; a null info gives patch_.jar.
     */
    private static String getFileName(AppUpgradePatchResponse.PatchInfo patchInfo){
        String extension="jar";
        if (patchInfo==null){
            return "patch_" + "." + extension;
        }
        if (patchInfo.getUpdateDesc()!=null&&!patchInfo.getUpdateDesc().isEmpty()){
            extension=patchInfo.getUpdateDesc();
        }
        return "patch_" + patchInfo.getVersionNo() + "_" + patchInfo.getPatchNo() + "." + extension;

    }

    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    private static void listener(final long downloadId){
        IntentFilter filter=new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        broadcastReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // DownloadManager broadcasts completion for other downloads too, so the id filters
                // them out; the receiver unregisters only after its own download finishes.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,-1)==downloadId){
                    File downloaded=new File(downloadDir, getFileName(response.getData()));
                    // Patch info is saved only after a non-empty download was copied into the
                    // private directory.
                    if (downloaded.exists()&&downloaded.length()>0&&moveToPatchDir(downloaded,new File(patchDir, getFileName(response.getData())))){
                        String json = new Gson().toJson(response.getData());
                        PreferenceManager.getInstance().putString(KEY_PATCH_INFO, json);
                        Log.e("AppPatch", "补丁下载结束");
                    }
                    if (broadcastReceiver!=null){
                        context.unregisterReceiver(broadcastReceiver);
                        broadcastReceiver=null;
                    }
                }
            }
        };
        AppHolder.getContext().registerReceiver(broadcastReceiver,filter);
    }
    /**
     * Copies the bytes rather than renaming, since the cache and private directories can be on
     * different storage; the download is deleted only after the copy finishes without an
     * IOException.
     */
    private static boolean moveToPatchDir(File downloaded, File patchFile){
        new File(patchDir).mkdirs();
        try (InputStream in = new FileInputStream(downloaded); OutputStream out = new FileOutputStream(patchFile)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.e("AppPatch", "补丁移入私有目录失败:" + e.getMessage());
            return false;
        }
        downloaded.delete();
        return true;
    }

    /**
     * Applies the stored patch, if any; empty saved info means there is no patch and nothing is
     * done.
     */
    public static void loadPatch(){

        String json = PreferenceManager.getInstance().getString(KEY_PATCH_INFO, "");
        if (json.isEmpty()){
            return;
        }
        AppUpgradePatchResponse.PatchInfo patchInfo = new Gson().fromJson(json, AppUpgradePatchResponse.PatchInfo.class);
        Log.e("AppPatch", "path=" + patchDir + ", name=" + getFileName(patchInfo));
        // Saved info whose file is missing, for example after a disabled patch was deleted, is
        // skipped.
        if (patchInfo==null||!new File(patchDir, getFileName(patchInfo)).exists()){
            return;
        }
        try {
            // updateDesc "dex" passes the directory and name to mergeDex. Any other value sets
            // PatchMerger's static fields first, since merge takes only the context. Merge
            // failures are logged, not thrown.
            if (patchInfo.getUpdateDesc()!=null&&patchInfo.getUpdateDesc().equals("dex")){
                PatchMerger.mergeDex(patchDir,getFileName(patchInfo));
            }else{
                PatchMerger.patchDir = patchDir;
                PatchMerger.patchName = getFileName(patchInfo);
                PatchMerger.merge(AppHolder.getContext());
            }

        }catch (Exception e){
            e.printStackTrace();
            Log.e("AppPatch", "合并失败");
        }
    }

    /**
     * Missing info counts as patch number 0, and a non-numeric patch number throws into the catch,
     * where it is only logged.
     */
    private static void progressPatchInfo(){
        try {
            if ("1".equals(response.getData().getEnable())) {
                int newPatchNo = 0;
                int localPatchNo = 0;
                AppUpgradePatchResponse.PatchInfo newPatch = response.getData();//服务端补丁信息
                String localJson = PreferenceManager.getInstance().getString(KEY_PATCH_INFO, "");//本地已下载的补丁信息
                AppUpgradePatchResponse.PatchInfo localPatch = new Gson().fromJson(localJson, AppUpgradePatchResponse.PatchInfo.class);

                if (newPatch != null) {
                    newPatchNo = Integer.parseInt(newPatch.getPatchNo());
                }
                if (localPatch != null) {
                    localPatchNo = Integer.parseInt(localPatch.getPatchNo());
                }
                Log.e("AppPatch", "newPatchNo=" + newPatchNo + ", localPatchNo=" + localPatchNo);
                //新的补丁版本号大于当前的版本号，或补丁文件不存在，则下载补丁
                if (newPatchNo > localPatchNo || !new File(patchDir, getFileName(newPatch)).exists()) {
                    downloadPatch();
                }
            } else {
                // For a disabled patch, the file named from the server's info is deleted.
                File patchFile=new File(patchDir, getFileName(response.getData()));
                if (patchFile.exists()){
                    boolean ret = patchFile.delete();
                    Log.e("AppPatch", "删除补丁:"+patchFile.getPath()+", ret:"+ret);
                }
                AppUpgradePatchResponse.PatchInfo newPatch = response.getData();//服务端补丁信息
                String localJson = PreferenceManager.getInstance().getString(KEY_PATCH_INFO, "");//本地已下载的补丁信息
                AppUpgradePatchResponse.PatchInfo localPatch = new Gson().fromJson(localJson, AppUpgradePatchResponse.PatchInfo.class);
                int newPatchNo = newPatch != null ? Integer.parseInt(newPatch.getPatchNo()) : 0;
                int localPatchNo = localPatch != null ? Integer.parseInt(localPatch.getPatchNo()) : 0;
                // The saved info is cleared only when its patch number matches the server's, so a
                // stored patch with another number stays in place.
                if (newPatchNo==localPatchNo){
                    PreferenceManager.getInstance().putString(KEY_PATCH_INFO, "");//清除本地补丁信息
                    Log.e("AppPatch", "删除key:"+newPatchNo);
                }


            }
        }catch (Exception e){
            Log.e("AppPatch", "progressPatchInfo:"+e.getMessage());
        }
    }
    private static void switchUrl(){
        // Only the primary URL switches and retries, so at most one fallback request is made;
        // later failures stop here.
        if (baseUrl.equals("https://patch-primary.example")){
            baseUrl=backupUrl;
            checkPatch();
        }
    }
}
