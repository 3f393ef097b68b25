/*
 * Declares an empty public class with only a no-argument constructor.
 */
package com.zenrenex.period;

public final class UnusedStub {

  public UnusedStub() {
  }
}
