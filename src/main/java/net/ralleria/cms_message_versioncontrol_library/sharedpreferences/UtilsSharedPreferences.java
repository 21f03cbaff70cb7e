/*
 * Keeps server messages and their display counters in the default SharedPreferences of
 * MessageApplication's current activity, so every call needs that activity to be set. Each message
 * id gets four string entries: its JSON, show count, user-action count and last-show time. Each
 * entry's key is a Constants prefix followed by the id. storeInSharePreferences creates the four
 * entries, the add and set methods update them, and getAppropriateKeyForPeriode chooses a stored
 * message whose validity window contains the current time. Every write goes through commit, so it
 * completes before the method returns.
 */
package net.ralleria.cms_message_versioncontrol_library.sharedpreferences;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.ralleria.cms_message_versioncontrol_library.application.MessageApplication;
import net.ralleria.cms_message_versioncontrol_library.object.JsonMessageManagement;
import net.ralleria.cms_message_versioncontrol_library.parser.JsonParser;
import net.ralleria.cms_message_versioncontrol_library.util.Constants;
import net.ralleria.cms_message_versioncontrol_library.util.MessageManagementDebugger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UtilsSharedPreferences {

    /**
     * Matches with contains rather than a prefix test, so a key that holds one of the four
     * prefixes anywhere is removed. All removals are written together in one commit.
     */
    public static void clearAllMessageInSharedPreferences() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MessageApplication.getInstance().getCurrentActivity()).edit();
        for (String ekey : getAllKeyOfSharedPreference()) {
            if (ekey.contains(Constants.LASTTIMESHOWING) || ekey.contains(Constants.NUMBEROFSHOWING) || ekey.contains(Constants.NUMBEROFUSERACTION) || ekey.contains(Constants.KEYVALUE)) {
                MessageManagementDebugger.d("USP", " clean " + ekey);
                editor.remove(ekey);
            }
        }
        editor.commit();
    }

    /**
     * Expects a JSON array of message objects; text that is not an array is logged and nothing is
     * stored.
     */
    public static void storeInSharePreferences(String json) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MessageApplication.getInstance().getCurrentActivity());
        dumpSharedPreference();
        try {

            JSONArray arr = new JSONArray(json);

            for (int i = 0; i < arr.length(); i++) {
                JSONObject oj = arr.getJSONObject(i);

                // getString throws when "id" is missing, which ends the whole loop; objects after
                // that one are not stored, while earlier ones stay stored.
                String id = oj.getString("id");

                if (id != null) {

                    boolean exist = false;
                    // Checks for a duplicate by comparing the object's text with every stored
                    // string value, and only an exact match counts. A changed message with a known
                    // id is written again, overwriting its JSON and resetting its counters.
                    for (String ekey : getAllKeyOfSharedPreference()) {
                        try {
                            // Non-string values throw ClassCastException and are skipped.
                            exist = exist || (sp.getString(ekey, "").equals(oj.toString()));
                        } catch (ClassCastException ce) {
                            // non-string values are skipped
                        }
                    }
                    if (!exist) {
                        MessageManagementDebugger.d("COMPARE", "message is store" + id);
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MessageApplication.getInstance().getCurrentActivity()).edit();
                        editor.putString(Constants.KEYVALUE + id, oj.toString());
                        // Counters start at "0" and the last-show time starts at the moment of
                        // storing.
                        editor.putString(Constants.NUMBEROFSHOWING + id, "0");
                        editor.putString(Constants.NUMBEROFUSERACTION + id, "0");
                        editor.putString(Constants.LASTTIMESHOWING + id, Long.toString(Calendar.getInstance().getTimeInMillis()));
                        editor.commit();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads, adds one and writes back, so "3" becomes "4", and a missing key counts as "0", so the
     * first call writes "1". The stored value must be a decimal integer, or parseInt throws
     * NumberFormatException.
     */
    public static void addOneShowing(String id) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MessageApplication.getInstance().getCurrentActivity()).edit();
        int nnb = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(MessageApplication.getInstance().getCurrentActivity()).getString(Constants.NUMBEROFSHOWING + id, "0")) + 1;
        editor.putString(Constants.NUMBEROFSHOWING + id, Integer.toString(nnb));
        MessageManagementDebugger.d("USP", " add one showing : " + id);
        editor.commit();
    }

    /**
     * Returns "0" for an id that was never stored.
     */
    public static String getNumberShowing(String id) {
        return PreferenceManager.getDefaultSharedPreferences(MessageApplication.getInstance().getCurrentActivity()).getString(Constants.NUMBEROFSHOWING + id, "0");
    }


    /**
     * Works like addOneShowing, but on the user-action counter.
     */
    public static void addOneUserAction(String id) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MessageApplication.getInstance().getCurrentActivity()).edit();
        int nnb = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(MessageApplication.getInstance().getCurrentActivity()).getString(Constants.NUMBEROFUSERACTION + id, "0")) + 1;
        editor.putString(Constants.NUMBEROFUSERACTION + id, Integer.toString(nnb));

        MessageManagementDebugger.d("USP", " add one user action : " + id);
        editor.commit();
    }


    public static String getNumberUserAction(String id) {
        return PreferenceManager.getDefaultSharedPreferences(MessageApplication.getInstance().getCurrentActivity()).getString(Constants.NUMBEROFUSERACTION + id, "0");
    }

    /**
     * Stores the current time as milliseconds since the epoch, written as a decimal string.
     */
    public static void setNewTime(String id) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MessageApplication.getInstance().getCurrentActivity()).edit();

        editor.putString(Constants.LASTTIMESHOWING + id, Long.toString(Calendar.getInstance().getTimeInMillis()));
        editor.commit();
    }

    public static String getLastTimeInMillisecond(String id) {
        return PreferenceManager.getDefaultSharedPreferences(MessageApplication.getInstance().getCurrentActivity()).getString(Constants.LASTTIMESHOWING + id, "0");
    }


    /**
     * rend persistant le fait que l'on est en train d'afficher un message
     *
     * @param idMessage l'id du message
     */
    public static void setCurrentIdShowingMessage(String idMessage) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MessageApplication.getInstance().getCurrentActivity()).edit();
        // A single fixed key with no id suffix, so each call replaces the previous id.
        editor.putString("CURRENTID", idMessage);
        editor.commit();
    }


    /**
     * Copies the keys into a new list whose order follows the map returned by getAll.
     */
    public static List<String> getAllKeyOfSharedPreference() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MessageApplication.getInstance().getCurrentActivity());


        Map<String, ?> keys = sp.getAll();
        List<String> myKey = new ArrayList<String>();

        for (Map.Entry<String, ?> entry : keys.entrySet()) {
            myKey.add(entry.getKey());
        }
        return myKey;
    }


    public static String loadFromSharedPreferences(String last) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MessageApplication.getInstance().getCurrentActivity());
        // Returns the raw message JSON, or null when no message is stored for that id.
        return sp.getString(Constants.KEYVALUE + last, null);
    }


    /**
     * Returns the id of the first stored message with validFrom < now < validUntil, or null. For
     * example, with valid_from 1000 and valid_until 5000, a now of 3000 matches, but a now of
     * exactly 5000 does not. When windows overlap, the winner depends on key order.
     */
    public static String getAppropriateKeyForPeriode() {
        Calendar c = Calendar.getInstance();

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MessageApplication.getInstance().getCurrentActivity());


        for (String ekey : getAllKeyOfSharedPreference()) {
            if (ekey.contains(Constants.KEYVALUE)) {

                try {

                    JsonMessageManagement message = JsonParser.jsonStringToJsonMessageManagement(sp.getString(ekey, null));
                    if (message.getValidFromMillisecond() < c.getTimeInMillis() && c.getTimeInMillis() < message.getValidUntilMillisecond()) {
                        return message.getId();
                    }
                } catch (JsonParser.ConsistencyException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    public static void dumpSharedPreference() {
        // Nothing is read unless the debugger is active.
        if (MessageManagementDebugger.isActivate()) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MessageApplication.getInstance().getCurrentActivity());

            List<String> message_id = new ArrayList<String>();

            for (String ekey : getAllKeyOfSharedPreference()) {
                if (ekey.contains(Constants.KEYVALUE)) {
                    message_id.add(ekey);
                }

            }
            // Sorting gives a stable, lexical log order.
            Collections.sort(message_id);
            for (String ekey : message_id) {
                // Removing the prefix recovers the id, which is used to look up the three counter
                // keys. "NOT EXIST" marks an entry that is missing.
                String id = ekey.replace(Constants.KEYVALUE, "");
                MessageManagementDebugger.d("DUMPSP", "ID = " + ekey);
                MessageManagementDebugger.d("DUMPSP", "JSON = " + sp.getString(ekey, "NOT EXIST"));
                MessageManagementDebugger.d("DUMPSP", "number = " + sp.getString(Constants.NUMBEROFSHOWING + id, "NOT EXIST"));
                MessageManagementDebugger.d("DUMPSP", "user action = " + sp.getString(Constants.NUMBEROFUSERACTION + id, "NOT EXIST"));
                MessageManagementDebugger.d("DUMPSP", "last showing = " + sp.getString(Constants.LASTTIMESHOWING + id, "NOT EXIST"));
            }
        }

    }

}
