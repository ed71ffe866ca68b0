/*
 * Tests the realtime number screen against a HospitalServer started before each test. open()
 * launches the activity, checks the loading dialog's text and waits until that dialog is
 * dismissed. The tests then read the digits in each row's flip meter. One test seeds two clinic
 * entries and expects them as three-digit strings; the other stops the server and expects the ten
 * rows the screen already had to stay.
 */
package internalapp.cmuh.org.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.HospitalServer;

@RunWith(RobolectricTestRunner.class)
public class RealtimeFlipNumberActivityTest {
    private HospitalServer server;
    private RealtimeFlipNumberActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // activity is set only once open() has run, so a test that failed before launching skips
        // finish.
        if (activity != null) activity.finish();
        TestSupport.reset(server);
    }

    /** The digits the row's flip meter shows. */
    private static String shown(ListView list, int row) {
        // Each row's flipmeter group holds one TextView per digit, and joining them in child order
        // gives the number, so 12 reads "012".
        ViewGroup meter = list.getChildAt(row).findViewById(R.id.flipmeter);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < meter.getChildCount(); i++) sb.append(((TextView) meter.getChildAt(i)).getText());
        return sb.toString();
    }

    private ListView open() throws Exception {
        activity = Robolectric.buildActivity(RealtimeFlipNumberActivity.class).setup().get();
        // The dialog is read right after setup, before any idling, while it is still the latest
        // dialog shown.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("資料載入中，請稍候...", shadowOf(loading).getMessage().toString());
        ListView list = activity.findViewById(R.id.RealtimeFliplistView);
        // Both the shadow's dismissed flag and isShowing are checked. The idle that follows lets
        // the rows lay out so getChildAt finds them.
        assertTrue(TestSupport.idleUntil(() -> shadowOf(loading).hasBeenDismissed() && !loading.isShowing()));
        TestSupport.idle();
        return list;
    }

    @Test
    public void showsEachClinicsNumberOnceFetched() throws Exception {
        server.addClinicProgress("1130501", 12);
        server.addClinicProgress("1130501", 107);
        ListView list = open();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("012", shown(list, 0));
        assertEquals("107", shown(list, 1));
        assertTrue(server.requests().contains("GET /webservice/registerService.asmx/getAllClinicProgress"));
    }

    @Test
    public void failedFetchClosesTheDialogAndKeepsTheList() throws Exception {
        // With the server stopped the fetch fails, yet the dialog must still close and row 3 must
        // still read "003".
        server.stop();
        ListView list = open();
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("003", shown(list, 3));
    }
}
