package internalapp.cmuh.org.tw;

import static internalapp.cmuh.org.tw.TestSupport.web;
import static internalapp.cmuh.org.tw.TestSupport.webScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.webkit.WebView;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import internalapp.cmuh.org.tw.util.CommonUtilities;
import standin.HospitalServer;
import standin.ShadowPlayServicesAvailable;

/** A tapped push message opens its page; the DISPLAY_MESSAGE receivers show a message that arrives. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPlayServicesAvailable.class, PostRecordingWebView.class})
public class SystemChoiceActivityPushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HospitalServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // reset first waits for background tasks and only then stops the server and restores the
        // statics, so a late reply cannot land in the next test.
        TestSupport.reset(server);
    }

    // The message travels in the NotificationMessage extra; SINGLE_TOP and CLEAR_TOP let a
    // launcher already on top take the intent through onNewIntent, which the later
    // launcher.newIntent calls simulate.
    private static Intent tapped(String message) {
        return new Intent(RuntimeEnvironment.getApplication(), SystemChoiceActivity.class)
                .putExtra("NotificationMessage", message)
                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    // Replaces ActivityManager's task list with a single task whose top activity is the given
    // screen, so the receiver's check of the foreground screen sees exactly that class.
    private static void topActivity(Class<?> screen) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, screen);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
    }

    @Test
    public void eachMarkerOpensItsPage() {
        // "^^": opened from the notification with the app closed; date = the 7 characters before
        // the last "^^", seq = the text up to the last "^"
        ActivityController<SystemChoiceActivity> launcher =
                Robolectric.buildActivity(SystemChoiceActivity.class, tapped("新訊息1130521^^42^")).setup();
        // The intent passed at build time is handled during setup, so the activity it opens is
        // already queued when setup returns.
        Intent started = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals("1130521", started.getStringExtra("Ndate"));
        assertEquals("42", started.getStringExtra("Nseq"));
        assertEquals(WebviewActivity.class.getName(), started.getComponent().getClassName());
        // The launcher records the URL type in a UrlFactory static, and tearDown sets it back to
        // null.
        assertEquals(UrlFactory.URLTYPE.notificationMessageUrl, UrlFactory.urlType);

        // a "^^" message without its closing "^" opens nothing
        shadowOf(launcher.get()).clearNextStartedActivities();
        launcher.newIntent(tapped("新訊息1130521^^42"));
        assertNull(shadowOf(launcher.get()).getNextStartedActivity());

        // The ☆ message opens a WebviewActivity; webScreen starts it so the URL its page posts to
        // can be read from the recording web view shadow.
        launcher.newIntent(tapped("醫師廣播☆"));
        assertTrue(web(webScreen(shadowOf(launcher.get()).getNextStartedActivity())).getLastPostUrl()
                .endsWith("/WPAppWebQuery/WFCommunityLogin.aspx?hospaliasno=1"));

        // This message is passed whole to LoginAuthoriteActivity, and the launcher also sets the
        // hospital type to China_generalHospital.
        launcher.newIntent(tapped("您的會員密碼：123456"));
        started = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(LoginAuthoriteActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("您的會員密碼：123456", started.getStringExtra("message"));
        assertEquals(SingletonInfo.HospitalType.China_generalHospital, SingletonInfo.hospitalType);
    }

    @Test
    public void theLauncherReceiverReloadsMyMessagesWhenThatScreenIsOnTop() {
        // The launcher is set up first so its receiver is registered; the message screen is then
        // created to own the web view whose reloads are counted.
        Robolectric.buildActivity(SystemChoiceActivity.class).setup();
        Activity messages = Robolectric.buildActivity(WebMyMessageActivity.class).setup().get();
        WebView page = messages.findViewById(R.id.GloblewebViewLink);
        topActivity(WebMyMessageActivity.class);

        CommonUtilities.displayMessage(app, "掛號提醒");
        // displayMessage sends a broadcast; idling the main looper delivers it to the registered
        // receivers before the checks.
        TestSupport.idle();

        // The toast puts a notice title and a newline before the broadcast text.
        assertTrue(ShadowToast.showedToast("中國醫藥大學附設醫院通知：\n掛號提醒"));
        assertEquals(1, shadowOf(page).getReloadInvocations());
        // The wake lock was acquired exactly once and is already released by the time the looper
        // is idle.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertEquals(1, shadowOf(lock).getTimesHeld());
        assertFalse(lock.isHeld());

        // With the launcher itself on top, the second message does not reload the page, so the
        // count stays at 1.
        topActivity(SystemChoiceActivity.class);
        CommonUtilities.displayMessage(app, "第二則");
        TestSupport.idle();
        assertEquals(1, shadowOf(page).getReloadInvocations());
    }

    @Test
    public void theHomeClockReceiverShowsTheMessageInADialog() {
        // No launcher is set up in this test, so the toast title differs and the message also
        // shows in a dialog titled with R.string.Message.
        Robolectric.buildActivity(HomeClockActivity.class).setup();

        CommonUtilities.displayMessage(app, "停診通知");
        TestSupport.idle();

        assertTrue(ShadowToast.showedToast("範例機構通知：\n停診通知"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.Message), shadowOf(dialog).getTitle().toString());
        assertEquals("停診通知", shadowOf(dialog).getMessage().toString());
        // As with the launcher, the lock is held once and released afterwards.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertEquals(1, shadowOf(lock).getTimesHeld());
        assertFalse(lock.isHeld());
    }
}
