/*
 * Offers helpers that reach the foreground activity through MessageApplication: a connectivity
 * check, a toast that cancels itself after Constants.getToastDuration milliseconds, and a
 * two-letter language code for the device locale. isOnline and the one-argument showToast both
 * need getCurrentActivity to return a live activity.
 */
package net.ralleria.cms_message_versioncontrol_library.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.widget.Toast;

import java.util.Locale;

import net.ralleria.cms_message_versioncontrol_library.application.MessageApplication;

public class Methods {
    /**
     * True only when an active network exists and reports connected; a null NetworkInfo, meaning
     * no active network, gives false.
     */
    public static boolean isOnline(){

        Activity currentActivity = MessageApplication.getInstance().getCurrentActivity();

        ConnectivityManager cm =
                (ConnectivityManager) currentActivity
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }

        return false;
    }

    public static void showToast(String message){
        Methods.showToast(MessageApplication.getInstance().getCurrentActivity(),message);
    }

    /**
     * The Thread object is only used as a Runnable passed to runOnUiThread; it is never started,
     * so run executes on the UI thread.
     */
    public static void showToast(final Activity activity, final String message){
        Thread thread = new Thread(){

            @Override
            public void run() {
                final Toast toast = Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT);
                toast.show();
                // new Handler() binds to the calling thread's Looper, here the UI thread's, so the
                // cancel runs there after the duration, e.g. 1000 ms by default.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toast.cancel();
                    }
                }, Constants.getToastDuration());
            }
        };

        // Toast and Handler need a Looper, so the work runs on the UI thread
        activity.runOnUiThread(thread);

    }

    /**
     * Takes the first two letters, upper-cased, for "fra" giving "FR" and "nld" giving "NL"; any
     * other language, e.g. "deu", gives "EN".
     */
    public static String getLanguageOfDevice(){
        if(Locale.getDefault().getISO3Language().equals("fra")||
        Locale.getDefault().getISO3Language().equals("nld")){
            return Locale.getDefault().getISO3Language().substring(0,2).toUpperCase();
        }else{
            return "EN";
        }
    }
}
