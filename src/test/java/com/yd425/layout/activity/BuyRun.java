package com.yd425.layout.activity;

import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garnemex.lib.GameRun;
import com.garnemex.lib.TestServer;
import com.garnemex.lib.cocosMainActivity;
import com.lorvatix.mobile.keyboard.KeyView;
import com.xz.supersdk.api.XZSuperSDK;
import com.xz.supersdk.callback.XZPayCallBack;
import com.xz.supersdk.model.params.PayParams;
import com.yd425.layout.bean.PayInfo;
import com.yd425.layout.control.SingleLoginControl;
import com.yd425.layout.database.UserHelper;
import com.yd425.layout.resource.ReflectResource;
import com.yd425.layout.server.PlatformServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper for the buy jobs: the game launched with a user logged in through the SDK's own login
 * control, the user's taps on the screens (found by their resource names), and the outcome an own
 * XZPayCallBack is told.
 */
final class BuyRun {
    static final PlatformServer SERVER = TestServer.get();
    static final String PASSWORD = "pass1234";
    static final String ID_CARD = "11010519491231002X";
    /**
     * Counts accounts made in this JVM, so two made in the same millisecond still get different
     * names.
     */
    private static int users;
    /**
     * The run logout() advances so the SDK can close its screens; set by loggedIn().
     */
    private static BuyRun last;

    final GameRun run;
    final String user;
    /** What the XZPayCallBack of pay() was told last: success, failed, checking or cancel. */
    String told;
    private PayCenterActivity centre;
    private long lastOrder;

    private BuyRun(GameRun run, String user) {
        this.run = run;
        this.user = user;
    }

    /** Launches the game, a new account with the given coins logs in; verified: real-name done. */
    static BuyRun loggedIn(boolean verified, int coins) throws Exception {
        // For example "buyer12345x3": the time part keeps names apart across runs against the same
        // server, and the counter keeps them apart within one run.
        String user = "buyer" + (System.currentTimeMillis() % 100000) + "x" + (++users);
        SERVER.addUser(user, PASSWORD);
        SERVER.addCoins(user, coins);
        if (verified) {
            SERVER.verifyRealName(user, "张三", ID_CARD);
        }
        // the SDK's statics outlive a test: no user is logged in when the game starts
        UserHelper.setUserInfo(null);
        GameRun run = GameRun.launch().run(8000);
        new SingleLoginControl(run.game.get()).login(user, PASSWORD, null);
        BuyRun b = new BuyRun(run, user);
        last = b;
        // Login is asynchronous, so the SDK's user name is the sign that it has finished.
        b.until(() -> user.equals(XZSuperSDK.getUserName()));
        b.run.run(500);
        return b;
    }

    /**
     * Logs out through the SDK, which closes its screens, dialogs and float views, and runs the app
     * until they are gone (a pay centre left alive would still get the next test's broadcasts).
     */
    static void logout() {
        XZSuperSDK.logoutAccount();
        if (last != null) {
            last.run.run(300);
        }
    }

    /** The game's order, paid through XZSuperSDK.pay with an own callback that records what it is told. */
    void pay(PayParams params) {
        // Cleared first, so that waiting for told != null waits for this order's answer and not an
        // earlier one.
        told = null;
        // The time payCentre() counts the SDK's 2 s gap from.
        lastOrder = System.currentTimeMillis();
        XZSuperSDK.pay(run.game.get(), params, new XZPayCallBack() {
            public void onPaySuccess() {
                told = "success";
            }

            public void onPayFailed() {
                told = "failed";
            }

            public void onPayChecking() {
                told = "checking";
            }

            public void onPayCancel() {
                told = "cancel";
            }
        });
    }

    static PayParams order(String user, int amount) {
        PayParams p = new PayParams();
        p.setUsername(user);
        p.setAmount(amount);
        // nanoTime gives each order its own id, so the server never sees an order id twice.
        p.setOrderid("o" + System.nanoTime());
        p.setRolename("角色");
        p.setProductname("元宝");
        p.setGameserver("1");
        p.setExtra("x");
        return p;
    }

    /** Opens the pay centre for an own order of the amount (2 s after the last: the SDK's limit) and waits for it. */
    PayCenterActivity payCentre(int amount) throws Exception {
        settle();
        // Waits lastOrder + 2100 - now ms, never less than 0. For example, an order at 10 000 ms
        // and now at 10 600 ms gives 1500 ms of running; the extra 100 ms keeps the wait clear of
        // the 2 s limit.
        run.run(Math.max(0, lastOrder + 2100 - System.currentTimeMillis()));
        pay(order(user, amount));
        return newCentre();
    }

    /** The game's buy(itemId) (an item's id is its price); answers the pay centre it opens. */
    PayCenterActivity gameBuys(String itemId) throws Exception {
        settle();
        cocosMainActivity.buy(itemId);
        return newCentre();
    }

    /** As on a device, a closed pay centre is taken down before the next order comes. */
    private void settle() throws Exception {
        // Only a centre that is already finishing is waited for; a live one is left as it is.
        if (centre != null && centre.isFinishing()) {
            until(centre::isDestroyed);
        }
    }

    /** Waits for a new pay centre showing its pay types. */
    private PayCenterActivity newCentre() throws Exception {
        // Held so that only a different activity than the previous centre counts as the new one.
        final PayCenterActivity last = centre;
        // The grid must be shown and hold at least one pay type, so that choose() can find a cell
        // straight away.
        until(() -> run.top() instanceof PayCenterActivity && run.top() != last && find("recharge_grid") != null
                && ((AdapterView<?>) find("recharge_grid")).getAdapter().getCount() > 0);
        centre = (PayCenterActivity) run.top();
        return centre;
    }

    /** Taps the grid cell of the pay type. */
    void choose(int payId) {
        AdapterView<?> grid = (AdapterView<?>) find("recharge_grid");
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((PayInfo) grid.getAdapter().getItem(i)).getId() == payId) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                return;
            }
        }
        // Reached only when no cell carries that pay id.
        fail("no pay type " + payId);
    }

    /** Runs the app (starting the activities it asks for) until the condition holds, 10 s at most. */
    void until(Callable<Boolean> done) throws Exception {
        // At most 100 steps of 100 ms. The condition is checked before each step, so if it already
        // holds nothing is run.
        for (int i = 0; i < 100 && !done.call(); i++) {
            run.run(100);
        }
        // Checked once more after the last step. On a timeout the screen goes to GameRun.show, and
        // the failure names the last answer and the last toast.
        if (!done.call()) {
            GameRun.show("buyrun-timeout");
            fail("timed out; told " + told + ", last toast " + toast());
        }
    }

    /** Runs the main looper only, for stretches where the app starts another app's screen. */
    static void idle(Callable<Boolean> done) throws Exception {
        // About 10 s in all, made of 200 rounds of 50 ms sleep plus 50 ms of main looper.
        // GameRun.run is not called here, so a started screen stays in the shadow's queue, where
        // the test can peek at it.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        if (!done.call()) {
            fail("timed out");
        }
    }

    /** The view of that resource name in the topmost window that has one. */
    static View find(String name) {
        List<View> windows = GameRun.windows();
        // Windows are walked from last to first, and only a view that is shown counts.
        for (int i = windows.size() - 1; i >= 0; i--) {
            View v = ReflectResource.getInstance(windows.get(i).getContext()).getWidgetView(windows.get(i), name);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    static String text(String name) {
        // Throws a NullPointerException when no shown view has that name.
        return ((TextView) find(name)).getText().toString();
    }

    static void click(String name) {
        View v = find(name);
        // The assertion names the resource, so a missing view fails with that name rather than
        // with a NullPointerException.
        assertNotNull(name, v);
        v.performClick();
    }

    static void type(String name, String text) {
        ((EditText) find(name)).setText(text);
    }

    /** The Back key on the topmost window. */
    static void back() {
        View w = GameRun.topWindow();
        // Down and then up, as one key press on a device.
        w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** A finger tap at the middle of the view. */
    static void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The centre of the view in window coordinates. For example, a 200×80 view at (100, 40) is
        // tapped at (200, 80).
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = v.getRootView();
        // The events go through the root's hit testing, as a real finger's would, unlike
        // performClick(). Up comes 50 ms after down at the same point, so it reads as a tap.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Installs an app (WeChat, the pay plugin) as the device's package manager would list it. */
    static void install(String pkg, String version) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = version;
        // Lets code that looks up installed packages and their versionName find this one.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The view of that name among the app's own resources (the bank keypad), in the topmost window that has one. */
    static View findApp(String name) {
        List<View> windows = GameRun.windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            android.content.Context c = windows.get(i).getContext();
            // Looks the id up in the window's own package resources, unlike find(), which goes
            // through ReflectResource.
            View v = windows.get(i).findViewById(c.getResources().getIdentifier(name, "id", c.getPackageName()));
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    /** Taps the secure keyboard's key of that text. */
    static void pressKey(String text) {
        // Windows are walked first to last; the first one holding a shown key with that text is
        // used.
        for (View w : GameRun.windows()) {
            KeyView key = keyIn(w, text);
            if (key != null) {
                tap(key);
                return;
            }
        }
        fail("no key " + text);
    }

    private static KeyView keyIn(View v, String text) {
        if (v instanceof KeyView && text.equals(((KeyView) v).keyText) && v.isShown()) {
            return (KeyView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                KeyView k = keyIn(g.getChildAt(i), text);
                if (k != null) {
                    return k;
                }
            }
        }
        return null;
    }

    /** The text of the last toast (the SDK's toasts have their own layout). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        // A toast without a view only has its text.
        if (t.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        View tv = ReflectResource.getInstance(t.getView().getContext()).getWidgetView(t.getView(), "pay_toast_message_tv");
        // When the SDK's message view is missing, the first TextView found depth-first is used.
        return tv instanceof TextView ? ((TextView) tv).getText().toString() : findText(t.getView());
    }

    private static String findText(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                String s = findText(g.getChildAt(i));
                if (s != null) {
                    return s;
                }
            }
        }
        return null;
    }

    /** The first group of the regex in the text (a page's form, link or script value). */
    static String match(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        // Fails with the regex as the message when nothing matches.
        assertTrue(regex, m.find());
        return m.group(1);
    }

    /** What a browser does with a form or link: GET/POST it and answer the body, or "-> location" for a redirect. */
    static String http(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the caller gets the target and can hand it to the page
        // itself.
        c.setInstanceFollowRedirects(false);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream os = c.getOutputStream()) {
                os.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Only 302 counts as a redirect; any other status but 200 fails the assertion.
        if (c.getResponseCode() == 302) {
            return "-> " + c.getHeaderField("Location");
        }
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The body is read whole and decoded as UTF-8.
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }
}
