/*
 * A WebViewClient for one WebView that shows a modal progress dialog while pages load and decides
 * where each tapped link goes. onPageStarted opens the dialog, and onPageFinished closes it and
 * turns network images back on; dialogCount works as a 0/1 flag between the two.
 * shouldOverrideUrlLoading sends .mp4 links to an external video viewer and .pdf links to
 * WebPDFActivity, and loads every other URL in the same view.
 */
package internalapp.cmuh.org.tw;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 將網頁欲顯示現況訊息都放在此處
 */
public class myWebViewClient extends WebViewClient {
    private static final String TAG = myWebViewClient.class.getSimpleName();
    private Context context;
    private ProgressDialog dialog;
    /**
     * Always 0 or 1; it lets redirects that start several pages before one finishes still show
     * only one dialog.
     */
    private int dialogCount = 0;
    private WebView webView;

    private AutoScrollTextView marquee;

    public myWebViewClient(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    /* (non-Javadoc)
     * @see android.webkit.WebViewClient#onLoadResource(android.webkit.WebView, java.lang.String)
     */
    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    /* (non-Javadoc)
     * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView, java.lang.String)
     */
    @Override
    public void onPageFinished(WebView view, String url) {

        try{
            // The dialog is dismissed only if this client opened one; finish events with the flag
            // at 0 are ignored.
            if (dialogCount == 1) {
                // Operates on the WebView passed to the constructor, not on the view argument.
                webView.getSettings().setBlockNetworkImage(false);
                // Any exception here is swallowed; if dismiss throws, dialogCount stays 1 and
                // later page starts open no new dialog.
                dialog.dismiss();
                dialogCount = 0;
            }
        }catch (Exception e){

        }
    }

    /* (non-Javadoc)
     * @see android.webkit.WebViewClient#onPageStarted(android.webkit.WebView, java.lang.String, android.graphics.Bitmap)
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);


        if (dialogCount == 0) {
            // Needs a Context that can host a dialog, such as an Activity.
            dialog = new ProgressDialog(context);
            dialog.setMessage("載入中，請稍候...");
            dialog.show();
            dialogCount = 1;
        }
    }

    /* (non-Javadoc)
     * @see android.webkit.WebViewClient#shouldOverrideKeyEvent(android.webkit.WebView, android.view.KeyEvent)
     */
    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return super.shouldOverrideKeyEvent(view, event);
    }

    /* (non-Javadoc)
     * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String)
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // for mp4 video
        if (url.endsWith(".mp4")) {
            // use external video player to play video
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The suffix checks are case-sensitive, so a link ending in .MP4 or .PDF falls through
            // to loadUrl.
            intent.setDataAndType(Uri.parse(url), "video/*");
            view.getContext().startActivity(intent);

        } else if (url.endsWith(".pdf")) {
            // PDF leaflets open in WebPDFActivity
            PDFutilCommand.setPDFUrl(url);
            // The PDF URL reaches the activity only through PDFutilCommand.setPDFUrl, since this
            // Intent carries no data or extras.
            view.getContext().startActivity(new Intent(view.getContext(), WebPDFActivity.class));

        } else {
            view.loadUrl(url);
        }
        // Returning true for every URL means the WebView never navigates on its own; even ordinary
        // links load only through the loadUrl call above.
        return true;
    }
}
