/*
 * Collects up to ten notifications by requesting numbered pages one after another, starting at
 * page 0 from the background task. Each response callback parses every message group and keeps
 * valid messages whose language filter matches the current locale. It then either hands the shared
 * list to the listener or requests the next page. The list lives in a field, so messages gathered
 * from earlier pages carry over to later ones. A network error, a JSON error or reaching page 15
 * ends the chain with whatever has been collected so far.
 */
package be.sollenex.gaming1.ui.notifications;

import android.content.Context;
import android.os.AsyncTask;

import be.sollenex.gaming1.model.notification.NotificationFilter;
import be.sollenex.gaming1.model.notification.NotificationMessage;
import be.sollenex.gaming1.utils.LocaleManager;
import be.sollenex.gaming1.webservice.WebserviceController;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationLoader extends AsyncTask<Void, Void, Void> {
    /**
     * Accumulates the accepted messages across all page requests made by one loader.
     */
    private ArrayList<NotificationMessage> mNotificationMessages;
    private NotificationsLoadedListener mListener;
    private Context mContext;

    public NotificationLoader(Context context, NotificationsLoadedListener listener) {
        mNotificationMessages = new ArrayList<>();
        mContext = context;
        mListener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Starts the chain only; the listener is invoked later from the webservice callbacks, not
        // from this method.
        getLastNotifications(mContext, mListener, 0);

        return null;
    }

    public void getLastNotifications(final Context context, final NotificationsLoadedListener listener, final int index) {
        // At most pages 0 through 14 are requested; a call with index 15 delivers the list as it
        // stands.
        if (index < 15) {
            WebserviceController.callGetNotifications(context, index, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        Date lastTimestamp = new Date();
                        // The payload maps arbitrary keys to groups, each holding a messages
                        // array, and the messages of all groups are merged into one list.
                        JSONObject messages = response.getJSONObject("multiApplicationMessageStats");
                        Iterator<String> iter = messages.keys();

                        while (iter.hasNext()) {
                            String key = iter.next();
                            JSONObject notifications = messages.getJSONObject(key);
                            JSONArray array = notifications.getJSONArray("messages");
                            for (int i = 0; i < array.length(); i++) {
                                NotificationMessage notificationMessage = NotificationMessage.parseJson(array.getJSONObject(i));
                                if (notificationMessage.isValid()) {
                                    // Valid messages without filters are kept. For filtered ones
                                    // only LANGUAGE filters count. An EQ, valid filter whose value
                                    // equals the current language, ignoring case, keeps the
                                    // message; any other LANGUAGE filter stops the check and drops
                                    // it. Example: LANGUAGE EQ "fr" keeps the message when the
                                    // language is "FR" and drops it when it is "nl". A message
                                    // whose filters include no LANGUAGE entry is dropped.
                                    if (notificationMessage.getFilters() != null && !notificationMessage.getFilters().isEmpty()) {
                                        for (NotificationFilter filter : notificationMessage.getFilters()) {
                                            if (filter.getProperty().equals("LANGUAGE")) {
                                                if (filter.getComparator().equals("EQ") && filter.isValid()) {
                                                    String currentLanguage = LocaleManager.getInstance().getLanguage();
                                                    if (filter.getValue().equalsIgnoreCase(currentLanguage)) {
                                                        mNotificationMessages.add(notificationMessage);
                                                        continue;
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                    } else {
                                        mNotificationMessages.add(notificationMessage);
                                    }
                                }
                            }
                        }

                        // Entries past ten are removed from index 10, so the first ten in arrival
                        // order stay; 13 entries, for example, lose their last three. Exactly ten
                        // is delivered unchanged, and fewer triggers the next page.
                        if (mNotificationMessages.size() > 10) {
                            while (mNotificationMessages.size() > 10) {
                                mNotificationMessages.remove(10);
                            }
                            listener.notificationsLoaded(mNotificationMessages);
                        } else if (mNotificationMessages.size() == 10) {
                            listener.notificationsLoaded(mNotificationMessages);
                        } else {
                            getLastNotifications(context, listener, index + 1);
                        }
                    } catch (JSONException e) {
                        // A malformed page ends the chain early with the messages gathered so far.
                        e.printStackTrace();
                        listener.notificationsLoaded(mNotificationMessages);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    listener.notificationsLoaded(mNotificationMessages);
                }
            });
        } else {
            listener.notificationsLoaded(mNotificationMessages);
        }
    }
}
