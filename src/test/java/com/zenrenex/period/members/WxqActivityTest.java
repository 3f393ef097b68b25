/*
 * Drives WxqActivity's member grid under Robolectric. Tiles are tapped through the adapter's item
 * views: the add tile grows the grid, and the last tile switches the adapter into delete mode,
 * which shows each tile's member avatar view. The confirm button opens a popup, and its cancel
 * button dismisses it again.
 */
package com.zenrenex.period.members;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.zenrenex.period.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The member grid; nothing in the app starts it, its intent does. */
@RunWith(RobolectricTestRunner.class)
public class WxqActivityTest {

	/**
	 * Builds the item's view from the adapter and passes the position as both position and id, so
	 * the grid's item click listener runs as it would on a real tap.
	 */
	private static void tap(GridView grid, int position) {
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	@Test
	public void addTileAddsAUserAndDeleteTileMarksUsers() {
		WxqActivity wxq = Robolectric.buildActivity(WxqActivity.class).setup().get();
		GridView grid = (GridView) wxq.findViewById(ViewIds.memberGrid);
		// The grid starts with 7 tiles. After the tap at position 5 there are 8, and the ADD tile
		// sits at position 6.
		assertEquals(7, grid.getCount());
		tap(grid, 5);
		assertEquals(8, grid.getCount());
		assertEquals(WxqItemType.ADD, ((MemberItem) grid.getItemAtPosition(6)).getType());
		// Outside delete mode a tile's memberAvatar view is GONE. Tapping position 7, the last
		// tile, sets deleteMode, and a freshly built tile then shows it.
		assertEquals(View.GONE, grid.getAdapter().getView(0, null, grid).findViewById(ViewIds.memberAvatar).getVisibility());
		tap(grid, 7);
		assertTrue(wxq.adapter.deleteMode);
		assertEquals(View.VISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(ViewIds.memberAvatar).getVisibility());

		wxq.findViewById(ViewIds.memberConfirm).performClick();
		// The popup is shown from a posted step, so the main looper must run before its view is
		// attached.
		shadowOf(Looper.getMainLooper()).idle();
		// The popup's root view is read by reflection; a non-null parent means it is attached to
		// its window.
		View popup = ReflectionHelpers.getField(wxq.popup, "container");
		assertNotNull(popup.getParent()); // shown in its window
		popup.findViewById(ViewIds.popupCancel).performClick();
		// Cancel clears the activity's popup field and detaches the view from its window.
		assertNull(wxq.popup);
		assertNull(popup.getParent());
	}
}
