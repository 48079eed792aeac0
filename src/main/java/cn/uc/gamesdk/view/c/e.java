package cn.uc.gamesdk.view.c;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.uc.gamesdk.f.a.a.d;
import cn.uc.gamesdk.view.a_2;

import com.agent.android.crazywawacn.uc.R;

public class e extends LinearLayout {
	public static final int a = R.string.content_description;
	public static final int b = R.string.alipay;
	private Context c;
	private LinearLayout k;
	private ImageView d;
	private TextView e;
	private Drawable g;
	private Drawable h;
	private int i;
	private int j;
	private int f;

	public LinearLayout a() {
		return k;
	}

	public e(Context context, d info) {
		this(context, info, 0);
	}

	public e(Context context, d info, int totalItems) {
		super(context);
		this.c = context;
		// Must be assigned before a(info), which reads f to decide whether the container gets a
		// fixed width.
		this.f = totalItems;
		a(info);
	}

	public e(Context context, d info, String catrgory) {
		super(context);
		this.c = context;
		a(info);
		// a(info) has already run by this point, so f is still 0 while the layout is built and the
		// fixed container width is never applied through this constructor.
		f = 0;
	}

	public e(Context context) {
		this(context, new d());
	}

	private void a(d info) {
		k = new LinearLayout(this.c);
		LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		k.setPadding(a_2.a(info.a()), a_2.a(3), a_2.a(info.b()), a_2.a(1));
		containerParams.gravity = Gravity.CENTER_HORIZONTAL;
		containerParams.weight = 1.0F;
		if (this.f > 0) {
			containerParams.width = a_2.a(60);
		}
		k.setLayoutParams(containerParams);
		k.setOrientation(VERTICAL);

		this.d = new ImageView(this.c);
		LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imageLayoutParams.setMargins(0, a_2.a(1), 0, 0);
		imageLayoutParams.width = a_2.a(30);
		imageLayoutParams.height = a_2.a(30);
		imageLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		this.d.setLayoutParams(imageLayoutParams);
		this.d.setId(a);
		this.g = a_2.a(info.c());
		this.h = a_2.a(info.j());
		this.d.setImageDrawable(this.g);
		this.k.addView(this.d);

		this.e = new TextView(this.c);
		LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textLayoutParams.gravity = Gravity.CENTER;
		this.i = info.f();
		this.j = info.g();
		this.e.setTextColor(this.i);
		this.e.setSingleLine(true);
		this.e.setText(info.d());
		this.e.setLayoutParams(textLayoutParams);
		this.e.setTextSize(info.e());
		this.e.setId(b);
		this.k.addView(this.e);

		addView(this.k);
	}

	public ImageView b() {
		return this.d;
	}

	public TextView c() {
		return this.e;
	}

	// Switches between the selected and the normal look of the item.
	public void a(boolean selected) {
		// Selecting keeps whatever icon is showing; only deselecting puts g back.
		if (selected) {
			this.e.setTextColor(this.j);
			setBackgroundDrawable(this.h);
		} else {
			this.e.setTextColor(this.i);
			this.d.setImageDrawable(this.g);
			setBackgroundDrawable(null);
		}
	}

	// Shorter side of the screen in pixels.
	private int d() {
		DisplayMetrics dm = c.getResources().getDisplayMetrics();
		return dm.widthPixels < dm.heightPixels ? dm.widthPixels : dm.heightPixels;
	}

	// Gives the item an equal share of the screen's shorter side.
	public void a(int piece) {
		// Zero or negative counts are skipped, which avoids dividing by zero. The item must
		// already have layout params (for example, after being added to a parent), or
		// getLayoutParams() returns null. On a 480x800 screen with piece 4, each item is 120 px
		// wide; integer division drops any remainder.
		if (piece > 0)
			getLayoutParams().width = (d() / piece);
	}
}
