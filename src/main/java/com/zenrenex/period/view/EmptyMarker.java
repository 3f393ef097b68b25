/*
 * An interface with no members, so implementing it only adds the type.
 */
package com.zenrenex.period.view;

public interface EmptyMarker
{
	
}
