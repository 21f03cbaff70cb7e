/*
 * Passes the SmartPush library everything it needs in one call: sender id, lower-cased app
 * language, device model, app version, OS release, Android ID, phone or tablet form factor, two
 * service URLs, a flag and account credentials.
 */
package be.sollenex.gaming1.utils;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import be.sollenex.gaming1.BuildConfig;

import net.ralleria.smartpush.smartpushlibrary.utils.SmartPushUtils;

public class SmartPush {

	public static void setupSmartPush(Activity activity) {

		SmartPushUtils.setAllDatas(
				Constants.SMARTPUSH_SENDER_ID,
				LocaleManager.getInstance().getLanguage().toLowerCase(),
				Build.MODEL,
				BuildConfig.VERSION_NAME,
				"802",
				Build.VERSION.RELEASE,
				Settings.Secure.getString(activity.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID),
				DeviceUtils.isPhone(activity) ? "PHONE" : "TABLET",
				"https://pushdev-service.example/rest/secure/v1/",
				"https://push-service.example/rest/secure/v1/",
				true,
				"push-user@mail.example",
				"YOUR_SMARTPUSH_PASSWORD");
	}
}
