/*
 * Handles a failed route request for the detail screen by printing the error and logging it at
 * info level under the fragment's tag. The screen itself is left unchanged.
 */
package unnamed;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fennovo.fragments.DetailFragment;

public class RouteErrorListener implements Response.ErrorListener {
    final DetailFragment fragment;

    public RouteErrorListener(DetailFragment fragment) {
        this.fragment = fragment;

    }


    @Override
    public void onErrorResponse(VolleyError volleyError) {
        volleyError.printStackTrace();
        Log.i(DetailFragment.TAG, volleyError.toString());
    }

}
