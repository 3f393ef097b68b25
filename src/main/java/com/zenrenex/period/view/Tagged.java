/*
 * Declares an interface with no members, so implementing it only adds a type that code can check
 * with instanceof.
 */
package com.zenrenex.period.view;

public interface Tagged {
}
