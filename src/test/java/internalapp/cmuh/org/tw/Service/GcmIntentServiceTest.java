/*
 * Tests the push path: a transport broadcast with the app's category reaches the GCM receiver,
 * which starts GcmIntentService. The service broadcasts DISPLAY_MESSAGE_ACTION with the text and
 * posts a notification on the "General" channel. deliver() sends the broadcast, runs the recorded
 * service start and waits for one more display broadcast. displayed() and lastDisplayed() read
 * those broadcasts back from the application shadow.
 */
package internalapp.cmuh.org.tw.Service;

import static internalapp.cmuh.org.tw.TestSupport.web;
import static internalapp.cmuh.org.tw.TestSupport.webScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import internalapp.cmuh.org.tw.PostRecordingWebView;
import internalapp.cmuh.org.tw.R;
import internalapp.cmuh.org.tw.SystemChoiceActivity;
import internalapp.cmuh.org.tw.TestSupport;
import standin.HospitalServer;
import standin.ShadowPlayServicesAvailable;

/** A push as the transport delivers it: the RECEIVE/REGISTRATION broadcast, the GCM receiver, the service. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPlayServicesAvailable.class, PostRecordingWebView.class})
public class GcmIntentServiceTest {
    // The same application carries the broadcasts, records the service starts and supplies the
    // notification manager.
    private final Application app = RuntimeEnvironment.getApplication();
    private HospitalServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.reset(server);
    }

    /** Broadcasts the intent as the transport would and runs the service the GCM receiver started. */
    private void deliver(Intent transport) throws Exception {
        // Broadcasts from earlier deliveries in the same test stay recorded, so the count is taken
        // before sending and the wait requires it to grow.
        int before = displayed().size();
        app.sendBroadcast(transport);
        TestSupport.idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // The receiver's startService is only recorded, so the test builds the service from that
        // intent and starts it.
        Robolectric.buildService(GcmIntentService.class, started).create().startCommand(0, 1);
        assertTrue(TestSupport.idleUntil(() -> displayed().size() > before));
    }

    private List<Intent> displayed() {
        List<Intent> shown = new java.util.ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (SystemChoiceActivity.DISPLAY_MESSAGE_ACTION.equals(i.getAction())) shown.add(i);
        }
        return shown;
    }

    private String lastDisplayed() {
        List<Intent> shown = displayed();
        // The latest display broadcast is the last one in the list; deliver() has made sure at
        // least one exists.
        return shown.get(shown.size() - 1).getStringExtra(SystemChoiceActivity.EXTRA_MESSAGE);
    }

    /** The one notification posted (the service posts it after the in-app message). */
    private Notification notification() throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(TestSupport.idleUntil(() -> !shadowOf(nm).getAllNotifications().isEmpty()));
        // notification() requires the "General" channel and exactly one posted notification, so
        // each test calls it only after its first delivery.
        assertNotNull(nm.getNotificationChannel("General"));
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        return shadowOf(nm).getAllNotifications().get(0);
    }

    private static Intent push(String action) {
        // Every push carries the app's package as its category, as the receiver expects.
        return new Intent(action).addCategory("internalapp.cmuh.org.tw");
    }

    @Test
    public void aPushIsShownOnTheLauncherAndNotifiedAndTheTapOpensItsPage() throws Exception {
        ActivityController<SystemChoiceActivity> launcher = Robolectric.buildActivity(SystemChoiceActivity.class).setup();
        // A running task whose top activity is SystemChoiceActivity is set up before delivery;
        // with it in place the test expects the toast to be shown.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, SystemChoiceActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));

        deliver(push("com.google.android.c2dm.intent.RECEIVE").putExtra("data", "門診進度查詢★"));

        assertTrue(TestSupport.idleUntil(() -> ShadowToast.showedToast("中國醫藥大學附設醫院通知：\n門診進度查詢★")));
        Notification n = notification();
        assertEquals("General", n.getChannelId());
        assertEquals(R.drawable.iconlogo, n.getSmallIcon().getResId());
        assertEquals(app.getString(R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("門診進度查詢★", n.extras.getString(Notification.EXTRA_TEXT));
        // The tap target is read from the intent saved in the PendingIntent: SystemChoiceActivity,
        // with the text under "NotificationMessage".
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SystemChoiceActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("門診進度查詢★", tap.getStringExtra("NotificationMessage"));

        // the tap brings the launcher back with the message, and "★" opens the clinics inquiry page
        launcher.newIntent(tap);
        // The opened page is checked through the POST that PostRecordingWebView records, so it
        // must be loaded by POST, and only the end of the url is compared.
        assertTrue(web(webScreen(shadowOf(launcher.get()).getNextStartedActivity())).getLastPostUrl()
                .endsWith("/WPAppWebQuery/WFCommunityMember.aspx?hospaliasno=1"));
    }

    @Test
    public void theOtherCallbacksShowTheirTexts() throws Exception {
        // A deleted_messages push must be shown with its count. The REGISTRATION callbacks that
        // follow cover an error code, a recoverable error, registration and unregistration.
        deliver(push("com.google.android.c2dm.intent.RECEIVE").putExtra("message_type", "deleted_messages").putExtra("total_deleted", "3"));
        assertEquals("伺服器刪除了 3 則未送達的訊息", lastDisplayed());
        assertEquals("伺服器刪除了 3 則未送達的訊息", notification().extras.getString(Notification.EXTRA_TEXT));

        deliver(push("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "ACCOUNT_MISSING"));
        assertEquals("推播服務錯誤：ACCOUNT_MISSING", lastDisplayed());
        // Unlike ACCOUNT_MISSING, which is shown as raw text, SERVICE_NOT_AVAILABLE must be shown
        // as the recoverable-error string.
        deliver(push("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE"));
        assertEquals(app.getString(R.string.gcm_recoverable_error), lastDisplayed());
        deliver(push("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-1"));
        assertEquals(app.getString(R.string.gcm_registered), lastDisplayed());
        deliver(push("com.google.android.c2dm.intent.REGISTRATION").putExtra("unregistered", "internalapp.cmuh.org.tw"));
        assertEquals(app.getString(R.string.gcm_unregistered), lastDisplayed());
    }
}
