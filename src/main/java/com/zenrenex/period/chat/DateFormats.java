/*
 * Shared formatter that turns dates into "year-month-day hour:minute:second" strings for message
 * times.
 */
package com.zenrenex.period.chat;

import java.text.SimpleDateFormat;

public final class DateFormats {

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
}
