/*
 * Picks the app language from a lazily made single instance: the device language if supported,
 * otherwise the build's default.
 */
package be.sollenex.gaming1.utils;

import be.sollenex.gaming1.BuildConfig;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class LocaleManager {

	private static LocaleManager mInstance;

	public static LocaleManager getInstance() {
		if (mInstance == null) {
			mInstance = new LocaleManager();
		}
		return mInstance;
	}

	public String getLanguage() {
		String defaultLanguage = Locale.getDefault().getLanguage();
		List<String> supportedLanguages = Arrays.asList(BuildConfig.SUPPORTED_LANGUAGES);
		// The code is upper-cased before the lookup, so supported entries must be upper case; "fr"
		// is checked as "FR" but returned as "fr".
		if (supportedLanguages.contains(defaultLanguage.toUpperCase())) {
			return defaultLanguage;
		}
		return BuildConfig.DEFAULT_LANGUAGE;
	}
}
