/*
 * Drives WebMyMessageActivity under Robolectric with PostRecordingWebView shadowing the WebView,
 * so each test can read back the URL and body the page was posted with and count reloads. Each
 * test signs in through TestSupport first. tearDown then resets shared state, including the static
 * SystemInfo.isNewMessage flag that the first test sets.
 */
package internalapp.cmuh.org.tw;

import static internalapp.cmuh.org.tw.TestSupport.BODY;
import static internalapp.cmuh.org.tw.TestSupport.signIn;
import static internalapp.cmuh.org.tw.TestSupport.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import internalapp.cmuh.org.tw.util.SystemInfo;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostRecordingWebView.class)
public class WebMyMessageActivityTest {

    @After
    public void tearDown() {
        // Passing null resets shared state without stopping a server, since these tests start
        // none.
        TestSupport.reset(null);
    }

    private static ActivityController<WebMyMessageActivity> open() {
        // setup() runs create, start and resume, so the page post has already happened when the
        // test reads the shadow.
        return Robolectric.buildActivity(WebMyMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebMyMessageActivity.class)).setup();
    }

    @Test
    public void myMessagesArePostedAndTheNewMessageMarkIsCleared() {
        signIn();
        SystemInfo.isNewMessage = true;
        Activity a = open().get();

        assertEquals("http://203.0.113.5/WebInternalAppQry/WFNotificationMessage.aspx", web(a).getLastPostUrl());
        assertEquals(BODY, web(a).getLastPostData());
        assertFalse(SystemInfo.isNewMessage);
    }

    @Test
    public void pushReloadsTheMessagePageOnTop() {
        signIn();
        ActivityController<WebMyMessageActivity> first = open();
        // Pausing the first screen before the second opens means the static refreshwebview reloads
        // only the screen on top, giving the 0 and 1 reload counts below.
        first.pause();
        ActivityController<WebMyMessageActivity> second = open();

        WebMyMessageActivity.refreshwebview();
        assertEquals(0, web(first.get()).getReloadInvocations());
        assertEquals(1, web(second.get()).getReloadInvocations());

        // Destroying the second screen and resuming the first makes the first the one
        // refreshwebview reaches, so its count goes from 0 to 1.
        second.pause().stop().destroy();
        first.resume();
        WebMyMessageActivity.refreshwebview();
        assertEquals(1, web(first.get()).getReloadInvocations());
    }
}
