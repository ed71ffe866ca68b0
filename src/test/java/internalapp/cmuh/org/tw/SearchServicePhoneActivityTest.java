/*
 * Tests the service phone search screen against a HospitalServer. open() waits for the loaded
 * 32-row list. after() performs one user action, waits until the list holds a new adapter and
 * reads each row's name. A building spinner, a kind spinner and the search text filter the list
 * together. Tapping a row starts a call, the voice button starts speech recognition, and the
 * toolbar shows whether the server reports a new message.
 */
package internalapp.cmuh.org.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import internalapp.cmuh.org.tw.util.SystemInfo;
import standin.HospitalServer;

@RunWith(RobolectricTestRunner.class)
public class SearchServicePhoneActivityTest {
    private HospitalServer server;
    private SearchServicePhoneActivity activity;
    private ListView list;

    @Before
    public void start() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void stop() {
        TestSupport.reset(server);
    }

    private void open() throws Exception {
        activity = Robolectric.buildActivity(SearchServicePhoneActivity.class).setup().get();
        list = activity.findViewById(R.id.telephonelistView);
        // The tests treat 32 rows as the loaded list with no filter; each later expected list is
        // part of it.
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 32));
    }

    /** Does what the user does, waits for the list that the filter task then sets, and reads its names. */
    private List<String> after(Runnable action) throws Exception {
        // The old adapter is kept so that completion can be detected by identity. The filter task
        // installs a new adapter, so an action whose result is never installed makes the wait fail
        // rather than return the old rows.
        ListAdapter before = list.getAdapter();
        action.run();
        assertTrue(TestSupport.idleUntil(() -> list.getAdapter() != before));
        TestSupport.idle(); // the rows' layout
        ListAdapter a = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            // Names are read through getView, so rows that are off screen are included.
            names.add(((TextView) a.getView(i, null, list).findViewById(R.id.CeiltextViewTitle)).getText().toString());
        }
        return names;
    }

    private Runnable select(int spinner, int position) {
        // Returned as a Runnable so after() can record the current adapter before the selection
        // fires.
        return () -> ((Spinner) activity.findViewById(spinner)).setSelection(position);
    }

    private Runnable type(String text) {
        return () -> ((EditText) activity.findViewById(R.id.SearchTelEditText)).setText(text);
    }

    @Test
    public void buildingKindAndTextFilterTheList() throws Exception {
        // Set before open() so the screen is created with the tablet flag on.
        SystemInfo.isTablet = true;
        open();
        assertEquals(Arrays.asList("急診室", "救護車調度", "加護病房"), after(select(R.id.spinner1, 7))); // 急重症中心大樓
        assertEquals(Arrays.asList("加護病房"), after(select(R.id.spinner2, 3))); // and 病房
        // Only the building is reset while kind 3 stays chosen, which gives six rows from several
        // buildings.
        assertEquals(6, after(select(R.id.spinner1, 0)).size()); // every building's 病房
        // With both spinners back on their first entry, the next query filters by text alone.
        after(select(R.id.spinner2, 0));
        // the text alone (全部, 全部), found in the name or the department
        assertEquals(Arrays.asList("婦產科門診", "產科病房"), after(type("婦產")));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("婦產部", ((TextView) row.findViewById(R.id.CeiltextViewSubTitle)).getText().toString());
        // The number view shows the extension with a leading space and "Tel:".
        assertEquals(" Tel:3150", ((TextView) row.findViewById(R.id.TelNumberViewTitle)).getText().toString());
        assertEquals(Arrays.asList("婦產科門診"), after(select(R.id.spinner2, 4))); // and 診間
    }

    @Test
    public void tappingAResultCallsTheNumberOrTheExtensionThroughTheSwitchboard() throws Exception {
        open();
        assertEquals(Arrays.asList("社區醫療站", "健康檢查中心"), after(select(R.id.spinner1, 12))); // 院外
        // The first off-site row has an empty number text, while tapping row 1 sends ACTION_CALL
        // straight to that entry's own full number.
        assertEquals("", ((TextView) list.getChildAt(0).findViewById(R.id.TelNumberViewTitle)).getText().toString());
        shadowOf(list).performItemClick(1);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0455550166", call.getDataString());

        // An in-house extension is dialled through the switchboard: its number, then a URL-encoded
        // comma (%2C), then the extension, 1001 for this building's first row.
        after(select(R.id.spinner1, 1)); // 忠孝大樓: 掛號櫃檯 1001 first
        shadowOf(list).performItemClick(0);
        call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:(04)55550100%2C1001", call.getDataString());
    }

    @Test
    public void voiceSearchFillsTheSearchBoxOrShowsItsFailure() throws Exception {
        open();
        activity.findViewById(R.id.VoiceSearchBtn).performClick();
        Intent recogniser = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recogniser.getAction());
        assertEquals("zh-TW", recogniser.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        // Two alternatives are heard, but the search box must receive only the first, "放射".
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("放射", "放射線")));
        assertEquals(Arrays.asList("放射科", "放射腫瘤科"),
                after(() -> shadowOf(activity).receiveResult(recogniser, Activity.RESULT_OK, heard)));
        assertEquals("放射", ((EditText) activity.findViewById(R.id.SearchTelEditText)).getText().toString());

        activity.findViewById(R.id.VoiceSearchBtn).performClick();
        // A cancelled result with no data must open the failure alert with this title and message.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        TestSupport.idle();
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("語音辨識結果", shadowOf(failed).getTitle().toString());
        assertEquals("失敗，聲音無法辨識", shadowOf(failed).getMessage().toString());
    }

    @Test
    public void newMessageCheckAndTheToolbar() throws Exception {
        // The member gets token tok-1 and SystemInfo.TOKEN_ID is set to the same value, so the
        // message check at launch is made for the member who has an unread message.
        server.addMember("A123", "pw", "王小明", "0800101", "a@mail.example", "00001234").tokens.add("tok-1");
        server.addMessage("A123", "檢查報告已完成");
        SystemInfo.TOKEN_ID = "tok-1";
        activity = Robolectric.buildActivity(SearchServicePhoneActivity.class).setup().get();
        View messages = activity.findViewById(R.id.DetialphoneCallBtn);
        assertTrue(TestSupport.idleUntil(() -> SystemInfo.isNewMessage));
        assertTrue(server.requests().contains("POST /AppWebService/AppService.asmx/CheckInternalMyMessageLog"));
        // A new message switches the button to the new-message drawable; tapping it opens
        // WebMyMessageActivity and restores the plain drawable.
        assertEquals(R.drawable.mynewmessage_btn_clickevent, shadowOf(messages.getBackground()).getCreatedFromResId());

        messages.performClick();
        assertEquals(WebMyMessageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.drawable.mymessage_btn_clickevent, shadowOf(messages.getBackground()).getCreatedFromResId());
        activity.findViewById(R.id.SettingButton).performClick();
        assertEquals(WebSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.backDetialBtn).performClick();
        assertTrue(activity.isFinishing());
    }
}
