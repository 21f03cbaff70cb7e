package be.sollenex.gaming1.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SharedPreferencesManager {

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences("be.sollenex.gaming1", Context.MODE_PRIVATE);
	}

	public static void saveMailAndPassword(Context context, String email, String password) {
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		editor.putString("user_mail", email);
		editor.putString("user_password", password);
		editor.apply();
	}

	public static String getUserMail(Context context) {
		return getSharedPreferences(context).getString("user_mail", null);
	}

	public static String getUserPassword(Context context) {
		return getSharedPreferences(context).getString("user_password", null);
	}

	public static void setPushUrl(Context context, String pushUrl) {
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		editor.putString("pushUrl", pushUrl);
		editor.apply();
	}

	public static String getPushUrl(Context context) {
		return getSharedPreferences(context).getString("pushUrl", null);
	}

	public static String getPushMessageRequestId(Context context) {
		return getSharedPreferences(context).getString("messageRequestId", null);
	}

	public static void setPushMessageRequestId(Context context, String messageRequestId) {
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		editor.putString("messageRequestId", messageRequestId);
		editor.apply();
	}

	public static String getPushBulkRequestId(Context context) {
		return getSharedPreferences(context).getString("bulkRequestId", null);
	}

	public static void setPushBulkRequestId(Context context, String bulkRequestId) {
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		editor.putString("bulkRequestId", bulkRequestId);
		editor.apply();
	}

	public static void saveIdNotificationAsRead(Context context, String idNotification) {
		List<String> readNotifications = getAlreadyReadNotificationIds(context);
		if (readNotifications == null) {
			readNotifications = new ArrayList<>();
		}
		if (!readNotifications.contains(idNotification)) {
			readNotifications.add(idNotification);
			// keep only the 10 most recent ids
			if (readNotifications.size() > 10) {
				readNotifications.remove(0);
			}
			SharedPreferences.Editor editor = getSharedPreferences(context).edit();
			editor.putString("read_notifications", new Gson().toJson(readNotifications));
			editor.apply();
		}
	}

	public static List<String> getAlreadyReadNotificationIds(Context context) {
		Type type = new TypeToken<List<String>>() {}.getType();
		List<String> notificationIds = new Gson().fromJson(getSharedPreferences(context).getString("read_notifications", ""), type);
		return notificationIds == null ? new ArrayList<String>() : notificationIds;
	}
}
