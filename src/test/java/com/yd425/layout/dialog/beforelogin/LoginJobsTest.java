/*
 * Drives the SDK's pre-login dialogs through Robolectric against the test server, the way a player
 * would. Each test first calls launch(), which clears the static login state, waits for auth and
 * seeds saved accounts. It then finds views by their SDK id names across all windows, types into
 * them and clicks, and polls with until() until a toast, a text or the login state appears. The
 * helpers share the run field and the told buffer. post() sets up or reads server data as another
 * client would, and closeEverything() shuts the singleton dialogs and floats after each test.
 */
package com.yd425.layout.dialog.beforelogin;

import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garnemex.lib.GameRun;
import com.garnemex.lib.TestServer;
import com.garnemex.lib.cocosMainActivity;
import com.xz.supersdk.api.XZSuperSDK;
import com.xz.supersdk.callback.XZLoginCallBack;
import com.xz.supersdk.model.params.UserInfo;
import com.yd425.layout.constant.FileConstants;
import com.yd425.layout.database.UserHelper;
import com.yd425.layout.database.UserInfoDao;
import com.yd425.layout.floatview.LogoFloatView;
import com.yd425.layout.floatview.TopWarnFloatView;
import com.yd425.layout.main.YLSYGame;
import com.yd425.layout.manager.DialogManager;
import com.yd425.layout.manager.FloatWindowManager;
import com.yd425.layout.resource.ReflectResource;
import com.yd425.layout.server.PlatformServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The login and registration screens, driven as a player does, with the server stand-in running. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Used on both the back-door form and the id-card form and expected to pass the adult check,
     * unlike the two numbers in dialogsRefuseBadInputBeforeAnyRequest.
     */
    private static final String ADULT_ID = "11010519491231002X";
    /**
     * A process-wide instance from TestServer.get(), so accounts added here remain for later tests
     * in the same run; each test picks its own account names.
     */
    private final PlatformServer server = TestServer.get();
    /**
     * Callbacks append "success name;", "failed;" or "canceled;" in the order they fire, so one
     * string comparison checks both which callbacks ran and their order.
     */
    private final StringBuilder told = new StringBuilder();
    /**
     * Set by launch(); stays null when a test fails before launching, which closeEverything()
     * checks.
     */
    private GameRun run;

    /** Launch and auth, logged out, with these accounts (account, password, ...) saved, the last one newest. */
    private cocosMainActivity launch(String... savedAccounts) {
        // Static state from an earlier test is cleared here, so assertLoggedIn() cannot pass on
        // what a previous login left behind.
        UserHelper.setUserInfo(null);
        ReflectionHelpers.setStaticField(cocosMainActivity.class, "isLogin", false);
        // a device whose storage is mounted; the account database lives in the app's own storage, per test
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Launched without running the looper; the until() below advances it in 100 ms steps.
        run = GameRun.launch();
        // the 5 s delay, the guide screen, then auth: the SDK's resources are copied out, the game is on top
        until("auth", () -> new File(run.game.get().getFilesDir(), FileConstants.YL_RES_URI).isFile()
                && run.top() == run.game.get() && XZSuperSDK.isAuth());
        // Rows go in as (account, password) pairs, so an odd number of arguments throws on
        // savedAccounts[i + 1].
        UserInfoDao dao = new UserInfoDao(run.game.get());
        for (int i = 0; i < savedAccounts.length; i += 2) {
            com.yd425.layout.bean.UserInfo u = new com.yd425.layout.bean.UserInfo();
            u.setAccount(savedAccounts[i]);
            u.setPassword(savedAccounts[i + 1]);
            // The last-login time grows with the index, so the last pair is newest:
            // ("fay06","other6","fay05","secret5") gives fay06 "1000" and fay05 "1002".
            u.setLastLoginTime("" + (1000 + i));
            dao.insert(u);
        }
        // Closed before the SDK opens the same database through its own dialogs.
        dao.closeDataBase();
        return run.game.get();
    }

    /** The SDK's dialogs and float views are static: none may outlive its test. */
    @After
    public void closeEverything() {
        if (run != null) {
            // Each close runs on the SDK's singletons; the 700 ms run afterwards lets the looper
            // process the removals before the next test starts.
            DialogManager.getInstance().closeAllDialog();
            DialogManager.getInstance().closeLoginBackDoorDialog();
            DialogManager.getInstance().closeSelectUserDialog();
            FloatWindowManager.getInstance().releaseAllViews();
            run.run(700);
        }
    }

    /** The shown view of that id name in the topmost window that has one. */
    private View view(String id) {
        List<View> windows = GameRun.windows();
        // Walks from the last window, the topmost, down to the first. Only shown views count, so
        // callers can wait either for a view to appear or for it to disappear (null).
        for (int i = windows.size() - 1; i >= 0; i--) {
            View v = ReflectResource.getInstance(run.game.get()).getWidgetView(windows.get(i), id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    /** Runs the app until the condition holds (server calls, timers and fades take their time). */
    private void until(String what, BooleanSupplier condition) {
        // A wall-clock limit of 20 s. Each pass advances the app by 100 ms, and the assertion
        // message names what was awaited.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("waited for " + what, System.currentTimeMillis() < end);
            run.run(100);
        }
    }

    private View shown(String id) {
        // Waits first and then looks the view up again, so the result is never null unless it
        // vanished between the two calls.
        until(id, () -> view(id) != null);
        return view(id);
    }

    private void type(String id, String text) {
        until(id, () -> view(id) != null);
        ((TextView) view(id)).setText(text);
    }

    /** Clicks once the view is on screen and listening (the SDK's dialogs listen after their fade-in). */
    private void click(String id) {
        // The SDK's dialogs attach their listeners only after they fade in, so visibility alone is
        // not enough. performClick() returns true only if a listener ran, and that is asserted.
        until(id, () -> view(id) != null && view(id).hasOnClickListeners());
        assertTrue(id, view(id).performClick());
    }

    private String text(String id) {
        until(id, () -> view(id) != null);
        return ((TextView) view(id)).getText().toString();
    }

    private void untilToast(String text) {
        // Matches the exact message of the latest toast, as read by toast() below.
        until("toast " + text, () -> ShadowToast.getLatestToast() != null && text.equals(toast()));
    }

    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // The SDK's toasts carry a custom view, so the message is read from its
        // pay_toast_message_tv child rather than from ShadowToast's plain text.
        return ((TextView) ReflectResource.getInstance(t.getView().getContext())
                .getWidgetView(t.getView(), "pay_toast_message_tv")).getText().toString();
    }

    private static View window(Class<?> type) {
        // Returns the first match in bottom-first window order, or null when none is open.
        for (View w : GameRun.windows()) {
            if (type.isInstance(w)) {
                return w;
            }
        }
        return null;
    }

    private void backKey(String idInDialog) {
        // Sends a down and an up Back key to the root of the dialog that holds the view, as one
        // key press; gameIsToldOfAFailedAndACancelledLogin relies on this cancelling the login.
        View root = shown(idInDialog).getRootView();
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Logged in as that user: the game was told, the SDK holds the user, the account is saved, the logo float is up. */
    private void assertLoggedIn(String user) {
        // Waits for the SDK to report a login and for the logo float. It then checks three
        // separate records: the game's static flag, the SDK's user name and the newest row in the
        // account database.
        until("logged in", () -> XZSuperSDK.isLogin() && window(LogoFloatView.class) != null);
        assertTrue((Boolean) ReflectionHelpers.getStaticField(cocosMainActivity.class, "isLogin"));
        assertEquals(user, XZSuperSDK.getUserName());
        UserInfoDao dao = new UserInfoDao(run.game.get());
        assertEquals(user, dao.getLastLoginUserInfo().getAccount());
        dao.closeDataBase();
    }

    private XZLoginCallBack recorder() {
        return new XZLoginCallBack() {
            public void onLoginSuccess(UserInfo u) {
                told.append("success ").append(u.getUserName()).append(';');
            }

            public void onLoginFailed() {
                told.append("failed;");
            }

            public void onLoginCanceled() {
                told.append("canceled;");
            }
        };
    }

    /** A call to the server stand-in as another device makes it: form fields name, value, ... */
    private String post(String path, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        // Builds "name=value&name=value" with only the values URL-encoded; ("phone","13900000004")
        // becomes "phone=13900000004". An odd-length form throws.
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "Apiv2/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // With HttpURLConnection, getInputStream() throws on an error status, so a failed setup
        // call fails the test.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    // ------------------------------------------------------------------ the jobs

    @Test
    public void loginWithAccountAndPassword() {
        // One dialog, three attempts: a wrong password, an empty password (refused locally), then
        // the right one.
        server.addUser("alice01", "secret1");
        launch().login();
        type("loginaccount", "alice01");
        type("loginpassword", "wrong1");
        click("login");
        untilToast("密码错误");
        // After the error the dialog must be listening again before the fields are retyped.
        until("the login dialog again", () -> view("login") != null && view("login").hasOnClickListeners());

        type("loginaccount", "alice01");
        type("loginpassword", "");
        click("login");
        untilToast("请输入密码");
        // No "logging in" message proves the empty password never reached the server.
        assertNull(view("message_textview"));

        type("loginpassword", "secret1");
        click("login");
        assertEquals("alice01，登陆中...", text("message_textview"));
        assertLoggedIn("alice01");
    }

    @Test
    public void registerByAccountFromABuyWhileLoggedOut() {
        launch();
        // A purchase while logged out leads to the login dialog; normal registration then fills in
        // a generated account of two letters and six digits, such as "ab123456".
        cocosMainActivity.buy("6");
        click("register");
        click("tv_regist_normal");
        String account = text("loginaccount2");
        assertTrue(account, account.matches("[a-zA-Z]{2}\\d{6}"));
        type("loginpassword2", "secret2");
        click("login2");
        assertLoggedIn(account);
        assertTrue(server.hasUser(account));
        // The registration dialog must close on its own once the login succeeds.
        until("registration closed", () -> view("login2") == null);
    }

    @Test
    public void registerByPhone() {
        launch().login();
        click("register");
        type("et_label_phone", "13900000003");
        click("getPhoneCode");
        untilToast("已将验证码发送到您的手机!");
        // After a code is requested the button counts down as "5Ns" and stays disabled; the code
        // itself is read back from the server with lastSmsCode().
        assertTrue(text("getPhoneCode").matches("5\\ds"));
        assertFalse(view("getPhoneCode").isEnabled());
        type("et_phone_code", server.lastSmsCode("13900000003"));
        click("sendPhoneCode");
        type("loginpassword2", "secret3");
        click("login2");
        assertLoggedIn("13900000003");
    }

    @Test
    public void findAndResetPassword() throws Exception {
        // Two accounts are bound to one phone, so the find-password flow must list both and let
        // the player pick one.
        for (String name : new String[]{"erin01", "erin02"}) {
            server.addUser(name, "oldpwd1");
            post("getVerify", "phone", "13900000004");
            post("bindPhone", "username", name, "phone", "13900000004", "code", server.lastSmsCode("13900000004"));
        }
        launch().login();
        click("tv_find_pwd");
        type("findpwd_index_et_phone", "13900000004");
        click("btn_resend_veri_code");
        untilToast("已将验证码发送到您的手机!");
        type("et_veri_code", server.lastSmsCode("13900000004"));
        click("findpwd_verify_btn_submit");
        ListView names = (ListView) shown("username_chit_list");
        assertEquals(2, names.getAdapter().getCount());
        // Picks position 1, which is expected to be erin02; after the reset, the login dialog
        // comes back filled with that account and its new password.
        names.performItemClick(names.getAdapter().getView(1, null, names), 1, 1);
        click("select_name_bt");
        type("update_pwd_et_pwd", "newpwd2");
        click("update_btn_pwd");
        assertEquals("erin02", text("loginaccount"));
        assertEquals("newpwd2", text("loginpassword"));
        click("login");
        assertLoggedIn("erin02");
    }

    @Test
    public void autoLoginWithASavedAccountAndItsSwitchButton() {
        server.addUser("fay05", "secret5");
        // fay05 is the newest saved row and the only one the server knows, so login() starts the
        // auto-login for it and is not finished at once.
        cocosMainActivity game = launch("fay06", "other6", "fay05", "secret5");
        game.login();
        assertEquals("fay05，登陆中...", text("message_textview"));
        assertFalse(XZSuperSDK.isLogin());
        assertLoggedIn("fay05");

        YLSYGame.logoutAccount();
        // After a logout, the switch link during auto-login stops it and opens the login dialog
        // with the saved account filled in.
        game.login();
        click("switch_textview");
        assertEquals("fay05", text("loginaccount"));
        assertFalse(XZSuperSDK.isLogin());
        // the saved accounts, the last one logged in first; a row fills the fields
        click("btn_select");
        ListView saved = (ListView) shown("list");
        // Both saved accounts are listed newest first, so row 1 is fay06 and picking it fills in
        // its stored password.
        assertEquals(2, saved.getAdapter().getCount());
        saved.performItemClick(saved.getAdapter().getView(1, null, saved), 1, 1);
        assertEquals("fay06", text("loginaccount"));
        assertEquals("other6", text("loginpassword"));
    }

    @Test
    public void autoLoginBackDoorRegistersWithRealName() throws Exception {
        // The back door on the auto-login dialog runs real-name checks first and then registers a
        // new account; the server must then report it verified.
        launch("gus05", "secret5").login();
        click("button_back_door");
        click("shimingrenzheng");
        type("backdoor_name", "张三");
        type("backdoor_idcard", ADULT_ID);
        click("backdoor_continue");
        type("loginaccount", "gwen05");
        type("loginpassword", "secret5");
        click("register");
        assertLoggedIn("gwen05");
        assertTrue(post("getUserInfo", "username", "gwen05").contains("\"isIdVerified\":true"));
    }

    @Test
    public void afterLoginUserInfoVouchersAndNotice() throws Exception {
        server.addUser("hal06", "secret6");
        server.addVoucher("hal06", "新手券", 5, 10, 7, "");
        server.addNotice("开服公告", "欢迎");
        launch().login();
        type("loginaccount", "hal06");
        type("loginpassword", "secret6");
        click("login");
        // After login the top warning float reports the voucher count through its drawContent
        // field, and the notice page is loaded from Apiv2/notice.
        until("voucher warning", () -> window(TopWarnFloatView.class) != null);
        assertEquals("您有1张代币券", ReflectionHelpers.getField(window(TopWarnFloatView.class), "drawContent"));
        assertTrue(((WebView) shown("webview_notice")).getUrl().contains("Apiv2/notice"));

        // Continuing past the notice leads to the id-card form; the success image marks the
        // submission.
        click("bt_continue");
        type("id_card_et_name", "张三");
        type("id_card_et_idcard", ADULT_ID);
        click("id_card_bnt_submit");
        shown("id_card_imageView_check_success");
        assertTrue(post("getUserInfo", "username", "hal06").contains("\"isIdVerified\":true"));
        // the notice would show after every later login
        TestServer.restart();
    }

    @Test
    public void loginDefaultOpensTheLoginDialog() {
        server.addUser("dora07", "secret7");
        // loginDefault() must open the same login dialog and report success through the callback
        // with the account name.
        XZSuperSDK.loginDefault(launch(), recorder());
        type("loginaccount", "dora07");
        type("loginpassword", "secret7");
        click("login");
        until("the game told", () -> told.length() > 0);
        assertEquals("success dora07;", told.toString());
    }

    // ------------------------------------------------------------------ the rules they rest on

    @Test
    public void gameIsToldOfAFailedAndACancelledLogin() {
        // An unknown account reports failure while the dialog stays open; the Back key then
        // reports a cancel and closes it.
        XZSuperSDK.login(launch(), recorder());
        type("loginaccount", "nobody8");
        type("loginpassword", "secret8");
        click("login");
        untilToast("账号不存在");
        assertEquals("failed;", told.toString());
        backKey("loginaccount");
        until("cancel told", () -> told.toString().equals("failed;canceled;"));
        until("login dialog closed", () -> view("loginaccount") == null);
    }

    @Test
    public void dialogsRefuseBadInputBeforeAnyRequest() {
        // Each form must refuse bad input with a toast before any request is made. iv_back returns
        // to the previous dialog between steps, and the phone button stays enabled because no
        // countdown started.
        launch().login();
        type("loginaccount", "");
        click("login");
        untilToast("请输入账号");

        click("register");
        type("et_label_phone", "123");
        click("getPhoneCode");
        untilToast("请输入正确的手机号");
        assertTrue(view("getPhoneCode").isEnabled());

        click("tv_regist_normal");
        type("loginaccount2", "9abcdef");
        click("login2");
        untilToast("账号须以字母开头，由字母、数字或下划线组成");
        assertFalse(server.hasUser("9abcdef"));

        click("iv_back");
        click("tv_find_pwd");
        type("findpwd_index_et_phone", "13900000009");
        click("findpwd_verify_btn_submit");
        untilToast("请输入验证码");

        click("iv_back");
        click("button_back_door");
        click("shimingrenzheng");
        type("backdoor_name", "张三");
        // The two id numbers must be refused by separate checks, as the two different toasts show.
        type("backdoor_idcard", "110105194912310021");
        click("backdoor_continue");
        untilToast("！请输入真实身份证号码");
        type("backdoor_idcard", "110105201912310022");
        click("backdoor_continue");
        untilToast("！请输入成人身份证号码");
    }
}
