/*
 * Turns a tap on the retry view into a RetryEvent on the default EventBus and leaves the retry
 * itself to the bus subscribers.
 */
package unnamed;

import android.view.View;

import de.greenrobot.event.EventBus;

import com.fennovo.fragments.DetailFragment;

public class RetryClickListener implements View.OnClickListener {
    final DetailFragment fragment;

    public RetryClickListener(DetailFragment fragment) {
        this.fragment = fragment;

    }


    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new RetryEvent());
    }


}
