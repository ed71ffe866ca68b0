package internalapp.cmuh.org.tw;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import internalapp.cmuh.org.tw.framework.GlobaleActivity;
import internalapp.cmuh.org.tw.util.SystemInfo;
import internalapp.cmuh.org.tw.util.UserType;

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
        txTDetialTitle.setText(R.string.webMyMessage);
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

        final ProgressDialog dialog = new ProgressDialog(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                dialog.setMessage("請稍候...");
                dialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        String postData = "&tokentype=" + "D8";
        postData += "&tokenid=" + SystemInfo.setShared.getString("registration_id", "");
        if (UserType.UserCategory != define.GENERAL) {
            postData += "&memberno=" + SystemInfo.setShared.getString("AccoutMemberNo", "");
        }
        postData += "&hospaliasno=" + SystemInfo.HospAliasno;
        postData += "&WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD";
        postData += "&deviceid=" + SystemInfo.Android_id;
        webView.postUrl(memberDefineloginUrl, EncodingUtils.getBytes(postData, "UTF-8")); // 用POST方式載入WebPage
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
