/*
 * Forwards a click on the zoom-in control to the zoom button's listener as onZoomIn, and ignores
 * the click while no listener is set.
 */
package unnamed;

import android.view.View;

import com.fennovo.views.ZoomButton;

public class ZoomInClickListener implements View.OnClickListener {

    final ZoomButton zoomButton;

    public ZoomInClickListener(ZoomButton zoomButton) {
        this.zoomButton = zoomButton;
    }

    @Override
    public void onClick(View v) {
        if(ZoomButton.getZoomListener(zoomButton) != null) ZoomButton.getZoomListener(zoomButton).onZoomIn();
    }
}
