package be.sollenex.gaming1.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import be.sollenex.gaming1.R;
import be.sollenex.gaming1.ui.utils.ToastUtils;

public class BrowserUtils {

	public static void startBrowserWithURL(Context context, String url) {
		startBrowserWithURL(context, url, true);
	}

	/**
	 * Opens the url in a browser; when no browser can open it, the browser_needed_error toast is
	 * shown only if showError is true.
	 */
	public static void startBrowserWithURL(Context context, String url, boolean showError) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			context.startActivity(intent);
		}
		catch (ActivityNotFoundException e) {
			if (showError) {
				ToastUtils.showCustomToast(context, context.getResources().getString(R.string.browser_needed_error));
			}
		}
	}
}
