package com.example.jk.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jk.myapplication.Activity.WebViewActivity;
import com.example.jk.myapplication.Fragment.HomeFragment;
import com.example.jk.myapplication.Fragment.Tab1;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.ExecutorService;

/** HomeFragment with Tab1–Tab6, hosted by a plain FragmentActivity. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private static final int[] LABELS = {R.id.tv_hot, R.id.tv_news, R.id.tv_fav, R.id.yushi, R.id.qita, R.id.qita2};
    private static final String[] NAMES = {"智能科技", "文化创意", "生态农业", "公益助学", "生活设计", "其他"};
    private static final int WHITE = Color.rgb(255, 255, 255);
    private static final int GREY = Color.rgb(43, 43, 43);

    @Rule
    public final StandIn standIn = new StandIn();
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup(); // the Tabs read MainActivity.sharedPreferences
        open();
    }

    /** A new host with a new HomeFragment; its pages come up at the first idle. */
    private void open() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commitNow();
    }

    private Fragment page(int i) {
        return host.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.myViewPager + ":" + i);
    }

    private ListView list(int i) {
        return (ListView) page(i).getView().findViewById(R.id.mXlistView);
    }

    /** Project rows of page i (the list without its headers and footer), 0 while not loaded. */
    private int rows(int i) {
        Fragment f = page(i);
        if (f == null || f.getView() == null || !(list(i).getAdapter() instanceof HeaderViewListAdapter)) {
            return 0;
        }
        return projects(i).getCount();
    }

    /** The project adapter of page i, inside the list's header and footer adapter. */
    private ListAdapter projects(int i) {
        return ((HeaderViewListAdapter) list(i).getAdapter()).getWrappedAdapter();
    }

    private static TextView label(View in, int n) {
        return (TextView) in.findViewById(LABELS[n]);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void idleFrames() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** A new instance of pager page p's class, added to the host beside the home screen. */
    private Fragment fresh(int p) throws Exception {
        Fragment f = ((FragmentPagerAdapter) HomeFragment.mViewPager.getAdapter()).getItem(p).getClass().newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f;
    }

    /** The banner pager of a page, null while the page or its view is not made. */
    private static ViewPager banner(Fragment f) {
        return f == null || f.getView() == null ? null : (ViewPager) f.getView().findViewById(R.id.vp);
    }

    private static ListView list(Fragment f) {
        return (ListView) f.getView().findViewById(R.id.mXlistView);
    }

    @Test
    public void homeShowsCategoriesBannerAndProjectsAndOpensARow() throws Exception {
        final View bar = HomeFragment.mHomeTAB;
        StandIn.waitFor(() -> NAMES[5].equals(label(bar, 5).getText().toString()) && rows(0) > 0
                && ((ViewPager) page(0).getView().findViewById(R.id.vp)).getAdapter() != null);
        for (int n = 0; n < 6; n++) {
            assertEquals(NAMES[n], label(bar, n).getText().toString());
        }
        assertEquals("category 1's first page", 10, rows(0));
        assertEquals("banners", 3, ((ViewPager) page(0).getView().findViewById(R.id.vp)).getAdapter().getCount());
        View firstRow = list(0).getAdapter().getView(3, null, list(0));
        assertEquals("预热中", ((TextView) firstRow.findViewById(R.id.mStatus)).getText().toString());

        // Position 2 is the label header: no project opens.
        list(0).performItemClick(null, 2, 2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(host).getNextStartedActivity());
        // Position 3 is the first project (101): its page opens with the detail's extras.
        list(0).performItemClick(firstRow, 3, 3);
        StandIn.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(standIn.server.address() + "/web/project/101", next.getStringExtra("WebUrl"));
        assertEquals("101", next.getStringExtra("id"));
        assertEquals(12, next.getIntExtra("collCount", -1));
        assertEquals(0, next.getIntExtra("collStatus", -1));
        assertEquals(2, next.getIntExtra("proStatus", -1));

        // Page 0 scrolled past its labels shows the shared bar; the neighbour page's layout leaves it.
        StandIn.waitFor(() -> rows(1) > 0);
        list(0).setSelection(5);
        idleFrames();
        assertEquals(View.VISIBLE, bar.getVisibility());
        list(1).setSelection(0);
        idleFrames();
        assertEquals(View.VISIBLE, bar.getVisibility());

        // A label of the home bar moves the pager and restyles the labels.
        label(bar, 2).performClick();
        assertEquals(2, HomeFragment.mViewPager.getCurrentItem());
        assertEquals(WHITE, label(bar, 2).getCurrentTextColor());
        assertEquals(GREY, label(bar, 0).getCurrentTextColor());
        // A page's own label only moves the pager; the page change restyles the bar.
        StandIn.waitFor(() -> rows(2) > 0);
        label(list(2), 4).performClick();
        assertEquals(4, HomeFragment.mViewPager.getCurrentItem());
        assertEquals(WHITE, label(bar, 4).getCurrentTextColor());
        assertEquals(GREY, label(bar, 2).getCurrentTextColor());
    }

    @Test
    public void everyTabPageShowsItsCategoryLabelsAndProjects() throws Exception {
        int[] expected = {10, 3, 3, 3, 3, 3}; // seed: categories 1, 4, 10, 5, 11, 12
        for (int i = 0; i < 6; i++) {
            final int p = i;
            HomeFragment.mViewPager.setCurrentItem(p);
            StandIn.waitFor(() -> rows(p) > 0 && NAMES[5].equals(label(list(p), 5).getText().toString()));
            assertEquals("rows of page " + p, expected[p], rows(p));
            for (int n = 0; n < 6; n++) {
                assertEquals("page " + p + " label " + n, NAMES[n], label(list(p), n).getText().toString());
            }
            ListAdapter projects = projects(p);
            int preheat = -1;
            int other = -1;
            for (int r = projects.getCount() - 1; r >= 0; r--) {
                String status = text(projects.getView(r, null, list(p)), R.id.mStatus);
                if ("预热中".equals(status)) {
                    preheat = r;
                } else if (!"众筹中".equals(status)) {
                    other = r;
                }
            }
            // the preheat row counts down; another status drawn into its view shows its own sections
            View row = projects.getView(preheat, null, list(p));
            for (int id : new int[] {R.id.mDays, R.id.mHours, R.id.mMinutes, R.id.mSs}) {
                assertTrue("page " + p, text(row, id).matches("\\d+"));
            }
            View reused = projects.getView(other, row, list(p));
            assertEquals(View.VISIBLE, reused.findViewById(R.id.zhunchoulayout).getVisibility());
            assertEquals(View.GONE, reused.findViewById(R.id.yurelayout).getVisibility());
            // and the preheat row opens its page with the project's state
            list(p).performItemClick(null, preheat + 3, preheat + 3);
            StandIn.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
            Intent opened = shadowOf(host).getNextStartedActivity();
            assertEquals("page " + p, 2, opened.getIntExtra("proStatus", -1));
            assertNotNull(opened.getStringExtra("startTime"));
        }
        // back on page 0, its rebuilt view lists its first page once
        HomeFragment.mViewPager.setCurrentItem(0);
        final long settled = System.currentTimeMillis() + 1000;
        StandIn.waitFor(() -> rows(0) > 10 || rows(0) == 10 && System.currentTimeMillis() > settled);
        assertEquals(10, rows(0));
    }

    @Test
    public void fewerThanSixCategoriesLeaveTheLabelsAsLaidOut() throws Exception {
        standIn.keep("categories", 3);
        open(); // a home whose first request meets the three categories
        HomeFragment.mViewPager.setOffscreenPageLimit(5); // every page comes up at once
        StandIn.settle(1000);
        for (int n = 0; n < 6; n++) {
            assertEquals("", label(HomeFragment.mHomeTAB, n).getText().toString());
            for (int p = 0; p < 6; p++) {
                assertEquals("page " + p, "", label(list(p), n).getText().toString());
            }
        }
    }

    @Test
    public void pagesBearAFailingServer() throws Exception {
        standIn.server.stop();
        HomeFragment.mViewPager.setOffscreenPageLimit(5); // every page comes up against no server
        for (final int p : new int[] {0, 1, 2, 3, 4, 5}) {
            StandIn.waitFor(() -> banner(page(p)) != null && banner(page(p)).getAdapter() != null);
            assertEquals("page " + p, 0, banner(page(p)).getAdapter().getCount());
            list(p).performItemClick(null, 3, 3); // a row's place, with no project listed
            assertNull(shadowOf(host).getNextStartedActivity());
        }
        ((Tab1) page(0)).onRefresh(); // a pull with no category to list
    }

    @Test
    public void pagesOpenOnlyLinkedBannersAndStopTheirTimerWithTheirView() throws Exception {
        standIn.keep("banners", 1); // one server banner: the pages after it have no link
        for (final int p : new int[] {0, 1, 2, 3, 4, 5}) {
            HomeFragment.mViewPager.setCurrentItem(p);
            StandIn.waitFor(() -> banner(page(p)).getAdapter() != null && rows(p) > 0);
            idleFrames();
            ViewPager vp = banner(page(p));
            vp.setCurrentItem(0, false); // its children: banner page 0 and the next, if any
            for (int c = 0; c < vp.getChildCount(); c++) {
                vp.getChildAt(c).performClick();
            }
            assertEquals(standIn.server.address() + "/web/activity/1", shadowOf(host).getNextStartedActivity().getStringExtra("WebUrl"));
            assertNull("page " + p, shadowOf(host).getNextStartedActivity());
            list(p).performItemClick(null, 1, 1); // the banner header row
            assertNull(shadowOf(host).getNextStartedActivity());
            ExecutorService timer = (ExecutorService) StandIn.field(page(p), "scheduledExecutorService");
            HomeFragment.mViewPager.setCurrentItem(p < 3 ? 5 : 0, false); // the page's view goes
            assertTrue("page " + p, timer.isShutdown());
        }
    }

    @Test
    public void pagesTurnABannerThatCameAfterTheFirstTickAndDropADetailAfterTheyLeft() throws Exception {
        StandIn.waitFor(() -> rows(0) > 0 && rows(1) > 0); // the home screen's own pages are done
        final Fragment[] pages = new Fragment[6];
        for (int p = 0; p < 6; p++) {
            pages[p] = fresh(p);
        }
        Thread.sleep(1300); // the carousel's first tick comes before the banner reply is handled
        for (final Fragment f : pages) {
            StandIn.waitFor(() -> banner(f).getCurrentItem() == 1 && list(f).getAdapter() != null
                    && list(f).getAdapter().getCount() > 4); // three headers, the footer and projects
            list(f).performItemClick(null, 3, 3);
            host.getSupportFragmentManager().beginTransaction().remove(f).commitNow(); // before the detail reply
        }
        StandIn.settle(1000);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void tab1OpensRowsAfterAnEmptyLoadMoreAndScrollsThroughARefresh() throws Exception {
        StandIn.waitFor(() -> rows(0) == 10);
        Tab1 tab = (Tab1) page(0);
        tab.onLoadMore();
        StandIn.waitFor(() -> rows(0) == 13);
        tab.onLoadMore(); // the third page is empty
        StandIn.settle(1000);
        list(0).performItemClick(null, 3, 3);
        StandIn.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals("101", shadowOf(host).getNextStartedActivity().getStringExtra("id"));
        idleFrames();
        tab.onRefresh(); // the list is empty until the first page is back
        list(0).scrollListBy(300); // a scroll meanwhile draws no row that went
    }
}
