/*
 * Tests install this shadow with @Config(shadows = ...). Each postUrl call overwrites the stored
 * URL and body, so only the latest POST can be read back.
 */
package internalapp.cmuh.org.tw;

import android.webkit.WebView;

import java.nio.charset.StandardCharsets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's WebView shadow, which records loadUrl, plus the page POSTed with postUrl. */
@Implements(WebView.class)
public class PostRecordingWebView extends ShadowWebView {
    private String lastPostUrl;
    private String lastPostData;

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        lastPostUrl = url;
        // The body is decoded as UTF-8, and a null body stays null rather than becoming an empty
        // string.
        lastPostData = postData == null ? null : new String(postData, StandardCharsets.UTF_8);
    }

    public String getLastPostUrl() {
        return lastPostUrl;
    }

    public String getLastPostData() {
        return lastPostData;
    }
}
