/*
 * Checks that WebSettingActivity, set up after sign-in, posts its settings page with
 * TestSupport.BODY plus a version field, read back through the PostRecordingWebView shadow.
 */
package internalapp.cmuh.org.tw;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import internalapp.cmuh.org.tw.util.SystemInfo;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostRecordingWebView.class)
public class WebSettingActivityTest {

    @After
    public void tearDown() {
        TestSupport.reset(null);
    }

    @Test
    public void settingsPageIsPostedWithTheAppVersion() {
        TestSupport.signIn();
        Activity a = Robolectric.buildActivity(WebSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebSettingActivity.class)).setup().get();
        PostRecordingWebView web = TestSupport.web(a, R.id.WebSettingView);

        assertEquals("http://203.0.113.10/WebInternalAppQry/WFPersonSet.aspx", web.getLastPostUrl());
        // The body must be BODY followed by &version= and the app's version code, in exactly that
        // order.
        assertEquals(TestSupport.BODY + "&version=" + SystemInfo.getVersionCode(a), web.getLastPostData());
    }
}
