/*
 * Replaces the [{tracking}] placeholder with an HTML block that describes recorded tracking data.
 * The block has a heading and one row each for duration, top speed, distance and elevation gain,
 * formatted in the current unit setting. Rows whose value is zero or below are left out. With no
 * metadata, the placeholder is simply removed.
 */
package unnamed;

import android.content.res.Resources;
import android.text.format.DateUtils;

import com.fennovo.outdoorish.model.TrackedMetadata;
import com.fennovo.settings.FennovoSettings;

public class TrackingReplacer implements TemplateReplacer {
    private final FennovoSettings settings;
    private final Resources resources;
    private final TrackedMetadata metadata;

    public TrackingReplacer(FennovoSettings settings, Resources resources, TrackedMetadata metadata) {
        this.settings = settings;
        this.resources = resources;
        this.metadata = metadata;
    }

    /**
     * Each row is a paragraph with the label in small text followed directly by the value, with no
     * separator added.
     */
    private static void appendRow(StringBuilder sb, String label, String value) {
        sb.append("<p>");
        sb.append("<small>").append(label).append("</small>");
        sb.append(value);
        sb.append("</p>");
    }

    @Override
    public String apply(String template) {
        String newHtml;
        if (metadata == null) {
            newHtml = template.replace("[{tracking}]", "");
        } else {
            StringBuilder sb = new StringBuilder();
            // The heading is written even when every row below is left out.
            sb.append("<h2>").append(resources.getString(StringRes.tsi_recording)).append("</h2>");
            if (metadata.getDuration() > 0) {
                // formatElapsedTime takes seconds; for example, 3725 gives 1:02:05.
                String value = DateUtils.formatElapsedTime(metadata.getDuration());
                appendRow(sb, resources.getString(StringRes.rr_duration), value);
            }

            if (metadata.getMaxspeed() > 0.0d) {
                // The speed number and its unit label both come from the same current unit
                // setting.
                String value = UnitFormatter.formatSpeed(metadata.getMaxspeed(), settings.getCurrentUnit())
                        + " " + UnitFormatter.speedUnitLabel(settings.getCurrentUnit());
                appendRow(sb, resources.getString(StringRes.rr_maxspeed), value);
            }
            if (metadata.getDistance() > 0.0d) {
                String value = UnitFormatter.formatDistanceSimple(metadata.getDistance(), settings.getCurrentUnit());

                appendRow(sb, resources.getString(StringRes.rr_distance), value);

            }
            if (metadata.getAltitudeup() > 0) {
                String value = UnitFormatter.formatElevation(metadata.getAltitudeup(), settings.getCurrentUnit());
                appendRow(sb, resources.getString(StringRes.rr_elevationgain), value);
            }
            newHtml = template.replace("[{tracking}]", sb.toString());
        }
        return newHtml;
    }
}
