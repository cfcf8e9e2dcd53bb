/*
 * Volley success listener that casts each response to String and passes it to handleResponse,
 * which is empty here; a response that is not a String throws ClassCastException.
 */
package unnamed;

import com.android.volley.Response;
import com.fennovo.FennovoApplication;

public class StringResponseListener implements Response.Listener {

    public StringResponseListener(FennovoApplication application) {
        super();
        this.application = application;
    }

    @Override
    public void onResponse(Object arg) {
        handleResponse((String) arg);
    }

    public void handleResponse(String response) {
    }

    final FennovoApplication application;
}
