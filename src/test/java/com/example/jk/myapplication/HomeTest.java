package com.example.jk.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.jk.myapplication.Activity.ListViewFragment;
import com.example.jk.myapplication.Activity.PublicWebViewActivity;
import com.example.jk.myapplication.Activity.WebViewActivity;
import com.example.jk.myapplication.Fragment.Tab9;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;

/** Home (banners, category tabs) and the Tab9 list, with the rules of Tab9's rows. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public final StandIn standIn = new StandIn();
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // as on a phone's touch screen
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    /** The Tab9 of home's category page at position, once the pager made it. */
    static Tab9 tab9(MainActivity main, int position) {
        return (Tab9) home(main).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.myViewPager + ":" + position);
    }

    private static ListViewFragment home(MainActivity main) {
        return (ListViewFragment) main.getSupportFragmentManager().getFragments().get(0);
    }

    /** Makes home's view again, as the fragment manager does (detach, attach); returns its banner pager once set. */
    private static ViewPager recreateHome(MainActivity main) throws Exception {
        main.getSupportFragmentManager().beginTransaction().detach(home(main)).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(home(main)).commitNow();
        final ViewPager vp = (ViewPager) home(main).getView().findViewById(R.id.vp);
        StandIn.waitFor(() -> vp.getAdapter() != null && tab9(main, 0) != null && tab9(main, 0).listinfo.size() == 10);
        return vp;
    }

    /** Waits for the first category's first page, and returns its list. */
    static Tab9 firstPage(final MainActivity main) throws Exception {
        StandIn.waitFor(() -> tab9(main, 0) != null && tab9(main, 0).listinfo.size() == 10);
        return tab9(main, 0);
    }

    /** Row 1 is the first project (row 0 is the list's pull header). */
    static String text(Tab9 tab, int row, int id) {
        ListAdapter adapter = tab.listView.getAdapter();
        return ((TextView) adapter.getView(row, null, tab.listView).findViewById(id)).getText().toString();
    }

    private static int dot(LinearLayout dots, int i) {
        return shadowOf(((android.widget.ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }

    /** Clicks the banner page on screen. */
    private static void clickShownBanner(ViewPager vp) {
        for (int i = 0; i < vp.getChildCount(); i++) {
            if (vp.getChildAt(i).getLeft() == vp.getScrollX()) {
                vp.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void bannersAndCategoryTabs() throws Exception {
        final LinearLayout dots = (LinearLayout) main.findViewById(R.id.ll);
        final TabLayout tabs = (TabLayout) main.findViewById(R.id.sliding_tabs);
        final ViewPager vp = (ViewPager) main.findViewById(R.id.vp);
        StandIn.waitFor(() -> dots.getChildCount() > 0 && tabs.getTabCount() > 0);
        assertEquals(3, dots.getChildCount());
        assertEquals(R.drawable.noml, dot(dots, 0));
        assertEquals(R.drawable.fnom, dot(dots, 1));
        assertEquals(R.drawable.fnom, dot(dots, 2));
        int start = vp.getCurrentItem();

        clickShownBanner(vp);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(PublicWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(standIn.server.address() + "/web/activity/1", web.getStringExtra("WebUrl"));
        assertEquals("产品详情", web.getStringExtra("textname"));

        // the tick after 2 s turns to the next banner, and its dot lights
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(start + 1, vp.getCurrentItem());
        assertEquals(R.drawable.fnom, dot(dots, 0));
        assertEquals(R.drawable.noml, dot(dots, 1));

        // the third banner has no link: nothing opens
        vp.setCurrentItem(start + 2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.noml, dot(dots, 2));
        clickShownBanner(vp);
        assertNull(shadowOf(main).getNextStartedActivity());

        String[] names = {"智能科技", "文化创意", "生态农业", "公益助学", "生活设计", "其他"};
        assertEquals(names.length, tabs.getTabCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], tabs.getTabAt(i).getText().toString());
        }
        // the last tab's list holds its category's projects (1201, 1202, 1203)
        tabs.getTabAt(5).select();
        StandIn.waitFor(() -> tab9(main, 5) != null && tab9(main, 5).listinfo.size() == 3);
        assertEquals("1201", tab9(main, 5).listinfo.get(0).getId());
    }

    @Test
    public void projectListPagingAndRowClick() throws Exception {
        Tab9 tab = firstPage(main);
        assertEquals("101", tab.listinfo.get(0).getId());
        // preheat row 101 (starts 30 h ahead, less the seconds since the stand-in started)
        assertEquals("预热中", text(tab, 1, R.id.mStatus));
        int[] ids = {R.id.mDays, R.id.mHours, R.id.mMinutes, R.id.mSs};
        int[] base = {1, 24, 60, 60};
        long left = 0;
        View row = tab.listView.getAdapter().getView(1, null, tab.listView); // one reading of the clock
        for (int i = 0; i < 4; i++) {
            long v = Long.parseLong(((TextView) row.findViewById(ids[i])).getText().toString());
            assertTrue(v >= 0 && (i == 0 || v < base[i]));
            left = left * base[i] + v;
        }
        assertTrue(left + " s", left <= 30 * 3600 && left > 30 * 3600 - 60);
        assertEquals("50,000.00", text(tab, 1, R.id.mThetargetmany));
        String startDay = text(tab, 1, R.id.startTime);

        // a row opens its project page with the detail's extras
        tab.listView.performItemClick(tab.listView.getAdapter().getView(1, null, tab.listView), 1, 1);
        StandIn.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        Bundle b = page.getExtras();
        assertEquals(standIn.server.address() + "/web/project/101", b.getString("WebUrl"));
        assertEquals("101", b.getString("id"));
        assertEquals("101", b.getString("supportURL"));
        assertEquals(12, b.getInt("collCount"));
        assertEquals(0, b.getInt("collStatus"));
        assertEquals(2, b.getInt("proStatus"));
        assertTrue(b.getString("startTime").startsWith(startDay + " "));
        assertEquals("产品详情", b.getString("textname"));

        // tapping the footer loads page 2 after page 1
        View footer = tab.listView.getAdapter().getView(tab.listView.getAdapter().getCount() - 1, null, tab.listView);
        footer.performClick();
        StandIn.waitFor(() -> tab.listinfo.size() == 13);
        assertEquals("111", tab.listinfo.get(10).getId());
        assertEquals("众筹成功", text(tab, 11, R.id.mStatus)); // 111, status 5

        // at rest the pull header shows nothing; a short pull shows it and closes without refreshing
        View header = tab.listView.getChildAt(0);
        assertEquals(0, header.getHeight());
        touch(tab.listView, MotionEvent.ACTION_DOWN, 10);
        touch(tab.listView, MotionEvent.ACTION_MOVE, 60);
        assertTrue(header.getHeight() > 0);
        touch(tab.listView, MotionEvent.ACTION_UP, 60);
        assertEquals(0, header.getHeight());
        assertEquals(13, tab.listinfo.size());

        // pulling past its height asks to let go; letting go refreshes page 1 in place of the list
        touch(tab.listView, MotionEvent.ACTION_DOWN, 10);
        touch(tab.listView, MotionEvent.ACTION_MOVE, 310);
        ArrayList<View> hint = new ArrayList<>();
        header.findViewsWithText(hint, "松开刷新数据", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, hint.size());
        touch(tab.listView, MotionEvent.ACTION_UP, 310);
        StandIn.waitFor(() -> tab.listinfo.size() == 10 && header.getHeight() == 0);
        assertEquals("101", tab.listinfo.get(0).getId());
        assertEquals("110", tab.listinfo.get(9).getId());
    }

    @Test
    public void homeViewMadeAgain() throws Exception {
        firstPage(main);
        // one banner tick per 2 s, and the category page shown in the new view's pager
        ViewPager vp = recreateHome(main);
        int start = vp.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(start + 1, vp.getCurrentItem());
        assertSame(home(main).mViewPager, tab9(main, 0).getView().getParent());

        // a banner reply with no pictures: no banner pages, the screen goes on
        standIn.keep("banners", 0);
        vp = recreateHome(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(0, vp.getChildCount());
        assertEquals(0, ((LinearLayout) main.findViewById(R.id.ll)).getChildCount());
    }

    private static void touch(View list, int action, float y) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Status labels and progress percentage of the rows (page 1 of category 1). */
    @Test
    public void rowLabelsAndProgress() throws Exception {
        Tab9 tab = firstPage(main);
        assertEquals("众筹中", text(tab, 2, R.id.mStatus));     // 102, status 3
        assertEquals("众筹成功", text(tab, 6, R.id.mStatus));   // 106, status 4
        assertEquals("已完成", text(tab, 7, R.id.mStatus));     // 107, status 6
        assertEquals("81.67%", text(tab, 3, R.id.textjindu)); // 103: 98000 / 120000
        assertEquals("14%", text(tab, 4, R.id.textjindu));    // 104: 4200 / 30000
        assertEquals("120.5%", text(tab, 6, R.id.textjindu)); // 106: 72300 / 60000
        assertEquals("120,000.00", text(tab, 3, R.id.textmony));
        // a finished project drawn into a preheat row's view shows only its own sections
        ListAdapter rows = tab.listView.getAdapter();
        View reused = rows.getView(6, rows.getView(1, null, tab.listView), tab.listView);
        assertEquals(View.GONE, reused.findViewById(R.id.yurelayout).getVisibility());
        assertEquals(View.VISIBLE, reused.findViewById(R.id.zhunchoulayout).getVisibility());
    }

    /** Answers that arrive after home closed change nothing, and the rows' countdown stops ticking. */
    @Test
    public void repliesAfterLeavingAndCountdown() throws Exception {
        Tab9 tab = firstPage(main);
        ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress()); // never answers
        System.setProperty("stubs.server", "http://127.0.0.1:" + silent.getLocalPort());
        ListAdapter rows = tab.listView.getAdapter();
        rows.getView(rows.getCount() - 1, null, tab.listView).performClick(); // load more
        tab.listView.performItemClick(rows.getView(1, null, tab.listView), 1, 1); // open a project
        controller.pause().stop().destroy();
        final int[] ticks = {0};
        rows.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                ticks[0]++;
            }
        });
        silent.close(); // both requests fail now
        StandIn.settle(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, ticks[0]);
    }
}
