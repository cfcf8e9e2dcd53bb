/*
 * Turns a Volley failure of a confirm-mail request into a callback: any error reports the stored
 * task as failed, and the error itself is not read.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fennovo.outdoorish.tape.ConfirmMailTask;

public class ConfirmMailErrorListener implements Response.ErrorListener {
    final ConfirmMailTask task;
    final TaskCallback callback;

    public ConfirmMailErrorListener(ConfirmMailTask task, TaskCallback callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onFailure(task);
    }
}
