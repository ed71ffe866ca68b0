package internalapp.cmuh.org.tw;

import static internalapp.cmuh.org.tw.TestSupport.alertMessage;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import internalapp.cmuh.org.tw.SingletonInfo.HospitalType;
import internalapp.cmuh.org.tw.util.SystemInfo;
import internalapp.cmuh.org.tw.util.UserType;
import standin.HospitalServer;
import standin.ShadowPlayServicesAvailable;

/** The launcher: hospital choice, version check and update, push token, member login. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServicesAvailable.class)
public class SystemChoiceActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file the launcher reads and writes; tests seed it before a launch and
     * check it afterwards.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("SystemChoiceActivity", Context.MODE_PRIVATE);
    /**
     * The installed version code, against which the server's newest version and each stored
     * token's appVersion are compared.
     */
    private final int version = SystemInfo.getVersionCode(app);
    private HospitalServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.reset(server);
    }

    private SystemChoiceActivity launch() {
        // setup runs create, start and resume, so the launch work begins here; results that depend
        // on server replies are then waited for with idleUntil or finishTasks.
        return Robolectric.buildActivity(SystemChoiceActivity.class).setup().get();
    }

    /** A token registered earlier with this app version (the launcher reuses it). */
    private void storedToken(String token) {
        // commit writes synchronously, so the next launch already sees the token and the matching
        // version.
        prefs.edit().putString("registration_id", token).putInt("appVersion", version).commit();
    }

    private static void login(Dialog dialog, String account, String password) {
        ((EditText) dialog.findViewById(R.id.AccountField)).setText(account);
        ((EditText) dialog.findViewById(R.id.PasswordField)).setText(password);
        // Clicking OK reads both fields; the idle afterwards runs the main-thread work of the
        // click, while a server reply may still need idleUntil.
        dialog.findViewById(R.id.loginConfirmOKBtn).performClick();
        TestSupport.idle();
    }

    @Test
    public void theHospitalChoiceStartsAtTheStoredHospitalAndSetsTheChosenOne() {
        // Alias 13 is at index 4 of the six aliases listed below, so both spinners open at
        // position 4.
        prefs.edit().putString("hospaliasno", "13").commit();
        SystemChoiceActivity launcher = launch();
        Spinner spinner = launcher.findViewById(R.id.hospchoicespinner);
        assertEquals(6, spinner.getCount());
        assertEquals(4, spinner.getSelectedItemPosition());
        assertEquals("新竹附設醫院", spinner.getSelectedItem().toString());
        assertEquals("13", SystemInfo.HospAliasno);
        assertEquals(HospitalType.Hsinchu_branchHospital, SystemInfo.NowHospitalType);
        // The login dialog's own hospital spinner opens at the same stored choice.
        Spinner inDialog = ShadowDialog.getLatestDialog().findViewById(R.id.spHospChoice);
        assertEquals(4, inDialog.getSelectedItemPosition());

        String[] aliases = {"1", "6", "7", "11", "13", "18"};
        HospitalType[] types = {HospitalType.China_generalHospital, HospitalType.Beigang_branchHospital,
                HospitalType.Annan_branchHospital, HospitalType.AsiaUniversity_Hospital,
                HospitalType.Hsinchu_branchHospital, HospitalType.Weigong_Hospital};
        for (int i = 5; i >= 0; i--) {   // ends at 台中, the selection the other screens start from
            // Positions map to aliases and types through the two parallel arrays; for example,
            // position 2 sets alias 7 and Annan_branchHospital.
            spinner.setSelection(i);
            TestSupport.idle();
            assertEquals(aliases[i], SystemInfo.HospAliasno);
            assertEquals(types[i], SystemInfo.NowHospitalType);
        }
    }

    @Test
    public void aNewerVersionOffersTheUpdateAndAForcedOneCannotBeDeclined() throws Exception {
        // A newest version one above the installed one, not forced, gives an optional offer with
        // two buttons.
        server.setNewestVersion(version + 1, false);
        launch();
        // The version reply comes from background work, so a single idle is not enough; the test
        // polls until the dialog exists.
        assertTrue(TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("軟體版本訊息通知", shadowOf(offer).getTitle().toString());
        assertEquals("目前有新版本，是否需進行更新？", shadowOf(offer).getMessage().toString());
        assertEquals("更新", offer.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("暫不更新", offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Declining only dismisses the offer.
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertFalse(offer.isShowing());

        server.setNewestVersion(version + 1, true);
        launch();
        // The same server answers the second launch; waiting for a dialog other than offer keeps
        // the first one from matching.
        assertTrue(TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != offer));
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("目前有新版本，必須強迫更新！", shadowOf(forced).getMessage().toString());
        // A forced update cannot be cancelled, and its decline button is hidden instead of
        // removed.
        assertFalse(shadowOf(forced).isCancelable());
        assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void theVersionCheckToastsUpToDateOrItsFailure() throws Exception {
        // An equal version counts as up to date and leads to a toast instead of a dialog.
        server.setNewestVersion(version, false);
        launch();
        assertTrue(TestSupport.idleUntil(() -> ShadowToast.showedToast("目前是最新版本..1070423..")));

        // With the server stopped the check fails, leading to a failure toast and no alert dialog.
        server.stop();
        launch();
        assertTrue(TestSupport.idleUntil(() -> ShadowToast.showedToast("網路連線問題，版本檢查失敗")));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void updateDownloadsTheServedApkButInstallsNoneNotSignedLikeThisApp() throws Exception {
        // The shadow reports external storage as mounted, so the app can write the download under
        // Download/.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The test app's own APK is served, so the saved file can be compared byte for byte.
        byte[] apk = Files.readAllBytes(new File(app.getPackageCodePath()).toPath());
        server.setApk(apk);
        server.setNewestVersion(version + 1, true);
        SystemChoiceActivity launcher = launch();
        assertTrue(TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        // Clearing the queue leaves only what the update itself starts to be checked at the end.
        shadowOf(launcher).clearNextStartedActivities();

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("下載中", shadowOf(progress).getTitle().toString());
        // The progress dialog closes when the download ends, so its hiding marks completion.
        assertTrue(TestSupport.idleUntil(() -> !progress.isShowing()));

        assertTrue(server.requests().contains("GET /app/CMUHInternalApp.apk"));
        File saved = new File(Environment.getExternalStorageDirectory(), "Download/CMUHInternalApp.apk");
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        // the archive carries no signature of this app: the installer is not opened
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void anUpdateSignedLikeThisAppIsHandedToTheInstaller() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The update is optional here, but its positive button still starts the download.
        server.setApk(Files.readAllBytes(new File(app.getPackageCodePath()).toPath()));
        server.setNewestVersion(version + 1, false);
        // the phone's package parser reads the signatures (Robolectric can't): both carry the same one
        Signature signature = new Signature(new byte[] {1, 2, 3});
        File saved = new File(Environment.getExternalStorageDirectory(), "Download/CMUHInternalApp.apk");
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[] {signature};
        // Registered under the path of the saved file, the path the app parses after the download.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(saved.getPath(), archive);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {signature};
        Intent installer = new Intent(Intent.ACTION_VIEW);
        // The downloaded file is exposed through the app's file provider as a content URI.
        installer.setDataAndType(Uri.parse("content://internalapp.cmuh.org.tw.fileProvider/download/CMUHInternalApp.apk"),
                "application/vnd.android.package-archive");
        ResolveInfo packageInstaller = new ResolveInfo();
        packageInstaller.activityInfo = new ActivityInfo();
        packageInstaller.activityInfo.packageName = "com.android.packageinstaller";
        packageInstaller.activityInfo.name = "InstallStart";
        // Robolectric's package manager resolves the view intent only to activities registered
        // like this.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(installer, packageInstaller);
        SystemChoiceActivity launcher = launch();
        assertTrue(TestSupport.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        shadowOf(launcher).clearNextStartedActivities();

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download runs in the background; the first activity started for a result is the
        // unknown-sources settings screen.
        assertTrue(TestSupport.idleUntil(() -> shadowOf(launcher).peekNextStartedActivityForResult() != null));
        // installs from unknown sources are not allowed yet: the settings screen asks the user
        Intent settings = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // Allowing installs before RESULT_OK comes back lets the result handler go on to start the
        // installer intent.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(launcher).receiveResult(settings, Activity.RESULT_OK, null);

        Intent install = shadowOf(launcher).getNextStartedActivity();
        assertEquals(installer.getData(), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The read grant lets the installer open the file provider URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void thePushTokenIsRegisteredStoredAndReusedForThisVersion() throws Exception {
        prefs.edit().putString("hospaliasno", "7").commit(); // the hospital stored by an earlier login
        launch();
        // finishTasks waits for the registration's background work and for its reply to be handled
        // before the server is checked.
        TestSupport.finishTasks();
        assertEquals(1, registrations());
        String token = server.tokens().get(0);
        // The server records the hospital sent with the token, which is the stored 7 and not the
        // default 1.
        assertEquals("7", server.hospital(token));
        assertEquals(token, SystemInfo.TOKEN_ID);
        assertEquals(token, prefs.getString("registration_id", null));
        assertEquals(version, prefs.getInt("appVersion", 0));

        // Clearing the static makes the second launch restore the token; it comes from
        // preferences, and no new registration is posted.
        SystemInfo.TOKEN_ID = "";
        launch();
        TestSupport.finishTasks();
        assertEquals(token, SystemInfo.TOKEN_ID);
        assertEquals(1, registrations());

        // a token stored by another app version is registered anew
        prefs.edit().putInt("appVersion", version - 1).commit();
        launch();
        TestSupport.finishTasks();
        assertEquals(2, registrations());
        assertEquals(version, prefs.getInt("appVersion", 0));
    }

    /**
     * Counts the token registration posts among all requests the server logged, so reused tokens
     * can be told apart from new ones.
     */
    private int registrations() {
        int n = 0;
        for (String r : server.requests()) if (r.equals("POST /AppService/api/RegisterToken")) n++;
        return n;
    }

    @Test
    public void aMemberLogsInAndIsRemembered() throws Exception {
        // The password contains an ampersand and a space; the login passes only if it reaches the
        // server intact.
        server.addMember("A123456789", "pw&1 ok", "王小明", "0800101", "a@example.org", "00012345");
        // With a current-version token stored, the login can proceed, and the server later holds
        // this token for the member.
        storedToken("token-1");
        SystemChoiceActivity launcher = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        shadowOf(launcher).clearNextStartedActivities();

        // Ticking remember keeps the account and the password in preferences.
        dialog.findViewById(R.id.rememberCheckBox).performClick();
        dialog.findViewById(R.id.tmploginCheckBox).performClick(); // a temporary login
        login(dialog, "A123456789", "pw&1 ok");
        // The login reply comes from background work, and the start of NewMultiOptionActivity
        // marks success.
        assertTrue(TestSupport.idleUntil(() -> shadowOf(launcher).peekNextStartedActivity() != null));

        assertEquals(NewMultiOptionActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertEquals(define.MEMBER, UserType.UserCategory);
        assertFalse(dialog.isShowing());
        assertTrue(server.member("A123456789").tokens.contains("token-1"));
        // Ticking the temporary-login box reaches the server as tmpflg Y.
        assertEquals("Y", server.member("A123456789").tmpflg);
        assertEquals("A123456789", prefs.getString("Account", null));
        assertEquals("pw&1 ok", prefs.getString("Password", null));
        assertTrue(prefs.getBoolean("SwitchStatus", false));
        assertTrue(prefs.getBoolean("LoginSuccess", false));
        // The login also stores the hospital alias 1 chosen at that time.
        assertEquals("1", prefs.getString("hospaliasno", null));

        // the reopened dialog fills them in; unticking the box forgets the password
        launcher.findViewById(R.id.chinaHospitalBtn).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertEquals("pw&1 ok", ((EditText) again.findViewById(R.id.PasswordField)).getText().toString());
        // Unticking clears the stored password to an empty string and SwitchStatus to false at
        // once, with no further login.
        again.findViewById(R.id.rememberCheckBox).performClick();
        assertEquals("", prefs.getString("Password", null));
        assertFalse(prefs.getBoolean("SwitchStatus", true));
    }

    /** The push client before it has made its token: getToken() answers null. */
    @Implements(FirebaseInstanceId.class)
    public static class ShadowNoTokenYet {
        @Implementation
        public String getToken() {
            return null;
        }
    }

    /**
     * Robolectric applies shadows only to instrumented classes, so the Firebase package is
     * instrumented for this test alone.
     */
    @Test
    @Config(shadows = ShadowNoTokenYet.class, instrumentedPackages = "com.google.firebase.iid")
    public void aLoginBeforeThePushTokenExistsSaysThereIsNone() throws Exception {
        server.addMember("A123456789", "secret", "王小明", "0800101", "a@example.org", "00012345");
        launch();
        // Waiting for the launch's token step keeps it from finishing after the login is clicked.
        TestSupport.finishTasks();
        login(ShadowDialog.getLatestDialog(), "A123456789", "secret");
        assertEquals(app.getString(R.string.NoTokenIDMessage), alertMessage());
        // With no token from the client, nothing is stored under registration_id.
        assertFalse(prefs.contains("registration_id"));
    }

    @Test
    public void theLoginDialogTellsWhatStopsALogin() throws Exception {
        server.addMember("A123456789", "secret", "王小明", "0800101", "a@example.org", "00012345");
        // The info of each network is saved before clearing, so the connection can be restored
        // later in the test.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network[] networks = cm.getAllNetworks();
        NetworkInfo[] infos = new NetworkInfo[networks.length];
        for (int i = 0; i < networks.length; i++) infos[i] = cm.getNetworkInfo(networks[i]);
        shadowOf(cm).clearAllNetworks();

        launch();   // offline: no version check, no token
        assertTrue(ShadowToast.showedToast(app.getString(R.string.NoInternetMessage)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Empty fields are refused before the network is checked.
        login(dialog, "", "");
        assertEquals(app.getString(R.string.EmptyFieldMessage), alertMessage());
        // Filled fields with no network lead to the use-network message.
        login(dialog, "A123456789", "secret");
        assertEquals(app.getString(R.string.UseNetworkMessage), alertMessage());

        // Restoring the networks is not enough: no token was made while offline, so the no-token
        // message follows.
        for (int i = 0; i < networks.length; i++) shadowOf(cm).addNetwork(networks[i], infos[i]);
        login(dialog, "A123456789", "secret");
        assertEquals(app.getString(R.string.NoTokenIDMessage), alertMessage());

        // A fresh launch with a stored token gives a dialog whose login does reach the server.
        storedToken("token-1");
        launch();
        Dialog second = ShadowDialog.getLatestDialog();
        login(second, "A123456789", "wrong");
        // The server rejects the wrong password, and the dialog shows the auth error.
        assertTrue(TestSupport.idleUntil(() -> app.getString(R.string.AuthErrorMessage).equals(alertMessage())));

        // With the server stopped the request fails, the connection error is shown, and the user
        // category stays unset.
        server.stop();
        login(second, "A123456789", "secret");
        assertTrue(TestSupport.idleUntil(() -> "代號NULL，連線出現異常".equals(alertMessage())));
        assertNull(UserType.UserCategory);
    }

    @Test
    public void afterSevenCancelsTheDialogSaysPleaseContinue() {
        // Each round cancels the dialog and reopens it with the hospital button; the toast appears
        // only after the seventh cancel.
        SystemChoiceActivity launcher = launch();
        View hospitalButton = launcher.findViewById(R.id.chinaHospitalBtn);
        for (int i = 0; i < 7; i++) {
            assertFalse(ShadowToast.showedToast("please continue..."));
            ShadowDialog.getLatestDialog().findViewById(R.id.loginConfirmCancelBtn).performClick();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            hospitalButton.performClick();
        }
        assertTrue(ShadowToast.showedToast("please continue..."));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
