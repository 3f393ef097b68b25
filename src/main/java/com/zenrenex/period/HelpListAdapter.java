/*
 * Backs the help screen's expandable list with two string arrays that are read from the activity's
 * resources on every call: questions are the groups and answers are the single children. The list
 * calls the count, item and view methods as it draws rows.
 */
package com.zenrenex.period;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

/**
 * Help topics: each group is a question (helpQuestions), its one child the question with its
 * answer (helpAnswers, same order), which replaces the group when it is expanded.
 */
final class HelpListAdapter extends BaseExpandableListAdapter {

	final HelpActivity activity;

	HelpListAdapter(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getGroupCount() {
		return activity.getResources().getStringArray(ArrayIds.helpQuestions).length;
	}

	@Override
	public final int getChildrenCount(int group) {
		return 1;
	}

	@Override
	public final Object getGroup(int group) {
		return activity.getResources().getStringArray(ArrayIds.helpQuestions)[group];
	}

	@Override
	public final Object getChild(int group, int child) {
		// The answer is looked up by group index and the child index is ignored, so helpAnswers
		// must be at least as long as helpQuestions.
		return activity.getResources().getStringArray(ArrayIds.helpAnswers)[group];
	}

	@Override
	public final long getGroupId(int group) {
		return group;
	}

	@Override
	public final long getChildId(int group, int child) {
		// Always 0, since each group has exactly one child.
		return child;
	}

	@Override
	public final boolean hasStableIds() {
		return true;
	}

	@Override
	public final View getGroupView(int group, boolean expanded, View view, ViewGroup parent) {
		// A new row is inflated on each call; the passed view is not reused.
		view = LayoutInflater.from(activity).inflate(LayoutIds.helpGroupItem, parent, false);
		((TextView) view.findViewById(ViewIds.helpQuestion)).setText((String) getGroup(group));
		return view;
	}

	@Override
	public final View getChildView(int group, int child, boolean last, View view, ViewGroup parent) {
		view = LayoutInflater.from(activity).inflate(LayoutIds.helpChildItem, parent, false);
		((TextView) view.findViewById(ViewIds.helpQuestion)).setText((String) getGroup(group));
		((TextView) view.findViewById(ViewIds.helpAnswer)).setText((String) getChild(group, child));
		return view;
	}

	@Override
	public final boolean isChildSelectable(int group, int child) {
		// Child rows show text only and take no selection.
		return false;
	}
}
