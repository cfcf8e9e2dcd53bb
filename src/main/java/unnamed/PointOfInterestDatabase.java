/*
 * The single shared helper for the "TSMap.s3db" database at schema version 7, whose create and
 * upgrade scripts are read from the assets folder "TSDatabase/sql".
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class PointOfInterestDatabase extends ScriptedDatabaseHelper {
    private static PointOfInterestDatabase instance;

    private PointOfInterestDatabase(Context context) {
        super(context, "TSMap.s3db", "TSDatabase/sql", 7);
    }

    public static PointOfInterestDatabase getInstance(Context context) {
        if(instance == null) {
            // The application context keeps the long-lived singleton from holding on to an
            // activity.
            instance = new PointOfInterestDatabase(context.getApplicationContext());
        }
        return instance;
    }

    public long countPointsOfInterest() {
        SQLiteDatabase db = getReadableDatabase();
        // count(*) always returns one row, so moveToFirst succeeds and an empty table gives 0.
        Cursor cursor = db.rawQuery("SELECT count(*) FROM TSPointsOfInterest", null);
        cursor.moveToFirst();
        long res = cursor.getLong(0);
        cursor.close();
        return res;
    }
}
