/*
 * Shows a long toast at the bottom center, built from a custom layout with colors given as
 * resource ids. The shorter overloads fill in defaults and pass on: two arguments mean debug is
 * true, three use the primary color with white text, and nothing is shown whenever debug is false.
 */
package be.sollenex.gaming1.ui.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import be.sollenex.gaming1.R;

public class ToastUtils {

	// backgroundColor and textColor are color resource ids!
	public static void showCustomToast(Context context, String text) {
		showCustomToast(context, text, true);
	}

	public static void showCustomToast(Context context, String text, boolean debug) {
		if (debug) {
			showCustomToast(context, text, R.color.colorPrimary, android.R.color.white, debug);
		}
	}

	public static void showCustomToast(Context context, String text, int backgroundColor, int textColor, boolean debug) {

		if (debug) {
			try {
				View layout = View.inflate(context, R.layout.custom_toast_layout, null);

				TextView textView = layout.findViewById(R.id.toast_text);
				// Both colors are resolved through ContextCompat, so an id that does not resolve
				// throws and the toast is skipped.
				textView.setTextColor(ContextCompat.getColor(context, textColor));
				textView.setBackgroundColor(ContextCompat.getColor(context, backgroundColor));

				textView.setText(text);

				Toast toast = new Toast(context);
				toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.setDuration(Toast.LENGTH_LONG);
				toast.setView(layout);
				toast.show();
			}
			catch (RuntimeException ignored) {
				// the toast is skipped if it can't be built or shown
			}
		}
	}
}
