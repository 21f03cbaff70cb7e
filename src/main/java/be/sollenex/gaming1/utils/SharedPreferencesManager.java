/*
 * Reads and writes settings in one private SharedPreferences file: the user's email, the password
 * encrypted with an AES-GCM key from the Android Keystore, push URL and request ids, and a capped
 * JSON list of read notification ids. Writes use apply, so they reach disk asynchronously. A
 * password goes in through encryptPassword and getPasswordKey, and comes out through
 * decryptPassword with the same key.
 */
package be.sollenex.gaming1.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public class SharedPreferencesManager {

	/**
	 * Changing this alias makes a new key, so passwords saved under the old one no longer decrypt
	 * and read back as null.
	 */
	private static final String PASSWORD_KEY_ALIAS = "be.sollenex.gaming1.user_password";

	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences("be.sollenex.gaming1", Context.MODE_PRIVATE);
	}

	public static void saveMailAndPassword(Context context, String email, String password) {
		SharedPreferences.Editor editor = getSharedPreferences(context).edit();
		editor.putString("user_mail", email);
		// A null password, or one that fails to encrypt, is put as null, which SharedPreferences
		// treats as removing the key.
		editor.putString("user_password", password != null ? encryptPassword(password) : null);
		editor.apply();
	}

	/**
	 * The AES key that encrypts the stored password, kept in the Android Keystore and made on first use.
	 */
	private static SecretKey getPasswordKey() throws Exception {
		KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
		// The Android Keystore must be loaded, with a null parameter, before it can be queried.
		keyStore.load(null);
		if (!keyStore.containsAlias(PASSWORD_KEY_ALIAS)) {
			KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
			// GCM with no padding here must match the AES/GCM/NoPadding transformation used by
			// both cipher methods.
			keyGenerator.init(new KeyGenParameterSpec.Builder(PASSWORD_KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
					.setBlockModes(KeyProperties.BLOCK_MODE_GCM)
					.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
					.build());
			return keyGenerator.generateKey();
		}
		return (SecretKey) keyStore.getKey(PASSWORD_KEY_ALIAS, null);
	}

	/**
	 * Returns the IV and the AES-GCM ciphertext in Base64, separated by ":", or null when the
	 * password cannot be encrypted, so that no password is stored in clear.
	 */
	private static String encryptPassword(String password) {
		try {
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			// No IV is passed, so the cipher makes a fresh one, read back with getIV and stored
			// beside the ciphertext.
			cipher.init(Cipher.ENCRYPT_MODE, getPasswordKey());
			byte[] encrypted = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
			// Base64 has no colon, so the colon splits the value unambiguously; the ciphertext
			// includes the GCM tag.
			return Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + ":" + Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptPassword(String stored) {
		try {
			String[] parts = stored.split(":");
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			// Expects a 128-bit tag; a malformed value, a missing key or a failed tag check throws
			// and yields null.
			cipher.init(Cipher.DECRYPT_MODE, getPasswordKey(), new GCMParameterSpec(128, Base64.decode(parts[0], Base64.NO_WRAP)));
			return new String(cipher.doFinal(Base64.decode(parts[1], Base64.NO_WRAP)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getUserMail(Context context) {
		return getSharedPreferences(context).getString("user_mail", null);
	}

	public static String getUserPassword(Context context) {
		String stored = getSharedPreferences(context).getString("user_password", null);
		// A missing value and one that fails to decrypt both come back as null.
		return stored != null ? decryptPassword(stored) : null;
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
		// An id already stored is not added again or moved, and nothing is written.
		if (!readNotifications.contains(idNotification)) {
			readNotifications.add(idNotification);
			// keep only the 10 most recent ids
			if (readNotifications.size() > 10) {
				// Ids are appended, so index 0 is the oldest: with 10 stored, adding an 11th makes
				// 11 and drops the first, leaving 10.
				readNotifications.remove(0);
			}
			SharedPreferences.Editor editor = getSharedPreferences(context).edit();
			editor.putString("read_notifications", new Gson().toJson(readNotifications));
			editor.apply();
		}
	}

	public static List<String> getAlreadyReadNotificationIds(Context context) {
		Type type = new TypeToken<List<String>>() {}.getType();
		// With nothing stored, the default empty text parses to null, which becomes an empty list,
		// so callers never get null.
		List<String> notificationIds = new Gson().fromJson(getSharedPreferences(context).getString("read_notifications", ""), type);
		return notificationIds == null ? new ArrayList<String>() : notificationIds;
	}
}
