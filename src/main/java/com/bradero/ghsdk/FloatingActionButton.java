/*
 * Draws a round button, sized in dp, and lays it over an activity's content. The Builder collects
 * the drawable, colour, gravity, size, text and margins. create() turns the dp values into pixels
 * with the display density and hands FrameLayout params to the private constructor.
 * showFloatingActionButton attaches the view through addContentView the first time and afterwards
 * only changes its visibility. onDraw fills a circle, then paints the optional drawable and the
 * optional centred text with the same Paint.
 */
package com.bradero.ghsdk;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/// <summary>
/// A round button floating over the activity's content (the web view's close button)
/// </summary>
class FloatingActionButton extends View
{
	public static class Builder
	{
		/**
		 * The activity supplies the display density in create() and becomes the view's host.
		 */
		public Builder(Activity activity)
		{
			_activity = activity;
		}

		public Builder withDrawable(Drawable drawable) { _drawable = drawable; return this; }

		public Builder withButtonColor(int color) { _color = color; return this; }

		public Builder withGravity(int gravity) { _gravity = gravity; return this; }

		/**
		 * If this is never called, the size stays 0 and create() builds 0x0 layout params.
		 */
		public Builder withButtonSize(int sizeDp) { _sizeDp = sizeDp; return this; }

		public Builder withText(String text) { _text = text; return this; }

		public Builder withMargins(int left, int top, int right, int bottom)
		{
			// Values are in dp, in the order left, top, right, bottom, and are scaled in create().
			_margins = new int[] {left, top, right, bottom};
			return this;
		}

		public FloatingActionButton create()
		{
			final float density = _activity.getResources().getDisplayMetrics().density;
			// The cast truncates: 56 dp at density 1.5 gives 84 px, and 25 dp at 1.5 gives 37 px
			// (37.5 cut down).
			final int size = (int)(_sizeDp * density);
			// The gravity goes into FrameLayout params, so it positions the view inside the
			// activity's content frame.
			final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, _gravity);
			params.setMargins((int)(_margins[0] * density), (int)(_margins[1] * density), (int)(_margins[2] * density), (int)(_margins[3] * density));
			return new FloatingActionButton(_activity, _drawable, _color, _text, params);
		}

		private final Activity _activity;
		private Drawable _drawable = null;
		private int _color = 0;
		private int _gravity = 0;
		private int _sizeDp = 0;
		private String _text = null;
		private int[] _margins = {0, 0, 0, 0};
	}

	/**
	 * Only the Builder calls this, with params already converted to pixels.
	 */
	private FloatingActionButton(Activity activity, Drawable drawable, int color, String text, FrameLayout.LayoutParams params)
	{
		super(activity);
		_activity = activity;
		_drawable = drawable;
		_text = text;
		_params = params;
		_paint.setColor(color);
		_paint.setAntiAlias(true);
		// With CENTER alignment, the x passed to drawText is the middle of the text.
		_paint.setTextAlign(Paint.Align.CENTER);
	}

	public boolean isHidden() { return _hidden; }

	public void showFloatingActionButton()
	{
		// Adding a view that already has a parent throws, so repeated shows only change the
		// visibility.
		if (getParent() == null)
		{
			_activity.addContentView(this, _params);
		}
		setVisibility(View.VISIBLE);
		_hidden = false;
	}

	public void hideFloatingActionButton()
	{
		// GONE keeps the view attached, so the next show skips addContentView.
		setVisibility(View.GONE);
		_hidden = true;
	}

	public void removeFromView()
	{
		// When the view is detached, getParent() is null and the check fails, so only the flag
		// changes; a later show adds the view again.
		if (getParent() instanceof ViewGroup)
		{
			((ViewGroup)getParent()).removeView(this);
		}
		_hidden = true;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// The smaller side is used so the circle fits a view that is not square.
		final int size = Math.min(getWidth(), getHeight());
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2f, _paint);
		if (_drawable != null)
		{
			// The inset is 10% on each side horizontally and 30% vertically: size 100 gives bounds
			// (10,30,90,70), an 80x40 box measured from the view's top-left corner.
			_drawable.setBounds(size / 10, size * 3 / 10, size - size / 10, size - size * 3 / 10);
			_drawable.draw(canvas);
		}
		if (_text != null)
		{
			// The text size is a quarter of the circle: 25 px for a size of 100.
			_paint.setTextSize(size / 4f);
			// ascent is negative and descent is positive, so subtracting their half-sum lowers the
			// baseline until the glyphs are centred vertically.
			canvas.drawText(_text, getWidth() / 2f, getHeight() / 2f - (_paint.ascent() + _paint.descent()) / 2f, _paint);
		}
	}

	private final Activity _activity;
	private final Drawable _drawable;
	private final FrameLayout.LayoutParams _params;
	private final String _text;
	private final Paint _paint = new Paint();
	/**
	 * Starts true and only showFloatingActionButton clears it.
	 */
	private boolean _hidden = true;
}
