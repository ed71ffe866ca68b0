/*
 * Exercises WebviewActivity as UrlFactory's helpers start it: which pages are posted and which are
 * loaded with GET, the toolbar title, push-message pages and the toolbar buttons. setUp signs in
 * and builds a plain host activity. The opened helper turns that host's started intents into
 * set-up WebviewActivity screens. PostRecordingWebView records posts, loads and goBack calls.
 * tearDown resets shared state and stops the server when a test started one.
 */
package internalapp.cmuh.org.tw;

import static internalapp.cmuh.org.tw.TestSupport.BODY;
import static internalapp.cmuh.org.tw.TestSupport.signIn;
import static internalapp.cmuh.org.tw.TestSupport.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import internalapp.cmuh.org.tw.slideExpandableListView.ClickIndicater.ClickPosition;
import internalapp.cmuh.org.tw.util.SystemInfo;
import internalapp.cmuh.org.tw.util.UserType;
import standin.HospitalServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostRecordingWebView.class)
public class WebviewActivityTest {
    private HospitalServer server;
    private Activity host;

    @Before
    public void setUp() {
        signIn();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestSupport.reset(server);
    }

    /** The WebviewActivity that `from` started. */
    private ActivityController<WebviewActivity> opened(Activity from) {
        // getNextStartedActivity consumes the intent, so each call takes the next screen the
        // activity started and fails if that is not a WebviewActivity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebviewActivity.class, intent).setup();
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.DetialToolbarTitle)).getText().toString();
    }

    @Test
    public void menuPageIsPostedWithTheMemberAndDeviceFields() {
        UrlFactory.setMenuLink(host, R.id.action_category);
        WebviewActivity a = opened(host).get();

        assertEquals("http://203.0.113.4:2181/app_test/category.php?locale=zh-Hant&hospaliasno=1", web(a).getLastPostUrl());
        assertEquals(BODY, web(a).getLastPostData());
        // A posted page must not also be loaded, so the last loaded URL stays null.
        assertNull(web(a).getLastLoadedUrl());
        assertEquals("依科別掛號", title(a));
    }

    @Test
    public void getPageIsLoadedAndAPageWithoutUrlLoadsNothing() {
        UrlFactory.setNewWebLink(host, ClickPosition.left, 2, R.id.buttonA, 1); // 院內交通, GET
        WebviewActivity a = opened(host).get();
        assertEquals("http://203.0.113.4:2181/app_test/traffic.php?locale=zh-Hant&hospaliasno=1", web(a).getLastLoadedUrl());
        assertNull(web(a).getLastPostUrl());
        assertEquals("院內交通", title(a));

        UrlFactory.setNewWebLink(host, ClickPosition.left, 2, R.id.buttonC, 1); // 路徑規劃 without a location fix
        a = opened(host).get();
        // Without a location fix the screen shows a toast instead of opening a URL, loads and
        // posts nothing, and stays open rather than finishing.
        assertEquals("無法正確取得GPS定位！", ShadowToast.getTextOfLatestToast());
        assertNull(web(a).getLastLoadedUrl());
        assertNull(web(a).getLastPostUrl());
        assertFalse(a.isFinishing());
    }

    @Test
    public void pageOfTheOldMenuWithoutAMethodIsPosted() {
        View button = new View(host);
        button.setId(R.id.TrafficMapsubbutton1);
        UrlFactory.setLink(button); // sets no httpType
        WebviewActivity a = opened(host).get();

        // With httpType left null the screen falls back to posting, with the same body the menu
        // pages use.
        assertNull(UrlFactory.httpType);
        assertEquals("http://203.0.113.4:2181/app_test/traffic.php?locale=zh-Hant&hospaliasno=1", web(a).getLastPostUrl());
        assertEquals(BODY, web(a).getLastPostData());
    }

    @Test
    public void pushMessagePostsItsDateAndNumberAndANewPushReplacesThePage() throws Exception {
        server = TestSupport.startServer();
        // A GENERAL user posts without a member number, which is why the expected body below drops
        // &memberno=M01 from BODY.
        UserType.UserCategory = define.GENERAL;
        Settings.Secure.putString(host.getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
        SystemChoiceActivity launcher = Robolectric.buildActivity(SystemChoiceActivity.class).create().get();
        while (shadowOf(launcher).getNextStartedActivity() != null) ; // what the launcher opened itself
        // The push extra is a text prefix, the date digits, ^^, the sequence number and a trailing
        // ^; here 1130105 and 12 become Ndate=1130105&Nseq=12.
        launcher.onNewIntent(new Intent().putExtra("NotificationMessage", "門診異動1130105^^12^"));
        ActivityController<WebviewActivity> c = opened(launcher);
        String url = "http://203.0.113.5/WebInternalAppQry/WFNotificationMessage.aspx";
        String general = BODY.replace("&memberno=M01", "");
        assertEquals(url, web(c.get()).getLastPostUrl());
        assertEquals(general + "&Ndate=1130105&Nseq=12", web(c.get()).getLastPostData());
        assertEquals("我的訊息", title(c.get()));

        launcher.onNewIntent(new Intent().putExtra("NotificationMessage", "檢查通知1130106^^13^"));
        // A second push reuses the open page: its intent carries FLAG_ACTIVITY_SINGLE_TOP and is
        // delivered through newIntent. After that, the screen posts the new date and number and
        // getIntent returns the new intent.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        c.newIntent(next);
        assertEquals(general + "&Ndate=1130106&Nseq=13", web(c.get()).getLastPostData());
        assertEquals(next, c.get().getIntent());
    }

    @Test
    public void toolbarGoesBackInThePageThenLeavesAndOpensMyMessages() {
        // Starting with the flag true makes the message button show the new-message drawable.
        SystemInfo.isNewMessage = true;
        UrlFactory.setMenuLink(host, R.id.action_doctor);
        WebviewActivity a = opened(host).get();
        View messages = a.findViewById(R.id.DetialphoneCallBtn);
        assertEquals(R.drawable.mynewmessage_btn_clickevent, shadowOf(messages.getBackground()).getCreatedFromResId());

        // With page history, the back button steps back in the page once and keeps the screen
        // open; without history, the same button finishes the screen.
        web(a).setCanGoBack(true);
        a.findViewById(R.id.backDetialBtn).performClick();
        assertEquals(1, web(a).getGoBackInvocations());
        assertFalse(a.isFinishing());

        // Tapping the message button clears the flag, restores the plain drawable and starts
        // WebMyMessageActivity.
        messages.performClick();
        assertFalse(SystemInfo.isNewMessage);
        assertEquals(R.drawable.mymessage_btn_clickevent, shadowOf(messages.getBackground()).getCreatedFromResId());
        assertEquals(WebMyMessageActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        web(a).setCanGoBack(false);
        a.findViewById(R.id.backDetialBtn).performClick();
        assertTrue(a.isFinishing());

        // the home button leaves even from a page with history
        UrlFactory.setMenuLink(host, R.id.action_doctor);
        WebviewActivity b = opened(host).get();
        web(b).setCanGoBack(true);
        b.findViewById(R.id.backHomeBtn).performClick();
        assertEquals(0, web(b).getGoBackInvocations());
        assertTrue(b.isFinishing());
    }
}
