/*
 * Checks the parsing rules that log in and the user panel depend on. It covers the authenticate
 * and credits answers, number formatting and the choice of language, with every expected value
 * written inline.
 */
package be.sollenex.gaming1.model;

import android.os.Parcel;

import be.sollenex.gaming1.AppTest;
import be.sollenex.gaming1.ui.utils.NumberUtils;
import be.sollenex.gaming1.utils.LocaleManager;

import org.json.JSONObject;
import org.junit.Test;

import java.text.NumberFormat;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The rules that log in and the user panel rest on.
 */
public class ModelRulesTest extends AppTest {

    @Test
    public void authenticateResponseParsesAndTellsAWrongLogin() throws Exception {
        AuthenticateResponse success = AuthenticateResponse.parseJson(new JSONObject(
                "{\"status\":\"Success\",\"playerToken\":\"t\",\"playerPseudo\":\"Lucky\",\"playerId\":\"7\"}"));
        assertEquals("t", success.getPlayerToken());
        assertEquals("Lucky", success.getPlayerPseudo());
        assertEquals("7", success.getPlayerId());
        assertFalse(success.isWrongLogin());
        // Round trip through a Parcel: setDataPosition(0) rewinds the parcel so that
        // createFromParcel reads from the first written field instead of from the end.
        Parcel parcel = Parcel.obtain();
        success.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        AuthenticateResponse copy = AuthenticateResponse.CREATOR.createFromParcel(parcel);
        assertEquals("7", copy.getPlayerId());
        assertEquals("Success", copy.getStatus());

        // Only these three statuses are expected to mean a wrong login. Other error statuses, and
        // an answer with no status at all, must not count as one.
        for (String status : new String[]{"NotFound", "ActorNotFound", "IncorrectPassword"}) {
            assertTrue(status, AuthenticateResponse.parseJson(new JSONObject("{\"status\":\"" + status + "\"}")).isWrongLogin());
        }
        for (String status : new String[]{"InvalidToken", "InternalError"}) {
            assertFalse(status, AuthenticateResponse.parseJson(new JSONObject("{\"status\":\"" + status + "\"}")).isWrongLogin());
        }
        assertFalse(AuthenticateResponse.parseJson(new JSONObject("{}")).isWrongLogin());
    }

    @Test
    public void playerCreditsAreReadFromTheCreditsKey() throws Exception {
        // The JSON carries both "Credits" and "credits" with different values. Only the
        // capitalised key must be read, so 12.5 is expected and a JSON with only the lower-case
        // key gives null credits.
        GetPlayerCreditsResponse credits = GetPlayerCreditsResponse.parseJson(new JSONObject(
                "{\"Credits\":\"12.5\",\"credits\":\"99\",\"vipAmount\":\"3\",\"vipCoins\":\"4\",\"vipStatus\":\"Gold\"}"));
        assertEquals("12.5", credits.getCredits());
        assertEquals("3", credits.getVipAmount());
        assertEquals("4", credits.getVipCoins());
        assertEquals("Gold", credits.getVipStatus());
        assertNull(GetPlayerCreditsResponse.parseJson(new JSONObject("{\"credits\":\"99\"}")).getCredits());
    }

    @Test
    public void numbersAreFormattedOrLeftAsTheyCame() {
        // The expected strings come from the default-locale NumberFormat, so the test holds in any
        // locale. Text that is not a number comes back unchanged, and null stays null.
        assertEquals(NumberFormat.getInstance().format(1234.5), NumberUtils.getCreditsFormatted("1234.5"));
        assertEquals(NumberFormat.getInstance().format(2500), NumberUtils.getNumberFormatted("2500"));
        assertEquals("n/a", NumberUtils.getCreditsFormatted("n/a"));
        assertNull(NumberUtils.getNumberFormatted(null));
    }

    @Test
    public void languageIsTheDevicesWhenSupportedElseEnglish() {
        // The default locale is shared by the whole process, so it is saved here and restored in
        // finally for the tests that run after this one.
        Locale before = Locale.getDefault();
        try {
            // A Portuguese device is expected to get "pt", while a French one falls back to the
            // upper-case "EN".
            Locale.setDefault(new Locale("pt", "PT"));
            assertEquals("pt", LocaleManager.getInstance().getLanguage());
            Locale.setDefault(Locale.FRANCE);
            assertEquals("EN", LocaleManager.getInstance().getLanguage());
        } finally {
            Locale.setDefault(before);
        }
    }
}
