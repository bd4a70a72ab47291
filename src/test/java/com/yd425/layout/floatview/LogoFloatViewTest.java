/*
 * Logs a user in through Screens.loggedIn and then exercises the logo float: its window type,
 * dragging, the tap menu, each menu item's screen, and closing and reopening it through YLSYGame.
 * The Screens helpers find views across all windows and advance the looper between steps.
 */
package com.yd425.layout.floatview;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.garnemex.lib.GameRun;
import com.yd425.layout.main.YLSYGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.yd425.layout.dialog.afterlogin.Screens.click;
import static com.yd425.layout.dialog.afterlogin.Screens.fromMenu;
import static com.yd425.layout.dialog.afterlogin.Screens.loggedIn;
import static com.yd425.layout.dialog.afterlogin.Screens.logo;
import static com.yd425.layout.dialog.afterlogin.Screens.screen;
import static com.yd425.layout.dialog.afterlogin.Screens.toast;
import static com.yd425.layout.dialog.afterlogin.Screens.view;
import static com.yd425.layout.dialog.afterlogin.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LogoFloatViewTest {

    private static void touch(View v, int action, float x, float y) {
        // Down time and event time are both 0; only the action and the coordinates matter to the
        // float.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void logoShownAfterLoginIsDraggedAndItsMenuOpensEachScreen() throws Exception {
        GameRun run = loggedIn("float1");
        LogoFloatView logo = logo();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) logo.getLayoutParams();
        // the overlay type the platform takes from API 26 on
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);

        // dragged: the window follows the finger
        touch(logo, MotionEvent.ACTION_DOWN, 10, 10);
        // The window follows the finger minus the offset at touch-down: 150 - 10 = 140 and 220 -
        // 10 = 210.
        touch(logo, MotionEvent.ACTION_MOVE, 150, 220);
        touch(logo, MotionEvent.ACTION_UP, 150, 220);
        params = (WindowManager.LayoutParams) logo.getLayoutParams();
        assertEquals(140, params.x);
        assertEquals(210, params.y);
        // A drag must not open the menu; the tap that follows at a single point does.
        assertFalse(view("yl_handle_ly").isShown());

        // a tap opens the menu
        touch(logo, MotionEvent.ACTION_DOWN, 20, 20);
        touch(logo, MotionEvent.ACTION_UP, 20, 20);
        assertTrue(view("yl_handle_ly").isShown());
        click(run, "yl_btn_user_cener");
        // "0/100" is waited for as the sign that the account centre has filled in.
        waitForText(run, "0/100");
        assertTrue(screen().contains("个人中心"));
        // The float is removed while the account centre is open and returns within 500 ms of
        // closing it.
        assertNull("the float is put away under the account centre", logo());
        click(run, "win_close");
        run.run(500);
        assertNotNull("the float comes back", logo());

        fromMenu(run, "yl_btn_gift");
        waitForText(run, "礼包中心");
        click(run, "win_close");
        run.run(500);

        fromMenu(run, "yl_btn_identification");
        waitForText(run, "实名认证");
        assertTrue(view("id_card_bnt_submit").isShown());
        click(run, "id_card_win_back");
        run.run(500);

        fromMenu(run, "yl_btn_game_cener");
        // The game-centre item opens no screen and answers with only a toast.
        assertEquals("游戏中心功能暂未开放!", toast());

        // Closing and showing through YLSYGame removes the float and adds it back.
        YLSYGame.closeSdkFloatWindow(run.game.get());
        run.run(100);
        assertNull(logo());
        YLSYGame.showSdkFloatWindow(run.game.get());
        run.run(100);
        assertNotNull(logo());
    }
}
