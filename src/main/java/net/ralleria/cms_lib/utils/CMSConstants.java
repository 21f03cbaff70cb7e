/*
 * Shared names for the preferences file and keys, the image folder path, a resource type name, and
 * the date pattern used to store sync times.
 */
package net.ralleria.cms_lib.utils;

public class CMSConstants {
    public static final String CMS_PREFS_FILENAME = "cms_preferences";
    public static final String CMS_PREFS_LIST_OBJECTS_FILENAME = "cms_list_objects";
    public static final String CMS_PREFS_META_SYNC_DT = "cms_sync_meta_dt";
    public static final String CMS_IMG_FOLDER = "/CMS/";
    public static final String CMS_DRAWABLE = "drawable";

    // DateTime formats
    public static final String CMS_DT_FULL_PATTERN = "MM/dd/yyyy HH:mm:ss";
}
