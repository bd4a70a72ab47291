package com.garnemex.lib;

import android.app.Activity;
import android.widget.ImageView;

import com.xz.supersdk.api.XZSuperSDK;
import com.xz.supersdk.view.activity.XZAuthActivity;
import com.yd425.layout.constant.FileConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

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
}
