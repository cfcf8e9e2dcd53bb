/*
 * A SQLiteOpenHelper that builds and migrates its schema by running SQL scripts from an assets
 * folder. On create it runs the init script for its version. On upgrade it tries one direct update
 * script, then a chain of single-step scripts, then a delete-and-recreate pair, and throws if all
 * three fail.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class ScriptedDatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = ScriptedDatabaseHelper.class.getSimpleName();

    private final String assetFolder;
    private final Context context;
    private final int version;

    public ScriptedDatabaseHelper(Context context, String dbName, String assetFolder, int dbVersionNo) {
        super(context.getApplicationContext(), dbName, null, dbVersionNo);
        this.context = context;
        this.assetFolder = assetFolder;
        this.version = dbVersionNo;
    }

    /**
     * Reads the whole asset into memory, splits it on every ';', trims each piece, skips empty
     * pieces and pieces starting with "//", and runs each one with ';' added back. A piece that
     * starts with "//" is skipped whole, including any statement after the comment in that piece,
     * and a ';' inside a string literal splits that statement.
     */
    private void runScript(SQLiteDatabase db, String fName) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int read;

        InputStream in = context.getAssets().open(assetFolder+"/"+fName);
        while((read = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        bytes.close();
        in.close();

        // ByteArrayOutputStream.toString() decodes with the platform default charset, which is
        // UTF-8 on Android.
        String[] cmds = bytes.toString().split(";");
        for(String cmd:cmds) {
            cmd = cmd.trim();
            if(cmd.startsWith("//") || cmd.length() <= 0) continue;
            db.execSQL(cmd+";");
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // The script name comes from the constructor version: version 7 reads init7.sql.
            // A failure leaves the database uncreated, so the next open tries again.
            runScript(db, "init"+version+".sql");
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Going from 5 to 7 tries update5-7.sql first; if that fails, update5-6.sql then
            // update6-7.sql; if any step fails, delete5.sql then init7.sql. Statements that
            // already ran in a failed attempt are not undone before the next attempt.
            runScript(db, "update" + oldVersion + "-" + newVersion + ".sql");
        } catch(Exception e) {
            int prevVersion = oldVersion;
            try {
                while(prevVersion < newVersion) {
                    runScript(db, "update" + prevVersion + "-" + (prevVersion + 1) + ".sql");
                    prevVersion++;
                }
            } catch(Exception e2) {
                try {
                    Log.i(TAG, "Deleting db v"+oldVersion+" creating db v"+newVersion);
                    runScript(db, "delete" + oldVersion + ".sql");
                    runScript(db, "init" + newVersion + ".sql");
                } catch(Exception e3) {
                    // The old version stays, so the next open tries again.
                    throw new RuntimeException(e3);
                }
            }
        }
    }
}
