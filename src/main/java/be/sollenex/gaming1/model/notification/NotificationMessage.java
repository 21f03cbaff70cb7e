/*
 * Models one push notification record: its text, publication and expiration timestamps kept as
 * strings, application id, delivery counters, extra data, filters and the sender's names.
 * Instances come either from JSON through parseJson or from a Parcel through CREATOR.
 * getPublicationDate and getExpirationDate parse the timestamp strings each time they are called,
 * and isValid combines both dates with the application id to decide whether the message applies
 * now. writeToParcel and the Parcel constructor mirror each other field by field, and delegate the
 * nested NotificationAdditionalData and NotificationFilter values to their own Parcelable code.
 */
package be.sollenex.gaming1.model.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class NotificationMessage implements Parcelable {
    private String id;
    private String title;
    private String message;
    private String publication;
    private String applicationId;
    private String numberSent;
    private String numberNotSent;
    private String notificationOpened;
    private String expiration;
    /**
     * Written with writeParcelable and read back with this class's own class loader, so
     * NotificationAdditionalData must itself be Parcelable; a null value survives the round trip
     * as null.
     */
    private NotificationAdditionalData additionnalData;
    private String source;
    /**
     * May be null: writeTypedList writes a length of -1 for null, and createTypedArrayList then
     * returns null rather than an empty list.
     */
    private ArrayList<NotificationFilter> filters;
    private String username;
    private String userFirstname;
    private String userLastname;

    /**
     * Leaves title null and is otherwise the same as the next constructor. Source comes last in
     * both parameter lists, even though it is declared before filters.
     */
    public NotificationMessage(String id, String message, String publication, String applicationId, String numberSent, String numberNotSent, String notificationOpened, String expiration, NotificationAdditionalData additionnalData, ArrayList<NotificationFilter> filters, String username, String userFirstname, String userLastname, String source) {
        this.id = id;
        this.message = message;
        this.publication = publication;
        this.applicationId = applicationId;
        this.numberSent = numberSent;
        this.numberNotSent = numberNotSent;
        this.notificationOpened = notificationOpened;
        this.expiration = expiration;
        this.additionnalData = additionnalData;
        this.filters = filters;
        this.username = username;
        this.userFirstname = userFirstname;
        this.userLastname = userLastname;
        this.source = source;
    }

    public NotificationMessage(String id, String title, String message, String publication, String applicationId, String numberSent, String numberNotSent, String notificationOpened, String expiration, NotificationAdditionalData additionnalData, ArrayList<NotificationFilter> filters, String username, String userFirstname, String userLastname, String source) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.publication = publication;
        this.applicationId = applicationId;
        this.numberSent = numberSent;
        this.numberNotSent = numberNotSent;
        this.notificationOpened = notificationOpened;
        this.expiration = expiration;
        this.additionnalData = additionnalData;
        this.filters = filters;
        this.username = username;
        this.userFirstname = userFirstname;
        this.userLastname = userLastname;
        this.source = source;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPublication() {
        return publication;
    }

    /**
     * Parses the string as local time in the pattern four-digit year, month, day, a literal T,
     * hours, minutes, seconds and three-digit milliseconds. A null string makes parse throw
     * NullPointerException, and text that does not match throws ParseException; both are caught
     * below.
     */
    public Date getPublicationDate() {
        // SimpleDateFormat keeps mutable parse state, so a fresh formatter on every call keeps
        // calls from different threads from sharing one.
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        Date conversion = null;

        try {
            conversion = dt.parse(publication);
        } catch (ParseException | NullPointerException e) {
            // With publication at the epoch, today.after(...) in isValid is true, so a missing or
            // unparsable publication never blocks a message on its own.
            conversion = new Date(0);
        }

        return conversion;
    }

    public void setPublication(String publication) {
        this.publication = publication;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getNumberSent() {
        return numberSent;
    }

    public void setNumberSent(String numberSent) {
        this.numberSent = numberSent;
    }

    public String getNumberNotSent() {
        return numberNotSent;
    }

    public void setNumberNotSent(String numberNotSent) {
        this.numberNotSent = numberNotSent;
    }

    public String getNotificationOpened() {
        return notificationOpened;
    }

    public void setNotificationOpened(String notificationOpened) {
        this.notificationOpened = notificationOpened;
    }

    public String getExpiration() {
        return expiration;
    }

    /**
     * Same pattern as getPublicationDate: a missing or unparsable expiration falls back to the epoch.
     */
    public Date getExpirationDate() {
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        Date conversion = null;

        try {
            conversion = dt.parse(expiration);
        } catch (ParseException | NullPointerException e) {
            // With expiration set to the epoch, today.before(...) in isValid is false, so a missing
            // or unparsable expiration makes the message invalid.
            conversion = new Date(0);
        }

        return conversion;
    }


    /**
     * True only when all three conditions hold. For example, id "802", publication one hour ago
     * and expiration tomorrow gives true. The same message with no expiration falls back to the
     * epoch and gives false. applicationId must be non-null here, because equals is called on it.
     */
    public boolean isValid() {
        Date today = new Date();
        // && short-circuits, so when the id differs neither date string is parsed. Both date
        // comparisons are strict, so a message is not valid at the exact publication or expiration
        // instant.
        return getApplicationId().equals("802") && today.before(getExpirationDate()) && today.after(getPublicationDate());
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public NotificationAdditionalData getAdditionnalData() {
        return additionnalData;
    }

    public void setAdditionnalData(NotificationAdditionalData additionnalData) {
        this.additionnalData = additionnalData;
    }

    public ArrayList<NotificationFilter> getFilters() {
        return filters;
    }

    public void setFilters(ArrayList<NotificationFilter> filters) {
        this.filters = filters;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserFirstname() {
        return userFirstname;
    }

    public void setUserFirstname(String userFirstname) {
        this.userFirstname = userFirstname;
    }

    public String getUserLastname() {
        return userLastname;
    }

    public void setUserLastname(String userLastname) {
        this.userLastname = userLastname;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Turns the JSONObject back into text and lets Gson fill fields by name. JSON keys must match
     * the field names exactly, including additionnalData spelled as the field is. Keys with no
     * matching field are ignored, and fields without a key stay null. The static CREATOR field is
     * skipped because Gson leaves static fields out by default.
     */
    public static NotificationMessage parseJson(JSONObject jObject) {
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        return gson.fromJson(jObject.toString(), NotificationMessage.class);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read in this exact order; adding a field means adding it at
        // the same position on both sides.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.message);
        dest.writeString(this.publication);
        dest.writeString(this.applicationId);
        dest.writeString(this.numberSent);
        dest.writeString(this.numberNotSent);
        dest.writeString(this.notificationOpened);
        dest.writeString(this.expiration);
        // writeParcelable records the class name before the contents; this is what lets
        // readParcelable find the right CREATOR, or return null when the value was null.
        dest.writeParcelable(this.additionnalData, flags);
        dest.writeTypedList(this.filters);
        dest.writeString(this.username);
        dest.writeString(this.userFirstname);
        dest.writeString(this.userLastname);
        dest.writeString(this.source);
    }

    protected NotificationMessage(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.message = in.readString();
        this.publication = in.readString();
        this.applicationId = in.readString();
        this.numberSent = in.readString();
        this.numberNotSent = in.readString();
        this.notificationOpened = in.readString();
        this.expiration = in.readString();
        this.additionnalData = in.readParcelable(NotificationAdditionalData.class.getClassLoader());
        // Each element is rebuilt with NotificationFilter.CREATOR, so the list comes back as new
        // NotificationFilter objects.
        this.filters = in.createTypedArrayList(NotificationFilter.CREATOR);
        this.username = in.readString();
        this.userFirstname = in.readString();
        this.userLastname = in.readString();
        this.source = in.readString();
    }

    public static final Parcelable.Creator<NotificationMessage> CREATOR = new Parcelable.Creator<NotificationMessage>() {
        @Override
        public NotificationMessage createFromParcel(Parcel source) {
            return new NotificationMessage(source);
        }

        @Override
        public NotificationMessage[] newArray(int size) {
            return new NotificationMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
