/*
 * Tests GoogleMapActivity for several hospitals, with a server started before each test and shut
 * down after it. open sets the global SystemInfo.NowHospitalType and builds the activity. It then
 * checks the title, that the static GoogleMapActivity.CMUHHOSPITAL holds the expected coordinates,
 * and that the map fragment shows its Play services notice. Further tests cover the two ways out,
 * and a member's new-message check against the server that switches the message button's drawable.
 * The last test checks the error dialog with no network, in which case no request reaches the
 * server.
 */
package internalapp.cmuh.org.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import internalapp.cmuh.org.tw.util.SystemInfo;
import internalapp.cmuh.org.tw.util.UserType;
import standin.HospitalServer;

@RunWith(RobolectricTestRunner.class)
public class GoogleMapActivityTest {
    private HospitalServer server;

    @Before
    public void start() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void stop() {
        TestSupport.reset(server);
    }

    /** Opens the map for a hospital; the MapFragment shows the library's notice (no Play services here). */
    private GoogleMapActivity open(SingletonInfo.HospitalType hospital, LatLng expected) {
        // Set before the activity is built, since the coordinates asserted after setup come from
        // this value.
        SystemInfo.NowHospitalType = hospital;
        GoogleMapActivity activity = Robolectric.buildActivity(GoogleMapActivity.class).setup().get();
        TestSupport.idle();
        assertEquals("院外交通", ((TextView) activity.findViewById(R.id.DetialToolbarTitle)).getText().toString());
        // LatLng equality compares latitude and longitude, so the static field must match these
        // exact values.
        assertEquals(expected, GoogleMapActivity.CMUHHOSPITAL);
        MapFragment map = (MapFragment) activity.getFragmentManager().findFragmentById(R.id.map);
        // The text of every TextView in the fragment is joined, so the notice is found wherever
        // the library places it.
        assertTrue(text(map.getView()).contains("won't run without Google Play services"));
        return activity;
    }

    private static String text(View v) {
        // Joins texts depth first with no separator; a view that is neither a TextView nor a group
        // adds nothing.
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    @Test
    public void opensOnEachHospitalAndLeavesByHomeOrBack() throws Exception {
        GoogleMapActivity taipei = open(SingletonInfo.HospitalType.Taipei_branchHospital, new LatLng(25.0835017, 121.5903754));
        // Both the home and the back buttons finish the activity; each is tried on a separate
        // instance.
        taipei.findViewById(R.id.backHomeBtn).performClick();
        assertTrue(taipei.isFinishing());
        GoogleMapActivity taichung = open(SingletonInfo.HospitalType.China_generalHospital, new LatLng(24.155829, 120.681231));
        taichung.findViewById(R.id.backDetialBtn).performClick();
        assertTrue(taichung.isFinishing());
    }

    /** The Fengyuan clinic centres on its own site in Fengyuan, the one the route page takes, not the Eastern branch's. */
    @Test
    public void fengyuanClinicCentresOnFengyuan() throws Exception {
        open(SingletonInfo.HospitalType.Fengyuan_clinicHospital, new LatLng(24.251446, 120.71855));
    }

    @Test
    public void membersNewMessageCheckMessagesAndSettings() throws Exception {
        // The member number here must match the one saved under "AccoutMemberNo" below for the
        // message check to find this member's message.
        server.addMember("A123", "pw", "王小明", "0800101", "a@mail.example", "00001234");
        server.addMessage("A123", "檢查報告已完成");
        UserType.UserCategory = define.MEMBER;
        // commit() writes synchronously, so the value is in place before the activity reads it.
        TestSupport.launcherPrefs().edit().putString("AccoutMemberNo", "00001234").commit();
        GoogleMapActivity activity = open(SingletonInfo.HospitalType.Annan_branchHospital, new LatLng(23.0651029, 120.2234083));
        View messages = activity.findViewById(R.id.DetialphoneCallBtn);
        // Waits for the reply to the message check to set the global flag.
        assertTrue(TestSupport.idleUntil(() -> SystemInfo.isNewMessage));
        // A pending message switches the button to the new-message drawable.
        assertEquals(R.drawable.mynewmessage_btn_clickevent, shadowOf(messages.getBackground()).getCreatedFromResId());

        // Opening the messages clears the flag and puts back the plain message drawable.
        messages.performClick();
        assertEquals(WebMyMessageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(SystemInfo.isNewMessage);
        assertEquals(R.drawable.mymessage_btn_clickevent, shadowOf(messages.getBackground()).getCreatedFromResId());
        activity.findViewById(R.id.SettingButton).performClick();
        assertEquals(WebSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutNetworkItSaysSoAndAsksNothing() throws Exception {
        // With every network cleared, ConnectivityManager reports no connection to the activity.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        open(SingletonInfo.HospitalType.China_generalHospital, new LatLng(24.155829, 120.681231));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("錯誤訊息", shadowOf(dialog).getTitle().toString());
        assertEquals("請開啟網路連線後再試一次", shadowOf(dialog).getMessage().toString());
        // An empty request log shows that the activity sent nothing without a network.
        assertTrue(server.requests().isEmpty());
    }
}
