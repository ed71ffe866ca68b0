/*
 * Robolectric tests for the screen that opens a scanned code, using PostRecordingWebView so POSTs
 * can be read back. UrlFactory.setQRcodeScanLink starts QRcodeScanActivity from a host activity,
 * and the helper builds that screen from the started intent. Hospital links are POSTed with the
 * token and hospital data, and other text is treated as a key and POSTed to the scan-link page.
 * Members also send their member number, outside links are loaded plainly, and only hospital
 * origins get camera access.
 */
package internalapp.cmuh.org.tw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import internalapp.cmuh.org.tw.util.SystemInfo;
import internalapp.cmuh.org.tw.util.UserType;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostRecordingWebView.class)
public class QRcodeScanActivityTest {

    @After
    public void tearDown() {
        // Clears the sign-in made by TestSupport.signIn and the static fields each test sets.
        TestSupport.reset(null);
    }

    private static PostRecordingWebView scanned(Activity host, String code) {
        UrlFactory.setQRcodeScanLink(host, code);
        // The host is a plain Activity. The intent it recorded is replayed so the scan screen is
        // built exactly as the link factory launched it.
        Activity a = Robolectric.buildActivity(QRcodeScanActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        return TestSupport.web(a, R.id.WebSettingView);
    }

    @Test
    public void scannedLinkIsPostedAScannedKeyGoesToTheLinkPageAndAMemberSendsTheNumber() {
        TestSupport.signIn();
        UserType.UserCategory = define.GENERAL;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Expected POST body for a guest, shared by the cases below. HospAliasno is set to match
        // its hospaliasno value before any scan.
        String body = "&tokentype=D8&tokenid=tok1&hospaliasno=7&WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD";
        SystemInfo.HospAliasno = "7";

        PostRecordingWebView web = scanned(host, "http://203.0.113.10/WebInternalAppQry/WFForm.aspx?id=5");
        assertEquals("http://203.0.113.10/WebInternalAppQry/WFForm.aspx?id=5", web.getLastPostUrl());
        assertEquals(body, web.getLastPostData());

        // The key is trimmed and only its first line is kept: the leading space and the text after
        // the line break are dropped, giving keyarg=K0042.
        web = scanned(host, " K0042\r\nbed 12");
        assertEquals("http://203.0.113.30:8080/WebInternalAppQry/WFQRcodeScanLink.aspx", web.getLastPostUrl());
        assertEquals(body + "&keyarg=K0042", web.getLastPostData());

        UserType.UserCategory = define.MEMBER; // a member's scan also carries the member number
        web = scanned(host, "K0042");
        // For a member, memberno is inserted just before hospaliasno and the rest of the body is
        // unchanged.
        assertEquals(body.replace("&hospaliasno", "&memberno=M01&hospaliasno") + "&keyarg=K0042", web.getLastPostData());
    }

    @Test
    public void aLinkOutsideTheHospitalIsOpenedWithoutTheMembersData() {
        TestSupport.signIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PostRecordingWebView web = scanned(host, "http://shop.example/coupon?id=5");
        // Nothing is POSTed for an outside link, so no member or token data goes with it.
        assertNull(web.getLastPostUrl());
        assertEquals("http://shop.example/coupon?id=5", web.getLastLoadedUrl());
    }

    /**
     * Minimal PermissionRequest that asks for the camera from a given origin and records whether
     * it was granted or denied.
     */
    private static final class Request extends PermissionRequest {
        private final Uri origin;
        String[] granted;
        boolean denied;

        Request(String origin) {
            this.origin = Uri.parse(origin);
        }

        @Override
        public Uri getOrigin() {
            return origin;
        }

        @Override
        public String[] getResources() {
            return new String[] {RESOURCE_VIDEO_CAPTURE};
        }

        @Override
        public void grant(String[] resources) {
            granted = resources;
        }

        @Override
        public void deny() {
            denied = true;
        }
    }

    @Test
    public void onlyTheHospitalsPagesGetTheCamera() {
        TestSupport.signIn();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebChromeClient chrome = scanned(host, "K0042").getWebChromeClient();
        Request hospital = new Request("http://203.0.113.10/");
        chrome.onPermissionRequest(hospital);
        // A hospital origin is granted exactly the requested camera resource.
        assertArrayEquals(new String[] {PermissionRequest.RESOURCE_VIDEO_CAPTURE}, hospital.granted);
        Request outside = new Request("http://shop.example/");
        chrome.onPermissionRequest(outside);
        assertNull(outside.granted);
        // An outside origin is refused with an explicit deny rather than left unanswered.
        assertTrue(outside.denied);
    }
}
