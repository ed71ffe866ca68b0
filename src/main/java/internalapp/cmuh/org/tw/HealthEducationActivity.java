/*
 * Opens the health education page in a WebView under a fixed toolbar title. onCreate sets a
 * cache-first policy, zoom and JavaScript, attaches a plain WebViewClient and posts to
 * HealthEducationURL with no body.
 */
package internalapp.cmuh.org.tw;

import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import internalapp.cmuh.org.tw.framework.GlobaleActivity;

public class HealthEducationActivity extends GlobaleActivity
{
	private final String TAG = HealthEducationActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_education_layout);

		TextView toolbarTitle = (TextView) findViewById(R.id.DetialToolbarTitle);
		toolbarTitle.setText("我的衛教");

		WebView webView = (WebView) findViewById(R.id.HealthEduwebView);
		WebSettings webSettings = webView.getSettings();

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView rather than handing it
		// to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.postUrl(HealthEducationURL, null);
	}


	//----------------物理鍵監測----------------
	@Override
	public void finish()
	{
		super.finish();
	}

	@Override
	protected boolean backPress()
	{
		return super.backPress();
	}

	/**
	 * Declared after onCreate, but it is an instance field, so it is set during construction,
	 * before onCreate reads it.
	 */
	private final String HealthEducationURL = "http://203.0.113.10/WPAppWebQuery/WFInstructionMain.aspx?memberno=00000000&WSuserid=app_user&WSPassword=YOUR_PASSWORD";
}
