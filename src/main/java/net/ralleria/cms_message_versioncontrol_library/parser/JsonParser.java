/*
 * Turns message JSON text into a JsonMessageManagement with its title, message text and buttons
 * stored for each listed language. jsonStringToJsonMessageManagement first reads the text as one
 * object and, if that fails, as an array holding exactly one object. Both paths go through
 * jsonObjectToJsonMessageManagement. The result is then checked with isConsistency, and a message
 * that fails the check raises ConsistencyException. Buttons may come as an array or, for a single
 * language, as an object keyed "0", "1", and so on.
 */
package net.ralleria.cms_message_versioncontrol_library.parser;

import android.util.Log;

import net.ralleria.cms_message_versioncontrol_library.application.MessageApplication;
import net.ralleria.cms_message_versioncontrol_library.object.JsonLanguageMessageManagement;
import net.ralleria.cms_message_versioncontrol_library.object.JsonMessageManagement;
import net.ralleria.cms_message_versioncontrol_library.util.MessageManagementDebugger;
import net.ralleria.cms_message_versioncontrol_library.util.StatusCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
    private static final String TAG = "JsonParser";
    /**
     * Kept apart from JSONException so callers can tell readable but incomplete message JSON from
     * text that cannot be parsed at all.
     */
    public static class ConsistencyException extends Exception{

        public ConsistencyException(String message) {
            super(message);
        }
    }

    /**
     * A missing required key raises JSONException, which goes back to the caller; no partial
     * message is returned.
     */
    private static JsonMessageManagement jsonObjectToJsonMessageManagement(JSONObject jsonObject) throws JSONException {
        JsonMessageManagement message = new JsonMessageManagement();

        // When "error" has a non-null value, only the error text is set and every other field is
        // left unread.
        if (!jsonObject.isNull("error")) {
            message.setError(jsonObject.getString("error"));
        } else {
            message.setId(jsonObject.getString("id"));
            message.setAppId(jsonObject.getString("app_id"));

            message.setVersionType(jsonObject.getString("version_type"));
            message.setValidFromMillisecond(jsonObject.getString("valid_from"));
            message.setValidUntilMillisecond(jsonObject.getString("valid_until"));
            message.setVersion(jsonObject.getString("version"));

            message.setDisplayFrequency(jsonObject.getString("display_frequency"));


            // on extrait les  langages
            JSONArray jsonArrayLang = jsonObject.getJSONArray("languages");
            for (int i = 0; i < jsonArrayLang.length(); i++) {
                message.addLanguage(jsonArrayLang.get(i).toString());
                message.addDataLanguage(jsonArrayLang.get(i).toString());
            }


            // Title and message are objects keyed by language code, and every listed language
            // needs an entry in both, or getString throws. For example, languages ["fr","en"] need
            // title {"fr":…,"en":…}.
            for (String l : message.getLanguages()) {
                message.getDataLanguage(l).setTitle(jsonObject.getJSONObject("title").getString(l));
                message.getDataLanguage(l).setMessage(jsonObject.getJSONObject("message").getString(l));
            }


            //on extrait les button
            try {
                JSONArray jsonArrayButton = jsonObject.getJSONArray("buttons");
                for (int i = 0; i < jsonArrayButton.length(); i++) {
                    for (String l : message.getLanguages()) {
                        message.getDataLanguage(l).addDataButton(
                                Integer.toString(i),
                                new JsonLanguageMessageManagement.DataButton(
                                        jsonArrayButton.getJSONObject(i).getJSONObject("label").getString(l),
                                        jsonArrayButton.getJSONObject(i).getJSONObject("link").getString(l),
                                        jsonArrayButton.getJSONObject(i).getJSONObject("link_type").getString(l)
                                )
                        );
                    }
                }
            } catch (JSONException ignored) {

                // dans le cas ou l'on a pas un array mais un objet
                // ca ne marchera pas si il y a plus d'un langage
                if (message.getLanguages().size() != 1)
                    throw new JSONException("json is not an array but seems to contains more than 1 language => not normal");
                // Each button in the object form is read with the one language that was checked
                // above.
                String l = message.getLanguages().get(0);
                JSONObject jsonObjectButton = jsonObject.getJSONObject("buttons");
                for (int i = 0; ; i++) {

                    JSONObject jsonC;
                    try {
                        jsonC = jsonObjectButton.getJSONObject(Integer.toString(i));
                    } catch (JSONException ignored1) {
                        Log.d(TAG, "NO MORE BUTTON TO RETRIEVE => " + Integer.toString(i));
                        break;
                    }
                    message.getDataLanguage(l).addDataButton(
                            Integer.toString(i),
                            new JsonLanguageMessageManagement.DataButton(
                                    jsonC.getJSONObject("label").getString(l),
                                    jsonC.getJSONObject("link").getString(l),
                                    jsonC.getJSONObject("link_type").getString(l)
                            )
                    );

                }
            }
        }
        return message;
    }

    /**
     * Returns null for null input or for text readable neither as an object nor as a one-element
     * array. Throws ConsistencyException for a message that parses but fails isConsistency.
     */
    public static JsonMessageManagement jsonStringToJsonMessageManagement(String jsonString) throws ConsistencyException, JSONException {

        if (jsonString != null) {

            try {
                JsonMessageManagement message = jsonObjectToJsonMessageManagement(new JSONObject(jsonString));
                MessageManagementDebugger.i(TAG, "consistency of json = <" + message.getConsistency() + ">");

                if (!message.isConsistency()) {
                    // Only this object path records the status before throwing.
                    MessageApplication.setStatus(StatusCode.unconsistencyofjson);
                    throw new ConsistencyException("json seems to be inctomplete for working <" + message.getConsistency() + ">");
                } else {
                    return message;
                }
            } catch (JSONException e) {
                // not a json object: try a json array holding a single message
                try {
                    // Object text that parsed but lacked a required key also lands here; it then
                    // fails as an array and ends as null.
                    JSONArray jsonArray = new JSONArray(jsonString);
                    // These JSONExceptions are caught just below, so an empty array or an array
                    // with more than one element returns null rather than propagating.
                    if (jsonArray.length() == 0)
                        throw new JSONException("unable to open Json - by jsonobject and jsonarray");
                    if (jsonArray.length() > 1)
                        throw new JSONException("able to open Json by jsonarray - but more than one (maybe a feature a day)");
                    JsonMessageManagement message = jsonObjectToJsonMessageManagement(jsonArray.getJSONObject(0));
                    MessageManagementDebugger.w(TAG, "Json seems to be readable but begin by an array");
                    // A ConsistencyException is not a JSONException, so it leaves the method
                    // instead of being caught below.
                    if (!message.isConsistency()) {
                        throw new ConsistencyException("json seems to be inctomplete for working <" + message.getConsistency() + ">");
                    } else
                        return message;
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    // Logs the message of the first, object-parse error, not the array error.
                    MessageManagementDebugger.e(TAG, "ERR parse: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
        return null;
    }



}
