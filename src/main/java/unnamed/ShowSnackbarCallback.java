package unnamed;

import android.support.design.widget.Snackbar;
import android.view.View;

public
class ShowSnackbarCallback
implements ViewStateListener
{


	// Instance Fields

	final Snackbar snackbar;




	// Instance Methods - Constructors

	public
	ShowSnackbarCallback(Snackbar snackbar){
		this.snackbar = snackbar;
	}




	// Instance Methods - Overrides

	@Override
	public void onViewAttached(View v){}


	@Override
	public void onViewDetached(View v){
		if (this.snackbar.a()){
			Snackbar.c().post(new SnackbarRunnable(this));
		}
	}
}
