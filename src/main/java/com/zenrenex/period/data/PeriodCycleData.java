/*
 * Serializable holder for a CycleState plus cycle numbers, two picker dates, a current index and a
 * start date.
 */
package com.zenrenex.period.data;

import java.io.Serializable;
import java.util.Date;

public class PeriodCycleData implements Serializable {
	private static final long serialVersionUID = 6227466002312305736L;

	private PeriodCycleData.CycleState state;
	private int[] cycleData;
	private Date[] picker;
	private int currentIndex;
	private Date startDate;

	/**
	 * Sets cycleData to {5, 6, 10, 9}, both picker dates and startDate to the current time, and
	 * currentIndex to 0.
	 */
	public PeriodCycleData(PeriodCycleData.CycleState state) {
		this.state = state;
		this.cycleData = new int[] {5,6,10,9};
		this.picker = new Date[]{new Date(), new Date()};
		this.currentIndex = 0;
		this.startDate = new Date();
	}

	/**
	 * Keeps the arrays it is given without copying them.
	 */
	public PeriodCycleData(PeriodCycleData.CycleState state, int[] cycleData, Date[] picker, int currentIndex, Date startDate) {
		this.state = state;
		this.cycleData = cycleData;
		this.picker = picker;
		this.currentIndex = currentIndex;
		this.startDate = startDate;
	}

	public final PeriodCycleData.CycleState getState() {
		return state;
	}

	public final void setState(final PeriodCycleData.CycleState state) {
		this.state = state;
	}

	/**
	 * Returns the stored array itself, as getPicker does, so a caller that changes it changes this
	 * object.
	 */
	public final int[] getCycleData() {
		return cycleData;
	}

	public final Date[] getPicker() {
		return picker;
	}

	public final int getCurrentIndex() {
		return currentIndex;
	}

	public enum CycleState {
		UNKNOW,
		ALREADY_PREGNANCY,
		ASK_END_EARLAY,
		ASK_END_LATE,
		ADJUST_END,
		HIDE_UPDATE,
		ASK_BEGIN_EARLAY,
		ASK_BEGIN_LATE,
		UPDATE_BEGIN_TOOLATE
	}
}
