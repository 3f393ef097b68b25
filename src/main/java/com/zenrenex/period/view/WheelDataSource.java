/*
 * Base data source for wheels. It supplies a count, a numeric value per position, empty-string
 * label defaults, and one change listener that notifyChanged calls if set.
 */
package com.zenrenex.period.view;

public abstract class WheelDataSource
{
	private OnDataChangedListener listener;

	public abstract int getItemCount();

	public abstract float getItemValue(int position);

	public String getItemLabel(int position)
	{
		return "";
	};
	
	public String getFormattedItem(int position)
	{
		return "";
	};
	
	public String getLabel()
	{
		return "";
	}
	public String getUnit()
	{
		return "";
	}
	public void notifyChanged()
	{
		if (this.listener != null)
		{
			this.listener.onDataChanged();
		}
	}
	
	/**
	 * Package-private, so only code in this package attaches the listener. A new one replaces the
	 * old.
	 */
	final void setListener(OnDataChangedListener listener)
	{
		this.listener = listener;
	}
}
