/*
 * Routes android.util.Log calls through one static switch that starts off. Each wrapper passes tag
 * and message to the Log method of the same name only while the switch is on; otherwise it logs
 * nothing and returns 0. setActivate and unActivate flip the switch for the whole process.
 */
package net.ralleria.cms_message_versioncontrol_library.util;

public class MessageManagementDebugger {

    public static boolean isActivate() {
        return activate;
    }

    public static void setActivate() {
        MessageManagementDebugger.activate = true;
    }

    public static void unActivate() {
        MessageManagementDebugger.activate = false;
    }

    /**
     * Static, so one change affects every caller; the false default keeps all wrappers silent
     * until setActivate is called.
     */
    private static boolean activate = false;

    /**
     * Returns Log's own result when active, else 0, so a 0 alone does not show whether anything
     * was written.
     */
    public static int v (String tag, String msg){
        if(activate){
            return android.util.Log.v(tag,msg);
        }
        return 0;
    }


    public static int d (String tag, String msg){
        if(activate){
            return android.util.Log.d(tag,msg);
        }
        return 0;
    }

    public static int i (String tag, String msg) {
        if(activate){
            return android.util.Log.i(tag,msg);
        }
        return 0;
    }

    public static int w (String tag, String msg){
        if(activate){
            return android.util.Log.w(tag,msg);
        }
        return 0;
    }

    public static int e (String tag, String msg) {
        if(activate){
            return android.util.Log.e(tag,msg);
        }
        return 0;
    }

    public static int wtf (String tag, String msg) {
        if(activate){
            return android.util.Log.wtf(tag,msg);
        }
        return 0;
    }

}
