/*
 * Tests HomeClockActivity against a server started before each test. These cover the clock text,
 * the guest button, and the member login dialog with empty-field messages. They also cover the
 * expired-password flow through the modify dialog, the remembered account and password, and the
 * exit confirmation. The helpers str, alert, press, send and type read resources, take the newest
 * AlertDialog, press a button and idle, wait for a server round trip, and fill fields. The
 * category and shared preferences persist between steps, so the steps within a test must run in
 * this order.
 */
package internalapp.cmuh.org.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import internalapp.cmuh.org.tw.util.UserType;
import standin.HospitalServer;

@RunWith(RobolectricTestRunner.class)
public class HomeClockActivityTest {
    private HospitalServer server;
    private HomeClockActivity activity;

    @Before
    public void setUp() throws Exception {
        // The server is started before the activity is built, so any request the activity makes is
        // answered.
        server = TestSupport.startServer();
        activity = Robolectric.buildActivity(HomeClockActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestSupport.reset(server);
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        // The click is followed by idling so that work posted by the button's listener runs before
        // the next check.
        dialog.getButton(button).performClick();
        TestSupport.idle();
    }

    /** Presses OK on a dialog whose OK calls the server and waits for the reply to be handled. */
    private void send(AlertDialog dialog, String path) throws InterruptedException {
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        // The reply counts as handled once the server has logged a request ending in the path and
        // no ProgressDialog is still showing.
        assertTrue(TestSupport.idleUntil(() -> server.requests().stream().anyMatch(r -> r.endsWith(path))
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing())));
    }

    private static void type(Dialog d, int id, String text) {
        ((TextView) d.findViewById(id)).setText(text);
    }

    @Test
    public void clockTicksAndGuestEntersTheHome() {
        Calendar now = Calendar.getInstance();
        // Half a second of clock time lets the activity's timer tick and fill the date, time and
        // weekday views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        String date = ((TextView) activity.findViewById(R.id.DatetextView)).getText().toString();
        // The date uses the Republic of China era, the Gregorian year minus 1911.
        assertTrue(date, date.startsWith("民國" + (now.get(Calendar.YEAR) - 1911) + "年"));
        assertTrue(((TextView) activity.findViewById(R.id.TimetextView)).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        assertTrue(((TextView) activity.findViewById(R.id.WeektextView)).getText().toString().matches("星期[一二三四五六日]"));

        activity.findViewById(R.id.GeneralUserBtn).performClick();
        assertEquals(define.GENERAL, UserType.UserCategory);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnimationHomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void memberLoginChangesAnExpiredPassword() throws Exception {
        // The expired flag makes the login reply lead to the modify-password dialog instead of
        // entering the home screen.
        server.addMember("A123456789", "pw1234", "王小明", "0790512", "ming@example.com", "00000001").passwordExpired = true;

        activity.findViewById(R.id.MemberUserBtn).performClick();
        AlertDialog login = alert();
        assertEquals(str(R.string.AlertDialogLoginTitle), String.valueOf(shadowOf(login).getTitle()));
        // OK with both fields empty produces the empty-field message and sends nothing.
        press(login, AlertDialog.BUTTON_POSITIVE);
        assertEquals(str(R.string.EmptyFieldMessage), String.valueOf(shadowOf(alert()).getMessage()));

        activity.findViewById(R.id.MemberUserBtn).performClick();
        login = alert();
        type(login, R.id.AccountField, "A123456789");
        type(login, R.id.PasswordField, "pw1234");
        // Checking "remember" makes a successful login store the account under "Account" in the
        // "HomeClockActivity" preferences, as asserted below.
        login.findViewById(R.id.rememberCheckBox).performClick();
        send(login, "/ChkInternalAppPassWord");
        AlertDialog modify = alert();
        assertEquals(str(R.string.AuthoverTimeDialogTitle), String.valueOf(shadowOf(modify).getTitle()));
        assertEquals("A123456789", activity.getSharedPreferences("HomeClockActivity", Context.MODE_PRIVATE).getString("Account", ""));

        // OK on the modify dialog with empty fields gives the modify-specific empty message.
        press(modify, AlertDialog.BUTTON_POSITIVE);
        assertEquals(str(R.string.ModifyPasswordEmptyMessage), String.valueOf(shadowOf(alert()).getMessage()));

        // Remembered: the dialog comes back filled in.
        activity.findViewById(R.id.MemberUserBtn).performClick();
        // The remembered dialog is already filled in, so pressing OK logs in again and reaches the
        // modify dialog.
        send(alert(), "/ChkInternalAppPassWord");
        modify = alert();
        type(modify, R.id.ModifyAccountField, "A123456789");
        type(modify, R.id.ModifyPasswordField, "new5678");
        send(modify, "/ModifyAppMemberPassWord");
        // The server record now holds the new password.
        assertEquals("new5678", server.member("A123456789").password);

        activity.findViewById(R.id.MemberUserBtn).performClick();
        login = alert();
        // Only the password is typed, because the account is remembered.
        type(login, R.id.PasswordField, "new5678");
        int before = server.requests().size();
        press(login, AlertDialog.BUTTON_POSITIVE);
        // The login path has been requested before, so the wait counts new requests and waits for
        // the category to become MEMBER instead of matching the path.
        assertTrue(TestSupport.idleUntil(() -> server.requests().size() > before && UserType.UserCategory == define.MEMBER));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewMultiOptionActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void leavingAsksFirst() {
        activity.onBackPressed();
        AlertDialog exit = alert();
        assertEquals(str(R.string.ExitappMessage), String.valueOf(shadowOf(exit).getMessage()));
        assertFalse(activity.isFinishing());
        // OK would kill the process (onFinish): only the way back is pressed here.
        press(exit, AlertDialog.BUTTON_NEGATIVE);
        // Cancel closes the dialog and leaves the activity running.
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
    }
}
