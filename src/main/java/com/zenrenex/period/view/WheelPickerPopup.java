/*
 * Confirm popup with one wheel over an array of strings. The title comes from a string resource,
 * and the entries from a string-array resource or a given array. On confirm it passes itself and
 * the selected index to the listener, then the base confirm runs.
 */
package com.zenrenex.period.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.ViewIds;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public final class WheelPickerPopup extends TitledConfirmPopup
{
	private OnWheelPickedListener listener;
	private ArrayWheelAdapter wheelAdapter;
	private WheelView wheelView;

	public WheelPickerPopup(Context context, int titleResId, int entitiesId, OnWheelPickedListener listener)
	{
		// Resolves both resource ids, then delegates to the private constructor.
		this(context, context.getResources().getString(titleResId), context.getResources().getStringArray(entitiesId), listener);
	}
	
	/**
	 * The entries are taken as given, and only the title is resolved from resources.
	 */
	public WheelPickerPopup(Context context, int titleResId, String[] entities, OnWheelPickedListener listener)
	{
		this(context, context.getResources().getString(titleResId), entities, listener);
	}

	private WheelPickerPopup(Context context, String title, String[] entities, OnWheelPickedListener listener)
	{
		super(context);
		this.setTitle(title);
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(LayoutIds.wheelPickerPopup, null);
		this.setContentView(v);
		this.wheelView = (WheelView) v.findViewById(ViewIds.pickerWheel);
		this.wheelAdapter = new ArrayWheelAdapter(context, entities);
		this.wheelView.setViewAdapter(this.wheelAdapter);
		this.listener = listener;
	}

	@Override
	protected final String getTitle()
	{
		return "";
	}

	@Override
	protected final void onConfirm()
	{
		// Reports the index into the entries, not the string.
		this.listener.onPicked(this, this.wheelView.getCurrentItem());
		super.onConfirm();
	}
	
	public final void setSelection(int position)
	{
		this.wheelView.setCurrentItem(position);
	}

	public final void setNonCyclic()
	{
		this.wheelView.setCyclic(false);
	}

	public final void setItemHeight(int px)
	{
		this.wheelView.setItemHeight(px);
	}
	
	public final void setLabelIndex(int labelIndex)
	{
		this.wheelAdapter.a(labelIndex);
	}
}
