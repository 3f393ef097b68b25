/*
 * Draws a month as a header with title and arrows, a weekday row and a 6×7 grid of Cell objects,
 * and turns touches into month changes or day selections. onMeasure makes the view square and
 * derives cell sizes and the grid origin. onLayout places the arrows and calls updateCells, which
 * rebuilds every cell from MonthDisplayHelper with its month and past/today/future state through
 * the overridable createCell. onDraw paints the header, background and grid lines, then each cell
 * on top. Cell rectangles come from the measured sizes, so updateCells must follow measurement;
 * setMonth requests layout so that this happens.
 */
package com.zenrenex.period.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.MonthDisplayHelper;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zenrenex.period.ArrayIds;
import com.zenrenex.period.DrawableIds;
import com.zenrenex.period.StringIds;
import com.zenrenex.period.util.DialogHelper;

import java.util.Calendar;

/**
 * A calendar-like view displaying a specified month and the appropriate selectable day numbers
 * within the specified month.  Calendar display can be customized in subclasses.
 */
public class CalendarView extends View {
	/**
	 * The height of the header that displays the month and arrows
	 */
	protected float headerHeight;
	/**
	 * The height of the row displaying the days of the week
	 */
	protected float weekRowHeight;	
	/**
	 * The grid background bottom InSet.
	 */
	protected float gridBottomInset;
	/**
	 * The background rect of header part.
	 */
	protected RectF headerRect;
	/**
	 * Area of the six cell rows, set in onMeasure; touches inside it go to the cells and all other
	 * touches to the header logic.
	 */
	protected RectF gridRect;
	/**
	 * The width of an individual cell
	 */
	protected float cellWidth;					
	/**
	 * The height of an individual cell
	 */
	protected float cellHeight;					
	/**
	 * The top boarder of the cell grid
	 */
	protected float gridTop;						
	/**
	 * The left boarder of the cell grid
	 */
	protected float gridLeft;						
	
	/**
	 * Zero-based months next to the displayed one, recomputed in updateCells for labelling leading
	 * and trailing days.
	 */
	private int prevMonthValue;
	private int nextMonthValue;
	private Drawable prevArrow;
	private Drawable nextArrow;
	private String[] weekdayNames;
	private String titleFormat;
	/**
	 * Position of the last ACTION_DOWN outside the grid, compared on ACTION_UP to tell a tap from
	 * a drag.
	 */
	private float downX;
	private float downY;
	protected static int tapTimeout = ViewConfiguration.getTapTimeout();
	/**
	 * Six rows of seven, filled by updateCells; onDraw and onTouchEvent walk every slot and call
	 * into each cell.
	 */
	protected Cell[][] cells;
	/**
	 * Source of the displayed year and zero-based month and of each row's day numbers; it starts
	 * at the current month and is replaced by setMonth or stepped by the header arrows.
	 */
	private MonthDisplayHelper monthHelper;

	private CellClickListener dateSelectListener;
	private Refreshable monthChangeListener;
	
	private float strokeWidth;
	private float titleTextSize;
	private float weekdayTextSize;
	private int borderColor;
	private int gridBackgroundColor;
	private int dashColor;
	private int titleColor;
	private Drawable headerBackground; 
	
	public enum MonthState {
		preMonth,
		thisMonth,
		nextMonth
	}
	public enum DayState {
		past,
		today,
		future
	}

	/**
	 * Last marked cell that was pressed, dragged over or released on; when another marked cell
	 * takes its place, the old one is set back to NORMAL.
	 */
	protected Cell selectedCell;
	
	
	public CalendarView(Context context) {
		this(context, null);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public CalendarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.cells = new Cell[6][7];
		// Defaults that are replaced by the resource array later in the constructor.
		this.weekdayNames = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
		this.dateSelectListener = null;
		this.monthChangeListener = null;
		borderColor = Color.rgb(190, 190, 190);
		dashColor = Color.rgb(245, 245, 245);
		titleColor = Color.rgb(84, 84, 84);
		gridBackgroundColor = Color.rgb(238, 238, 238);
		this.selectedCell = null;
		
		this.strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
		this.weekdayTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getContext().getResources().getDisplayMetrics());
		this.titleTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getContext().getResources().getDisplayMetrics());
		this.headerHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics());
		this.weekRowHeight = 0;
		this.cellWidth = 0;
		this.cellHeight = 0;
		this.gridTop = 0;
		this.gridLeft = 0;
		this.gridBottomInset = 0;
		
		this.headerBackground = context.getResources().getDrawable(DrawableIds.headerBackground);
		Resources r = getResources();
		prevArrow = r.getDrawable(DrawableIds.prevArrow);
		nextArrow = r.getDrawable(DrawableIds.nextArrow);
		weekdayNames = r.getStringArray(ArrayIds.weekdayNames);
		titleFormat = r.getString(StringIds.titleFormat);
		
		Paint p = new Paint();
		Rect tempRect = new Rect();
		p.getTextBounds(weekdayNames[0], 0, weekdayNames[0].length(), tempRect);
		// The weekday row is the height of the first name's text bounds plus 6dp, measured with a
		// fresh Paint at its default text size.
		weekRowHeight = tempRect.height() + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
		
		Calendar today = Calendar.getInstance();
		this.monthHelper = new MonthDisplayHelper(today.get(Calendar.YEAR), today.get(Calendar.MONTH));
	}
	
	/**
	 * Get the cell corresponding to the given settings and position.  
	 * Subclasses can override this method to customize the cells that are used in the calendar view.
	 */
	protected Cell createCell(MonthState monthState, DayState dayState, int day, int month, int year, RectF rect) {
		return new Cell(this, monthState, dayState, day, month, year, rect);
	}
	
	/**
	 * Rebuilds the cells for the displayed month.
	 */
	protected void updateCells() {
		// The array of CellInfo of the Month.
		CellInfo[][] monthSettings = new CellInfo[6][7];
		// Loop through every row
		for (int row = 0; row < monthSettings.length; row++) {
			// MonthDisplayHelper gives seven day numbers per row, including leading days of the
			// previous month and trailing days of the next; only days inside the displayed month
			// get the three-argument CellInfo.
			int[] rowDigits = monthHelper.getDigitsForRow(row);
			for (int col = 0; col < rowDigits.length; col++) {
				if (monthHelper.isWithinCurrentMonth(row, col)) {
					monthSettings[row][col] = new CellInfo(this, rowDigits[col], true);
				} else {
					monthSettings[row][col] = new CellInfo(this, rowDigits[col]);
				}
			}
		}
		// Work out the months before and after the displayed one
		int selectedMonth = monthHelper.getMonth();
		int selectedYear = monthHelper.getYear();
		Calendar temp = Calendar.getInstance();
		temp.clear();
		// Working from day 1 keeps the month arithmetic from rolling over; e.g. displayed month 0
		// gives next month 1 of the same year, and after -2, previous month 11 of the year before.
		temp.set(selectedYear, selectedMonth, 1);
		temp.add(Calendar.MONTH, 1);
		nextMonthValue = temp.get(Calendar.MONTH);
		int nextMonthYear = temp.get(Calendar.YEAR);
		temp.add(Calendar.MONTH, -2);
		prevMonthValue = temp.get(Calendar.MONTH);
		int preMonthYear = temp.get(Calendar.YEAR);
		
		Calendar todayTemp = Calendar.getInstance();
		int todayYear = todayTemp.get(Calendar.YEAR);
		int todayMonth = todayTemp.get(Calendar.MONTH);
		int todayDay = todayTemp.get(Calendar.DAY_OF_MONTH);
		
		todayTemp.clear();    // Important: detach from clock
		todayTemp.set(todayYear, todayMonth, todayDay);
		// todayTimeStamp is midnight of today; each cell's timestamp is built the same way after
		// clear(), so equality means today and a larger value means a future day.
		long todayTimeStamp = todayTemp.getTimeInMillis();
		
		/**
		 * initialize the first cell's boarders as a reference
		 */
		RectF rect = new RectF(gridLeft, gridTop, gridLeft + cellWidth, gridTop + cellHeight);
		// Loop through every row
		for (int row = 0; row < cells.length; row++) {
			
			//Loop through every day of this row
			for (int col = 0; col < cells[row].length; col++) {
				temp.clear();   // Important: detach from clock
				if (monthSettings[row][col].selected) {
					// Day of the displayed month
					temp.set(selectedYear, selectedMonth, monthSettings[row][col].index);
					long timeStamp = temp.getTimeInMillis();
					DayState dayState;
					if (todayTimeStamp == timeStamp) {
						dayState = DayState.today;
					} else if (todayTimeStamp < timeStamp ){
						dayState = DayState.future;
					} else {
						dayState = DayState.past;
					}
					
					// The cell rectangle is inset by two stroke widths at the top and right, so
					// cell content does not cover the border and the light dash line drawn at
					// those edges.
					cells[row][col] = createCell(MonthState.thisMonth, dayState, monthSettings[row][col].index, selectedMonth, selectedYear, new RectF(rect.left, rect.top + 2*strokeWidth, rect.right - 2*strokeWidth, rect.bottom));
				} else if (row < 2) {
					temp.set(preMonthYear, prevMonthValue, monthSettings[row][col].index);
					long timeStamp = temp.getTimeInMillis();
					DayState dayState;
					if (todayTimeStamp == timeStamp) {
						dayState = DayState.today;
					} else if (todayTimeStamp < timeStamp ){
						dayState = DayState.future;
					} else {
						dayState = DayState.past;
					}
					cells[row][col] = createCell(MonthState.preMonth, dayState, monthSettings[row][col].index, prevMonthValue, preMonthYear, new RectF(rect.left, rect.top + 2*strokeWidth, rect.right - 2*strokeWidth, rect.bottom));
				} else {
					temp.set(nextMonthYear, nextMonthValue, monthSettings[row][col].index);
					long timeStamp = temp.getTimeInMillis();
					DayState dayState;
					if (todayTimeStamp == timeStamp) {
						dayState = DayState.today;
					} else if (todayTimeStamp < timeStamp ){
						dayState = DayState.future;
					} else {
						dayState = DayState.past;
					}
					cells[row][col] = createCell(MonthState.nextMonth, dayState, monthSettings[row][col].index, nextMonthValue, nextMonthYear, new RectF(rect.left, rect.top + 2*strokeWidth, rect.right - 2*strokeWidth, rect.bottom));
				}
				/**
				 * Move to the next cell
				 */
				rect.offset(cellWidth, 0);
			}
			// After a row, move down one cell height and return to the first column.
			rect.offset(0, cellHeight);
			rect.left = gridLeft;
			rect.right = gridLeft + cellWidth;
		}
	}
	
	/**
	 * Set the month displayed in this view.
	 */
	public final void setMonth(int year, int month) {
		Calendar temp = Calendar.getInstance();
		// Calendar.set accepts out-of-range values, e.g. month 12 becomes month 0 of the next year
		// before the helper is built.
		temp.set(year, month, 1);
		this.monthHelper = new MonthDisplayHelper(temp.get(Calendar.YEAR), temp.get(Calendar.MONTH));
		// Requesting layout leads to onLayout, which rebuilds the cells for the new month.
		this.requestLayout();
	}

	/**
	 * Set the listener notified when a day cell is tapped.
	 */
	public final void setDateSelectListener(CellClickListener dateSelectListener) {
		this.dateSelectListener = dateSelectListener;
	}
	
	public final void setMonthChangeListener(Refreshable monthChangeListener) {
		this.monthChangeListener = monthChangeListener;
	}

	/**
	 * Get the current month being displayed.
	 */
	public final int getMonth() {
		return monthHelper.getMonth();
	}

	/**
	 * Get the current year being displayed.
	 */
	public final int getYear() {
		return monthHelper.getYear();
	}
	
	/**
	 * Get the number of days in this month.
	 */
	public final int getDaysInMonth() {
		return monthHelper.getNumberOfDaysInMonth();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		float gridTop = this.gridTop;
		float left = this.cellWidth;

		Paint p = new Paint();
		p.setAntiAlias(true);

		// Temp rectangle for recording the size of the date string.
		Rect tempRect = new Rect();
		
		// Set header background
		this.headerBackground.setBounds(0, 0, getWidth(), (int) (headerHeight + weekRowHeight));
		this.headerBackground.draw(canvas);
		
		// Draw title
		p.setColor(this.titleColor);
		p.setTextSize(this.titleTextSize);
		p.setFakeBoldText(true);
	    // titleFormat is filled with the year and the month name that DialogHelper returns for the
	    // zero-based month index.
	    String text = String.format(titleFormat, monthHelper.getYear(), DialogHelper.getStringArrayItem(getContext(), monthHelper.getMonth()));
	    p.getTextBounds(text, 0, text.length(), tempRect);
	    // Centred horizontally; the baseline centres the text's bounding box vertically within
	    // headerHeight.
	    canvas.drawText(text, (getWidth() - tempRect.width()) / 2, tempRect.height() + (this.headerHeight - tempRect.height()) / 2 - tempRect.bottom, p);
	    
	    // Draw arrow
	    this.prevArrow.draw(canvas);
	    this.nextArrow.draw(canvas);
	    
		// Draw background
		p.setFakeBoldText(false);
		// The grey background covers exactly the six cell rows, so any area below them
		// (gridBottomInset) keeps the view's own background.
		Rect rect= new Rect(0, (int) this.gridTop, getWidth(), (int) (this.gridTop + this.cellHeight * 6));
		p.setColor(this.gridBackgroundColor);
		canvas.drawRect(rect, p);
	    
		// Draw week row names
	    p.setColor(this.titleColor);
	    p.setTextSize(this.weekdayTextSize);
	    // Current leftMost value for positioning a day name
	    float curLeft = 0;
	    for (int day = 0; day < weekdayNames.length; day++) {
	    	p.getTextBounds(weekdayNames[day], 0, weekdayNames[day].length(), tempRect);
	    	float x = curLeft + (this.cellWidth - tempRect.width()) / 2;
	    	// Centres the name vertically in the weekday row, then raises the baseline by two
	    	// pixels and one stroke width so the text clears the grid's top border.
	    	float y = this.headerHeight - 1 + (this.weekRowHeight - tempRect.height()) / 2 + tempRect.height() - 1 - strokeWidth - tempRect.bottom;
	    	canvas.drawText(weekdayNames[day], x, y, p);
	    	curLeft += this.cellWidth;
	    }
	    
		float top = this.gridTop;
		/**
		 * Draw grid lines on the bottom of every cell;
		 */
		p.setAntiAlias(true);
		p.setStyle(Paint.Style.FILL_AND_STROKE);
		p.setStrokeWidth(this.strokeWidth);
		// The on length of cellWidth minus one stroke, plus one stroke off, repeats every
		// cellWidth, so the light line breaks at each column boundary.
		DashPathEffect bottomDashPath = new DashPathEffect(new float[]{this.cellWidth - this.strokeWidth, this.strokeWidth}, 0);
		// Seven horizontal borders: the top of each of the six rows plus the bottom of the grid;
		// the light line under a border is skipped for the last one, which has no row below it.
		for (int s = 0 ; s < 7; s++) {
			p.setColor(borderColor);
			p.setPathEffect(null);
			canvas.drawLine(0, top, getWidth(), top, p);
			if (s != 6) {
				p.setColor(dashColor);
				p.setPathEffect(bottomDashPath);
				canvas.drawLine(0, top + this.strokeWidth, getWidth(), top + this.strokeWidth, p);
			}
			top += cellHeight;
		}
		/**
		 * Draw grid lines on the right of every cell;
		 */
		DashPathEffect rightDashPath = new DashPathEffect(new float[]{this.cellHeight - this.strokeWidth, this.strokeWidth}, 0);
		// Seven vertical borders from x = cellWidth to 7 × cellWidth, each running from gridTop
		// down to the view height minus gridBottomInset, with a light dashed line one stroke to
		// its left.
		for (int s = 0; s < 7; s++) {
			p.setColor(borderColor);
			p.setPathEffect(null);
			canvas.drawLine(left, this.gridTop, left, getHeight() - gridBottomInset, p);
			p.setColor(dashColor);
			p.setPathEffect(rightDashPath);
			canvas.drawLine(left - this.strokeWidth, this.gridTop + strokeWidth/2, left - this.strokeWidth, getHeight() - gridBottomInset, p);
			left += this.cellWidth;
		}
	    
	    // Draw cells
		for (Cell[] cellRow : cells) {
			for (Cell cell : cellRow) {
				cell.draw(canvas);
			}
		}

	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Adjust arrows
		this.prevArrow.setBounds(10, (int) (this.headerHeight - this.prevArrow.getIntrinsicHeight())/2, this.prevArrow.getIntrinsicWidth() + 10, (int) (this.headerHeight - this.prevArrow.getIntrinsicHeight())/2 + this.prevArrow.getIntrinsicHeight());
		this.nextArrow.setBounds(right - left - 10 - this.nextArrow.getIntrinsicWidth(), (int) (this.headerHeight - this.nextArrow.getIntrinsicHeight())/2, right - left - 10, (int) (this.headerHeight - this.nextArrow.getIntrinsicHeight())/2 + this.nextArrow.getIntrinsicHeight());
		// Cell rectangles depend on the sizes set in onMeasure, so the cells are rebuilt on every
		// layout pass.
		updateCells();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// Reset measured size of this view to a square.
		int originHeight = getMeasuredHeight();
		int originWidth = getMeasuredWidth();
		// Forces a square using the smaller measured side.
		if (originHeight > originWidth) {
			setMeasuredDimension(originWidth, originWidth);
		} else {
			setMeasuredDimension(originHeight, originHeight);
		}
		
		int finalHeight = getMeasuredHeight();
		int finalWidth = getMeasuredWidth();
		
		this.cellWidth = (float) finalWidth / 7; 
		// Space left after the header and weekday row is split into six rows; e.g. a 700px square
		// with a combined 100px header and weekday row gives cells 100px wide and 100px tall.
		this.cellHeight = (finalHeight - this.weekRowHeight - this.headerHeight) / 6; 
		this.gridTop = this.headerHeight + this.weekRowHeight;
		this.headerRect = new RectF(0, 0, finalWidth, this.headerHeight);
        this.gridRect = new RectF(0, this.gridTop, finalWidth, finalHeight); 
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float eventX = event.getX();
		float eventY = event.getY();
		// On up or cancel anywhere, the current cell goes back from PRESS to SELECT before any
		// area-specific handling.
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_CANCEL || (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			// release pressed cell
			if (this.selectedCell != null) {
				this.selectedCell.setState(Cell.CellState.SELECT);
			}
		}
		if (gridRect.contains(eventX, eventY)) {
			
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			
				case MotionEvent.ACTION_POINTER_DOWN:
					break;
				
				// On down and move, only marked cells react: the cell under the finger turns PRESS
				// and becomes selectedCell, and the previous one returns to NORMAL.
				case MotionEvent.ACTION_DOWN:
					for (Cell[] monthCells : cells) {
						for (Cell day : monthCells) {
							if (day.marked && day.contains((int)eventX, (int)eventY)) {
								day.setState(Cell.CellState.PRESS);
								if (day != this.selectedCell) {
									if (this.selectedCell != null) {
										this.selectedCell.setState(Cell.CellState.NORMAL);
									}
									this.selectedCell = day;
								}
							}
						}
					}
					break;
				
				case MotionEvent.ACTION_MOVE:
					for (Cell[] monthCells : cells) {
						for (Cell day : monthCells) {
							if (day.marked && day.contains((int)eventX, (int)eventY)) {
								day.setState(Cell.CellState.PRESS);
								if (day != this.selectedCell) {
									if (this.selectedCell != null) {
										this.selectedCell.setState(Cell.CellState.NORMAL);
									}
									this.selectedCell = day;
								}
							}
						}
					}
					break;
					
				// Releasing over a marked cell selects it and reports it to the listener;
				// releasing elsewhere in the grid only restores the current selection to SELECT.
				case MotionEvent.ACTION_UP:
					for (Cell[] monthCells : cells) {
						for (Cell day : monthCells) {
							if (day.contains((int)eventX, (int)eventY)) {
								if (day.marked) {
									day.setState(Cell.CellState.SELECT);
									if (day != this.selectedCell) {
										if (this.selectedCell != null) {
											this.selectedCell.setState(Cell.CellState.NORMAL);
										}
										this.selectedCell = day;
									}
									/* Inform the parent that user selects another date */
									if (dateSelectListener != null) {
										dateSelectListener.onCellClick(day);
									}
								}
							}
						}
					}
					if (this.selectedCell != null) {
						this.selectedCell.setState(Cell.CellState.SELECT);
					}
				break;				
			}
		} else {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					this.downX = eventX;
					this.downY = eventY;
					if (this.headerRect.contains(eventX, eventY)) {
						// The left 35% of the header width counts as the previous arrow and the
						// right 35% as the next; the middle 30% ignores taps.
						float boundry = this.headerRect.width() * 0.35f;
						if (eventX < boundry) {
							this.prevArrow.setState(new int[]{android.R.attr.state_pressed});
						} else if (eventX > (this.headerRect.width() - boundry)) {
							this.nextArrow.setState(new int[]{android.R.attr.state_pressed});
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					this.prevArrow.setState(new int[]{});
					this.nextArrow.setState(new int[]{});
					//Check if user scrolls when he touches down
					float dist = (eventX - this.downX) * (eventX - this.downX) + (eventY - this.downY) * (eventY - this.downY);
					if (dist < 36.0f && this.headerRect.contains(eventX, eventY)) {
						float boundry = this.headerRect.width() * 0.35f;
						if (eventX < boundry) {
							// The listener runs after the helper has moved, so getMonth and
							// getYear already report the new month; the cells are rebuilt
							// afterwards.
							monthHelper.previousMonth();
							if (monthChangeListener != null) {
								monthChangeListener.refresh();
							}
							updateCells();
							invalidate();
						} else if (eventX > (this.headerRect.width() - boundry)) {
							monthHelper.nextMonth();
							if (monthChangeListener != null) {
								monthChangeListener.refresh();
							}
							updateCells();
							invalidate();
						}

					}
					break;
			}
		}
		// Every event triggers a redraw and is consumed, so this view keeps receiving the rest of
		// each gesture.
		invalidate();
		return true;
	}
}
