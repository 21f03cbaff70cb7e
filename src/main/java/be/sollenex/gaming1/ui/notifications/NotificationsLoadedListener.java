/*
 * Callback that receives the collected notification list when NotificationLoader stops loading.
 */
package be.sollenex.gaming1.ui.notifications;

import be.sollenex.gaming1.model.notification.NotificationMessage;

import java.util.ArrayList;

public interface NotificationsLoadedListener {
    void notificationsLoaded(ArrayList<NotificationMessage> notificationMessages);
}
