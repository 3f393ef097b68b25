/*
 * A UsageCountListener that ignores every count passed to onValue.
 */
package com.zenrenex.period.data;

import com.zenrenex.period.net.UsageCountListener;

final class EmptyCountCallback implements UsageCountListener {
	@Override
	public final void onValue(int count) {
		/* 无论得到的数值, 都不做处理 */
	}
}
