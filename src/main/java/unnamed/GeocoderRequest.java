/*
 * Fetches geocoding results for a text query with a GET request and turns the JSON array in the
 * reply into a PoiListHolder that carries the results and the original query.
 */
package unnamed;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fennovo.settings.SettingsProvider;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GeocoderRequest extends BaseRequest<PoiListHolder> {
  final String query;
  
  public GeocoderRequest(SettingsProvider provider, Response.Listener<PoiListHolder> listener, Response.ErrorListener errorListener, Context context, String query) {
    super(Method.GET, provider, listener, errorListener, context);
    this.query = query;
  }
  
  @Override
  public String getUrl() {
    String url = this.settings.getGeocoderURL();
    try {
      // The query is URL-encoded into the [search] placeholder of the configured URL, so "new
      // york" becomes "new+york". If encoding fails, the URL is returned with the placeholder
      // still in it.
      url = url.replace("[search]", URLEncoder.encode(this.query, "UTF-8"));
    }
    catch(UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    
    return url;
  }
  
  @Override
  protected Response<PoiListHolder> parseNetworkResponse(NetworkResponse networkResponse) {
    Response<PoiListHolder> response;
    try {
      String body;
      try {
        body = new String(networkResponse.data, "UTF-8");
      }
      catch(UnsupportedEncodingException e) {
        body = new String(networkResponse.data);
      }
      
      JSONArray array = new JSONArray(body);
      List<GeocodeResult> results = new ArrayList<>();
      for(int index = 0; index < array.length(); ++index) {
        JSONObject entry = array.getJSONObject(index);
        results.add(new GeocodeResult(entry));
      }

      response = Response.success(new PoiListHolder(results, this.query), HttpHeaderParser.parseCacheHeaders(networkResponse));
    }
    catch(Exception e) {
      response = Response.error(new ParseError(e));
    }
    
    return response;
  }
}
