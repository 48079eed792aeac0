/*
 * Shows a short toast with the given text on the given context.
 */
package com.calvalio.util;

import android.content.Context;
import android.widget.Toast;

public class Utils {
	public static void showToast(Context ctx, String text) {
		Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
	}
}
