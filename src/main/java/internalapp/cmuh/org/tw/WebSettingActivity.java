package internalapp.cmuh.org.tw;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import internalapp.cmuh.org.tw.framework.GlobaleActivity;
import internalapp.cmuh.org.tw.util.SystemInfo;
import internalapp.cmuh.org.tw.util.UserType;

import org.apache.http.util.EncodingUtils;

public class WebSettingActivity extends GlobaleActivity {
	private WebView WebSettingview;
	private Context context;
	private final String settingUrl = "http://203.0.113.10/WebInternalAppQry/WFPersonSet.aspx";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_setting_layout);

		context = this;

		TextView title = (TextView) findViewById(R.id.DetialToolbarTitle);
		title.setText("設定");
		if (SystemInfo.isTablet) {
			title.setTextSize(26);
		} else {
			title.setTextSize(20);
		}

		Button backBtn = (Button) findViewById(R.id.backDetialBtn);
		backBtn.setOnClickListener(backBtnClickEvent);

		Button backhomeBtn = (Button) findViewById(R.id.backHomeBtn);
		backhomeBtn.setOnClickListener(backhomeBtnClickEvent);

		WebSettingview = (WebView) findViewById(R.id.WebSettingView);
		WebSettingview.clearCache(true);

		WebSettings webSettings = WebSettingview.getSettings();
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setJavaScriptEnabled(true);

		WebSettingview.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

		final ProgressDialog dialog = new ProgressDialog(WebSettingActivity.this);
		WebSettingview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, final Bitmap favicon) {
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

		int versionCode = SystemInfo.getVersionCode(context);

		WebSettingview.getSettings().setLoadWithOverviewMode(true);
		WebSettingview.getSettings().setUseWideViewPort(true);
		if (UserType.UserCategory == define.GENERAL) {
			byte[] postData = EncodingUtils.getBytes("&tokentype=D8&tokenid=" + SystemInfo.setShared.getString("registration_id", "") + "&hospaliasno=" + SystemInfo.HospAliasno + "&WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD&deviceid=" + SystemInfo.Android_id + "&version=" + versionCode, "UTF-8");
			WebSettingview.postUrl(settingUrl, postData);
		} else {
			byte[] postData = EncodingUtils.getBytes("&tokentype=D8&tokenid=" + SystemInfo.setShared.getString("registration_id", "") + "&memberno=" + SystemInfo.setShared.getString("AccoutMemberNo", "") + "&hospaliasno=" + SystemInfo.HospAliasno + "&WSuserid=YOUR_WS_USER_ID&WSPassword=YOUR_WS_PASSWORD&deviceid=" + SystemInfo.Android_id + "&version=" + versionCode, "UTF-8");
			WebSettingview.postUrl(settingUrl, postData);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && WebSettingview.canGoBack()) {
			WebSettingview.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			backPress();
		}
		return false;
	}

	public void finish() {
		super.finish();
	}

	@Override
	protected boolean backPress() {
		return super.backPress();
	}

	private View.OnClickListener backBtnClickEvent = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (WebSettingview.canGoBack()) {
				WebSettingview.goBack();
			} else {
				backPress();
			}
		}
	};

	private View.OnClickListener backhomeBtnClickEvent = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			backPress();
		}
	};
}
