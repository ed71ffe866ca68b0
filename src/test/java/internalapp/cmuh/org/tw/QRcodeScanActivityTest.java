package internalapp.cmuh.org.tw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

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
        TestSupport.reset(null);
    }

    private static PostRecordingWebView scanned(Activity host, String code) {
        UrlFactory.setQRcodeScanLink(host, code);
        Activity a = Robolectric.buildActivity(QRcodeScanActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        return TestSupport.web(a, R.id.WebSettingView);
    }

    @Test
    public void scannedLinkIsPostedAScannedKeyGoesToTheLinkPageAndAMemberSendsTheNumber() {
        TestSupport.signIn();
        UserType.UserCategory = define.GENERAL;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String body = "&tokentype=D8&tokenid=tok1&hospaliasno=7&WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD";
        SystemInfo.HospAliasno = "7";

        PostRecordingWebView web = scanned(host, "http://203.0.113.40/form.aspx?id=5");
        assertEquals("http://203.0.113.40/form.aspx?id=5", web.getLastPostUrl());
        assertEquals(body, web.getLastPostData());

        web = scanned(host, " K0042\r\nbed 12");
        assertEquals("http://203.0.113.30:8080/WebInternalAppQry/WFQRcodeScanLink.aspx", web.getLastPostUrl());
        assertEquals(body + "&keyarg=K0042", web.getLastPostData());

        UserType.UserCategory = define.MEMBER; // a member's scan also carries the member number
        web = scanned(host, "K0042");
        assertEquals(body.replace("&hospaliasno", "&memberno=M01&hospaliasno") + "&keyarg=K0042", web.getLastPostData());
    }
}
