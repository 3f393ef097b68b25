package com.zenrenex.period.task;

/** The name HistoryActivity uses for com.zenrenex.period.net.SymptomSaveCallback. */
public interface SymptomSaveCallback extends com.zenrenex.period.net.SymptomSaveCallback {
}
