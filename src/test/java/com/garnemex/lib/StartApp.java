/*
 * Launches the game under Robolectric, lets it run, and reports the top screen, then replays the
 * game calls named in the start.calls system property. Each call is followed by another run, a
 * report of the top screen and a GameRun.show step, so the order of calls in the property sets the
 * order of the screens shown.
 */
package com.garnemex.lib;

import com.xz.supersdk.api.XZSuperSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Not matched by surefire's includes: run only through Start.main. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        GameRun run = GameRun.launch();
        System.out.println("game started: " + run.game.get().getClass().getSimpleName());
        run.run(5300);
        System.out.println("on screen: " + run.top().getClass().getSimpleName());
        GameRun.show("start-guide");
        run.run(3000);
        System.out.println("auth succeeded: " + XZSuperSDK.isAuth());
        System.out.println("on screen: " + run.top().getClass().getSimpleName());
        GameRun.show("start");
        // the calls the game's native code makes, as given to the start: login, buy:<itemId>, exit
        String calls = System.getProperty("start.calls", "");
        // An unset property gives the empty string, which splits into one empty entry that the
        // next check skips; "login,buy:6" gives two calls.
        for (String call : calls.split(",")) {
            if (call.isEmpty()) {
                continue;
            }
            System.out.println("game calls: " + call);
            if (call.equals("login")) {
                run.game.get().login();
            } else if (call.startsWith("buy:")) {
                // substring(4) drops the four-character "buy:" prefix, so "buy:6" buys item "6".
                cocosMainActivity.buy(call.substring(4));
            } else if (call.equals("exit")) {
                cocosMainActivity.exitGame();
            } else {
                throw new IllegalArgumentException("no such game call: " + call);
            }
            run.run(3000);
            System.out.println("on screen: " + run.top().getClass().getSimpleName());
            // The colon is replaced, so the call buy:6 is shown under the name start-buy-6.
            GameRun.show("start-" + call.replace(':', '-'));
        }
    }
}
