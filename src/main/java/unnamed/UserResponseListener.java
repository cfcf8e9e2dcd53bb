/*
 * Success listener for the RegisterRequest in FacebookLoginTask. It ignores the JSONObject reply
 * and only releases the task's semaphore so loginAndFetch can continue.
 */
package unnamed;

import com.android.volley.Response;

import org.json.JSONObject;

class UserResponseListener implements Response.Listener {
  final FacebookLoginTask owner;
  
  UserResponseListener(FacebookLoginTask owner) {
    super();
    this.owner = owner;
  }
  
  public void handleResponse(JSONObject response) {
    this.owner.completion.release();
  }
  
  @Override
  public void onResponse(Object response) {
    this.handleResponse(((JSONObject)response));
  }
}
