/*
 * Extends the base loading dialog with a caption label and a horizontal progress bar, and builds a
 * new layout on each show call. The builder-style setters store colour, sprite or maximum in
 * shared fields that later show calls read, so they must run before the show they should affect.
 * The bar and label are kept across shows and moved into each new layout. setProgress then moves
 * the bar and writes a percentage into the label.
 */
package internalapp.cmuh.org.tw.cert.utils.tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class LoadingDialogManager extends LoadingDialogUtil {

    protected ProgressBar progressBar;
    protected TextView textView;
    private Context context;

    public LoadingDialogManager(Context context) {
        super(context);
        this.context = context;
    }

    protected TextView setTextView() {
        TextView text = new TextView(context);
        text.setLayoutParams(getParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        text.setTextColor(Color.WHITE);
        text.setTextSize(20);
        return text;
    }

    protected ProgressBar setProgressBar() {
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setLayoutParams(getParams(200, 50));
        progressBar.setMax(100);
        progressBar.setPadding(5,5,5,5);
        return progressBar;
    }

    public void show(String text) {

        //清除畫面 防止重複視窗
        if (layout != null) {
            layout.removeAllViews();
            layout = null;
        }

        layout = setLayout();

        // The label persists across calls, so the text set next replaces any earlier caption.
        haveTextView();

        textView.setText(text);

        // Once built, the spinner is reused, so a sprite or colour set after the first show does
        // not reach it here.
        if (spinKitView == null)
            spinKitView = setSpinKitView();

        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(spinKitView);
        layout.addView(textView);
        dialog.setContentView(layout);
        dialog.show();
    }

    public void showProgressbar() {

        //清除畫面 防止重複視窗
        if (layout != null && layout.getLayoutParams() != null) {
            // The reused bar and label are detached before the new layout takes them.
            layout.removeAllViews();
            layout = null;
        }

        // Unlike show(String), only a layout that has layout params is cleared, and setLayout
        // always gives them.
        layout = setLayout();

        layout.setGravity(Gravity.CENTER_VERTICAL);

        layout.setOrientation(LinearLayout.HORIZONTAL);

        // Built once with a maximum of 100, unless setProgressMax has already made a bar.
        if (progressBar == null)
            progressBar = setProgressBar();

        haveTextView();
        layout.addView(progressBar);
        layout.addView(textView);


        dialog.setContentView(layout);
        dialog.show();
    }

    /**
     * The given bar is displayed but not stored, so setProgress still drives the field bar rather
     * than this one.
     */
    public void showProgressbar(ProgressBar progressBar) {

        //清除畫面 防止重複視窗
        if (layout != null && layout.getLayoutParams() != null) {
            // The reused bar and label are detached before the new layout takes them.
            layout.removeAllViews();
            layout = null;
        }

        layout = setLayout();

        layout.setGravity(Gravity.CENTER_VERTICAL);

        layout.setOrientation(LinearLayout.HORIZONTAL);


        haveTextView();
        layout.addView(progressBar);
        layout.addView(textView);


        dialog.setContentView(layout);
        dialog.show();
    }


    public void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);

            float max = progressBar.getMax();
            if (textView != null) {
                // Example: with max 200 and progress 50, the result is 50 / 200 * 100 = 25, shown
                // as "25%". Float division keeps fractions until the int cast truncates them.
                float per = (progress / max) * 100;
                // Negative values, and the NaN from progress 0 over a max of 0, both become 0.
                if (!(per > 0))
                    per = 0;
                textView.setText((int) per + "%");
            }
        }
    }

    public LoadingDialogManager setTextColor(int color) {
        // Always makes a new label, so any caption is lost and a label already in a shown layout
        // keeps its old colour.
        textView = setTextView();
        textView.setTextColor(color);
        return this;
    }

    public LoadingDialogManager setSpriteStyle(Sprite sprite) {
        // Read only when setSpinKitView builds a spinner, where a drawable set by the other
        // overload wins over this sprite.
        this.sprite = sprite;
        return this;
    }

    public LoadingDialogManager setSpriteStyle(Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    public LoadingDialogManager setSpriteColor(int color) {
        this.color = color;
        return this;
    }

    public LoadingDialogManager setProgressMax(int max) {
        // Always makes a new bar, so a bar already in a shown layout keeps its old maximum until
        // the next showProgressbar().
        progressBar = setProgressBar();
        progressBar.setMax(max);
        return this;
    }

    private void haveTextView() {
        if (textView == null)
            textView = setTextView();
    }
}
