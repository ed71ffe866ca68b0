/*
 * Opens the result of a QR code scan in a WebView. If the scan holds no URL, its text becomes a
 * key argument, and the hospital's link page is chosen by the hospital alias. Hosts in
 * HOSPITAL_HOSTS receive a POST with the push token, alias and service fields. For signed-in
 * members the post also carries the member number. Any other host gets a plain GET with no data.
 * The WebChromeClient uses the same host list to decide whether page permission requests are
 * granted.
 */
package internalapp.cmuh.org.tw;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import internalapp.cmuh.org.tw.framework.GlobaleActivity;
import internalapp.cmuh.org.tw.util.SystemInfo;
import internalapp.cmuh.org.tw.util.UserType;

import org.apache.http.util.EncodingUtils;

import java.util.Arrays;
import java.util.List;

public class QRcodeScanActivity extends GlobaleActivity {
    /**
     * The default is replaced in onCreate by the "qrcodeurl" extra, so it is never loaded as is.
     */
    private String pageUrl = "http://203.0.113.10/WebInternalAppQry/WFNotificationMessage.aspx";
    private WebView WebSettingview;
    /**
     * Stays empty unless the scanned text had no URL; only then does it reach the POST body.
     */
    private String keyarg = "";
    // 院內查詢網頁(WebInternalAppQry)的主機：只有這些網頁收得到裝置與會員資料及裝置權限
    private static final List<String> HOSPITAL_HOSTS = Arrays.asList("203.0.113.5", "203.0.113.10", "203.0.113.20", "203.0.113.30", "webquery-a.example", "webquery-b.example");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_qrcodescan_layout);

        // The extra must be present: a null value would throw on the contains check below.
        pageUrl = getIntent().getStringExtra("qrcodeurl");

        // scanned content without a URL is a key argument for the default link page
        if(!pageUrl.contains("http"))
        {
            // Keeps only the text before the first carriage return. For example, "A123\r\nfoo"
            // becomes "A123", and text with no "\r" is kept whole after trimming.
            int Keyargindex = pageUrl.trim().indexOf("\r");
            if(Keyargindex != -1) {
                keyarg = pageUrl.trim().substring(0, Keyargindex);
            } else {
                keyarg = pageUrl.trim();
            }
            // The default link page, replaced by the branches below for some hospital aliases.
            pageUrl = "http://203.0.113.10" + "/WebInternalAppQry/WFQRcodeScanLink.aspx";

            // Compares HospAliasno by reference with the literals "6", "7", "11" and "18" to pick
            // another host; when no branch matches, the default host stays.
            if (SystemInfo.HospAliasno == "6") {
                pageUrl = "http://203.0.113.20" + "/WebInternalAppQry/WFQRcodeScanLink.aspx";
            } else if (SystemInfo.HospAliasno == "7") {
                pageUrl = "http://203.0.113.30:8080" + "/WebInternalAppQry/WFQRcodeScanLink.aspx";
            } else if (SystemInfo.HospAliasno == "11") {
                pageUrl = "http://webquery-a.example" + "/WebInternalAppQry/WFQRcodeScanLink.aspx";
            } else if (SystemInfo.HospAliasno == "18") {
                pageUrl = "https://webquery-b.example" + "/WebInternalAppQry/WFQRcodeScanLink.aspx";
            }
        }

        TextView txTDetialTitle = (TextView) findViewById(R.id.DetialToolbarTitle);
        txTDetialTitle.setText("QRcode掃描");
        // Tablets get a larger toolbar title.
        if(SystemInfo.isTablet) txTDetialTitle.setTextSize(26);
        else txTDetialTitle.setTextSize(20);

        Button backbutton = (Button) findViewById(R.id.backDetialBtn);
        backbutton.setOnClickListener(backBtnClickEvent);
        Button backhomebutton = (Button) findViewById(R.id.backHomeBtn);
        backhomebutton.setOnClickListener(backhomeBtnClickEvent);

        WebSettingview = (WebView) findViewById(R.id.WebSettingView);
        WebSettings webSettings = WebSettingview.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true); // 設定顯示縮放interface
        webSettings.setJavaScriptEnabled(true); // 允許支援JavaScript

        // One dialog is shown on each page start, redirects included, and dismissed when a page
        // finishes.
        final ProgressDialog dialog = new ProgressDialog(this);
        WebSettingview.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                dialog.setMessage("請稍候...");
                dialog.show();
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dialog.dismiss();
            }
        });

        // Together with the wide viewport, this zooms out so that wide pages first appear at full
        // width.
        WebSettingview.getSettings().setLoadWithOverviewMode(true);
        WebSettingview.getSettings().setUseWideViewPort(true);
        WebSettingview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, final int progress) {
                super.onProgressChanged(view, progress);
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Grants every resource the page asks for, such as the camera, only when the
                    // origin host is in the list. Other origins are denied. Below Lollipop the
                    // request is neither granted nor denied.
                    if (HOSPITAL_HOSTS.contains(request.getOrigin().getHost())) request.grant(request.getResources());
                    else request.deny();
                }
            }
        });

        if(!HOSPITAL_HOSTS.contains(Uri.parse(pageUrl.trim()).getHost())) {
            WebSettingview.loadUrl(pageUrl); // 院外網址：只開網頁，不送裝置與會員資料
        } else if(UserType.UserCategory == define.GENERAL) {
            // The body starts with "&", so every field, the first included, is appended the same
            // way.
            String GeneralPostData = "&tokentype=" + "D8";
            GeneralPostData += "&tokenid=" + SystemInfo.setShared.getString("registration_id", "");
            GeneralPostData += "&hospaliasno=" + SystemInfo.HospAliasno;
            GeneralPostData += "&WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD";
            // keyarg is only set when the scan had no URL, so a scanned link normally adds no key
            // argument.
            if(keyarg.trim() != "") GeneralPostData = GeneralPostData + "&keyarg=" +keyarg.trim();
            byte[] DataByte = EncodingUtils.getBytes(GeneralPostData, "UTF-8");
            WebSettingview.postUrl(pageUrl, DataByte); // 用POST方式載入WebPage
        } else {
            // Members also send their member number. Missing preference keys give "", so the field
            // is still sent, just empty.
            String postData = "&tokentype=" + "D8";
            postData += "&tokenid=" + SystemInfo.setShared.getString("registration_id", ""); // registration_id
            postData += "&memberno=" + SystemInfo.setShared.getString("AccoutMemberNo", ""); // 院內病歷號
            postData += "&hospaliasno=" + SystemInfo.HospAliasno;
            postData += "&WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD";
            if(keyarg.trim() != "") postData = postData + "&keyarg=" +keyarg.trim();
            byte[] DataByte = EncodingUtils.getBytes(postData, "UTF-8");
            WebSettingview.postUrl(pageUrl, DataByte); // 用POST方式載入WebPage
        }
    }

    private View.OnClickListener backBtnClickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Back walks the WebView history first and leaves the screen only when there is no
            // earlier page.
            if (WebSettingview.canGoBack()) WebSettingview.goBack();
            else QRcodeScanActivity.this.backPress();
        }
    };

    private View.OnClickListener backhomeBtnClickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Home leaves at once, whatever the WebView history holds.
            QRcodeScanActivity.this.backPress();
        }
    };

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected boolean backPress() {
        return super.backPress();
    }
}
