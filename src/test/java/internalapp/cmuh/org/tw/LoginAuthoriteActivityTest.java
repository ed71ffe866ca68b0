/*
 * Robolectric tests for the login screen: its clock and hospital header, the guest flip into the
 * menu, the member dialogs (login, forced password change, agreement and new-member form,
 * forgotten password), the booking sheet, the QR button and the birthday picker. setUp starts a
 * fresh HospitalServer, writes the launcher's preferences and picks a hospital; tests add the
 * members they need. Dialogs are driven through latest(), type() and click(). send() also waits
 * until the server has seen a new request and no progress dialog is showing, so the alert read
 * afterwards reflects the reply. Many assertions read shared statics such as
 * UserType.UserCategory, SystemInfo.setShared and UrlFactory's fields, which tearDown resets along
 * with stopping the server.
 */
package internalapp.cmuh.org.tw;

import static internalapp.cmuh.org.tw.TestSupport.alertMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import internalapp.cmuh.org.tw.AlertDialog.ValueWheelPicker;
import internalapp.cmuh.org.tw.animation.Rotate3DAnimation;
import internalapp.cmuh.org.tw.util.SystemInfo;
import internalapp.cmuh.org.tw.util.UserType;
import internalapp.cmuh.org.tw.wheel.WheelView;
import standin.HospitalServer;

@RunWith(RobolectricTestRunner.class)
public class LoginAuthoriteActivityTest {
    private HospitalServer server;

    @Before
    public void setUp() throws Exception {
        // A new server per test keeps members and recorded requests from leaking between tests.
        server = TestSupport.startServer();
        // What the launcher leaves behind: its preferences and the chosen hospital.
        TestSupport.launcherPrefs();
        // The default hospital; the clock test overrides it before starting the activity.
        SingletonInfo.hospitalType = SingletonInfo.HospitalType.China_generalHospital;
    }

    @After
    public void tearDown() {
        TestSupport.reset(server);
    }

    private static LoginAuthoriteActivity start(Intent intent) {
        // start(null) launches with Robolectric's default intent; the password-message test passes
        // its own with an extra.
        return Robolectric.buildActivity(LoginAuthoriteActivity.class, intent).setup().get();
    }

    private static String str(int id) {
        // Strings are read from the application, so no activity is needed.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void idle() {
        TestSupport.idle();
    }

    private static Dialog latest() {
        // After each click the dialog or alert that click opened is the latest one, which is why
        // every helper idles first.
        return ShadowDialog.getLatestDialog();
    }

    private static void type(Dialog d, int id, String text) {
        ((TextView) d.findViewById(id)).setText(text);
    }

    private static void click(Dialog d, int id) {
        // Idling lets the handler's posted work show its dialog before latest() is read.
        d.findViewById(id).performClick();
        idle();
    }

    /** Clicks a button that calls the server and waits for the reply to be handled. */
    private void send(Dialog d, int id) throws InterruptedException {
        // The request count is taken before the click, so the wait below notices only this click's
        // request.
        int before = server.requests().size();
        click(d, id);
        // Both conditions are needed: the request count rises as soon as the server is hit, but
        // the reply is handled only once the progress dialog is gone. Waiting on the count alone
        // would read the alert too early.
        assertTrue(TestSupport.idleUntil(() -> server.requests().size() > before
                && !(latest() instanceof ProgressDialog && latest().isShowing())));
    }

    private static Dialog openLogin(Activity activity) {
        activity.findViewById(R.id.memberUserBtn).performClick();
        idle();
        Dialog login = latest();
        // The title check makes sure the dialog the button opened is the login dialog and not an
        // alert.
        assertEquals(str(R.string.AlertDialogLoginTitle), String.valueOf(shadowOf(login).getTitle()));
        return login;
    }

    /** Picks a ROC date on the birthday wheels the field opens and accepts it. */
    private static void pickBirthday(Dialog form, int field, int year, int month, int day) {
        click(form, field);
        Dialog picker = latest();
        ((WheelView) picker.findViewById(R.id.BodyWeight)).setCurrentItem(year - 1);
        ((WheelView) picker.findViewById(R.id.BloodPressure)).setCurrentItem(month - 1);
        ((WheelView) picker.findViewById(R.id.Pulse)).setCurrentItem(day - 1);
        click(picker, R.id.AcceptBtn);
        // Accepting closes the picker and writes the date into the field.
        assertFalse(picker.isShowing());
    }

    @Test
    public void clockShowsTheRocDateAndTheHospital() {
        SingletonInfo.hospitalType = SingletonInfo.HospitalType.Children_generalHospital;
        // Capturing the time on both sides of the start lets the check pass even if the date rolls
        // over while the activity starts.
        Calendar before = Calendar.getInstance();
        LoginAuthoriteActivity activity = start(null);
        // Half a second of looper time lets the clock's first tick fill in the date and time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Calendar after = Calendar.getInstance();

        String date = ((TextView) activity.findViewById(R.id.DateDisplaytitle)).getText().toString();
        assertTrue(date, date.equals(rocDate(before)) || date.equals(rocDate(after)));
        String time = ((TextView) activity.findViewById(R.id.TimeDisplaytitle)).getText().toString();
        // Only the HH:mm:ss shape is checked, since the seconds move on.
        assertTrue(time, time.matches("\\d\\d:\\d\\d:\\d\\d"));
        LinearLayout names = activity.findViewById(R.id.emptyLinearLayout);
        // The first child of the names layout carries the hospital name chosen in setUp's place.
        assertEquals("兒童醫院", ((TextView) names.getChildAt(0)).getText().toString());
        FrameLayout root = activity.findViewById(R.id.RootFrameLayout);
        assertEquals(R.drawable.homebg_ldpi_px_child, shadowOf(root.getBackground()).getCreatedFromResId());
    }

    private static String rocDate(Calendar c) {
        // The ROC year is the Gregorian year minus 1911; the month is Calendar.MONTH plus 1, and
        // the day has no leading zero. DAY_OF_WEEK runs from 1 (Sunday) to 7, so minus 1 indexes
        // 日一二三四五六: Sunday gives 日 and Saturday 六. Two spaces come before 星期.
        return (c.get(Calendar.YEAR) - 1911) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日  星期"
                + "日一二三四五六".charAt(c.get(Calendar.DAY_OF_WEEK) - 1);
    }

    @Test
    public void guestFlipsIntoTheMenu() {
        // Preset to true so the click can be seen clearing it.
        SystemInfo.setShared.edit().putBoolean("LoginSuccess", true).commit();
        LoginAuthoriteActivity activity = start(null);
        FrameLayout root = activity.findViewById(R.id.RootFrameLayout);
        // Robolectric's own animation runner fails on the second half, which DisplayNextView
        // starts on the window's root view (whose parent is no View): play the first half here.
        ShadowView.setUseRealViewAnimations(true);
        try {
            activity.findViewById(R.id.generalUserBtn).performClick();
            // The guest button sets the user category before the flip starts.
            assertEquals(define.GENERAL, UserType.UserCategory);
            assertFalse(SystemInfo.setShared.getBoolean("LoginSuccess", true));
            Animation flip = root.getAnimation();
            assertTrue(flip instanceof Rotate3DAnimation);
            // The animation is initialized with the root's size as both its own and its parent's
            // size, because the real-animation path is not being run by a view draw.
            flip.initialize(root.getWidth(), root.getHeight(), root.getWidth(), root.getHeight());
            Transformation turned = new Transformation();
            long t0 = SystemClock.uptimeMillis();
            // The first call at t0 starts the animation clock. At t0 + 250 the first half is still
            // running, so nothing has started yet.
            flip.getTransformation(t0, turned);
            flip.getTransformation(t0 + 250, turned);
            idle();
            assertNull(shadowOf(activity).getNextStartedActivity());

            // By t0 + 500 the first half is expected to be over; idling then runs what its end
            // posts, which starts the menu.
            flip.getTransformation(t0 + 500, turned);
            idle();
        } finally {
            // The real-animation switch is static, so it is turned back off even when an assertion
            // fails.
            ShadowView.setUseRealViewAnimations(false);
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewMultiOptionActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TOP is tested as a bit, since other flags may be set too.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void memberLoginAnswersEachReply() throws Exception {
        // The password contains & and a space to exercise form encoding. passwordExpired makes the
        // first correct login open the change-password dialog instead of the menu.
        server.addMember("A123456789", "pw&12 34", "王小明", "0790512", "ming@example.com", "00000001").passwordExpired = true;
        LoginAuthoriteActivity activity = start(null);
        Dialog login = openLogin(activity);

        // With both fields empty, the dialog refuses locally.
        click(login, R.id.loginConfirmOKBtn);
        assertEquals(str(R.string.EmptyFieldMessage), alertMessage());
        type(login, R.id.AccountField, "A123456789");
        type(login, R.id.PasswordField, "wrong");
        click(login, R.id.loginConfirmOKBtn);
        // Without SystemInfo.TOKEN_ID the login is also refused before any request, as the empty
        // request list shows.
        assertEquals(str(R.string.NoTokenIDMessage), alertMessage());
        assertTrue(server.requests().isEmpty());

        // Once a token exists, the wrong password reaches the server and comes back as an
        // authentication error.
        SystemInfo.TOKEN_ID = "token-1";
        send(login, R.id.loginConfirmOKBtn);
        assertEquals(str(R.string.AuthErrorMessage), alertMessage());

        type(login, R.id.PasswordField, "pw&12 34"); // sent form-encoded
        send(login, R.id.loginConfirmOKBtn);
        Dialog modify = latest();
        assertEquals("修改密碼", String.valueOf(shadowOf(modify).getTitle()));
        // The change-password dialog is prefilled with the account that logged in.
        assertEquals("A123456789", ((TextView) modify.findViewById(R.id.ModifyAccountField)).getText().toString());
        click(modify, R.id.cancelModifyBtn);

        // The login dialog is still open, so clearing the flag lets the same dialog log in
        // successfully.
        server.member("A123456789").passwordExpired = false;
        send(login, R.id.loginConfirmOKBtn);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewMultiOptionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(define.MEMBER, UserType.UserCategory);
        assertFalse(login.isShowing());
        // The account is saved to preferences on success.
        assertEquals("A123456789", SystemInfo.setShared.getString("Account", ""));
        assertEquals("", SystemInfo.setShared.getString("Password", null)); // remember-password was not ticked
        // The member holds token-1 once, even though three logins reached the server.
        assertEquals(java.util.Arrays.asList("token-1"), server.member("A123456789").tokens);
    }

    @Test
    public void expiredPasswordIsChangedAfterItsChecks() throws Exception {
        // Expired from the start, so the remembered login goes straight to the change dialog.
        server.addMember("A123456789", "pw1234", "王小明", "0790512", "ming@example.com", "00000001").passwordExpired = true;
        SystemInfo.TOKEN_ID = "token-1";
        // a remembered account: the login dialog shows it with its last 4 characters hidden
        SystemInfo.setShared.edit().putBoolean("SwitchStatus", true).putString("Account", "A123456789")
                .putString("Password", "pw1234").commit();
        LoginAuthoriteActivity activity = start(null);
        Dialog login = openLogin(activity);
        assertEquals("A12345****", ((TextView) login.findViewById(R.id.AccountField)).getText().toString());
        // The field shows the masked text, yet the login still gets through with the remembered
        // account.
        send(login, R.id.loginConfirmOKBtn);
        Dialog modify = latest();

        // Rows are new password, repeat and expected alert: empty, nine characters (too long) and
        // a mismatch. The eight-character 12345678 later succeeds, so the limit admits eight.
        String[][] refused = {{"", "", str(R.string.ModifyPasswordEmptyMessage)},
                {"123456789", "123456789", str(R.string.ModifyPasswordOverLengthMessage)},
                {"abc", "abd", str(R.string.ModifyPasswordDifferentRepaetMessage)}};
        for (String[] r : refused) {
            type(modify, R.id.ModifyPasswordField, r[0]);
            type(modify, R.id.ModifyPasswordRepeatField, r[1]);
            click(modify, R.id.applyModifyBtn);
            assertEquals(r[2], alertMessage());
        }
        // Only the login request has reached the server; every refusal was local.
        assertEquals(1, server.requests().size());

        // Repeating the current password is refused by the server, and the dialog stays open.
        type(modify, R.id.ModifyPasswordField, "pw1234");
        type(modify, R.id.ModifyPasswordRepeatField, "pw1234");
        send(modify, R.id.applyModifyBtn);
        assertEquals(str(R.string.ModifyRepeatMessage), alertMessage());
        assertTrue(modify.isShowing());

        // A valid new password is stored on the server, which also clears the expired flag and
        // closes the dialog.
        type(modify, R.id.ModifyPasswordField, "12345678");
        type(modify, R.id.ModifyPasswordRepeatField, "12345678");
        send(modify, R.id.applyModifyBtn);
        assertEquals(str(R.string.ModifySuccessMessage), alertMessage());
        assertFalse(modify.isShowing());
        assertEquals("12345678", server.member("A123456789").password);
        assertFalse(server.member("A123456789").passwordExpired);

        // The stand-in answers "0" only for an unknown member, which this dialog cannot send.
        activity.OnModifyUserInfoFinish("0");
        assertEquals(str(R.string.ModifyFailMessage), alertMessage());
    }

    @Test
    public void newMemberSignsTheAgreementAndApplies() throws Exception {
        server.addMember("A123456789", "pw1234", "王小明", "0790512", "ming@example.com", "00000001");
        // The stored registration_id becomes the new member's message token, checked at the end.
        SystemInfo.setShared.edit().putString("registration_id", "reg-1").commit();
        LoginAuthoriteActivity activity = start(null);
        Dialog login = openLogin(activity);

        click(login, R.id.NewMemberApplyRegBtn);
        // Opening the agreement closes the login dialog.
        assertFalse(login.isShowing());
        Dialog agreement = latest();
        assertEquals("簽署同意書", String.valueOf(shadowOf(agreement).getTitle()));
        android.widget.ImageView page = agreement.findViewById(R.id.agreementImageView);
        View zoomIn = agreement.findViewById(R.id.zoomInButton), zoomOut = agreement.findViewById(R.id.zoomOutButton);
        // The starting scale is the fitted one; each zoom step multiplies it by 1.25, and zoomOut
        // is disabled at the fitted scale.
        float fitted = scale(page);
        assertFalse(zoomOut.isEnabled());
        zoomIn.performClick();
        assertEquals(fitted * 1.25f, scale(page), fitted * 1e-3f);
        zoomOut.performClick();
        assertEquals(fitted, scale(page), fitted * 1e-3f);
        // 1.25 to the sixth is about 3.81 and to the seventh about 4.77, so landing on exactly 4
        // after ten clicks means the scale stops at 4 and zoomIn disables.
        for (int i = 0; i < 10; i++) zoomIn.performClick();
        assertEquals(fitted * 4f, scale(page), fitted * 1e-3f);
        assertFalse(zoomIn.isEnabled());
        float[] before = values(page);
        long t = SystemClock.uptimeMillis();
        // Dragging from (100, 100) to (130, 80) moves the translation by +30 and −20 and leaves
        // the scale alone.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 130, 80, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 130, 80, 0));
        float[] dragged = values(page);
        assertEquals(before[Matrix.MTRANS_X] + 30, dragged[Matrix.MTRANS_X], 1e-3f);
        assertEquals(before[Matrix.MTRANS_Y] - 20, dragged[Matrix.MTRANS_Y], 1e-3f);
        assertEquals(fitted * 4f, dragged[Matrix.MSCALE_X], fitted * 1e-3f);

        View apply = agreement.findViewById(R.id.applyAgreeBtn);
        // Apply stays disabled until the checkbox is ticked.
        assertFalse(apply.isEnabled());
        agreement.findViewById(R.id.applyAgreeCheckBox).performClick();
        assertTrue(apply.isEnabled());
        click(agreement, R.id.applyAgreeBtn);
        assertEquals("建立新會員", ShadowToast.getTextOfLatestToast());
        Dialog form = latest();
        assertEquals("申請會員", String.valueOf(shadowOf(form).getTitle()));

        // B2233! passes every local check; the server is the one that rejects it, at the first
        // send.
        type(form, R.id.AccountField, "B2233!");
        type(form, R.id.NameField, "陳大文");
        click(form, R.id.applyCreateBtn);
        // With no birthday picked, that check fires first.
        assertEquals(str(R.string.NewMemberBirthDayFieldMessage), alertMessage());
        pickBirthday(form, R.id.BirthDayField, 80, 2, 29);
        // Year, month and day are written as a seven-digit ROC string: three digits of year, then
        // two each of month and day.
        assertEquals("0800229", ((TextView) form.findViewById(R.id.BirthDayField)).getText().toString());
        click(form, R.id.BirthDayField);
        // Reopening the field sets the wheels from its value: year 80 is item 79 and day 29 is
        // item 28.
        assertEquals(79, ((WheelView) latest().findViewById(R.id.BodyWeight)).getCurrentItem());
        assertEquals(28, ((WheelView) latest().findViewById(R.id.Pulse)).getCurrentItem());
        click(latest(), R.id.AcceptBtn);

        type(form, R.id.EmailField, "not an address");
        click(form, R.id.applyCreateBtn);
        assertEquals(str(R.string.NewMemberCorrectEmailFieldMessage), alertMessage());
        // A malformed email is also refused locally, so nothing has been sent yet.
        assertTrue(server.requests().isEmpty());

        type(form, R.id.EmailField, "dawen@example.com");
        send(form, R.id.applyCreateBtn);
        assertEquals(str(R.string.CreateNewMemberFailAccountMessage), alertMessage());
        type(form, R.id.AccountField, "A123456789");
        send(form, R.id.applyCreateBtn);
        // An existing account gets the repeat message, and the form stays open for another try.
        assertEquals(str(R.string.CreateNewMemberRepeatAcountMessage), alertMessage());
        assertTrue(form.isShowing());

        type(form, R.id.AccountField, "B22334455");
        send(form, R.id.applyCreateBtn);
        assertEquals(str(R.string.CreateNewMemberSuccessMessage), alertMessage());
        // Success closes the form and creates the member with the entered fields.
        assertFalse(form.isShowing());
        HospitalServer.Member created = server.member("B22334455");
        assertEquals("陳大文", created.name);
        assertEquals("0800229", created.birthday);
        assertEquals("dawen@example.com", created.email);
        assertEquals("reg-1", created.messages.get(0).token);
    }

    private static float[] values(android.widget.ImageView view) {
        float[] values = new float[9];
        // The image's 3x3 matrix is copied into nine floats, indexed by the Matrix.M constants.
        view.getImageMatrix().getValues(values);
        return values;
    }

    private static float scale(android.widget.ImageView view) {
        return values(view)[Matrix.MSCALE_X];
    }

    @Test
    public void forgottenPasswordAnswersEachReply() throws Exception {
        // The member's birthday 0790512 is what pickBirthday(79, 5, 12) produces.
        HospitalServer.Member member = server.addMember("A123456789", "pw1234", "王小明", "0790512", "ming@example.com", "00000001");
        LoginAuthoriteActivity activity = start(null);
        Dialog form = openForgotten(activity);

        type(form, R.id.ForgottenAccountField, "A123456789");
        pickBirthday(form, R.id.ForgottenBirthDayField, 79, 5, 12);
        type(form, R.id.ForgottenEmailField, "other@example.com");
        send(form, R.id.applySendBtn);
        // A wrong email fails the data check, and the form stays open.
        assertEquals(str(R.string.PushForgottenPasswordDataFailMessage), alertMessage());
        assertTrue(form.isShowing());

        type(form, R.id.ForgottenEmailField, "ming@example.com");
        send(form, R.id.applySendBtn);
        // With matching data but no registration_id stored, the push fails, the form closes and no
        // message is recorded.
        assertEquals(str(R.string.PushForgottenPasswordFailMessage), alertMessage());
        assertFalse(form.isShowing());
        assertTrue(member.messages.isEmpty());

        // With an id stored, the password goes to that token and the message text holds the
        // current password.
        SystemInfo.setShared.edit().putString("registration_id", "reg-9").commit();
        form = openForgotten(activity);
        type(form, R.id.ForgottenAccountField, "A123456789");
        pickBirthday(form, R.id.ForgottenBirthDayField, 79, 5, 12);
        type(form, R.id.ForgottenEmailField, "ming@example.com");
        send(form, R.id.applySendBtn);
        assertEquals(str(R.string.PushForgottenPasswordSuccessMessage), alertMessage());
        assertFalse(form.isShowing());
        assertEquals("reg-9", member.messages.get(0).token);
        assertEquals("會員密碼：pw1234", member.messages.get(0).text);
    }

    private static Dialog openForgotten(Activity activity) {
        Dialog login = openLogin(activity);
        // The forgotten-password form replaces the login dialog, which closes.
        click(login, R.id.ForgetPasswordBtn);
        assertFalse(login.isShowing());
        Dialog form = latest();
        assertEquals("找回您的密碼", String.valueOf(shadowOf(form).getTitle()));
        return form;
    }

    @Test
    public void registrationSheetAndContextMenuOpenTheBookingPages() {
        LoginAuthoriteActivity activity = start(null);
        // Button i and context-menu item i both lead to pages[i], so the two loops share the same
        // order.
        int[] buttons = {R.id.byCategoryButton, R.id.byDoctorButton, R.id.byOftenButton};
        UrlFactory.URLTYPE[] pages = {UrlFactory.URLTYPE.registerSystemCategoryUrl, UrlFactory.URLTYPE.registerSystemDoctorUrl,
                UrlFactory.URLTYPE.registerSystemOftenUrl};
        for (int i = 0; i < 3; i++) {
            activity.findViewById(R.id.RegisterSystemBtn).performClick();
            Dialog sheet = latest();
            click(sheet, buttons[i]);
            assertFalse(sheet.isShowing());
            assertEquals(WebviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // UrlFactory's statics record the page and method last chosen before WebviewActivity
            // starts.
            assertEquals(pages[i], UrlFactory.urlType);
            assertEquals(UrlFactory.HTTPTYPE.POST, UrlFactory.httpType);
        }

        for (int i = 0; i < 3; i++) {
            // A long click opens the 預約掛號選單 context menu instead of the sheet.
            activity.findViewById(R.id.RegisterSystemBtn).performLongClick();
            idle();
            AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("預約掛號選單", String.valueOf(shadowOf(menu).getTitle()));
            shadowOf(menu).clickOnItem(i);
            idle();
            assertEquals(WebviewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertEquals(pages[i], UrlFactory.urlType);
        }
    }

    @Test
    public void qrButtonScansOrSendsToTheMarket() {
        LoginAuthoriteActivity activity = start(null);
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.zxing.client.android"));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, app("com.android.vending"));
        // checkActivities(true) makes startActivity fail for intents nothing resolves. With only
        // the market handler registered, the scan request cannot start, so the click falls back to
        // the market page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.qrcodescan).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(market.getData(), next.getData());

        Intent scan = new Intent("com.google.zxing.client.android.SCAN");
        // Once a scanner resolves, the click asks it for a QR scan.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(scan, app("com.google.zxing.client.android"));
        activity.findViewById(R.id.qrcodescan).performClick();
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.google.zxing.client.android.SCAN", asked.getAction());
        assertEquals("QR_CODE_MODE", asked.getStringExtra("SCAN_MODE"));
        shadowOf(activity).receiveResult(asked, Activity.RESULT_CANCELED, null);
        // A cancelled scan starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "http://qr.example/a?b=1"));
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QRcodeScanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://qr.example/a?b=1", next.getStringExtra("qrcodeurl"));
    }

    private static android.content.pm.ResolveInfo app(String pkg) {
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = pkg;
        // The activity name is the package name plus ".Main".
        info.activityInfo.name = pkg + ".Main";
        return info;
    }

    @Test
    public void passwordMessageOpensTheMemberLogin() {
        LoginAuthoriteActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), LoginAuthoriteActivity.class)
                .putExtra("message", "您的新密碼已寄出"));
        // The message extra is shown as a toast, and the login dialog opens without a click.
        assertEquals("您的新密碼已寄出", ShadowToast.getTextOfLatestToast());
        assertTrue(latest().isShowing());
        assertNotNull(latest().findViewById(R.id.loginConfirmOKBtn));
    }

    @Test
    public void birthdayPickerHandsOutItsAcceptButton() {
        ValueWheelPicker picker = new ValueWheelPicker(start(null));
        // SetDate takes the same seven-digit ROC form the birthday field shows.
        picker.SetDate("0790512");
        picker.show();
        assertSame(picker.findViewById(R.id.AcceptBtn), picker.getAcceptBtn());
    }
}
