/*
 * Base screen that wraps each subclass's layout in a shared frame with a title bar holding left
 * and right text or icon buttons. onCreate inflates the frame and wires all four buttons to one
 * click listener before calling the superclass onCreate, then reads the page id from an Indexed
 * annotation. Every setContentView override puts the layout into the content frame and reapplies
 * the title and window background, so the frame must exist first. Lifecycle callbacks record usage
 * events under the page id and report pause and resume to the analytics agent. Dialog id 0 is a
 * shared loading dialog that cannot be cancelled.
 */
package com.zenrenex.period;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrenex.period.data.Indexed;
import com.zenrenex.period.data.UsageRecorder;
import com.zenrenex.period.skin.SkinActivity;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends SkinActivity {

	private FrameLayout contentContainer;
	private TextView titleText;
	private Button leftTextButton, rightTextButton;
	private ImageButton leftIconButton, rightIconButton;
	private FrameLayout titleContainer;

	/**
	 * -1 means no page id, and trackEvent then records nothing.
	 */
	private int pageId = -1;

	private OnClickListener toolbarClickListener = new BaseActivityClickListener(
			this);

	/**
	 * Hides any custom title view and sets the title from getTitle, then uses the activity's
	 * manifest label instead when labelRes is non-zero.
	 */
	private void applyTitleAndBackground() {
		titleContainer.setVisibility(View.GONE);
		setTitle(getTitle());
		try {
			final ActivityInfo info = getPackageManager().getActivityInfo(
					getComponentName(), 0);
			if (info.labelRes != 0) {
				setTitle(info.labelRes);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		((View) findViewById(android.R.id.content).getParent())
				.setBackgroundResource(DrawableIds.window_background);
	}

	public final void setLeftIcon(final int imageId, final int imageBgId) {
		// 0 and -1 both mean "no resource". If neither an image nor a background is given, both
		// left buttons are hidden.
		if ((imageBgId != -1 && imageBgId != 0)
				|| (imageId != -1 && imageId != 0)) {
			leftTextButton.setVisibility(View.GONE);
			leftIconButton.setVisibility(View.VISIBLE);
			if (imageBgId != -1 && imageBgId != 0) {
				leftIconButton.setBackgroundResource(imageBgId);
			}
			// An imageId of 0 passes this check and still reaches setImageResource; only -1 skips
			// it.
			if (imageId != -1) {
				leftIconButton.setImageResource(imageId);
			}
		} else {
			leftTextButton.setVisibility(View.GONE);
			leftIconButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Save hook that does nothing here; screens that save override it.
	 */
	protected void onSave() {
	}

	protected final void setPageId(final int pageId) {
		this.pageId = pageId;
	}

	public final void setRightIcon(final int imageId, final int imageBgId) {
		if ((imageBgId != -1 && imageBgId != 0)
				|| (imageId != -1 && imageId != 0)) {
			rightTextButton.setVisibility(View.GONE);
			rightIconButton.setVisibility(View.VISIBLE);
			if (imageBgId != -1 && imageBgId != 0) {
				rightIconButton.setBackgroundResource(imageBgId);
			}
			if (imageId != -1) {
				rightIconButton.setImageResource(imageId);
			}
		} else {
			rightTextButton.setVisibility(View.GONE);
			rightIconButton.setVisibility(View.GONE);
		}
	}

	protected void onNavigateBack() {
		// on a help page (initTitleBar) the back icon closes the help
		closeHelp();
	}

	/** Title bar of a help page: its title and its back icon. */
	protected final void initTitleBar(final int titleId, final int backImageId) {
		setTitle(titleId);
		// Passing background 0 keeps the button's current background.
		setLeftIcon(backImageId, 0);
	}

	/** Closes the help shown on this screen (the title bar's back icon). */
	protected void closeHelp() {
	}

	/** Dismisses the help shown on this screen (the back key). */
	protected void dismissHelp() {
	}

	@Override
	public void onBackPressed() {
		// Help is dismissed before the default back handling finishes the screen.
		dismissHelp();
		super.onBackPressed();
	}

	protected final void hideProgressDialog() {
		// dismissDialog throws when dialog 0 is not being managed; that failure is ignored.
		try {
			dismissDialog(0);
		} catch (Exception e) {
		}

	}

	protected final void trackEvent(final int actionId) {
		// Without a page id, from the Indexed annotation or setPageId, no usage record is written.
		if (pageId != -1) {
			UsageRecorder.appendRecord(this, pageId, actionId);
		}
	}

	public final void showTextTitle() {
		titleText.setVisibility(View.VISIBLE);
		titleContainer.setVisibility(View.GONE);
		// Shows the text title at a fixed 14sp size and hides any custom title view.
		titleText.setTextSize(14.0f);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature must be dropped before any content is set, because
		// requestWindowFeature fails once content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Calls the superclass method directly, because this class's own setContentView needs
		// contentContainer, which is only found after this inflate.
		super.setContentView(LayoutIds.base_frame);

		contentContainer = (FrameLayout) findViewById(ViewIds.content_frame);

		titleText = (TextView) findViewById(ViewIds.title_text);
		leftTextButton = (Button) findViewById(ViewIds.title_left_button);
		leftIconButton = (ImageButton) findViewById(ViewIds.title_left_image);
		rightTextButton = (Button) findViewById(ViewIds.title_right_button);
		rightIconButton = (ImageButton) findViewById(ViewIds.title_right_image);
		titleContainer = (FrameLayout) findViewById(ViewIds.title_content);

		leftTextButton.setOnClickListener(toolbarClickListener);
		leftIconButton.setOnClickListener(toolbarClickListener);
		rightTextButton.setOnClickListener(toolbarClickListener);
		rightIconButton.setOnClickListener(toolbarClickListener);
		// The superclass onCreate runs only after the frame and its buttons exist.
		super.onCreate(savedInstanceState);
		// Subclasses annotated with Indexed get their page id here; the others keep -1 unless they
		// call setPageId.
		final Indexed clazzIndex = getClass().getAnnotation(Indexed.class);
		if (clazzIndex != null) {
			pageId = clazzIndex.value();
		}
		// page created
		trackEvent(99);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 0:
			// The loading dialog ignores the back key and outside touches, so only
			// dismissDialog(0) closes it.
			dialog = new ProgressDialog(this, StyleRes.progress_dialog);
			final ProgressDialog progessDialog = ((ProgressDialog) dialog);
			progessDialog.setCancelable(false);
			progessDialog.setCanceledOnTouchOutside(false);
			progessDialog.setMessage(this.getResources().getString(
					StringIds.loading));
			break;
		default:
			// Any id other than 0 is left to the platform's default handling.
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		// The destroy event is recorded after the superclass teardown.
		super.onDestroy();
		// page destroyed
		trackEvent(97);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		// page resumed
		trackEvent(98);
		// The resume event is recorded before the superclass resumes.
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Earlier content is removed first, so a later call replaces the content instead of
		// stacking it; the other two overloads do the same.
		contentContainer.removeAllViews();
		LayoutInflater.from(this).inflate(layoutResID, contentContainer, true);
		applyTitleAndBackground();
	}

	@Override
	public void setContentView(View view) {
		contentContainer.removeAllViews();
		contentContainer.addView(view);
		applyTitleAndBackground();
	}

	@Override
	public void setContentView(View view, LayoutParams params) {
		contentContainer.removeAllViews();
		contentContainer.addView(view, params);
		applyTitleAndBackground();
	}

	@Override
	public void setTitle(final int titleId) {
		// Each title setter shows the text title and hides the custom title view.
		final String title = getResources().getString(titleId);
		titleText.setVisibility(View.VISIBLE);
		titleContainer.setVisibility(View.GONE);
		titleText.setText(title);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleText.setVisibility(View.VISIBLE);
		titleContainer.setVisibility(View.GONE);
		titleText.setText(title);
	}

	@Override
	public void setTitleColor(int color) {
		titleText.setVisibility(View.VISIBLE);
		titleContainer.setVisibility(View.GONE);
		titleText.setTextColor(color);
	}

	/**
	 * Switches the bar to a custom view. A view that already has a parent leaves the container
	 * unchanged, but the text title is still hidden.
	 */
	public void setTitleContent(View titleContent) {
		titleContainer.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.GONE);
		if (titleContent.getParent() == null) {
			LayoutParams params = titleContent.getLayoutParams();
			// A view without layout params is centred at its wrap-content size.
			if (params == null) {
				params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			}
			titleContainer.removeAllViews();
			titleContainer.addView(titleContent, params);
		}
	}
}
