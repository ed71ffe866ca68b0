/*
 * Tests the JavaScript bridge handed to the signed-in 醫療照護 web page. UrlFactory.setWebLink starts
 * the web screen, the URL it posts is checked, and the bridge registered under
 * WebviewActivity.JS_INTERFACE_NAME is called from a background thread. While the test server
 * answers, the intranet check ends by loading a JavaScript call into the page. Once the server is
 * stopped, it ends with a single toast asking to switch to the intranet. PostRecordingWebView,
 * installed as a Robolectric shadow, records the last posted and loaded URLs.
 */
package internalapp.cmuh.org.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.HospitalServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostRecordingWebView.class)
public class IntergratedInterfaceTest {
    private HospitalServer server;

    @After
    public void tearDown() {
        // Passing the server lets reset stop it after each test.
        TestSupport.reset(server);
    }

    /** The page calls the bridge on the JavaBridge thread, not the main one. */
    private static void callFromPage(IntergratedInterface bridge) throws InterruptedException {
        Thread page = new Thread(bridge::checkIntranetResult);
        page.start();
        // join only waits for the call to return; idleUntil then runs the reply handling it posts
        // to the main looper.
        page.join();
    }

    @Test
    public void intranetPageIsAnsweredInTheIntranetAndToldOutsideIt() throws Exception {
        server = TestSupport.startServer();
        TestSupport.signIn();
        // A plain Activity supplies the view's context, and the web screen it starts is read back
        // from getNextStartedActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UrlFactory.setWebLink(new View(host), UrlFactory.URLTYPE.IntergratedUrl); // 醫療照護
        PostRecordingWebView web = TestSupport.web(TestSupport.webScreen(shadowOf(host).getNextStartedActivity()));
        // The posted URL must carry the signed-in member number as memberno.
        assertTrue(web.getLastPostUrl().startsWith("https://appquery.main-hospital.example/WebInternalAppQry/WFIntergratedMain.aspx?memberno=M01"));
        IntergratedInterface bridge = (IntergratedInterface) web.getJavascriptInterface(WebviewActivity.JS_INTERFACE_NAME);

        callFromPage(bridge);
        assertTrue(TestSupport.idleUntil(() -> "javascript:showPaCmuhFromJava()".equals(web.getLastLoadedUrl())));
        // The intranet check is a POST to the server's root path.
        assertTrue(server.requests().contains("POST /"));

        server.stop(); // outside the intranet: the check gets no answer
        callFromPage(bridge);
        assertTrue(TestSupport.idleUntil(() -> "此功能執行需切換為院內網路，謝謝！".equals(ShadowToast.getTextOfLatestToast())));
        // Exactly one toast, so the failed check reports once and nothing else toasted.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
