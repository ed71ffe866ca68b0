/*
 * Robolectric tests for the main tabbed activity. Each test builds it through setup(), drives the
 * FragmentTabHost by tag, and drains queued work with TestSupport.idle before inspecting the
 * fragment in realtabcontent. One test walks all four tabs and checks what each fragment does on
 * arrival. Another checks that a recreated screen does not repeat the quick-call intent. The last
 * checks that the doctor tab's PrismFlipper stops advancing once another tab is shown.
 */
package internalapp.cmuh.org.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import internalapp.cmuh.org.tw.Service.BannerService;
import internalapp.cmuh.org.tw.fragment.DoctorHistoryFragment;
import internalapp.cmuh.org.tw.fragment.FastPhonecallFragment;
import internalapp.cmuh.org.tw.fragment.FragmentTabHost;
import internalapp.cmuh.org.tw.fragment.MemberLoginFragment;
import internalapp.cmuh.org.tw.fragment.RegSysFragment;
import internalapp.cmuh.org.tw.util.PrismFlipper;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentActivityTest {

    @Test
    public void startsTheBannerServiceAndShowsFourTabs() {
        // setup() runs the activity through create, start and resume, so the service start
        // recorded by the shadow must already be the next one queued.
        MainFragmentActivity activity = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        assertEquals(BannerService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());

        FragmentTabHost tabs = activity.findViewById(android.R.id.tabhost);
        // The tags and the fragment classes are parallel arrays: index i of one pairs with index i
        // of the other, so a new tab needs an entry at the same position in both.
        String[] tags = {"掛號服務", "常看醫師", "快速撥號", "會員登入"};
        Class<?>[] kinds = {RegSysFragment.class, DoctorHistoryFragment.class, FastPhonecallFragment.class, MemberLoginFragment.class};
        for (int i = 0; i < tags.length; i++) {
            tabs.setCurrentTabByTag(tags[i]);
            // Tab switches commit their fragment transaction asynchronously. Without idling,
            // findFragmentById could still return the previous tab's fragment.
            TestSupport.idle();
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
            // Both the class and the tag are checked, so a tab wired to the right fragment type
            // under the wrong tag still fails. The tag doubles as the failure message.
            assertTrue(tags[i], kinds[i].isInstance(shown) && tags[i].equals(shown.getTag()));
            if (shown instanceof DoctorHistoryFragment) {
                WebView page = shown.getView().findViewById(R.id.DoctorHistorywebViewLink);
                // The doctor page is expected to load with the locale parameter and the default
                // cache mode.
                assertEquals("http://203.0.113.10:2181/app_test/insert_user_id3.php?locale=zh-Hant", shadowOf(page).getLastLoadedUrl());
                assertEquals(WebSettings.LOAD_DEFAULT, page.getSettings().getCacheMode());
                // True means the page's own client takes over navigation to the doctor page
                // instead of the WebView loading it.
                assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://203.0.113.10:2181/app_test/doctor.php"));
                PrismFlipper banner = shown.getView().findViewById(R.id.BannerviewFlipper);
                assertEquals(activity.getString(R.string.MarqueeTextStr), ((TextView) banner.getCurrentView()).getText().toString());
            } else if (shown instanceof FastPhonecallFragment) {
                // Arriving on the quick-call tab, with no further click, is expected to start an
                // ACTION_CALL intent for the fixed number.
                Intent call = shadowOf(activity).getNextStartedActivity();
                assertEquals(Intent.ACTION_CALL, call.getAction());
                assertEquals("tel:051234567", call.getDataString());
            }
        }
    }

    @Test
    public void quickCallIsNotPlacedAgainWhenTheScreenIsRecreated() {
        ActivityController<MainFragmentActivity> screen = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        ((FragmentTabHost) screen.get().findViewById(android.R.id.tabhost)).setCurrentTabByTag("快速撥號");
        TestSupport.idle();
        assertEquals(Intent.ACTION_CALL, shadowOf(screen.get()).getNextStartedActivity().getAction());

        // recreate() destroys and rebuilds the activity from its saved state, so the fragment
        // manager restores the quick-call fragment by itself.
        screen.recreate(); // e.g. the phone turned
        TestSupport.idle();
        assertTrue(screen.get().getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof FastPhonecallFragment);
        // getNextStartedActivity consumes the queue, so the call read before recreation is gone.
        // Null here proves the restored fragment did not dial again.
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    @Test
    public void doctorBannerStopsTurningWhenItsTabIsLeft() {
        MainFragmentActivity activity = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        FragmentTabHost tabs = activity.findViewById(android.R.id.tabhost);
        tabs.setCurrentTabByTag("常看醫師");
        TestSupport.idle();
        PrismFlipper banner = activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getView().findViewById(R.id.BannerviewFlipper);
        // The shown child is kept so that object identity, not text, reveals whether the flipper
        // advanced.
        View front = banner.getCurrentView();

        tabs.setCurrentTabByTag("掛號服務");
        // Five seconds is past the turn interval, so a flipper still running would have changed
        // its front view by the assertion.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); // it turns every 4 s
        assertSame(front, banner.getCurrentView());
    }
}
