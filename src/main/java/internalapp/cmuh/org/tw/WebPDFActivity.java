package internalapp.cmuh.org.tw;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import internalapp.cmuh.org.tw.AsyncService.OnServiceAgentCompleted;
import internalapp.cmuh.org.tw.AsyncService.ServiceAgent;
import internalapp.cmuh.org.tw.framework.GlobaleActivity;
import internalapp.cmuh.org.tw.util.SystemInfo;
import internalapp.cmuh.org.tw.util.UserType;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class WebPDFActivity extends GlobaleActivity implements OnServiceAgentCompleted {
	private final static String TAG = WebPDFActivity.class.getSimpleName();
	private String GoogleLoadUrl = "https://docs.google.com/gview?embedded=true&url=";
	private String pdfUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pdf_webview_layout);

		TextView title = (TextView) findViewById(R.id.DetialToolbarTitle);
		title.setText("衛教說明");

		Button backBtn = (Button) findViewById(R.id.backDetialBtn);
		backBtn.setOnClickListener(backBtnClickEvent);

		Button backhomeBtn = (Button) findViewById(R.id.backHomeBtn);
		backhomeBtn.setOnClickListener(backhomeBtnClickEvent);

		Button phoneCallBtn = (Button) findViewById(R.id.DetialphoneCallBtn);
		phoneCallBtn.setOnClickListener(phoneCallBtnClickEvent);

		if (!SystemInfo.checkInterent(WebPDFActivity.this)) {
			ServiceAgent agent = new ServiceAgent(WebPDFActivity.this);
			agent.SetOnServiceAgentCompleted(this);
			if (UserType.UserCategory == define.MEMBER) {
				Map<String, String> param = addServiceCheckMessageParam(SystemInfo.setShared.getString("AccoutMemberNo", ""), "01", SystemInfo.TOKEN_ID, "D2", "YOUR_WS_USER_ID", "YOUR_WS_PASSWORD");
				agent.setServiceParam(param);
			} else {
				Map<String, String> param = addServiceCheckMessageParam("", "01", SystemInfo.TOKEN_ID, "D2", "YOUR_WS_USER_ID", "YOUR_WS_PASSWORD");
				agent.setServiceParam(param);
			}
			agent.ServiceUrl(ServiceAgent.Type.checkmymessagelog);
			agent.execute();
		}

		pdfUrl = PDFutilCommand.getPDFUrl();

		WebView pdfwebview = (WebView) findViewById(R.id.PDFwebView);
		WebSettings websettings = pdfwebview.getSettings();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			pdfwebview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}

		websettings.setSupportZoom(true);
		websettings.setBuiltInZoomControls(true);
		websettings.setJavaScriptEnabled(true);
		pdfwebview.setWebViewClient(new WebViewClient());
		pdfwebview.getSettings().setLoadWithOverviewMode(true);
		pdfwebview.getSettings().setUseWideViewPort(true);
		pdfwebview.loadUrl(GoogleLoadUrl + pdfUrl);
	}

	public void finish() {
		super.finish();
	}

	public void backAction() {
		super.backAction();
	}

	@Override
	protected boolean backPress() {
		return super.backPress();
	}

	private View.OnClickListener backBtnClickEvent = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			backPress();
		}
	};

	private View.OnClickListener backhomeBtnClickEvent = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			backPress();
		}
	};

	private View.OnClickListener phoneCallBtnClickEvent = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Button phoneCallBtn = (Button) view.findViewById(R.id.DetialphoneCallBtn);
			phoneCallBtn.setBackgroundResource(R.drawable.mymessage_btn_clickevent);

			SystemInfo.isNewMessage = false;

			Intent intent = new Intent();
			intent.setClass(view.getContext(), WebMyMessageActivity.class);
			view.getContext().startActivity(intent);
		}
	};

	@Override
	public void OnModifyUserInfoFinish(String Resultjson) throws UnsupportedEncodingException {

	}

	private Map<String, String> addServiceCheckMessageParam(String memberNo, String hospNo, String token, String tokenType, String userId, String password) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("tokentype", tokenType);
		param.put("WSPassword", password);
		param.put("WSuserid", userId);
		param.put("hospno", hospNo);
		param.put("member_id", memberNo);
		param.put("tokenid", token);
		return param;
	}

	@Override
	public void OnServiceComplete(String ResultContent) {
		if (ResultContent != null) {
			if (ResultContent.contentEquals("1")) {
				SystemInfo.isNewMessage = true;
			} else {
				SystemInfo.isNewMessage = false;
			}
		}

		Button phoneCallBtn = (Button) findViewById(R.id.DetialphoneCallBtn);

		if (SystemInfo.isNewMessage) {
			phoneCallBtn.setBackgroundResource(R.drawable.mynewmessage_btn_clickevent);
		} else {
			phoneCallBtn.setBackgroundResource(R.drawable.mymessage_btn_clickevent);
		}
	}
}
