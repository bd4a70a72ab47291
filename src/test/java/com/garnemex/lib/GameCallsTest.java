package com.garnemex.lib;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.xz.supersdk.api.XZSuperSDK;
import com.yd425.layout.database.UserHelper;
import com.yd425.layout.floatview.LogoFloatView;
import com.yd425.layout.manager.DialogManager;
import com.yd425.layout.manager.FloatWindowManager;
import com.yd425.layout.resource.ReflectResource;
import com.yd425.layout.server.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game's calls other than login and pay, through the SDKs to the server stand-in and back. */
@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {
    private static int users;

    /** What a new process starts with: no user, no float or dialog left from an earlier test's windows. */
    @Before
    public void freshProcess() {
        UserHelper.setUserInfo(null);
        ReflectionHelpers.setStaticField(FloatWindowManager.class, "mManager", null);
        ReflectionHelpers.setStaticField(DialogManager.class, "mDialogManager", null);
    }

    @After
    public void logOut() {
        XZSuperSDK.logoutAccount();
    }

    /** Launch, the 5 s auth delay and the guide screen: the game is authed. */
    static GameRun launchAndAuth() {
        TestServer.get();
        GameRun run = GameRun.launch().run(5300);
        await(run, () -> XZSuperSDK.isAuth() && run.top() == run.game.get());
        return run;
    }

    /** Runs the app until the condition holds (at most 20 s). */
    static void await(GameRun run, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            run.run(100);
        }
    }

    /**
     * The game's login(): the SDK's login screen (when it starts logging the last account in, its
     * "切换帐号" link first), a new account typed in, its login button. Answers the user name.
     */
    static String login(GameRun run) {
        String name = "misc" + System.nanoTime() % 1000000 + "u" + users++;
        TestServer.get().addUser(name, "secret12");
        run.game.get().login();
        run.run(300);
        View dialog = GameRun.topWindow();
        if (widget(run, dialog, "loginaccount") == null) {
            widget(run, dialog, "switch_textview").performClick();
            run.run(300);
            dialog = GameRun.topWindow();
        }
        ((EditText) widget(run, dialog, "loginaccount")).setText(name);
        ((EditText) widget(run, dialog, "loginpassword")).setText("secret12");
        widget(run, dialog, "login").performClick();
        await(run, () -> XZSuperSDK.isLogin());
        run.run(500);
        assertEquals(name, XZSuperSDK.getUserName());
        return name;
    }

    static View widget(GameRun run, View root, String idName) {
        return ReflectResource.getInstance(run.game.get()).getWidgetView(root, idName);
    }

    /** What the game's own login/logout callbacks recorded. */
    static boolean gameIsLogin() {
        return ReflectionHelpers.<Boolean>getStaticField(cocosMainActivity.class, "isLogin");
    }

    static boolean logoFloatShown() {
        for (View w : GameRun.windows()) {
            if (w instanceof LogoFloatView) {
                return true;
            }
        }
        return false;
    }

    /** The text of the latest toast (the SDK's toasts have a view of their own). */
    static String toastText() {
        View v = ShadowToast.getLatestToast().getView();
        return v == null ? ShadowToast.getTextOfLatestToast() : texts(v);
    }

    static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Back -> exitGame -> the exit dialog with the server's advert; forum keeps playing; exit finishes the game. */
    @Test
    public void backKeyOpensExitDialogWhoseExitButtonEndsTheGame() {
        TestServer.get().addAdvert("春节活动", "https://game.example/event");
        GameRun run = launchAndAuth();
        run.game.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        run.run(200);
        View dialog = GameRun.topWindow();
        ImageView advert = (ImageView) widget(run, dialog, "img_advert");
        await(run, () -> advert.getDrawable() instanceof BitmapDrawable);
        assertTrue(advert.getDrawable() instanceof BitmapDrawable);
        assertEquals(96, ((BitmapDrawable) advert.getDrawable()).getBitmap().getWidth());

        widget(run, dialog, "btn_bbs").performClick();
        run.run(200);
        assertEquals("此功能暂未开放", toastText());
        assertTrue(dialog.isAttachedToWindow());
        assertFalse(run.game.get().isFinishing());

        advert.performClick();
        Intent view = shadowOf(run.game.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://game.example/event", view.getDataString());

        widget(run, dialog, "btn_exit").performClick();
        run.run(200);
        assertFalse(dialog.isAttachedToWindow());
        assertTrue(run.game.get().isFinishing());
    }

    /** logoutAccount clears the user, closes the SDK's screens and float, tells the game; login() then logs in anew. */
    @Test
    public void logoutTellsTheGameAndTheNextLoginStartsOver() {
        GameRun run = launchAndAuth();
        run.game.get().logout();
        String first = login(run);
        assertTrue(gameIsLogin());
        assertTrue(logoFloatShown());

        XZSuperSDK.logoutAccount();
        run.run(200);
        assertNull(UserHelper.getUserInfo());
        assertFalse(XZSuperSDK.isLogin());
        assertFalse(gameIsLogin());
        assertEquals(1, GameRun.windows().size());

        String second = login(run);
        assertFalse(first.equals(second));
        assertTrue(gameIsLogin());
    }

    /** setUserGameRole reaches the server's submitGameData with each value in its own field. */
    @Test
    public void roleReportReachesTheServer() {
        GameRun run = launchAndAuth();
        String name = login(run);
        XZSuperSDK.setUserGameRole(run.game.get(), "s7", "李逍遥", "35", "r1001", 3);
        await(run, () -> TestServer.get().roles().stream().anyMatch(r -> r.username().equals(name)));
        assertTrue(TestServer.get().roles().contains(new PlatformServer.Role(name, "r1001", "李逍遥", "35", "s7", "425")));
    }

    /** The activity's onStop closes the logo float, its onStart shows it again. */
    @Test
    public void activityStopAndStartCloseAndShowTheLogoFloat() {
        GameRun run = launchAndAuth();
        login(run);
        DialogManager.getInstance().closeTipIdCardDialog();
        assertTrue(logoFloatShown());
        run.game.pause().stop();
        run.run(100);
        assertFalse(logoFloatShown());
        run.game.restart().start().resume();
        run.run(100);
        assertTrue(logoFloatShown());
    }

    /** The SDK's getters as the game sees them after login, and the shell's statics for the native code. */
    @Test
    public void gameReadsSdkStateConfigAndDevice() {
        GameRun run = launchAndAuth();
        String name = login(run);
        assertTrue(XZSuperSDK.isLogin());
        assertEquals(name, XZSuperSDK.getUserName());
        assertTrue(XZSuperSDK.getToken().matches("[0-9a-f]{32}"));
        assertEquals("1001", XZSuperSDK.getGameId());
        assertEquals("游戏", XZSuperSDK.getGameName());
        assertEquals("1001", XZSuperSDK.getPId());
        assertEquals("YOUR_PKEY", XZSuperSDK.getPKey());
        assertEquals("1.0", XZSuperSDK.getAppVersion());
        assertEquals(1, XZSuperSDK.getScreenType());
        assertTrue(XZSuperSDK.getFullScreen());
        assertTrue(XZSuperSDK.getAccountSwitch());
        assertEquals("", XZSuperSDK.getParam());
        assertEquals("xuanzang", XZSuperSDK.getDeepChannel());
        assertEquals("xuanzang", XZSuperSDK.getNextChannel());
        assertEquals("0", XZSuperSDK.getIntroduction());
        assertEquals("0", XZSuperSDK.getSourceId());
        assertEquals("0", XZSuperSDK.getOther());
        assertEquals("1.3", XZSuperSDK.getSuperSDKVersion());
        assertEquals("1.3", XZSuperSDK.getUSuperSDKVersion());
        assertEquals("2.0", XZSuperSDK.getSDKVersion());
        assertEquals("2.0", XZSuperSDK.getUSDKVersion());

        cocosMainActivity.showToast("欢迎回来");
        run.run(100);
        assertEquals("欢迎回来", ShadowToast.getTextOfLatestToast());
        assertEquals("YOUR_FEIFAN_PAY_ID", cocosMainActivity.getSdkId());
        assertSame(run.game.get(), cocosMainActivity.getContext());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(1, cocosMainActivity.isSDExist());
        assertEquals(Environment.getExternalStorageDirectory().toString(), cocosMainActivity.getSDPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(0, cocosMainActivity.isSDExist());
        assertEquals("", cocosMainActivity.getSDPath());
    }

    /** A second Back press within 2 s of the recorded one means exit; later it counts as a first press again. */
    @Test
    public void isAppExitCountsASecondPressWithinTwoSeconds() throws InterruptedException {
        Thread.sleep(2100);
        assertEquals(0, cocosMainActivity.isAppExit());
        assertEquals(1, cocosMainActivity.isAppExit());
        Thread.sleep(2100);
        assertEquals(0, cocosMainActivity.isAppExit());
    }
}
