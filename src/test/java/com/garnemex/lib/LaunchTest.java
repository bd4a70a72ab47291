package com.garnemex.lib;

import android.app.Activity;
import android.widget.ImageView;

import com.xz.supersdk.view.activity.XZAuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** Launch -> 5 s -> XZSuperSDK.auth -> the guide screen with its logo from the assets. */
    @Test
    public void launchReachesGuideScreen() {
        GameRun run = GameRun.launch();
        assertSame(run.game.get(), cocosMainActivity.getContext());
        Activity top = run.run(5600).top();
        assertTrue(top instanceof XZAuthActivity);
        int logoId = top.getResources().getIdentifier("xzsdk_auth_logo", "id", top.getPackageName());
        assertNotNull(((ImageView) top.findViewById(logoId)).getDrawable());
    }
}
