/*
 * Opens the app's SQLite database through ORMLite, first copying a prebuilt "anekdots.db" from the
 * APK assets into the app's database directory when no file is there yet. The constructor records
 * that directory in a static path, checks for the file and copies it, all before ORMLite opens a
 * connection, so the first connection sees the copied data. onCreate and onUpgrade do nothing, so
 * tables come only from the copied file. The DAO getters build each DAO on first use, and close()
 * drops them.
 */
package ru.lorvelia.shurikus.anekdots.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

import ru.lorvelia.shurikus.anekdots.db.dao.AnekdotDao;
import ru.lorvelia.shurikus.anekdots.db.dao.VersionDao;
import ru.lorvelia.shurikus.anekdots.db.model.Anekdot;
import ru.lorvelia.shurikus.anekdots.db.model.Version;
import ru.lorvelia.shurikus.anekdots.util.ErrorReporter;

public class AnekdotDbHelper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = AnekdotDbHelper.class.getSimpleName();
    /**
     * Static, so all instances share it and each construction overwrites it; it ends with a slash
     * so file names can be appended.
     */
    private static String basePath;
    private AnekdotDao anekdotDao = null;
    private VersionDao versionDao = null;
    private Context context;

    public AnekdotDbHelper(Context context) {
        // Version 1 goes to SQLiteOpenHelper; with onUpgrade empty, raising it would run no
        // migration code.
        super(context, "anekdots.db", null, 1);
        this.context = context;
        // Must be set before isDatabaseExisting and copyDatabaseFromAssets, which both build paths
        // from it.
        basePath = context.getDatabasePath("anekdots.db").getParent() + "/";
        // The prepared database ships in assets and is copied on first start
        if (!isDatabaseExisting()) {
            copyDatabaseFromAssets();
        }
    }

    /**
     * Checks only that the file exists; a failed copy removes its partly copied file.
     */
    private boolean isDatabaseExisting() {
        String databaseFilePath = basePath + "anekdots.db";
        boolean exists = new File(databaseFilePath).exists();
        Log.i(AnekdotDbHelper.class.getName(), "DB Exist : " + exists);
        return exists;
    }

    private void copyDatabaseFromAssets() {
        Log.i("Database", "New database is being copied to device!");
        byte[] buffer = new byte[1024];
        OutputStream myOutput = null;
        int length;
        InputStream myInput = null;
        try {
            myInput = context.getAssets().open("anekdots.db");
            String outFileName = basePath + "anekdots.db";
            File f = new File(basePath);
            // Creates the database directory if missing; the result is ignored since an existing
            // directory also yields false.
            f.mkdir();
            myOutput = new FileOutputStream(outFileName);
            // read returns -1 at end of stream, ending the loop; each pass writes only the bytes
            // read, at most 1024.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.close();
            myOutput.flush();
            myInput.close();
            Log.i("Database", "New database has been copied to device!");
        } catch (IOException e) {
            ErrorReporter.logException(e);
            e.printStackTrace();
            try {
                if (myInput != null) myInput.close();
                if (myOutput != null) myOutput.close();
            } catch (IOException closeError) {
                ErrorReporter.logException(closeError);
            }
            // Removes the partial file so the next construction attempts the copy again rather
            // than opening a truncated database.
            new File(basePath + "anekdots.db").delete();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int i, int i1) {
    }

    public AnekdotDao getAnekdotDao() throws SQLException {
        if (anekdotDao == null) {
            // Built on the helper's connection source on first call and reused afterwards.
            anekdotDao = new AnekdotDao(getConnectionSource(), Anekdot.class);
        }
        return anekdotDao;
    }

    public VersionDao getVersionDao() throws SQLException {
        if (versionDao == null) {
            versionDao = new VersionDao(getConnectionSource(), Version.class);
        }
        return versionDao;
    }

    @Override
    public void close() {
        // After the source closes, nulling the DAOs makes the next getter call build new ones
        // instead of returning DAOs tied to the closed source.
        super.close();
        if (anekdotDao != null) {
            anekdotDao = null;
        }
        if (versionDao != null) {
            versionDao = null;
        }
    }
}
