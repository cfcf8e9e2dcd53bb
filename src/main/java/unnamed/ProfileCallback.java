/*
 * Receives the Graph me reply for FacebookLoginTask and stores either the exception of the request
 * as the task's error or the returned JSON as its profile. loginAndFetch checks these after
 * executeAndWait returns.
 */
package unnamed;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

class ProfileCallback implements GraphRequest.GraphJSONObjectCallback {
  final FacebookLoginTask owner;
  
  ProfileCallback(FacebookLoginTask owner) {
    super();
    this.owner = owner;
  }
  
  @Override
  public void onCompleted(JSONObject object, GraphResponse response) {
    if(response.getError() != null) {
      this.owner.error = response.getError().getException();
    }
    else {
      this.owner.profile = object;
    }
  }
}
