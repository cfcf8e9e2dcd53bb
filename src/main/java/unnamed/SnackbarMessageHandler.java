/*
 * A Handler callback that shows or dismisses the Snackbar carried in a message's obj, choosing the
 * action by the message's what code.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;

public final class SnackbarMessageHandler implements Handler.Callback {

    @Override
    public boolean handleMessage(Message msg) {
        boolean retVal;
        // Returning false for unknown codes lets the Handler go on to process the message itself.
        switch (msg.what) {
            // For codes 0 and 1, msg.obj must be a Snackbar, or the cast throws
            // ClassCastException.
            case 0:
                ((Snackbar) msg.obj).show();
                retVal = true;
                break;
            case 1:
                ((Snackbar) msg.obj).dismiss();
                retVal = true;
                break;
            default:
                retVal = false;
                break;
        }
        return retVal;
    }
}
