/*
 * Robolectric tests of MyinfoAdapter's row views, built from ListBeanEntity projects made in the
 * test. They check the status label, the progress percentage, the total sum, the supporter count,
 * which of the preheat and running sections show, and a countdown to the preheat end. The project
 * helper sets the preheat end as a formatted time relative to now, so a positive offset puts it in
 * the future and a negative one in the past. Rows are made by calling getView directly, some with
 * a recycled view, to check that each item resets the sections it shows.
 */
package com.example.jk.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jk.myapplication.Fragment.ListBeanEntity;
import com.example.jk.myapplication.MyAdapter.MyinfoAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/** MyAdapter.MyinfoAdapter renders project rows (status, progress, supporters, countdown). */
@RunWith(RobolectricTestRunner.class)
public class MyinfoAdapterTest {
    /**
     * 1 day, 1 hour, 1 minute and 1 second in milliseconds, which is 90061000. With this offset
     * the countdown reads 1 in every field, though the seconds may already have ticked down to 0.
     */
    private static final long DAY_HOUR_MINUTE_SECOND = 86400000L + 3600000L + 60000L + 1000L;

    @Rule
    public final StandIn standIn = new StandIn();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get(); // sets up the image loader, as in the app
    }

    /**
     * The arguments are status, raised sum, total, supporters, and an offset from now in
     * milliseconds. The days limit is fixed at 30, and the preheat end is written as yyyy-MM-dd
     * HH:mm:ss in the default time zone.
     */
    private static ListBeanEntity project(int status, int have, int total, int supporters, long startIn) {
        ListBeanEntity p = new ListBeanEntity();
        p.setStatus(status);
        p.setHaveMoney(have);
        p.setTotalMoney(total);
        p.setProjectSupportCount(supporters);
        p.setDaysLimit(30);
        p.setPreheatEndDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + startIn)));
        return p;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int shown(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    @Test
    public void rowsShowStatusProgressSupportersAndPreheatCountdown() {
        ArrayList<ListBeanEntity> list = new ArrayList<ListBeanEntity>(Arrays.asList(
                project(2, 1, 3, 7, DAY_HOUR_MINUTE_SECOND),
                project(2, 0, 5000, 0, -DAY_HOUR_MINUTE_SECOND),
                project(3, 1234, 5000, 215, -DAY_HOUR_MINUTE_SECOND),
                project(4, 6000, 5000, 90, -DAY_HOUR_MINUTE_SECOND)));
        MyinfoAdapter adapter = new MyinfoAdapter(list, main);
        ListView parent = new ListView(main);
        parent.setAdapter(adapter);
        assertEquals(4, adapter.getCount());

        View preheat = adapter.getView(0, null, parent);
        assertEquals("预热中", text(preheat, R.id.mStatus));
        // 1 raised of 3 gives 1/3, shown with two decimals as 33.33%. The sum cell shows the
        // total, 3.
        assertEquals("33.33%", text(preheat, R.id.textjindu));
        assertEquals("3", text(preheat, R.id.textmony));
        assertEquals("7", text(preheat, R.id.textpasson));
        assertEquals(View.VISIBLE, shown(preheat, R.id.yurelayout));
        assertEquals(View.GONE, shown(preheat, R.id.zhunchoulayout));
        assertEquals(View.VISIBLE, shown(preheat, R.id.mTimeLayout));
        assertEquals(View.VISIBLE, shown(preheat, R.id.mStorplayout));
        assertEquals("1", text(preheat, R.id.mDays));
        assertEquals("1", text(preheat, R.id.mHours));
        assertEquals("1", text(preheat, R.id.mMinutes));
        // The seconds may read 1 or 0, since time passes between making the project and drawing
        // the row.
        assertTrue("seconds " + text(preheat, R.id.mSs), Arrays.asList("1", "0").contains(text(preheat, R.id.mSs)));

        // A start already past hides the countdown layouts.
        View started = adapter.getView(1, null, parent);
        assertEquals(View.GONE, shown(started, R.id.mTimeLayout));
        assertEquals(View.GONE, shown(started, R.id.mStorplayout));
        // Nothing raised yet: 0 of 5000 is shown as 0%, with no decimals.
        assertEquals("0%", text(started, R.id.textjindu));

        View running = adapter.getView(2, null, parent);
        assertEquals("众筹中", text(running, R.id.mStatus));
        // 1234 of 5000 is 24.68%.
        assertEquals("24.68%", text(running, R.id.textjindu));
        assertEquals("215", text(running, R.id.textpasson));
        assertEquals(View.VISIBLE, shown(running, R.id.zhunchoulayout));
        assertEquals(View.GONE, shown(running, R.id.yurelayout));

        // reused views show only their own row's sections: a finished project in a preheat row's
        // view, a preheat row in the view of one whose start is past
        View finished = adapter.getView(3, preheat, parent);
        // Status 4, with 6000 of 5000 raised, should read as succeeded and show the running
        // section, even in a view that last showed the preheat section.
        assertEquals("众筹成功", text(finished, R.id.mStatus));
        assertEquals(View.VISIBLE, shown(finished, R.id.zhunchoulayout));
        assertEquals(View.GONE, shown(finished, R.id.yurelayout));
        // This is the reverse case: a view whose countdown layouts were hidden must show them
        // again for a project that starts in the future.
        View preheatAgain = adapter.getView(0, started, parent);
        assertEquals(View.VISIBLE, shown(preheatAgain, R.id.mTimeLayout));
        assertEquals(View.VISIBLE, shown(preheatAgain, R.id.mStorplayout));
    }

    @Test
    public void statusLabels() {
        // Labels are indexed by status, 0 to 9. Statuses 4 and 5 share one label, and so do 6 and
        // 7.
        String[] labels = {"审核中", "审核拒绝", "预热中", "众筹中", "众筹成功", "众筹成功", "已完成", "已完成", "草稿", "下架"};
        ArrayList<ListBeanEntity> list = new ArrayList<ListBeanEntity>();
        for (int status = 0; status < labels.length; status++) {
            // Every project has the same sums and a future preheat end, so only the status differs
            // between rows.
            list.add(project(status, 1, 2, 0, DAY_HOUR_MINUTE_SECOND));
        }
        MyinfoAdapter adapter = new MyinfoAdapter(list, main);
        ListView parent = new ListView(main);
        View row = null;
        for (int status = 0; status < labels.length; status++) {
            row = adapter.getView(status, row, parent); // one row, recycled as a list does
            assertEquals("status " + status, labels[status], text(row, R.id.mStatus));
        }
    }
}
