/*
 * Singleton that downloads this app's message JSON, stores it through UtilsSharedPreferences,
 * picks the stored message for the current period and shows it with DialogMessage when its display
 * frequency allows. initialize must run once before getInstance returns anything; later initialize
 * calls are ignored. Each launchMessageManagement call starts a new AsyncTask that does the
 * reload, selection, language fallback and show decision in doInBackground. Outcomes go to the one
 * subscribed MessageManagementCallback. languageMessage is shared state: a fallback to the default
 * language overwrites it for every later launch.
 */
package net.ralleria.cms_message_versioncontrol_library.messagemanagement;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

import net.ralleria.cms_message_versioncontrol_library.application.MessageApplication;
import net.ralleria.cms_message_versioncontrol_library.controller.DialogMessage;
import net.ralleria.cms_message_versioncontrol_library.interfaces.MessageManagementCallback;
import net.ralleria.cms_message_versioncontrol_library.object.JsonMessageManagement;
import net.ralleria.cms_message_versioncontrol_library.parser.JsonParser;
import net.ralleria.cms_message_versioncontrol_library.sharedpreferences.UtilsSharedPreferences;
import net.ralleria.cms_message_versioncontrol_library.util.Constants;
import net.ralleria.cms_message_versioncontrol_library.util.MessageManagementDebugger;
import net.ralleria.cms_message_versioncontrol_library.util.Methods;
import net.ralleria.cms_message_versioncontrol_library.webservice.HttpDownloadUtility;

import org.json.JSONException;

public class MainMessageManagement
{
    private static final String TAG = "MainMessageManagement";
    /**
     * Null until the first initialize call; getInstance hands out this one object.
     */
    private static MainMessageManagement instance = null;
    private static MessageApplication message_application = null;
    private String appId = null;
    private String appVersion = null;
    private String token = null;
    /**
     * Preferred language for display; replaced by defaultLanguageMessage when the fallback below
     * succeeds, and it stays replaced afterwards.
     */
    private String languageMessage = null;
    private String defaultLanguageMessage = null;

    /**
     * Null means no custom layout was set; these two are only stored and returned by this class.
     */
    private Integer customDialogLayout      = null;
    private Integer customButtonLayout      = null;
    private boolean prod = true;

    private int timeOfRecurrenceInMinute;


    /**
     * When non-null, it is passed to DialogMessage's three-argument constructor at show time; a
     * later set takes effect at the next show.
     */
    private HashMap<String, String> relationForDeppLinking = null;
    /**
     * The only listener; every notification site checks it for null, so with nobody subscribed
     * events are dropped.
     */
    private MessageManagementCallback messageManagementCallback = null;


    /**
     * Private so that only initialize builds the object; isProd switches the shared
     * MessageApplication to prod or test mode as a side effect of construction.
     */
    private MainMessageManagement(String appId, String appVersion, String token, String languageMessage, String defaultLanguageMessage, int timeOfRecurrenceInMinute, boolean isProd)
    {
        this.appId = appId;
        this.appVersion = appVersion;
        this.token = token;
        this.languageMessage = languageMessage;
        this.defaultLanguageMessage = defaultLanguageMessage;
        this.timeOfRecurrenceInMinute = timeOfRecurrenceInMinute;
        if(isProd)
        {
            MessageApplication.getInstance().setProd();
        }
        else
        {
            MessageApplication.getInstance().setTest();
        }
    }

    /**
     * First call wins: later calls, even with a different appId, token or isProd, leave the
     * existing instance unchanged.
     */
    public static void initialize(String appId, String appVersion, String token, String languageMessage, String defaultLanguageMessage, int timeOfRecurrenceInMinute, boolean isProd)
    {
        if(instance == null)
        {
            instance = new MainMessageManagement(appId, appVersion, token, languageMessage, defaultLanguageMessage, timeOfRecurrenceInMinute, isProd);
        }
    }

    /**
     * Writes through the static instance, which is the same object as this once initialize has
     * run.
     */
    public void setCustomDialogLayout(int layout)
    {
        instance.customDialogLayout = layout;
    }
    public Integer getCustomDialogLayout()
    {
        return customDialogLayout;
    }
    public void setCustomButtonLayout(int layout)
    {
        instance.customButtonLayout = layout;
    }
    public Integer getCustomButtonLayout()
    {
        return customButtonLayout;
    }


    /**
     * Returns null, after logging, when initialize has not run, so callers must call initialize
     * first or check for null.
     */
    public static MainMessageManagement getInstance()
    {
        if (instance == null)
        {
            Log.e(TAG, "Error retrieving MainMessageManagement: Make sure initialize() is called during Application initialization" );
            instance = null;
        }
        return instance;
    }

    /**
     * Replaces any earlier listener; only one can be subscribed at a time.
     */
    public void subscribe(MessageManagementCallback messageManagementCallback)
    {
        this.messageManagementCallback = messageManagementCallback;
    }

    public void unSubscribe()
    {
        this.messageManagementCallback = null;
    }

    /**
     * Changes the version segment of the URL used by the next download.
     */
    public void setAppVersion(String appVersion)
    {
        this.appVersion = appVersion;
    }

    /**
     * Builds the URL as Constants.getURL() + appId + "/" + appVersion; with appId "42" and
     * appVersion "1.3" the path ends in "42/1.3". When offline it reports an error to the callback
     * but returns normally, so the caller continues with whatever is already stored.
     */
    private void forceReloadFromServer() throws IOException, HttpDownloadUtility.HttpMessageManagementException
    {

        if(Methods.isOnline())
        {
            MessageManagementDebugger.d(TAG, "we are online");
            String json = HttpDownloadUtility.download_json(Constants.getURL()+appId+"/"+appVersion,token);

            // A plain substring match on the raw reply: a reply containing the "No message" error
            // clears every stored message instead of storing anything.
            if(!json.contains("\"error\":\"No message\""))
            {
                UtilsSharedPreferences.storeInSharePreferences(json);

                MessageManagementDebugger.d(TAG, json);
            }
            else
            {
                UtilsSharedPreferences.clearAllMessageInSharedPreferences();

            }
        }
        else
        {
            if(messageManagementCallback!=null)
                messageManagementCallback.onMessageDownloadError("Newtwork Not Available");
        }



    }

    /**
     * Same as the two-argument form with withDefaultReloading false.
     */
    public void launchMessageManagement(Activity currentActivity)
    {
        launchMessageManagement(currentActivity, false);
    }

    /**
     * Same as the three-argument form with a non-cancelable dialog.
     */
    public void launchMessageManagement(Activity currentActivity, boolean withDefaultReloading)
    {
        launchMessageManagement(currentActivity, withDefaultReloading, false);
    }

    public void launchMessageManagement(final Activity currentActivity, final boolean withDefaultReloading, final boolean dialogIsCancelable)
    {

        // Recorded on the shared MessageApplication before the background task starts, so it is
        // already in place when the task runs.
        MessageApplication.getInstance().setCurrentActivity(currentActivity);

        // A new task per call; overlapping calls run independently and share languageMessage and
        // the stored counters.
        new AsyncTask<Void, Void, Void>(){
            @Override
            protected Void doInBackground(Void... params) {
                try
                {
                    // *************************** SERVER DATA SYNC
                    forceReloadFromServer();
                    // Reported once forceReloadFromServer returns, which also happens in the
                    // offline case where nothing was downloaded.
                    if(messageManagementCallback!=null)
                        messageManagementCallback.onMessageDownloadSuccess();

                    // A null key means no stored message fits the current period, so the task ends
                    // after reporting nothing to show.
                    String key = UtilsSharedPreferences.getAppropriateKeyForPeriode();
                    if(key == null)
                    {
                        if(messageManagementCallback!=null)
                            messageManagementCallback.onNoMessageToshow();
                        return null;
                    }
                    else
                    {
                        MessageManagementDebugger.d(TAG, "SELECT KEY FOR THIS SESSION = " + key);
                    }

                    // Parses the stored JSON for the chosen key; parse and consistency failures
                    // are turned into callback calls by the catch blocks below.
                    JsonMessageManagement jmm = JsonParser.jsonStringToJsonMessageManagement(UtilsSharedPreferences.loadFromSharedPreferences(key));


                    if(jmm!=null)
                    {

                        // The fallback runs only if toString(language) throws
                        // NullPointerException, which per JsonMessageManagement happens when the
                        // message has no language map at all.
                        try
                        {
                            jmm.toString(languageMessage);
                        }
                        catch (NullPointerException e)
                        {
                            e.printStackTrace();
                            MessageManagementDebugger.w(TAG, "language "+languageMessage+" does not exist for message");

                            try
                            {
                                jmm.toString(defaultLanguageMessage);
                                MessageManagementDebugger.w(TAG, "language will be default language <"+defaultLanguageMessage+">");
                                // From here on every launch uses the default language, not just
                                // this one.
                                languageMessage = defaultLanguageMessage;
                            }
                            catch (NullPointerException en)
                            {
                                en.printStackTrace();
                                // Cancelling ends this method here, and onCancelled reports the
                                // missing default language.
                                this.cancel(true);
                                return null;
                            }
                        }


                        // Decides whether the dialog is due, from the stored show count and the
                        // time since the last show for this key.
                        boolean isNeedShow = false;
                        
                        // verify if some notification show last time
                        MessageManagementDebugger.d(TAG, "calendar = " + Calendar.getInstance().getTimeInMillis());
                        MessageManagementDebugger.d(TAG, "LastTime = " + UtilsSharedPreferences.getLastTimeInMillisecond(key));
                        // Milliseconds since this key was last shown, from the stored value parsed
                        // as a long.
                        long timeDifferent = Calendar.getInstance().getTimeInMillis() - Long.parseLong(UtilsSharedPreferences.getLastTimeInMillisecond(key));
                        MessageManagementDebugger.d(TAG, "Result = " + timeDifferent);

                        // A frequency of exactly 99999999 shows the message only while its stored
                        // show count is 0; after that it falls to the time comparison below.
                        if((Long.parseLong(jmm.getDisplayFrequencyInSecond()) == 99999999) &&
                                (Integer.parseInt(UtilsSharedPreferences.getNumberShowing(key)) == 0))
                        {
                            MessageManagementDebugger.d(TAG, "jmm.getDisplayFrequencyInSecond() = " + jmm.getDisplayFrequencyInSecond());
                            MessageManagementDebugger.d(TAG, "UtilsSharedPreferences.getNumberShowing("+key+") = " + UtilsSharedPreferences.getNumberShowing(key));

                            isNeedShow = true;

                        }
                        else
                        {

                            // Frequency is in seconds, so it is scaled to milliseconds: with
                            // "3600" and a last show two hours ago, 7,200,000 > 3,600,000 and the
                            // message is shown; a count of 0 shows it regardless of time.
                            if((timeDifferent > Long.parseLong(jmm.getDisplayFrequencyInSecond()) * 1000) ||
                                    (Integer.parseInt(UtilsSharedPreferences.getNumberShowing(key)) == 0))
                            {
                                MessageManagementDebugger.d(TAG, "         substraction result = " + timeDifferent + " >= " + Long.parseLong(jmm.getDisplayFrequencyInSecond()) * 1000);
                                isNeedShow = true;
                            }
                        }


                        MessageManagementDebugger.d(TAG, "must be show ? " + isNeedShow);

                        // When shown, the count and last-show time are updated right after
                        // createDialogMessage returns, so the next launch waits a full frequency
                        // period again.
                        if(isNeedShow)
                        {
                                MessageManagementDebugger.d(TAG, jmm.toString());
                                MessageManagementDebugger.d(TAG, jmm.toString(languageMessage));

                                DialogMessage dmd = null;


                                if(relationForDeppLinking == null)
                                {
                                    dmd = new DialogMessage(jmm, messageManagementCallback);
                                }
                                else
                                {
                                    dmd = new DialogMessage(jmm, messageManagementCallback, relationForDeppLinking);
                                }



                                // languageMessage may by now be the default language set by the
                                // fallback above.
                                dmd.createDialogMessage(languageMessage, dialogIsCancelable);

                                UtilsSharedPreferences.addOneShowing(key);
                                UtilsSharedPreferences.setNewTime(key);
                        }
                        else
                        {
                            if(messageManagementCallback!=null)
                                messageManagementCallback.onNoMessageToshow();
                        }
                    }
                    else
                    {
                        if(messageManagementCallback!=null)
                            messageManagementCallback.onNoMessageToshow();
                        MessageManagementDebugger.d(TAG, "there is nothing show");
                    }
                }
                catch (HttpDownloadUtility.HttpMessageManagementException e)
                {
                    if(messageManagementCallback!=null)
                    {
                        messageManagementCallback.onMessageDownloadError("Http Exception");
                    }
                    e.printStackTrace();
                }
                catch (IOException e)
                {
                    if(messageManagementCallback!=null)
                    {
                        messageManagementCallback.onMessageDownloadError("IOException ");
                    }
                    e.printStackTrace();
                }
                catch (JsonParser.ConsistencyException e)
                {
                    if(messageManagementCallback!=null)
                    {
                        messageManagementCallback.onMessageDownloadError("Problem in consistency of JSON");
                    }
                    e.printStackTrace();
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }



                return null;
            }

            @Override
            protected void onCancelled()
            {
                if(messageManagementCallback!=null)
                    messageManagementCallback.onMessageManagementDefaultLanguageNotExist("default Language Not Exist process = canceled");
                super.onCancelled();
            }

        }.execute();

    }

    /**
     * Stores the map reference as given; it is read when a dialog is built.
     */
    public void setRelationForDeepLinking(HashMap<String, String> _relationForDeppLinking)
    {
        relationForDeppLinking = _relationForDeppLinking;
    }





}
