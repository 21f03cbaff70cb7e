/*
 * Handles a tapped push notification without showing a screen of its own. It initialises
 * SmartPush, attaches any stored push request id to its intent and reports the notification as
 * read. It then opens the stored push URL in an external viewer and closes itself.
 */
package be.sollenex.gaming1.ui.notifications.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import be.sollenex.gaming1.R;
import be.sollenex.gaming1.ui.utils.ToastUtils;
import be.sollenex.gaming1.utils.SharedPreferencesManager;
import be.sollenex.gaming1.utils.SmartPush;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import net.ralleria.smartpush.smartpushlibrary.utils.SmartPushUtils;

public class StartWebBrowserActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SmartPush.setupSmartPush(this);

        String bulkRequestId = SharedPreferencesManager.getPushBulkRequestId(this);
        String messageRequestId = SharedPreferencesManager.getPushMessageRequestId(this);

        // Attach the stored push request ids to the intent before reporting it as read.
        if (bulkRequestId != null) {
            getIntent().putExtra("key", "bulkRequestId");
            getIntent().putExtra("value", bulkRequestId);
            // Clearing the stored id after use keeps a later open from reporting the same request
            // again.
            SharedPreferencesManager.setPushBulkRequestId(this, null);
        }
        if (messageRequestId != null) {
            getIntent().putExtra("key", "messageRequestId");
            getIntent().putExtra("value", messageRequestId);
            SharedPreferencesManager.setPushMessageRequestId(this, null);
        }

        // The read report is sent before the URL is looked up, so it goes out even when no URL is
        // stored.
        SmartPushUtils.sendReadNotification(getIntent());

        String url = SharedPreferencesManager.getPushUrl(this);

        if (url != null) {
            String decodedURL = null;
            try {
                // The stored URL is percent-decoded first, so "%3A%2F%2F" becomes "://", for
                // example, and Uri.parse receives the plain address.
                decodedURL = URLDecoder.decode(url, "UTF-8");
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(decodedURL));
                startActivity(i);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                // If no installed app can view the URL, a toast is shown instead of a crash.
                ToastUtils.showCustomToast(this, getResources().getString(R.string.browser_needed_error));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached after the URL handling whether or not a URL was stored, so this activity closes
        // right after handing off to the viewer.
        finish();

    }

}
