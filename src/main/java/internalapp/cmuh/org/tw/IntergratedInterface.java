/*
 * Bridge exposed to a WebView page. When the page calls checkIntranetResult, a ServiceAgent
 * checkintranet request starts on the main thread, and its reply comes back to OnServiceComplete.
 * A reply of "chkintranet200" runs the page's showPaCmuhFromJava function, "chkintranet400" or
 * null shows a toast asking the user to switch to the in-hospital network, and any other reply
 * does nothing.
 */
package internalapp.cmuh.org.tw;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import internalapp.cmuh.org.tw.AsyncService.OnServiceAgentCompleted;
import internalapp.cmuh.org.tw.AsyncService.ServiceAgent;

import java.io.UnsupportedEncodingException;

public class IntergratedInterface implements OnServiceAgentCompleted{
	private Context mContext;
	private WebView mWebView;
	public IntergratedInterface(Context mContext) {
		this.mContext = mContext;
	}
	
	/**
	 * Only this constructor sets mWebView, which OnServiceComplete needs for the "chkintranet200"
	 * reply.
	 */
	public IntergratedInterface(Context mContext, WebView mWebView) {
		this.mContext = mContext;
		this.mWebView=mWebView;
	}
	
	@JavascriptInterface
	public void checkIntranetResult() {
		// the page calls in on the JavaBridge thread: the ServiceAgent starts on the main thread
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ServiceAgent Sa = new ServiceAgent(mContext);
				// Registers this object as the callback, so the request's result arrives in
				// OnServiceComplete.
				Sa.SetOnServiceAgentCompleted(IntergratedInterface.this);//回呼用
				Sa.ServiceUrl(ServiceAgent.Type.checkintranet);
				Sa.execute();
			}
		});
	}
	

	@Override
	public void OnServiceComplete(String ReturnValue) {
		if(ReturnValue!=null)
		{
			if(ReturnValue.contentEquals("chkintranet200"))
			{
			    mWebView.loadUrl("javascript:showPaCmuhFromJava()");
			}
			else if(ReturnValue.contentEquals("chkintranet400"))
			{
				Toast.makeText(App.getContext(), "此功能執行需切換為院內網路，謝謝！", Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			Toast.makeText(App.getContext(), "此功能執行需切換為院內網路，謝謝！", Toast.LENGTH_SHORT).show();
		}
	
	}
	
	@Override
	public void OnModifyUserInfoFinish(String ReturnValue)
			throws UnsupportedEncodingException {
		
	}

	
}
