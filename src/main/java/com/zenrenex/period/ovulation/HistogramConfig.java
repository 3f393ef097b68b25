/*
 * Holds the settings one temperature histogram view draws with: its fixed view, a period type and
 * a scale that starts at 1.
 */
package com.zenrenex.period.ovulation;

import com.zenrenex.period.data.Period;

final class HistogramConfig
{

    public HistogramConfig(TemperatureHistogramView temperaturehistogramview, Period.Type type)
    {
        view = temperaturehistogramview;
        periodType = type;
        scale = 1;
    }

    final TemperatureHistogramView view;
    Period.Type periodType;
    int scale;
}
