/*
 * Checks how Period.typeOf places a date within one or more cycles, and checks that each
 * PeriodState survives a round trip through its int value. Every date comes from day(), so no
 * result depends on today's date.
 */
package com.zenrenex.period.data;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class PeriodTest {
	/**
	 * Clearing the calendar zeroes the time fields, so each result is midnight of 1 March 2026
	 * plus offset days; offset 28 gives 29 March and offset -1 gives 28 February.
	 */
	private static Date day(int offset) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2026, Calendar.MARCH, 1);
		c.add(Calendar.DAY_OF_MONTH, offset);
		return c.getTime();
	}

	@Test
	public void typeOfSplitsACycleIntoPeriodSafeAndOvulationDays() {
		// Start day 0, a 5-day period and a 28-day cycle: days 0 to 4 are Period, day 5 is Safe,
		// days 9 to 18 are Ovulation and day 19 is Safe again. Day 28, the first day after the
		// cycle, and day -1, before its start, are both Unknow.
		Period p = new Period(day(0), 5, 28, Period.PeriodState.STATE_INIT);
		assertEquals(Period.Type.Period, Period.typeOf(day(0), p));
		assertEquals(Period.Type.Period, Period.typeOf(day(4), p));
		assertEquals(Period.Type.Safe, Period.typeOf(day(5), p));
		assertEquals(Period.Type.Ovulation, Period.typeOf(day(9), p));
		assertEquals(Period.Type.Ovulation, Period.typeOf(day(18), p));
		assertEquals(Period.Type.Safe, Period.typeOf(day(19), p));
		assertEquals(Period.Type.Unknow, Period.typeOf(day(28), p));
		assertEquals(Period.Type.Unknow, Period.typeOf(day(-1), p));
	}

	@Test
	public void typeOfUsesTheCycleThatHoldsTheDate() {
		Period first = new Period(day(0), 5, 28, Period.PeriodState.STATE_INIT);
		Period second = new Period(day(28), 4, 30, Period.PeriodState.STATE_INIT);
		// Day 30 lies in the second cycle, which starts on day 28 with a 4-day period, so it is
		// Period; day 5 is still judged by the first cycle.
		assertEquals(Period.Type.Period, Period.typeOf(day(30), first, second));
		assertEquals(Period.Type.Safe, Period.typeOf(day(5), first, second));
	}

	@Test
	public void zeroLengthPeriodCountsItsFirstDaysAsUnknown() {
		// With a period length of 0, day 2 gets no Period type and is Unknow, while day 10 is
		// Ovulation as in a 5-day period.
		Period p = new Period(day(0), 0, 28, Period.PeriodState.STATE_INIT);
		assertEquals(Period.Type.Unknow, Period.typeOf(day(2), p));
		assertEquals(Period.Type.Ovulation, Period.typeOf(day(10), p));
	}

	@Test
	public void stateValuesRoundTrip() {
		for (Period.PeriodState s : Period.PeriodState.values()) {
			assertEquals(s, Period.PeriodState.fromValue(s.value));
		}
		// No state has the value 5, so fromValue returns null.
		assertEquals(null, Period.PeriodState.fromValue(5));
	}
}
