/*
 * Adds user feedback to the connectivity check. When no network is found, it shows a long Toast
 * with a configurable message, and two overloads also dismiss a given dialog. It can also register
 * a receiver for connectivity-change broadcasts that runs a listener's action whenever a check
 * passes. setOnNetworkListener and closeListener must be called on the same instance, since the
 * receiver is held in a field.
 */
package internalapp.cmuh.org.tw.cert.utils.tools;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.widget.Toast;

public class NetworkChecker extends Network {

    private Context context;
    private BroadcastReceiver broadcast;
    private String errorText;

    private NetworkChecker(Context context) {
        super(context);
        this.context = context;
        errorText = "偵測不到網路";
    }

    public static NetworkChecker getInstance(Context context) {
        // Returns a new instance on every call, so a receiver can be unregistered only through the
        // instance that registered it.
        return new NetworkChecker(context);
    }


    @Override
    public boolean isNetworkAvailable() {
        boolean isNetworkAvailable = isNetwork();
        if (isNetworkAvailable == false) {
            showNoNetworkText();
        }
        return isNetworkAvailable;
    }

    @Override
    public boolean isNetworkAvailable(Dialog dialog) {
        boolean isNetworkAvailable = isNetwork();
        if (isNetworkAvailable == false) {
            showNoNetworkText();
            if (dialog != null)
                dialog.dismiss();
        }
        return isNetworkAvailable;
    }

    public boolean isNetworkAvailable(LoadingDialogUtil dialog) {
        boolean isNetworkAvailable = isNetwork();
        if (isNetworkAvailable == false) {
            showNoNetworkText();
            // LoadingDialogUtil.dismiss also clears that dialog's layout, not just the window.
            if (dialog != null)
                dialog.dismiss();
        }
        return isNetworkAvailable;
    }

    private void showNoNetworkText() {
        Toast.makeText(context, errorText, Toast.LENGTH_LONG).show();
    }

    public NetworkChecker setErrorText(String text) {
        errorText = text;
        return this;
    }

    public void setOnNetworkListener(final OnNetworkListener onNetworkListener) {
        broadcast = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Uses the Toast-showing check, so each broadcast received while offline also
                // shows the error message.
                if (isNetworkAvailable()) {
                    onNetworkListener.setAction();
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(broadcast, filter);

    }

    public void closeListener() {
        // Must follow setOnNetworkListener. Each registration overwrites the field, so only the
        // latest receiver is unregistered here.
        context.unregisterReceiver(broadcast);
    }


}
