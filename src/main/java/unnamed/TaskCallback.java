/*
 * Receives a queued task's outcome, either success or failure.
 */
package unnamed;

import com.fennovo.outdoorish.tape.FennovoTask;

public interface TaskCallback {

    public void onSuccess(FennovoTask task);

    public void onFailure(FennovoTask task);
}
