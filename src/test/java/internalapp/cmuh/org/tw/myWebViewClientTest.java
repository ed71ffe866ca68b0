package internalapp.cmuh.org.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class myWebViewClientTest {

    @After
    public void tearDown() {
        TestSupport.reset(null);
    }

    @Test
    public void videoGoesToAPlayerAndOtherLinksStayInThePage() {
        Activity a = Robolectric.buildActivity(WebviewActivity.class,
                new Intent().putExtra("url", "http://203.0.113.5/edu.aspx")).setup().get();
        WebView view = a.findViewById(R.id.GloblewebViewLink);
        WebViewClient client = shadowOf(view).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(view, "http://203.0.113.7/clip.mp4"));
        Intent player = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals("video/*", player.getType());
        assertEquals("http://203.0.113.7/clip.mp4", player.getDataString());

        assertTrue(client.shouldOverrideUrlLoading(view, "http://203.0.113.5/next.aspx"));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("http://203.0.113.5/next.aspx", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void aProgressDialogShowsWhileThePageLoads() {
        Activity a = Robolectric.buildActivity(WebviewActivity.class, new Intent().putExtra("url", "http://203.0.113.5/a.aspx")).setup().get();
        WebView view = a.findViewById(R.id.GloblewebViewLink);
        shadowOf(view).getWebViewClient().onPageStarted(view, "http://203.0.113.5/a.aspx", null);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("載入中，請稍候...", shadowOf(dialog).getMessage().toString());

        shadowOf(view).getWebViewClient().onPageFinished(view, "http://203.0.113.5/a.aspx");
        assertFalse(dialog.isShowing());
        assertFalse(view.getSettings().getBlockNetworkImage());
    }
}
