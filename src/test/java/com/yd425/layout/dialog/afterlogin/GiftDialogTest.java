/*
 * Robolectric tests of the gift centre list. It shows the game's gifts with their state, takes a
 * gift, and shows its key so it can be copied. It loads 20 gifts a page, with a pull up to load
 * the next page and a pull down to refresh. The tests add gifts to the shared test server under
 * the game's PID and open the list from the menu. They read rows by ListView position, scrolling
 * each row into view first, because only laid-out rows have child views.
 */
package com.yd425.layout.dialog.afterlogin;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garnemex.lib.GameRun;
import com.garnemex.lib.TestServer;
import com.yd425.layout.bean.GameGift;
import com.yd425.layout.constant.YLSYSContants;
import com.yd425.layout.resource.ReflectResource;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.yd425.layout.dialog.afterlogin.Screens.click;
import static com.yd425.layout.dialog.afterlogin.Screens.fromMenu;
import static com.yd425.layout.dialog.afterlogin.Screens.loggedIn;
import static com.yd425.layout.dialog.afterlogin.Screens.pull;
import static com.yd425.layout.dialog.afterlogin.Screens.text;
import static com.yd425.layout.dialog.afterlogin.Screens.view;
import static com.yd425.layout.dialog.afterlogin.Screens.waitForText;
import static com.yd425.layout.dialog.afterlogin.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The game's gifts are shared by every test of the run: the one that adds a page of them runs last and ends with a new server. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GiftDialogTest {

    /** The number of gifts the list says the game has ("共N款礼包"). */
    private static int total() {
        // Keeps only the digits of the summary text, so "共25款礼包" gives 25.
        return Integer.parseInt(text("win_bag_sum").replaceAll("\\D", ""));
    }

    /** Scrolls the list to the row and answers its view. */
    private static View row(GameRun run, ListView list, int position) {
        list.setSelection(position);
        run.run(300);
        // getChildAt takes an index among the laid-out children, hence the subtraction: position
        // 19 with first visible 15 gives child 4. A row not yet laid out gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The widget of the row, the list scrolled to it. */
    private static TextView inRow(GameRun run, ListView list, int position, String id) {
        // The widget is looked up by its id name inside the row view through ReflectResource.
        return (TextView) ReflectResource.getInstance(list.getContext()).getWidgetView(row(run, list, position), id);
    }

    @Test
    public void a_giftCentreListsTheGamesGiftsAndShowsTheKeyOfAGiftTaken() throws Exception {
        GameRun run = loggedIn("gift1");
        // One gift with 10 left and one with none, so the list shows both an open row and a
        // sold-out row.
        TestServer.get().addGift(YLSYSContants.PID, "新手礼包", "金币x100", "2099-12-31", 10);
        TestServer.get().addGift(YLSYSContants.PID, "已领完礼包", "钻石x5", "2099-12-31", 0);
        fromMenu(run, "yl_btn_gift");
        waitForText(run, "新手礼包");
        ListView list = view("yl_game_gift_data");
        // The adapter holds every gift the summary counts, since here they fit in one page.
        assertEquals(total(), list.getAdapter().getCount());
        int taken = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((GameGift) list.getAdapter().getItem(i)).getGift_name().equals("新手礼包")) {
                taken = i;
            }
        }
        // The gift with none left was added right after the first one and is expected one row
        // below it, with its button saying it is all taken.
        assertEquals("已领完", inRow(run, list, taken + 1, "bag_get").getText().toString());
        // All 10 of 10 are left before any is taken.
        assertEquals("100%", inRow(run, list, taken, "bag_surplus").getText().toString());
        inRow(run, list, taken, "bag_get").performClick();
        waitForText(run, "您的礼包码");
        String key = text("tv_gift_key");
        // The key must be 12 uppercase hex characters.
        assertTrue(key, key.matches("[0-9A-F]{12}"));
        click(run, "btn_gift_copy");
        waitForToast(run, "礼包码已复制到剪切板");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(key, clipboard.getText().toString());
        // The row is read again after taking the gift, since its button must now show the gift as
        // taken and be disabled.
        TextView button = inRow(run, list, taken, "bag_get");
        assertEquals("已领取", button.getText().toString());
        assertFalse(button.isEnabled());
    }

    @Test
    public void b_giftListLoadsItsLastPage() throws Exception {
        GameRun run = loggedIn("gift2");
        for (int i = 1; i <= 21; i++) {
            TestServer.get().addGift(YLSYSContants.PID, "分页礼包" + i, "金币x" + i, "2099-12-31", 5);
        }
        fromMenu(run, "yl_btn_gift");
        waitForText(run, "刷新成功");
        int total = total();
        // two pages of 20
        assertTrue(total > 20 && total <= 40);
        ListView list = view("yl_game_gift_data");
        assertEquals(20, list.getAdapter().getCount());

        row(run, list, 19);
        // A negative pull at the last row of the first page asks for the next page.
        pull(run, view("yl_game_gift_refresh"), -300);
        waitForText(run, "加载成功");
        assertEquals(total, list.getAdapter().getCount());
        // nothing past the last page, and the list stays usable
        row(run, list, total - 1);
        pull(run, view("yl_game_gift_refresh"), -300);
        run.run(1000);
        assertEquals(total, list.getAdapter().getCount());

        // a gift taken, its row scrolled away before the answer comes: each row reads as its own gift
        int free = 0;
        // Finds the first gift not yet taken and not empty; it would run past the end of the
        // adapter if every gift were taken or empty.
        while (((GameGift) list.getAdapter().getItem(free)).isHad_get()
                || ((GameGift) list.getAdapter().getItem(free)).getGift_number() == 0) {
            free++;
        }
        inRow(run, list, free, "bag_get").performClick();
        // Scrolling a full list height moves the clicked row off screen, so its view can be reused
        // for another gift before the answer comes.
        list.scrollListBy(list.getHeight());
        waitForText(run, "您的礼包码");
        run.run(300);
        for (int i = 0; i < list.getChildCount(); i++) {
            GameGift gift = (GameGift) list.getAdapter().getItem(list.getFirstVisiblePosition() + i);
            String shown = ((TextView) ReflectResource.getInstance(list.getContext())
                    .getWidgetView(list.getChildAt(i), "bag_get")).getText().toString();
            // Each visible row must show the label its own gift calls for: taken, all taken, or
            // free to claim.
            assertEquals(gift.getGift_name(), gift.isHad_get() ? "已领取" : gift.getGift_number() == 0 ? "已领完" : "领取", shown);
        }

        // a refresh starts over at the first page, whose next page loads again
        row(run, list, 0);
        // A positive pull at the top refreshes, which drops back to the first page.
        pull(run, view("yl_game_gift_refresh"), 300);
        waitForText(run, "刷新成功");
        assertEquals(20, list.getAdapter().getCount());
        row(run, list, 19);
        pull(run, view("yl_game_gift_refresh"), -300);
        waitForText(run, "加载成功");
        assertEquals(total, list.getAdapter().getCount());

        // the game has no gifts any more: a refresh empties the list on screen
        TestServer.restart().addUser("gift2", Screens.PASSWORD);
        row(run, list, 0);
        pull(run, view("yl_game_gift_refresh"), 300);
        waitForText(run, "刷新成功");
        assertEquals(0, list.getAdapter().getCount());
        // Zero children as well, so no rows stay drawn from the earlier data.
        assertEquals(0, list.getChildCount());
    }
}
