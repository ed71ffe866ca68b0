package internalapp.cmuh.org.tw;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import internalapp.cmuh.org.tw.util.SystemInfo;

/**
 * 我的訊息: WebviewActivity on UrlFactory's notification-message page, posted with the member and
 * device fields. The push receiver reloads it through refreshwebview() while it is on top.
 */
public class WebMyMessageActivity extends WebviewActivity {
    /** The message page being shown, for refreshwebview(). */
    private static WebView WebMyMessageview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UrlFactory.urlType = UrlFactory.URLTYPE.notificationMessageUrl;
        UrlFactory.httpType = UrlFactory.HTTPTYPE.POST;
        super.onCreate(savedInstanceState);
        SystemInfo.isNewMessage = false; // the user is reading the messages
        findViewById(R.id.DetialphoneCallBtn).setVisibility(View.GONE); // this is the messages page
    }

    /** Reloads the message page being shown (a new push message arrived). */
    public static void refreshwebview() {
        if (WebMyMessageview != null) {
            WebMyMessageview.reload();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        WebMyMessageview = webView;
    }

    @Override
    protected void onDestroy() {
        if (WebMyMessageview == webView) {
            WebMyMessageview = null;
        }
        super.onDestroy();
    }
}
