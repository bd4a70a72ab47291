package com.yd425.layout.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.alipay.sdk.app.PayTask;
import com.garnemex.lib.GameRun;
import com.garnemex.lib.cocosMainActivity;
import com.raldanor.safetypay.bean.PudTencentParams;
import com.raldanor.safetypay.xz.XZMethod;
import com.shengpay.express.smc.ExpressSmcClientActivity;
import com.xz.supersdk.api.XZSuperSDK;
import com.xz.supersdk.model.params.PayParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;
import java.util.function.Consumer;

import cn.cmbc.passguard.PassGuardEdit;
import cn.com.dorreto.sys.SysClientJsImpl;

import static com.yd425.layout.activity.BuyRun.SERVER;
import static com.yd425.layout.activity.BuyRun.back;
import static com.yd425.layout.activity.BuyRun.click;
import static com.yd425.layout.activity.BuyRun.find;
import static com.yd425.layout.activity.BuyRun.text;
import static com.yd425.layout.activity.BuyRun.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game's buy(), through the real-name check and the pay centre, once per pay method the pay centre offers. */
@RunWith(RobolectricTestRunner.class)
public class BuyJobsTest {

    @After
    public void logout() {
        BuyRun.logout();
    }

    /** Job 1: platform coins with a voucher; the user is not real-name verified yet. */
    @Test
    public void coinsPayWithVoucherAfterRealName() throws Exception {
        // Not real-name verified, with 100 coins; lb_balance shows the 100 below.
        BuyRun b = BuyRun.loggedIn(false, 100);
        // The voucher is worth 5 off; the 6 becomes the 1.0 checked below.
        SERVER.addVoucher(b.user, "五元券", 5, 3, 7, "");
        b.until(() -> find("bt_continue") != null);
        // Leaves the tip without verifying, so the buy below meets the real-name step.
        back(); // the real-name tip after login: later
        b.run.run(300);

        cocosMainActivity.buy("6");
        b.until(() -> find("bt_continue") != null);
        click("bt_continue");
        b.until(() -> find("id_card_et_name") != null);
        type("id_card_et_name", "张三");
        type("id_card_et_idcard", BuyRun.ID_CARD);
        click("id_card_bnt_submit");
        b.until(() -> find("id_card_imageView_check_success") != null);
        click("id_card_win_back");
        b.until(() -> b.run.top() instanceof PayCenterActivity && find("recharge_grid") != null);
        PayCenterActivity centre = (PayCenterActivity) b.run.top();
        String order = centre.mPayOrderInfo.getOrder();
        // buy("6") shows as "6.00元".
        assertEquals("6.00元", text("recharge_money"));

        // The numbers given to choose in these jobs: 1 Alipay, 2 Shengpay, 3 coins, 4 card, 5
        // bank, 9 WeChat plugin, 12 WeChat H5.
        b.choose(3);
        b.until(() -> "100".equals(text("lb_balance")));
        assertEquals("五元券", text("choose_vouchers"));
        // 6.0 less the 5 voucher gives the 1.0 below.
        assertEquals("6.0-5=", text("recharge_sum_process"));
        assertEquals("1.0", text("recharge_sum"));
        GameRun.show("job1-coins");
        click("recharge_pay");
        // The pay centre closes once the pay ends, paid or not.
        b.until(() -> centre.isDestroyed());
        assertTrue(SERVER.isPaid(order));
        assertEquals(99, SERVER.coins(b.user)); // 6 less the 5 of the voucher
    }

    /** Job 2: Alipay; the PayTask stand-in answers unpaid (6001, the user left): the cancel notice, then the game is told. */
    @Test
    public void alipayUnpaidEndsInCancelNotice() throws Exception {
        BuyRun b = BuyRun.loggedIn(true, 0);
        PayCenterActivity centre = b.gameBuys("6");
        b.choose(1);
        click("recharge_pay");
        // alert_dialog_btn_close belongs to the cancel notice.
        b.until(() -> find("alert_dialog_btn_close") != null);
        GameRun.show("job2-alipay");
        click("alert_dialog_btn_close");
        b.until(() -> centre.isDestroyed());
        assertFalse(SERVER.isPaid(centre.mPayOrderInfo.getOrder()));
    }

    /** Job 3: Shengpay; its screen (the stand-in) answers unpaid, which onActivityResult reads as failed. */
    @Test
    public void shengpayUnpaidFails() throws Exception {
        BuyRun b = BuyRun.loggedIn(true, 0);
        PayCenterActivity centre = b.gameBuys("6");
        b.choose(2);
        click("recharge_pay");
        // peek leaves the intent in place; getNextStartedActivity below takes it.
        BuyRun.idle(() -> shadowOf(centre).peekNextStartedActivity() != null);
        // the system's part: start the Shengpay screen and hand its result back
        Intent started = shadowOf(centre).getNextStartedActivity();
        assertEquals(ExpressSmcClientActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("orderInfo").contains(centre.mPayOrderInfo.getOrder()));
        // Built with the started intent, the screen sets its result and finishes at once.
        Activity smc = Robolectric.buildActivity(ExpressSmcClientActivity.class, started).setup().get();
        assertTrue(smc.isFinishing());
        // Hands that result to the pay centre's onActivityResult.
        shadowOf(centre).receiveResult(started, shadowOf(smc).getResultCode(), shadowOf(smc).getResultIntent());
        b.until(() -> centre.isDestroyed());
        assertFalse(SERVER.isPaid(centre.mPayOrderInfo.getOrder()));
    }

    /** Job 4: card; the server's page in CardPayWebActivity takes a prepaid card, its result page reaches cardPayOver. */
    @Test
    public void cardPayOnServerPage() throws Exception {
        BuyRun b = BuyRun.loggedIn(true, 0);
        // The card number and password posted below must match this card.
        SERVER.addPayCard("8800112233", "665544", 10);
        PayCenterActivity centre = b.gameBuys("6");
        String order = centre.mPayOrderInfo.getOrder();
        b.choose(4);
        click("recharge_pay");
        b.until(() -> b.run.top() instanceof CardPayWebActivity);
        CardPayWebActivity web = (CardPayWebActivity) b.run.top();
        String page = shadowOf(web.mWebView).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains(order));
        // the page's form, as the WebView submits it (Robolectric's WebView loads nothing)
        String go = BuyRun.http(BuyRun.match(page, "action=\"([^\"]+)\""),
                "order=" + order + "&cardNum=8800112233&cardPwd=665544");
        assertTrue(go, go.contains("card_pay_success"));
        // substring(3) drops "-> ". The activity sees the result page as the WebView would show
        // it, through onPageStarted.
        shadowOf(web.mWebView).getWebViewClient().onPageStarted(web.mWebView, go.substring(3), null);
        b.until(() -> centre.isDestroyed());
        assertTrue(SERVER.isPaid(order));
    }

    /** Job 5: bank; the page opens the secure number keyboard through SysClientJs, the keyboard's cipher pays. */
    @Test
    public void bankPayWithSecureKeyboard() throws Exception {
        BuyRun b = BuyRun.loggedIn(true, 0);
        SERVER.setBankPassword(b.user, "135790");
        PayCenterActivity centre = b.gameBuys("6");
        String order = centre.mPayOrderInfo.getOrder();
        b.choose(5);
        click("recharge_pay");
        b.until(() -> b.run.top() instanceof CMBCWebActivity);
        CMBCWebActivity web = (CMBCWebActivity) b.run.top();
        ShadowWebView shadow = shadowOf(web.mWebView);
        String page = shadow.getLastLoadDataWithBaseURL().data;
        // the page's script, as the WebView would run it: the password field's onclick
        ((SysClientJsImpl) shadow.getJavascriptInterface("SysClientJs"))
                .initNumberKeyboard(BuyRun.match(page, "var keyboard = (\\{.*\\});"));
        b.run.run(300);
        assertTrue(BuyRun.findApp("editTextpassword") instanceof PassGuardEdit);
        for (char c : "135790".toCharArray()) {
            BuyRun.pressKey(String.valueOf(c));
        }
        // One mask per digit: 6 digits, 6 "●".
        assertEquals("●●●●●●", ((PassGuardEdit) BuyRun.findApp("editTextpassword")).getText().toString());
        GameRun.show("job5-keypad");
        BuyRun.findApp("queding").performClick();
        // the keyboard answers the page's callback: onPassword('cipher|hello|6|level|')
        String call = shadow.getLastLoadedUrl();
        assertTrue(call, call.startsWith("javascript:onPassword('") && call.contains("|hello|6|"));
        // The cipher runs from after "onPassword('" to the first '|'.
        String cipher = call.substring("javascript:onPassword('".length(), call.indexOf('|'));
        // Encoded so the cipher reaches the server unchanged in the query.
        String next = BuyRun.match(page, "location.href = '([^']+)'") + URLEncoder.encode(cipher, "UTF-8");
        // The activity sees the navigation first, then the request is made, as in a WebView.
        shadow.getWebViewClient().onPageStarted(web.mWebView, next, null);
        String go = BuyRun.http(next, null);
        assertTrue(go, go.startsWith("-> ") && go.contains("success"));
        shadow.getWebViewClient().onPageStarted(web.mWebView, go.substring(3), null);
        b.until(() -> centre.isDestroyed());
        assertTrue(SERVER.isPaid(order));
    }

    /** Job 6: WeChat through the pay plugin app: install prompt, hand-over to the plugin, its result broadcast. */
    @Test
    public void wechatAppPayThroughPlugin() throws Exception {
        BuyRun b = BuyRun.loggedIn(true, 0);
        Application app = RuntimeEnvironment.getApplication();
        BuyRun.install("com.tencent.mm", "8.0.0");
        PayCenterActivity centre = b.gameBuys("6");
        String order = centre.mPayOrderInfo.getOrder();
        b.choose(9);
        click("recharge_pay");
        b.until(() -> find("positiveButton") != null);
        assertEquals("充值等待", text("title"));
        // 安装: the plugin's APK, copied out of the assets into the app's own files, goes to the
        // system's installer through a content:// URI it may read; XZMethod hands it on the same way
        click("positiveButton");
        // Two hand-overs, one from the prompt and one from XZMethod; the loop checks both intents.
        XZMethod.getMethod().start(centre, new PudTencentParams());
        for (int i = 0; i < 2; i++) {
            Intent installer = shadowOf(centre).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, installer.getAction());
            assertEquals("application/vnd.android.package-archive", installer.getType());
            assertEquals("content", installer.getData().getScheme());
            assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            assertArrayEquals(app.getAssets().open("XZSafePayPlug.apk").readAllBytes(),
                    app.getContentResolver().openInputStream(installer.getData()).readAllBytes());
        }
        // the user installs the plugin; the system says so
        BuyRun.install("com.xz.jhpay", "1.0.1");
        // The package-added broadcast is what makes the pay centre go on to the plugin.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.xz.jhpay")));
        BuyRun.idle(() -> shadowOf(centre).peekNextStartedActivity() != null);
        Intent toPlugin = shadowOf(centre).getNextStartedActivity();
        assertEquals("com.xz.jhpay.WechatPayTencentActivity", toPlugin.getComponent().getClassName());
        assertEquals(order, toPlugin.getStringExtra("juhe_orderId"));
        assertEquals("YOUR_WX_APPID", toPlugin.getStringExtra("native_appId"));
        // the plugin app: WeChat's notice reaches the server, the plugin broadcasts its result
        assertTrue(SERVER.completeOrder(order));
        // The action carries the app's package name as prefix. Return code "00" with an empty
        // error is the success answer.
        app.sendBroadcast(new Intent(app.getPackageName() + ".com.xz.wechat.pay.recive")
                .putExtra("return_orderid", order).putExtra("return_packagename", app.getPackageName())
                .putExtra("return_code", "00").putExtra("return_errcode", "").putExtra("return_errmsg", ""));
        b.until(() -> centre.isDestroyed());
        assertTrue(SERVER.isPaid(order));
    }

    /** Job 7: WeChat H5; the server's pay page in WXGFWebActivity hands on to WeChat, Back then reports paying. */
    @Test
    public void wechatH5HandsOnToWechat() throws Exception {
        BuyRun b = BuyRun.loggedIn(true, 0);
        PayCenterActivity centre = b.gameBuys("6");
        b.choose(12);
        click("recharge_pay");
        b.until(() -> b.run.top() instanceof WXGFWebActivity);
        WXGFWebActivity web = (WXGFWebActivity) b.run.top();
        String payUrl = shadowOf(web.mWebView).getLastLoadedUrl();
        assertTrue(payUrl.contains(centre.mPayOrderInfo.getOrder()));
        // the page's script sends the WebView on to WeChat
        String wx = BuyRun.match(BuyRun.http(payUrl, null), "href=\"(weixin://wap/pay\\?[^\"]+)\"");
        assertTrue(shadowOf(web.mWebView).getWebViewClient().shouldOverrideUrlLoading(web.mWebView, wx));
        Intent toWechat = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, toWechat.getAction());
        assertEquals(wx, toWechat.getDataString());
        // Back from WeChat with nothing paid: the pay centre closes unpaid.
        back();
        b.until(() -> centre.isDestroyed());
        assertFalse(SERVER.isPaid(centre.mPayOrderInfo.getOrder()));
    }

    /** Job 8: Alipay's result unknown (6004) leaves the pay centre waiting; close asks, a second tap ends in the cancel notice. */
    @Test
    public void cancelWhilePaying() throws Exception {
        BuyRun b = BuyRun.loggedIn(true, 0);
        PayCenterActivity centre = b.gameBuys("6");
        b.choose(1);
        // Reset in finally, so later jobs get the default answer even if this job fails.
        PayTask.setResultForTest("resultStatus={6004};memo={支付结果未知};result={}");
        try {
            click("recharge_pay");
            b.run.run(1500);
            back(); // leaves the "正在支付中..." loading dialog
            b.run.run(300);
            click("recharge_close");
            b.until(() -> find("positiveButton") != null);
            assertEquals("交易未完成，是否结束支付?", text("message"));
            // Here positiveButton continues paying, so the pay centre stays open.
            click("positiveButton"); // 继续支付
            b.run.run(300);
            assertFalse(centre.isFinishing());
            click("recharge_pay");
            b.until(() -> find("alert_dialog_btn_close") != null);
            click("alert_dialog_btn_close");
            b.until(() -> centre.isDestroyed());
        } finally {
            PayTask.setResultForTest(null);
        }
    }

    /** Job 9: the checks before the pay centre, each with its message and the cancel callback. */
    @Test
    @SuppressWarnings("unchecked")
    public void checksBeforePayCentre() throws Exception {
        BuyRun b = BuyRun.loggedIn(true, 0);
        // Each case empties or changes one field of a valid order. Each must toast its message and
        // tell the game "cancel".
        Object[][] cases = {{(Consumer<PayParams>) p -> p.setUsername(""), "（XZ）支付用户名不得为空"},
                {(Consumer<PayParams>) p -> p.setUsername("someone"), "（XZ）当前用户不一致,请重新登录"},
                {(Consumer<PayParams>) p -> p.setOrderid(""), "（XZ）支付订单号不得为空"},
                {(Consumer<PayParams>) p -> p.setRolename(""), "（XZ）支付角色名称不得为空"},
                {(Consumer<PayParams>) p -> p.setProductname(""), "（XZ）支付商品名称不得为空"},
                {(Consumer<PayParams>) p -> p.setGameserver(""), "（XZ）支付游戏区服信息不得为空"}};
        for (Object[] c : cases) {
            // A fresh order per case, so only one field is wrong at a time.
            PayParams p = BuyRun.order(b.user, 6);
            ((Consumer<PayParams>) c[0]).accept(p);
            b.pay(p);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertEquals("cancel", b.told);
        }
        b.pay(null);
        assertEquals("（XZ）支付参数对象不得为空", ShadowToast.getTextOfLatestToast());
        assertEquals("cancel", b.told);
        b.pay(BuyRun.order(b.user, 0)); // an invalid order: the SDK's own check
        b.run.run(300);
        assertEquals("支付金额必须大于0", BuyRun.toast());
        assertEquals("cancel", b.told);
        // The zero-amount order just refused counts as the first order in the 2 s window.
        b.pay(BuyRun.order(b.user, 6)); // a second order within 2 s
        b.run.run(300);
        assertEquals("2秒内只能产生一笔订单!", BuyRun.toast());
        assertEquals("cancel", b.told);

        XZSuperSDK.logoutAccount();
        // After logout the same user's order no longer matches the current user.
        b.pay(BuyRun.order(b.user, 6));
        assertEquals("（XZ）当前用户不一致,请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("cancel", b.told);
        cocosMainActivity.buy("6"); // not logged in: the game's buy starts the login (and tells the game PayFailed)
        // Either screen may come first; either passes.
        b.until(() -> find("loginaccount") != null || find("message_textview") != null);
    }
}
