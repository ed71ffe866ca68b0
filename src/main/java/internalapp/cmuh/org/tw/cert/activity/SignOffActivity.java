/*
 * Minimal subclass whose empty init sets no layout and binds no views.
 */
package internalapp.cmuh.org.tw.cert.activity;

public class SignOffActivity extends CustomBaseActivity {

    @Override
    public void init() {

    }

}
