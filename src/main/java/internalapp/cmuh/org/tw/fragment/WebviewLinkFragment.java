/*
 * Shows, in a WebView, the page whose address comes in the "url" argument, which RegSysFragment
 * sets when it opens a service. onCreateView inflates the layout. onActivityCreated reads the
 * argument, configures the view and loads the page, and links followed inside it load in the same
 * view.
 */
package internalapp.cmuh.org.tw.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import internalapp.cmuh.org.tw.R;

public class WebviewLinkFragment extends Fragment {
    private FragmentManager mFragmentManager;
    /**
     * Read again from the arguments each time the view is created.
     */
    String urlStr;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mFragmentManager = getFragmentManager();//得到 FragmentManager

        // The fragment must be created with arguments. getArguments returns null when setArguments
        // was never called, and the getString call would then fail.
        Bundle args = getArguments();
        urlStr = args.getString("url");
        WebView my_wb = (WebView) getView().findViewById(R.id.GloblewebViewLink);

        WebSettings settings = my_wb.getSettings();
        // On KitKat and later the cache mode is set to the default, which uses cached pages while
        // they are still valid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);

        my_wb.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            public void onPageFinished(WebView view, String url) {
                Log.e("PageFinished","PageFinished Url Link >>" + url);

                super.onPageFinished(view, url);
            }

            // Loading the URL here and returning true keeps clicked links in this WebView instead
            // of handing them to a browser app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("shouldOverrideUrlLoading", "shouldOverrideUrlLoading Url Link >>" + url);
                view.loadUrl(url);
                return true;
            }
        });

        my_wb.loadUrl(urlStr);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        return inflater.inflate(R.layout.webview_link_layout, container, false);
    }
}
