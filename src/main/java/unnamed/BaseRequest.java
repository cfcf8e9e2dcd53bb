/*
 * Common Volley request base: it stores the settings, an application context and a success
 * listener, keeps a settable priority, and rewrites errors before they reach the error listener.
 * On a failed response Volley first calls parseNetworkError, which turns any response body into
 * the error message. It then calls deliverError, which wraps timeout, parse and generic network
 * errors in this package's error types that carry the request URL.
 */
package unnamed;

import android.content.Context;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Request.Priority;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.fennovo.settings.SettingsProvider;

import java.io.UnsupportedEncodingException;

public abstract class BaseRequest<T> extends Request<T> {
    /**
     * Defaults to NORMAL, so requests that never call setPriority are queued like plain Volley
     * requests; Volley reads it through getPriority when ordering its queue.
     */
    private Priority priority = Priority.NORMAL;
    protected final Listener<T> listener;
    protected SettingsProvider settings;
    protected Context context;

    public BaseRequest(int method, SettingsProvider settings, Listener<T> listener, ErrorListener errorListener, Context context) {
        // The URL is passed as null because subclasses override getUrl to build it.
        super(method, null, errorListener);
        this.listener = listener;
        this.settings = settings;
        // Only the application context is kept, so a request that outlives its screen holds no
        // reference to an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    @Override
    protected void deliverResponse(T response) {
        // With a null listener the parsed response is dropped without any call.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // Starts from Volley's own parsing, so an error without a response body is returned
        // unchanged.
        VolleyError parsedError = super.parseNetworkError(volleyError);
        if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
            String html;
            try {
                html = new String(volleyError.networkResponse.data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                html = new String(volleyError.networkResponse.data);
            }
            // Only this exact body, case ignored, becomes a GeneralVolleyError. Any other body
            // becomes the message of a new VolleyError that keeps the earlier error as its cause.
            // For example, a 500 reply with body "not found" yields a VolleyError whose message is
            // "not found".
            if (html.equalsIgnoreCase("<html><body><b>general error</b></body></html>")){
                parsedError = new GeneralVolleyError(getUrl(), html);
            } else {
                parsedError = new VolleyError(html, parsedError);
            }
        }
        return parsedError;
    }

    @Override
    public void deliverError(VolleyError error) {
        // Order matters: in Volley NoConnectionError is a subclass of NetworkError, so it is
        // tested first and passes through unwrapped instead of becoming a NetworkVolleyError.
        if (error instanceof TimeoutError) {
            TimeoutVolleyError e =new TimeoutVolleyError(getUrl(), error.getMessage());
            // initCause keeps the original Volley error reachable from the wrapper.
            e.initCause(error);
            super.deliverError(e);
        } else if (error instanceof ParseError) {
            ParseVolleyError e = new ParseVolleyError(getUrl(), error.getMessage());
            e.initCause(error);
            super.deliverError(e);
        } else if (error instanceof NoConnectionError) {
            super.deliverError(error);
        } else if (error instanceof NetworkError) {
            NetworkVolleyError e = new NetworkVolleyError(getUrl(), error.getMessage());
            e.initCause(error);
            super.deliverError(e);
        } else {
            super.deliverError(error);
        }
    }
}
