/*
 * Drives SignatureActivity end to end. The home screen's approval button starts it. It loads
 * branches from SignatureServer, asks MobileCertApp for a certificate, checks the key with the
 * server, lists the records waiting for signature and runs the sign-off dialog. setUp points
 * SystemInfo.ServerAddress at a fresh server with two branches, an enrolled and registered key,
 * and one record to sign and one to void. Tests call open to reach the certificate request and
 * answer to return the app's reply, then drive buttons and dialogs, idling between steps. tearDown
 * closes the screen and stops the server, then fails on any logged EventBus error.
 */
package internalapp.cmuh.org.tw.cert.activity;

import static internalapp.cmuh.org.tw.TestSupport.alertMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;

import java.time.LocalDate;
import java.time.chrono.MinguoDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;

import internalapp.cmuh.org.tw.NewMultiOptionActivity;
import internalapp.cmuh.org.tw.R;
import internalapp.cmuh.org.tw.TestSupport;
import internalapp.cmuh.org.tw.cert.UserSingleton;
import internalapp.cmuh.org.tw.cert.model.BranchInfoModel;
import internalapp.cmuh.org.tw.cert.model.EChartsModel;
import internalapp.cmuh.org.tw.cert.utils.FunctionUtil;
import internalapp.cmuh.org.tw.cert.utils.tools.JSONParser;
import internalapp.cmuh.org.tw.cert.utils.tools.LoadingDialogManager;
import internalapp.cmuh.org.tw.cert.utils.tools.NetworkChecker;
import internalapp.cmuh.org.tw.util.SystemInfo;
import standin.MobileCertApp;
import standin.RetrofitOnPhone;
import standin.SignatureServer;

/** The e-signature screen through the stand-in API server and the stand-in certificate app. */
@RunWith(RobolectricTestRunner.class)
public class SignatureActivityTest {
    private SignatureServer server;
    private MobileCertApp certApp;
    private MobileCertApp.KeyRecord key;
    private SignatureActivity activity;
    /**
     * The two records setUp adds; after a sign-off, their outcome shows what the server did with
     * each.
     */
    private SignatureServer.Record toSign, toVoid;
    /**
     * The loading dialog's contents right after create, before any idle;
     * loadingDialogsAndConnectionErrors checks this value later.
     */
    private String firstLoading;
    /**
     * Kept so tearDown can take a still-open screen through pause, stop and destroy.
     */
    private ActivityController<SignatureActivity> controller;

    @Before
    public void setUp() throws Exception {
        // the branch spinner reports a selection once, after layout, as on a phone (Robolectric's
        // default calls the listener at once from setSelection, and the layout may report it again)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        RetrofitOnPhone.install();
        server = new SignatureServer().start();
        // The app reads its API address from this static field, so it must point at the server
        // before any screen is opened.
        SystemInfo.ServerAddress = server.address();
        server.addBranch("1", "台中", "1");
        server.addBranch("2", "北港", "2");
        certApp = new MobileCertApp();
        // Enrols user D0001 at branch 1 with the 1234 that every answer call repeats. The server
        // learns this key's device id and public key on the next line, so the key check after the
        // certificate reply succeeds.
        key = certApp.enrol("D0001", "1", "1", "1234");
        server.addCertificate("D0001", key.deviceId, key.publicKey);
        // Records dated seven and three days back; the list shows the older one first, as
        // openingFetchesTheKeyThenTheRecords checks.
        toSign = server.addRecord("D0001", "1", "526", "0011684976", minguo(7), "0930", "10", "151", "檢查報告");
        toVoid = server.addRecord("D0001", "1", "614", "0000725022", minguo(3), "0945", "82", "151", "檢查報告");
    }

    @After
    public void tearDown() {
        // a screen left resumed stays registered on the process's EventBus and would answer the next test's events
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
        TestSupport.reset(null);
        System.clearProperty("robolectric.useRealSpinnerSelection");
        // EventBus swallows a subscriber's exception and only logs it: none may have failed
        assertEquals("[]", ShadowLog.getLogsForTag("EventBus").toString());
    }

    /**
     * Formats the date daysAgo days back in the Minguo calendar as yyyMMdd: a three-digit year,
     * then two-digit month and day, seven characters in all.
     */
    static String minguo(int daysAgo) {
        return MinguoDate.from(LocalDate.now().minusDays(daysAgo)).format(DateTimeFormatter.ofPattern("yyyMMdd"));
    }

    /** As the home screen's approval button starts it; waits for the certificate app's request. */
    private Intent open() throws Exception {
        // The launcher preferences get member number D0001 before the home screen is built,
        // matching the user that owns the key and records.
        TestSupport.launcherPrefs().edit().putString("AccoutMemberNo", "D0001").commit();
        Activity home = Robolectric.buildActivity(NewMultiOptionActivity.class).setup().get();
        home.findViewById(R.id.imgApproval).performClick();
        // Only builds the screen from the intent the approval button started, so create can run
        // separately from the later lifecycle steps.
        controller = Robolectric.buildActivity(SignatureActivity.class, shadowOf(home).getNextStartedActivity());
        activity = controller.create().get();
        firstLoading = shown(loadingDialog()); // before any idle: the branch list is still on its way
        // The rest of the lifecycle runs only after the first loading dialog has been captured.
        controller.start().postCreate(null).resume().visible();
        return certRequest();
    }

    private Intent certRequest() throws Exception {
        // peekNextStartedActivity leaves the intent in place while waiting, so
        // getNextStartedActivity can return it afterwards.
        assertTrue(TestSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The certificate app answers; waits until the list shows count records. */
    private void answer(Intent request, MobileCertApp phone, int count) throws Exception {
        // The reply returns as the result of the request intent. The wait lasts until the list has
        // count rows and GetMobileEChart has been called.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, phone.answer(request, "1234"));
        assertTrue(TestSupport.idleUntil(() -> list().getCount() == count && server.calls().contains("GetMobileEChart")));
    }

    private ListView list() {
        return activity.findViewById(R.id.lvList);
    }

    private String row(ListView lv, int i, int id) {
        // Builds row i's view afresh from the adapter and reads the TextView with the given id, so
        // it also works for rows that are not on screen.
        return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idles after the click so posted work and server replies are handled before the test
        // checks anything.
        TestSupport.idle();
    }

    private static boolean toastSays(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** The dialog of the sign-off run (a DialogFragment), or null. */
    private Dialog signOff() {
        // The sign-off dialog belongs to a fragment tagged SignOff; without that fragment this
        // returns null.
        SignOffAlertFragment f = (SignOffAlertFragment) activity.getSupportFragmentManager().findFragmentByTag("SignOff");
        return f == null ? null : f.getDialog();
    }

    @Test
    public void openingFetchesTheKeyThenTheRecords() throws Exception {
        Intent request = open();
        Spinner branches = activity.findViewById(R.id.spHosp);
        assertEquals(2, branches.getCount());
        // The first branch is selected on opening. The certificate request carries the user and
        // branch number AES-encrypted in its extras.
        assertEquals("台中", ((TextView) branches.getSelectedView().findViewById(android.R.id.text1)).getText().toString());
        assertEquals(MobileCertApp.ACTIVITY, request.getComponent().getClassName());
        FunctionUtil aes = new FunctionUtil();
        assertEquals("D0001", aes.dencryptByAES(request.getStringExtra("EnUserId"), "", false));
        assertEquals("1", aes.dencryptByAES(request.getStringExtra("EnHospNo"), "", false));

        answer(request, certApp, 2);
        assertEquals("0011684976", row(list(), 0, R.id.tvCharNo));
        assertEquals("日期：" + minguo(3), row(list(), 1, R.id.tvDate));
        assertEquals(key.deviceId, server.lastRequest("CheckMobileCertExist").get("DeviceId").getAsString());
        assertEquals("1", server.lastRequest("GetMobileEChart").get("EmpNo").getAsString());
        // The four calls must come in this order and once each: branches, mapping, key check,
        // records.
        assertEquals(Arrays.asList("GetBranchInfos", "GetMobileCertMapping", "CheckMobileCertExist", "GetMobileEChart"),
                server.calls());
        assertTrue(EventBus.getDefault().toString().contains("indexCount=1")); // the app installed MyEventBusIndex
    }

    @Test
    public void certificateAnswersCancelEmptyAndUnknownDevice() throws Exception {
        Intent request = open();
        // A cancel reply is not treated as a failure: no error alert appears and no key check
        // follows.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("MobileCertReturn", "cancel"));
        TestSupport.idle();
        assertNotEquals("行動憑證取得失敗，請重新再試一次", alertMessage());
        assertFalse(server.calls().contains("CheckMobileCertExist"));

        // another branch: the mapping runs again; no key is enrolled there, so the app answers nothing
        ((Spinner) activity.findViewById(R.id.spHosp)).setSelection(1);
        request = certRequest();
        assertEquals("2", new FunctionUtil().dencryptByAES(request.getStringExtra("EnHospNo"), "", false));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, certApp.answer(request, "1234"));
        assertTrue(TestSupport.idleUntil(() -> "行動憑證取得失敗，請重新再試一次".equals(alertMessage())));

        // a key from a phone the server never enrolled
        MobileCertApp otherPhone = new MobileCertApp();
        otherPhone.enrol("D0001", "1", "1", "1234");
        ((Spinner) activity.findViewById(R.id.spHosp)).setSelection(0);
        request = certRequest();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, otherPhone.answer(request, "1234"));
        // The server knows no key from otherPhone, so the check ends in the not-found alert and no
        // records are fetched.
        assertTrue(TestSupport.idleUntil(() -> "線上查無行動憑證".equals(alertMessage())));
        assertFalse(server.calls().contains("GetMobileEChart"));
        assertEquals(3, Collections.frequency(server.calls(), "GetMobileCertMapping")); // one per selection
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void datesSearchAnotherBranchAndBack() throws Exception {
        answer(open(), certApp, 2);
        click(R.id.btnStartTime);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 2 shows as 03 on the button.
        picker.updateDate(2021, 2, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertEquals("2021/03/07", ((Button) activity.findViewById(R.id.btnStartTime)).getText().toString());

        // Dated 1100308, one day past the 1100307 start date checked below, so the search must now
        // return three rows.
        server.addRecord("D0001", "1", "700", "0037536993", "1100308", "1100", "10", "152", "出院病摘");
        click(R.id.btnSearch);
        assertTrue(TestSupport.idleUntil(() -> list().getCount() == 3));
        // The button's 2021/03/07 is sent as the Minguo date 1100307, because 2021 minus 1911 is
        // 110.
        assertEquals("1100307", server.lastRequest("GetMobileEChart").get("StartDate").getAsString());

        // another branch: mapping, certificate app, check and records again, for that branch
        MobileCertApp.KeyRecord beigang = certApp.enrol("D0001", "1", "2", "1234");
        server.addCertificate("D0001", beigang.deviceId, beigang.publicKey);
        server.addRecord("D0001", "2", "801", "0099999999", minguo(1), "0800", "10", "153", "手術紀錄");
        ((Spinner) activity.findViewById(R.id.spHosp)).setSelection(1);
        answer(certRequest(), certApp, 1);
        assertEquals("0099999999", row(list(), 0, R.id.tvCharNo));
        assertEquals("2", server.lastRequest("GetMobileCertMapping").get("BranchNo").getAsString());
        // The chosen branch name is also kept in UserSingleton.
        assertEquals("北港", UserSingleton.getInstance().getStrSelectHospital());

        click(R.id.btnBackDetial);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void badDateRefused() throws Exception {
        answer(open(), certApp, 2);
        // the end date picked before the start date
        click(R.id.btnEndTime);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month index 9 is October.
        picker.updateDate(2020, 9, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        click(R.id.btnSearch);
        // The alert shows the server's refusal after the screen's own prefix, and the two earlier
        // rows stay listed.
        assertTrue(TestSupport.idleUntil(() -> "搜尋失敗(getMobilEChart)，伺服器回傳：查詢日期錯誤".equals(alertMessage())));
        assertEquals(2, list().getCount());
    }

    @Test
    public void idleForTenMinutesEndsTheScreen() throws Exception {
        answer(open(), certApp, 2);
        // 590 seconds is just under ten minutes, so this search still runs; the 601 seconds set
        // below passes the limit.
        UserSingleton.getInstance().setDateTimeLastUse(new Date(System.currentTimeMillis() - 590_000));
        click(R.id.btnSearch);
        // Index 4 is the second GetMobileEChart, after the four opening calls, so this waits for
        // the new search's reply.
        assertTrue(TestSupport.idleUntil(() -> loadingDialog() == null && server.calls().lastIndexOf("GetMobileEChart") == 4));
        assertNotEquals("閒置時間超過十分鐘，請重新登入", alertMessage());

        UserSingleton.getInstance().setDateTimeLastUse(new Date(System.currentTimeMillis() - 601_000));
        // Past the limit, the sign-off button shows the alert instead of adding the sign-off
        // fragment, and the alert's negative button finishes the screen.
        click(R.id.btnSignature);
        assertEquals("閒置時間超過十分鐘，請重新登入", alertMessage());
        assertNull(signOff());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signOffSignsAndVoidsThenBackRefreshes() throws Exception {
        answer(open(), certApp, 2);
        click(R.id.btnSignature);
        Dialog dialog = signOff();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.spin_kit) instanceof SpinKitView);
        // The run is over when the dialog's loading area hides. The status then reads
        // succeeded/failed/total: here 2/0/2.
        assertTrue(TestSupport.idleUntil(() -> !dialog.findViewById(R.id.clLoading).isShown()));
        assertEquals("2/0/2", ((TextView) dialog.findViewById(R.id.tvStatusContent)).getText().toString());
        // Both records are handled: one signed and the other voided, through hash, add and
        // invalidate calls.
        assertEquals("signed", toSign.outcome);
        assertEquals("void", toVoid.outcome);
        assertTrue(server.calls().containsAll(Arrays.asList("GetHashValue", "AddEmrInfo", "InvalidEmrInfo")));

        ListView results = dialog.findViewById(R.id.lvSignList);
        // The fail and success buttons filter the result list: first no failures, then both
        // records as successes.
        dialog.findViewById(R.id.btnSignFail).performClick();
        TestSupport.idle();
        assertEquals(0, results.getAdapter().getCount());
        dialog.findViewById(R.id.btnSignSuccess).performClick();
        TestSupport.idle();
        assertEquals(2, results.getAdapter().getCount());
        assertEquals("成功", row(results, 0, R.id.tvResult));

        // Closing the dialog refreshes the list, which is now empty. The screen toasts that
        // nothing needs signing, and the sign-off button then alerts that nothing is waiting.
        dialog.findViewById(R.id.btnBack).performClick();
        assertTrue(TestSupport.idleUntil(() -> toastSays("目前無需簽章資料")));
        assertFalse(dialog.isShowing());
        assertEquals(0, list().getCount());
        click(R.id.btnSignature);
        assertEquals("無待簽章資料", alertMessage());
    }

    @Test
    public void badSignatureRefused() throws Exception {
        // the phone re-enrolled (a new key pair); the server still knows the old public key
        certApp.enrol("D0001", "1", "1", "1234");
        answer(open(), certApp, 2);
        click(R.id.btnSignature);
        Dialog dialog = signOff();
        assertTrue(TestSupport.idleUntil(() -> !dialog.findViewById(R.id.clLoading).isShown()));
        // With the wrong key only the record to sign fails, with a verification error, while the
        // void still succeeds, giving 1/1/2. The sign-all filter then lists both records.
        assertEquals("1/1/2", ((TextView) dialog.findViewById(R.id.tvStatusContent)).getText().toString());
        assertNull(toSign.outcome);
        assertEquals("void", toVoid.outcome);
        ListView results = dialog.findViewById(R.id.lvSignList);
        dialog.findViewById(R.id.btnSignFail).performClick();
        TestSupport.idle();
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("0011684976", row(results, 0, R.id.tvChartNoContent));
        assertEquals("簽章錯誤-簽章驗證失敗", row(results, 0, R.id.tvErrMsgContent));
        dialog.findViewById(R.id.btnSignAll).performClick();
        TestSupport.idle();
        assertEquals(2, results.getAdapter().getCount());
    }

    private Dialog loadingDialog() {
        // The plain loading dialog is recognised by its exact Dialog class and by lacking the
        // sign-off dialog's clLoading view; this returns null when no such dialog is showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getClass() == Dialog.class && d.findViewById(R.id.clLoading) == null) return d;
        }
        return null;
    }

    /** What a loading dialog shows: its views' classes and texts. */
    private static String shown(Dialog d) {
        if (d == null) return null;
        // Lists the children of the dialog's first content view in order, e.g. SpinKitView
        // TextView:Loading... for a spinner with a text beside it.
        ViewGroup g = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            sb.append(v.getClass().getSimpleName()).append(v instanceof TextView ? ":" + ((TextView) v).getText() : "").append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void loadingDialogsAndConnectionErrors() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        answer(open(), certApp, 2);
        // The branch-list dialog holds only the spinner, while a search dialog adds the Loading...
        // text.
        assertEquals("SpinKitView", firstLoading); // the branch list: a spinner alone
        assertNull(loadingDialog());

        activity.findViewById(R.id.btnSearch).performClick(); // no idle: the reply can't be handled yet
        assertEquals("SpinKitView TextView:Loading...", shown(loadingDialog()));
        assertTrue(TestSupport.idleUntil(() -> loadingDialog() == null && server.calls().lastIndexOf("GetMobileEChart") == 4));

        // A down branch makes the search fail with the connection-error toast, and the loading
        // dialog still closes.
        server.setDown("1", true);
        click(R.id.btnSearch);
        assertTrue(TestSupport.idleUntil(() -> toastSays(app.getString(R.string.api_connect_error)) && loadingDialog() == null));

        // the sign-off run while the branch is down: every record fails as a connection error
        click(R.id.btnSignature);
        Dialog dialog = signOff();
        assertTrue(TestSupport.idleUntil(() -> !dialog.findViewById(R.id.clLoading).isShown()));
        assertEquals("0/2/2", ((TextView) dialog.findViewById(R.id.tvStatusContent)).getText().toString());
        assertEquals("連線異常", row(dialog.findViewById(R.id.lvSignList), 1, R.id.tvErrMsgContent));

        // (the dialog is closed while the branch answers: an error event that reached it after its
        // last record would have no record to mark)
        server.setDown("1", false);
        dialog.findViewById(R.id.btnBack).performClick();
        assertTrue(TestSupport.idleUntil(() -> !dialog.isShowing() && loadingDialog() == null));
        // With the server stopped entirely, the search ends in the general API error toast rather
        // than the connection one.
        server.stop();
        click(R.id.btnSearch);
        assertTrue(TestSupport.idleUntil(() -> toastSays(app.getString(R.string.api_error)) && loadingDialog() == null));
    }

    @Test
    public void signOffGoesOnWhileTheScreenIsLeft() throws Exception {
        answer(open(), certApp, 2);
        activity.findViewById(R.id.btnSignature).performClick();
        activity.getSupportFragmentManager().executePendingTransactions(); // the run sends its first request
        // The screen stops in the middle of the run; the void still completes, and after resuming,
        // the dialog shows the full 2/0/2.
        controller.pause().stop();
        assertTrue(TestSupport.idleUntil(() -> "void".equals(toVoid.outcome)));
        controller.start().resume();
        Dialog dialog = signOff();
        assertTrue(TestSupport.idleUntil(() -> !dialog.findViewById(R.id.clLoading).isShown()));
        assertEquals("2/0/2", ((TextView) dialog.findViewById(R.id.tvStatusContent)).getText().toString());
        assertEquals("signed", toSign.outcome);
    }

    @Test
    public void signOffFetchesANewTokenWhenItsTokenTimedOut() throws Exception {
        answer(open(), certApp, 2);
        // Expired tokens make the first hash request fail. The run then checks the key again,
        // repeats the hash, and signs and voids, as the calls from index 4 onward show.
        server.expireTokens();
        click(R.id.btnSignature);
        Dialog dialog = signOff();
        assertTrue(TestSupport.idleUntil(() -> !dialog.findViewById(R.id.clLoading).isShown()));
        assertEquals("2/0/2", ((TextView) dialog.findViewById(R.id.tvStatusContent)).getText().toString());
        assertEquals(Arrays.asList("GetHashValue", "CheckMobileCertExist", "GetHashValue", "AddEmrInfo", "InvalidEmrInfo"),
                server.calls().subList(4, server.calls().size()));
    }

    @Test
    public void untickingARecordKeepsItListed() throws Exception {
        answer(open(), certApp, 2);
        // Unticking record 1 removes it from what is signed but leaves it in the list.
        activity.onCheckBoxClickListener(1, false, (EChartsModel) list().getAdapter().getItem(1));
        assertEquals(2, list().getCount());
        assertEquals("0000725022", row(list(), 1, R.id.tvCharNo));
    }

    @Test
    public void tickingAndUntickingChooseWhatIsSigned() throws Exception {
        answer(open(), certApp, 2);
        EChartsModel first = (EChartsModel) list().getAdapter().getItem(0);
        // After unticking both records and ticking record 0 again, only that record is signed,
        // giving 1/0/1; the other record is left untouched.
        activity.onCheckBoxClickListener(0, false, first);
        activity.onCheckBoxClickListener(1, false, (EChartsModel) list().getAdapter().getItem(1));
        activity.onCheckBoxClickListener(0, true, first);
        click(R.id.btnSignature);
        Dialog dialog = signOff();
        assertTrue(TestSupport.idleUntil(() -> !dialog.findViewById(R.id.clLoading).isShown()));
        assertEquals("1/0/1", ((TextView) dialog.findViewById(R.id.tvStatusContent)).getText().toString());
        assertEquals("signed", toSign.outcome);
        assertNull(toVoid.outcome);
    }

    @Test
    public void replaceFragmentShowsTheFragment() throws Exception {
        open();
        Fragment page = new Fragment();
        // Passing true adds the transaction to the back stack, hence one entry.
        activity.replaceFragment(page, true);
        assertTrue(page.isAdded());
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void arrayParserGivesModels() {
        // The array under key BranchInfo is parsed into models, with Remark read back through
        // getStrRemark.
        List<BranchInfoModel> branches = new JSONParser().getJSONArrayData(
                "{\"BranchInfo\":[{\"BranchNo\":\"1\",\"Remark\":\"台中\"}]}", BranchInfoModel.class, "BranchInfo");
        assertEquals("台中", branches.get(0).getStrRemark());
    }

    @Test
    public void progressBarShownTwice() {
        LoadingDialogManager loading = new LoadingDialogManager(Robolectric.buildActivity(Activity.class).setup().get());
        // Showing the progress bar twice, both without and with a given bar, must not fail, and
        // the given bar ends up shown.
        loading.showProgressbar();
        loading.showProgressbar();
        ProgressBar bar = new ProgressBar(RuntimeEnvironment.getApplication());
        loading.showProgressbar(bar);
        loading.showProgressbar(bar);
        assertTrue(bar.isShown());
    }

    @Test
    public void networkLostWhileListedIsSkipped() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(1), null); // gone between the listing and its info
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(2), wifi);
        // The checker must skip the network that has no info and still report the connection of
        // network 2.
        assertTrue(NetworkChecker.getInstance(RuntimeEnvironment.getApplication()).isNetwork());
    }
}
