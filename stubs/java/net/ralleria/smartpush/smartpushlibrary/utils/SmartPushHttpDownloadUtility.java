/*
 * Stand-in for the SmartPush client library's HTTP calls (the library is not served by any
 * registry): registers the device's FCM token with the SmartPush server given to
 * SmartPushUtils.setAllDatas, with that account.
 */
package net.ralleria.smartpush.smartpushlibrary.utils;

import android.util.Base64;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartPushHttpDownloadUtility {

    public static void registerToServer(String token) throws IOException, JSONException {
        if (SmartPushUtils.serverUrl == null) {
            throw new IOException("SmartPush is not set up");
        }
        post("devices", new JSONObject(SmartPushUtils.device.toString()).put("token", token));
    }

    static void post(String path, JSONObject body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(SmartPushUtils.serverUrl + path).openConnection();
        String credentials = SmartPushUtils.login + ":" + SmartPushUtils.password;
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        int code = connection.getResponseCode();
        connection.disconnect();
        if (code != HttpURLConnection.HTTP_OK) {
            throw new IOException("SmartPush server answered " + code);
        }
    }
}
