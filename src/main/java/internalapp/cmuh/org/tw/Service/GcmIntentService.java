/*
 * Handles Google Cloud Messaging callbacks and turns each one into feedback for the user. Every
 * callback logs and passes a text to CommonUtilities.displayMessage. An incoming message and a
 * deleted-messages notice also post a system notification through generateNotification. That
 * method registers the notification channel on Android O and later. It then builds a high-priority
 * notification whose tap opens SystemChoiceActivity with the text in the "NotificationMessage"
 * extra.
 */
package internalapp.cmuh.org.tw.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import internalapp.cmuh.org.tw.R;
import internalapp.cmuh.org.tw.SystemChoiceActivity;
import internalapp.cmuh.org.tw.util.CommonUtilities;
import internalapp.cmuh.org.tw.util.NotificationID;

public class GcmIntentService extends GCMBaseIntentService {
    NotificationCompat.Builder builder;
    /**
     * This id names both the channel created in generateNotification and the builder's target
     * channel. The two must stay equal for the notification to show on Android O and later.
     */
    static final String CHANNEL_ID ="General";
    // 您的GCM Sender ID
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    private static final String TAG = GcmIntentService.class
            .getSimpleName();

    public static final int NOTIFICATION_ID = 1;

    public static String Message = "";

    public GcmIntentService() {
        super(SENDER_ID);
    }

    // 錯誤處理
    @Override
    protected void onError(Context context, String errorId) {
        Log.i(TAG, "Received error：" + errorId);
        // getString fills errorId into the gcm_error format resource.
        CommonUtilities.displayMessage(context,
                getString(R.string.gcm_error, errorId));
    }

    // 當接收到message
    @Override
    protected void onMessage(Context context, Intent intent) {
        Log.i(TAG, "Received message");

            // Only the receive action is handled.
            if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {

                String msg = intent.getExtras().getString("alert");

                // The displayed and notified text comes from the "data" extra.
                String customMsg = intent.getExtras().getString("data");


                CommonUtilities.displayMessage(context, customMsg);
                generateNotification(context, customMsg);

            }

    }

    // 當GCM刪除你的已發訊息
    @Override
    protected void onDeletedMessages(Context context, int total) {
        Log.i(TAG, "Received deleted messages notification");
        // The total reported by the callback is formatted into the gcm_deleted resource.
        String message = getString(R.string.gcm_deleted, total);
        CommonUtilities.displayMessage(context, message);
        // notifies user
        generateNotification(context, message);
    }

    // 當註冊Google Cloud Message 成功
    @Override
    protected void onRegistered(Context context, String registrationId) {
        Log.i(TAG, "Device registered： RegID = " + registrationId);
        CommonUtilities.displayMessage(context,
                getString(R.string.gcm_registered));

    }

    // 當登出Google Cloud Message
    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.i(TAG, "Device unregistered");
        CommonUtilities.displayMessage(context,
                getString(R.string.gcm_unregistered));
        // The result is only logged and does not change any state.
        if (GCMRegistrar.isRegisteredOnServer(context)) {
            Log.i(TAG, "此 ID 已經註冊在 Google cloud message server 了！！");
        }
    }


    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        Log.i(TAG, "Received recoverable error：" + errorId);
        CommonUtilities.displayMessage(context,
                getString(R.string.gcm_recoverable_error));
        // Returning the base class result leaves the retry decision to the library.
        return super.onRecoverableError(context, errorId);
    }



    @SuppressWarnings("deprecation")
    public static void generateNotification(Context context, String message) {

        int icon = R.drawable.iconlogo;

        // The cast keeps only the low 32 bits of the millisecond clock, so the value can be
        // negative.
        final int NOTIFY_ID = (int) System.currentTimeMillis();
        NotificationID notificationNumber = new NotificationID();
        String title = context.getString(R.string.app_name);

        Intent notificationIntent = new Intent(context,
                SystemChoiceActivity.class);

        //呼叫默認的圖示
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(),icon);
        // Channels exist only from Android O onward. Creating the same id on every call does not
        // reset the importance or other settings the user has chosen for that channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel=new NotificationChannel(CHANNEL_ID,"Channel Love", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("一般");
            channel.enableLights(true);
            channel.enableVibration(true);
            NotificationManager manager=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(channel);
            }
        }
        notificationIntent.putExtra("NotificationMessage", message);
        // SINGLE_TOP with CLEAR_TOP reuses a SystemChoiceActivity already in the task. It clears
        // the activities above it and delivers this intent through onNewIntent instead of starting
        // a second copy.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent contentIntent = PendingIntent.getActivity(context,
                NOTIFY_ID, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Request code 0 with FLAG_CANCEL_CURRENT cancels any previous matching PendingIntent and
        // creates a new one, so the extra carries this call's message.
        PendingIntent intent =
                PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
         // DEFAULT_ALL asks for the default sound, vibration and lights, and auto-cancel removes
         // the notification once it is tapped.
         NotificationCompat.Builder builder = new NotificationCompat.Builder(context,CHANNEL_ID)
                .setContentIntent(intent)
                .setSmallIcon(icon)
                .setLargeIcon(bm)
                .setContentTitle(title)
                .setContentText(message)
                 .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        NotificationManager manager=(NotificationManager)context.getSystemService(context.NOTIFICATION_SERVICE);
        // The posted id comes from NotificationID, not from NOTIFY_ID or NOTIFICATION_ID. Posting
        // with an id that is already shown replaces that notification.
        manager.notify(notificationNumber.getID(), builder.build());
    }

}
