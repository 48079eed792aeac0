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
	private Context context;
	private LinearLayout container;
	private ImageView icon;
	private TextView label;
	private Drawable iconDrawable;
	private Drawable selectedBackground;
	private int textColor;
	private int selectedTextColor;
	private int totalItems;

	public LinearLayout a() {
		return container;
	}

	public e(Context context, d info) {
		this(context, info, 0);
	}

	public e(Context context, d info, int totalItems) {
		super(context);
		this.context = context;
		// Must be assigned before buildViews(info), which reads totalItems to decide whether the
		// container gets a fixed width.
		this.totalItems = totalItems;
		buildViews(info);
	}

	public e(Context context, d info, String category) {
		super(context);
		this.context = context;
		buildViews(info);
		// buildViews(info) has already run by this point, so totalItems is still 0 while the layout
		// is built and the fixed container width is never applied through this constructor.
		totalItems = 0;
	}

	public e(Context context) {
		this(context, new d());
	}

	private void buildViews(d info) {
		container = new LinearLayout(this.context);
		LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		container.setPadding(a_2.a(info.a()), a_2.a(3), a_2.a(info.b()), a_2.a(1));
		containerParams.gravity = Gravity.CENTER_HORIZONTAL;
		containerParams.weight = 1.0F;
		if (this.totalItems > 0) {
			containerParams.width = a_2.a(60);
		}
		container.setLayoutParams(containerParams);
		container.setOrientation(VERTICAL);

		this.icon = new ImageView(this.context);
		LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imageLayoutParams.setMargins(0, a_2.a(1), 0, 0);
		imageLayoutParams.width = a_2.a(30);
		imageLayoutParams.height = a_2.a(30);
		imageLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		this.icon.setLayoutParams(imageLayoutParams);
		this.icon.setId(a);
		this.iconDrawable = a_2.a(info.c());
		this.selectedBackground = a_2.a(info.j());
		this.icon.setImageDrawable(this.iconDrawable);
		this.container.addView(this.icon);

		this.label = new TextView(this.context);
		LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textLayoutParams.gravity = Gravity.CENTER;
		this.textColor = info.f();
		this.selectedTextColor = info.g();
		this.label.setTextColor(this.textColor);
		this.label.setSingleLine(true);
		this.label.setText(info.d());
		this.label.setLayoutParams(textLayoutParams);
		this.label.setTextSize(info.e());
		this.label.setId(b);
		this.container.addView(this.label);

		addView(this.container);
	}

	public ImageView b() {
		return this.icon;
	}

	public TextView c() {
		return this.label;
	}

	// Switches between the selected and the normal look of the item.
	public void a(boolean selected) {
		// Selecting keeps whatever icon is showing; only deselecting puts the normal icon back.
		if (selected) {
			this.label.setTextColor(this.selectedTextColor);
			setBackgroundDrawable(this.selectedBackground);
		} else {
			this.label.setTextColor(this.textColor);
			this.icon.setImageDrawable(this.iconDrawable);
			setBackgroundDrawable(null);
		}
	}

	// Shorter side of the screen in pixels.
	private int shorterScreenSide() {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels < dm.heightPixels ? dm.widthPixels : dm.heightPixels;
	}

	// Gives the item an equal share of the screen's shorter side.
	public void a(int piece) {
		// Zero or negative counts are skipped, which avoids dividing by zero. The item must
		// already have layout params (for example, after being added to a parent), or
		// getLayoutParams() returns null. On a 480x800 screen with piece 4, each item is 120 px
		// wide; integer division drops any remainder.
		if (piece > 0)
			getLayoutParams().width = (shorterScreenSide() / piece);
	}
}
