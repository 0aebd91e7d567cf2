/*
 * Robolectric tests of the project detail screen, WebViewActivity, opened either from a click on
 * home's first list or from intent extras built in the test. The first test follows like, unlike
 * and support from signed out through sign-in. It checks the like count, checks that a fresh row
 * click carries the stored like, and checks the support address built from the session id. The
 * second test checks the layout for a stopped project and for the preheat countdown: the
 * countdown's split into days, hours, minutes and seconds, and its row lined up with the label
 * beside it.
 */
package com.example.jk.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jk.myapplication.Activity.LoginActivity;
import com.example.jk.myapplication.Activity.SupportWebViewActivity;
import com.example.jk.myapplication.Activity.WebViewActivity;
import com.example.jk.myapplication.Fragment.Tab9;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The project page, with the countdown split and the support address. */
@RunWith(RobolectricTestRunner.class)
public class ProjectTest {
    @Rule
    public final StandIn standIn = new StandIn();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The activity is built for each test. It is the activity that row clicks start pages from
        // and the context for the intents built in extras.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks a row of home's first list and returns the project page intent it opens. */
    private Intent openRow(Tab9 tab, int row) throws Exception {
        // getView with a null convertView builds a new row view to pass as the clicked view. The
        // position and the id are both the row index.
        tab.listView.performItemClick(tab.listView.getAdapter().getView(row, null, tab.listView), row, row);
        // Peeking leaves the intent in the queue. The test waits until one is there and only then
        // takes it with getNextStartedActivity.
        StandIn.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    private static WebViewActivity page(Intent extras) {
        return Robolectric.buildActivity(WebViewActivity.class, extras).setup().get();
    }

    @Test
    public void likeAndSupport() throws Exception {
        Tab9 tab = HomeTest.firstPage(main);
        final WebViewActivity web = page(openRow(tab, 2)); // 102, in progress, 40 follow it
        final TextView count = (TextView) web.findViewById(R.id.mDianzannum);
        View like = web.findViewById(R.id.mDianzanbut);
        View unlike = web.findViewById(R.id.mDianzanbut2);
        View support = web.findViewById(R.id.mSupportbut);
        assertEquals("40", count.getText().toString());
        assertEquals(View.VISIBLE, like.getVisibility());
        assertEquals(View.VISIBLE, support.getVisibility());
        assertEquals("支持", ((TextView) support).getText().toString());
        // A project that is running shows neither the stop notice nor the countdown.
        assertEquals(View.GONE, web.findViewById(R.id.mTimestoplayout).getVisibility());
        assertEquals(View.GONE, web.findViewById(R.id.stoptext).getVisibility());

        // signed out, like and support open the login screen
        support.performClick();
        // Each click's intent is taken before the next click, so the intents are checked in the
        // order they were started.
        assertEquals(LoginActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        like.performClick();
        Intent loginIntent = shadowOf(web).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        // Signing in through the login screen that like opened, with the account used across these
        // tests.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        ((EditText) login.findViewById(R.id.mPhoneEdtext)).setText("13800000000");
        ((EditText) login.findViewById(R.id.mEtPassword)).setText("123456");
        login.findViewById(R.id.lgenbutton).performClick();
        StandIn.waitFor(login::isFinishing);

        // After sign-in, the same like view sends the like, and the count rises from 40 to 41.
        like.performClick();
        StandIn.waitFor(() -> count.getText().toString().equals("41"));
        assertEquals(View.VISIBLE, unlike.getVisibility());
        assertEquals(View.GONE, like.getVisibility());
        Intent again = openRow(tab, 2); // the server keeps the like
        // The row click passes the like state and the count, so 1 and 41 show that the like was
        // stored.
        assertEquals(1, again.getIntExtra("collStatus", 0));
        assertEquals(41, again.getIntExtra("collCount", 0));

        // Unlike reverses it: the count goes back to 40 and the two buttons swap visibility again.
        unlike.performClick();
        StandIn.waitFor(() -> count.getText().toString().equals("40"));
        assertEquals(View.VISIBLE, like.getVisibility());
        assertEquals(View.GONE, unlike.getVisibility());

        support.performClick();
        Intent reward = shadowOf(web).getNextStartedActivity();
        assertEquals(SupportWebViewActivity.class.getName(), reward.getComponent().getClassName());
        // Support now opens the reward page with the project id, 102, and the session id appended.
        assertEquals("https://crowdfund.example/project/toSelectProjectReward/1/102/"
                + MainActivity.sharedPreferences.getString("sessionId", ""), reward.getStringExtra("supportURL"));
        // Without this check, an empty session id would still match the expected address above,
        // with nothing appended.
        assertTrue(MainActivity.sharedPreferences.getString("sessionId", "").length() > 0);
    }

    /** The extras a row click gives, for a project of the given status starting at start. */
    private Intent extras(String id, int status, long start) {
        // Builds the page intent directly, with the status and start time under test. startTime
        // uses the same yyyy-MM-dd HH:mm:ss pattern as the preheat ends elsewhere.
        return new Intent(main, WebViewActivity.class).putExtra("WebUrl", standIn.server.address() + "/web/project/" + id)
                .putExtra("id", id).putExtra("supportURL", id).putExtra("collCount", 3).putExtra("collStatus", 0)
                .putExtra("proStatus", status).putExtra("textname", "产品详情")
                .putExtra("startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(start)));
    }

    @Test
    public void stoppedAndPreheatCountdown() throws Exception {
        // Status 4 with a start of now is a stopped project: it shows its notice and hides both
        // support and the countdown.
        WebViewActivity stopped = page(extras("106", 4, System.currentTimeMillis()));
        assertEquals(View.VISIBLE, stopped.findViewById(R.id.stoptext).getVisibility());
        assertEquals(View.GONE, stopped.findViewById(R.id.mSupportbut).getVisibility());
        assertEquals(View.GONE, stopped.findViewById(R.id.mTimestoplayout).getVisibility());

        // 1 d 1 h 1 min 30 s ahead; the seconds may tick while the page is made
        long ahead = ((24 + 1) * 60 + 1) * 60000L + 30000;
        // ahead = (25 h × 60 + 1 min) × 60000 + 30000 = 90090000 ms, so the countdown starts at 1
        // d 1 h 1 min 30 s. Status 2 is a preheat project, so support is hidden and the countdown
        // shows.
        WebViewActivity preheat = page(extras("101", 2, System.currentTimeMillis() + ahead));
        assertEquals(View.VISIBLE, preheat.findViewById(R.id.mTimestoplayout).getVisibility());
        assertEquals(View.GONE, preheat.findViewById(R.id.mSupportbut).getVisibility());
        assertEquals(View.GONE, preheat.findViewById(R.id.stoptext).getVisibility());
        ListView times = (ListView) preheat.findViewById(R.id.mListViewitem);
        View label = ((ViewGroup) times.getParent()).getChildAt(0); // 距开始还有: the row sits in line with it
        // Compares the label's vertical centre with the first row's centre, which is the list's
        // top plus half the row's bottom. The two may differ by at most one pixel.
        assertEquals(label.getTop() + label.getHeight() / 2, times.getTop() + times.getChildAt(0).getBottom() / 2, 1);
        // The countdown list draws no divider between its rows.
        assertNull(times.getDivider());
        View row = times.getAdapter().getView(0, null, times);
        assertEquals("1", ((TextView) row.findViewById(R.id.mDays)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.mHours)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.mMinutes)).getText().toString());
        int s = Integer.parseInt(((TextView) row.findViewById(R.id.mSs)).getText().toString());
        // The seconds start at 30 and may tick down while the page is built, so any value from 21
        // to 30 passes.
        assertTrue(s + " s", s <= 30 && s > 20);
    }
}
