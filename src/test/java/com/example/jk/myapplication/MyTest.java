/*
 * Robolectric tests that sign a user in, open the my tab and drive the three screens it leads to:
 * the order list with its status filters and deletions, the followed-projects list with paging and
 * pull-to-refresh, and the password change form with its checks and the sign-in that follows. Each
 * test starts from AccountTest.signIn. The shared helpers turn list views into rows that can be
 * checked: row lays the list out and picks the child behind the header, and entries counts items
 * without header and footer, giving -1 while no adapter is set. Answers come from the rule's
 * server, or from a stubs.server address that does not answer when a failure is wanted, so later
 * steps wait on them through StandIn.waitFor.
 */
package com.example.jk.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.jk.myapplication.Activity.LoginActivity;
import com.example.jk.myapplication.Activity.MyFocusonActivity;
import com.example.jk.myapplication.Activity.MyTheorderActivity;
import com.example.jk.myapplication.Activity.PasswordGLActivity;
import com.example.jk.myapplication.Activity.PublicWebViewActivity;
import com.example.jk.myapplication.Fragment.DaifukuanFragment;
import com.example.jk.myapplication.Fragment.YifukuanFragment;
import com.example.jk.myapplication.Utils.XListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;

/** The my tab, orders, follows and password change, for a user signed in through LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class MyTest {
    @Rule
    public final StandIn standIn = new StandIn();

    /** Signs in, shows the my tab and clicks one of its rows; returns the screen it opens. */
    private static <T extends Activity> T openFromMyTab(int row, Class<T> screen) throws Exception {
        MainActivity main = AccountTest.signIn("13800000000", "123456");
        main.findViewById(R.id.tab3).performClick();
        // Idling the main looper runs whatever the tab click queued, before the row is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(row).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each call of this
        // helper sees only the intent its own click started.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The screen is built from that same intent, so any extras the my tab put on it reach the
        // new activity.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The laid-out row of list entry i (adapter position i + 1: row 0 is XListView's header). */
    private static View row(XListView list, int i) {
        // A ListView makes no child views until it is measured and laid out. The 4000-pixel height
        // lets rows further down the list be laid out as well.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // Child indexes count from the first visible position. Entry 0 sits at adapter position 1,
        // behind the header, so with nothing scrolled entry i is child i + 1.
        return list.getChildAt(i + 1 - list.getFirstVisiblePosition());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Entries shown by the list, without XListView's header and footer. */
    private static int entries(XListView list) {
        // Returning -1 while no adapter is set lets tests wait on entries(list) >= 0. Otherwise
        // the header and footer are dropped from the count, so an adapter count of 6 gives 4.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - 2;
    }

    private static XListView ordersOf(FragmentActivity a, Class<? extends Fragment> type) {
        // Takes the first attached fragment of the given type and returns the list inside its
        // view. The test fails with the type's name when no such fragment is found.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (XListView) f.getView().findViewById(R.id.mXlistView1);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    @Test
    public void myTab() throws Exception {
        MainActivity main = AccountTest.signIn("13800000000", "123456");
        main.findViewById(R.id.tab3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("众筹小明", ((TextView) main.findViewById(R.id.myname)).getText().toString());
        assertEquals("13800000000", ((TextView) main.findViewById(R.id.myphone)).getText().toString());
        // rows[i] is expected to start screens[i]; the loop reads both arrays by the same index.
        int[] rows = {R.id.mytheorder, R.id.myfocuson, R.id.passordgl};
        Class<?>[] screens = {MyTheorderActivity.class, MyFocusonActivity.class, PasswordGLActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            // Each click is checked before the next one, because getNextStartedActivity hands out
            // intents in order and removes them.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void orders() throws Exception {
        final MyTheorderActivity orders = openFromMyTab(R.id.mytheorder, MyTheorderActivity.class);
        final XListView all = (XListView) orders.findViewById(R.id.mXlistView1);
        // The order list fills asynchronously, so the test waits for four entries before it reads
        // any row.
        StandIn.waitFor(() -> entries(all) == 4);
        View first = row(all, 0);
        assertEquals("DD202401050001", text(first, R.id.bianhaotext));
        assertEquals("儿童编程机器人", text(first, R.id.titletext));
        assertEquals("1", text(first, R.id.numtext));
        assertEquals("199", text(first, R.id.manytext));
        assertEquals("待付款", text(first, R.id.statetext));
        // The first order is unpaid, so it has a pay button. Clicking it opens the web view on a
        // payment path that ends in the order id, 9001.
        first.findViewById(R.id.paymentbut).performClick();
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals(PublicWebViewActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getStringExtra("WebUrl").endsWith("/project/orderPayment/9001"));
        // Entry 2 is expected to be paid, so its pay button is hidden.
        assertEquals(View.GONE, row(all, 2).findViewById(R.id.paymentbut).getVisibility());

        // Position 1 is the first entry, because position 0 is the header. The click should open
        // the detail page for order 9001.
        all.performItemClick(first, 1, 0);
        Intent page = shadowOf(orders).getNextStartedActivity();
        assertEquals("我的订单", page.getStringExtra("textname"));
        assertEquals(standIn.server.address() + "/web/order/9001", page.getStringExtra("WebUrl"));

        first.findViewById(R.id.imagedelete).performClick();
        // The row leaves the list at once, before the server answers: 4 entries become 3 right
        // after the click.
        assertEquals(3, entries(all));
        StandIn.waitFor(() -> !ShadowLog.getLogsForTag("删除onSuccess").isEmpty()); // the server's answer
        // With the first order gone, the second one, DD202401060002, has moved up to entry 0.
        assertEquals("DD202401060002", text(row(all, 0), R.id.bianhaotext));
        // an unpaid order drawn into a paid row's view gets its delete button back
        View reused = all.getAdapter().getView(1, row(all, 1), all);
        assertEquals("待付款", text(reused, R.id.statetext));
        assertEquals(View.VISIBLE, reused.findViewById(R.id.imagedelete).getVisibility());

        // the status filter: 待付款 lists only unpaid orders, 已付款 only paid ones, shipped or not
        orders.findViewById(R.id.daifukuan).performClick();
        // Idling lets the fragment change from the tab click finish, so ordersOf can find the
        // unpaid fragment.
        shadowOf(Looper.getMainLooper()).idle();
        final XListView unpaid = ordersOf(orders, DaifukuanFragment.class);
        // The wait is only for the adapter to exist, so the exact count on the next line is
        // asserted, not waited for.
        StandIn.waitFor(() -> entries(unpaid) >= 0);
        assertEquals(1, entries(unpaid)); // the order deleted above is gone from the server too
        assertEquals("DD202401060002", text(row(unpaid, 0), R.id.bianhaotext));
        assertEquals("待付款", text(row(unpaid, 0), R.id.statetext));
        row(unpaid, 0).findViewById(R.id.imagedelete).performClick();
        assertEquals(0, entries(unpaid));
        // Two entries under this log tag now: the earlier deletion's and this one's.
        StandIn.waitFor(() -> ShadowLog.getLogsForTag("删除onSuccess").size() == 2);

        orders.findViewById(R.id.yifukuan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final XListView paid = ordersOf(orders, YifukuanFragment.class);
        StandIn.waitFor(() -> entries(paid) >= 0);
        // The paid tab should list both paid orders, the shipped one and the unshipped one.
        assertEquals(2, entries(paid));
        View shipped = row(paid, 0);
        assertEquals("DD202312200003", text(shipped, R.id.bianhaotext));
        assertEquals("已付款", text(shipped, R.id.statetext));
        assertEquals("已发货", text(shipped, R.id.mStatetext));
        assertEquals(View.GONE, shipped.findViewById(R.id.paymentbut).getVisibility());
        assertEquals("DD202312280004", text(row(paid, 1), R.id.bianhaotext));
        assertEquals("未发货", text(row(paid, 1), R.id.mStatetext));

        // made again (e.g. turned): one order list on screen, the first, with what the server kept
        MyTheorderActivity again = Robolectric.buildActivity(MyTheorderActivity.class, orders.getIntent())
                .setup().recreate().get();
        // recreate() destroys the activity and builds a new one from its saved state, which
        // restores the fragments added before. Only fragments that are attached and not hidden
        // count as shown.
        int shown = 0;
        for (Fragment f : again.getSupportFragmentManager().getFragments()) {
            // The support fragment manager's list can hold null slots, which is why the null check
            // is needed.
            shown += f != null && f.isAdded() && !f.isHidden() ? 1 : 0;
        }
        assertEquals(1, shown);
        final XListView kept = (XListView) again.findViewById(R.id.mXlistView1);
        // After both deletions only the paid orders are left, so the first tab's list is expected
        // to end at 2 entries.
        StandIn.waitFor(() -> entries(kept) == 2); // the two paid orders
    }

    /** Order answers that arrive after the orders screen closed change nothing, on all three tabs. */
    @Test
    public void ordersClosedBeforeTheAnswer() throws Exception {
        AccountTest.signIn("13800000000", "123456");
        // Port 0 lets the system pick a free port. The loopback socket queues connections but
        // never accepts them or replies, so every request to it stays pending.
        ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress()); // never answers
        // The property is set before the activity is built, so the screen and both tabs send their
        // requests to the silent socket.
        System.setProperty("stubs.server", "http://127.0.0.1:" + silent.getLocalPort());
        ActivityController<MyTheorderActivity> orders = Robolectric.buildActivity(MyTheorderActivity.class).setup();
        orders.get().findViewById(R.id.daifukuan).performClick();
        orders.get().findViewById(R.id.yifukuan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The activity is fully torn down while all of its requests are still pending.
        orders.pause().stop().destroy();
        silent.close(); // the three requests fail now
        StandIn.settle(1000);
        // The network-error toast is the failure path's visible effect. A screen that has already
        // been destroyed must not show it.
        assertNotEquals("网络异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void follows() throws Exception {
        MyFocusonActivity focus = openFromMyTab(R.id.myfocuson, MyFocusonActivity.class);
        final XListView list = (XListView) focus.findViewById(R.id.mXlistView2);
        // The first page of follows holds ten entries.
        StandIn.waitFor(() -> entries(list) == 10);
        View first = row(list, 0);
        assertEquals("众筹中", text(first, R.id.zhuangtaitext));
        assertEquals("高山有机茶叶", text(first, R.id.titletext));
        assertEquals("海拔千米的春茶", text(first, R.id.contenttext));
        // Entry 8 is expected to show a different status from entry 0.
        assertEquals("众筹成功", text(row(list, 8), R.id.zhuangtaitext));

        // paging: the footer loads page 2 after page 1, a pull-down refresh starts again at page 1
        View footer = list.getAdapter().getView(11, null, list);
        System.setProperty("stubs.server", "http://127.0.0.1:1"); // no server: the load-more fails
        footer.performClick();
        // The failed load logs under its error tag. Waiting for that entry keeps the retry from
        // overlapping the failed request.
        StandIn.waitFor(() -> !ShadowLog.getLogsForTag("关注onError").isEmpty());
        System.setProperty("stubs.server", standIn.server.address());
        footer.performClick();
        // With the server back, the second click loads page 2 and adds two entries, 12 in all.
        StandIn.waitFor(() -> entries(list) == 12);
        assertEquals("儿童编程机器人", text(row(list, 11), R.id.titletext));
        int[] pull = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < pull.length; i++) {
            // A down at y 0, then a move and an up at y 400, gives a 400-pixel drag downwards at x
            // 10. That drag is the pull-down refresh, which brings the list back to page 1's ten
            // entries.
            list.onTouchEvent(MotionEvent.obtain(0, 0, pull[i], 10, i == 0 ? 0 : 400, 0));
        }
        StandIn.waitFor(() -> entries(list) == 10);
        assertEquals("高山有机茶叶", text(row(list, 0), R.id.titletext));

        // Position 1 is entry 0, behind the header.
        list.performItemClick(row(list, 0), 1, 0);
        Intent page = shadowOf(focus).getNextStartedActivity();
        assertEquals(PublicWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("我的关注", page.getStringExtra("textname"));
        // The followed page's address ends with the session id stored in shared preferences after
        // sign-in.
        assertEquals(standIn.server.address() + "/web/collection/1/1001/"
                + MainActivity.sharedPreferences.getString("sessionId", ""), page.getStringExtra("WebUrl"));
    }

    @Test
    public void changePassword() throws Exception {
        final PasswordGLActivity change = openFromMyTab(R.id.passordgl, PasswordGLActivity.class);
        // Each step gives the toast expected on confirm and then fills one field. The fields are
        // filled in order, so each click fails on the next empty one, and the last step makes the
        // repeat match the new password, abcdef. Ids are kept as strings to fit the String table
        // and parsed back in the loop.
        String[][] steps = {
                {"原密码不能为空", "" + R.id.passord1, "111111"},
                {"新密码不能为空", "" + R.id.passord2, "abcdef"},
                {"再次密码不能为空", "" + R.id.passord3, "abcdeg"},
                {"两次输入密码不一致", "" + R.id.passord3, "abcdef"}};
        for (String[] step : steps) {
            change.findViewById(R.id.mConfirmbut).performClick();
            // The toast is read straight after the click, so the form's checks must show their
            // message without waiting.
            assertEquals(step[0], ShadowToast.getTextOfLatestToast());
            ((EditText) change.findViewById(Integer.parseInt(step[1]))).setText(step[2]);
        }
        int[][] shows = {{R.id.chebox1, R.id.passord1}, {R.id.chebox2, R.id.passord2}, {R.id.chebox3, R.id.passord3}};
        // Each checkbox should switch its field to visible-password input.
        for (int[] show : shows) {
            change.findViewById(show[0]).performClick();
            assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                    ((EditText) change.findViewById(show[1])).getInputType());
        }
        // Every field now passes the form's checks, but the old password 111111 is wrong. The
        // refusal must leave the screen open.
        change.findViewById(R.id.mConfirmbut).performClick();
        AccountTest.waitForToast("原密码错误");
        assertFalse(change.isFinishing());
        ((EditText) change.findViewById(R.id.passord1)).setText("123456");
        // With the right old password the change succeeds, the screen finishes and the stored
        // account fields are cleared.
        change.findViewById(R.id.mConfirmbut).performClick();
        StandIn.waitFor(() -> change.isFinishing());
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        for (String key : new String[]{"Id", "Name", "Phone"}) {
            // The default x would come back if a key had been removed. An empty string means the
            // key is still there with an empty value.
            assertEquals("", MainActivity.sharedPreferences.getString(key, "x"));
        }
        // A successful change sends the user to the login screen.
        Intent next = shadowOf(change).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        AccountTest.typeLogin(login, "13800000000", "123456");
        // The old password is refused, then the new one, abcdef, signs in and stores the name
        // again.
        AccountTest.waitForToast("用户名或密码错误");
        AccountTest.typeLogin(login, "13800000000", "abcdef");
        StandIn.waitFor(() -> login.isFinishing());
        assertEquals("众筹小明", MainActivity.sharedPreferences.getString("Name", ""));
    }
}
