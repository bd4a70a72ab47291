package com.garnemex.lib;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** Not matched by surefire's includes: run only through Start.main. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        GameRun run = GameRun.launch();
        System.out.println("game started: " + run.game.get().getClass().getSimpleName());
        org.robolectric.shadows.ShadowLog.stream = System.out;
        run.run(8000);
        System.out.println("auth succeeded: " + com.xz.supersdk.api.XZSuperSDK.isAuth());
        Activity top = run.top();
        View decor = top.getWindow().getDecorView();
        System.out.println("on screen: " + top.getClass().getSimpleName());
        System.out.print(GameRun.dump(decor, "  "));
        File shot = GameRun.screenshot(decor, "start");
        System.out.println("screenshot: " + shot.getAbsolutePath());
    }
}
