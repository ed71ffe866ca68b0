/*
 * Shows the news page in a WebView. onCreate sets the toolbar title, routes the back button to
 * backPress, and sets caching, zoom and JavaScript. It then loads the page with a POST of the
 * fixed form string.
 */
package internalapp.cmuh.org.tw;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import internalapp.cmuh.org.tw.framework.GlobaleActivity;

import org.apache.http.util.EncodingUtils;

public class NewInfoActivity extends GlobaleActivity {
    private final String TAG = NewInfoActivity.class.getSimpleName();
    /**
     * Form-encoded key=value pairs joined by "&", sent as the POST request body.
     */
    private final String POSTData = "memberno=YOUR_MEMBER_NO&WSuserid=YOUR_WS_USERID&WSPassword=YOUR_WS_PASSWORD"; // 使用者帳密
    private final String NewInfoURL = "http://203.0.113.10/WPAppWebQuery/WFNewsMain.aspx"; // webveiw路徑
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_info_layout);
        TextView txTDetialTitle = (TextView) findViewById(R.id.DetialToolbarTitle);
        txTDetialTitle.setText("最新消息");

        Button backbutton = (Button) findViewById(R.id.backDetialBtn);
        backbutton.setOnClickListener(backBtnClickEvent);

        final WebView NewInfowebView = (WebView) findViewById(R.id.NewInfowebView);
        final WebSettings webSettings = NewInfowebView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // A cached copy is used whenever one exists, even a stale one, so the network is only
            // reached when nothing is cached. Below KitKat the WebView keeps its default cache
            // mode.
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true); // 設定顯示縮放interface
        webSettings.setJavaScriptEnabled(true); // 允許支援JavaScript
        Log.e(TAG, NewInfoURL);
        // postUrl sends the bytes as the request body, so the server receives the member and
        // service fields without any query string.
        NewInfowebView.postUrl(NewInfoURL, EncodingUtils.getBytes(POSTData,"BASE64")); // 用POST方式載入WebPage
    }

    private View.OnClickListener backBtnClickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Delegates to the inherited back handling, so the toolbar button and the base class
            // close the screen the same way.
            NewInfoActivity.this.backPress();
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
