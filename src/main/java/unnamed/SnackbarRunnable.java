package unnamed;

import android.support.design.widget.Snackbar;

class SnackbarRunnable implements Runnable {

  final ShowSnackbarCallback host;

  SnackbarRunnable(ShowSnackbarCallback host) {
    this.host = host;
  }

  @Override
  public void run() {
    host.snackbar.dismiss();
  }
}
