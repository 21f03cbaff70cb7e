/*
 * Stores and reads the last metadata sync time as formatted text in the private preferences file.
 */
package net.ralleria.cms_lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class CMSDataHelper {
    private static SharedPreferences getPrefs(Context ctx) {
        return ctx.getSharedPreferences(CMSConstants.CMS_PREFS_FILENAME, Context.MODE_PRIVATE);
    }

    public static void saveLastMetaSyncDT(Context ctx, DateTime dt) {
        SharedPreferences.Editor editor = getPrefs(ctx).edit();
        // The pattern keeps whole seconds, so milliseconds are lost: a time saved at 10:15:30.750
        // reads back as 10:15:30.
        editor.putString(CMSConstants.CMS_PREFS_META_SYNC_DT, dt.toString(CMSConstants.CMS_DT_FULL_PATTERN));
        editor.commit();
    }

    public static DateTime getLastMetaSyncDT(Context ctx) {
        // With nothing saved yet, the default string parses to midnight on 1 January 1970 in the
        // default time zone.
        String lastMetaSync = getPrefs(ctx).getString(CMSConstants.CMS_PREFS_META_SYNC_DT, "01/01/1970 00:00:00");
        DateTimeFormatter fmt = DateTimeFormat.forPattern(CMSConstants.CMS_DT_FULL_PATTERN);

        return fmt.parseDateTime(lastMetaSync);
    }

}
