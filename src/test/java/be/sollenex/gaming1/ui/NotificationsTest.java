/*
 * Drives the notification screens in Robolectric. On a logged-in user panel the badge must read 3,
 * and its icon opens the list. The list's first row is the unread welcome bonus. Tapping that row
 * opens its link, reports the read to the smartPush server and stores id 5001 as read. A second
 * test builds the list directly and expects the empty placeholder in place of the recycler.
 */
package be.sollenex.gaming1.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import be.sollenex.gaming1.AppTest;
import be.sollenex.gaming1.R;
import be.sollenex.gaming1.ui.notifications.activities.NotificationsActivity;
import be.sollenex.gaming1.ui.userpanel.activities.UserPanelActivity;
import be.sollenex.gaming1.utils.SharedPreferencesManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.StandInServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationsTest extends AppTest {

    @Test
    public void notificationsAreCountedListedAndOpened() throws Exception {
        UserPanelActivity panel = openPanel();
        // The count arrives after the panel's requests finish, so the test polls until the badge
        // text reaches 3 rather than reading it once.
        idleUntil(() -> notificationBadge(panel).equals("3"));

        panel.findViewById(R.id.user_panel_notifications_icon_container).performClick();
        NotificationsActivity list = next(panel, NotificationsActivity.class);
        RecyclerView recycler = list.findViewById(R.id.notifications_recycler);
        // Measuring and laying out the recycler by hand gives it a size, so its layout manager
        // binds rows; at zero size findViewByPosition(0) could find no row.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 2000);
        assertEquals(3, recycler.getAdapter().getItemCount());
        View first = recycler.getLayoutManager().findViewByPosition(0);
        assertEquals("Welcome bonus", ((TextView) first.findViewById(R.id.notifications_list_item_title)).getText().toString());
        // The unread indicator is expected to be visible before the click, since 5001 is not yet
        // in the read ids.
        assertEquals(View.VISIBLE, first.findViewById(R.id.notifications_list_item_unread_indicator).getVisibility());

        // A row click does three things checked below: it starts a view intent for the message's
        // URL, sends a read report and saves the id.
        first.performClick();
        assertEquals("https://www.operator.example/promotions/welcome", shadowOf(list).getNextStartedActivity().getDataString());
        // The read report is sent in the background, so the test waits until the server's reports
        // contain the message id before checking the stored read ids.
        idleUntil(() -> StandInServers.smartPush.readReports().contains("messageRequestId=5001"));
        assertTrue(SharedPreferencesManager.getAlreadyReadNotificationIds(list).contains("5001"));
    }

    @Test
    public void noNotificationsShowsThePlaceholder() throws Exception {
        // The activity is built on its own, without the panel and its log-in, and the list is
        // expected to be empty.
        NotificationsActivity list = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.notifications_empty_placeholder).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.notifications_recycler).getVisibility());
    }
}
