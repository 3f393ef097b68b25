/*
 * Declares a single callback that is handed the Cell that was clicked.
 */
package com.zenrenex.period.view;

public interface CellClickListener {
	void onCellClick(Cell cell);
}
