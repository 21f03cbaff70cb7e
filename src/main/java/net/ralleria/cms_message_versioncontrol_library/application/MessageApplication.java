/*
 * Holds process-wide state in static fields: the status code, the current activity, and a prod or
 * test flag that starts as prod. Instance methods read and write the same static fields, so every
 * instance shares one state.
 */
package net.ralleria.cms_message_versioncontrol_library.application;

import android.app.Activity;
import android.app.Application;

import net.ralleria.cms_message_versioncontrol_library.util.StatusCode;

public class MessageApplication extends Application {

    private static MessageApplication instance;

    private static boolean prod;
    private static StatusCode status;
    private static Activity current_activity;

    static {
        prod = true;
    }

    /**
     * Returns the instance registered in onCreate. If onCreate has not run, it returns a new one
     * created here and kept for later calls.
     */
    public static MessageApplication getInstance() {
        if (instance == null)
            instance = new MessageApplication();
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static StatusCode getStatus() {
        return status;
    }

    public static void setStatus(StatusCode status) {
        MessageApplication.status = status;
    }

    public Activity getCurrentActivity() {
        return current_activity;
    }

    public void setCurrentActivity(Activity current_activity) {
        MessageApplication.current_activity = current_activity;
    }


    public boolean isProd() {
        return prod;
    }

    public boolean isTest() {
        return !prod;
    }

    public void setProd()
    {
        prod = true;
    }

    public void setTest()
    {
        prod = false;
    }


}
