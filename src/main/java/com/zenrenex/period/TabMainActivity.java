package com.zenrenex.period;

import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenrenex.period.data.Indexed;
import com.zenrenex.period.data.UsageRecorder;
import com.zenrenex.period.view.TabButton;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Host of the tabbed main screen: shows the selected tab's view under the title bar and one
 * TabButton a tab in the bar below. Tab 0 is the period slot (onShow drops it, addTab puts a tab
 * there). The title bar's left icon opens the history of the selected tab.
 */
public abstract class TabMainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * One page of the host. A Context over the host activity; the host calls the hooks, the tabs
	 * call the helpers.
	 */
	public abstract static class Tab extends ContextWrapper {
		public final TabMainActivity activity;
		View view;

		public Tab(TabMainActivity activity) {
			super(activity);
			this.activity = activity;
		}

		/** The tab's content, made once, when the tab is first selected. */
		public abstract View onCreateView();

		public String getTitle() {
			return "";
		}

		/** Tab button image, normal and selected. */
		public int getTitleRes() {
			return 0;
		}

		public int getSubtitleRes() {
			return 0;
		}

		/** Tab button background, normal and selected. */
		public int getHeaderRes() {
			return 0;
		}

		public int getFooterRes() {
			return 0;
		}

		/** Images of the period slot's empty state. */
		public int getEmptyTextRes() {
			return 0;
		}

		public int getEmptyButtonRes() {
			return 0;
		}

		/** Shows the badge on the tab button. */
		public boolean hasPendingUpdate() {
			return false;
		}

		/** The tab is shown: selected while the host is resumed, or the host resumes. */
		public void onRelease() {
		}

		/** Another tab is selected in this one's place. */
		public void onDismiss() {
		}

		/** The title bar's history button. */
		public void onHistoryClick() {
		}

		public void onActivityResult(int requestCode, int resultCode, Intent data) {
		}

		/** The host refreshes its tabs. */
		protected void onReload() {
		}

		/** Back pressed on this tab; true when the tab used it. */
		protected boolean handleBack() {
			return false;
		}

		/** Usage record of the tab's page id (its @Indexed value), as BaseActivity.trackEvent. */
		final void logAction(int actionId) {
			Indexed index = getClass().getAnnotation(Indexed.class);
			if (index != null) {
				UsageRecorder.appendRecord(activity, index.value(), actionId);
			}
		}

		final void showProgress() {
			activity.showDialog(0);
		}

		final void hideProgress() {
			activity.hideProgressDialog();
		}

		/** Shows the tab's badge anew. */
		final void updateIndicator() {
			activity.updateTabBar();
		}

		final void updateTitle() {
			if (activity.current == this) {
				activity.setTitle(getTitle());
			}
		}
	}

	final ArrayList<Tab> tabs = new ArrayList<Tab>();
	Tab current;
	private FrameLayout content;
	private LinearLayout tabBar;
	private boolean resumed;

	/** Adds the tabs the screen starts with. */
	protected abstract void createTabs();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.tab_main);
		content = (FrameLayout) findViewById(ViewIds.tab_content);
		tabBar = (LinearLayout) findViewById(ViewIds.tab_bar);
		setLeftIcon(DrawableIds.title_history, 0);
		createTabs();
		selectTab(0);
	}

	final void updateTabBar() {
		tabBar.removeAllViews();
		for (Tab tab : tabs) {
			boolean selected = tab == current;
			TabButton button = new TabButton(this);
			button.setImageResource(selected ? tab.getSubtitleRes() : tab.getTitleRes());
			button.setBackgroundResource(selected ? tab.getFooterRes() : tab.getHeaderRes());
			button.setContentDescription(tab.getTitle());
			button.setShowIcon(tab.hasPendingUpdate());
			button.setOnClickListener(this);
			tabBar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
	}

	@Override
	public void onClick(View button) {
		selectTab(tabBar.indexOfChild(button));
	}

	public void selectTab(int index) {
		Tab tab = tabs.get(index);
		if (current != null && current != tab) {
			current.onDismiss();
		}
		current = tab;
		if (tab.view == null) {
			tab.view = tab.onCreateView();
		}
		content.removeAllViews();
		content.addView(tab.view);
		setTitle(tab.getTitle());
		updateTabBar();
		// last: the hook may replace this tab (TabPeriodCycle does)
		if (resumed) {
			tab.onRelease();
		}
	}

	/** Puts a tab in the period slot (0); selected when no tab is. */
	public void addTab(Tab tab) {
		tabs.add(0, tab);
		if (current == null) {
			selectTab(0);
		} else {
			updateTabBar();
		}
	}

	public void addTabs(Tab[] newTabs) {
		tabs.addAll(Arrays.asList(newTabs));
		updateTabBar();
	}

	public void removeTab(Tab tab) {
		tabs.remove(tab);
		if (tab == current) {
			current = null;
			content.removeAllViews();
		}
		updateTabBar();
	}

	/** Drops the period slot's tab, before addTab puts its successor there. */
	public void onShow() {
		removeTab(tabs.get(0));
	}

	public Tab findTab(Class<?> tabClass) {
		for (Tab tab : tabs) {
			if (tabClass.isInstance(tab)) {
				return tab;
			}
		}
		return null;
	}

	public void refreshTabs() {
		for (Tab tab : new ArrayList<Tab>(tabs)) {
			tab.onReload();
		}
		updateTabBar();
	}

	/** Makes the tabs anew (e.g. after a skin change); the caller selects one. */
	public void recreateTabs() {
		tabs.clear();
		current = null;
		content.removeAllViews();
		createTabs();
		updateTabBar();
	}

	@Override
	protected void onNavigateBack() {
		if (current != null) {
			current.onHistoryClick();
		}
	}

	/** Request codes are shared between tabs (0, 2), so every tab sees every result. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		for (Tab tab : new ArrayList<Tab>(tabs)) {
			tab.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		if (current == null || !current.handleBack()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		if (current != null) {
			current.onRelease();
		}
	}

	@Override
	protected void onPause() {
		resumed = false;
		super.onPause();
	}
}
