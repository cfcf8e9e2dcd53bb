/*
 * Turns accelerometer and magnetometer readings into a compass azimuth for the UserLocationOverlay
 * it was built with. Each reading is smoothed by lowPassFilter. Once both sensors have reported, a
 * rotation matrix is built, remapped for the current display rotation and reduced to an azimuth in
 * degrees, which is written into the overlay. A hysteresis on the change in heading decides when
 * to rotate the map, notify the overlay's tracking listener and request a redraw.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;

class OrientationSensorListener implements SensorEventListener {

	final UserLocationOverlay overlay;

	float lastHeading;
	float[] accelerometerValues;
	float[] magnetometerValues;
	/**
	 * axisMapping and the matrix arrays are allocated once and overwritten on every reading, so
	 * computeAxisMapping returns the same array each time.
	 */
	int[] axisMapping;
	boolean headingChanging;
	float[] orientationAngles;
	float[] rotationMatrix;
	float[] remappedMatrix;
	float[] inclinationMatrix;

	OrientationSensorListener(UserLocationOverlay overlay) {
		this.overlay = overlay;
		axisMapping = new int[2];
		orientationAngles = new float[3];
		rotationMatrix = new float[9];
		remappedMatrix = new float[9];
		inclinationMatrix = new float[9];
		headingChanging = false;
	}

	private int[] computeAxisMapping() {
		int y = SensorManager.AXIS_Y;
		int x = SensorManager.AXIS_X;
		// Remaps the device axes to the display rotation: at 90 degrees the device Y axis becomes
		// X and minus X becomes Y, and an unknown rotation keeps X and Y.
		switch (overlay.activity.getWindowManager().getDefaultDisplay().getRotation()) {
			case Surface.ROTATION_0:
				x = SensorManager.AXIS_X;
				y = SensorManager.AXIS_Y;
				break;
			case Surface.ROTATION_90:
				x = SensorManager.AXIS_Y;
				y = SensorManager.AXIS_MINUS_X;
				break;
			case Surface.ROTATION_180:
				x = SensorManager.AXIS_MINUS_X;
				y = SensorManager.AXIS_MINUS_Y;
				break;
			case Surface.ROTATION_270:
				x = SensorManager.AXIS_MINUS_Y;
				y = SensorManager.AXIS_X;
				break;
			default:
				break;
		}
		axisMapping[0] = x;
		axisMapping[1] = y;
		return axisMapping;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		// low-pass filter
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			// The first reading is stored as it is, and the clone keeps the filter state apart
			// from the event's array.
			accelerometerValues = lowPassFilter(event.values.clone(),
					accelerometerValues);
		}
		if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
			magnetometerValues = lowPassFilter(event.values.clone(),
					magnetometerValues);
		}

		// No heading can be computed until each sensor has reported at least once.
		if (accelerometerValues != null && magnetometerValues != null) {
			boolean success = SensorManager.getRotationMatrix(rotationMatrix, inclinationMatrix,
					accelerometerValues, magnetometerValues);
			if (success) {

				// correct axes based on display rotation
				int[] mapping = computeAxisMapping();
				SensorManager.remapCoordinateSystem(rotationMatrix, mapping[0], mapping[1],
						remappedMatrix);
				SensorManager.getOrientation(remappedMatrix, orientationAngles);

				overlay.azimuth = (float) Math.toDegrees(orientationAngles[0]); // orientation
				if (Float.isNaN(overlay.initialAzimuth)) {
					overlay.initialAzimuth = overlay.azimuth;
				}

				// if rotation exceeds some level, redraw
				double delta = Math.abs(lastHeading - overlay.azimuth);
				// Hysteresis: a change above 1.5 degrees starts updating, and updating goes on
				// until a change is 0.7 or less. lastHeading moves only while updating, so from
				// rest a heading 1 degree off is ignored, but updating starts once it is 2 degrees
				// off.
				if (delta > 1.5f) {
					headingChanging = true;
				} else if (headingChanging && delta <= 0.7f) {
					headingChanging = false;
				}
				if (headingChanging) {
					if (overlay.rotateMapEnabled && overlay.rotationAnimator == null) {
						overlay.mapView.setMapOrientation(-overlay.azimuth);
					}
					if (overlay.trackingListener != null) {
						overlay.trackingListener.onHeadingChanged(-overlay.azimuth);
					}
					lastHeading = overlay.azimuth;
					if (overlay.rotateMapEnabled) {
						overlay.mapView.postInvalidate();
					} else {
						overlay.invalidateLocation();
					}
				}
			}
		}
	}

	/**
	 * Exponential smoothing with alpha 0.035, so a stored 10 and a new 20 give 10 + 0.035 × 10 =
	 * 10.35. The output array is updated in place and returned.
	 */
	protected float[] lowPassFilter(float[] input, float[] output) {
		float alpha = 0.035f;

		if (output == null)
			return input;

		for (int i = 0; i < input.length; i++) {
			output[i] = output[i] + alpha * (input[i] - output[i]);
		}
		return output;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}
}
