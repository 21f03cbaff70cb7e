/*
 * Exercises the user panel after an automatic log-in made before each test. The panel shows the
 * player's data and logs out to a splash that stays put. It clears its loading state when log-in
 * fails, stops its carousel timer when destroyed and opens one link per button. The panel field
 * holds the activity from the @Before step, and text reads a TextView from it by id.
 */
package be.sollenex.gaming1.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import be.sollenex.gaming1.AppTest;
import be.sollenex.gaming1.R;
import be.sollenex.gaming1.ui.splash.activities.SplashActivity;
import be.sollenex.gaming1.ui.userpanel.activities.UserPanelActivity;
import be.sollenex.gaming1.ui.userpanel.views.CustomViewPager;
import be.sollenex.gaming1.utils.SharedPreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.NumberFormat;

import standin.StandInServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserPanelTest extends AppTest {

    /**
     * Filled by autoLogIn before every test; all tests except the offline and carousel ones act on
     * it.
     */
    private UserPanelActivity panel;

    @Before
    public void autoLogIn() throws Exception {
        panel = openPanel();
    }

    /**
     * Reads a TextView on the panel as a plain string; the cast fails if the id is not a TextView.
     */
    private String text(int id) {
        return ((TextView) panel.findViewById(id)).getText().toString();
    }

    @Test
    public void panelShowsThePlayersData() throws Exception {
        // The player data arrives after log-in, so the test waits until the username is no longer
        // empty.
        idleUntil(() -> text(R.id.user_panel_username).length() > 0);
        assertEquals("LuckyPlayer", text(R.id.user_panel_username));
        // Amounts go through the default NumberFormat, so the expected text follows the locale's
        // grouping and decimal signs. Credits end in " €" and the VIP level in " Gold", while
        // coins are shown unformatted.
        assertEquals(NumberFormat.getInstance().format(1234.5) + " €", text(R.id.user_panel_credits));
        assertEquals(NumberFormat.getInstance().format(2500) + " Gold", text(R.id.user_panel_vip));
        assertEquals("42", text(R.id.user_panel_coins));
    }

    @Test
    public void logOutShowsTheSplashThatStays() throws Exception {
        panel.findViewById(R.id.user_panel_logout).performClick();
        // Log-out removes the saved mail and finishes the panel before the splash opens.
        assertNull(SharedPreferencesManager.getUserMail(panel));
        assertTrue(panel.isFinishing());
        SplashActivity after = next(panel, SplashActivity.class);
        // Waiting real time and then idling the main looper lets any delayed work the splash posts
        // run; a null next activity then shows the splash does not move on.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(after).getNextStartedActivity());
    }

    @Test
    public void failedLogInOnThePanelClearsTheLoading() throws Exception {
        // With mobile launch stopped the panel's log-in fails; the finally block calls
        // StandInServers.start so later tests find the servers running again.
        StandInServers.stopMobileLaunch();
        try {
            UserPanelActivity offline = Robolectric.buildActivity(UserPanelActivity.class).setup().get();
            View loading = offline.findViewById(R.id.loading_indicator);
            // The loading indicator must end up hidden even though log-in failed.
            idleUntil(() -> loading.getVisibility() == View.GONE);

            offline.findViewById(R.id.user_panel_button_casino).performClick();
            // The casino button shows a progress dialog while its request runs; the test expects
            // it to close and no link to open.
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            idleUntil(() -> !progress.isShowing());
            assertNull(shadowOf(offline).getNextStartedActivity());
        } finally {
            StandInServers.start();
        }
    }

    @Test
    public void carouselStopsScrollingWhenThePanelIsDestroyed() throws Exception {
        ActivityController<UserPanelActivity> controller = Robolectric.buildActivity(UserPanelActivity.class).setup();
        CustomViewPager pager = controller.get().findViewById(R.id.user_panel_top_image_pager);
        // Reads the pager's private handler and runnable by reflection, so the pending auto-scroll
        // callback can be checked directly.
        Handler handler = (Handler) ReflectionHelpers.getField(pager, "autoScrollHandler");
        Runnable autoScroll = ReflectionHelpers.getField(pager, "mAutoScrollRunnable");
        assertTrue(handler.hasCallbacks(autoScroll));
        // The full teardown must take the auto-scroll callback off the handler.
        controller.pause().stop().destroy();
        assertFalse(handler.hasCallbacks(autoScroll));
    }

    @Test
    public void panelButtonsOpenTheirLinks() throws Exception {
        int[] buttons = {R.id.user_panel_button_casino, R.id.user_panel_button_sports, R.id.user_panel_button_establishments,
                R.id.user_panel_button_club, R.id.user_panel_button_promo, R.id.user_panel_button_dice};
        // paths[i] is the link path of buttons[i], so both arrays must keep the same length and
        // order. Each link is expected to carry the player id 1001 as a query parameter.
        String[] paths = {"casino", "sports", "establishments", "club", "promotions", "dice"};
        for (int i = 0; i < buttons.length; i++) {
            panel.findViewById(buttons[i]).performClick();
            // The link opens after background work, so the test waits until the next started
            // intent is a view intent. getNextStartedActivity then takes it off the queue, so each
            // pass sees only its own button's intent.
            idleUntil(() -> {
                Intent next = shadowOf(panel).peekNextStartedActivity();
                return next != null && Intent.ACTION_VIEW.equals(next.getAction());
            });
            assertEquals("https://www.operator.example/" + paths[i] + "?player=1001", shadowOf(panel).getNextStartedActivity().getDataString());
        }
    }
}
