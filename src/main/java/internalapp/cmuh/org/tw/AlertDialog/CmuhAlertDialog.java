/*
 * Builds and shows simple AlertDialogs through one shared instance. getInstance creates that
 * instance on first use. Every later call replaces its context with the one passed in, so each
 * dialog is built on the context of the latest getInstance caller. MessageDialog shows a single
 * dismissing button, and ConfirmDialog adds a negative button.
 */
package internalapp.cmuh.org.tw.AlertDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class CmuhAlertDialog {
    private static final String TAG = CmuhAlertDialog.class.getSimpleName();
    private Context mContext;
    /**
     * Public, mutable shared instance; it holds the context from the latest getInstance call.
     */
    public static CmuhAlertDialog mInstance = null;

    public CmuhAlertDialog(Context context) {
        mContext = context;
    }

    public static CmuhAlertDialog getInstance(Context context) {
        synchronized (CmuhAlertDialog.class) {
            if (mInstance == null) {
                synchronized (CmuhAlertDialog.class) {
                    if (mInstance == null) {
                        mInstance = new CmuhAlertDialog(context);
                    }
                }
            } else if (mInstance != null) {
                // Rebinding makes dialogs open on the current caller's screen rather than on the
                // one that first created the instance.
                mInstance.mContext = context;
            }
            return mInstance;
        }
    }

    /**
     * 通知Dialog
     */
    public void MessageDialog(int resTitle,String message,String btnTxt){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(resTitle);
        builder.setMessage(message);
        //button on Click
        builder.setPositiveButton(btnTxt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create();
        // show() builds the dialog from the builder's settings and displays it.
        builder.show();
    }

    /**
     * 確認的Dialog
     */
    public void ConfirmDialog(int resTitle,String message, String btnTxtOk,String btnTxtNo){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(resTitle);
        builder.setMessage(message);
        // The empty listener adds no action; pressing the button only closes the dialog, as
        // AlertDialog buttons do.
        builder.setNegativeButton(btnTxtNo, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton(btnTxtOk, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create();
        builder.show();
    }

}
