/*
 * Tests the registration menu screen: its menu children start web pages, the back button finishes
 * it, the phone button shows the call dialog, and the marquee shows text that BannerService
 * fetches from a HospitalServer. The tests run with the ShadowReceiverContext and
 * PostRecordingWebView shadows on a screen 900dp high, and the activityContexts rule from
 * TestSupport applies to every test. Only the marquee test starts the server and the service, so
 * tearDown hands TestSupport whatever server and service the test set.
 */
package internalapp.cmuh.org.tw;

import static internalapp.cmuh.org.tw.TestSupport.clickChild;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import internalapp.cmuh.org.tw.AlertDialog.CalltelephoneDialog;
import internalapp.cmuh.org.tw.Service.BannerService;
import standin.HospitalServer;
import standin.ShadowReceiverContext;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowReceiverContext.class, PostRecordingWebView.class}, qualifiers = "h900dp")
public class RegServiceActivityTest {
    private HospitalServer server;
    // Kept in a field so that tearDown can stop the service the marquee test built.
    private ServiceController<BannerService> service;

    @Rule
    public final TestRule contexts = TestSupport.activityContexts();

    @After
    public void tearDown() {
        TestSupport.stop(service);
        TestSupport.reset(server);
    }

    @Test
    public void menuChildrenOpenTheirPagesWhenOnline() {
        RegServiceActivity activity = Robolectric.buildActivity(RegServiceActivity.class).setup().get();
        // Each row holds the group index, the child label, the expected url extra and the expected
        // linktype extra; the last row expects the started WebviewActivity intent to carry neither
        // extra.
        String[][] rows = {
                {"0", "依科別掛號", "http://203.0.113.10:2181/app/category.php?locale=zh-Hant", "依科別掛號"},
                {"0", "常用掛號服務", "http://203.0.113.10:2181/app/insert_user_id3.php?locale=zh-Hant", "依歷史記錄掛號服務"},
                {"1", "看診進度查詢", "http://203.0.113.10:2181/app/insert_user_id2.php", "看診進度查詢"},
                {"1", "看哪一科資訊", "http://203.0.113.10:2181/app/reference.php?locale=zh-Hant", "看哪一科資訊"},
                {"1", "領藥進度查詢", null, null},
        };
        for (String[] row : rows) {
            clickChild(activity.getWindow().getDecorView(), Integer.parseInt(row[0]), row[1]);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebviewActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(row[2], started.getStringExtra("url"));
            assertEquals(row[3], started.getStringExtra("linktype"));
            // Only the first page is launched in full. It must load the url with GET, since no
            // POST is recorded, show the linktype as its toolbar title and keep the default cache
            // mode.
            if (row == rows[0]) { // the page screen loads it under its title
                WebviewActivity page = TestSupport.webScreen(started);
                assertEquals(row[2], TestSupport.web(page).getLastLoadedUrl());
                assertNull(TestSupport.web(page).getLastPostUrl());
                assertEquals(row[3], ((TextView) page.findViewById(R.id.DetialToolbarTitle)).getText().toString());
                assertEquals(WebSettings.LOAD_DEFAULT, ((WebView) page.findViewById(R.id.GloblewebViewLink)).getSettings().getCacheMode());
            }
        }

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With every network cleared the activity sees no connection, so tapping a child must
        // start no activity.
        shadowOf(cm).clearAllNetworks();
        clickChild(activity.getWindow().getDecorView(), 0, "依醫師掛號");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aSecondBackTapFinishesWithoutError() {
        RegServiceActivity activity = Robolectric.buildActivity(RegServiceActivity.class).setup().get();
        // The test requires only that two taps in a row throw nothing and leave the activity
        // finishing.
        View back = activity.findViewById(R.id.backDetialBtn);
        back.performClick();
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void phoneButtonShowsTheCallDialog() {
        RegServiceActivity activity = Robolectric.buildActivity(RegServiceActivity.class).setup().get();
        activity.findViewById(R.id.DetialphoneCallBtn).performClick();
        TestSupport.idle();
        // The cast makes the test fail if the latest dialog is of any other class.
        CalltelephoneDialog dialog = (CalltelephoneDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.telephoneCallTitle), shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void marqueeShowsTheServersTextUntilBack() throws Exception {
        server = TestSupport.startServer();
        server.setMarquee("今日門診正常");
        RegServiceActivity activity = Robolectric.buildActivity(RegServiceActivity.class).setup().get();
        // Robolectric records the startService call instead of running the service, so the test
        // builds BannerService from the recorded intent and starts it itself.
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(BannerService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(BannerService.class, started).create().startCommand(0, 1);
        AutoScrollTextView marquee = activity.findViewById(R.id.marqueeTextView);
        assertTrue(TestSupport.idleUntil(() -> "今日門診正常".contentEquals(marquee.getText())));
        // The invalidation flag is cleared and the main looper is then idled for 100 ms; a redraw
        // in that span means the marquee is scrolling by itself.
        shadowOf(marquee).clearWasInvalidated();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(shadowOf(marquee).wasInvalidated()); // it scrolls

        // After back, the marquee must stop redrawing. A later "omsg" broadcast with new text must
        // leave the old text in place, so nothing still updates it.
        activity.findViewById(R.id.backDetialBtn).performClick();
        TestSupport.idle();
        assertTrue(activity.isFinishing());
        shadowOf(marquee).clearWasInvalidated();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(shadowOf(marquee).wasInvalidated());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("omsg").addCategory(Intent.CATEGORY_DEFAULT).putExtra("omsg", "later"));
        TestSupport.idle();
        assertEquals("今日門診正常", marquee.getText().toString());
    }
}
