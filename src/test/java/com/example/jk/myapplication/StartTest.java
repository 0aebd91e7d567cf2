package com.example.jk.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.example.jk.myapplication.Activity.ListViewFragment;
import com.example.jk.myapplication.Activity.LoginActivity;
import com.example.jk.myapplication.Activity.ViewPagerDemoActivity;
import com.example.jk.myapplication.Fragment.MeetFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/** Start (launcher, tabs, double back) and the version check with its update download. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final StandIn standIn = new StandIn();

    private static Fragment shown(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void launcherTabsAndDoubleBack() throws Exception {
        ActivityController<ViewPagerDemoActivity> launcher = Robolectric.buildActivity(ViewPagerDemoActivity.class).setup();
        Intent next = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(shown(main, ListViewFragment.class));

        main.findViewById(R.id.tab2).performClick();
        StandIn.waitFor(() -> shown(main, MeetFragment.class) != null);
        assertNull(shown(main, ListViewFragment.class));

        // made again (e.g. turned): one tab's page on screen, home
        MainActivity again = Robolectric.buildActivity(MainActivity.class, next).setup().recreate().get();
        int pages = 0;
        for (Fragment f : again.getSupportFragmentManager().getFragments()) {
            pages += f != null && f.isAdded() && !f.isHidden() ? 1 : 0;
        }
        assertEquals(1, pages);
        assertNotNull(shown(again, ListViewFragment.class));

        main.findViewById(R.id.tab3).performClick(); // signed out
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // one back only warns
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        assertFalse(ViewPagerDemoActivity.isback);
        launcher.pause().resume();
        assertFalse(launcher.get().isFinishing());

        // the second within 2 s leaves, and the launcher closes when it comes back
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        assertTrue(ViewPagerDemoActivity.isback);
        launcher.pause().resume();
        assertTrue(launcher.get().isFinishing());
        assertFalse(ViewPagerDemoActivity.isback);
    }

    @Test
    public void versionCheckAndRejectedPackage() throws Exception {
        // same version: no dialog (waiting for the first category's list, two answers later)
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        HomeTest.firstPage(main);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // another version on the next resume: the update dialog
        standIn.server.setVersion("v1.1");
        controller.pause().resume();
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("以后再说", ((TextView) dialog.findViewById(R.id.button1)).getText().toString());

        // "update": the stand-in's bytes are no package signed like the app, so the file goes
        // BASE_PATH is fixed when the class loads (in the run's first test that makes MainActivity),
        // while Robolectric gives every test a new external directory: read the path the app uses
        Field base = MainActivity.class.getDeclaredField("BASE_PATH");
        base.setAccessible(true);
        File apk = new File(base.get(null) + "android-release.apk");
        apk.getParentFile().mkdirs();
        new FileOutputStream(apk).close(); // a stale file at the path the download overwrites
        dialog.findViewById(R.id.button2).performClick();
        assertFalse(dialog.isShowing());
        StandIn.waitFor(() -> "安装包校验失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.showedToast("下载成功"));
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().get(1);
        assertEquals("升级中...", shadowOf(progress).getMessage().toString());
        assertEquals(3, progress.getMax()); // whole megabytes: the stand-in's package is 3 MB
        assertEquals(3, progress.getProgress());
        assertFalse(progress.isShowing());
        assertFalse(apk.exists());
        assertNull(shadowOf(main).getNextStartedActivity()); // no installer

        // a download that fails (no server) says so once and starts no other
        controller.pause().resume();
        StandIn.waitFor(() -> dialog.isShowing());
        System.setProperty("stubs.server", "http://127.0.0.1:1");
        dialog.findViewById(R.id.button2).performClick();
        AccountTest.waitForToast("下载失败");
        int toasts = ShadowToast.shownToastCount();
        System.setProperty("stubs.server", standIn.server.address());
        StandIn.settle(500);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
