/*
 * Builds the local SQLite database from a bundled SQL script and passes each operation on the
 * object table to static methods of CMSTableObjects, giving each a readable or writable database.
 * Creation and upgrade run the same script: it is read line by line, and a statement is executed
 * each time a line ends with a semicolon. An upgrade drops the object table first so that the
 * script can recreate it.
 */
package net.ralleria.cms_lib.database;

import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import net.ralleria.cms_lib.R;
import net.ralleria.cms_lib.models.CMSObject;

public class CMSDBHelper extends SQLiteOpenHelper implements CMSDBInterface {

    private static final String TAG = "CMSDBHelper";

    /**
     * Kept so that onCreate and onUpgrade, which run later on the first database access, can still
     * open the raw script resource.
     */
    private Context context;

    private static final String DB_NAME = "cms.db";
    /**
     * Raising this value makes onUpgrade drop the object table and rerun the script, so any rows
     * stored on the device are lost.
     */
    private static final int DB_VERSION = 1;

    public CMSDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //read and execute script
        readAndExecuteSQLScript(db, context, R.raw.cms_db_v1);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //drop table if exists
        db.execSQL("DROP TABLE IF EXISTS 'cms_objects'");
        //read and execute script
        readAndExecuteSQLScript(db, context, R.raw.cms_db_v1);
    }

    private void readAndExecuteSQLScript(SQLiteDatabase db, Context ctx, Integer rawId) {
        Resources res = ctx.getResources();
        try {
            InputStream inputStream = res.openRawResource(rawId);

            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            executeSQLScript(db, reader);

            reader.close();
            inputStream.close();

        } catch (IOException e) {
            // The IOException is wrapped in an unchecked exception, so a failed read aborts
            // database creation instead of leaving a half-built schema unnoticed.
            throw new RuntimeException("Unable to read SQL script", e);
        }
    }

    private void executeSQLScript(SQLiteDatabase db, BufferedReader reader) throws IOException {
        String line;
        StringBuilder statement = new StringBuilder();
        while ((line = reader.readLine()) != null) {
            statement.append(line);
            statement.append("\n");
            // Lines are joined with newlines until one ends with a semicolon; for example, "CREATE
            // TABLE t (" and "id INTEGER);" run as one statement. Text after the last semicolon,
            // or a semicolon followed by trailing spaces, is never executed.
            if (line.endsWith(";")) {
                String stmtas = statement.toString();
                Log.d("Executing script: ", stmtas);
                db.execSQL(stmtas);
                statement = new StringBuilder();
            }
        }
    }

    /**************************************************************************************/
    /********** METHODS FOR TABLE CMS_OBJECTS          ***********************************/
    /**************************************************************************************/

    @Override
    public void addCmsObject(List<CMSObject> cmsObjectList) {
        // The first call to getWritableDatabase or getReadableDatabase is what triggers onCreate
        // or onUpgrade.
        CMSTableObjects.addCmsObject(getWritableDatabase(), cmsObjectList);
    }

    @Override
    public void deleteCmsOjbect() {
        CMSTableObjects.deleteCmsOjbect(getWritableDatabase());
    }

    @Override
    public void deleteCmsOjbectByIdDb(int idDb) {
        CMSTableObjects.deleteCmsOjbect(getWritableDatabase(), idDb);
    }

    @Override
    public List<CMSObject> getCmsOjbects() {
        return CMSTableObjects.getCmsOjbects(getReadableDatabase());
    }

    @Override
    public CMSObject getCmsOjbectById(String type, int idDb, int idServer) {
        return CMSTableObjects.getCmsOjbectById(getReadableDatabase(), type, idDb, idServer);
    }

    @Override
    public CMSObject getCmsOjbectById(String type, int idDb) {
        return CMSTableObjects.getCmsOjbectById(getReadableDatabase(), type, idDb);
    }

    @Override
    public List<CMSObject> getCmsOjbectsByPlaceHolder(String placeHolder) {
        return CMSTableObjects.getCmsOjbectsByPlaceHolder(getReadableDatabase(), placeHolder);
    }

    @Override
    public boolean updateCmsObject(CMSObject cms) {
        return CMSTableObjects.updateCmsObject(getWritableDatabase(), cms);
    }
}
