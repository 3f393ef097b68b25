/*
 * Base for full-window hint dialogs that show a ClearShapeBackGroundView holding one region per
 * visible target view. The constructor listens for global layout passes of the activity's decor
 * view. Each pass, and also show(), runs updateLayout. updateLayout builds the background view
 * once, with an optional close button and the subclass decorations, then clears it and asks
 * onTargetVisible to add regions for every target on screen. The background view calls back
 * onPositionChanged with a target id, and dismiss() unregisters the layout listener.
 */
package com.zenrenex.period.view;

import android.app.Activity;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenrenex.period.DrawableIds;

public abstract class ClearShapeOverlay extends PopupDialog implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, PositionListener
{
	private View decorView;
	private ClearShapeBackGroundView overlay;
	/**
	 * Visible display frame seen by the previous updateLayout. It stays null until the first call.
	 */
	private Rect lastFrame = null;
	private boolean clickEnabled = true;
	/**
	 * Default close icon. It is only used if the button is built after this value is set.
	 */
	private int iconRes = DrawableIds.hintClose;
	protected int[] targetIds;
	protected Activity activity;
	private ImageView button;
	/**
	 * This is read only when the background view is first built, so changing it later has no
	 * effect on an existing overlay.
	 */
	private boolean showCloseButton = true;

	protected abstract void addDecorations(ClearShapeBackGroundView layout);

	protected abstract void onTargetVisible(ClearShapeBackGroundView layout, int id, Rect rect);

	public ClearShapeOverlay(Activity activity, int... targetIds)
	{
		super(activity);
		this.activity = activity;
		this.removeDim();
		this.targetIds = targetIds;
		this.decorView = activity.getWindow().getDecorView();
		// Registered here and removed only in dismiss(). Until then, every global layout pass
		// reruns updateLayout.
		this.decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	public final void disableClick()
	{
		this.clickEnabled = false;
	}

	public final void setIconRes(int resId)
	{
		this.iconRes = resId;
		// Choosing an icon turns the close button back on. A later setShowCloseButton(false) is
		// needed to hide it again.
		this.showCloseButton = true;
	}

	// Rebuilds the overlay regions for the visible target views when the window frame changes.
	private void updateLayout()
	{
		Rect rect = new Rect();
		this.decorView.getWindowVisibleDisplayFrame(rect);
		// The latest frame is recorded on each change; later calls return early while the frame
		// still equals it.
		if (this.lastFrame == null)
		{
			// The first call copies the frame instead of returning, so the overlay is always built
			// at least once.
			this.lastFrame = new Rect(rect);
		}
		else if (this.lastFrame.equals(rect))
		{
			return;
		}
		this.lastFrame.set(rect);
		// The view, close button and decorations are created only on the first pass. Later passes
		// only refresh the offset and the regions.
		if (this.overlay == null)
		{
			this.overlay = new ClearShapeBackGroundView(this.context);
			FrameLayout.LayoutParams layoutParams = null;
			this.overlay.setListener(this);
			if (this.showCloseButton)
			{
				this.button = new ImageView(this.activity);
				this.button.setImageResource(this.iconRes);
				layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
				// 5 dp converted to pixels for the current screen density.
				layoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, this.activity.getResources().getDisplayMetrics());
				layoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, this.activity.getResources().getDisplayMetrics());
				this.overlay.addView(this.button, layoutParams);
				this.button.setOnClickListener(this);
			}
			this.addDecorations(this.overlay);
			this.setContentView(this.overlay);
		}
		this.overlay.setScrollOffset(rect.top);
		// Regions are rebuilt from scratch on each pass, so targets that are gone or off screen
		// drop out.
		this.overlay.clearRegions();
		for (int id : this.targetIds)
		{
			View view = this.activity.findViewById(id);
			if (view != null)
			{
				// rect is reused here and overwritten with the view's on-screen bounds. The frame
				// is no longer needed once the offset is set.
				if (view.getGlobalVisibleRect(rect))
				{
					onTargetVisible(this.overlay, id, rect);
				}
			}
		}
	}

	@Override
	public final void dismiss()
	{
		this.decorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		super.dismiss();
	}

	@Override
	public void show(Activity activity)
	{
		// Builds the content view before the dialog is shown.
		updateLayout();
		super.show(activity);
	}
	
	public final void setShowCloseButton(boolean showButton)
	{
		this.showCloseButton = showButton;
	}
	
	@Override
	public void onPositionChanged( int id)
	{
		// When clicks are disabled the callback is ignored and the overlay stays up.
		if (this.clickEnabled)
		{
			View view = this.activity.findViewById(id);
			if (view != null)
			{
				// Forwards the tap to the real view underneath and then closes the hint. An id
				// with no matching view does neither.
				view.performClick();
				dismiss();
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		// Only the close button dismisses. Other views routed here are ignored.
		if (this.button == v)
		{
			dismiss();
		}
	}

	@Override
	public void onGlobalLayout()
	{
		updateLayout();
	}

}
