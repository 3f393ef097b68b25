/*
 * Checks that PeriodJsonParser turns the back end's JSON into PeriodCycleData and Period lists. It
 * covers status-code mapping, the cycle segments, the picker dates, the current index and history
 * entries. The JSON uses unquoted keys and single-quoted strings, which org.json's lenient parser
 * accepts.
 */
package com.zenrenex.period.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.zenrenex.period.data.Period;
import com.zenrenex.period.data.PeriodCycleData;
import com.zenrenex.period.data.PeriodCycleData.CycleState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PeriodJsonParserTest {
	@Test
	public void statusCodesMapToCycleStates() throws Exception {
		// Status codes 21001 to 21008 map in this order; for example, 21006 at index 5 gives
		// HIDE_UPDATE.
		CycleState[] expected = { CycleState.ALREADY_PREGNANCY, CycleState.UPDATE_BEGIN_TOOLATE,
				CycleState.ASK_END_EARLAY, CycleState.ASK_END_LATE, CycleState.ADJUST_END,
				CycleState.HIDE_UPDATE, CycleState.ASK_BEGIN_EARLAY, CycleState.ASK_BEGIN_LATE };
		for (int i = 0; i < expected.length; i++) {
			JSONObject json = new JSONObject().put("status", 21001 + i);
			assertEquals(expected[i], PeriodJsonParser.parsePeriodCycleData(json).getState());
		}
		// A status outside that range, here 0, maps to UNKNOW.
		assertEquals(CycleState.UNKNOW,
				PeriodJsonParser.parsePeriodCycleData(new JSONObject().put("status", 0)).getState());
	}

	@Test
	public void cycleDataCarriesPickerRangeAndSegments() throws Exception {
		JSONObject json = new JSONObject("{status:21006,cycle:[5,4,10,9],picker:['2026-03-01','2026-03-20'],"
				+ "last_start_date:'2026-02-27',current_index:3}");
		PeriodCycleData data = PeriodJsonParser.parsePeriodCycleData(json);
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		// The "cycle" array becomes the segment lengths unchanged, the two "picker" strings become
		// Dates, and "current_index" is read as an int.
		assertArrayEquals(new int[] { 5, 4, 10, 9 }, data.getCycleData());
		assertEquals("2026-03-01", f.format(data.getPicker()[0]));
		assertEquals("2026-03-20", f.format(data.getPicker()[1]));
		assertEquals(3, data.getCurrentIndex());
	}

	@Test
	public void historyListGivesOnePeriodPerEntry() throws Exception {
		// Each history_list entry yields one Period, so two copies give two. Its cycle_length is
		// kept, and state 20 parses to STATE_UPDATE_END_EARLY.
		String entry = "{start_date:'2026-01-01',period_end_date:'2026-01-06',cycle_end_date:'2026-01-29',"
				+ "expect_period_end_date:'2026-01-06',expect_cycle_end_date:'2026-01-29',cycle_length:28,"
				+ "period_length:5,state:20}";
		ArrayList<Period> list = PeriodJsonParser.parseHistory(
				new JSONObject("{history_list:[" + entry + "," + entry + "]}"));
		assertEquals(2, list.size());
		assertEquals(28, list.get(0).getCycleLength());
		assertEquals(Period.PeriodState.STATE_UPDATE_END_EARLY, list.get(0).getState());
	}
}
