package com.garnemex.lib;

import android.app.Activity;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;
import android.widget.ImageView;

import com.xz.supersdk.api.XZSuperSDK;
import com.xz.supersdk.view.activity.XZAuthActivity;
import com.yd425.layout.constant.FileConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** Launch -> 5 s -> the guide screen -> plugin auth -> YLSYGame.authorization -> the game's auth success. */
    @Test
    public void launchShowsGuideThenAuthSucceeds() {
        TestServer.get();
        GameRun run = GameRun.launch();
        assertSame(run.game.get(), cocosMainActivity.getContext());
        Activity top = run.run(5300).top();
        assertTrue(top instanceof XZAuthActivity);
        int logoId = top.getResources().getIdentifier("xzsdk_auth_logo", "id", top.getPackageName());
        assertNotNull(((ImageView) top.findViewById(logoId)).getDrawable());

        top = run.run(3000).top();
        assertTrue(XZSuperSDK.isAuth());
        assertSame(run.game.get(), top);
        assertTrue(new File(top.getFilesDir(), FileConstants.YL_RES_URI).isFile());
    }

    /** A guide config that hides the tips (or the whole logo row) still leads to auth, as the shipped one does. */
    @Test
    public void guideWithoutTipsStillAuths() throws Exception {
        TestServer.get();
        File overlay = File.createTempFile("guide", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(overlay))) {
            zip.putNextEntry(new ZipEntry("assets/xzsdk_guide_res/xzsdk_guide_config.ini"));
            zip.write(("BackGroundDrawable=xzsdk_guide_bg.png\nIsShowLogoLayout=true\nIsShowLogoView=true\n"
                    + "IsShowTipLayout=false\nTipLayoutGravity=center\nLogoViewWidth=100\nLogoViewHeight=100\n").getBytes());
        }
        // the overlay's config is read in place of the shipped one, for this test only
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        ApkAssets[] shipped = assets.getApkAssets();
        ReflectionHelpers.callInstanceMethod(assets, "addAssetPath", ClassParameter.from(String.class, overlay.getPath()));
        try {
            GameRun run = GameRun.launch();
            Activity top = run.run(5300).top();
            assertTrue(top instanceof XZAuthActivity);
            int tipsId = top.getResources().getIdentifier("xzsdk_auth_tiplayout", "id", top.getPackageName());
            assertFalse(top.findViewById(tipsId).isShown());
            top = run.run(3000).top();
            assertTrue(XZSuperSDK.isAuth());
            assertSame(run.game.get(), top);
        } finally {
            assets.setApkAssets(shipped, true);
        }
    }
}
