/*
 * Success listener for the login request in FacebookLoginTask. It ignores the String reply and
 * releases the task's semaphore, and a response that is not a String would fail the cast.
 */
package unnamed;

import com.android.volley.Response;

class SettingsResponseListener implements Response.Listener {
  final FacebookLoginTask owner;
  
  SettingsResponseListener(FacebookLoginTask owner) {
    super();
    this.owner = owner;
  }
  
  public void handleResponse(String response) {
    this.owner.completion.release();
  }
  
  @Override
  public void onResponse(Object response) {
    this.handleResponse(((String)response));
  }
}
