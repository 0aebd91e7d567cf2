/*
 * Launches the app the way a user does: it starts the server returned by StandIn.start, builds the
 * launcher activity, follows the intent the launcher starts into MainActivity, and prints the home
 * screen's category tab names and banner dot count once both have appeared.
 */
package com.example.jk.myapplication;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.LinearLayout;

import com.example.jk.myapplication.Activity.ViewPagerDemoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.RouterStandIn;

/**
 * Starts the app as a user would (README): the router stand-in on a free loopback port, the
 * launcher, then MainActivity; prints what the home screen shows. Run: mvn -q test -Dtest=AppLaunch
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunch {
    @Test
    public void launch() throws Exception {
        RouterStandIn server = StandIn.start();
        System.out.println("router stand-in at " + server.address());
        ViewPagerDemoActivity launcher = Robolectric.buildActivity(ViewPagerDemoActivity.class).setup().get();
        // The launcher starts its next activity during setup, and MainActivity is built from that
        // same intent.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        System.out.println("launcher opened " + next.getComponent().getShortClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        final TabLayout tabs = (TabLayout) main.findViewById(R.id.sliding_tabs);
        final LinearLayout dots = (LinearLayout) main.findViewById(R.id.ll);
        // Reading happens only after both the tabs and the banner dots have content.
        StandIn.waitFor(() -> tabs.getTabCount() > 0 && dots.getChildCount() > 0);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Joins the tab names with ", " and no leading separator, so three tabs print as "A,
            // B, C".
            names.append(i == 0 ? "" : ", ").append(tabs.getTabAt(i).getText());
        }
        System.out.println("home screen categories: " + names);
        System.out.println("home screen banners: " + dots.getChildCount());
        server.stop();
    }
}
