/*
 * When the watched view detaches while the snackbar is still shown or queued, posts a
 * SnackbarRunnable to the main thread's queue instead of acting inside the detach callback itself.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.view.View;

public
class SnackbarDetachListener
implements ViewStateListener
{


	// Instance Fields

	final Snackbar snackbar;




	// Instance Methods - Constructors

	public
	SnackbarDetachListener(Snackbar snackbar){
		this.snackbar = snackbar;
	}




	// Instance Methods - Overrides

	@Override
	public void onViewAttached(View v){}


	@Override
	public void onViewDetached(View v){
		if (this.snackbar.isShownOrQueued()){
			new Handler(Looper.getMainLooper()).post(new SnackbarRunnable(this));
		}
	}
}
