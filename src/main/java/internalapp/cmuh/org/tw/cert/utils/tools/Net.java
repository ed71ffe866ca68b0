/*
 * Declares three connectivity checks, one of which takes a Dialog.
 */
package internalapp.cmuh.org.tw.cert.utils.tools;

import android.app.Dialog;

public interface Net {

    boolean isNetworkAvailable();

    boolean isNetworkAvailable(Dialog dialog);

    boolean isNetwork();

}
