/*
 * Drives the SDK's pay centre through BuyRun against the test server and checks what each pay
 * channel's answer turns into. Each test logs in a fresh account, opens a centre for an order and
 * picks a pay type by id: 1 Alipay, 2 an external pay screen, 3 platform coins, 4 card page, 5
 * bank page, 9 WeChat through the plugin. It then plays that channel's answer: a stubbed Alipay
 * result string, an activity result, a broadcast, a page script call or a redirect. Assertions
 * cover the game callback's word, the last toast and the server's record. The @After step resets
 * the static Alipay stub and logs out so no screen or stub reaches the next test.
 */
package com.yd425.layout.activity;

import android.app.Application;
import android.content.Intent;
import android.widget.AdapterView;

import com.alipay.sdk.app.PayTask;
import com.yd425.layout.bean.PayVoucher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.dorreto.sys.SysClientJsImpl;

import static com.yd425.layout.activity.BuyRun.SERVER;
import static com.yd425.layout.activity.BuyRun.back;
import static com.yd425.layout.activity.BuyRun.click;
import static com.yd425.layout.activity.BuyRun.find;
import static com.yd425.layout.activity.BuyRun.text;
import static com.yd425.layout.activity.BuyRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the buy jobs rest on: what the pay centre shows and what each channel's answer tells the game. */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {

    /**
     * Runs after every test, pass or fail; the Alipay stub is cleared before logout so a string
     * set by alipayResultCodes does not stay set for later tests.
     */
    @After
    public void logout() {
        PayTask.setResultForTest(null);
        BuyRun.logout();
    }

    /** Voucher and balance arithmetic of platform-coin pay, and the server taking gift coins first in mix mode. */
    @Test
    public void voucherAndBalanceArithmetic() throws Exception {
        // Verified account with 3 ordinary coins; the 4 gift coins added next are a separate
        // balance the centre shows as lb_exlusive.
        BuyRun b = BuyRun.loggedIn(true, 3);
        SERVER.addGiftCoins(b.user, 4);
        // The voucher's value and the order amount it needs are the second and third numbers here:
        // 5 off from 3, and 10 off from 20, which is why the 10 voucher is refused for an order of
        // 6 below.
        SERVER.addVoucher(b.user, "五元券", 5, 3, 7, "");
        SERVER.addVoucher(b.user, "十元券", 10, 20, 7, "");
        PayCenterActivity centre = b.payCentre(6);
        b.choose(3);
        // The balance is read from the server after the centre opens, so the test waits for it
        // before checking any arithmetic.
        b.until(() -> "3".equals(text("lb_balance")));
        assertEquals("4", text("lb_exlusive"));
        // the smallest voucher the order reaches is chosen: 6 - 5 = 1, covered by 3 coins
        assertEquals("6.0-5=", text("recharge_sum_process"));
        assertEquals("1.0", text("recharge_sum"));
        // Enabled because the 1.0 left after the voucher is within the 3 coins.
        assertPayButton(true);

        // The 6 order is below the 20 this voucher needs, so the tap only brings a toast and the
        // selection stays on the 5 voucher.
        tapVoucher("十元券");
        b.run.run(200);
        assertEquals("充值金额大于20元才能使用该代金券", toast());
        assertEquals("五元券", text("choose_vouchers"));
        // Picking the list's no-voucher entry puts the full 6.0 back as the sum, which 3 coins no
        // longer cover.
        tapVoucher("未选择代金券");
        assertEquals("6.0-0=", text("recharge_sum_process"));
        assertEquals("6.0", text("recharge_sum"));
        assertPayButton(false); // 3 coins < 6

        // Paying from gift coins only: 4 is still short of 6, so the button stays disabled.
        click("cb_lb_exlusive");
        assertPayButton(false); // 4 gift coins < 6
        // Mix mode adds both balances: 3 + 4 = 7 covers the 6.
        click("cb_lb_mix");
        assertPayButton(true); // 3 + 4 >= 6
        click("recharge_pay");
        b.until(() -> b.told != null);
        // The last toast is the failure message, so a non-success outcome shows what the SDK
        // reported.
        assertEquals(toast(), "success", b.told);
        assertTrue(centre.isFinishing());
        // With no voucher the server charges 6: all 4 gift coins first, then 2 of the 3 coins,
        // leaving 0 and 1.
        assertEquals(0, SERVER.giftCoins(b.user));
        assertEquals(1, SERVER.coins(b.user));
    }

    /** The balance shown was enough, but the server finds it short when the order comes: refused, failed. */
    @Test
    public void coinsShortAtServerAreRefused() throws Exception {
        // Starts with 10 coins so the centre shows enough and enables the pay button.
        BuyRun b = BuyRun.loggedIn(true, 10);
        PayCenterActivity centre = b.payCentre(6);
        b.choose(3);
        b.until(() -> "10".equals(text("lb_balance")));
        // The server drops to 2 after the centre has read 10, so only the server's own check can
        // refuse the order.
        SERVER.addCoins(b.user, -8); // spent elsewhere meanwhile
        click("recharge_pay");
        b.until(() -> b.told != null);
        assertEquals("failed", b.told);
        assertEquals("炫币余额不足", toast());
        // The order the centre created must stay unpaid on the server after the refusal.
        assertFalse(SERVER.isPaid(centre.mPayOrderInfo.getOrder()));
    }

    /** Alipay's resultStatus, each mapped to what the game is told (6001, the cancel notice, is job 2). */
    @Test
    public void alipayResultCodes() throws Exception {
        // No coins are needed because each case pays through Alipay, whose answer is the stubbed
        // string.
        BuyRun b = BuyRun.loggedIn(true, 0);
        // Pairs of stubbed result string and expected callback word; the last case has no
        // resultStatus at all and must still end as failed.
        String[][] cases = {{"resultStatus={9000};memo={};result={}", "success"},
                {"resultStatus={8000};memo={};result={}", "checking"}, {"resultStatus={4000};memo={};result={}", "failed"},
                {"resultStatus={6002};memo={};result={}", "failed"}, {"memo={};result={}", "failed"}};
        for (String[] c : cases) {
            PayTask.setResultForTest(c[0]);
            // One BuyRun is reused, so payCentre waits out the 2 s gap after the previous order
            // and for the previous centre to be destroyed.
            PayCenterActivity centre = b.payCentre(6);
            b.choose(1);
            click("recharge_pay");
            b.until(() -> b.told != null);
            // The stubbed string is the assertion message, so a failure names the case.
            assertEquals(c[0], c[1], b.told);
            assertTrue(centre.isFinishing());
        }
    }

    /** The Shengpay screen's answer (result 1002, "returnValue"): success, failed, anything else the cancel notice. */
    @Test
    public void shengpayResultCodes() throws Exception {
        BuyRun b = BuyRun.loggedIn(true, 0);
        // Pairs of returnValue and expected word; PROCESSING is the case that raises the cancel
        // notice.
        String[][] cases = {{"SUCCESS", "success"}, {"FAILED", "failed"}, {"PROCESSING", "cancel"}};
        for (String[] c : cases) {
            PayCenterActivity centre = b.payCentre(6);
            b.choose(2);
            click("recharge_pay");
            // The centre starts another app's screen, so only the main looper is run until
            // Robolectric records that start.
            BuyRun.idle(() -> shadowOf(centre).peekNextStartedActivity() != null);
            // Taking the recorded intent lets the test answer it with receiveResult as if that
            // screen had returned.
            Intent started = shadowOf(centre).getNextStartedActivity();
            // another result code is not Shengpay's answer: ignored
            shadowOf(centre).receiveResult(started, 0, new Intent().putExtra("returnValue", "SUCCESS"));
            // After 300 ms nothing may have reached the callback, proving the result with code 0
            // was ignored.
            b.run.run(300);
            assertNull(b.told);
            shadowOf(centre).receiveResult(started, 1002, new Intent().putExtra("returnValue", c[0]));
            // The cancel notice is a dialog that must be closed before the callback hears cancel.
            if (c[1].equals("cancel")) {
                b.until(() -> find("alert_dialog_btn_close") != null);
                click("alert_dialog_btn_close");
            }
            b.until(() -> b.told != null);
            assertEquals(c[0], c[1], b.told);
        }
    }

    /** The pay plugin's result codes 00/01/02/03; a result naming another app's package, or with no code, is not taken. */
    @Test
    public void pluginResultCodes() throws Exception {
        BuyRun b = BuyRun.loggedIn(true, 0);
        // WeChat and plugin version 1.0.2 are installed up front; wechatAppChecks shows that 1.0.0
        // instead brings the install prompt.
        BuyRun.install("com.tencent.mm", "8.0.0");
        BuyRun.install("com.xz.jhpay", "1.0.2");
        Application app = RuntimeEnvironment.getApplication();
        // Each case holds the plugin's return_code, its return_errmsg and the expected callback
        // word.
        String[][] cases = {{"00", "", "success"}, {"01", "签名错误", "failed"}, {"02", "cancel", "cancel"}, {"03", "", "checking"}};
        for (String[] c : cases) {
            PayCenterActivity centre = b.payCentre(6);
            b.choose(9);
            click("recharge_pay");
            BuyRun.idle(() -> shadowOf(centre).peekNextStartedActivity() != null);
            // The broadcasts below must carry the order id the plugin was started with, read from
            // its juhe_orderId extra.
            String order = shadowOf(centre).getNextStartedActivity().getStringExtra("juhe_orderId");
            // Two results that must not be taken: one naming another package, one with a null
            // return code.
            app.sendBroadcast(pluginResult("com.other.game", order, "00", ""));
            app.sendBroadcast(pluginResult(app.getPackageName(), order, null, ""));
            // After 500 ms with only those two sent, the callback must still be unset.
            b.run.run(500);
            assertNull(b.told);
            app.sendBroadcast(pluginResult(app.getPackageName(), order, c[0], c[1]));
            if (c[2].equals("cancel")) {
                b.until(() -> find("alert_dialog_btn_close") != null);
                click("alert_dialog_btn_close");
            }
            b.until(() -> b.told != null);
            assertEquals(c[0], c[2], b.told);
            // For code 01 the plugin's message is the toast the player sees.
            if (c[0].equals("01")) {
                assertEquals("签名错误", toast());
            }
        }
    }

    /** Before WeChat pay: WeChat missing -> a toast; the plugin missing or too old -> the install prompt, which may be cancelled. */
    @Test
    public void wechatAppChecks() throws Exception {
        // No WeChat is installed yet in this test's package manager, so the first pay tap only
        // brings a toast.
        BuyRun b = BuyRun.loggedIn(true, 0);
        PayCenterActivity centre = b.payCentre(6);
        b.choose(9);
        click("recharge_pay");
        b.run.run(300);
        assertEquals("请先安装微信", toast());
        BuyRun.install("com.tencent.mm", "8.0.0");
        // WeChat now present but the plugin at 1.0.0, so the second tap brings the install prompt
        // instead of paying.
        BuyRun.install("com.xz.jhpay", "1.0.0");
        click("recharge_pay");
        b.until(() -> find("negativeButton") != null);
        assertEquals("充值等待", text("title"));
        // Cancelling the prompt closes it and keeps the centre open with no outcome told to the
        // game.
        click("negativeButton"); // 取消
        b.run.run(300);
        assertNull(find("negativeButton"));
        assertFalse(centre.isFinishing());
        assertNull(b.told);
    }

    /**
     * Leaving: the pay centre's close button asks first; the bank page's "back to the shop" before paying
     * cancels. A card the card page refuses ends on its failure page: failed.
     */
    @Test
    public void leavingThePayCentreOrThePagesAndCardRefused() throws Exception {
        BuyRun b = BuyRun.loggedIn(true, 0);
        PayCenterActivity centre = b.payCentre(6);
        // Close asks for confirmation in a dialog; nothing is told until it is answered.
        click("recharge_close");
        b.until(() -> find("negativeButton") != null);
        click("negativeButton"); // 确定退出
        b.until(() -> b.told != null);
        assertEquals("cancel", b.told);
        assertTrue(centre.isFinishing());

        // payCentre waits for the first, closed centre to be destroyed before ordering again.
        PayCenterActivity second = b.payCentre(6);
        b.choose(5);
        click("recharge_pay");
        b.until(() -> b.run.top() instanceof CMBCWebActivity);
        CMBCWebActivity web = (CMBCWebActivity) b.run.top();
        ((SysClientJsImpl) shadowOf(web.mWebView).getJavascriptInterface("SysClientJs")).goBackClientFromDirect();
        b.until(() -> find("alert_dialog_btn_close") != null);
        click("alert_dialog_btn_close");
        b.until(() -> b.told != null);
        assertEquals("cancel", b.told);
        assertFalse(SERVER.isPaid(second.mPayOrderInfo.getOrder()));

        // A card worth 5, less than the 6 order, so the card page refuses it.
        SERVER.addPayCard("8800445566", "112233", 5);
        PayCenterActivity third = b.payCentre(6);
        b.choose(4);
        click("recharge_pay");
        b.until(() -> b.run.top() instanceof CardPayWebActivity);
        CardPayWebActivity card = (CardPayWebActivity) b.run.top();
        String order = third.mPayOrderInfo.getOrder();
        // The card page is loaded as HTML data; its form's action URL is pulled out and posted to
        // like a browser would.
        String form = BuyRun.match(shadowOf(card.mWebView).getLastLoadDataWithBaseURL().data, "action=\"([^\"]+)\"");
        // http does not follow redirects, so the answer is "-> " plus the Location the refusal
        // sends the page to.
        String go = BuyRun.http(form, "order=" + order + "&cardNum=8800445566&cardPwd=112233"); // face value 5 < 6
        assertTrue(go, go.contains("card_pay_fail"));
        // substring(3) drops the "-> " and hands that location to the page's WebViewClient, as the
        // WebView would on following the redirect.
        shadowOf(card.mWebView).getWebViewClient().onPageStarted(card.mWebView, go.substring(3), null);
        b.until(() -> b.told != null);
        assertEquals("failed", b.told);
        assertFalse(SERVER.isPaid(order));
    }

    /** The game buys while the real-name tip shown after login is still open: the pay's own tip stays and Back cancels. */
    @Test
    public void buyWhileLoginRealNameTipIsOpen() throws Exception {
        // An unverified account, so the real-name tip shows after login and the test waits for its
        // continue button.
        BuyRun b = BuyRun.loggedIn(false, 0);
        b.until(() -> find("bt_continue") != null);
        // Pays directly instead of through payCentre, since no pay centre opens while the
        // real-name tip blocks the order.
        b.pay(BuyRun.order(b.user, 6));
        b.run.run(1500);
        // After 1.5 s the tip is still on screen, and Back on the topmost window is what cancels
        // the pay.
        assertTrue(find("bt_continue") != null);
        back();
        b.until(() -> b.told != null);
        assertEquals("cancel", b.told);
        assertEquals("取消支付（请先进行实名认证）", toast());
    }

    /**
     * Checks both the enabled state and the button's label, which differs between enough and not
     * enough balance.
     */
    private static void assertPayButton(boolean enabled) {
        assertEquals(enabled, find("recharge_pay").isEnabled());
        assertEquals(enabled ? "立即支付" : "余额不足请充值后再试", text("recharge_pay"));
    }

    /**
     * Finds the voucher row by its type_name and clicks it as a user tap would; a missing name
     * fails the test.
     */
    private static void tapVoucher(String name) {
        AdapterView<?> list = (AdapterView<?>) find("recharge_chit_list");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((PayVoucher) list.getAdapter().getItem(i)).getType_name())) {
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no voucher " + name);
    }

    /**
     * Builds the broadcast the plugin sends back: the action is the app's package name plus a
     * fixed suffix, and the extras carry the order, the package the result is for, the code and
     * the message.
     */
    private static Intent pluginResult(String pkg, String order, String code, String message) {
        Application app = RuntimeEnvironment.getApplication();
        return new Intent(app.getPackageName() + ".com.xz.wechat.pay.recive").putExtra("return_orderid", order)
                .putExtra("return_packagename", pkg).putExtra("return_code", code)
                .putExtra("return_errcode", "").putExtra("return_errmsg", message);
    }
}
