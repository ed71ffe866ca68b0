package internalapp.cmuh.org.tw.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import internalapp.cmuh.org.tw.AutoScrollTextView;
import internalapp.cmuh.org.tw.MainFragmentActivity;
import internalapp.cmuh.org.tw.R;
import internalapp.cmuh.org.tw.TestSupport;
import standin.ShadowReceiverContext;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowReceiverContext.class, qualifiers = "h900dp")
public class RegSysFragmentTest {
    private static final Intent OMSG = new Intent("omsg").addCategory(Intent.CATEGORY_DEFAULT);

    @Rule
    public final TestRule contexts = TestSupport.activityContexts();

    private static int omsgReceivers(Application app) {
        return shadowOf(app).getReceiversForIntent(OMSG).size();
    }

    private static void broadcast(Application app, String text) {
        app.sendBroadcast(new Intent(OMSG).putExtra("omsg", text));
        TestSupport.idle();
    }

    @Test
    public void menuOpensPagesInTheTabAndTheReceiverLivesWithTheView() {
        Application app = RuntimeEnvironment.getApplication();
        MainFragmentActivity activity = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        broadcast(app, "門診異動");
        assertEquals("門診異動", ((AutoScrollTextView) activity.findViewById(R.id.marqueeTextView)).getText().toString());

        TestSupport.clickChild(activity.getWindow().getDecorView(), 0, "依科別掛號");
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        WebView web = page.getView().findViewById(R.id.GloblewebViewLink);
        assertEquals("http://203.0.113.10:2181/register/category.php?locale=zh-Hant", shadowOf(web).getLastLoadedUrl());
        assertEquals(WebSettings.LOAD_DEFAULT, web.getSettings().getCacheMode());
        String link = "http://203.0.113.10:2181/register/doctor.php?id=D01";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link)); // loaded once, by the app
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        assertEquals(0, omsgReceivers(app));
        broadcast(app, "無人接收");

        activity.getOnBackPressedDispatcher().onBackPressed();
        TestSupport.idle();
        assertEquals(1, omsgReceivers(app));
        broadcast(app, "回到選單");
        assertEquals("回到選單", ((AutoScrollTextView) activity.findViewById(R.id.marqueeTextView)).getText().toString());

        ((FragmentTabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        TestSupport.idle();
        assertEquals(0, omsgReceivers(app));
        broadcast(app, "無人接收");
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof DoctorHistoryFragment);
    }
}
