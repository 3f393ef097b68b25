package com.zenrenex.period.data;

public enum Period$PeriodState {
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

	private Period$PeriodState(int value) {
		this.value = value;
	}

	public static Period$PeriodState fromValue(int value) {
		Period$PeriodState state = null;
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
