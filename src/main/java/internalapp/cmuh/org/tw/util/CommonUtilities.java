package internalapp.cmuh.org.tw.util;

import android.content.Context;
import android.content.Intent;

import internalapp.cmuh.org.tw.SystemChoiceActivity;

/**
 * Hands a push message to the screens that show it (their DISPLAY_MESSAGE receivers).
 */
public final class CommonUtilities {

    public static void displayMessage(Context context, String message) {
        Intent intent = new Intent(SystemChoiceActivity.DISPLAY_MESSAGE_ACTION);
        intent.putExtra(SystemChoiceActivity.EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
