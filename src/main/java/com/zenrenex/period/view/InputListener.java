/*
 * Receives the text a user typed when an input popup is submitted.
 */
package com.zenrenex.period.view;

public interface InputListener
{
	void onInputSubmitted(String content);
}
