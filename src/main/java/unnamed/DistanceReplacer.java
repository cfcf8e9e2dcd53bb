/*
 * Fills the [{distance}] placeholder of a template with the route's distance and elevation,
 * formatted in the given unit, joined by a dash and followed by a triangle sign.
 */
package unnamed;

import com.fennovo.model.Route;
import com.fennovo.settings.SettingsProvider;

public class DistanceReplacer implements TemplateReplacer {

    private final Route route;
    private final SettingsProvider.Unit unit;

    public DistanceReplacer(Route route, SettingsProvider.Unit unit) {
        this.route = route;
        this.unit = unit;
    }

    @Override
    public String apply(String template) {

        String value = UnitFormatter.formatDistanceSimple(route.getDistance(), unit) +
                " - " + UnitFormatter.formatElevation(route.getAltitude(), unit)
                + " \u25b3";
        return template.replace("[{distance}]", value);
    }
}
