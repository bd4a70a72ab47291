/*
 * Exercises the account centre, opened from the logo float after a login through the Screens
 * helpers, against the test server. It covers the profile form with its date and address wheels
 * and camera-then-crop avatar, the pay-record list with refresh and paging, the voucher and gift
 * box, the coin top-up and customer-service web pages, and logout. Static helpers act as the user
 * and the device: spin drags a WheelView with touch events, network swaps the active NetworkInfo,
 * and answerWithPicture writes a JPEG to the requested output Uri and answers OK. Server data is
 * set before or after login and results are checked on screen and through post.
 */
package com.yd425.layout.dialog.afterlogin;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.garnemex.lib.GameRun;
import com.garnemex.lib.TestServer;
import com.xz.supersdk.api.XZSuperSDK;
import com.xz.supersdk.callback.XZLogoutCallBack;
import com.yd425.layout.activity.MyCustomerActivity;
import com.yd425.layout.activity.PersonalIofoEditActivity;
import com.yd425.layout.bean.PayRecord;
import com.yd425.layout.main.YLSYGame;
import com.yd425.layout.constant.YLSYSContants;
import com.yd425.layout.widget.listener.ReWebChomeClient;
import com.yd425.layout.widget.refresh.PullToRefreshLayout;
import com.yd425.layout.widget.selectzoneutils.AddressData;
import com.yd425.layout.widget.selectzoneutils.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import static com.yd425.layout.dialog.afterlogin.Screens.bindPhone;
import static com.yd425.layout.dialog.afterlogin.Screens.click;
import static com.yd425.layout.dialog.afterlogin.Screens.loggedIn;
import static com.yd425.layout.dialog.afterlogin.Screens.post;
import static com.yd425.layout.dialog.afterlogin.Screens.screen;
import static com.yd425.layout.dialog.afterlogin.Screens.text;
import static com.yd425.layout.dialog.afterlogin.Screens.toast;
import static com.yd425.layout.dialog.afterlogin.Screens.type;
import static com.yd425.layout.dialog.afterlogin.Screens.pull;
import static com.yd425.layout.dialog.afterlogin.Screens.view;
import static com.yd425.layout.dialog.afterlogin.Screens.waitForText;
import static com.yd425.layout.dialog.afterlogin.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountCenterTest {

    /** Logs the account in and opens the account centre from the logo float's menu. */
    static GameRun accountCentre(String user) throws Exception {
        GameRun run = loggedIn(user);
        Screens.fromMenu(run, "yl_btn_user_cener");
        // Waits for text containing "/100" as the sign the centre is on screen before a test reads
        // its views.
        waitForText(run, "/100");
        return run;
    }

    /** Drags the wheel up (items > 0) or down until it has moved by that many items, then lets go. */
    static void spin(GameRun run, WheelView wheel, int items) {
        // Target index from the current one; a negative count turns the wheel the other way.
        int target = wheel.getCurrentItem() + items;
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        // Event times start at 0 and rise 40 ms per 4 px step; the assertion stops a wheel that
        // never reaches the target after 2500 moves, 10000 px.
        long t = 0;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_DOWN, x, y, 0));
        while (wheel.getCurrentItem() != target) {
            assertTrue("the wheel does not turn", t < 100000);
            // For items > 0 the finger moves up (y falls); for items < 0 it moves down.
            y -= Math.signum(items) * 4;
            t += 40;
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // A move at the same point 500 ms later, then the release 10 ms after, so the release
        // carries no recent motion.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, t + 500, MotionEvent.ACTION_MOVE, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, t + 510, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the wheel settle before the test reads it.
        run.run(500);
    }

    /** The device's network: down (null) or back up (the one it had). */
    static NetworkInfo network(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The previous network is returned so a caller can pass it back later to bring the network
        // up again.
        NetworkInfo was = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(info);
        return was;
    }

    /** Pulls the list's layout down and waits until its refresh is over. */
    static void pulled(GameRun run, ListView list) throws Exception {
        // The list must sit directly in a PullToRefreshLayout, otherwise the cast fails.
        final PullToRefreshLayout layout = (PullToRefreshLayout) list.getParent();
        pull(run, layout, 300);
        // The refresh is over when the layout's state is back to INIT.
        Screens.waitFor(run, "the refresh", new Callable<Boolean>() {
            public Boolean call() {
                return layout.getState() == PullToRefreshLayout.INIT;
            }
        });
    }

    /** Plays the camera or crop app: writes a picture where the request asked for it and answers OK. */
    static void answerWithPicture(Activity activity, int size) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity(); // taken here, not by the run's activity starter
        // The request's EXTRA_OUTPUT Uri is used as a file path, so it must be a file Uri.
        writePicture(request.intent.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT), size);
        // Answers the request's own intent with RESULT_OK and no data; the picture is only in the
        // file.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
    }

    static void writePicture(Uri out, int size) throws Exception {
        // A square of size by size pixels in one colour, saved as JPEG at quality 90.
        Bitmap picture = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff3366cc);
        try (FileOutputStream os = new FileOutputStream(new File(out.getPath()))) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
    }

    @Test
    public void accountCentreShowsUserCoinsAndVouchers() throws Exception {
        // Account, coins, two vouchers and a bound phone are set on the server before login so the
        // centre shows them when it opens.
        TestServer.get().addUser("acc1", Screens.PASSWORD);
        TestServer.get().addCoins("acc1", 25);
        TestServer.get().addVoucher("acc1", "满10减2", 2, 10, 7, "");
        TestServer.get().addVoucher("acc1", "满50减8", 8, 50, 7, "");
        bindPhone("acc1", "13800138001");
        GameRun run = accountCentre("acc1");
        assertEquals("acc1", text("tv_float_username"));
        assertEquals("炫币余额：25", text("tv_lb_balance"));
        assertEquals("2 张", text("tv_voucher_num"));
        assertEquals("已绑定", text("tv_safety_state"));
        assertEquals("425玩家昵称", text("et_personal_iname"));
        assertEquals("VIP0", text("tv_vip_name"));
    }

    @Test
    public void personalInfoIsSavedWithBirthdayAddressAndAvatar() throws Exception {
        GameRun run = accountCentre("info1");
        click(run, "rl_update_info");
        Activity form = run.top();
        assertTrue(form instanceof PersonalIofoEditActivity);
        type("editInfo_nicheng", "小虾米");
        type("editInfo_xingming", "张三");
        type("editInfo_et_phone", "13900139000");
        type("editInfo_et_email", "xia@mail.example");
        type("editInfo_et_address", "人民路1号");

        click(run, "editInfo_ll_birthday");
        // The birthday starts at 1999-9-9, so one year back gives 1998-9-9.
        spin(run, (WheelView) view("year"), -1);
        click(run, "btn_confirm");
        assertEquals("1998-9-9", text("editInfo_tv_birthday"));

        click(run, "editInfo_tv_address");
        // The province wheel opens at index 1, so one step gives index 2 with that province's
        // first city and county.
        spin(run, (WheelView) view("wheelcity_country"), 1);
        click(run, "btn_confirm");
        String address = AddressData.PROVINCES[2] + "-" + AddressData.CITIES[2][0] + "-" + AddressData.COUNTIES[2][0][0];
        assertEquals(address, text("editInfo_tv_address"));

        click(run, "editInfo_rl_my_head");
        view("ll_camera").performClick();
        // Answers the camera with a 400 px picture, then the crop it starts with a 200 px one.
        answerWithPicture(form, 400);
        answerWithPicture(form, 200);
        run.run(500);

        // without a network the avatar upload fails: the form is told and free for another save
        NetworkInfo up = network(null);
        click(run, "editInfo_btn_save");
        waitForToast(run, "系统繁忙");
        run.run(300);
        // The saving message must be gone, so the form accepts another save.
        assertFalse(screen(), screen().contains("保存中..."));
        network(up);
        click(run, "editInfo_btn_save");
        waitForText(run, "小虾米");
        assertTrue(form.isFinishing());
        // Reads the profile back from the server to check what was actually saved, not just what
        // the form shows.
        String saved = post("Apiv2/getUserInfoOther", "username=info1");
        assertTrue(saved, saved.contains("\"other_nickname\":\"小虾米\""));
        assertTrue(saved, saved.contains("\"other_birthday\":\"1998-9-9\""));
        // The address is saved as province, city and county indexes: 2-0-0 from the steps above.
        assertTrue(saved, saved.contains("\"other_localid\":\"2-0-0\""));
        assertTrue(saved, saved.contains("\"other_province\":\"" + AddressData.PROVINCES[2] + "\""));
        // Pulls the number out of the avatar's CloudPhoto_<n>.jpeg name to look up the uploaded
        // file.
        String image = saved.replaceAll(".*\"other_image\":\"[^\"]*CloudPhoto_(\\d+)\\.jpeg\".*", "$1");
        assertNotNull(saved, TestServer.get().uploadedHead(image));
    }

    @Test
    public void aPhotoReachesTheFormRecreatedWhileTheCameraWasOpen() throws Exception {
        GameRun run = accountCentre("info2");
        click(run, "rl_update_info");
        Activity form = run.top();
        click(run, "editInfo_rl_my_head");
        view("ll_camera").performClick();
        // The camera request is taken here so its output Uri and request code can be reused after
        // the form is recreated.
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).getNextStartedActivity();
        Bundle state = new Bundle();
        // Saves the form's state and finishes it, as the system does before recreating an
        // activity.
        new Instrumentation().callActivityOnSaveInstanceState(form, state);
        form.finish();
        run.run(300);
        // A new form from the same intent and the saved state; only it gets the camera's result
        // below.
        Activity again = Robolectric.buildActivity(PersonalIofoEditActivity.class, form.getIntent()).setup(state).get();
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePicture(photo, 400);
        // Delivered by request code only; the check below shows the crop is asked to write to the
        // same Uri the camera was given.
        shadowOf(again).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        // the photo goes to the crop, which writes back over it
        assertEquals(photo, shadowOf(again).peekNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        answerWithPicture(again, 200);
    }

    @Test
    public void wheelChoicesComeBackToTheForm() throws Exception {
        GameRun run = accountCentre("wheel1");
        click(run, "rl_update_info");
        // The form opens with 1999-9-9 when the profile has no birthday.
        assertEquals("1999-9-9", text("editInfo_tv_birthday"));

        // the day wheel follows the month: 30 September turned to February becomes the 28th
        click(run, "editInfo_ll_birthday");
        // Day 9 plus 21 is the 30th; month 9 minus 7 is February, which has no 30th.
        spin(run, (WheelView) view("day"), 21);
        spin(run, (WheelView) view("month"), -7);
        click(run, "btn_confirm");
        assertEquals("1999-2-28", text("editInfo_tv_birthday"));
        // the picker opens on the chosen date; cancel leaves the form as it was
        click(run, "editInfo_ll_birthday");
        // Reopened on 1999-2-28: year index 99 (so the wheel starts at 1900), month index 1, day
        // index 27.
        assertEquals(99, ((WheelView) view("year")).getCurrentItem());
        assertEquals(1, ((WheelView) view("month")).getCurrentItem());
        assertEquals(27, ((WheelView) view("day")).getCurrentItem());
        // A turn followed by cancel must leave the form's date unchanged.
        spin(run, (WheelView) view("day"), -3);
        click(run, "btn_cancel");
        assertEquals("1999-2-28", text("editInfo_tv_birthday"));

        // each wheel is filled for the one before it
        click(run, "editInfo_tv_address");
        // Province from index 1 to 4, then city index 1 and county index 2 within it.
        spin(run, (WheelView) view("wheelcity_country"), 3);
        spin(run, (WheelView) view("wheelcity_city"), 1);
        spin(run, (WheelView) view("wheelcity_ccity"), 2);
        click(run, "btn_confirm");
        assertEquals("广东省-深圳市-南山区", text("editInfo_tv_address"));
        click(run, "editInfo_tv_address");
        // The picker reopens on the saved indexes 4, 1 and 2.
        assertEquals(4, ((WheelView) view("wheelcity_country")).getCurrentItem());
        assertEquals(1, ((WheelView) view("wheelcity_city")).getCurrentItem());
        assertEquals(2, ((WheelView) view("wheelcity_ccity")).getCurrentItem());
        spin(run, (WheelView) view("wheelcity_ccity"), 1);
        click(run, "btn_cancel");
        assertEquals("广东省-深圳市-南山区", text("editInfo_tv_address"));

        // a first city, and a first province, open as chosen too
        click(run, "editInfo_tv_address");
        // City back to index 0 with county index 2, both kept when the picker reopens.
        spin(run, (WheelView) view("wheelcity_city"), -1);
        spin(run, (WheelView) view("wheelcity_ccity"), 2);
        click(run, "btn_confirm");
        click(run, "editInfo_tv_address");
        assertEquals(4, ((WheelView) view("wheelcity_country")).getCurrentItem());
        assertEquals(0, ((WheelView) view("wheelcity_city")).getCurrentItem());
        assertEquals(2, ((WheelView) view("wheelcity_ccity")).getCurrentItem());
        // Province back to 0 resets the county to 0, so five steps give county index 5 of the
        // first city.
        spin(run, (WheelView) view("wheelcity_country"), -4);
        spin(run, (WheelView) view("wheelcity_ccity"), 5);
        click(run, "btn_confirm");
        assertEquals("北京市-北京市-" + AddressData.COUNTIES[0][0][5], text("editInfo_tv_address"));
        click(run, "editInfo_tv_address");
        assertEquals(0, ((WheelView) view("wheelcity_country")).getCurrentItem());
        assertEquals(5, ((WheelView) view("wheelcity_ccity")).getCurrentItem());
    }

    /** Pays an order from the account's coins, as the pay centre would. */
    private static void paidOrder(String user, String order, int amount) throws Exception {
        // Coins equal to the amount are added first so the account has enough for the payment
        // posted next.
        TestServer.get().addCoins(user, amount);
        post("Apiv2/payment", "username=" + user + "&order=" + order + "&bank=YLSDK&amount=" + amount
                + "&productName=gold&pid=" + YLSYSContants.PID);
    }

    @Test
    public void payRecordsListThePaidOrdersAndPullDownRefreshes() throws Exception {
        GameRun run = accountCentre("rec1");
        paidOrder("rec1", "R100001", 6);
        paidOrder("rec1", "R100002", 30);
        click(run, "layout_pay_record");
        // The newest order is listed first.
        waitForText(run, "R100002");
        ListView list = view("recharge_record_recyclerview");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("R100002", Screens.rowText(list, 0, "tv_orderid"));
        assertEquals("30", Screens.rowText(list, 0, "tv_order_amount"));
        assertEquals("炫币", Screens.rowText(list, 0, "tv_order_type"));

        paidOrder("rec1", "R100003", 12);
        // A positive distance pulls down, which refreshes and brings in the order paid meanwhile.
        Screens.pull(run, view("yl_game_gift_refresh"), 300);
        waitForText(run, "R100003");
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("R100003", Screens.rowText(list, 0, "tv_orderid"));

        // 12 orders: pulled up at the end of the first page of 10, the second page follows, no row twice
        for (int i = 4; i <= 12; i++) {
            paidOrder("rec1", String.format("R1000%02d", i), 1);
        }
        Screens.pull(run, view("yl_game_gift_refresh"), 300);
        waitForText(run, "R100012");
        // A refresh loads only the first page of 10.
        assertEquals(10, list.getAdapter().getCount());
        // Scrolls to the last row so the pull-up below starts at the end of the list.
        list.setSelection(9);
        run.run(300);
        // A negative distance pulls up, which loads the next page.
        Screens.pull(run, view("yl_game_gift_refresh"), -300);
        waitForText(run, "加载成功");
        Set<String> orders = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            orders.add(((PayRecord) list.getAdapter().getItem(i)).getRecharge_pidOrder());
        }
        assertEquals(12, list.getAdapter().getCount());
        // As many distinct order ids as rows, so the second page added no row twice.
        assertEquals(12, orders.size());

        // no orders on the server any more: a refresh empties the list on screen
        TestServer.restart().addUser("rec1", Screens.PASSWORD);
        list.setSelection(0);
        run.run(300);
        Screens.pull(run, view("yl_game_gift_refresh"), 300);
        waitForText(run, "刷新成功");
        assertEquals(0, list.getAdapter().getCount());
        // The child count checks the rows on screen as well as the adapter.
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void depositBoxListsVouchersExchangesACodeAndShowsOwnedGifts() throws Exception {
        TestServer.get().addUser("box1", Screens.PASSWORD);
        TestServer.get().addVoucher("box1", "满10减2", 2, 10, 7, "");
        TestServer.get().addVoucherCode("CODE-BOX1", "新人券", 5, 0, 30, "");
        GameRun run = accountCentre("box1");
        // The gift is added after login and claimed for box1 through the server API, so the box
        // lists it as owned.
        int gift = TestServer.get().addGift(YLSYSContants.PID, "存号箱礼包", "金币x10", "2099-12-31", 5);
        post("Apiv2/getGiftkey", "username=box1&giftid=" + gift);

        click(run, "layout_voucher");
        // Opening the box shows this toast at once.
        assertEquals("只显示当前游戏的礼包", toast());
        waitForText(run, "满10减2");
        ListView vouchers = view("lv_voucher");
        assertEquals(1, vouchers.getAdapter().getCount());
        // Exchanging a code adds its voucher to the list.
        type("et_vou_code", "CODE-BOX1");
        click(run, "btn_vou_exchange");
        waitForText(run, "新人券");
        assertEquals(2, vouchers.getAdapter().getCount());

        click(run, "tv_gift");
        waitForText(run, "存号箱礼包");
        ListView gifts = view("lv_my_gift");
        assertEquals(1, gifts.getAdapter().getCount());
        // The key shows as 12 uppercase hex digits after its label.
        assertTrue(Screens.rowText(gifts, 0, "tv_giftkey").matches("激活码:[0-9A-F]{12}"));

        // a pull without a network fails: the list shows what its adapter holds
        network(null);
        pulled(run, gifts);
        // The ListView's count must equal its adapter's after the failed refresh.
        assertEquals(gifts.getAdapter().getCount(), gifts.getCount());
    }

    @Test
    public void voucherExchangeTellsWhyACodeIsRefused() throws Exception {
        TestServer.get().addVoucherCode("CODE-ONCE", "一次券", 3, 0, 30, "");
        GameRun run = accountCentre("box2");
        click(run, "layout_voucher");
        // Waits for the first refresh to finish, so the list starts empty before any exchange.
        waitForText(run, "刷新成功");
        ListView vouchers = view("lv_voucher");

        // An empty code is refused on the spot with a toast.
        click(run, "btn_vou_exchange");
        assertEquals("请输入代金券兑换码！", toast());
        type("et_vou_code", "NO-SUCH-CODE");
        click(run, "btn_vou_exchange");
        // A fixed wait, since a refused code adds no text to wait for.
        run.run(1000);
        assertEquals("兑换码无效或已被使用", toast());
        assertEquals(0, vouchers.getAdapter().getCount());

        type("et_vou_code", "CODE-ONCE");
        click(run, "btn_vou_exchange");
        waitForText(run, "一次券");
        // The same code a second time is refused and the list keeps its one voucher.
        type("et_vou_code", "CODE-ONCE");
        click(run, "btn_vou_exchange");
        run.run(1000);
        assertEquals("兑换码无效或已被使用", toast());
        assertEquals(1, vouchers.getAdapter().getCount());
    }

    @Test
    public void coinTopUpAndCustomerServicePagesOpenWithTheirUrls() throws Exception {
        GameRun run = accountCentre("lb1");
        click(run, "layout_lb_pay");
        assertEquals("炫币充值", text("win_title"));
        WebView page = view("win_bbs_web");
        // The top-up page is loaded with the account's name in the query.
        assertEquals(TestServer.get().baseUrl() + "Apiv2/lbPay?username=lb1", shadowOf(page).getLastLoadedUrl());

        // the page's link to the Alipay app: opened when an app takes it, otherwise the player is told
        String alipay = "alipays://platformapi/startapp?saId=10000007";
        // The toast count taken now shows later whether the first link produced any toast.
        int toasts = ShadowToast.shownToastCount();
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, alipay);
        Intent opened = shadowOf(run.top()).getNextStartedActivity();
        assertEquals(alipay, opened.getDataString());
        run.run(100);
        assertEquals(toasts, ShadowToast.shownToastCount());
        // With activity checking on, Robolectric refuses to start an intent no activity handles,
        // so the alipays link cannot open and the player is told.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, alipay);
        run.run(100);
        assertEquals("请先安装支付宝", toast());
        // Checking is turned off again so later starts in the test are not refused.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        click(run, "win_close");

        click(run, "layout_customer_service");
        assertTrue(run.top() instanceof MyCustomerActivity);
        WebView service = view("wv_customer_service");
        assertEquals("https://www.sobot.com/chat/h5/index.html?sysNum=YOUR_SOBOT_SYSNUM&source=2",
                shadowOf(service).getLastLoadedUrl());

        // the page asks for a picture: a cancelled camera answers it with nothing, and it can ask again
        Activity chat = run.top();
        final List<Uri> answers = new ArrayList<>();
        ValueCallback<Uri> upload = new ValueCallback<Uri>() {
            public void onReceiveValue(Uri value) {
                answers.add(value);
            }
        };
        ReWebChomeClient chrome = (ReWebChomeClient) shadowOf(service).getWebChromeClient();
        // Called as the page's picture request would be; item 1 of the chooser dialog starts the
        // camera.
        chrome.openFileChooser(upload, "image/*", "");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult camera = shadowOf(chat).getNextStartedActivityForResult();
        shadowOf(chat).getNextStartedActivity();
        // A cancelled camera must still answer the callback, with null.
        shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        chrome.openFileChooser(upload, "image/*", "");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The second request is answered with a picture, so it gets a file Uri.
        answerWithPicture(chat, 100);
        assertEquals(2, answers.size());
        assertNull(answers.get(0));
        assertEquals("file", answers.get(1).getScheme());
    }

    @Test
    public void exitLoginLogsOutAsTheGamesLogoutDoes() throws Exception {
        GameRun run = accountCentre("exit1");
        final StringBuilder told = new StringBuilder();
        // Records each callback so the test can tell a logout from a switch.
        XZSuperSDK.registerLogoutCallBack(new XZLogoutCallBack() {
            public void onSwitch() {
                told.append("switch;");
            }

            public void onLogout() {
                told.append("logout;");
            }
        });
        // The switch-account button asks first; confirming must log out rather than switch.
        click(run, "bnt_switch_account");
        assertEquals("确定切换账号", text("message"));
        click(run, "positiveButton");
        run.run(500);
        assertEquals("logout;", told.toString());
        assertFalse(YLSYGame.isLogin());
        // Every SDK window is closed and only the game's remains.
        assertEquals("only the game is on screen:\n" + screen(), 1, GameRun.windows().size());
    }

    @Test
    public void gamesLogoutClosesTheTopUpPage() throws Exception {
        GameRun run = accountCentre("exit2");
        click(run, "layout_lb_pay");
        assertEquals("炫币充值", text("win_title"));
        // The game's own logout must also close the top-up page opened from the centre.
        XZSuperSDK.logoutAccount();
        run.run(500);
        assertEquals("only the game is on screen:\n" + screen(), 1, GameRun.windows().size());
    }
}
