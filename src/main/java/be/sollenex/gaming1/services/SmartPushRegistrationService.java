/*
 * Each time this service is started, it fetches the device's FCM token and registers it with the
 * smart-push server on the IntentService worker thread. Any failure, whether in the token fetch or
 * in the registration, is only printed.
 */
package be.sollenex.gaming1.services;

import android.app.IntentService;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;

import net.ralleria.smartpush.smartpushlibrary.utils.SmartPushHttpDownloadUtility;

public class SmartPushRegistrationService extends IntentService {

    public SmartPushRegistrationService() {
        super("SmartPushRegistrationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // getToken blocks while it fetches the token, which is why it runs here, off the main
            // thread.
            SmartPushHttpDownloadUtility.registerToServer(FirebaseInstanceId.getInstance().getToken("YOUR_FCM_SENDER_ID", "FCM"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
