/*
 * Screen that only inflates the eye protection layout on creation; its finish and backPress
 * overrides add nothing beyond the GlobaleActivity calls they make.
 */
package internalapp.cmuh.org.tw;

import android.os.Bundle;

import internalapp.cmuh.org.tw.framework.GlobaleActivity;

public class EyeProtection extends GlobaleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eye_protection_layout);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected boolean backPress() {
        return super.backPress();
    }
}
