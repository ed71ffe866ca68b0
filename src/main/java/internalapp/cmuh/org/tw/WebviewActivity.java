/*
 * Activity that configures one WebView with JavaScript, zoom and a JS bridge, then chooses what to
 * load from the launching intent. An explicit "url" extra is loaded by GET, with the "linktype"
 * extra as the title. Otherwise UrlFactory supplies the url and title, and the static
 * UrlFactory.httpType chooses between GET and a POST whose body carries the device token, member
 * and hospital fields. The same page choice runs again when a running instance receives a new
 * intent. The back key and back button step through the WebView history before leaving, and
 * onResume restyles the message button from the shared new-message flag.
 */
package internalapp.cmuh.org.tw;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import internalapp.cmuh.org.tw.framework.GlobaleActivity;
import internalapp.cmuh.org.tw.util.SystemInfo;
import internalapp.cmuh.org.tw.util.UserType;

import org.apache.http.util.EncodingUtils;

/**
 * The app's web page screen. The page is the "url" extra (loaded by GET, titled with the
 * "linktype" extra) or else the page of UrlFactory.urlType, loaded by GET when UrlFactory.httpType
 * is GET and by POST otherwise (all web pages are POST; setLink leaves the type unset).
 */
public class WebviewActivity extends GlobaleActivity {
    /** The name the pages call the IntergratedInterface by. */
    public static final String JS_INTERFACE_NAME = "Android";

    /**
     * Protected so subclasses can keep a handle on the page, as the message screen does for its
     * reloads.
     */
    protected WebView webView;
    private TextView txTDetialTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_link_layout);

        txTDetialTitle = (TextView) findViewById(R.id.DetialToolbarTitle);
        // Title text size in sp: 26 on tablets, 20 otherwise.
        if (SystemInfo.isTablet) txTDetialTitle.setTextSize(26);
        else txTDetialTitle.setTextSize(20);

        Button backbutton = (Button) findViewById(R.id.backDetialBtn);
        backbutton.setOnClickListener(backBtnClickEvent);
        Button backhomebutton = (Button) findViewById(R.id.backHomeBtn);
        backhomebutton.setOnClickListener(backhomeBtnClickEvent);
        Button phoneCallBtn = (Button) findViewById(R.id.DetialphoneCallBtn);
        phoneCallBtn.setOnClickListener(phoneCallBtnClickEvent);

        webView = (WebView) findViewById(R.id.GloblewebViewLink);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // While this stays true, images from the network are not fetched.
        webSettings.setBlockNetworkImage(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webView.setWebViewClient(new myWebViewClient(this, webView));
        // Pages reach IntergratedInterface under the JavaScript name JS_INTERFACE_NAME, which
        // works only because JavaScript is enabled above.
        webView.addJavascriptInterface(new IntergratedInterface(this, webView), JS_INTERFACE_NAME);

        loadPage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent, so later reads see the same extras
        // loadPage uses.
        setIntent(intent);
        loadPage(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Button phoneCallBtn = (Button) findViewById(R.id.DetialphoneCallBtn);
        // Reapplied on each resume because another screen may have set or cleared the shared flag
        // in the meantime.
        if (SystemInfo.isNewMessage) {
            phoneCallBtn.setBackgroundResource(R.drawable.mynewmessage_btn_clickevent);
        } else {
            phoneCallBtn.setBackgroundResource(R.drawable.mymessage_btn_clickevent);
        }
    }

    private void loadPage(Intent intent) {
        String url = intent.getStringExtra("url");
        if (url != null) {
            // The title comes only from "linktype"; a missing extra leaves the title empty.
            txTDetialTitle.setText(intent.getStringExtra("linktype"));
            webView.loadUrl(url);
            return;
        }

        // UrlFactory reads its static urlType, so callers set that before starting this activity,
        // as the message screen does before calling super.onCreate.
        IWebViewConfig webViewConfig = new UrlFactory();
        url = webViewConfig.getWebUrl();
        txTDetialTitle.setText(webViewConfig.getWebTitle());
        if (url == null) {
            return; // no page for this type (getWebUrl tells the user where it can)
        }

        // Only an exact GET loads by URL; any other value, including null, posts.
        if (UrlFactory.httpType == UrlFactory.HTTPTYPE.GET) {
            webView.loadUrl(url);
        } else {
            webView.postUrl(url, getPostData(intent)); // 用POST方式載入WebPage
        }
    }

    private byte[] getPostData(Intent intent) {
        // Builds an ampersand-joined form body that starts with an ampersand; the values are
        // appended as they are, without URL encoding.
        String postData = "&tokentype=" + "D8";
        postData += "&tokenid=" + SystemInfo.setShared.getString("registration_id", "");
        // Users of category define.GENERAL send no member number. Every other category adds the
        // stored one, or an empty value if none is saved.
        if (UserType.UserCategory != define.GENERAL) {
            postData += "&memberno=" + SystemInfo.setShared.getString("AccoutMemberNo", "");
        }
        postData += "&hospaliasno=" + SystemInfo.HospAliasno;
        postData += "&WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD";
        postData += "&deviceid=" + SystemInfo.Android_id;
        // the push notification's date and sequence number
        if (intent.getStringExtra("Ndate") != null) postData += "&Ndate=" + intent.getStringExtra("Ndate");
        // Ndate and Nseq are added only when the launching intent carries them, tying the request
        // to that push message.
        if (intent.getStringExtra("Nseq") != null) postData += "&Nseq=" + intent.getStringExtra("Nseq");
        return EncodingUtils.getBytes(postData, "UTF-8");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key while the page has history, so it walks back through pages before
        // the activity handles the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private View.OnClickListener backBtnClickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (webView.canGoBack()) webView.goBack();
            else WebviewActivity.this.backPress();
        }
    };

    private View.OnClickListener backhomeBtnClickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The home button skips the page history and leaves at once.
            WebviewActivity.this.backPress();
        }
    };

    private View.OnClickListener phoneCallBtnClickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shows the plain message icon straight away, matching the flag cleared on the next
            // line.
            v.setBackgroundResource(R.drawable.mymessage_btn_clickevent);
            SystemInfo.isNewMessage = false;
            Intent intent = new Intent(v.getContext(), WebMyMessageActivity.class);
            v.getContext().startActivity(intent);
        }
    };
}
