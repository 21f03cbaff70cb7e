package be.sollenex.gaming1.model.notification;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Extra data of a push message (its "additionnalData" object), filled by Gson; the url is opened
 * when the message is clicked.
 */
public class NotificationAdditionalData implements Parcelable {
    private String url;

    public String getUrl() {
        return url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
    }

    protected NotificationAdditionalData(Parcel in) {
        this.url = in.readString();
    }

    public static final Parcelable.Creator<NotificationAdditionalData> CREATOR = new Parcelable.Creator<NotificationAdditionalData>() {
        @Override
        public NotificationAdditionalData createFromParcel(Parcel source) {
            return new NotificationAdditionalData(source);
        }

        @Override
        public NotificationAdditionalData[] newArray(int size) {
            return new NotificationAdditionalData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
