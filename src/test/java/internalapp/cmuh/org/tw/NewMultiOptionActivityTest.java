/*
 * Robolectric tests for the staff menu activity, run against a local HospitalServer started before
 * each test and reset after. On start the activity may POST a message-log check while showing a
 * progress dialog, then sets the messages button background to the new-message or plain drawable.
 * Tests wait for that with TestSupport.idleUntil. Other tests cover the expandable list's toggles,
 * the image buttons, the QR scan round trip, the teaching-app launch or market offer, and the
 * back-button logout rules. Static fields in SystemInfo, UserType and UrlFactory carry state into
 * the activity and are checked after clicks, so their order relative to start() matters.
 */
package internalapp.cmuh.org.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import internalapp.cmuh.org.tw.QRCode.QRCodeActivity;
import internalapp.cmuh.org.tw.cert.UserSingleton;
import internalapp.cmuh.org.tw.cert.activity.SignatureActivity;
import internalapp.cmuh.org.tw.util.SystemInfo;
import internalapp.cmuh.org.tw.util.UserType;
import standin.HospitalServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class NewMultiOptionActivityTest {
    /**
     * Package name of the external teaching app that the ctms button launches or offers to
     * install.
     */
    private static final String CTMS = "tw.com.sun.ctms.general";
    private HospitalServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Called only for its side effect of preparing the launcher preferences before any
        // activity reads them; the returned object is not kept.
        TestSupport.launcherPrefs();
    }

    @After
    public void tearDown() {
        TestSupport.reset(server);
    }

    private NewMultiOptionActivity start() {
        return Robolectric.buildActivity(NewMultiOptionActivity.class).setup().get();
    }

    private static int background(View v) {
        // Backgrounds are compared by the drawable resource id Robolectric records at creation,
        // since the drawable objects themselves cannot be compared directly.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the view and returns the screen it started. */
    private static Intent click(Activity a, View v) {
        // Idling after the click lets posted work run, so activities started from a posted
        // callback are still captured. Returns null when nothing was started.
        v.performClick();
        TestSupport.idle();
        return shadowOf(a).getNextStartedActivity();
    }

    private static void assertWebPage(Intent started, UrlFactory.URLTYPE type) {
        assertEquals(WebviewActivity.class.getName(), started.getComponent().getClassName());
        // The button sets UrlFactory's static URL and HTTP types before starting WebviewActivity,
        // so the page choice is read from there rather than from the intent.
        assertEquals(type, UrlFactory.urlType);
        assertEquals(UrlFactory.HTTPTYPE.POST, UrlFactory.httpType);
    }

    private static boolean checked(HospitalServer server) {
        // The check counts as done only when the server has logged the POST and the latest dialog
        // (the progress dialog) has been dismissed. Waiting for both avoids reading the button
        // before the response is applied.
        return server.requests().contains("POST /AppWebService/AppService.asmx/CheckInternalMyMessageLog")
                && !ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void memberMenuShowsNewMessageGreetingTitleAndMarquee() throws Exception {
        server.addMember("amy", "pw", "Amy", "0800101", "amy@example.org", "M001");
        server.addMessage("amy", "hello");
        // LoginSuccess, the name and the member number are stored before start, so the activity
        // greets by the stored name and checks messages for that member.
        SystemInfo.setShared.edit().putBoolean("LoginSuccess", true).putString("AccountName", "Amy")
                .putString("AccoutMemberNo", "M001").commit();
        UserType.UserCategory = define.MEMBER;

        NewMultiOptionActivity a = start();
        Button messages = a.findViewById(R.id.DetialphoneCallBtn);
        // The message check completes asynchronously, so the test polls instead of asserting right
        // after start.
        assertTrue(TestSupport.idleUntil(() -> background(messages) == R.drawable.mynewmessage_btn_clickevent));
        assertEquals("Amy 您好", text(a, R.id.SaytoUsertitle));
        assertEquals("中國附醫", text(a, R.id.DetialToolbarTitle));
        assertEquals("http://203.0.113.10/WebInternalAppQry/WFMainMarquee.aspx?",
                shadowOf((WebView) a.findViewById(R.id.marqueeWebView)).getLastLoadedUrl());

        Intent started = click(a, messages);
        assertEquals(WebMyMessageActivity.class.getName(), started.getComponent().getClassName());
        // Opening the messages page switches the button back to the plain background.
        assertEquals(R.drawable.mymessage_btn_clickevent, background(messages));
    }

    @Test
    public void guestMessageCheckGoesByTokenAndKeepsTheLookWhenTheServerFails() throws Exception {
        HospitalServer.Member amy = server.addMember("amy", "pw", "Amy", "0800101", "amy@example.org", "M001");
        // The member owns one token, so a guest check, which goes by token rather than member
        // number, finds the message only under that token.
        amy.tokens.add("tok-1");
        server.addMessage("amy", "hello");
        SystemInfo.NowHospitalType = SingletonInfo.HospitalType.Annan_branchHospital;
        UserType.UserCategory = define.GENERAL;

        SystemInfo.TOKEN_ID = "tok-2"; // not this phone's messages: "0"
        NewMultiOptionActivity a = start();
        assertTrue(TestSupport.idleUntil(() -> checked(server)));
        assertEquals(R.drawable.mymessage_btn_clickevent, background(a.findViewById(R.id.DetialphoneCallBtn)));
        assertEquals("您好", text(a, R.id.SaytoUsertitle));
        assertEquals("安南醫院", text(a, R.id.DetialToolbarTitle));

        SystemInfo.TOKEN_ID = "tok-1";
        NewMultiOptionActivity b = start();
        // Same server and message, now with the member's token, so this check reports a new
        // message.
        assertTrue(TestSupport.idleUntil(() -> background(b.findViewById(R.id.DetialphoneCallBtn))
                == R.drawable.mynewmessage_btn_clickevent));

        // With the server stopped the request fails. isNewMessage, left true by the earlier check
        // in this test, is kept and still shown rather than cleared.
        server.stop(); // no answer: the last known look stays
        NewMultiOptionActivity c = start();
        // Only the dialog's dismissal is awaited, since a failed request leaves nothing new in the
        // server's log.
        assertTrue(TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(SystemInfo.isNewMessage);
        assertEquals(R.drawable.mynewmessage_btn_clickevent, background(c.findViewById(R.id.DetialphoneCallBtn)));
    }

    @Test
    public void noNetworkNoMessageCheck() throws Exception {
        // Clearing every network makes the activity see no connection at all.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).clearAllNetworks();
        UserType.UserCategory = define.GENERAL;
        start();
        // Right after start the latest dialog is null, so no progress dialog was ever shown. The
        // idle and the empty request log that follow show no check went out later either.
        assertNull(ShadowDialog.getLatestDialog()); // no check, no progress dialog
        TestSupport.idle();
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void theNineTogglesOpenTheStaffPages() throws Exception {
        UserType.UserCategory = define.MEMBER;
        NewMultiOptionActivity a = start();
        // The list is expected to hold three rows of three toggles. Rows index the pages and
        // labels arrays by row, and toggles gives the id for each column.
        ViewGroup list = a.findViewById(R.id.actionSlideExpandableListView1);
        // Column order is button2, then the unsuffixed id, then button3. Index col here matches
        // column col of pages and labels.
        int[] toggles = {R.id.expandable_toggle_button2, R.id.expandable_toggle_button, R.id.expandable_toggle_button3};
        UrlFactory.URLTYPE[][] pages = {
                {UrlFactory.URLTYPE.NewsUrl, UrlFactory.URLTYPE.EmployeeHealth, UrlFactory.URLTYPE.SalaryUrl},
                {UrlFactory.URLTYPE.ELearningUrl, UrlFactory.URLTYPE.InEmergencyUrl, UrlFactory.URLTYPE.SafeEnviromentUrl},
                {UrlFactory.URLTYPE.InfectionProtectionUrl, UrlFactory.URLTYPE.IntergratedUrl, UrlFactory.URLTYPE.PatientSafetyUrl}};
        String[][] labels = {{"醫院訊息", "員工服務", "個人資料"}, {"教育訓練", "緊急應變", "安全環境與設備安全"},
                {"感染管制及防護措施", "醫療照護", "病人安全與服務"}};
        assertEquals(3, list.getChildCount());
        for (int row = 0; row < 3; row++) {
            View item = list.getChildAt(row);
            for (int col = 0; col < 3; col++) {
                Button toggle = item.findViewById(toggles[col]);
                assertEquals(labels[row][col], toggle.getText().toString());
                // Each toggle must start the matching web page with the POST type and toast its
                // own label.
                assertWebPage(click(a, toggle), pages[row][col]);
                assertEquals(labels[row][col], ShadowToast.getTextOfLatestToast());
                // as written the toggles open links: the row stays shut
                assertEquals(View.GONE, item.findViewById(R.id.expandable).getVisibility());
            }
        }
    }

    @Test
    public void imageButtonsSettingsAndScan() throws Exception {
        // The member number is stored before start because the approval button copies it into
        // UserSingleton, which is checked below.
        SystemInfo.setShared.edit().putString("AccoutMemberNo", "M001").commit();
        UserType.UserCategory = define.MEMBER;
        NewMultiOptionActivity a = start();

        assertWebPage(click(a, a.findViewById(R.id.imgemergency)), UrlFactory.URLTYPE.EmergencyUrl);
        assertWebPage(click(a, a.findViewById(R.id.imgvolunteer)), UrlFactory.URLTYPE.VolunteerUrl);
        assertWebPage(click(a, a.findViewById(R.id.imgSchedule)), UrlFactory.URLTYPE.ScheduleUrl);
        assertEquals(WebSettingActivity.class.getName(),
                click(a, a.findViewById(R.id.SettingButton)).getComponent().getClassName());

        Intent sign = click(a, a.findViewById(R.id.imgApproval));
        assertEquals(SignatureActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals("M001", UserSingleton.getInstance().getStrUserId());

        Intent scan = click(a, a.findViewById(R.id.imgqrcode));
        assertEquals(QRCodeActivity.class.getName(), scan.getComponent().getClassName());
        // Scan type 0 makes QRCodeActivity accept both QR and Code 128 codes, as its own test
        // shows.
        assertEquals(0, scan.getIntExtra("ScanType", -1));
        // A cancelled scan starts nothing. Only RESULT_OK with ResultScanData leads on to
        // QRcodeScanActivity, which receives the scanned text as qrcodeurl.
        shadowOf(a).receiveResult(scan, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("ResultScanData", "ROOM-12"));
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(QRcodeScanActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("ROOM-12", page.getStringExtra("qrcodeurl"));
    }

    @Test
    public void teachingAppLaunchesWhenInstalledElseOffersTheMarket() throws Exception {
        NewMultiOptionActivity a = start();
        View ctms = a.findViewById(R.id.imgctms);

        // With the package not installed, the click starts nothing and shows an install prompt
        // instead.
        assertNull(click(a, ctms));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否需進行安裝？", shadowOf(offer).getMessage().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        Intent market = shadowOf(a).getNextStartedActivity();
        // The positive button opens the store entry for the teaching app's package id.
        assertEquals(Uri.parse("market://details?id=" + CTMS), market.getData());

        ShadowPackageManager pm = shadowOf(a.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = CTMS;
        // Installing the package alone gives no launch intent. Its activity and MAIN/LAUNCHER
        // filter are registered too, so the package manager can resolve one.
        pm.installPackage(info);
        ComponentName main = new ComponentName(CTMS, CTMS + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        Intent launched = click(a, ctms);
        // Once the app is resolvable, the click launches its launcher activity directly.
        assertEquals(main, launched.getComponent());

        // For this hospital type the same button opens a web page, even though the app is now
        // installed.
        SystemInfo.NowHospitalType = SingletonInfo.HospitalType.AsiaUniversity_Hospital; // its own web page
        assertWebPage(click(a, ctms), UrlFactory.URLTYPE.AsiaCTMSUrl);
    }

    @Test
    public void backAsksMembersToLogOutAndFlipsGuestsToTheLogin() throws Exception {
        UserType.UserCategory = define.MEMBER;
        NewMultiOptionActivity member = start();
        // For a member, both back buttons ask to log out, and a negative answer keeps the activity
        // running.
        member.findViewById(R.id.backHomeBtn).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("確定要登出嗎？", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertFalse(member.isFinishing());
        member.findViewById(R.id.backDetialBtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertTrue(member.isFinishing());

        UserType.UserCategory = define.GENERAL;
        NewMultiOptionActivity guest = start();
        // A guest's hardware back goes straight to the login screen with no dialog. A second of
        // looper time covers any delayed start.
        guest.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(LoginAuthoriteActivity.class.getName(),
                shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guest.isFinishing());
    }
}
