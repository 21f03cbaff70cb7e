/*
 * Application subclass that starts the app's shared services when the process starts. It first
 * records itself as the shared instance. It then configures the Optimove SDK with tenant values
 * from BuildConfig and initializes the CMS controller with a cache directory and the current
 * language. Next it sets up version-control message management, and on Android O and later it
 * registers a notification channel. The current-activity field is written by BaseActivity.onStart
 * and is never cleared on stop, so it holds the most recently started activity.
 */
package be.sollenex.gaming1;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import be.sollenex.gaming1.utils.Constants;
import be.sollenex.gaming1.utils.LocaleManager;

import com.optimove.sdk.optimove_sdk.main.Optimove;
import com.optimove.sdk.optimove_sdk.main.TenantInfo;

import net.ralleria.cms_lib.controllers.CMSController;
import net.ralleria.cms_lib.utils.CMSConstants;
import net.ralleria.cms_message_versioncontrol_library.messagemanagement.MainMessageManagement;

public class Gaming1Application extends Application {

    private static Gaming1Application sInstance;

    private Activity currentActivity;

    public static Gaming1Application getInstance() {
        if (sInstance == null) {
            sInstance = new Gaming1Application();
        }
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before any other initialization, so code reached from the calls below that uses
        // getInstance gets this running instance.
        sInstance = this;
        Optimove.configure(this, new TenantInfo(
                BuildConfig.OPTIMOVE_CONFIG_NAME,
                BuildConfig.OPTIMOVE_TENANT_TOKEN));

        // The cache path comes from setupFilePath, which needs the attached context and so is
        // called here in onCreate rather than earlier.
        CMSController.initialize(this, setupFilePath(), true, 5, false, LocaleManager.getInstance().getLanguage());
        initializeMessageControl();

        // Notification channels exist only from API 26. Creating a channel whose ID already exists
        // updates its name and description rather than adding a second channel, so repeating this
        // on every start is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.notifications_title);
            String description = getString(R.string.notifications_title);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(Constants.NOTIFICATION_CHANNEL, name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private void initializeMessageControl() {
        // The integer app ID is passed to the message manager as its decimal string, while the
        // default language, recurrence time and live mode are fixed values here.
        int appID = getResources().getInteger(R.integer.cms_app_id);
        String appVersion = BuildConfig.VERSION_NAME;
        String userToken = getResources().getString(R.string.cms_usertoken);
        String language = LocaleManager.getInstance().getLanguage().toUpperCase();
        String defaultLanguage = BuildConfig.DEFAULT_LANGUAGE;
        int timeOfRecurrenceInMinute = 0;
        boolean liveMode = true;

        MainMessageManagement.initialize(String.valueOf(appID), appVersion, userToken, language, defaultLanguage, timeOfRecurrenceInMinute, liveMode);
        // The custom layouts are set through getInstance after initialize, so they apply to the
        // instance that call set up.
        MainMessageManagement.getInstance().setCustomDialogLayout(R.layout.custom_version_control_dialog);
        MainMessageManagement.getInstance().setCustomButtonLayout(R.layout.custom_version_control_dialog_button);
    }

    /**
     * Uses the external cache directory when external storage is mounted and that directory
     * exists, and otherwise the internal files directory. The result always ends in "/CMS/", e.g.
     * "<filesDir>/CMS/".
     */
    public String setupFilePath() {
        if (isExternalStorageWritable()) {
            return getExternalCacheDir() != null
                    ? getExternalCacheDir().toString() + CMSConstants.CMS_IMG_FOLDER
                    : getFilesDir().toString() + CMSConstants.CMS_IMG_FOLDER;
        } else {
            return getFilesDir().toString() + CMSConstants.CMS_IMG_FOLDER;
        }
    }

    /**
     * Returns true only for MEDIA_MOUNTED, so a read-only mount or absent storage returns false.
     */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    public Activity getCurrentActivity(){
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity){
        currentActivity = activity;
    }

}
