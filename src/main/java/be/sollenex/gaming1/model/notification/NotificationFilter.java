/*
 * Holds one notification filter as three strings plus a validity flag, and makes it Parcelable so
 * it can travel inside a NotificationMessage. writeToParcel and the Parcel constructor must handle
 * the fields in the same order. CREATOR rebuilds instances from that stream.
 */
package be.sollenex.gaming1.model.notification;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationFilter implements Parcelable {
    private String value;
    private String property;
    private String comparator;
    private boolean valid;

    public NotificationFilter(String value, String property, String comparator, boolean valid) {
        this.value = value;
        this.property = property;
        this.comparator = comparator;
        this.valid = valid;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getComparator() {
        return comparator;
    }

    public void setComparator(String comparator) {
        this.comparator = comparator;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.value);
        dest.writeString(this.property);
        dest.writeString(this.comparator);
        // The flag is written as a byte, 1 for true and 0 for false; the Parcel constructor turns
        // any nonzero byte back into true.
        dest.writeByte(this.valid ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them: value, property, comparator,
     * flag. Changing the order on one side only would put every string into the wrong field.
     */
    protected NotificationFilter(Parcel in) {
        this.value = in.readString();
        this.property = in.readString();
        this.comparator = in.readString();
        this.valid = in.readByte() != 0;
    }

    /**
     * Android finds this static field by name when it rebuilds instances; NotificationMessage
     * passes it to createTypedArrayList to read back its filter list.
     */
    public static final Parcelable.Creator<NotificationFilter> CREATOR = new Parcelable.Creator<NotificationFilter>() {
        @Override
        public NotificationFilter createFromParcel(Parcel source) {
            return new NotificationFilter(source);
        }

        @Override
        public NotificationFilter[] newArray(int size) {
            return new NotificationFilter[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
