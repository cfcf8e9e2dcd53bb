/*
 * Stores the error of a failed request on the FacebookLoginTask and releases its semaphore, so the
 * waiting loginAndFetch resumes and sees the error.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorResponseListener implements Response.ErrorListener {
  final FacebookLoginTask owner;
  
  ErrorResponseListener(FacebookLoginTask owner) {
    super();
    this.owner = owner;
  }
  
  @Override
  public void onErrorResponse(VolleyError volleyError) {
    this.owner.error = volleyError;
    this.owner.completion.release();
  }
}
