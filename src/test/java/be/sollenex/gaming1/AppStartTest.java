/*
 * Checks a cold start. The application has already created the Optimove and CMS controller
 * singletons, given the version control library the app's custom dialog layout, and registered the
 * notification channel. Launching the manifest's launcher activity then shows the splash with its
 * two buttons, the version text and the casino logo.
 */
package be.sollenex.gaming1;

import android.app.NotificationManager;
import android.content.Context;

import be.sollenex.gaming1.ui.splash.activities.SplashActivity;

import com.optimove.sdk.optimove_sdk.main.Optimove;

import net.ralleria.cms_lib.controllers.CMSController;
import net.ralleria.cms_message_versioncontrol_library.messagemanagement.MainMessageManagement;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class AppStartTest extends AppTest {

    @Test
    public void appStartsIntoTheSplash() throws Exception {
        assertNotNull(Optimove.getInstance());
        assertNotNull(CMSController.getInstance());
        assertEquals(Integer.valueOf(R.layout.custom_version_control_dialog), MainMessageManagement.getInstance().getCustomDialogLayout());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notifications.getNotificationChannel("be.sollenex.gaming1.notifications"));

        SplashActivity splash = launch(app);
        // visibleTexts walks the view tree depth first in child order, so this list checks both
        // which texts are shown and their order on screen.
        assertEquals(Arrays.asList("Discover", "Log in", "3.0.13"), visibleTexts(splash.getWindow().getDecorView()));
        assertTrue(splash.findViewById(R.id.splash_casino_logo).isShown());
    }
}
