/*
 * Runs the hot-update flow. startUpdate records the version strings and starts a
 * HotUpdateCheckTask with this object as its callback; doInBackground queries the server through
 * ServerApi. When an update is flagged, onResponse fills bundleInfo with the patch details and
 * starts a PatchDownloadTask that receives mHandler. The handler saves the patch details and
 * installs the patch through DroidFix on message 3, reports failure on 4 and 5, and kills the
 * process on 6. The mandatory flag set in onResponse decides whether a result shows a toast and
 * ends the app.
 */
package com.xz.supersdk.update;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.xz.supersdk.api.XZSuperException;
import com.xz.supersdk.callback.XZRequestCallBack;
import com.xz.supersdk.config.SdkConstants;
import com.xz.supersdk.core.FloatWindowManager2;
import com.xz.supersdk.model.bean.BundleInfo;
import com.xz.supersdk.model.bean.HotUpdataResponse;
import com.xz.supersdk.network.ServerApi;
import com.xz.supersdk.task.HotUpdateCheckTask;
import com.xz.supersdk.task.PatchDownloadTask;
import com.xz.supersdk.utils.Utils;
import com.xz.supersdk.utils.YLFixSharedPreferences;
import com.xz.supersdk.utils.YLToastUtil;
import com.ylwl.fixcore.DroidFix;
import com.ylwl.fixpatch.AntilazyLoad;

import java.io.File;
import java.io.IOException;

public class UpdateManager extends ContextHolder implements XZRequestCallBack {

    /**
     * Stored by startUpdate and read by doInBackground to build the query.
     */
    private String superVersion;
    private String sdkVersion;
    private String userSuperVersion;
    private String userSdkVersion;
    private String deepChannel;
    private HotUpdateCheckTask checkTask;
    /**
     * Recreated by each startUpdate, filled in onResponse and read by the handler when installing.
     */
    private BundleInfo bundleInfo;
    private Handler mHandler;
    /**
     * Set in onResponse from the server's mandatory field; notifyResult does nothing while it is
     * false.
     */
    private boolean mandatory;

    public UpdateManager(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }

        // A no-argument Handler binds to the calling thread's Looper, so the constructor must run
        // on a thread that has one.
        mHandler = new Handler() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 3:
                        // The four keys are saved before installing, using the path that
                        // onResponse stored in bundleInfo.
                        YLFixSharedPreferences.getInstance(mContext).saveKey(
                                "patch_path_updata_status", bundleInfo.getUpdataState());
                        YLFixSharedPreferences.getInstance(mContext).saveKey(
                                "patch_path_now", bundleInfo.getPath());

                        YLFixSharedPreferences.getInstance(mContext).saveKey(
                                "patch_version_super_updata", bundleInfo.getSuperVersion());
                        YLFixSharedPreferences.getInstance(mContext).saveKey(
                                "patch_version_sdk_updata", bundleInfo.getSdkVersion());

                        // The patch is expected under the name SdkConstants.YL_FIX_PATCH_APK_NAME
                        // inside the download directory.
                        File patchFile = new File(bundleInfo.getPath(), SdkConstants.YL_FIX_PATCH_APK_NAME);
                        DroidFix.installPatch(mContext, patchFile);
                        // Status 1 here and 0 below only matter when mandatory is set.
                        notifyResult(1);

                        break;
                    case 4:
                        notifyResult(0);
                        break;
                    case 5:
                        notifyResult(0);
                        break;
                    case 6:
                        restartApp();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Ends this app: stops its background processes, then kills the current process.
     */
    private void restartApp() {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        am.killBackgroundProcesses(mContext.getPackageName());
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    private void notifyResult(int status) {
        if (!mandatory) return;
        // Removes the loading float shown by onResponse for mandatory updates.
        FloatWindowManager2.getInstance().dismissLoadingFloat();
        switch (status) {
            case 1:
                YLToastUtil.showToast(mContext, "(XZ)系统资源更新完毕，重启后生效，即将退出游戏", 2500);
                // The restart is posted 3000 ms later, after the 2500 ms toast would have
                // finished.
                mHandler.sendEmptyMessageDelayed(6, 3000L);
                break;
            case 0:
                YLToastUtil.showToast(mContext, "(XZ)系统资源更新失败，重启后重新更新，即将退出游戏", 2500);
                mHandler.sendEmptyMessageDelayed(6, 3000L);
                break;
            default:
                break;
        }
    }

    public void startUpdate(String superVersion, String sdkVersion, String userSuperVersion, String
            userSdkVersion, String deepChannel) {
        this.superVersion = superVersion;
        this.sdkVersion = sdkVersion;
        this.userSuperVersion = userSuperVersion;
        this.userSdkVersion = userSdkVersion;
        this.deepChannel = deepChannel;
        bundleInfo = new BundleInfo();

        // A check still pending from an earlier call is cancelled before its reference is
        // overwritten.
        cancelTask();

        checkTask = new HotUpdateCheckTask(mContext, this);
        // executeOnExecutor exists from API 11; THREAD_POOL_EXECUTOR lets the task run in parallel
        // instead of on the serial default executor.
        if (Utils.hasHoneycomb()) {
            checkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            checkTask.execute();
        }
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public Object doInBackground() throws XZSuperException {
        HotUpdataResponse hotUpdataResponse = null;
        try {
            hotUpdataResponse = (HotUpdataResponse) ServerApi.queryUpdate(HotUpdataResponse.class, superVersion,
                    sdkVersion, userSuperVersion, userSdkVersion, deepChannel);
        } catch (Exception e) {
            // Every failure surfaces as this one XZSuperException, including network errors after
            // HttpUtil's three attempts and failed casts.
            throw new XZSuperException("绑定手机号失败，请稍后重试！");
        }
        return hotUpdataResponse;
    }

    @Override
    public void onResponse(int code, String msg, Object data) {
        // Only code 1 is handled; other codes and a null response leave state unchanged.
        switch(code){
            case 1:
                HotUpdataResponse hotUpdataResponse = (HotUpdataResponse)data;
                if (hotUpdataResponse != null) {
                    // A null or "0" update state means no update; the string must parse as an
                    // integer.
                    if (hotUpdataResponse.getUpdataState() != null && Integer.parseInt(hotUpdataResponse.getUpdataState()) != 0) {
                        bundleInfo.setUpdataState(hotUpdataResponse.getUpdataState());
                        bundleInfo.setSuperVersion(hotUpdataResponse.getSuperver());
                        bundleInfo.setSdkVersion(hotUpdataResponse.getSdkver());
                        bundleInfo.setDownLoadUrl(hotUpdataResponse.getDownloadUrl());
                        bundleInfo.setMd5(hotUpdataResponse.getMd5());
                        String patchBaseDirectory = mContext.getApplicationContext
                                ().getFilesDir().getAbsolutePath()
                                + File.separator + SdkConstants.YL_FIX_PATCH_PATH;
                        // Example: with superver 2.1 and sdkver 5 the patch goes to
                        // <filesDir>/<YL_FIX_PATCH_PATH>/2.1/5.
                        String pacthDownLoadDirectory = patchBaseDirectory + File.separator +
                                hotUpdataResponse.getSuperver() + File.separator + hotUpdataResponse
                                .getSdkver();
                        File patchFilefile = new File(pacthDownLoadDirectory);
                        // Server-supplied version strings could contain ".." and point elsewhere,
                        // so the download is skipped unless the resolved path stays under the
                        // patch base.
                        if (!isInsideDirectory(new File(patchBaseDirectory), patchFilefile)) {
                            break;
                        }
                        if (patchFilefile.exists()) {
                            if (patchFilefile.isDirectory()) {
                                patchFilefile.delete();
                            }
                        }
                        bundleInfo.setPath(pacthDownLoadDirectory);
                        // Mandatory updates show a loading float and set mandatory before the
                        // download starts, so the handler's result leads to a toast and an exit;
                        // optional ones install without either.
                        if (hotUpdataResponse.getMandatoryUpdate() == 1) {
                            FloatWindowManager2.getInstance().showLoadingFloat(mContext, "加载中...");
                            mandatory = true;
                        } else {
                            mandatory = false;
                        }
                        PatchDownloadTask downLoadTask = new PatchDownloadTask(mContext, bundleInfo,
                                mHandler);
                        if (Utils.hasHoneycomb()) {
                            downLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            downLoadTask.execute();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Compares canonical paths with a trailing separator, so /files/patch2 is not accepted as
     * inside /files/patch, and the base itself is rejected too. For example, /files/patch/../x
     * resolves to /files/x and fails. Any IOException counts as outside.
     */
    private static boolean isInsideDirectory(File baseDir, File target) {
        try {
            String basePath = baseDir.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    public void cancelTask() {
        // Does nothing before the first startUpdate, when checkTask is still null.
        if (checkTask != null && checkTask.getStatus() != AsyncTask.Status.FINISHED) {
            checkTask.onCancel();
        }
    }
}
