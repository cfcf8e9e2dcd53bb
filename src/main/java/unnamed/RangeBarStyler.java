package unnamed;

import android.content.Context;
import android.graphics.Color;

import com.edmodo.rangebar.RangeBar;

public class RangeBarStyler {

    /**
     * Bar weight is 1 scaled by screen density, e.g. 2.0 on a density-2 screen. Line weight and
     * thumb radius are passed unscaled.
     */
    public static void styleRangeBar(Context context, RangeBar rangeBar) {
        rangeBar.setBarColor(Color.parseColor("#bebebe"));
        rangeBar.setBarWeight(1.0f * context.getResources().getDisplayMetrics().density);
        rangeBar.setConnectingLineColor(context.getResources().getColor(ColorRes.AccentColor));
        rangeBar.setConnectingLineWeight(3);
        rangeBar.setThumbColorNormal(context.getResources().getColor(ColorRes.AccentColor));
        rangeBar.setThumbColorPressed(context.getResources().getColor(ColorRes.AccentColor));
        rangeBar.setThumbRadius(6);
    }
}
