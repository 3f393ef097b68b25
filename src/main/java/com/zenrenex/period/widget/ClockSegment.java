/*
 * One run of consecutive same-type days on the clock: its type, its day count starting at one, and
 * its sweep angle in degrees.
 */
package com.zenrenex.period.widget;

final class ClockSegment {
  final WidgetClockViewPainter painter;

  WidgetClockViewPainter.Type type;
  int count;
  float sweepAngle;

  public ClockSegment(WidgetClockViewPainter outer, WidgetClockViewPainter.Type type) {
    super();
    this.painter = outer;
    this.type = type;
    this.count = 1;
  }
}
