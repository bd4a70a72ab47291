package com.yd425.layout.dialog.afterlogin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.garnemex.lib.GameRun;
import com.garnemex.lib.TestServer;
import com.yd425.layout.activity.PersonalIofoEditActivity;
import com.yd425.layout.widget.selectzoneutils.AddressData;
import com.yd425.layout.widget.selectzoneutils.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static com.yd425.layout.dialog.afterlogin.Screens.bindPhone;
import static com.yd425.layout.dialog.afterlogin.Screens.click;
import static com.yd425.layout.dialog.afterlogin.Screens.loggedIn;
import static com.yd425.layout.dialog.afterlogin.Screens.logo;
import static com.yd425.layout.dialog.afterlogin.Screens.post;
import static com.yd425.layout.dialog.afterlogin.Screens.screen;
import static com.yd425.layout.dialog.afterlogin.Screens.text;
import static com.yd425.layout.dialog.afterlogin.Screens.toast;
import static com.yd425.layout.dialog.afterlogin.Screens.type;
import static com.yd425.layout.dialog.afterlogin.Screens.view;
import static com.yd425.layout.dialog.afterlogin.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountCenterTest {

    /** Logs the account in and opens the account centre from the logo float's menu. */
    static GameRun accountCentre(String user) throws Exception {
        GameRun run = loggedIn(user);
        View logo = logo();
        logo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        logo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20, 20, 0));
        click(run, "yl_btn_user_cener");
        waitForText(run, "/100");
        return run;
    }

    /** Drags the wheel up (items > 0) or down until it has moved by that many items, then lets go. */
    static void spin(GameRun run, WheelView wheel, int items) {
        int target = wheel.getCurrentItem() + items;
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        long t = 0;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_DOWN, x, y, 0));
        while (wheel.getCurrentItem() != target) {
            assertTrue("the wheel does not turn", t < 100000);
            y -= Math.signum(items) * 4;
            t += 40;
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, t + 500, MotionEvent.ACTION_MOVE, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, t + 510, MotionEvent.ACTION_UP, x, y, 0));
        run.run(500);
    }

    /** Plays the camera or crop app: writes a picture where the request asked for it and answers OK. */
    static void answerWithPicture(Activity activity, int size) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity(); // taken here, not by the run's activity starter
        Uri out = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap picture = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff3366cc);
        try (FileOutputStream os = new FileOutputStream(new File(out.getPath()))) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void accountCentreShowsUserCoinsAndVouchers() throws Exception {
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
        spin(run, (WheelView) view("year"), -1);
        click(run, "btn_confirm");
        assertEquals("1998-9-9", text("editInfo_tv_birthday"));

        click(run, "editInfo_tv_address");
        spin(run, (WheelView) view("wheelcity_country"), 1);
        click(run, "btn_confirm");
        String address = AddressData.PROVINCES[2] + "-" + AddressData.CITIES[2][0] + "-" + AddressData.COUNTIES[2][0][0];
        assertEquals(address, text("editInfo_tv_address"));

        click(run, "editInfo_rl_my_head");
        view("ll_camera").performClick();
        answerWithPicture(form, 400);
        answerWithPicture(form, 200);
        run.run(500);

        click(run, "editInfo_btn_save");
        waitForText(run, "小虾米");
        assertTrue(form.isFinishing());
        String saved = post("Apiv2/getUserInfoOther", "username=info1");
        assertTrue(saved, saved.contains("\"other_nickname\":\"小虾米\""));
        assertTrue(saved, saved.contains("\"other_birthday\":\"1998-9-9\""));
        assertTrue(saved, saved.contains("\"other_localid\":\"2-0-0\""));
        assertTrue(saved, saved.contains("\"other_province\":\"" + AddressData.PROVINCES[2] + "\""));
        String image = saved.replaceAll(".*\"other_image\":\"[^\"]*CloudPhoto_(\\d+)\\.jpeg\".*", "$1");
        assertNotNull(saved, TestServer.get().uploadedHead(image));
    }
}
