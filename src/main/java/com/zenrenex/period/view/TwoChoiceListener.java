/*
 * Receives the popup and the chosen index, 0 or 1.
 */
package com.zenrenex.period.view;

public interface TwoChoiceListener
{
	public void onChoice(TwoChoicePopup popup,int choiceIndex);
}
