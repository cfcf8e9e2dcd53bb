/*
 * Logs in with a Facebook access token in three blocking steps. A Graph me request fetches the
 * profile, a RegisterRequest registers the user, and a FacebookLoginRequest performs the login,
 * after which the profile name is stored in default preferences. The two queued requests report
 * back through listener objects that set profile or error on this task and release the completion
 * semaphore. Any error other than a taken username is reported and rethrown.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.fennovo.settings.FennovoSettings;

import java.util.concurrent.Semaphore;

import org.json.JSONObject;

public class FacebookLoginTask extends RequestTask {
  private final Context context;
  private final RequestExecutor queue;
  private final FennovoSettings settings;
  private final AccessToken accessToken;
  /**
   * Starts with no permits, so each acquire waits for exactly one release. Every queued request
   * must release it once, through either its success listener or its error listener, or acquire
   * never returns.
   */
  Semaphore completion;
  JSONObject profile;
  Exception error;
  private RegisterRequest userRequest;
  private FacebookLoginRequest tokenRequest;
  private Response.Listener<JSONObject> userListener;
  private Response.Listener<String> tokenListener;
  private Response.ErrorListener errorListener;
  
  public FacebookLoginTask(Context context, FennovoSettings settings, RequestExecutor queue, AccessToken accessToken) {
    super();
    this.completion = new Semaphore(0);
    this.userListener = new UserResponseListener(this);
    this.tokenListener = new SettingsResponseListener(this);
    this.errorListener = new ErrorResponseListener(this);
    this.context = context;
    this.settings = settings;
    this.queue = queue;
    this.accessToken = accessToken;
  }
  
  @Override
  public void cancel() {
  }
  
  @Override
  public Object execute() throws Exception {
    return this.loginAndFetch();
  }
  
  public Void loginAndFetch() throws Exception {
    GraphRequest.newMeRequest(this.accessToken, new ProfileCallback(this)).executeAndWait();
    if(this.error != null) {
      ErrorReporter.report(this.error);
      throw this.error;
    }
    
    this.userRequest = new RegisterRequest(this.accessToken.getUserId(), this.accessToken.getToken(), this.settings, this.userListener, this.errorListener, this.context);
    this.userRequest.setPriority(Request.Priority.IMMEDIATE);
    this.queue.add(this.userRequest);
    // released by the response or error listener
    this.completion.acquire();
    if(this.error != null && !(this.error instanceof UsernameTakenError)) {
      ErrorReporter.report(this.error);
      throw this.error;
    }

    // Cleared so that a tolerated UsernameTakenError is not mistaken for a failure of the login
    // request.
    this.error = null;
    this.tokenRequest = FacebookLoginRequest.createFacebookLogin(this.accessToken.getUserId(), this.accessToken.getToken(), this.tokenListener, this.errorListener, this.context.getResources(), this.settings.getOutdoorish(), PreferenceManager.getDefaultSharedPreferences(this.context));
    this.tokenRequest.setPriority(Request.Priority.IMMEDIATE);
    this.queue.add(this.tokenRequest);
    this.completion.acquire();
    if(this.error != null) {
      ErrorReporter.report(this.error);
      throw this.error;
    }
    
    // optString gives an empty name when the profile has none, and commit writes synchronously
    // before returning.
    PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString("outdoorish_login_displayname", this.profile.optString("name")).commit();
    return null;
  }
  
  @Override
  public boolean isStale() {
    return false;
  }
}
