/*
 * Fetches a route listing from a URL given by the caller and parses it with RouteParser into a map
 * from name to list of strings. The raw JSON is then saved as the named file under a Routes folder
 * in the app's files directory. Failing to save it is only logged, so the parsed result is still
 * delivered.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fennovo.settings.SettingsProvider;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

public class RoutesRequest extends BaseRequest<HashMap<String, List<String>>> {
    private final static String TAG = RoutesRequest.class.getSimpleName();

    private final String url;
    private final String fileName;

    public RoutesRequest(SettingsProvider settings,
                         Listener<HashMap<String, List<String>>> listener,
                         ErrorListener errorListener,
                         Context context,
                         String url,
                         String fileName) {
        super(Method.GET, settings, listener, errorListener, context);
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    protected Response<HashMap<String, List<String>>> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString;
            try {
                jsonString = new String(response.data, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                jsonString = new String(response.data);
            }
            // Parsing comes before the file write, so text that cannot be parsed never replaces
            // the saved copy.
            HashMap<String, List<String>> result = RouteParser.parse(jsonString);
            try {
                File routesDir = new File(context.getFilesDir(), "Routes");
                routesDir.mkdirs();
                File file = new File(routesDir, fileName);
                // The old file is removed before writing. If the write then fails, only a warning
                // is logged and no saved copy may remain.
                file.delete();
                FileUtils.writeToFile(file, jsonString);
            } catch(Exception e) {
                Logger.log(Log.WARN, TAG, "Failed to cache routes with name " + fileName);
            }
            return Response.success(result,  HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }
}
