/*
 * Supplies a histogram with the values of one WeightItem: how many there are, their axis labels,
 * their formatted text, a lower bound, and two reference values taken from the item's warn
 * strings. Every value goes through getItemValue, which checks the item's type against the
 * activity's unit flags (reached through the adapter) and converts kilograms to pounds or
 * centimeters to inches when the matching flag is false. The item may be null, because
 * WeightDataParser.parseItem returns null for an empty or malformed block; the count, values and
 * bounds are then all 0.
 */
package com.zenrenex.period.weight;

import com.zenrenex.period.StringIds;

/**
 * The Class HistogramDataSource.
 */
final class HistogramDataSource extends BoundedDecimalFormatter {

    /** The adapter. */
    final WeightHistogramAdapter adapter;
    
    /** The item. */
    private final WeightItem item;

    /**
     * Instantiates a new histogram data source.
     *
     * @param adapter the adapter
     * @param item the item
     */
    HistogramDataSource(final WeightHistogramAdapter adapter,
            final WeightItem item) {
        // Neither argument is checked; item may be null, but adapter must not be, since getLabel
        // and every unit check read adapter.activity.
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public int getItemCount() {
        return item == null ? 0 : item.getDatas().length;
    }

    /** Labels every fifth position, counting from one. */
    @Override
    public String getItemLabel(final int index) {
        // Example: indexes 4 and 9 give "5" and "10", while indexes 0 to 3 and 5 give an empty
        // string.
        if (index == 0) {
            return "";
        } else if ((index + 1) % 5 == 0) {
            return new StringBuilder().append(index + 1).toString();
        }
        return "";
    }

    /** Converts the value when the unit flag of the item's type is off. */
    @Override
    public float getItemValue(final int index) {
        // Only weight, height, waistline and hipline are ever converted, and types such as fat or
        // water pass through unchanged. Example: 50 kg with lastWeightFlag false gives 2.2046225 *
        // 50 = 110.23, which rounds to 110.2 pounds. The index must lie between 0 and
        // getItemCount() - 1.
        return item == null ? 0 : (item.getType()
                .equalsIgnoreCase("weight")
                && !adapter.activity.lastWeightFlag) ? WeightDataParser
                .kilogramsToPounds(item.getDatas()[index]) : (
                item.getType().equalsIgnoreCase("height")
                && !adapter.activity.lastHeightFlag) ? WeightDataParser
                .centimetersToInches(item.getDatas()[index]) : (
                item.getType().equalsIgnoreCase("waistline")
                && !adapter.activity.lastWaistFlag) ? WeightDataParser
                .centimetersToInches(item.getDatas()[index]) : (
                item.getType().equalsIgnoreCase("hipline")
                && !adapter.activity.lastHipFlag) ? WeightDataParser
                        .centimetersToInches(item.getDatas()[index]) : item
                        .getDatas()[index];
    }

    @Override
    public String getLabel() {
        return adapter.activity.getString(StringIds.histogram_label);
    }

    /** Smallest value of at least 0.1, halved when above the warn value. */
    @Override
    public float getMin() {
        if (item != null) {
            // Starting at Float.MAX_VALUE means that, if no value reaches 0.1, min stays at that
            // value, and the warn test below then halves it for any finite warn value.
            float min = Float.MAX_VALUE;
            for (int i = 0, c = getItemCount(); i < c; ++i) {
                float v = getItemValue(i);
                // Values under 0.1 are skipped, which drops the zero slots that the parser leaves
                // for indexes with no reading.
                if (v >= 0.1f && v < min) {
                    min = v;
                }
            }
            // Example: readings 0, 60.5 and 58.2 with a warn value of 55 give min 58.2, which is
            // above 55, so 29.1 is returned.
            if (min > Float.parseFloat(item.getWarnValue())) {
                min /= 2;
            }
            return min;
        }
        return 0;
    }

    @Override
    public String getFormattedItem(final int position) {
        float v = getItemValue(position);
        // Zero shows as an empty string. The second argument to format is 1 when v has a
        // fractional part and 0 otherwise, so 58.2 passes 1 and 58.0 passes 0.
        return v == 0 ? "" : format(v, v - (int) v > 0 ? 1 : 0);
    }

    @Override
    public float getMinValue() {
        // Applies the same type and flag chain as getItemValue to the parsed warn value;
        // Float.parseFloat throws NumberFormatException if the string is not a number.
        return item != null ? item.getType().equalsIgnoreCase("weight")
                && !adapter.activity.lastWeightFlag ? WeightDataParser
                .kilogramsToPounds(Float.parseFloat(item.getWarnValue()))
                : (item.getType().equalsIgnoreCase("height")
                        && !adapter.activity.lastHeightFlag ? WeightDataParser
                                .centimetersToInches(Float
                                .parseFloat(item.getWarnValue()))
                                : (item.getType().equalsIgnoreCase("waistline")
                                        && !adapter.activity.lastWaistFlag ?
                                        WeightDataParser.centimetersToInches(
                                        Float.parseFloat(item.getWarnValue()))
                                        : (item.getType().equalsIgnoreCase(
                                        "hipline")
                                        && !adapter.activity.lastHipFlag ?
                                        WeightDataParser.centimetersToInches(
                                        Float.parseFloat(item.getWarnValue()))
                                        : Float.parseFloat(item.getWarnValue()
                                                ))))
                : 0;
    }

    @Override
    public float getMaxValue() {
        // Applies the same chain to the min warn value string.
        return item != null ? item.getType().equalsIgnoreCase("weight")
                && !adapter.activity.lastWeightFlag ? WeightDataParser
                .kilogramsToPounds(Float.parseFloat(item.getMinWarnValue()))
                : (item.getType().equalsIgnoreCase("height")
                        && !adapter.activity.lastHeightFlag ? WeightDataParser
                                .centimetersToInches(Float
                                .parseFloat(item.getMinWarnValue()))
                                : (item.getType().equalsIgnoreCase("waistline")
                                        && !adapter.activity.lastWaistFlag ?
                                WeightDataParser.centimetersToInches(Float
                                .parseFloat(item.getMinWarnValue())) : (item
                                .getType().equalsIgnoreCase("hipline")
                                && !adapter.activity.lastHipFlag ? 
                                        WeightDataParser.centimetersToInches(
                                        Float.parseFloat(item
                                        .getMinWarnValue())) : Float
                                        .parseFloat(item.getMinWarnValue()))))
                : 0;
    }

}
