/*
 * Contract: canHandle tests an href, handle then acts on a POI.
 */
package unnamed;

import android.content.Context;

import com.fennovo.model.PointOfInterest;

public interface GpxActionHandler {

	boolean canHandle(final String href);
	void handle(final PointOfInterest poi, final Context appContext);

}
