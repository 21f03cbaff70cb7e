/*
 * Counts a device as a phone when its smallest width is under 600 dp.
 */
package be.sollenex.gaming1.utils;

import android.content.Context;

public class DeviceUtils {

	public static boolean isPhone(Context context) {
		return context.getResources().getConfiguration().smallestScreenWidthDp < 600;
	}
}
