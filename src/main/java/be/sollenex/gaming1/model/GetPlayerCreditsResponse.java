/*
 * Player balance and VIP details, all kept as strings. parseJson fills them with Gson by matching
 * field names, except credits, which is read from the key "Credits". writeToParcel and the Parcel
 * constructor carry all six fields in the same order, so an instance can cross component
 * boundaries unchanged.
 */
package be.sollenex.gaming1.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class GetPlayerCreditsResponse implements Parcelable {

    /**
     * Only this field has an explicit key. The rest depend on JSON keys spelled exactly like the
     * field names, e.g. "vipCoins".
     */
    @SerializedName("Credits")
    private String credits;
    private String errorMessage;
    private String status;
    /**
     * Amounts stay as the strings received, so callers parse them if they need numbers and handle
     * null when the key was absent.
     */
    private String vipAmount;
    private String vipCoins;
    private String vipStatus;

    public GetPlayerCreditsResponse(String credits, String errorMessage, String status, String vipAmount, String vipCoins, String vipStatus) {
        this.credits = credits;
        this.errorMessage = errorMessage;
        this.status = status;
        this.vipAmount = vipAmount;
        this.vipCoins = vipCoins;
        this.vipStatus = vipStatus;
    }

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVipAmount() {
        return vipAmount;
    }

    public void setVipAmount(String vipAmount) {
        this.vipAmount = vipAmount;
    }

    public String getVipCoins() {
        return vipCoins;
    }

    public void setVipCoins(String vipCoins) {
        this.vipCoins = vipCoins;
    }

    public String getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(String vipStatus) {
        this.vipStatus = vipStatus;
    }

    /**
     * Missing keys leave fields null, and a null json argument throws NullPointerException at
     * toString.
     */
    public static GetPlayerCreditsResponse parseJson(JSONObject json){

        Gson gson = new GsonBuilder().create();

        return gson.fromJson(json.toString(), GetPlayerCreditsResponse.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * The order is credits, errorMessage, status, vipAmount, vipCoins, vipStatus, and the Parcel
     * constructor depends on exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.credits);
        dest.writeString(this.errorMessage);
        dest.writeString(this.status);
        dest.writeString(this.vipAmount);
        dest.writeString(this.vipCoins);
        dest.writeString(this.vipStatus);

    }

    /**
     * Mirrors writeToParcel's order, so adding a field means adding it at the same position on
     * both sides.
     */
    protected GetPlayerCreditsResponse(Parcel in) {
        this.credits = in.readString();
        this.errorMessage = in.readString();
        this.status = in.readString();
        this.vipAmount = in.readString();
        this.vipCoins = in.readString();
        this.vipStatus = in.readString();
    }

    public static final Parcelable.Creator<GetPlayerCreditsResponse> CREATOR = new Parcelable.Creator<GetPlayerCreditsResponse>() {
        @Override
        public GetPlayerCreditsResponse createFromParcel(Parcel source) {
            return new GetPlayerCreditsResponse(source);
        }

        @Override
        public GetPlayerCreditsResponse[] newArray(int size) {
            return new GetPlayerCreditsResponse[size];
        }
    };
}
