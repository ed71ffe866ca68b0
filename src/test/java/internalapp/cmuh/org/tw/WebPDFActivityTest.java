/*
 * Follows a PDF link from WebviewActivity into WebPDFActivity against a local HospitalServer, then
 * checks the message lookup that the PDF screen starts. The test starts the server and registers a
 * member with one message, then signs in. It hands a .pdf URL to the WebView client and builds
 * WebPDFActivity from the intent the client started. tearDown passes the server to
 * TestSupport.reset so it is stopped and shared state is cleared.
 */
package internalapp.cmuh.org.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import internalapp.cmuh.org.tw.util.SystemInfo;
import standin.HospitalServer;

@RunWith(RobolectricTestRunner.class)
public class WebPDFActivityTest {
    private HospitalServer server;

    @After
    public void tearDown() {
        TestSupport.reset(server);
    }

    @Test
    public void pdfLinkOpensTheLeafletInTheViewerAndTheMessageCheckMarksNewMessages() throws Exception {
        server = TestSupport.startServer();
        server.addMember("A123456789", "pw", "王小明", "0700101", "a@example.com", "M01");
        server.addMessage("M01", "新訊息");
        TestSupport.signIn();
        Activity page = Robolectric.buildActivity(WebviewActivity.class, new Intent().putExtra("url", "http://203.0.113.5/edu.aspx")).setup().get();
        WebView view = page.findViewById(R.id.GloblewebViewLink);
        // A true return means the client handled the .pdf link itself by starting an activity,
        // instead of letting the WebView load it.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://203.0.113.5/leaflet.pdf"));
        Intent pdf = shadowOf(page).getNextStartedActivity();
        assertEquals(WebPDFActivity.class.getName(), pdf.getComponent().getClassName());

        Activity a = Robolectric.buildActivity(WebPDFActivity.class, pdf).setup().get();
        // The PDF screen loads a viewer page with the leaflet URL appended as its url parameter,
        // not the PDF itself.
        assertEquals("https://docs.google.com/gview?embedded=true&url=http://203.0.113.5/leaflet.pdf",
                shadowOf((WebView) a.findViewById(R.id.PDFwebView)).getLastLoadedUrl());
        // The message check runs in the background, so the test idles until the flag turns true
        // instead of reading it at once.
        assertTrue(TestSupport.idleUntil(() -> SystemInfo.isNewMessage));
        assertTrue(server.requests().contains("POST /AppWebService/AppService.asmx/CheckInternalMyMessageLog"));
        assertEquals(R.drawable.mynewmessage_btn_clickevent,
                shadowOf(a.findViewById(R.id.DetialphoneCallBtn).getBackground()).getCreatedFromResId());
    }
}
