/*
 * Tracks whether a message's image loaded, is loading, or failed.
 */
package com.zenrenex.period.chat;

public enum LoadState {
	SUCCESS , LOADING , FAIL
}
