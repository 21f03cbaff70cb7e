/*
 * Tests the notification rules in isolation: NotificationMessage parsing and validity, the
 * loader's filtering and cap of ten, the read-id history's cap of ten, and parcel round trips. The
 * message helper builds messages around the current time. The load helper turns the loader's
 * callback into a blocking call. The cap test appends twelve server messages and removes them in
 * finally, so other tests see the original list.
 */
package be.sollenex.gaming1.ui.notifications;

import android.os.Parcel;

import be.sollenex.gaming1.AppTest;
import be.sollenex.gaming1.model.notification.NotificationFilter;
import be.sollenex.gaming1.model.notification.NotificationMessage;
import be.sollenex.gaming1.utils.SharedPreferencesManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import standin.StandInServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules that the notifications list and badge rest on.
 */
public class NotificationRulesTest extends AppTest {

    /**
     * Matches the layout of the publication and expiration strings; no zone is given, so
     * formatting and parsing both use the default zone.
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");

    /**
     * Builds a message for app with publication publishedAgo ms before now and expiration
     * expiresIn ms after. Negative values flip the side: publishedAgo -60000 puts publication one
     * minute in the future.
     */
    private static NotificationMessage message(String app, long publishedAgo, long expiresIn) throws Exception {
        long now = new Date().getTime();
        return NotificationMessage.parseJson(new JSONObject()
                .put("id", "1").put("applicationId", app)
                .put("publication", FORMAT.format(new Date(now - publishedAgo)))
                .put("expiration", FORMAT.format(new Date(now + expiresIn))));
    }

    @Test
    public void messageIsValidForItsAppBetweenPublicationAndExpiration() throws Exception {
        // A message is valid only for application 802 and only between publication and expiration.
        // The other app, an expiration 1 s past and a publication 1 min ahead each fail.
        assertTrue(message("802", 60000, 60000).isValid());
        assertFalse(message("803", 60000, 60000).isValid());
        assertFalse(message("802", 60000, -1000).isValid());
        assertFalse(message("802", -60000, 120000).isValid());

        NotificationMessage unparsable = NotificationMessage.parseJson(new JSONObject(
                "{\"applicationId\":\"802\",\"publication\":\"yesterday\",\"expiration\":\"never\"}"));
        // Unparsable dates fall back to the epoch, which leaves the message expired and so
        // invalid.
        assertEquals(new Date(0), unparsable.getPublicationDate());
        assertEquals(new Date(0), unparsable.getExpirationDate());
        assertFalse(unparsable.isValid());
        // Missing dates make the message invalid as well.
        assertFalse(NotificationMessage.parseJson(new JSONObject("{\"applicationId\":\"802\"}")).isValid());
        // A well-formed date parses to the same instant FORMAT reads from that string.
        assertEquals(FORMAT.parse("2026-01-10T10:00:00.000"),
                NotificationMessage.parseJson(new JSONObject("{\"publication\":\"2026-01-10T10:00:00.000\"}")).getPublicationDate());
    }

    private static ArrayList<NotificationMessage> load() throws Exception {
        List<ArrayList<NotificationMessage>> loaded = new ArrayList<>();
        // The loader is built with nulls and delivers through a callback; the list keeps the first
        // delivery so idleUntil can wait for it.
        new NotificationLoader(null, null).getLastNotifications(org.robolectric.RuntimeEnvironment.getApplication(), loaded::add, 0);
        idleUntil(() -> !loaded.isEmpty());
        return loaded.get(0);
    }

    @Test
    public void loaderKeepsValidMessagesInTheLanguageAtMostTen() throws Exception {
        List<String> ids = new ArrayList<>();
        load().forEach(message -> ids.add(message.getId()));
        // Of the server's messages only 5001, 5002 and 5006 pass the filtering, in that order.
        assertEquals(List.of("5001", "5002", "5006"), ids);

        int before = StandInServers.smartPush.messages().size();
        try {
            // Twelve more valid messages for app 802 push the total past ten. Their ids come from
            // string concatenation, so i 0 gives 900 and i 11 gives 9011.
            for (int i = 0; i < 12; i++) {
                JsonElement copy = JsonParser.parseString("{\"id\":\"90" + i + "\",\"message\":\"m\",\"applicationId\":\"802\","
                        + "\"publication\":\"2026-01-01T00:00:00.000\",\"expiration\":\"2099-01-01T00:00:00.000\"}");
                StandInServers.smartPush.messages().add(copy);
            }
            ArrayList<NotificationMessage> capped = load();
            // The result is cut to ten, and 5001 stays first, so the existing messages come before
            // the appended ones.
            assertEquals(10, capped.size());
            assertEquals("5001", capped.get(0).getId());
        } finally {
            // Removing repeatedly at index before drops only the appended entries, restoring the
            // list even when an assertion failed.
            while (StandInServers.smartPush.messages().size() > before) {
                StandInServers.smartPush.messages().remove(before);
            }
        }
    }

    @Test
    public void readIdsKeepTheTenNewest() {
        for (int i = 1; i <= 12; i++) {
            // Twelve saves exceed the cap, so the oldest two, id1 and id2, are dropped.
            SharedPreferencesManager.saveIdNotificationAsRead(app, "id" + i);
        }
        // Saving id12 again must not add a duplicate: the count stays ten, with id3 first and id12
        // last.
        SharedPreferencesManager.saveIdNotificationAsRead(app, "id12");
        List<String> read = SharedPreferencesManager.getAlreadyReadNotificationIds(app);
        assertEquals(10, read.size());
        assertEquals("id3", read.get(0));
        assertEquals("id12", read.get(9));
    }

    @Test
    public void messageAndFilterSurviveAParcel() throws Exception {
        NotificationMessage message = NotificationMessage.parseJson(new JSONObject(
                "{\"id\":\"7\",\"title\":\"T\",\"message\":\"M\",\"applicationId\":\"802\",\"source\":\"S\","
                        + "\"additionnalData\":{\"url\":\"https://u.example\"},"
                        + "\"filters\":[{\"property\":\"LANGUAGE\",\"comparator\":\"EQ\",\"value\":\"EN\",\"valid\":true}]}"));
        Parcel parcel = Parcel.obtain();
        message.writeToParcel(parcel, 0);
        // The parcel must be rewound to 0 before reading, since writing leaves its position at the
        // end.
        parcel.setDataPosition(0);
        NotificationMessage copy = NotificationMessage.CREATOR.createFromParcel(parcel);

        assertEquals("7", copy.getId());
        assertEquals("T", copy.getTitle());
        assertEquals("M", copy.getMessage());
        assertEquals("S", copy.getSource());
        // The JSON has no expiration, and it stays null after the round trip.
        assertNull(copy.getExpiration());
        assertEquals("https://u.example", copy.getAdditionnalData().getUrl());
        NotificationFilter filter = copy.getFilters().get(0);
        assertEquals("LANGUAGE", filter.getProperty());
        assertEquals("EQ", filter.getComparator());
        assertEquals("EN", filter.getValue());
        assertTrue(filter.isValid());
    }
}
