/*
 * Pairs a date with a day count. compareTo orders by date alone and throws ClassCastException for
 * anything that is not a DateLength.
 */
package com.zenrenex.period.data;

import java.io.Serializable;
import java.util.Date;

public class DateLength implements Serializable, Comparable {
	private static final int version = 0;
	private static final long serialVersionUID = -7363022467868796411L;
	public Date date;
	public int length;

	public DateLength(Date date, int length) {
		this.date = date;
		this.length = length;
	}

	@Override
	public int compareTo(final Object obj) {
		DateLength dateLength = (DateLength) obj;
		return date.compareTo(dateLength.date);
	}
}
