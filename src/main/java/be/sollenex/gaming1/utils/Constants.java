/*
 * Holds shared constants: analytics screen names, CMS placeholder names, carousel settings, a
 * preferences key, push identifiers and the notification channel id.
 */
package be.sollenex.gaming1.utils;

public class Constants {

	public class Analytics {
		public static final String SPLASH = "Splash";
		public static final String LOGIN = "Login";
		public static final String NOTIFICATIONS = "Notifications";
		public static final String USER_PANEL = "User info & launch screen";
		/**
		 * Used as a format pattern; its %s takes one argument.
		 */
		public static final String USER_PANEL_LINK = "User panel button: %s";
		public static final String ONBOARDING = "Onboarding";
	}

	public static final String CMS_PLACE_HOLDER_SPLASH_SCREEN = "splash_screen";
	public static final String CMS_PLACE_HOLDER_USER_PAGE_CAROUSEL_ = "user_page_carousel_";

	public static final int NUMBER_OF_IMAGES_IN_CAROUSEL = 4;
	/**
	 * In milliseconds, as CustomViewPager passes it to Handler.postDelayed, so pages advance every
	 * 4 seconds.
	 */
	public static final int TIME_BETWEEN_CAROUSEL_SCROLL = 4000;

	public static final String KEY_NOTIFICATION_MESSAGES = "key_notification_messages";

	public static final String SMARTPUSH_CUSTOMER_ID = "YOUR_SMARTPUSH_CUSTOMER_ID";
	public static final String SMARTPUSH_SENDER_ID = "YOUR_SMARTPUSH_SENDER_ID";

	public static final String NOTIFICATION_CHANNEL = "be.sollenex.gaming1.notifications";
}
