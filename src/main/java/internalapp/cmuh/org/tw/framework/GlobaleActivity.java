package internalapp.cmuh.org.tw.framework;

import android.app.Activity;

/**
 * Base of the app's screens: the back key, onBackPressed and the toolbars' back buttons all go
 * through backPress().
 */
public class GlobaleActivity extends Activity {

    /** Leaves the screen through finish(), which a screen may override; true when handled. */
    protected boolean backPress() {
        finish();
        return true;
    }

    public void backAction() {
        backPress();
    }

    /** Ends the screen without the overridable finish(). */
    public void onFinish() {
        super.finish();
    }

    protected void onError() {
        onFinish();
    }

    @Override
    public void onBackPressed() {
        backPress();
    }
}
