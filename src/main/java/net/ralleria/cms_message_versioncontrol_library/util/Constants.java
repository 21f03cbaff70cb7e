/*
 * Holds shared string keys and labels plus a changeable toast duration, and picks the messages
 * endpoint from the application's production flag each time it is asked.
 */
package net.ralleria.cms_message_versioncontrol_library.util;

import net.ralleria.cms_message_versioncontrol_library.application.MessageApplication;

public class Constants {

    public final static String ACTIONVALUE= "ACTION://";
    public final static String FORCECLOSEAPP= "ACTION://CLOSE";
    public final static String APP = "App";
    public final static String WEB = "Web";
    public final static String LASTTIMESHOWING= "lasttimeshowing";
    public final static String NUMBEROFSHOWING= "numberofshowing";
    public final static String NUMBEROFUSERACTION= "numberofuseraction";

    public final static String NO_READING_RIGHTS= "No Reading Rights";
    public final static String KEYVALUE="messagemanagementkey";

    /**
     * Read by Methods.showToast as the delay in milliseconds before a shown toast is cancelled; it
     * starts at 1000 and setToast_duration changes it for all later toasts.
     */
    private static int toast_duration = 1000;

    public static int getToastDuration() {
        return toast_duration;
    }

    public static void setToast_duration(int toast_duration) {
        Constants.toast_duration = toast_duration;
    }

    /**
     * The flag is checked on every call, so the result follows MessageApplication's current isProd
     * value; any non-production state gives the test URL.
     */
    public static String getURL(){
        if(MessageApplication.getInstance().isProd()){
            return URL_PROD;
        }
        return URL_TEST;
    }

    private static final String URL_TEST = "https://content-dev.service.example/rest_api/2.0/messages/";
    private static final String URL_PROD = "https://content.service.example/api/2.0/messages/";

}
