/*
 * Callback receiving the LinearListLayout and the index of the clicked item.
 */
package com.zenrenex.period.view;

public abstract interface OnLinearItemClickListener
{
	public abstract void onItemClick(LinearListLayout layout, int index);
}
