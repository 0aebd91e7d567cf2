package com.example.jk.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.jk.myapplication.Activity.MettWebActivity;
import com.example.jk.myapplication.Activity.PublicWebViewActivity;
import com.example.jk.myapplication.Activity.SupportWebViewActivity;
import com.example.jk.myapplication.Entity.Const;
import com.example.jk.myapplication.Fragment.MeetFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The meet tab with MettWebActivity, and PublicWebViewActivity and SupportWebViewActivity. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Each screen is expected to use the id mWebView for its page; a missing id gives null here.
     */
    private static WebView web(Activity a) {
        return (WebView) a.findViewById(R.id.mWebView);
    }

    /**
     * The title bar text lives under the textname id on all three screens.
     */
    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.textname)).getText().toString();
    }

    /** Back as the system delivers it: key down, then key up (a back without history is handled on up). */
    private static void pressBack(Activity a) {
        // Down comes before up, because a back with no history is only handled on the up event.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void meetTabOpensTappedLinkInMettWebActivity() throws Exception {
        // setup() runs create, start and resume, so the tabs are clickable at once.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab2).performClick();
        // The tab switch is posted, and the fragment's view exists only after it is added, so this
        // idles the looper until both are in place.
        StandIn.waitFor(() -> meet(main) != null && meet(main).getView() != null);
        assertTrue(meet(main).isVisible());
        WebView meetWeb = (WebView) meet(main).getView().findViewById(R.id.mWebView);
        // The tab first shows the fixed meet page from Const.
        assertEquals(Const.yujian, shadowOf(meetWeb).getLastLoadedUrl());

        String link = standIn.server.address() + "/meet/detail/7";
        // A true return means the client took the link over itself, so the tab's own WebView must
        // still show the meet page.
        assertTrue(shadowOf(meetWeb).getWebViewClient().shouldOverrideUrlLoading(meetWeb, link));
        assertEquals("the link is not loaded in the tab itself", Const.yujian, shadowOf(meetWeb).getLastLoadedUrl());
        // Robolectric hands out each started intent once; a second call would give null.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MettWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link, next.getStringExtra("WebUrl"));
        assertEquals("遇见", next.getStringExtra("textname"));

        // Building from the captured intent gives the new screen the same extras the tab put in.
        MettWebActivity page = Robolectric.buildActivity(MettWebActivity.class, next).setup().get();
        assertEquals("遇见", title(page));
        assertEquals(link, shadowOf(web(page)).getLastLoadedUrl());
        page.findViewById(R.id.backimage).performClick();
        assertTrue(page.isFinishing());
    }

    /**
     * Returns the first MeetFragment found, added or not, or null before the tab has made one,
     * which the wait above relies on.
     */
    private static MeetFragment meet(MainActivity main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeetFragment) {
                return (MeetFragment) f;
            }
        }
        return null;
    }

    @Test
    public void publicWebViewWalksHistoryOnBackThenFinishes() {
        // The extras a banner with a link gives (ListViewFragment).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicWebViewActivity.class)
                .putExtra("textname", "产品详情").putExtra("WebUrl", standIn.server.address() + "/web/activity/1");
        PublicWebViewActivity page = Robolectric.buildActivity(PublicWebViewActivity.class, intent).setup().get();
        WebView webView = web(page);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("产品详情", title(page));
        assertEquals(standIn.server.address() + "/web/activity/1", shadow.getLastLoadedUrl());
        // Pages are never allowed to mix http content into an https page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());

        // No page history yet: back closes the screen.
        pressBack(page);
        assertTrue(page.isFinishing());

        // The first screen is finished, so each phase builds a new one from the same intent.
        page = Robolectric.buildActivity(PublicWebViewActivity.class, intent).setup().get();
        webView = web(page);
        shadow = shadowOf(webView);
        // Two history entries leave one step to go back, so the first back calls goBack rather
        // than finishing.
        shadow.pushEntryToHistory(standIn.server.address() + "/web/activity/1");
        String link = standIn.server.address() + "/web/activity/1/more";
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, link));
        assertEquals("a link opens inside the page", link, shadow.getLastLoadedUrl());
        shadow.pushEntryToHistory(link); // what the engine records for the followed link
        pressBack(page);
        // One goBack and no finish show that history was walked rather than the screen closed.
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(page.isFinishing());
        // With the step used, the next back has no history left and closes the screen.
        pressBack(page);
        assertTrue(page.isFinishing());

        // The back image closes a fresh screen directly.
        page = Robolectric.buildActivity(PublicWebViewActivity.class, intent).setup().get();
        page.findViewById(R.id.backimage).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void supportWebViewTitleFromChinesePageTitleAndBackImageWalksHistory() {
        // The extras WebViewActivity's support button gives.
        String url = "https://crowdfund.example/project/toSelectProjectReward/1/102/s1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupportWebViewActivity.class)
                .putExtra("supportURL", url).putExtra("textname", "项目档位");
        SupportWebViewActivity page = Robolectric.buildActivity(SupportWebViewActivity.class, intent).setup().get();
        WebView webView = web(page);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("项目档位", title(page));
        assertEquals(url, shadow.getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());

        shadow.getWebViewClient().onPageFinished(titled(page, "确认订单"), url);
        assertEquals("确认订单", title(page));
        // A mixed title is not shown as is: only its Chinese word remains.
        shadow.getWebViewClient().onPageFinished(titled(page, "Order 订单"), url);
        assertEquals("订单", title(page));

        shadow.pushEntryToHistory(url);
        String link = url + "/pay";
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, link));
        assertEquals(link, shadow.getLastLoadedUrl());
        shadow.pushEntryToHistory(link);
        // On this screen the back image walks history just as the back key does on
        // PublicWebViewActivity.
        page.findViewById(R.id.backimage).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.findViewById(R.id.backimage).performClick();
        assertTrue(page.isFinishing());
    }

    /** A WebView whose page has the given title, as onPageFinished receives it. */
    private static WebView titled(Activity a, final String title) {
        // Only getTitle is replaced; the rest is a plain WebView made for the screen.
        return new WebView(a) {
            @Override
            public String getTitle() {
                return title;
            }
        };
    }

    @Test
    public void chineseTitleRule() {
        // True only when every character passes, so a single digit, space or Latin letter makes it
        // false.
        assertTrue(SupportWebViewActivity.isGB2312("确认订单"));
        assertFalse(SupportWebViewActivity.isGB2312("订单1"));
        assertFalse(SupportWebViewActivity.isGB2312("Order 订单"));
        assertFalse(SupportWebViewActivity.isGB2312("pay"));
        // No characters: nothing fails the test, so the code takes it as Chinese (an empty title).
        assertTrue(SupportWebViewActivity.isGB2312(""));
    }
}
