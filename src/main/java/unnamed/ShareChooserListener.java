package unnamed;

import android.content.Intent;

final class ShareChooserListener implements ChooseActivityListener {

    /**
     * Takes no action on any chosen activity and always returns false.
     */
    @Override
    public boolean onChooseActivity(ShareHistoryModel host, Intent intent) {
        // Do nothing.
        return false;
    }
}
