/*
 * Base for numeric chart series that adds the y-range. getMax and getMin scan every item value
 * through getItemValue, and subclasses supply the values, continuity and period types.
 */
package com.zenrenex.period.ovulation;

import com.zenrenex.period.data.Period;
import com.zenrenex.period.view.NumericDataSource;

public abstract class ChartDataSource extends NumericDataSource {

    public abstract boolean isContinuous(int i);

    public abstract Period.Type getPeriodType(int i);

    @Override
    public final float getMax() {
        float max = Float.MIN_VALUE;
        int count = getItemCount();

        for (int i = 0; i < count; ++i) {
            float temperature = getItemValue(i);
            if (temperature > max) {
                max = temperature;
            }
        }

        // The scan starts from Float.MIN_VALUE, the smallest positive float, and if no value rose
        // above it, 38 is returned.
        return max == Float.MIN_VALUE ? 38F : max;
    }

    @Override
    public final float getMin() {
        float min = Float.MAX_VALUE;
        int count = getItemCount();

        for (int i = 0; i < count; ++i) {
            float temperature = getItemValue(i);
            // Any value of 30 or below, such as zero, is ignored, and with none left the result is
            // 36.
            if (temperature < min && temperature > 30.0F) {
                min = temperature;
            }
        }

        return min == Float.MAX_VALUE ? 36F : min;
    }
}
