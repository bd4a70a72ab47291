/*
 * Robolectric tests of the account-safety screens reached from the account centre, run against the
 * shared test server. They cover binding a new phone in stages (password, then phone, then SMS
 * code), the error each stage reports, changing the password with a code sent to the bound phone,
 * and real-name verification. Each test registers its own user, opens the screen, types into
 * fields by id and clicks, and advances the GameRun clock so that answers can arrive. It then
 * checks views and toasts, and reads the user back from the server through post. The bind dialog
 * reuses the single et_security field for every stage, which is why the helpers type into it again
 * and again.
 */
package com.yd425.layout.dialog.afterlogin;

import com.garnemex.lib.GameRun;
import com.garnemex.lib.TestServer;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.control.SingleLoginControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static com.yd425.layout.dialog.afterlogin.AccountCenterTest.accountCentre;
import static com.yd425.layout.dialog.afterlogin.Screens.bindPhone;
import static com.yd425.layout.dialog.afterlogin.Screens.click;
import static com.yd425.layout.dialog.afterlogin.Screens.loggedIn;
import static com.yd425.layout.dialog.afterlogin.Screens.post;
import static com.yd425.layout.dialog.afterlogin.Screens.text;
import static com.yd425.layout.dialog.afterlogin.Screens.toast;
import static com.yd425.layout.dialog.afterlogin.Screens.type;
import static com.yd425.layout.dialog.afterlogin.Screens.view;
import static com.yd425.layout.dialog.afterlogin.Screens.waitFor;
import static com.yd425.layout.dialog.afterlogin.Screens.waitForText;
import static com.yd425.layout.dialog.afterlogin.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountSafetyTest {

    /** The phone field's code countdown, in seconds left ("57s"). */
    private static int secondsLeft() {
        // Strips every non-digit from the button text, so "57s" gives 57; if the text holds no
        // digit at all, parseInt throws NumberFormatException.
        return Integer.parseInt(text("btn_get_code_again").replaceAll("\\D", ""));
    }

    /** Stage 1 and 2 of the bind dialog: the password, then the new phone. */
    private static void passwordAndPhone(GameRun run, String phone) throws Exception {
        type("et_security", Screens.PASSWORD);
        click(run, "btn_security_confirm");
        // Waiting for the phone prompt makes the next type land in the phone stage; typing at once
        // would put the phone into the field while it still belongs to the password stage.
        waitForText(run, "请先输入手机号码");
        type("et_security", phone);
        // No wait follows this confirm, so each caller waits for the toast or checks the error
        // view itself.
        click(run, "btn_security_confirm");
    }

    @Test
    public void accountSafetyShowsTheBoundPhoneAndBindsANewOne() throws Exception {
        // Every test uses a username no other test uses, because the server is shared across the
        // run.
        TestServer.get().addUser("safe1", Screens.PASSWORD);
        bindPhone("safe1", "13800138002");
        GameRun run = accountCentre("safe1");
        click(run, "layout_user_safety");
        // The bound phone is shown masked, keeping its first three and last three digits and
        // starring the middle four.
        assertEquals("1380****002", text("tv_phone"));
        assertEquals("safe1", text("tv_username"));
        click(run, "btn_continue");

        passwordAndPhone(run, "13700137002");
        waitForToast(run, "已将验证码发送到您的手机!");
        int start = secondsLeft();
        // After 3000 ms the count may fall by at most 4: 59 to 56 passes, but a timer ticking
        // twice a second would reach 53, a drop of 6, and fail.
        run.run(3000);
        assertTrue("the count goes down a second a second: " + start + " -> " + secondsLeft(),
                start - secondsLeft() <= 4);
        // Reads the code the server recorded for the new phone, so no real SMS is needed.
        type("et_security", TestServer.get().lastSmsCode("13700137002"));
        click(run, "btn_security_confirm");
        waitFor(run, "the bound stage", new Callable<Boolean>() {
            public Boolean call() {
                return view("ll_new_main").isShown();
            }
        });
        click(run, "win_back");
        assertEquals("已绑定", text("tv_safety_state"));
        // Checks the server's copy of the user as well as the screen, so a label changed without a
        // real bind fails the test.
        assertTrue(post("Apiv2/getUserInfo", "username=safe1").contains("\"user_phone\":\"13700137002\""));
    }

    @Test
    public void bindPhoneTellsWhatIsWrong() throws Exception {
        TestServer.get().addUser("safe2", Screens.PASSWORD);
        bindPhone("safe2", "13800138003");
        GameRun run = accountCentre("safe2");
        click(run, "layout_user_safety");
        click(run, "btn_continue");

        type("et_security", "wrong-pass");
        click(run, "btn_security_confirm");
        // One second of run lets the password answer arrive before the toast is read.
        run.run(1000);
        assertEquals("密码错误", toast());
        // The second stage gets "12345", which is too short to be a phone, and the error view is
        // checked with no clock advance.
        passwordAndPhone(run, "12345");
        assertTrue(view("tv_phone_error").isShown());
        // The phone already bound to this very account is refused.
        type("et_security", "13800138003");
        click(run, "btn_security_confirm");
        assertEquals("此手机已绑定到该帐号", toast());

        type("et_security", "13700137003");
        click(run, "btn_security_confirm");
        waitForToast(run, "已将验证码发送到您的手机!");
        // Picks a code sure to differ from the one sent: "000000", or "111111" if the server
        // happened to send "000000".
        type("et_security", "000000".equals(TestServer.get().lastSmsCode("13700137003")) ? "111111" : "000000");
        click(run, "btn_security_confirm");
        run.run(1000);
        assertEquals("验证码错误或已过期", toast());
        // A wrong code must leave the dialog short of the bound stage.
        assertFalse(view("ll_new_main").isShown());

        // once the first countdown is over, a new code: its countdown starts once, at a second a second
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        click(run, "btn_get_code_again");
        // Half a second lets the new countdown start before its first reading.
        run.run(500);
        int start = secondsLeft();
        run.run(3000);
        assertTrue(start + " -> " + secondsLeft(), start - secondsLeft() <= 4);
    }

    @Test
    public void passwordIsChangedWithTheCodeSentToTheBoundPhone() throws Exception {
        TestServer.get().addUser("pwd1", Screens.PASSWORD);
        bindPhone("pwd1", "13800138004");
        final GameRun run = accountCentre("pwd1");
        click(run, "layout_update_pwd");
        // An account with a bound phone gets a code field on the change-password screen.
        waitFor(run, "the code field", new Callable<Boolean>() {
            public Boolean call() {
                return view("ll_phone_code").isShown();
            }
        });
        click(run, "tv_getCode");
        waitForToast(run, "已将验证码发送到您的手机!");
        type("et_update_pwd_new_pwd", "newpass88");
        type("et_update_pwd_confirm_pwd", "newpass88");
        type("et_update_pwd_code", TestServer.get().lastSmsCode("13800138004"));
        click(run, "btn_update_pwd_confirm");
        waitForText(run, "个人中心");
        run.run(1000);
        assertEquals("密码修改成功", toast());

        // Each login answer is appended as its code plus ';', so the order of the two answers is
        // kept.
        final StringBuilder results = new StringBuilder();
        ActionCallBack result = new ActionCallBack() {
            public void onActionResult(int code, Object o) {
                results.append(code).append(';');
            }
        };
        new SingleLoginControl(run.game.get()).login("pwd1", Screens.PASSWORD, result);
        // The second login only starts after the first has answered, so the answers are appended
        // in call order.
        waitFor(run, "the old password's answer", new Callable<Boolean>() {
            public Boolean call() {
                return results.length() > 0;
            }
        });
        new SingleLoginControl(run.game.get()).login("pwd1", "newpass88", result);
        waitFor(run, "the new password's answer", new Callable<Boolean>() {
            public Boolean call() {
                // More than two characters means a second entry, since each entry is at least two
                // characters long, for example "2;".
                return results.length() > 2;
            }
        });
        // The old password must now answer 2 and the new one 1.
        assertEquals("2;1;", results.toString());
    }

    @Test
    public void realNameFormVerifiesTheAccount() throws Exception {
        GameRun run = loggedIn("real1");
        Screens.fromMenu(run, "yl_btn_identification");
        waitFor(run, "the real-name form", new Callable<Boolean>() {
            public Boolean call() {
                return view("id_card_bnt_submit").isShown();
            }
        });
        type("id_card_et_name", "张三");
        type("id_card_et_idcard", "110105199001011234");
        click(run, "id_card_bnt_submit");
        // The form rejects the first number in its error line, and the test stays on the form.
        assertEquals("！请输入真实身份证号码", text("id_card_tv_errmsg"));
        type("id_card_et_idcard", "11010519491231002X");
        click(run, "id_card_bnt_submit");
        waitFor(run, "the verified view", new Callable<Boolean>() {
            public Boolean call() {
                return view("id_card_imageView_check_success").isShown();
            }
        });
        String info = post("Apiv2/getUserInfo", "username=real1");
        // Passing info as the message shows the whole server reply if the check fails.
        assertTrue(info, info.contains("\"isIdVerified\":true") && info.contains("\"user_iname\":\"张三\""));
    }
}
