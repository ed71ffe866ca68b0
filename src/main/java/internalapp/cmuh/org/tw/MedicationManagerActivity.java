/*
 * Shows a WebView page for drug search or drug management, chosen by the "type" extra. With
 * "search" it loads MedicationSearchURL with a GET, with "manager" it POSTs the POSTData form to
 * MedicationManagerURL, and with any other type it sets no title and loads nothing. A voice button
 * starts speech recognition in zh-TW, and onActivityResult shows the top match in a dialog, or a
 * fallback text when recognition gives no result.
 */
package internalapp.cmuh.org.tw;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import internalapp.cmuh.org.tw.framework.GlobaleActivity;

import org.apache.http.util.EncodingUtils;

import java.util.ArrayList;

public class MedicationManagerActivity extends GlobaleActivity {
	private final String TAG =MedicationManagerActivity.class.getSimpleName();
	private TextToSpeech tts = null;
	private final String POSTData = "memberno=<MEMBER_NO>&WSuserid=<WS_USER_ID>&WSPassword=<WS_PASSWORD>";
	private final String MedicationSearchURL = "http://203.0.113.10/WPAppWebQuery/WFDrugQryMain.aspx?";
	private final String MedicationManagerURL = "http://203.0.113.10/WPAppWebQuery/WFDrugQryMain.aspx?memberno";
	/**
	 * Request code that links the recognizer's reply in onActivityResult to the request made in
	 * VoiceSearchClickEvent.
	 */
	private static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medication_manager_layout);
		String url=null;
		TextView title=null;
		Bundle extras =getIntent().getExtras();
		// The launching intent must carry extras, because without them getExtras returns null and
		// this call throws.
		String type=extras.getString("type");
		// 標題列
		title=(TextView)findViewById(R.id.DetialToolbarTitle);
		// 語音辨識
		ImageButton VoiceSearchBtn=(ImageButton)findViewById(R.id.VoiceSearchBtn);
		VoiceSearchBtn.setOnClickListener(VoiceSearchClickEvent);
		// URL
		if(type!=null && type.contentEquals("search")) {
			title.setText("用藥查詢");
		    url = MedicationSearchURL;
		}
		else if (type!=null && type.contentEquals("manager")){
			title.setText("用藥管理");
		    url = MedicationManagerURL;
		}
		WebView yourWebView = (WebView) findViewById(R.id.MedicationMagwebView);
        // webview設定
		WebSettings settings = yourWebView.getSettings();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Uses cached resources whenever they are present, even if expired, and goes to the
			// network only when nothing is cached.
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		// Images are not fetched from the network, so pages show without their remote images.
		yourWebView.getSettings().setBlockNetworkImage(true);
		yourWebView.setWebViewClient(new myWebViewClient(this,yourWebView));
		byte[] postData = EncodingUtils.getBytes(POSTData, "BASE64");
		if(type!=null && type.contentEquals("search")) {
			yourWebView.loadUrl(url);
		    yourWebView.requestFocus(View.FOCUS_DOWN);
		}
		else if (type!=null && type.contentEquals("manager")){
			// postUrl sends postData as the body of a POST to url.
			yourWebView.postUrl(url, postData);
		}
		
	}
	
	private View.OnClickListener VoiceSearchClickEvent = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,"zh-TW");
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Listening...");
            // The recognizer's answer comes back through onActivityResult with
            // VOICE_RECOGNITION_REQUEST_CODE.
            startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
			}
	};
	
	//---startActivityForResult( )後返回的事件
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Stays as the message when the request code differs or the result is not RESULT_OK, so
		// the dialog always has text to show.
		String m_strResult  = "無法辨識";
		if (requestCode == VOICE_RECOGNITION_REQUEST_CODE
				&& resultCode == RESULT_OK) {
			// 取得辨識結果
			ArrayList<String> thingsYouSaid = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// thingsYouSaid.get(0)是一個字串，裡面儲存辨識結果
			m_strResult =thingsYouSaid.get(0);
		}

		// 跳出一個Dialog
		new AlertDialog.Builder(this).setTitle("語音辨識結果")
				.setIcon(android.R.drawable.ic_menu_search)
				.setMessage(m_strResult.toString())
				.setPositiveButton("OK",
						null).show();
	}
	
	
	@Override
	public void finish() {
		super.finish();
	}
	//返回按鈕事件
	@Override
	protected boolean backPress() {
		return super.backPress();
	}
}
