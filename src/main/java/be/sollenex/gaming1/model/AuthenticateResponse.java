/*
 * Login result carrying the token, display pseudo, error message, status string and player ID.
 * parseJson builds it with Gson, matching JSON keys to field names. The class is Parcelable so it
 * can be passed between components, and isWrongLogin reads the status string against the names in
 * the Status enum.
 */
package be.sollenex.gaming1.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public class AuthenticateResponse implements Parcelable {
    private String playerToken;
    private String playerPseudo;
    private String errorMessage;
    private String status;
    private String playerId;

    public AuthenticateResponse(String playerToken, String playerPseudo, String errorMessage, String playerId, String status) {
        this.playerToken = playerToken;
        this.playerPseudo = playerPseudo;
        this.errorMessage = errorMessage;
        this.playerId = playerId;
        this.status = status;
    }

    public String getPlayerToken() {
        return playerToken;
    }

    public void setPlayerToken(String playerToken) {
        this.playerToken = playerToken;
    }

    public String getPlayerPseudo() {
        return playerPseudo;
    }

    public void setPlayerPseudo(String playerPseudo) {
        this.playerPseudo = playerPseudo;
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

    public String getPlayerId() {
        return playerId;
    }

    /**
     * Gson matches keys to field names exactly and case-sensitively, so a missing or differently
     * cased key leaves that field null. A null json argument throws NullPointerException at
     * toString.
     */
    public static AuthenticateResponse parseJson(JSONObject json){

        Gson gson = new GsonBuilder().create();

        return gson.fromJson(json.toString(), AuthenticateResponse.class);
    }

    /**
     * Compares status with enum names. For example, "IncorrectPassword" gives true, while
     * "Success", "InvalidToken", "InternalError" or a null status gives false.
     */
    public boolean isWrongLogin() {

        return Status.NotFound.toString().equals(status)
                || Status.ActorNotFound.toString().equals(status)
                || Status.IncorrectPassword.toString().equals(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Writes five strings in a fixed order that the Parcel constructor must read back in the same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.playerToken);
        dest.writeString(this.playerPseudo);
        dest.writeString(this.errorMessage);
        dest.writeString(this.status);
        dest.writeString(this.playerId);
    }

    /**
     * Reads strings in the exact order writeToParcel wrote them, so reordering either side
     * silently swaps field values.
     */
    protected AuthenticateResponse(Parcel in) {
        this.playerToken = in.readString();
        this.playerPseudo = in.readString();
        this.errorMessage = in.readString();
        this.status = in.readString();
        this.playerId = in.readString();
    }

    public static final Parcelable.Creator<AuthenticateResponse> CREATOR = new Parcelable.Creator<AuthenticateResponse>() {
        @Override
        public AuthenticateResponse createFromParcel(Parcel source) {
            return new AuthenticateResponse(source);
        }

        @Override
        public AuthenticateResponse[] newArray(int size) {
            return new AuthenticateResponse[size];
        }
    };

}
