/*
 * Receives Firebase messages after the smart-push library's own handling, offers each one to the
 * Optimove SDK, and turns the remaining ones into a system notification. sendNotification reads
 * the data map: "alert" becomes the text, and a key containing "Id" is passed along as extras. A
 * non-empty "url" switches the tap target from SplashActivity to StartWebBrowserActivity and
 * stores the url and request id in shared preferences instead of the intent. After posting, an
 * open and active UserPanelActivity is asked to reload its notifications. Token refreshes are
 * forwarded to both Optimove and the smart-push server.
 */
package be.sollenex.gaming1.services;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import be.sollenex.gaming1.Gaming1Application;
import be.sollenex.gaming1.R;
import be.sollenex.gaming1.ui.notifications.activities.StartWebBrowserActivity;
import be.sollenex.gaming1.ui.splash.activities.SplashActivity;
import be.sollenex.gaming1.ui.userpanel.activities.UserPanelActivity;
import be.sollenex.gaming1.utils.Constants;
import be.sollenex.gaming1.utils.SharedPreferencesManager;

import com.google.firebase.messaging.RemoteMessage;
import com.optimove.sdk.optimove_sdk.optipush.messaging.OptipushMessagingHandler;
import com.optimove.sdk.optimove_sdk.optipush.registration.OptipushFcmTokenHandler;

import java.io.IOException;
import java.util.Map;

import net.ralleria.smartpush.smartpushlibrary.services.SmartPushFirebaseListenerService;
import net.ralleria.smartpush.smartpushlibrary.utils.SmartPushHttpDownloadUtility;

import org.json.JSONException;

public class Gaming1SmartPushListenerService extends SmartPushFirebaseListenerService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The library handles every message first, so it still sees messages that Optimove claims
        // below.
        super.onMessageReceived(remoteMessage);

        // instantiate the OptipushMessagingHandler with this service.
        // If the message did not originated from optimove SDK, onMessageReceived(remoteMessage)
        // will return false, and from within the onMessageReceived the app should handle the
        // received message
        OptipushMessagingHandler optipushMessagingHandler = new OptipushMessagingHandler(this);
        boolean isOptimoveMessage = optipushMessagingHandler.onMessageReceived(remoteMessage);

        // If this is non-Optimove message the app should continue to handle the message
        if (isOptimoveMessage) {
            return;
        }

        sendNotification(remoteMessage.getData());
    }

    private void sendNotification(Map<String, String> data) {
        String messageBody = data.get("alert");
        String key = null;
        String value = null;
        // Every key containing "Id" (case-sensitive, so "bulkRequestId" and "messageRequestId"
        // both match) overwrites the previous match. With several such keys, whichever the map
        // iterates last wins. With none, key and value stay null and are put as null extras.
        for(String s : data.keySet())
        {
            if(s.contains("Id"))
            {
                value = data.get(s);
                key = s;
            }
        }

        //Optional URL to open in a web browser
        String url = "";
        if(data.containsKey("url"))
        {
            url = data.get("url");
        }

        //Build notification
        NotificationCompat.Builder mBuilder;
        mBuilder = new NotificationCompat.Builder(this, Constants.NOTIFICATION_CHANNEL)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(getResources().getString(R.string.app_name))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                .setContentText(messageBody)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true);

        // The null check covers a "url" key that is present but has a null value.
        if(url == null || url.equals(""))
        {
            // Opens the splash screen with the id key and value as extras
            Intent resultIntent = new Intent(this, SplashActivity.class);
            resultIntent.putExtra("key",key);
            resultIntent.putExtra("value",value);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addParentStack(SplashActivity.class);
            stackBuilder.addNextIntent(resultIntent);
            // Request code 0 with FLAG_UPDATE_CURRENT means every new push rewrites the extras of
            // the same PendingIntent. An older notification tapped later therefore carries the
            // newest key and value.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(resultPendingIntent);

            final NotificationManager mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Both branches post with id 0, so each push replaces the previous notification
            // instead of stacking.
            mNM.notify(0, mBuilder.build());
        }
        else {
            NotificationManager mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Intent in = new Intent(this, StartWebBrowserActivity.class);

            // The url goes through preferences because the intent built above carries no extras.
            SharedPreferencesManager.setPushUrl(this, url);
            // Only one request id is stored: bulkRequestId wins when both keys are present.
            if(data.containsKey("bulkRequestId"))
            {
                SharedPreferencesManager.setPushBulkRequestId(this, data.get("bulkRequestId"));
            }
            else if(data.containsKey("messageRequestId"))
            {
                SharedPreferencesManager.setPushMessageRequestId(this, data.get("messageRequestId"));
            }

            // Flags 0 reuse any existing matching PendingIntent unchanged, which is enough here
            // because this intent carries no extras.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, in, 0);
            mBuilder.setContentIntent(contentIntent);
            mNM.notify(0, mBuilder.build());
        }

        // Runs after either branch, once the notification has been posted.
        updateNotifCounterIfUserPanelOpen();
    }

    /**
     * Refreshes the panel only when the current activity is a UserPanelActivity that reports
     * itself active; a null activity or any other screen leaves nothing to update.
     */
    private void updateNotifCounterIfUserPanelOpen() {
        Activity activity = Gaming1Application.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }

        if (!(activity instanceof UserPanelActivity)) {
            return;
        }

        UserPanelActivity userPanelActivity = (UserPanelActivity)activity;
        if (userPanelActivity.isActive()) {
            userPanelActivity.getNotifications();
        }
    }

    @Override
    public void onNewToken(String token) {
        // Optimove is told about the refresh first, so the smart-push registration below cannot
        // keep it from running, even when that registration fails.
        OptipushFcmTokenHandler optipushFcmTokenHandler = new OptipushFcmTokenHandler();
        optipushFcmTokenHandler.onTokenRefresh();

        try {
            // Registers the refreshed token; failures are only logged.
            SmartPushHttpDownloadUtility.registerToServer(token);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
