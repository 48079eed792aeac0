// Stand-in for the UC game SDK's view helpers (the SDK can't be had here): dp to pixels at the
// display's density, and an image file as a Drawable.
package cn.uc.gamesdk.view;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class a_2 {
	public static int a(int dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	/** null when there is no path or no image at it */
	public static Drawable a(String path) {
		return path == null ? null : Drawable.createFromPath(path);
	}
}
