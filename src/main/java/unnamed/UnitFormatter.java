/*
 * Formats distances and speeds as display strings in metric or imperial units, using the default
 * locale.
 */
package unnamed;

import com.fennovo.settings.SettingsProvider;

import java.security.InvalidParameterException;
import java.util.Locale;

public class UnitFormatter {

	@Deprecated
	public static String formatDistance(double distanceInMeter, final SettingsProvider.Unit unit, final boolean preferSimpleUnits) {
		String distanceString;
		if (unit == SettingsProvider.Unit.Meter) {
			// Example: 1534 m gives "1.53km", with the decimal mark following the default locale,
			// while exactly 1000 m stays "1000m".
			if (distanceInMeter > 1000.0 && !preferSimpleUnits) {
				distanceString = String.format(Locale.getDefault(), "%.2fkm", distanceInMeter / 1000.0);
			} else if (preferSimpleUnits) {
				distanceString = String.format(Locale.getDefault(), "%.0fhm", distanceInMeter);
			} else {
				distanceString = String.format(Locale.getDefault(), "%.0fm", distanceInMeter);
			}
		} else if (unit == SettingsProvider.Unit.Feet) {
			// Example: 2000 m is about 6561.7 ft, above 5280, so it shows "1.24mi"; 1000 m shows
			// "3281ft".
			final double distanceInFeet = distanceInMeter * 3.280839895013124;
			if (distanceInFeet > 5280.0 && !preferSimpleUnits) {
				distanceString = String.format(Locale.getDefault(), "%.2fmi", distanceInFeet / 5280.0);
			} else {
				distanceString = String.format(Locale.getDefault(), "%.0fft", distanceInFeet);
			}
		} else {
			// Any other unit, including null, throws InvalidParameterException.
			throw new InvalidParameterException("Unit is wrong: " + unit);
		}
		return distanceString;
	}

	public static String formatDistanceSimple(final double distanceInMeter, final SettingsProvider.Unit unit) {
		return formatDistance(distanceInMeter, unit, false);
	}

	public static String formatElevation(final double distanceInMeter, final SettingsProvider.Unit unit) {
		// Passing true keeps elevations in the small unit, never switching to km or miles.
		return formatDistance(distanceInMeter, unit, true);
	}

	public static String formatSpeed(final double speedInMeterPerSecond, final SettingsProvider.Unit unit) {
		if (unit == SettingsProvider.Unit.Meter) {
			// The int cast truncates, e.g. 5 m/s gives "18". Every non-Meter unit, including null,
			// uses the mph factor, giving "11" for 5 m/s.
			return String.valueOf((int) (speedInMeterPerSecond * 3.6));
		} else {
			return String.valueOf((int) (speedInMeterPerSecond * 2.2369362920544));
		}
	}

	public static String speedUnitLabel(final SettingsProvider.Unit unit) {
		return unit == SettingsProvider.Unit.Meter ? "km/h" : "mp/h";
	}
}
