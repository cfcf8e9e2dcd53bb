/*
 * Holds one history record (remote id, resource, time) filled through setters and writes it as a
 * row of the TSHistory table.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public class HistoryEntry {
    private String remoteId;
    private long time;
    private String resource;

    public void setTime(long time) {
        this.time = time;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void save(SQLiteDatabase writableDatabase) {
        ContentValues values = new ContentValues();
        values.put("hRemoteID", this.remoteId);
        values.put("hResource", this.resource);
        values.put("hTime", this.time);
        // With CONFLICT_REPLACE, a row that clashes with a unique or primary-key constraint of the
        // table is deleted and this row inserted in its place, instead of the insert failing.
        writableDatabase.insertWithOnConflict("TSHistory", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
