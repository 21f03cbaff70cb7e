/*
 * Tests the login screen against StandInServers. openLogin reaches it from the splash's connect
 * button, and logIn types the mail and password and clicks the login button. A good login opens
 * the panel, saves the mail and password, and sets Optimove's user id. Wrong input shows the
 * login_error toast, opens nothing and saves nothing, and a stopped MobileLaunch server shows the
 * timeout toast. The other tests cover the eye toggle switching the password field between hidden
 * and visible, and the two links opening the browser at the urls fetched by a web call.
 */
package be.sollenex.gaming1.ui;

import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import be.sollenex.gaming1.AppTest;
import be.sollenex.gaming1.R;
import be.sollenex.gaming1.ui.login.activities.LoginActivity;
import be.sollenex.gaming1.ui.splash.activities.SplashActivity;
import be.sollenex.gaming1.ui.userpanel.activities.UserPanelActivity;
import be.sollenex.gaming1.utils.SharedPreferencesManager;

import com.optimove.sdk.optimove_sdk.main.Optimove;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    private LoginActivity openLogin() throws Exception {
        SplashActivity splash = launch(app);
        splash.findViewById(R.id.splash_button_connect).performClick();
        return next(splash, LoginActivity.class);
    }

    private void logIn(LoginActivity login, String mail, String password) {
        ((EditText) login.findViewById(R.id.login_email)).setText(mail);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // The app's toasts use a custom view, so the text is read from its toast_text view. The
        // method returns null when no toast has been shown since the last reset.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    @Test
    public void logInOpensTheUserPanel() throws Exception {
        LoginActivity login = openLogin();
        logIn(login, "player@mail.example", "Secret-1");
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        next(login, UserPanelActivity.class);
        assertEquals("player@mail.example", SharedPreferencesManager.getUserMail(login));
        assertEquals("Secret-1", SharedPreferencesManager.getUserPassword(login));
        // The getter gives back the typed password, but the raw preference value differs from it,
        // so the password must not be stored as typed.
        assertNotEquals("Secret-1", login.getSharedPreferences("be.sollenex.gaming1", 0).getString("user_password", null));
        // The player id expected from this account's authenticate answer must become Optimove's
        // user id.
        assertEquals("1001", Optimove.getInstance().getUserId());
    }

    @Test
    public void failedLogInShowsTheError() throws Exception {
        LoginActivity login = openLogin();
        // Three cases are tried: a wrong password, an unknown mail, and empty fields. Each must
        // give the same login_error toast.
        String[][] wrong = {{"player@mail.example", "wrong"}, {"nobody@mail.example", "Secret-1"}, {"", ""}};
        for (String[] credentials : wrong) {
            // Clearing the last toast lets the wait below see only the toast from this attempt and
            // not one left over from the previous case.
            ShadowToast.reset();
            logIn(login, credentials[0], credentials[1]);
            idleUntil(() -> ShadowToast.getLatestToast() != null);
            assertEquals(login.getString(R.string.login_error), toastText());
        }
        // After these failures no activity may have started and no mail may have been saved.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(SharedPreferencesManager.getUserMail(login));

        // With the MobileLaunch server stopped, the call fails and the timeout message is
        // expected. The finally block restarts the server so that later tests find it running.
        StandInServers.stopMobileLaunch();
        try {
            ShadowToast.reset();
            logIn(login, "player@mail.example", "Secret-1");
            idleUntil(() -> ShadowToast.getLatestToast() != null);
            assertEquals(login.getString(R.string.httpErrorTimeout), toastText());
        } finally {
            StandInServers.start();
        }
    }

    @Test
    public void passwordVisibilityToggles() throws Exception {
        LoginActivity login = openLogin();
        EditText password = login.findViewById(R.id.login_password);
        android.widget.ImageView toggle = login.findViewById(R.id.login_password_visibility_toggle);

        toggle.performClick();
        // The first click makes the password visible and shows the open-eye icon; the second click
        // hides it again and shows the crossed-out icon.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        assertEquals(R.drawable.ic_visibility_black_24dp, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        toggle.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
        assertEquals(R.drawable.ic_visibility_off_black_24dp, shadowOf(toggle.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void notLoggedLinksOpenTheBrowser() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.login_forgot_password).performClick();
        // The browser starts only after the link's web call answers, so the test waits until an
        // activity has been started.
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent browser = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.operator.example/account/forgot-password", browser.getDataString());

        login.findViewById(R.id.login_register).performClick();
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("https://www.operator.example/account/register", shadowOf(login).getNextStartedActivity().getDataString());
    }
}
