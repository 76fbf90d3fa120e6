/*
 * Reacts to Firebase data messages and ignores every other kind. A message whose data holds the
 * key "msg" with the value "update" starts UpdateDbIntentService. The start is flagged so that the
 * service posts a notification after it finishes.
 */
package ru.lorvelia.shurikus.anekdots.f_messagin;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import ru.lorvelia.shurikus.anekdots.services.UpdateDbIntentService;
import ru.lorvelia.shurikus.anekdots.util.ErrorReporter;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public MyFirebaseMessagingService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            // Null messages and messages with an empty data map do nothing.
            if (remoteMessage != null && remoteMessage.getData().size() > 0) {
                String message = remoteMessage.getData().get("msg");
                if (message != null && message.equals("update")) {
                    startUpdateService();
                }
            }
        } catch (Exception e) {
            // Failures, such as a refused service start, are reported instead of thrown out of the
            // messaging callback.
            ErrorReporter.logException(e);
        }
    }

    private void startUpdateService() {
        Intent intentStart = new Intent(this, UpdateDbIntentService.class);
        // UpdateDbIntentService reads this extra in readIntentExtras, and true makes it post its
        // completion notification.
        intentStart.putExtra("param_is_notification", true);
        startService(intentStart);
    }
}
