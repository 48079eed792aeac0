// Stand-in for the UC game SDK's item info (the SDK can't be had here): the values that the
// item view cn.uc.gamesdk.view.c.e reads.
package cn.uc.gamesdk.f.a.a;

import android.graphics.Color;

public class d {
	private final int leftPadding;
	private final int rightPadding;
	private final String iconPath;
	private final String selectedBackgroundPath;
	private final String label;
	private final float textSize;
	private final int textColor;
	private final int selectedTextColor;

	public d() {
		this(0, 0, null, null, "", 14, Color.DKGRAY, Color.WHITE);
	}

	public d(int leftPadding, int rightPadding, String iconPath, String selectedBackgroundPath,
			String label, float textSize, int textColor, int selectedTextColor) {
		this.leftPadding = leftPadding;
		this.rightPadding = rightPadding;
		this.iconPath = iconPath;
		this.selectedBackgroundPath = selectedBackgroundPath;
		this.label = label;
		this.textSize = textSize;
		this.textColor = textColor;
		this.selectedTextColor = selectedTextColor;
	}

	/** left padding, dp */
	public int a() {
		return leftPadding;
	}

	/** right padding, dp */
	public int b() {
		return rightPadding;
	}

	/** icon image path */
	public String c() {
		return iconPath;
	}

	public String d() {
		return label;
	}

	/** text size, sp */
	public float e() {
		return textSize;
	}

	public int f() {
		return textColor;
	}

	public int g() {
		return selectedTextColor;
	}

	/** selected background image path */
	public String j() {
		return selectedBackgroundPath;
	}
}
