package internalapp.cmuh.org.tw;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import internalapp.cmuh.org.tw.framework.GlobaleActivity;
import internalapp.cmuh.org.tw.util.SystemInfo;

import org.apache.http.util.EncodingUtils;

/**
 * 我的訊息: the notification-message page, posted with the member and device fields. The push
 * receiver reloads it through refreshwebview() while it is on top.
 */
public class WebMyMessageActivity extends GlobaleActivity {
    private final String memberDefineloginUrl = "http://203.0.113.10/WebInternalAppQry/WFNotificationMessage.aspx";
    /** The message page being shown, for refreshwebview(). */
    private static WebView WebMyMessageview;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_link_layout);

        SystemInfo.isNewMessage = false; // the user is reading the messages

        TextView txTDetialTitle = (TextView) findViewById(R.id.DetialToolbarTitle);
        txTDetialTitle.setText(R.string.toolbar_message);
        if (SystemInfo.isTablet) txTDetialTitle.setTextSize(26);
        else txTDetialTitle.setTextSize(20);

        Button backbutton = (Button) findViewById(R.id.backDetialBtn);
        backbutton.setOnClickListener(backBtnClickEvent);
        Button backhomebutton = (Button) findViewById(R.id.backHomeBtn);
        backhomebutton.setOnClickListener(backhomeBtnClickEvent);
        findViewById(R.id.DetialphoneCallBtn).setVisibility(View.GONE); // this is the messages page

        webView = (WebView) findViewById(R.id.GloblewebViewLink);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new myWebViewClient(this, webView));

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        webView.postUrl(memberDefineloginUrl, EncodingUtils.getBytes(WebviewActivity.memberPostData(), "UTF-8")); // 用POST方式載入WebPage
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

    private View.OnClickListener backBtnClickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (webView.canGoBack()) webView.goBack();
            else WebMyMessageActivity.this.backPress();
        }
    };

    private View.OnClickListener backhomeBtnClickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WebMyMessageActivity.this.backPress();
        }
    };
}
