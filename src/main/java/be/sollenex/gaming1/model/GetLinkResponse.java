/*
 * Answer of the GetLink and GetNotLoggedLink web services: the url to open in the browser.
 * parseJson builds it with Gson, matching JSON keys to field names.
 */
package be.sollenex.gaming1.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public class GetLinkResponse {
    private String url;

    public String getUrl() {
        return url;
    }

    public static GetLinkResponse parseJson(JSONObject json) {
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(json.toString(), GetLinkResponse.class);
    }
}
