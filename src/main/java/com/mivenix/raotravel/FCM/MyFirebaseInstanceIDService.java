package com.mivenix.raotravel.FCM;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private SharedPreferences sharedPreferences;

    /**
     * Called when the InstanceID token is updated; stores the new token in the
     * default shared preferences.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.w("notifications",refreshedToken);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Saved under "tokenToServer" in the default preferences so other code can read the latest
        // token. apply() updates the in-memory preferences at once and writes to disk in the
        // background.
        sharedPreferences.edit().putString("tokenToServer", refreshedToken).apply();

        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token) {
    }

}
