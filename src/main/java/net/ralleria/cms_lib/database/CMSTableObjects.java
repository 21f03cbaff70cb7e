/*
 * Stores CMSObject items as rows of the cms_objects SQLite table and reads them back. addCmsObject
 * upserts a list in one transaction: for each item it looks for a row with the same placeholder,
 * sequence and id through the three-argument getCmsOjbectById, then rewrites that row by its _id
 * or inserts a new one. updateCmsObject rewrites only the seen flag of a row found earlier.
 * getCmsOjbects returns every row. getCmsOjbectsByPlaceHolder and the two-argument
 * getCmsOjbectById keep only rows whose valid_from and valid_until text, in the form yyyy-MM-dd
 * HH:mm:ss, encloses the current time. The readers catch their own exceptions and return what they
 * have built so far.
 */
package net.ralleria.cms_lib.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.ralleria.cms_lib.models.CMSObject;

public class CMSTableObjects {
    /**
     * Log tag shared by every message written from this class.
     */
    private static final String TAG = "CMSTableObjects";

    /**
     * Used by the delete calls and the query builders; the SQL strings in addCmsObject and
     * updateCmsObject spell the table name literally, so a rename must change both places.
     */
    public static final String TABLE_NAME = "cms_objects";

    /**
     * Each constant's name is a column name, and toString() yields it unchanged. _id is the local
     * row key; id is a separate column holding the item's own number. The order here is not the
     * order used for binding.
     */
    public enum Fields {
        _id, id, sequence, file_size, resolution_x, resolution_y, sync_priority, valid_from, valid_until, form_factor, link_type, extension, file_last_modified, meta_last_modified, language, uri, placeholder, frequency_type,frequency_details, seen
    }

    /**
     * Columns fetched by every query, one for each of the 20 Fields constants. Readers find
     * columns by name with getColumnIndex, so the order here does not matter, but a column left
     * out of this list would give index -1 there.
     */
    public interface Projection {
        String[] projections = new String[] {
                CMSTableObjects.Fields._id.toString(),
                CMSTableObjects.Fields.id.toString(),
                CMSTableObjects.Fields.sequence.toString(),
                CMSTableObjects.Fields.file_size.toString(),
                CMSTableObjects.Fields.resolution_x.toString(),
                CMSTableObjects.Fields.resolution_y.toString(),
                CMSTableObjects.Fields.extension.toString(),
                CMSTableObjects.Fields.sync_priority.toString(),

                CMSTableObjects.Fields.valid_from.toString(),
                CMSTableObjects.Fields.valid_until.toString(),
                CMSTableObjects.Fields.form_factor.toString(),
                CMSTableObjects.Fields.link_type.toString(),
                CMSTableObjects.Fields.file_last_modified.toString(),
                CMSTableObjects.Fields.meta_last_modified.toString(),
                CMSTableObjects.Fields.language.toString(),
                CMSTableObjects.Fields.uri.toString(),
                CMSTableObjects.Fields.placeholder.toString(),
                CMSTableObjects.Fields.frequency_type.toString(),
                CMSTableObjects.Fields.frequency_details.toString(),
                CMSTableObjects.Fields.seen.toString()

        };
    }

    /**
     * Writes each item in contents as an upsert, matching on placeholder, sequence and id. The
     * lookup runs on the same database inside the open transaction, so an item that appears twice
     * in the list finds the row inserted for its first copy and updates it instead of adding a
     * second row. Exceptions from the statements reach the caller after the transaction has been
     * ended without commit.
     */
    public static void addCmsObject(SQLiteDatabase database, List<CMSObject> contents) {

        // Nineteen columns and nineteen placeholders; _id is neither listed nor bound. Bind
        // positions 1 to 19 follow this list, not the enum, so extension is position 9 here.
        String insert_sql = "INSERT INTO cms_objects (" +
                Fields.id.toString() + ", " +
                Fields.sequence.toString() + ", " +
                Fields.file_size.toString() + ", " +
                Fields.resolution_x.toString() + ", " +
                Fields.resolution_y.toString() + ", " +
                Fields.sync_priority.toString() + ", " +
                Fields.valid_from.toString() + ", " +
                Fields.valid_until.toString() + ", " +
                Fields.extension.toString() + ", " +
                Fields.form_factor.toString() + ", " +
                Fields.link_type.toString() + ", " +
                Fields.file_last_modified.toString() + ", " +
                Fields.meta_last_modified.toString() + ", " +
                Fields.language.toString() + ", " +
                Fields.uri.toString() + ", " +
                Fields.placeholder.toString() + ", " +
                Fields.frequency_type.toString() + ", " +
                Fields.frequency_details.toString() + ", " +
                Fields.seen.toString() +
                ") VALUES (" +
                "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";

        // Uses the same 19 columns in the same order as insert_sql, so one set of binds serves
        // both statements; the _id in the WHERE clause is parameter 20.
        String update_sql = "UPDATE cms_objects SET " +
                Fields.id.toString() + "=?, " +
                Fields.sequence.toString() + "=?, " +
                Fields.file_size.toString() + "=?, " +
                Fields.resolution_x.toString() + "=?, " +
                Fields.resolution_y.toString() + "=?, " +
                Fields.sync_priority.toString() + "=?, " +
                Fields.valid_from.toString() + "=?, " +
                Fields.valid_until.toString() + "=?, " +
                Fields.extension.toString() + "=?, " +
                Fields.form_factor.toString() + "=?, " +
                Fields.link_type.toString() + "=?, " +
                Fields.file_last_modified.toString() + "=?, " +
                Fields.meta_last_modified.toString() + "=?, " +
                Fields.language.toString() + "=?, " +
                Fields.uri.toString() + "=?, " +
                Fields.placeholder.toString() + "=?, " +
                Fields.frequency_type.toString() + "=?, " +
                Fields.frequency_details.toString() + "=?, " +
                Fields.seen.toString() + "=?" +
                " WHERE " + Fields._id + "=?";

        // Fallback bound at position 18 when an item has no frequency details, the same as the ""
        // used for the other strings.
        String frequencyDetails = "";

        // Wraps every insert and update of the list in a single transaction so they commit
        // together or not at all.
        database.beginTransaction();

        try {
            SQLiteStatement stmt;

            // An empty list runs no iterations and commits an empty transaction.
            for(int i = 0; i < contents.size(); i++) {
                boolean update = false;

                // foreach find entry already and if none insert a new one.
                CMSObject obj = getCmsOjbectById(database, contents.get(i).getPlaceholder(), contents.get(i).getSequence(), contents.get(i).getId());
                // A non-null result means a row with this placeholder, sequence and id already
                // exists and its _id is known.
                if(obj != null){
                    update = true;

                    Log.e(TAG, "update " + contents.get(i).getPlaceholder() + " " + contents.get(i).getSequence());
                    // A statement is compiled for each item and closed at the end of the
                    // iteration, because the choice between update and insert is made per item.
                    stmt = database.compileStatement(update_sql);
                }
                else{
                    Log.e(TAG, "insert " + contents.get(i).getPlaceholder() + " " + contents.get(i).getSequence());
                    stmt = database.compileStatement(insert_sql);
                }

                // The integer fields go through bindLong; positions 1 to 6 match the column order
                // in both SQL strings.
                stmt.bindLong(1, contents.get(i).getId());
                stmt.bindLong(2, contents.get(i).getSequence());
                stmt.bindLong(3, contents.get(i).getFileSize());
                stmt.bindLong(4, contents.get(i).getResolutionX());
                stmt.bindLong(5, contents.get(i).getResolutionY());
                stmt.bindLong(6, contents.get(i).getSyncPriority());
                // Null strings are stored as "". For valid_from and valid_until this matters: ""
                // fails to parse in the date-checking readers, so such a row is never returned by
                // them, while getCmsOjbects returns it with "" rather than null.
                stmt.bindString(7, contents.get(i).getValidFrom() != null ? contents.get(i).getValidFrom() : "");
                stmt.bindString(8, contents.get(i).getValidUntil() != null ? contents.get(i).getValidUntil() : "");
                stmt.bindString(9, contents.get(i).getExtension() != null ? contents.get(i).getExtension() : "");
                stmt.bindString(10, contents.get(i).getFormFactor() != null ? contents.get(i).getFormFactor() : "");
                stmt.bindString(11, contents.get(i).getLinkType() != null ? contents.get(i).getLinkType() : "");
                stmt.bindString(12, contents.get(i).getFileLastModified() != null ? contents.get(i).getFileLastModified() : "");
                stmt.bindString(13, contents.get(i).getMetaLastModified() != null ? contents.get(i).getMetaLastModified() : "");
                stmt.bindString(14, contents.get(i).getLanguage() != null ? contents.get(i).getLanguage() : "");
                stmt.bindString(15, contents.get(i).getUri() != null ? contents.get(i).getUri() : "");
                stmt.bindString(16, contents.get(i).getPlaceholder() != null ? contents.get(i).getPlaceholder() : "");
                stmt.bindString(17, contents.get(i).getFrequencyType() != null ? contents.get(i).getFrequencyType() : "");
                stmt.bindString(18, contents.get(i).getFrequencyDetails() != null ? contents.get(i).getFrequencyDetails() : frequencyDetails);
                // Stored as 1 or 0; the readers turn only 1 back into true.
                stmt.bindLong(19, contents.get(i).seen() ? 1 : 0);
                if(update) {
                    // The _id comes from the row found by the lookup above, since an item from the
                    // server has no _id of its own.
                    stmt.bindLong(20, obj.getIdDb());
                    stmt.executeUpdateDelete();
                }else stmt.executeInsert();
                // Clearing and closing here frees the statement before the next item compiles a
                // fresh one.
                stmt.clearBindings();
                stmt.close();
            }
            // The commit happens only after every item has been written. If the loop throws, the
            // transaction is ended without it.
            database.setTransactionSuccessful();
        } finally {
            // Commits when setTransactionSuccessful was reached, otherwise rolls back every row
            // written in this call.
            database.endTransaction();
        }
    }

    /**
     * Writes only the seen column, matched by the object's local _id, so the object must come from
     * one of the readers, which fill that field. Returns true when at least one row changed; an
     * _id matching no row gives false and still commits.
     */
    public static boolean updateCmsObject(SQLiteDatabase database, CMSObject object) {
        String update_sql = "UPDATE cms_objects SET " +
                Fields.seen.toString() + "=? " +
                "WHERE " + Fields._id + "=?";

        boolean result = false;

        // The single update runs in its own transaction, committed only when the try block
        // completes.
        database.beginTransaction();

        SQLiteStatement stmt;

        stmt = database.compileStatement(update_sql);
        try {
            // Both values are bound as doubles: seen as 1 or 0 and _id as its numeric value.
            stmt.bindDouble(1, object.seen() ? 1 : 0);
            stmt.bindDouble(2, object.getIdDb());
            // executeUpdateDelete returns the number of rows changed, so a count of 0 yields
            // false.
            result = stmt.executeUpdateDelete() > 0 ? true : false;
            stmt.clearBindings();
            database.setTransactionSuccessful();
        } finally {
            stmt.close();
            database.endTransaction();
        }
        return result;
    }

    /**
     * Removes every row of the table; no selection is given.
     */
    public static void deleteCmsOjbect(SQLiteDatabase database) {
        database.delete(TABLE_NAME, null, null);
    }

    /**
     * Removes the row whose local _id matches and logs the number of rows deleted, which is 0 when
     * none match.
     */
    public static void deleteCmsOjbect(SQLiteDatabase database, int _id) {
        String selection = Fields._id + " = ?";
        int result = database.delete(TABLE_NAME, selection, new String[]{String.valueOf(_id)});
        Log.e(TAG, "delete ? " + result);
    }

    /**
     * Returns every row ordered by id ascending, without any date check. Rows written by
     * addCmsObject carry "" where the item had null.
     */
    public static List<CMSObject> getCmsOjbects(SQLiteDatabase database) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(TABLE_NAME);

        CMSObject content = null;
        List<CMSObject> contents = new ArrayList<>();

        Cursor cursor = null;
        try {
            // The selection and its arguments are null, so all rows come back.
            cursor = builder.query(database, Projection.projections, null, null, null, null, Fields.id + " ASC");

            if (cursor != null) {
                while(cursor.moveToNext()) {
                    // Constructor arguments follow the constructor's own order, not the
                    // projection's; each value is looked up by column name. The 1 stored for seen
                    // becomes true, any other value false.
                    content = new CMSObject(
                            cursor.getString(cursor.getColumnIndex(Fields.extension.toString())),
                            cursor.getString(cursor.getColumnIndex(Fields.file_last_modified.toString())),
                            cursor.getInt(cursor.getColumnIndex(Fields.file_size.toString())),
                            cursor.getString(cursor.getColumnIndex(Fields.form_factor.toString())),
                            cursor.getString(cursor.getColumnIndex(Fields.frequency_details.toString())),
                            cursor.getString(cursor.getColumnIndex(Fields.frequency_type.toString())),
                            cursor.getInt(cursor.getColumnIndex(Fields.id.toString())),
                            cursor.getInt(cursor.getColumnIndex(Fields._id.toString())),
                            cursor.getString(cursor.getColumnIndex(Fields.language.toString())),
                            cursor.getString(cursor.getColumnIndex(Fields.link_type.toString())),
                            cursor.getString(cursor.getColumnIndex(Fields.meta_last_modified.toString())),
                            cursor.getString(cursor.getColumnIndex(Fields.placeholder.toString())),
                            cursor.getInt(cursor.getColumnIndex(Fields.resolution_x.toString())),
                            cursor.getInt(cursor.getColumnIndex(Fields.resolution_y.toString())),
                            cursor.getInt(cursor.getColumnIndex(Fields.sequence.toString())),
                            cursor.getInt(cursor.getColumnIndex(Fields.sync_priority.toString())),
                            cursor.getString(cursor.getColumnIndex(Fields.uri.toString())),
                            cursor.getString(cursor.getColumnIndex(Fields.valid_from.toString())),
                            cursor.getString(cursor.getColumnIndex(Fields.valid_until.toString())),
                            cursor.getInt(cursor.getColumnIndex(Fields.seen.toString())) == 1 ? true : false
                    );
                    contents.add(content);
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop; the rows read before it are still returned and the
            // cursor is closed below.
            Log.d(TAG, "exception: " + e);
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Empty list when the table has no rows or the first read fails.
        return contents;
    }

    /**
     * Returns the rows of one placeholder, ordered by _id ascending, whose validity window
     * encloses the current time. Rows with unparsable dates are skipped one by one; any other
     * exception ends the scan and returns the rows collected so far.
     */
    public static List<CMSObject> getCmsOjbectsByPlaceHolder(SQLiteDatabase database, String placeholder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(TABLE_NAME);

        CMSObject content = null;
        List<CMSObject> contents = new ArrayList<>();

        Cursor cursor = null;
        try {
            String selection = CMSTableObjects.Fields.placeholder + "=?";
            // The placeholder is passed as a bound argument rather than joined into the selection
            // text.
            cursor = builder.query(database, Projection.projections, selection, new String[]{placeholder}, null, null, "_id ASC");

            if (cursor != null) {
                while(cursor.moveToNext()) {
                    // Dates are read in the default time zone of the device, the same zone used
                    // for the current time below.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Calendar cal = Calendar.getInstance();

                    // An unparsable value, such as the "" stored for a null date, throws
                    // ParseException, and that row is skipped.
                    Date dateFrom;
                    Date dateTo;
                    try {
                        dateFrom = sdf.parse(cursor.getString(cursor.getColumnIndex(Fields.valid_from.toString())));
                        dateTo = sdf.parse(cursor.getString(cursor.getColumnIndex(Fields.valid_until.toString())));
                    } catch (ParseException e) {
                        continue;
                    }
                    // Formatting and reparsing the current time drops its milliseconds, so the
                    // comparison works on whole seconds, matching the stored text.
                    Date currentDate = sdf.parse(sdf.format(cal.getTime()));
                    // validate
                    if(dateFrom.before(currentDate) && dateTo.after(currentDate)) {
                        content = new CMSObject(
                                cursor.getString(cursor.getColumnIndex(Fields.extension.toString())),
                                cursor.getString(cursor.getColumnIndex(Fields.file_last_modified.toString())),
                                cursor.getInt(cursor.getColumnIndex(Fields.file_size.toString())),
                                cursor.getString(cursor.getColumnIndex(Fields.form_factor.toString())),
                                cursor.getString(cursor.getColumnIndex(Fields.frequency_details.toString())),
                                cursor.getString(cursor.getColumnIndex(Fields.frequency_type.toString())),
                                cursor.getInt(cursor.getColumnIndex(Fields.id.toString())),
                                cursor.getInt(cursor.getColumnIndex(Fields._id.toString())),
                                cursor.getString(cursor.getColumnIndex(Fields.language.toString())),
                                cursor.getString(cursor.getColumnIndex(Fields.link_type.toString())),
                                cursor.getString(cursor.getColumnIndex(Fields.meta_last_modified.toString())),
                                cursor.getString(cursor.getColumnIndex(Fields.placeholder.toString())),
                                cursor.getInt(cursor.getColumnIndex(Fields.resolution_x.toString())),
                                cursor.getInt(cursor.getColumnIndex(Fields.resolution_y.toString())),
                                cursor.getInt(cursor.getColumnIndex(Fields.sequence.toString())),
                                cursor.getInt(cursor.getColumnIndex(Fields.sync_priority.toString())),
                                cursor.getString(cursor.getColumnIndex(Fields.uri.toString())),
                                cursor.getString(cursor.getColumnIndex(Fields.valid_from.toString())),
                                cursor.getString(cursor.getColumnIndex(Fields.valid_until.toString())),
                                cursor.getInt(cursor.getColumnIndex(Fields.seen.toString())) == 1 ? true : false
                        );
                        // Only rows inside the window are added; the others are passed over
                        // without affecting the loop.
                        contents.add(content);
                    }
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "exception: " + e);
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contents;
    }

    /**
     * Exact lookup on placeholder, sequence and id with no date check; used by addCmsObject to
     * decide between update and insert. Returns the first matching row, or null when none match or
     * when an exception is caught.
     */
    public static CMSObject getCmsOjbectById(SQLiteDatabase database, String placeholder, int sequence, int id){
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(TABLE_NAME);
        CMSObject content = null;
        Cursor cursor = null;
        try {
            String selection = CMSTableObjects.Fields.placeholder + "=? AND " + CMSTableObjects.Fields.sequence +"=? AND " + CMSTableObjects.Fields.id + "=?";
            // Every matching row has the same id, so ordering by id does not pick a particular one
            // among duplicates.
            cursor = builder.query(database, Projection.projections, selection, new String[]{placeholder, String.valueOf(sequence), String.valueOf(id)}, null, null, Fields.id + " ASC");
            // Only the first row is read; any further matches are ignored.
            if (cursor.moveToFirst()) {
                content = new CMSObject(
                        cursor.getString(cursor.getColumnIndex(Fields.extension.toString())),
                        cursor.getString(cursor.getColumnIndex(Fields.file_last_modified.toString())),
                        cursor.getInt(cursor.getColumnIndex(Fields.file_size.toString())),
                        cursor.getString(cursor.getColumnIndex(Fields.form_factor.toString())),
                        cursor.getString(cursor.getColumnIndex(Fields.frequency_details.toString())),
                        cursor.getString(cursor.getColumnIndex(Fields.frequency_type.toString())),
                        cursor.getInt(cursor.getColumnIndex(Fields.id.toString())),
                        cursor.getInt(cursor.getColumnIndex(Fields._id.toString())),
                        cursor.getString(cursor.getColumnIndex(Fields.language.toString())),
                        cursor.getString(cursor.getColumnIndex(Fields.link_type.toString())),
                        cursor.getString(cursor.getColumnIndex(Fields.meta_last_modified.toString())),
                        cursor.getString(cursor.getColumnIndex(Fields.placeholder.toString())),
                        cursor.getInt(cursor.getColumnIndex(Fields.resolution_x.toString())),
                        cursor.getInt(cursor.getColumnIndex(Fields.resolution_y.toString())),
                        cursor.getInt(cursor.getColumnIndex(Fields.sequence.toString())),
                        cursor.getInt(cursor.getColumnIndex(Fields.sync_priority.toString())),
                        cursor.getString(cursor.getColumnIndex(Fields.uri.toString())),
                        cursor.getString(cursor.getColumnIndex(Fields.valid_from.toString())),
                        cursor.getString(cursor.getColumnIndex(Fields.valid_until.toString())),
                        cursor.getInt(cursor.getColumnIndex(Fields.seen.toString())) == 1 ? true : false
                );
            }
        } catch (Exception e) {
            Log.d(TAG, "exception: " + e);
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Null also covers the case where the query threw and the exception was logged.
        return content;
    }

    /**
     * Finds the currently valid row for a placeholder and sequence. Returns null when no row is
     * valid now or when none exist.
     */
    public static CMSObject getCmsOjbectById(SQLiteDatabase database, String placeholder, int sequence){
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(TABLE_NAME);
        CMSObject content = null;
        Cursor cursor = null;
        try {
            String selection = CMSTableObjects.Fields.placeholder + "=? AND " + CMSTableObjects.Fields.sequence +"=?";
            // Ordering by valid_from as text follows time order because the fixed yyyy-MM-dd
            // HH:mm:ss layout pads every part to the same width.
            cursor = builder.query(database, Projection.projections, selection, new String[]{placeholder, String.valueOf(sequence)}, null, null, Fields.valid_from + " ASC");

            // rows are ordered by valid_from, so the last currently valid one is kept
            while(cursor.moveToNext()) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Calendar cal = Calendar.getInstance();

                // A row with an unparsable date, such as the "" stored for a null date, is skipped.
                Date dateFrom;
                Date dateTo;
                try {
                    // A failed parse skips just this row; the loop keeps any earlier match.
                    dateFrom = sdf.parse(cursor.getString(cursor.getColumnIndex(Fields.valid_from.toString())));
                    dateTo = sdf.parse(cursor.getString(cursor.getColumnIndex(Fields.valid_until.toString())));
                } catch (ParseException e) {
                    continue;
                }
                // Truncated to whole seconds like the stored values, as in
                // getCmsOjbectsByPlaceHolder.
                Date currentDate = sdf.parse(sdf.format(cal.getTime()));
                // validate
                if(dateFrom.before(currentDate) && dateTo.after(currentDate)){
                    // Each valid row replaces the previous one, so after the loop content holds
                    // the valid row with the latest valid_from. For example, with valid rows
                    // starting at 08:00 and 09:00 on the current day, the 09:00 row is returned.
                    content = new CMSObject(
                            cursor.getString(cursor.getColumnIndex(Fields.extension.toString())),
                            cursor.getString(cursor.getColumnIndex(Fields.file_last_modified.toString())),
                            cursor.getInt(cursor.getColumnIndex(Fields.file_size.toString())),
                            cursor.getString(cursor.getColumnIndex(Fields.form_factor.toString())),
                            cursor.getString(cursor.getColumnIndex(Fields.frequency_details.toString())),
                            cursor.getString(cursor.getColumnIndex(Fields.frequency_type.toString())),
                            cursor.getInt(cursor.getColumnIndex(Fields.id.toString())),
                            cursor.getInt(cursor.getColumnIndex(Fields._id.toString())),
                            cursor.getString(cursor.getColumnIndex(Fields.language.toString())),
                            cursor.getString(cursor.getColumnIndex(Fields.link_type.toString())),
                            cursor.getString(cursor.getColumnIndex(Fields.meta_last_modified.toString())),
                            cursor.getString(cursor.getColumnIndex(Fields.placeholder.toString())),
                            cursor.getInt(cursor.getColumnIndex(Fields.resolution_x.toString())),
                            cursor.getInt(cursor.getColumnIndex(Fields.resolution_y.toString())),
                            cursor.getInt(cursor.getColumnIndex(Fields.sequence.toString())),
                            cursor.getInt(cursor.getColumnIndex(Fields.sync_priority.toString())),
                            cursor.getString(cursor.getColumnIndex(Fields.uri.toString())),
                            cursor.getString(cursor.getColumnIndex(Fields.valid_from.toString())),
                            cursor.getString(cursor.getColumnIndex(Fields.valid_until.toString())),
                            cursor.getInt(cursor.getColumnIndex(Fields.seen.toString())) == 1 ? true : false
                    );
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "exception: " + e);
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Null when no row is valid now, when no row matches, or when an exception other than
        // ParseException ended the scan before a valid row was found.
        return content;
    }
}
