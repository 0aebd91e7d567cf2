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

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ExecutorService;

/** Job 15: HomeFragment with Tab1–Tab6, hosted by a plain FragmentActivity. */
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
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commitNow();
    }

    private Fragment page(int i) {
        return host.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.myViewPager + ":" + i);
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

    private static ViewPager banner(Fragment f) {
        return (ViewPager) f.getView().findViewById(R.id.vp);
    }

    private static ListView list(Fragment f) {
        return (ListView) f.getView().findViewById(R.id.mXlistView);
    }

    /** Waits until pages 0 and 1, made with the home screen, have their projects and banners. */
    private void settle() throws Exception {
        StandIn.waitFor(() -> rows(0) > 0 && rows(1) > 0
                && banner(page(0)).getAdapter() != null && banner(page(1)).getAdapter() != null);
    }

    /** A new instance of pager page p's class, added to the host beside the home screen. */
    private Fragment fresh(int p) throws Exception {
        Fragment f = ((FragmentPagerAdapter) HomeFragment.mViewPager.getAdapter()).getItem(p).getClass().newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f;
    }

    private void remove(Fragment f) {
        host.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The stand-in's seed list of that name, to shorten a reply. */
    private List<?> seed(String name) throws Exception {
        return (List<?>) field(field(standIn.server, "seed"), name);
    }

    private static void idleFor(long millis) throws Exception {
        final long end = System.currentTimeMillis() + millis;
        StandIn.waitFor(() -> System.currentTimeMillis() > end);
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
    public void tabPagesWithNoServerShowAnEmptyBannerIgnoreTapsAndStopTheirTimer() throws Exception {
        settle();
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty("stubs.server", "http://127.0.0.1:" + closed);
        for (int p : new int[] {2, 3, 4}) {
            final Fragment f = fresh(p);
            list(f).performItemClick(null, 3, 3); // before any project list
            StandIn.waitFor(() -> banner(f).getAdapter() != null);
            assertEquals("page " + p, 0, banner(f).getAdapter().getCount());
            remove(f);
            assertTrue("page " + p, ((ExecutorService) field(f, "scheduledExecutorService")).isShutdown());
        }
    }

    @Test
    public void tabPagesTurnABannerThatCameAfterTheFirstTickAndDropADetailAfterTheyLeft() throws Exception {
        settle();
        final Fragment[] f = {fresh(2), fresh(3), fresh(4)};
        Thread.sleep(1300); // the carousel's first tick comes before the banner reply is handled
        StandIn.waitFor(() -> banner(f[0]).getCurrentItem() == 1 && banner(f[1]).getCurrentItem() == 1
                && banner(f[2]).getCurrentItem() == 1);
        for (Fragment page : f) {
            StandIn.waitFor(() -> list(page).getAdapter() != null);
            list(page).performItemClick(null, 3, 3);
            remove(page); // the detail reply comes after the page left
        }
        idleFor(1000);
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void tabPagesWithOneServerBannerOpenOnlyItsLinkAndIgnoreTheBannerRow() throws Exception {
        settle();
        seed("banners").subList(1, 3).clear();
        for (int p : new int[] {2, 3, 4}) {
            final int i = p;
            HomeFragment.mViewPager.setCurrentItem(i);
            StandIn.waitFor(() -> rows(i) > 0 && banner(page(i)).getAdapter() != null);
            idleFrames();
            final ViewPager vp = banner(page(i));
            list(i).performItemClick(null, 1, 1); // the banner row itself
            vp.setCurrentItem(0, false);
            assertEquals(2, vp.getChildCount()); // the server banner and the first fixed image
            vp.getChildAt(0).performClick();
            vp.getChildAt(1).performClick();
            assertEquals("page " + p, standIn.server.address() + "/web/activity/1",
                    shadowOf(host).getNextStartedActivity().getStringExtra("WebUrl"));
            assertNull(shadowOf(host).getNextStartedActivity());
        }
    }

    @Test
    public void tabPagesGivenFewerThanSixCategoriesKeepTheirLabelsAsLaidOut() throws Exception {
        settle();
        seed("categories").subList(3, 6).clear();
        for (int p : new int[] {2, 3, 4}) {
            final Fragment f = fresh(p);
            StandIn.waitFor(() -> f.getClass().getField("tabEntity").get(f) != null);
            for (int n = 0; n < 6; n++) {
                assertEquals("page " + p, "", label(f.getView(), n).getText().toString());
            }
        }
    }
}
