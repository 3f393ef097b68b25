/*
 * Receives the popup and the chosen index, 0 to 2.
 */
package com.zenrenex.period.view;

public interface ThreeChoiceListener
{
	public void onChoice(ThreeChoicePopup popup, int index);
}
