package com.zenrenex.period.data;

public enum PeriodCycleData$CycleState {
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
