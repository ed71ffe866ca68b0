/*
 * Owns a title-less, transparent, non-cancelable Dialog and shows a centred SpinKit spinner in it.
 * Each show call builds a fresh full-size LinearLayout. The layout, spinner, sprite, drawable and
 * colour fields are protected, so subclasses can build other content into the same dialog. dismiss
 * clears the layout and hides the dialog.
 */
package internalapp.cmuh.org.tw.cert.utils.tools;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;

import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.FadingCircle;

public class LoadingDialogUtil {

    public Dialog dialog;
    protected LinearLayout layout;
    protected Drawable drawable;
    protected SpinKitView spinKitView;
    protected Sprite sprite;
    protected int color = Color.WHITE;
    private Context context;

    public LoadingDialogUtil(Context context) {
        this.context = context;

        // The dialog is made in the constructor, so it exists before any show or dismiss call.
        init();
    }

    private void init() {

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside taps do not close it; only dismiss() does.
        dialog.setCancelable(false);
    }

    protected LinearLayout setLayout() {
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(getParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        layout.setGravity(Gravity.CENTER);
        return layout;
    }

    protected SpinKitView setSpinKitView() {
        SpinKitView kit = new SpinKitView(context);
        kit.setLayoutParams(getParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        kit.setColor(color);
        // FadingCircle is the default. A sprite overrides it and a drawable overrides both,
        // because the last setIndeterminateDrawable call wins.
        kit.setIndeterminateDrawable(new FadingCircle());

        if (sprite != null)
            kit.setIndeterminateDrawable(sprite);

        if (drawable != null)
            kit.setIndeterminateDrawable(drawable);

        return kit;
    }

    public void show() {


        //清除畫面 防止重複視窗
        if (layout != null) {
            layout.removeAllViews();
            layout = null;
        }

        layout = setLayout();
        // A new spinner is built every time, so colour and style changes take effect on this path.
        spinKitView = setSpinKitView();
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(spinKitView);
        dialog.setContentView(layout);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                // Reached only while the dialog is showing, and every show method here assigns
                // layout before showing.
                layout.removeAllViews();
                layout = null;
                dialog.dismiss();
            }
        }
    }

    protected LinearLayout.LayoutParams getParams(int width, int height) {
        return new LinearLayout.LayoutParams(width, height);
    }
}
