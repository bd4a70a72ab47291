package com.yd425.layout.dialog.afterlogin;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garnemex.lib.GameRun;
import com.garnemex.lib.TestServer;
import com.yd425.layout.control.SingleLoginControl;
import com.yd425.layout.floatview.LogoFloatView;
import com.yd425.layout.main.YLSYGame;
import com.yd425.layout.resource.ReflectResource;
import com.yd425.layout.widget.refresh.PullToRefreshLayout;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** What the tests of the float window, account centre and gift centre do as the player: log in, look, tap, type. */
public final class Screens {
    /**
     * Every account loggedIn creates gets this password, and the login below always uses it.
     */
    public static final String PASSWORD = "pw123456";

    private Screens() {
    }

    /**
     * Launches the game through auth and logs the account in through the SDK's login control. The SDK's
     * dialogs and float views live in singletons, so what an earlier test left open is closed first.
     */
    public static GameRun loggedIn(String user) throws Exception {
        // Closes what an earlier test left open. The looper is then idled so those dismissals run
        // before the new launch.
        YLSYGame.logoutAccount();
        ShadowLooper.idleMainLooper();
        // An account already on the server keeps its own password, so reusing a name added with
        // another password makes the login fail.
        if (!TestServer.get().hasUser(user)) {
            TestServer.get().addUser(user, PASSWORD);
        }
        // The 8000 ms outlasts the 5 s start delay that the login tests wait through before auth.
        final GameRun run = GameRun.launch().run(8000);
        new SingleLoginControl(run.game.get()).login(user, PASSWORD, null);
        // The logo float appears only once login has finished, so it is the signal that login is
        // done.
        waitFor(run, "the logo float after login", new Callable<Boolean>() {
            public Boolean call() {
                return logo() != null;
            }
        });
        return run;
    }

    /** A call to the server stand-in as the platform's other clients make it (setup); answers its JSON reply. */
    public static String post(String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(TestServer.get().baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Any state other than 1 or 4 fails the test, with the whole reply as the message.
        assertTrue(reply, reply.contains("\"state\":\"1\"") || reply.contains("\"state\":\"4\""));
        return reply;
    }

    /** Binds the phone to the account through the SMS code the server sends. */
    public static void bindPhone(String user, String phone) throws IOException {
        post("Apiv2/getVerify", "phone=" + phone);
        // The code is read only after getVerify has made the server send one.
        post("Apiv2/bindPhone", "username=" + user + "&phone=" + phone + "&code=" + TestServer.get().lastSmsCode(phone));
    }

    /** Runs the looper until the condition holds (at most 10 s). */
    public static void waitFor(GameRun run, String what, Callable<Boolean> condition) throws Exception {
        // The 10 s limit is wall-clock time. Each turn runs the looper for 100 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // On timeout, the failure message carries a dump of every window.
            assertTrue("waited in vain for " + what + "; on screen:\n" + screen(), System.currentTimeMillis() < end);
            run.run(100);
        }
    }

    /** Runs the looper until the text is on screen. */
    public static void waitForText(GameRun run, final String text) throws Exception {
        waitFor(run, "\"" + text + "\"", new Callable<Boolean>() {
            public Boolean call() {
                return screen().contains(text);
            }
        });
    }

    /** Runs the looper until the toast with the text is shown. */
    public static void waitForToast(GameRun run, final String text) throws Exception {
        waitFor(run, "the toast \"" + text + "\"", new Callable<Boolean>() {
            public Boolean call() {
                // The null check comes first because toast() asserts that a toast exists.
                return ShadowToast.getLatestToast() != null && text.equals(toast());
            }
        });
    }

    /** Taps the logo float and then the item of its menu. */
    public static void fromMenu(GameRun run, String item) {
        LogoFloatView logo = logo();
        // Down and up at the same point make a tap. A move in between would drag the float
        // instead.
        logo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        logo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20, 20, 0));
        click(run, item);
    }

    public static LogoFloatView logo() {
        for (View w : GameRun.windows()) {
            if (w instanceof LogoFloatView) {
                return (LogoFloatView) w;
            }
        }
        return null;
    }

    /** The view with the SDK id in the topmost window that has it. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(String id) {
        List<View> windows = GameRun.windows();
        // Windows are listed bottom first, so this walks from the top down.
        for (int i = windows.size() - 1; i >= 0; i--) {
            View v = ReflectResource.getInstance(windows.get(i).getContext()).getWidgetView(windows.get(i), id);
            if (v != null) {
                return (T) v;
            }
        }
        throw new AssertionError("no view " + id + " on screen:\n" + screen());
    }

    public static void click(GameRun run, String id) {
        View v = view(id);
        // performClick would still fire on a hidden or disabled view, so both are checked first.
        assertTrue(id + " is not shown", v.isShown() && v.isEnabled());
        v.performClick();
        run.run(300);
    }

    public static void type(String id, String text) {
        ((TextView) view(id)).setText(text);
    }

    public static String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The texts of every window on screen, bottom first. */
    public static String screen() {
        StringBuilder sb = new StringBuilder();
        for (View w : GameRun.windows()) {
            sb.append(GameRun.dump(w, ""));
        }
        return sb.toString();
    }

    /** The text of the last toast shown. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull("no toast", toast);
        // A toast with a custom view yields its first TextView's text. A plain toast yields its
        // text.
        return toast.getView() == null ? ShadowToast.getTextOfLatestToast() : firstText(toast.getView());
    }

    /**
     * Depth-first search. The first TextView wins even if its text is empty. Returns null when
     * there is none.
     */
    private static String firstText(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = firstText(((ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * The row is a child index, so it counts only rows on screen, from the first one shown.
     */
    public static String rowText(ListView list, int row, String id) {
        View item = list.getChildAt(row);
        return ((TextView) ReflectResource.getInstance(list.getContext()).getWidgetView(item, id)).getText().toString();
    }

    /** Once the last result has gone, pulls the layout down (dy > 0) or up by dy pixels and lets go. */
    public static void pull(GameRun run, final PullToRefreshLayout layout, int dy) throws Exception {
        // Waits for INIT so a new pull does not start while the last refresh or load result is
        // still up.
        waitFor(run, "the pull layout at rest", new Callable<Boolean>() {
            public Boolean call() {
                return layout.getState() == PullToRefreshLayout.INIT;
            }
        });
        // A pull down starts 10 px below the top, a pull up 10 px above the bottom. For dy = 300
        // the finger goes from y 10 to 310. For dy = -300 on an 800 px layout it goes from 790 to
        // 490.
        float x = layout.getWidth() / 2f, y = dy > 0 ? 10 : layout.getHeight() - 10;
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of dy/10 each, 20 ms apart (times 20 to 200), then the release at 300.
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, x, y + dy, 0));
        run.run(300);
    }
}
