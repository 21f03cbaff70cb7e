/*
 * Stand-in for the SmartPush client library's utilities (the library is not served by any
 * registry): only the members the app calls. It keeps the device and server data given to
 * setAllDatas and reports read notifications to that server over HTTPS.
 */
package net.ralleria.smartpush.smartpushlibrary.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import org.json.JSONObject;

public class SmartPushUtils {

    private static final String TAG = "SmartPushUtils";

    static JSONObject device;
    static String serverUrl;
    static String login;
    static String password;

    public static void setAllDatas(String senderId, String language, String model, String appVersion, String appId,
                                   String osVersion, String deviceId, String deviceType, String devUrl, String prodUrl,
                                   boolean isProd, String login, String password) {
        try {
            device = new JSONObject()
                    .put("senderId", senderId).put("language", language).put("model", model)
                    .put("appVersion", appVersion).put("applicationId", appId).put("osVersion", osVersion)
                    .put("deviceId", deviceId).put("deviceType", deviceType);
        } catch (Exception e) {
            Log.e(TAG, "Unable to keep the device data", e);
        }
        SmartPushUtils.serverUrl = isProd ? prodUrl : devUrl;
        SmartPushUtils.login = login;
        SmartPushUtils.password = password;
    }

    /**
     * Stands in for the phone's Google Play services check; the phones the app is made for have
     * them, so it answers that they are there.
     */
    public static boolean checkPlayServices(Activity activity) {
        return true;
    }

    /**
     * Reports the notification named by the intent's "key" and "value" extras (e.g.
     * "messageRequestId" and the message id) as read, on a background thread. Does nothing for an
     * intent without them or before setAllDatas.
     */
    public static void sendReadNotification(Intent intent) {
        final String key = intent == null ? null : intent.getStringExtra("key");
        final String value = intent == null ? null : intent.getStringExtra("value");
        if (key == null || value == null || serverUrl == null) {
            return;
        }
        new Thread(() -> {
            try {
                SmartPushHttpDownloadUtility.post("notifications/read",
                        new JSONObject().put("key", key).put("value", value).put("deviceId", device.optString("deviceId")));
            } catch (Exception e) {
                Log.e(TAG, "Unable to report the notification as read", e);
            }
        }).start();
    }
}
