package unnamed;

import android.view.View;

import com.fennovo.fragments.RouteFragment;

import de.greenrobot.event.EventBus;

/**
 * Posts an event when clicked.
 */
public class PostEventClickListener implements android.view.View.OnClickListener {
    final RouteFragment fragment;

    public PostEventClickListener(RouteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Each click posts a new RetryEvent; the fragment is not used.
        EventBus.getDefault().post(new RetryEvent());
    }
}
