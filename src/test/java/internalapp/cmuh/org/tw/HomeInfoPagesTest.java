/*
 * Each test opens a page through TestSupport.fromHome, which presses a home-screen button and
 * yields the started activity. The test then reads the page's WebView, shadowed by
 * PostRecordingWebView, to check the POST URL and body or the plain loaded URL. Each test also
 * checks the toolbar title. MedicationManagerActivity posts by default but only loads a query URL
 * when started with type "search". Its voice search starts speech recognition in zh-TW and shows
 * the first result or a failure message.
 */
package internalapp.cmuh.org.tw;

import static internalapp.cmuh.org.tw.TestSupport.fromHome;
import static internalapp.cmuh.org.tw.TestSupport.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The web pages the home screen opens: news, health education and medication. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostRecordingWebView.class)
public class HomeInfoPagesTest {

    @After
    public void tearDown() {
        // Null is passed because these tests start no server.
        TestSupport.reset(null);
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.DetialToolbarTitle)).getText().toString();
    }

    @Test
    public void newsPageIsPostedWithTheMemberForm() {
        NewInfoActivity a = fromHome(R.id.NewInfoBtn, NewInfoActivity.class);
        assertEquals("最新消息", title(a));
        PostRecordingWebView page = web(a, R.id.NewInfowebView);
        assertEquals("http://203.0.113.10/WPAppWebQuery/WFNewsMain.aspx", page.getLastPostUrl());
        // The news page is posted with a form body, so both the URL and the body are checked.
        assertEquals("memberno=YOUR_MEMBER_NO&WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD", page.getLastPostData());
    }

    @Test
    public void healthEducationPageIsPosted() {
        HealthEducationActivity a = fromHome(R.id.HealthEducationBtn, HealthEducationActivity.class);
        assertEquals("我的衛教", title(a));
        // Here the member fields travel in the posted URL's query string, and only the URL is
        // checked.
        assertEquals("http://203.0.113.10/WPAppWebQuery/WFInstructionMain.aspx?memberno=00000000&WSuserid=app_user&WSPassword=YOUR_PASSWORD",
                web(a, R.id.HealthEduwebView).getLastPostUrl());
    }

    @Test
    public void medicationManagementIsPostedAndTheQueryIsLoaded() {
        MedicationManagerActivity a = fromHome(R.id.MedicationManagerBtn, MedicationManagerActivity.class);
        assertEquals("用藥管理", title(a));
        PostRecordingWebView page = web(a, R.id.MedicationMagwebView);
        assertEquals("http://203.0.113.10/WPAppWebQuery/WFDrugQryMain.aspx?memberno", page.getLastPostUrl());
        assertEquals("memberno=<MEMBER_NO>&WSuserid=<WS_USER_ID>&WSPassword=<WS_PASSWORD>", page.getLastPostData());
        // The default medication page posts and loads nothing.
        assertNull(page.getLastLoadedUrl());

        // The "type" extra set to "search" switches to a plain load with its own title and no
        // post.
        Intent search = new Intent(RuntimeEnvironment.getApplication(), MedicationManagerActivity.class).putExtra("type", "search");
        a = Robolectric.buildActivity(MedicationManagerActivity.class, search).setup().get();
        assertEquals("用藥查詢", title(a));
        page = web(a, R.id.MedicationMagwebView);
        assertEquals("http://203.0.113.10/WPAppWebQuery/WFDrugQryMain.aspx?", page.getLastLoadedUrl());
        assertNull(page.getLastPostUrl());
    }

    @Test
    public void voiceSearchShowsWhatWasHeardOrThatNothingWas() {
        MedicationManagerActivity a = fromHome(R.id.MedicationManagerBtn, MedicationManagerActivity.class);
        a.findViewById(R.id.VoiceSearchBtn).performClick();
        // The recogniser is started for a result, so the intent is taken from the for-result
        // queue.
        Intent recognise = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognise.getAction());
        assertEquals("zh-TW", recognise.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        // Two results are returned, and the dialog must show only the first.
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("阿斯匹靈", "阿斯")));
        shadowOf(a).receiveResult(recognise, Activity.RESULT_OK, heard);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("語音辨識結果", shadowOf(dialog).getTitle().toString());
        assertEquals("阿斯匹靈", shadowOf(dialog).getMessage().toString());

        // A cancelled result with no data leads to the failure message instead of a result dialog.
        shadowOf(a).receiveResult(recognise, Activity.RESULT_CANCELED, null);
        assertEquals("無法辨識", TestSupport.alertMessage());
    }
}
