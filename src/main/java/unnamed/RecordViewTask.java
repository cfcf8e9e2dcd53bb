/*
 * A request task that writes one history entry, made of the POI id, the resource and the current
 * time in milliseconds, into the POI database; its cancel does nothing and isStale always returns
 * false.
 */
package unnamed;

final class RecordViewTask extends RequestTask {
    final String poiId;
    final String resource;
    final PointOfInterestDatabase dbHelper;

    RecordViewTask(String poiId, String resource, PointOfInterestDatabase dbHelper) {
        this.poiId = poiId;
        this.resource = resource;
        this.dbHelper = dbHelper;
    }

    @Override
    public Object execute() {
        return writeRecord();
    }

    public Void writeRecord() {
        HistoryEntry entry = new HistoryEntry();
        entry.setRemoteId(poiId);
        entry.setResource(resource);
        entry.setTime(System.currentTimeMillis());
        entry.save(dbHelper.getWritableDatabase());

        return null;
    }

    @Override
    public void cancel() { }

    @Override
    public boolean isStale() { return false; }
}
