/*
 * Models one cycle as a start date, a period end and a cycle end, along with expected ends,
 * lengths, a PeriodState and an update time. The first full constructor derives both ends by
 * adding day counts to the start. typeOf classifies a date against a list of periods. deepCopy,
 * which clone uses, copies every Date so the copy can change without touching the source.
 */
package com.zenrenex.period.data;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Period implements Serializable, Cloneable {
	/**
	 * PeriodTimeLine adds this many days to a cycle start to get the beginning of its window.
	 */
	public static final int MIN_CYCLE_LENGTH = 15;
	public static final int DUMMY_PERIOD_LENGTH = 5;
	private static final int version = 0;
	private static final long serialVersionUID = 5632570369825029818L;

	protected Date cycleStartDate;
	protected Date periodEndDate;
	protected Date cycleEndDate;
	protected int cycleLength;
	protected int periodLength;
	protected long updateTime;
	protected Period.PeriodState state;
	protected Date expectPeriodEndDate;
	protected Date expectCycleEndDate;

	public Period() {

	}

	/**
	 * Adds periodLength and cycleLength days to startDate in the default calendar. For example, a
	 * start of 1 March with lengths 5 and 28 gives a period end of 6 March and a cycle end of 29
	 * March. The expected ends begin equal to these ends.
	 */
	public Period(final Date startDate, final int periodLength, final int cycleLength,
			final Period.PeriodState state) {
		this.cycleStartDate = startDate;
		Calendar c = Calendar.getInstance();
		c.clear();
		c.setTime(startDate);
		c.add(Calendar.DAY_OF_MONTH, periodLength);
		Calendar item = Calendar.getInstance();
		item.clear();
		item.setTime(startDate);
		item.add(Calendar.DAY_OF_MONTH, cycleLength);
		cycleEndDate = item.getTime();
		periodEndDate = c.getTime();
		expectPeriodEndDate = periodEndDate;
		expectCycleEndDate = cycleEndDate;
		this.cycleLength = cycleLength;
		this.periodLength = periodLength;
		updateTime = System.currentTimeMillis();
		this.state = state;
	}

	/**
	 * Takes all dates as given; a stateId other than 0, 10, ..., 110 leaves state null.
	 */
	public Period(final Date startDate, final Date periodEndDate, final Date cycleEndDate,
			final int cycleLength, final int periodLength, final int stateId, final Date expectedPE,
			final Date expectedCE) {
		this.cycleStartDate = startDate;
		this.cycleEndDate = cycleEndDate;
		this.periodEndDate = periodEndDate;
		this.expectPeriodEndDate = expectedPE;
		this.expectCycleEndDate = expectedCE;
		this.cycleLength = cycleLength;
		this.periodLength = periodLength;
		updateTime = System.currentTimeMillis();
		this.state = Period.PeriodState.fromValue(stateId);
	}

	/**
	 * Checks periods in order and returns the type of the first one whose range contains date;
	 * with no periods, or no match, the result is Unknow. A period contains date when it starts on
	 * or before date and date is before its cycle end or before its period end.
	 */
	public static Period.Type typeOf(final Date date, final Period... periods) {
		Period.Type periodType = Period.Type.Unknow;

		for (int i = 0; i < periods.length; i++) {
			Date periodStartDate = periods[i].cycleStartDate;
			Date periodEndDate = periods[i].periodEndDate;
			Date cycleEndDate = periods[i].cycleEndDate;

			boolean useDefaultPeriodType = true;
			if (periodStartDate.compareTo(periodEndDate) == 0) {
				// A zero-length period is stretched to a dummy period of DUMMY_PERIOD_LENGTH days.
				Calendar c = Calendar.getInstance();
				c.setTime(periodEndDate);
				c.add(Calendar.DAY_OF_MONTH, Period.DUMMY_PERIOD_LENGTH);
				// Only the local variable changes; the stored period keeps its zero-length end.
				periodEndDate = c.getTime();
				useDefaultPeriodType = false;
			}

			if (periodStartDate.getTime() <= date.getTime()
					&& (cycleEndDate.getTime() > date.getTime() || periodEndDate.compareTo(date) > 0)) {
				if (periodStartDate.compareTo(date) <= 0 && periodEndDate.compareTo(date) > 0) {
					// Inside a stretched zero-length period the result is Unknow rather than
					// Period.
					periodType = useDefaultPeriodType ? Period.Type.Period : Period.Type.Unknow;
				} else {
					// The last 9 days of a cycle are safe, the 10 days before them are ovulation days.
					if (date.getTime() >= cycleEndDate.getTime() - 9 * 86400 * 1000) {
						// The offsets fit in int: 19 * 86400 * 1000 is 1,641,600,000. With a cycle
						// end of 29 March at midnight, dates from 20 March on are Safe, dates from
						// 10 March up to 20 March are Ovulation, and earlier dates are Safe.
						periodType = Period.Type.Safe;
					} else if (date.getTime() >= cycleEndDate.getTime() - 19 * 86400 * 1000) {
						periodType = Period.Type.Ovulation;
					} else {
						periodType = Period.Type.Safe;
					}
				}
				break;
			} else {
				periodType = Period.Type.Unknow;
			}
		}
		return periodType;
	}

	public final Date getCycleStartDate() {
		return cycleStartDate;
	}

	public final void setCycleLength(final int cycleLength) {
		this.cycleLength = cycleLength;
	}

	public final void setUpdateTime(final long updateTime) {
		this.updateTime = updateTime;
	}

	public final void setState(final Period.PeriodState state) {
		this.state = state;
	}

	public final void setPeriodEndDate(final Date endDate) {
		this.periodEndDate = endDate;
	}

	public final Date getPeriodEndDate() {
		return periodEndDate;
	}

	public final void setPeriodLength(final int periodLength) {
		this.periodLength = periodLength;
	}

	public final void setCycleEndDate(final Date endDate) {
		this.cycleEndDate = endDate;
	}

	public final Date getCycleEndDate() {
		return cycleEndDate;
	}

	@Override
	public Object clone() {
		return deepCopy();
	}

	public final int getCycleLength() {
		return cycleLength;
	}

	public final int getPeriodLength() {
		return periodLength;
	}

	public final Period.PeriodState getState() {
		return state;
	}

	public final Date getExpectPeriodEndDate() {
		return expectPeriodEndDate;
	}

	public final Date getExpectCycleEndDate() {
		return expectCycleEndDate;
	}

	/**
	 * All five dates must be non-null. super.clone copies the lengths, state and updateTime, and
	 * each Date is cloned so the copy shares no Date with this one.
	 */
	public final Period deepCopy() {
		Period period = null;
		try {
			period = (Period) super.clone();
			period.cycleEndDate = (Date) cycleEndDate.clone();
			period.cycleStartDate = (Date) cycleStartDate.clone();
			period.periodEndDate = (Date) periodEndDate.clone();
			period.expectPeriodEndDate = (Date) expectPeriodEndDate.clone();
			period.expectCycleEndDate = (Date) expectCycleEndDate.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return period;
	}

	@Override
	public String toString() {
		StringBuilder sbBuilder = new StringBuilder(50);
		// Uses the default time zone; every date field must be non-null or format throws.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		sbBuilder.append("start:").append(df.format(cycleStartDate)).append(" pend:")
				.append(df.format(periodEndDate)).append(" cend:").append(df.format(cycleEndDate))
				.append(" plength:").append(periodLength).append(" clength:").append(cycleLength)
				.append(" state:").append(state).append(" e-pend:").append(df.format(expectPeriodEndDate))
				.append(" e-cend:").append(df.format(expectCycleEndDate));
		return sbBuilder.toString();
	}

	/**
	 * Each state carries a value, in steps of 10 from 0 to 110, which the date-based constructor
	 * maps back through fromValue.
	 */
	public enum PeriodState {
		STATE_INIT(0),
		STATE_EXTEND_END(10),
		STATE_UPDATE_END_EARLY(20),
		STATE_UPDATE_END_LATE(30),
		STATE_ADJUST_END(40),
		STATE_AUTO_END(50),
		STATE_EXTEND_BEGIN(60),
		STATE_UPDATE_BEGIN_EARLY(70),
		STATE_UPDATEBEGIN_LATE(80),
		STATE_RESTORE(90),
		STATE_RESTORE_REMAIN_BEGIN(100),
		STATE_PREGNANCY_OVER(110);

		public int value;

		private PeriodState(int value) {
			this.value = value;
		}

		/**
		 * Returns null for any value that is not one of the twelve listed.
		 */
		public static PeriodState fromValue(int value) {
			PeriodState state = null;
			switch (value) {
			case 0:
				state = STATE_INIT;
				break;
			case 10:
				state = STATE_EXTEND_END;
				break;
			case 20:
				state = STATE_UPDATE_END_EARLY;
				break;
			case 30:
				state = STATE_UPDATE_END_LATE;
				break;
			case 40:
				state = STATE_ADJUST_END;
				break;
			case 50:
				state = STATE_AUTO_END;
				break;
			case 60:
				state = STATE_EXTEND_BEGIN;
				break;
			case 70:
				state = STATE_UPDATE_BEGIN_EARLY;
				break;
			case 80:
				state = STATE_UPDATEBEGIN_LATE;
				break;
			case 90:
				state = STATE_RESTORE;
				break;
			case 100:
				state = STATE_RESTORE_REMAIN_BEGIN;
				break;
			case 110:
				state = STATE_PREGNANCY_OVER;
				break;
			default:
				break;
			}
			return state;
		}
	}

	public enum Type {
		Period,
		Ovulation,
		Safe,
		Unknow;
	}
}
