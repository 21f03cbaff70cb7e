/*
 * Tests the version-control message library in the app. The panel shows the server's message as a
 * dialog with its buttons, then again only after its interval, and a server with no message clears
 * the stored ones. The JSON parser, button links and stored counters are tested on their own.
 * launchMessages starts message management and waits until no thread runs MainMessageManagement
 * code. shownDialog waits until the latest alert dialog is showing.
 */
package net.ralleria.cms_message_versioncontrol_library;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import be.sollenex.gaming1.AppTest;
import be.sollenex.gaming1.R;
import be.sollenex.gaming1.ui.notifications.activities.NotificationsActivity;
import be.sollenex.gaming1.ui.userpanel.activities.UserPanelActivity;

import net.ralleria.cms_message_versioncontrol_library.application.MessageApplication;
import net.ralleria.cms_message_versioncontrol_library.messagemanagement.MainMessageManagement;
import net.ralleria.cms_message_versioncontrol_library.object.JsonLanguageMessageManagement;
import net.ralleria.cms_message_versioncontrol_library.object.JsonMessageManagement;
import net.ralleria.cms_message_versioncontrol_library.parser.JsonParser;
import net.ralleria.cms_message_versioncontrol_library.sharedpreferences.UtilsSharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class MessageTest extends AppTest {

    private static AlertDialog shownDialog() throws Exception {
        // The dialog appears after background work, so the helper polls until the latest alert
        // dialog exists and is showing.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Runs message management from the activity until its background task is done. */
    private static void launchMessages(Activity activity) throws Exception {
        MainMessageManagement.getInstance().launchMessageManagement(activity);
        // The short sleep gives the background task time to start; otherwise the stack check could
        // pass before it has begun.
        Thread.sleep(300);
        // Scans every live thread's stack for a frame of a MainMessageManagement class, inner
        // classes included through the name prefix.
        idleUntil(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> java.util.Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().startsWith(MainMessageManagement.class.getName()))));
    }

    @Test
    public void panelShowsTheServersMessageOnceWithItsButtons() throws Exception {
        // Registers an app for the promotions link, so the view intent the first button starts
        // resolves to an activity.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser.example";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.operator.example/promotions")), browser);

        UserPanelActivity panel = openPanel();
        AlertDialog dialog = shownDialog();
        assertEquals("New in the app", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        LinearLayout buttons = dialog.findViewById(R.id.linearbutton);
        // Three buttons, laid out vertically: the link, the notifications screen and close.
        assertEquals(3, buttons.getChildCount());
        assertEquals(LinearLayout.VERTICAL, buttons.getOrientation());

        buttons.getChildAt(0).performClick();
        assertEquals("https://www.operator.example/promotions", shadowOf(panel).getNextStartedActivity().getDataString());
        buttons.getChildAt(1).performClick();
        assertEquals(NotificationsActivity.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
        // Opening the notifications screen also closes the dialog.
        assertFalse(dialog.isShowing());

        // With the dialog record cleared, a second run right away shows nothing, because the
        // message was just shown.
        ShadowAlertDialog.reset();
        launchMessages(panel);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Once the display interval has passed, it shows again; its close button closes it.
        PreferenceManager.getDefaultSharedPreferences(panel).edit().putString("lasttimeshowing301", "0").commit();
        launchMessages(panel);
        AlertDialog again = shownDialog();
        ((Button) ((LinearLayout) again.findViewById(R.id.linearbutton)).getChildAt(2)).performClick();
        assertFalse(again.isShowing());
        assertEquals("2", UtilsSharedPreferences.getNumberShowing("301"));
    }

    @Test
    public void noMessageClearsWhatWasStored() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        launchMessages(activity);
        // The first run stores message 301 from the server.
        assertTrue(UtilsSharedPreferences.loadFromSharedPreferences("301") != null);

        // Resets the singleton and initializes it with new arguments, so the next run gets no
        // message and must clear message 301 and the period key.
        Field instance = MainMessageManagement.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        MainMessageManagement.initialize("99", "3.0.13", "cms-user-token-42", "EN", "EN", 0, true);
        launchMessages(activity);
        assertNull(UtilsSharedPreferences.loadFromSharedPreferences("301"));
        assertNull(UtilsSharedPreferences.getAppropriateKeyForPeriode());
    }

    /**
     * A message template whose buttons value is filled in by String.format; the parser test fills
     * it with an array, an object or an empty array.
     */
    private static final String MESSAGE = "{\"id\":\"7\",\"app_id\":\"42\",\"version_type\":\"ALL\",\"version\":\"\","
            + "\"valid_from\":\"2020-01-01T00:00:00+0000\",\"valid_until\":\"2099-01-01T00:00:00+0000\",\"display_frequency\":\"60\","
            + "\"languages\":[\"EN\"],\"title\":{\"EN\":\"T\"},\"message\":{\"EN\":\"M\"},\"buttons\":%s}";
    /**
     * An App button whose link holds an activity name after landing_page/.
     */
    private static final String BUTTON = "{\"label\":{\"EN\":\"Go\"},\"link\":{\"EN\":\"app://x/landing_page/HomeActivity\"},\"link_type\":{\"EN\":\"App\"}}";

    @Test
    public void parserReadsObjectsOneElementArraysAndButtonObjects() throws Exception {
        JsonMessageManagement object = JsonParser.jsonStringToJsonMessageManagement(String.format(MESSAGE, "[" + BUTTON + "]"));
        assertEquals("7", object.getId());
        assertEquals("T", object.getDataLanguage("EN").getTitle());
        // The App link is cut to the activity name, and buttons from an array are keyed by their
        // index as a string, here "0".
        assertEquals("HomeActivity", object.getDataLanguage("EN").getDatabuttons().get("0").getLink());

        // A one-element array is read as its single element, and an empty array gives null.
        JsonMessageManagement inArray = JsonParser.jsonStringToJsonMessageManagement("[" + String.format(MESSAGE, "[" + BUTTON + "]") + "]");
        assertEquals("M", inArray.getDataLanguage("EN").getMessage());
        assertNull(JsonParser.jsonStringToJsonMessageManagement("[]"));

        // Buttons given as an object keyed "0" and "1" give two buttons.
        JsonMessageManagement buttonObject = JsonParser.jsonStringToJsonMessageManagement(String.format(MESSAGE, "{\"0\":" + BUTTON + ",\"1\":" + BUTTON + "}"));
        assertEquals(2, buttonObject.getDataLanguage("EN").getDatabuttons().size());

        JsonLanguageMessageManagement noButtons = JsonParser.jsonStringToJsonMessageManagement(String.format(MESSAGE, "[]")).getDataLanguage("EN");
        // With no buttons, toString is empty and clearing leaves the button map empty.
        assertEquals("", noButtons.toString());
        noButtons.clearDataButton();
        assertTrue(noButtons.getDatabuttons().isEmpty());

        try {
            JsonParser.jsonStringToJsonMessageManagement(String.format(MESSAGE, "[" + BUTTON.replace("landing_page/HomeActivity", "") .replace("app://x/", "nolink") + "]"));
            fail("a button without a link is not consistent");
        } catch (JsonParser.ConsistencyException expected) {
        }
        try {
            // An error object with no message fields is rejected as well.
            JsonParser.jsonStringToJsonMessageManagement("{\"error\":\"Unknown application\"}");
            fail("an error reply is not a message");
        } catch (JsonParser.ConsistencyException expected) {
        }
    }

    @Test
    public void appButtonsKeepTheActivityNameOrTheAction() {
        assertEquals("HomeActivity", new JsonLanguageMessageManagement.DataButton("Go", "app://x/landing_page/HomeActivity", "App").getLink());
        assertEquals("ACTION://CLOSE", new JsonLanguageMessageManagement.DataButton("Close", "ACTION://CLOSE", "App").getLink());
        assertNull(new JsonLanguageMessageManagement.DataButton("Go", "HomeActivity", "App").getLink());
        assertEquals("app://x/HomeActivity", new JsonLanguageMessageManagement.DataButton("Go", "app://x/HomeActivity", "Web").getLink());
    }

    @Test
    public void storedMessagesKeepTheirCountersAndThePeriodPicksTheValidOne() throws Exception {
        MessageApplication.getInstance().setCurrentActivity(Robolectric.buildActivity(Activity.class).setup().get());
        String valid = String.format(MESSAGE, "[" + BUTTON + "]");
        // old is the same message under id 8, with validity ending in 2021.
        String old = valid.replace("\"id\":\"7\"", "\"id\":\"8\"").replace("2099-01-01", "2021-01-01");
        UtilsSharedPreferences.storeInSharePreferences("[" + valid + "," + old + "]");
        UtilsSharedPreferences.addOneShowing("7");
        UtilsSharedPreferences.addOneUserAction("7");
        // Storing the list again keeps message 7's counters at 1 and leaves message 8 at 0, and
        // the period key picks 7, the only message valid now.
        UtilsSharedPreferences.storeInSharePreferences("[" + valid + "]");

        assertEquals("1", UtilsSharedPreferences.getNumberShowing("7"));
        assertEquals("1", UtilsSharedPreferences.getNumberUserAction("7"));
        assertEquals("0", UtilsSharedPreferences.getNumberShowing("8"));
        assertEquals("7", UtilsSharedPreferences.getAppropriateKeyForPeriode());
    }
}
