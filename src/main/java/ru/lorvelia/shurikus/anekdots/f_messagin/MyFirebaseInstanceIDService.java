/*
 * Receives Firebase instance ID token refreshes, reads the current token and passes it to
 * sendTokenToServer.
 */
package ru.lorvelia.shurikus.anekdots.f_messagin;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // Only the fact of the refresh is logged, never the token value itself.
        Log.d("FirebaseIIDService.java", "Refreshed token");

        sendTokenToServer(refreshedToken);
    }

    private void sendTokenToServer(String token) {
        // Intentionally does nothing.
    }
}
