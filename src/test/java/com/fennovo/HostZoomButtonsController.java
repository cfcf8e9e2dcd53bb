/*
 * Robolectric shadow that gives the zoom controller's two enable setters empty bodies, so the map
 * view's calls on each zoom change do nothing instead of reaching buttons that were never built.
 */
package com.fennovo;

import android.widget.ZoomButtonsController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowZoomButtonsController;

/**
 * Host fix: Robolectric's own shadow skips the constructor that builds the zoom buttons, so the
 * real setZoomIn/OutEnabled, which the map view calls on every zoom change, meet no buttons.
 * Registered for every run in robolectric.properties.
 */
@Implements(ZoomButtonsController.class)
public class HostZoomButtonsController extends ShadowZoomButtonsController {

    @Implementation
    protected void setZoomInEnabled(boolean enabled) {
    }

    @Implementation
    protected void setZoomOutEnabled(boolean enabled) {
    }
}
