/*
 * Shows a month calendar whose days can be picked only between a minimum and a maximum date, both
 * kept as local midnight so comparisons work per day. createCell marks in-range cells of the shown
 * month, and when cells are rebuilt it moves the selection to the matching new cell.
 * setSelectedDate switches to the date's month, rebuilds and selects the matching pickable cell,
 * and getSelectedDate turns the selected cell back into a Date. setMinDate and setMaxDate affect
 * only cells created afterwards.
 */
package com.zenrenex.period.view;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;

import java.util.Calendar;
import java.util.Date;

public class CalendarDatePickView extends CalendarView {
  private Calendar minDate = Calendar.getInstance();
  private Calendar maxDate;
  private boolean selectToday;

  public CalendarDatePickView(Context context) {
    this(context, null);
  }

  public CalendarDatePickView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CalendarDatePickView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // clear zeroes the time fields, so the bound is midnight; the month argument of set is
    // zero-based.
    minDate.clear();
    minDate.set(1970, 1, 1);
    maxDate = Calendar.getInstance();
    maxDate.clear();
    maxDate.set(2900, 1, 1);
    selectToday = false;
  }

  @Override
  protected final Cell createCell(
      MonthState type, DayState dayState, int day, int month, int year, RectF rect) {
    // The cleared Calendar places the cell at midnight, matching the truncated limits, so both
    // limits are inclusive.
    Calendar current = Calendar.getInstance();
    current.clear();
    current.set(year, month, day);
    // only days of the shown month inside [minDate, maxDate] can be picked
    boolean marked = type == MonthState.thisMonth &&
        (current.compareTo(minDate) >= 0 && current.compareTo(maxDate) <= 0);
    Cell cell = new CalendarDayCell(this, this, type, dayState, day, month, year, rect, marked);
    if (selectedCell == null) {
      if (selectToday) {
        Calendar today = Calendar.getInstance();
        int curDay = today.get(Calendar.DAY_OF_MONTH);
        int curMonth = today.get(Calendar.MONTH);
        int curYear = today.get(Calendar.YEAR);
        if (cell.getDay() == curDay && cell.getMonth() == curMonth &&
            cell.getYear() == curYear && type == MonthState.thisMonth) {
          if (cell.marked) {
            selectedCell = cell;
            selectedCell.setState(Cell.CellState.SELECT);
          }
        }
      }
    } else {
      // A rebuilt cell with the selected day, month and year becomes selectedCell and is drawn
      // selected, but only when it is pickable.
      if (cell.getMonth() == selectedCell.getMonth() &&
          cell.getYear() == selectedCell.getYear() && cell.getDay() == selectedCell.getDay()) {
        if (cell.marked) {
          selectedCell = cell;
          selectedCell.setState(Cell.CellState.SELECT);
        }
      }
    }
    return cell;
  }

  @Override
  protected final void updateCells() {
    super.updateCells();
    if (selectedCell == null) {
      if (selectToday) {
        for (int i = 0; i < cells.length; i++) {
          for (int j = 0; j < cells[i].length; j++) {
            if (cells[i][j].marked) {
              selectedCell = cells[i][j];
              selectedCell.setState(Cell.CellState.SELECT);
              return;
            }
          }
        }
      }
    }
  }

  public final void setMaxDate(long date) {
    // Zero does not mean the epoch; it restores the default far-future limit.
    if (date != 0) {
      // The time of day is dropped, so a limit in mid-afternoon becomes that day's midnight and
      // the day itself stays pickable.
      maxDate.setTimeInMillis(date);
      maxDate.set(Calendar.MILLISECOND, 0);
      maxDate.set(Calendar.SECOND, 0);
      maxDate.set(Calendar.MINUTE, 0);
      maxDate.set(Calendar.HOUR_OF_DAY, 0);
    } else {
      maxDate.set(2900, 1, 1);
    }
  }

  public final void setSelectedDate(Date selectedDate) {
    int oldYear = getYear();
    int oldMonth = getMonth();
    Calendar aCal = Calendar.getInstance();
    aCal.setTime(selectedDate);
    int yearSelected = aCal.get(Calendar.YEAR);
    int monthSelected = aCal.get(Calendar.MONTH);
    int daySelected = aCal.get(Calendar.DAY_OF_MONTH);

    if (oldYear != yearSelected || oldMonth != monthSelected) {
      setMonth(yearSelected, monthSelected);
    }
    // Rebuilds before searching, so the cells belong to the target month.
    updateCells();
    for (Cell[] cellLine : cells) {
      for (Cell cell : cellLine) {
        // Cells not marked pickable are skipped, so a date outside the limits leaves selectedCell
        // unchanged.
        if (!cell.marked) {
          continue;
        }
        if (cell.getYear() == yearSelected && cell.getMonth() == monthSelected &&
            cell.getDay() == daySelected) {
          // The matched cell gets PRESS, while createCell uses SELECT; the previous selection goes
          // back to NORMAL.
          cell.setState(Cell.CellState.PRESS);
          if (cell != selectedCell) {
            if (selectedCell != null) {
              selectedCell.setState(Cell.CellState.NORMAL);
            }
            selectedCell = cell;
          }
        }
      }
    }
  }

  public final Date getSelectedDate() { 
    // Date's year argument counts from 1900, hence the subtraction; the result is local midnight
    // of the chosen day, or null with no selection.
    return selectedCell == null ? null : new Date(selectedCell.getYear() - 1900, 
        selectedCell.getMonth(), selectedCell.day);
  }

  public final void setMinDate(long date) {
    // As with the maximum, zero restores the default bound and any other value is cut to local
    // midnight.
    if (date != 0) {
      minDate.setTimeInMillis(date);
      minDate.set(Calendar.MILLISECOND, 0);
      minDate.set(Calendar.SECOND, 0);
      minDate.set(Calendar.MINUTE, 0);
      minDate.set(Calendar.HOUR_OF_DAY, 0);
    } else {
      minDate.set(1970, 1, 1);
    }
  }
}
