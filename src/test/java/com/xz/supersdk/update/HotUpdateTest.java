package com.xz.supersdk.update;

import android.app.Activity;
import android.app.Application;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garnemex.lib.GameRun;
import com.garnemex.lib.TestServer;
import com.xz.supersdk.api.XZSuperSDK;
import com.xz.supersdk.core.FloatWindowManager2;
import com.xz.supersdk.model.bean.BundleInfo;
import com.xz.supersdk.task.PatchDownloadTask;
import com.xz.supersdk.utils.YLFixSharedPreferences;
import com.yd425.layout.constant.FileConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HotUpdateTest {
    /**
     * The patch content, compared byte for byte with the unzipped file.
     */
    private static final byte[] PATCH = "dex patch of 1.4/2.1".getBytes();
    /**
     * The four preference keys an update writes; noPatch removes them all after each test.
     */
    private static final String[] KEYS = {"patch_path_now", "patch_path_updata_status",
            "patch_version_super_updata", "patch_version_sdk_updata"};

    private static YLFixSharedPreferences prefs() {
        return YLFixSharedPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The update zip: the patch, and the SDK's resources APK when withResources. */
    private static byte[] zip(boolean withResources) throws Exception {
        // The zip is built in memory; toByteArray runs only after try-with-resources has closed
        // the ZipOutputStream and so finished the archive, since reading earlier would give an
        // incomplete zip.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("XZFixPatch.apk"));
            zip.write(PATCH);
            if (withResources) {
                zip.putNextEntry(new ZipEntry("XZResApk.apk"));
                // The resources APK is the one bundled in the app's assets under
                // FileConstants.YL_RES_NAME.
                try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(FileConstants.YL_RES_NAME)) {
                    zip.write(in.readAllBytes());
                }
            }
        }
        return out.toByteArray();
    }

    private static String lastInstalled() {
        String last = null;
        // Log items are read in order and the last matching message wins; with none the result
        // stays null.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DroidFix")) {
            if (item.msg.startsWith("installPatch ")) {
                last = item.msg.substring("installPatch ".length());
            }
        }
        return last;
    }

    /** Runs the main looper until the condition holds (at most 20 s); the update's tasks run in the background. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            // Once 20 s have passed, the test fails with "timed out" instead of looping forever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
            // The sleep gives the background threads time, and idle runs whatever they have posted
            // to the main looper, such as handler messages.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The stand-in offers no patch afterwards, and the next start installs none. */
    @After
    public void noPatch() {
        TestServer.get().withdrawPatch();
        for (String key : KEYS) {
            prefs().removeKey(key);
        }
    }

    /** Auth -> update check -> the offered zip downloaded, unzipped, saved, installed; the next start installs it again. */
    @Test
    public void offeredUpdateIsInstalledNowAndAtTheNextStart() throws Exception {
        // The versions 1.4 and 2.1 and the status "3" given here reappear in the stored keys and
        // the folder path checked below.
        TestServer.get().offerPatch(zip(true), "1.4", "2.1", "3", false);
        GameRun.launch().run(5300);
        // The folder path is stored once the update finishes, so an empty value means it is still
        // running.
        await(() -> !prefs().loadKey("patch_path_now").isEmpty());
        File dir = new File(prefs().loadKey("patch_path_now"));
        // The two versions become the last two folders of the path.
        assertTrue(dir.getPath().endsWith("files/XZSuperSDK/XZFixPatch/1.4/2.1"));
        assertEquals("3", prefs().loadKey("patch_path_updata_status"));
        assertEquals("1.4", prefs().loadKey("patch_version_super_updata"));
        assertEquals("2.1", prefs().loadKey("patch_version_sdk_updata"));
        File patch = new File(dir, "XZFixPatch.apk");
        assertArrayEquals(PATCH, Files.readAllBytes(patch.toPath()));
        assertEquals(patch.getPath(), lastInstalled());

        // The log is cleared so that lastInstalled sees only installs made by the next start.
        ShadowLog.clear();
        Application app = RuntimeEnvironment.getApplication();
        // A new start installs the patch again from the stored keys, with no server call needed.
        XZSuperSDK.appAttachBaseContext(app);
        assertEquals(patch.getPath(), lastInstalled());
        // Status 3 and the unzipped resources APK together make getFixResDir return its path.
        assertEquals(new File(dir, "XZResApk.apk").getPath(), XZSuperSDK.getFixResDir(app));
    }

    /** An answer without an update (updataState 0) downloads and saves nothing. */
    @Test
    public void noUpdateOfferedChangesNothing() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestServer.get().withdrawPatch();
        new UpdateManager(activity).startUpdate("1.3", "2.0", "1.3", "2.0", "xuanzang");
        // Nothing observable is expected to change, so a fixed wait followed by one idle stands in
        // for polling.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", prefs().loadKey("patch_path_now"));
        assertFalse(new File(activity.getFilesDir(), "XZSuperSDK/XZFixPatch").exists());
        assertNull(lastInstalled());
    }

    /** getFixResDir gives the resources APK only for a full update (updataState 3) whose folder holds it. */
    @Test
    public void resourcesApkCountsOnlyForAFullUpdate() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Status "1" this time, so the resources APK is unzipped but should not be offered.
        TestServer.get().offerPatch(zip(true), "1.5", "2.2", "1", false);
        new UpdateManager(activity).startUpdate("1.3", "2.0", "1.3", "2.0", "xuanzang");
        await(() -> !prefs().loadKey("patch_path_now").isEmpty());
        File res = new File(prefs().loadKey("patch_path_now"), "XZResApk.apk");
        assertTrue(res.isFile());
        // The file exists, but status 1 keeps getFixResDir at null.
        assertNull(XZSuperSDK.getFixResDir(activity));

        // Raising the stored status to 3 makes the same file count, and deleting the file makes it
        // stop counting.
        prefs().saveKey("patch_path_updata_status", "3");
        assertEquals(res.getPath(), XZSuperSDK.getFixResDir(activity));
        assertTrue(res.delete());
        assertNull(XZSuperSDK.getFixResDir(activity));
    }

    /** A download whose MD5 is not the answer's md5 (the zip changed on the way) is not unzipped: the task reports failure (5). */
    @Test
    public void downloadThatDiffersFromTheAnswersMd5IsRefused() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestServer.get().offerPatch(zip(false), "1.6", "2.3", "1", false);
        BundleInfo info = new BundleInfo();
        info.setDownLoadUrl(System.getProperty("sdk.server.base") + "files/XZFixPackage.zip");
        info.setPath(new File(activity.getFilesDir(), "XZSuperSDK/XZFixPatch/1.6/2.3").getPath());
        info.setMd5(HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(zip(true))));
        List<Integer> results = new ArrayList<Integer>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only message codes above 2 are collected as results; the test ignores lower
                // codes.
                if (msg.what > 2) {
                    results.add(msg.what);
                }
            }
        };
        // The task runs on the thread pool, off the main thread, and its handler delivers on the
        // main looper, which await idles.
        new PatchDownloadTask(activity, info, handler).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        await(() -> !results.isEmpty());
        // Exactly one result, code 5, and nothing else above 2.
        assertEquals(List.of(5), results);
        // The patch was never unzipped into the target folder.
        assertFalse(new File(info.getPath(), "XZFixPatch.apk").exists());
    }

    /** The mandatory update's loading float, shown again (as each resume does) and dismissed, is held no longer. */
    @Test
    public void dismissedLoadingFloatIsNotKept() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatWindowManager2 floats = FloatWindowManager2.getInstance();
        floats.showLoadingFloat(activity, "加载中...");
        // Showing the current floats again, as a resume does, must not add a second copy of the
        // loading float.
        floats.showCurrentFloatWindow(activity);
        floats.dismissLoadingFloat();
        // allFloatViews is private, so it is read by reflection; empty means the dismissed float
        // is not held.
        assertEquals(0, ReflectionHelpers.<List<?>>getField(floats, "allFloatViews").size());
    }
}
