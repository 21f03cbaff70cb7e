package be.sollenex.gaming1;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.sollenex.gaming1.ui.splash.activities.SplashActivity;
import be.sollenex.gaming1.ui.userpanel.activities.UserPanelActivity;
import be.sollenex.gaming1.utils.SharedPreferencesManager;

import com.google.firebase.provider.FirebaseInitProvider;

import net.ralleria.cms_lib.controllers.CMSController;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.AndroidKeyStoreStandIn;
import standin.StandInServers;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's Robolectric tests: the stand-in servers and keystore run, the manifest's FirebaseInitProvider
 * is created as Android would, and the app's singletons are dropped after each test so that the
 * next test's application starts them afresh. The JDK's TLS serves both the app and the stand-ins
 * (with Conscrypt in front, the JDK's TLS server fails to start).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTest {

    protected Application app;

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandInServers.start();
        AndroidKeyStoreStandIn.install();
    }

    @Before
    public void createFirebaseProvider() {
        app = RuntimeEnvironment.getApplication();
        ProviderInfo info = new ProviderInfo();
        info.authority = app.getPackageName() + ".firebaseinitprovider";
        Robolectric.buildContentProvider(FirebaseInitProvider.class).create(info);
    }

    /** True while a thread runs the CMS library's sync, which writes the database of this test's app. */
    private static boolean cmsSyncRunning() {
        return Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith("net.ralleria.cms_lib.controllers")));
    }

    @After
    public void dropSingletons() throws Exception {
        idleUntil(() -> !cmsSyncRunning());
        reset(CMSController.class.getName(), "instance");
        reset("net.ralleria.cms_message_versioncontrol_library.messagemanagement.MainMessageManagement", "instance");
        reset("be.sollenex.gaming1.utils.OptimoveScreensManager", "mInstance");
        reset("be.sollenex.gaming1.webservice.WebserviceController", "mRequestQueue");
        reset("com.optimove.sdk.optimove_sdk.main.Optimove", "instance");
        ((List<?>) field("com.optimove.sdk.optimove_sdk.main.Optimove", "listeners").get(null)).clear();
    }

    private static Field field(String className, String name) throws Exception {
        Field field = Class.forName(className).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void reset(String className, String name) throws Exception {
        field(className, name).set(null, null);
    }

    /** The manifest's launcher activity, started from the package manager's intent. */
    public static <T extends Activity> T launch(Application app) throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(launch.getComponent().getClassName());
        return Robolectric.buildActivity(type, launch).setup().get();
    }

    /** A player who logged in before opens the app: the splash logs in by itself and opens the panel. */
    protected UserPanelActivity openPanel() throws Exception {
        SharedPreferencesManager.saveMailAndPassword(app, "player@mail.example", "Secret-1");
        SplashActivity splash = launch(app);
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return next(splash, UserPanelActivity.class);
    }

    /** The panel's unread notifications badge, empty when hidden. */
    protected static String notificationBadge(UserPanelActivity panel) {
        TextView badge = panel.findViewById(R.id.user_panel_notification_count);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    /** Starts the activity that the given one asked for last, as Android would. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds of real time. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = new Date().getTime() + 20000;
        while (!condition.getAsBoolean()) {
            if (new Date().getTime() > deadline) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The texts of the views shown on the screen, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
