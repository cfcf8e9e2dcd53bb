/*
 * Loads bitmaps through BitmapLoader by building asset paths from a name part. When the specific
 * image is missing, it falls back to a generic one.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class ImageHelper {

	public static Bitmap loadMenuImage(final BitmapLoader loader, final String suffix, final int width, final int height) {
		// Example: suffix "map" tries Images/MainMenu_map.png, then Images/MainMenu.png; if both
		// are missing, null is returned.
		final String menuImageResource = "Images/MainMenu_" + suffix + ".png";
		Bitmap bitmap = loader.getScaledBitmap(menuImageResource, width, height);
		if (bitmap == null) {
			final String fallbackImage = "Images/MainMenu.png";
			bitmap = loader.getScaledBitmap(fallbackImage, width, height);
		}
		return bitmap;
	}
	
	public static BitmapDrawable loadListPlaceholder(final Context context, final String categoryName) {
		final BitmapLoader loader = BitmapLoader.getInstance(context);
		// Example: category "Hiking" tries Lists/TableViewImageLoadingHiking.png, then the "Other"
		// image. The drawable is built even when no bitmap was found.
		final String listImageResource = "Lists/TableViewImageLoading" + categoryName + ".png";
		Bitmap bitmap = loader.getBitmap(listImageResource);
		if (bitmap == null) {
			final String fallbackImage = "Lists/TableViewImageLoadingOther.png";
			bitmap = loader.getBitmap(fallbackImage);
			if (bitmap == null) {
				final String defaultImage = "Lists/TableViewImageLoadingOther.png";
				bitmap = loader.getBitmap(defaultImage);
			}
		}
		return new BitmapDrawable(context.getResources(), bitmap);
	}

}
