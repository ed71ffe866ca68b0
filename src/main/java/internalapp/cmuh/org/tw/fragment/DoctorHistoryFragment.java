/*
 * Shows a web page in a WebView under a coloured banner whose text flips through three strings
 * every four seconds. onCreateView inflates the layout. onActivityCreated finds the banner and the
 * WebView in that layout, sets up the web view and starts a Handler loop that reposts itself.
 * onDestroyView removes that loop. The runnable and mPosition are the state shared between calls,
 * and the loop must stop with the view because the runnable holds the banner taken from that view.
 */
package internalapp.cmuh.org.tw.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import internalapp.cmuh.org.tw.R;
import internalapp.cmuh.org.tw.util.PrismFlipper;

public class DoctorHistoryFragment extends Fragment {

    /**
     * Index of the banner string shown at the next flip, always 0 to 2. onActivityCreated does not
     * reset it, so a recreated view continues the cycle where the old one stopped.
     */
    private int mPosition = 0;
    /**
     * Created in onActivityCreated; onDestroyView uses it to cancel every pending tick.
     */
    private Handler timeHandler;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final PrismFlipper mFlipper = (PrismFlipper) getView().findViewById(R.id.BannerviewFlipper);
        // The first string is set as the starting text and also takes part in the rotation with
        // the two fixed strings.
        final String[] data = new String[] { getString(R.string.MarqueeTextStr), "go to last read position", "last read post" };

        mFlipper.setFrontText(data[0]);
        mFlipper.setBackground(new ColorDrawable(0xFF3465A4));
        mFlipper.setTextColor(Color.WHITE);
        WebView my_wb = (WebView) getView().findViewById(R.id.DoctorHistorywebViewLink);

        WebSettings settings = my_wb.getSettings();
        // LOAD_DEFAULT uses cached content while it is still valid and the network otherwise; it
        // is set only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);

        my_wb.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.e("PageStart","PageStart Url Link >>" + url);
                super.onPageStarted(view, url, favicon);
            }

            public void onPageFinished(WebView view, String url) {
                Log.e("PageFinished","PageFinished Url Link >>" + url);
                super.onPageFinished(view, url);
            }

            // Loading the link in this same view and returning true keeps followed links inside
            // the fragment instead of handing them to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("shouldOverrideUrlLoading", "shouldOverrideUrlLoading Url Link >>" + url);
                view.loadUrl(url);
                return true;
            }
        });

        my_wb.loadUrl("http://203.0.113.10:2181/app_test/insert_user_id3.php?locale=zh-Hant");

        // Rotates the banner text every 4 seconds
        timeHandler = new Handler();
        timeHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Trace with three strings: mPosition 0 shows data[0] and becomes 1, then data[1]
                // and 2, then data[2] and wraps to 0 because 3 % 3 is 0.
                mFlipper.showNext(data[mPosition], false);
                mPosition = ++mPosition % data.length;
                // Reposting itself keeps the rotation running until onDestroyView removes the
                // callbacks.
                timeHandler.postDelayed(this, 4000);
            }
        }, 4000);
    }

    @Override
    public void onDestroyView() {
        // The rotation ends with the view; onActivityCreated starts it again with the next view.
        timeHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        return inflater.inflate(R.layout.doctor_history_layout, container, false);
    }
}
