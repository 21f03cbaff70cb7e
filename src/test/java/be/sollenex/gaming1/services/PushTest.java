/*
 * Checks how push messages and push tokens are handled. receive() creates the listener service,
 * gives it one message and returns the notification the service posted under id 0, after checking
 * its channel. A message with a url opens that url when tapped and reports the bulk request as
 * read. A message without a url makes an open panel reload its badge, and its tap opens the splash
 * and reports the message request as read. A token passed to onNewToken is expected to reach the
 * SmartPush device list under the app's applicationId.
 */
package be.sollenex.gaming1.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import be.sollenex.gaming1.AppTest;
import be.sollenex.gaming1.ui.notifications.activities.StartWebBrowserActivity;
import be.sollenex.gaming1.ui.splash.activities.SplashActivity;
import be.sollenex.gaming1.ui.userpanel.activities.UserPanelActivity;
import be.sollenex.gaming1.utils.SharedPreferencesManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.StandInServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTest {

    private Notification receive(RemoteMessage message) {
        Gaming1SmartPushListenerService service = Robolectric.buildService(Gaming1SmartPushListenerService.class).create().get();
        service.onMessageReceived(message);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // getNotification(0) looks the notification up by id 0, so the service is expected to post
        // it under that id.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("be.sollenex.gaming1.notifications", notification.getChannelId());
        return notification;
    }

    @Test
    public void pushWithUrlOpensItAndReportsItRead() throws Exception {
        launch(app);
        Notification notification = receive(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("alert", "Jackpot tonight").addData("url", "https://www.operator.example/jackpot")
                .addData("bulkRequestId", "bulk-7").build());
        assertEquals("Jackpot tonight", shadowOf(notification).getContentText().toString());

        // The saved intent is the one wrapped in the notification's PendingIntent; building the
        // activity from it replays the user's tap.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        StartWebBrowserActivity browser = Robolectric.buildActivity(StartWebBrowserActivity.class, tap).setup().get();
        assertEquals("https://www.operator.example/jackpot", shadowOf(browser).getNextStartedActivity().getDataString());
        // The read report is sent asynchronously, so the main looper is idled until
        // StandInServers.smartPush has recorded a report carrying the bulk id.
        idleUntil(() -> StandInServers.smartPush.readReports().contains("bulkRequestId=bulk-7"));
    }

    @Test
    public void pushWithoutUrlOpensTheSplashAndReloadsAnOpenPanel() throws Exception {
        UserPanelActivity panel = openPanel();
        // The badge first shows the 3 unread messages. Then one id is marked read locally, and the
        // push is expected to make the open panel reload, after which the badge counts 2.
        idleUntil(() -> notificationBadge(panel).equals("3"));
        SharedPreferencesManager.saveIdNotificationAsRead(panel, "5002");

        Notification notification = receive(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("alert", "New promotions").addData("messageRequestId", "msg-9").build());
        idleUntil(() -> notificationBadge(panel).equals("2"));

        Intent[] taps = shadowOf(notification.contentIntent).getSavedIntents();
        // The PendingIntent holds a stack of intents, and the last one is the activity shown on
        // top, which must be the splash.
        Intent tap = taps[taps.length - 1];
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, tap).setup();
        idleUntil(() -> StandInServers.smartPush.readReports().contains("messageRequestId=msg-9"));
    }

    @Test
    public void pushTokenIsRegisteredWithTheServer() throws Exception {
        launch(app);
        // Launching the app asks for the registration service. Robolectric only records that
        // request, so the test builds the service and runs it itself.
        Intent registration = shadowOf(app).getNextStartedService();
        assertEquals(SmartPushRegistrationService.class.getName(), registration.getComponent().getClassName());
        // On its worker thread, as Android runs it; with no Google Play services here, Firebase gives
        // no token and the service only logs it.
        SmartPushRegistrationService service = Robolectric.buildIntentService(SmartPushRegistrationService.class, registration).create().get();
        Thread worker = new Thread(() -> service.onHandleIntent(registration));
        worker.start();
        // Idling the main looper while polling lets any main-thread work the worker posts still
        // run; a plain join would block that work.
        idleUntil(() -> !worker.isAlive());
        // A refreshed token comes to the listener service, which registers it.
        Robolectric.buildService(Gaming1SmartPushListenerService.class).create().get().onNewToken("fcm-token-1");
        // The device list must hold the new token together with applicationId "802", the id the
        // app sends with its calls.
        assertTrue(StandInServers.smartPush.devices().stream().anyMatch(device ->
                device.get("token").getAsString().equals("fcm-token-1") && device.get("applicationId").getAsString().equals("802")));
    }
}
