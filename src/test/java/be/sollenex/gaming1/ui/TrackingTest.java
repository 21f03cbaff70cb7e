/*
 * Checks the screen visits reported to Optimove. Each app screen reports its name as it opens.
 * Visits sent through OptimoveScreensManager before it is marked registered are held back, then
 * delivered in the order they were reported.
 */
package be.sollenex.gaming1.ui;

import android.app.Activity;

import be.sollenex.gaming1.AppTest;
import be.sollenex.gaming1.R;
import be.sollenex.gaming1.ui.login.activities.LoginActivity;
import be.sollenex.gaming1.ui.splash.activities.SplashActivity;
import be.sollenex.gaming1.utils.OptimoveScreensManager;

import com.optimove.sdk.optimove_sdk.main.Optimove;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class TrackingTest extends AppTest {

    @Test
    public void screensReportTheirVisits() throws Exception {
        SplashActivity splash = launch(app);
        // Only the splash has opened so far, so exactly one visit is recorded.
        assertEquals(Collections.singletonList("Splash"), Optimove.getInstance().getScreenVisits());
        splash.findViewById(R.id.splash_button_connect).performClick();
        next(splash, LoginActivity.class);
        assertEquals(Arrays.asList("Splash", "Login"), Optimove.getInstance().getScreenVisits());
    }

    @Test
    public void visitsWaitForOptimoveAndKeepTheirOrder() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        OptimoveScreensManager screens = OptimoveScreensManager.getInstance();
        screens.reportScreenVisit(activity, "A");
        screens.reportScreenVisit(activity, "B");
        // Nothing reaches Optimove while the manager is not registered; A and B are kept.
        assertEquals(Collections.emptyList(), Optimove.getInstance().getScreenVisits());

        screens.setStateRegistered(activity);
        // Registering delivers the held visits in the order they were reported.
        assertEquals(Arrays.asList("A", "B"), Optimove.getInstance().getScreenVisits());
        screens.reportScreenVisit(activity, "C");
        // Registering again delivers only C, so visits already sent are not repeated; the list is
        // A, B, C, not A, B, A, B, C.
        screens.setStateRegistered(activity);
        assertEquals(Arrays.asList("A", "B", "C"), Optimove.getInstance().getScreenVisits());
    }
}
