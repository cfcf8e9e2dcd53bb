/*
 * Dismisses the snackbar of the given SnackbarDetachListener each time it runs.
 */
package unnamed;

import android.support.design.widget.Snackbar;

class SnackbarRunnable implements Runnable {

  final SnackbarDetachListener host;

  SnackbarRunnable(SnackbarDetachListener host) {
    this.host = host;
  }

  @Override
  public void run() {
    // The field is read when run executes, so the snackbar the host holds at that moment is
    // dismissed.
    host.snackbar.dismiss();
  }
}
