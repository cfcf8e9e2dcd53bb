/*
 * Reports a confirm-mail task as succeeded once Volley delivers a response; the response is cast
 * to a JSON object, but its content is not read.
 */
package unnamed;

import com.android.volley.Response;
import com.fennovo.outdoorish.tape.ConfirmMailTask;

import org.json.JSONObject;

public class ConfirmMailSuccessListener implements Response.Listener {
    final ConfirmMailTask task;
    final TaskCallback callback;

    public ConfirmMailSuccessListener(ConfirmMailTask task, TaskCallback callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object o) {
        handleResponse((JSONObject) o);
    }

    public void handleResponse(JSONObject response) {
        callback.onSuccess(task);
    }
}
