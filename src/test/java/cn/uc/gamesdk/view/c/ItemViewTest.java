/*
 * Robolectric tests for e, each built by item() from a d with fixed numbers, the icon path, a
 * label and two colours. The first test checks the paddings, image, text, colour and text size of
 * the views that a(), b() and c() return. The second expects a(true) and a(false) to switch text
 * colour and background, and the third checks the width that a(int) puts in the layout params.
 */
package cn.uc.gamesdk.view.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import cn.uc.gamesdk.f.a.a.d;
import cn.uc.gamesdk.view.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The UC SDK's item view, built from an item info d. */
@RunWith(RobolectricTestRunner.class)
public class ItemViewTest {
	static final String ICON = "src/main/res/drawable/icon.png";
	final Context ctx = RuntimeEnvironment.getApplication();

	e item() {
		return new e(ctx, new d(4, 6, ICON, ICON, "商城", 13, Color.RED, Color.BLUE));
	}

	@Test
	public void showsIconAndLabelWithTheInfosLook() {
		e item = item();
		assertEquals(a_2.a(4), item.a().getPaddingLeft());
		assertEquals(a_2.a(6), item.a().getPaddingRight());
		assertNotNull(item.b().getDrawable());
		assertEquals("商城", item.c().getText().toString());
		assertEquals(Color.RED, item.c().getCurrentTextColor());
		// Text size is read back in pixels, so 13 is multiplied by scaledDensity; the 0.01 delta
		// allows for float rounding.
		assertEquals(13 * ctx.getResources().getDisplayMetrics().scaledDensity, item.c().getTextSize(), 0.01);
	}

	@Test
	public void selectingSwitchesColourAndBackground() {
		e item = item();
		item.a(true);
		assertEquals(Color.BLUE, item.c().getCurrentTextColor());
		assertNotNull(item.getBackground());
		item.a(false);
		assertEquals(Color.RED, item.c().getCurrentTextColor());
		assertNull(item.getBackground());
	}

	@Test
	public void widthIsAShareOfTheShorterSide() {
		e item = item();
		new LinearLayout(ctx).addView(item, new LinearLayout.LayoutParams(50, 50));
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		item.a(0);
		assertEquals(50, item.getLayoutParams().width);
		item.a(4);
		assertEquals(Math.min(dm.widthPixels, dm.heightPixels) / 4, item.getLayoutParams().width);
	}
}
