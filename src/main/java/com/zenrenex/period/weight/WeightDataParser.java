/*
 * Turns a JSON record with year and month into a WeightEntity that holds ten WeightItems, and
 * converts body measures between metric and imperial units. parseEntity reads the year and month,
 * then one block per measure through parseItem, which fills a float array from index and value
 * pairs. Every converter multiplies in float and rounds to one decimal place, half up, with
 * BigDecimal. HistogramDataSource uses kilogramsToPounds and centimetersToInches to show values
 * when the activity's unit flags are off.
 */
package com.zenrenex.period.weight;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class WeightDataParser.
 */
public final class WeightDataParser {

    /**
     * Pounds to kilograms.
     *
     * @param lbs the lbs
     * @return the float
     */
    public static float poundsToKilograms(final float lbs) {
        // Example: 100 lbs times 0.4535924 gives 45.35924, which rounds to 45.4 kg.
        BigDecimal result = new BigDecimal(0.4535924f * lbs).setScale(1,
                BigDecimal.ROUND_HALF_UP);
        return result.floatValue();
    }

    /**
     * Feet to centimeters.
     *
     * @param fts the fts
     * @return the float
     */
    public static float feetToCentimeters(final float fts) {
        // Example: 5.5 feet times 30.48 gives 167.64, which rounds to 167.6 cm.
        BigDecimal result = new BigDecimal(30.48f * fts).setScale(1,
                BigDecimal.ROUND_HALF_UP);
        return result.floatValue();
    }

    /**
     * Parses entity.
     *
     * @param data the data
     * @return the weight entity
     */
    public static WeightEntity parseEntity(final String data) {
        // Null input and any JSONException both give null, so callers must check the result; a
        // missing block key is one case that throws that exception.
        if (data != null) {
            try {
                WeightEntity entity = new WeightEntity();
                JSONObject object = new JSONObject(data);
                entity.setYear(object.getString("year"));
                entity.setMouth(object.getString("month"));
                List<WeightItem> list = new ArrayList<WeightItem>();
                // The list order is fixed, with weight first and hipline tenth. The selection
                // values 1, 2 and 4 that DoubleValueMenuListener sends for fat, water and bone
                // equal those items' positions here. An entry is null when parseItem rejects its
                // block.
                list.add(parseItem(object.getJSONObject("weight"), "weight"));
                list.add(parseItem(object.getJSONObject("fat"), "fat"));
                list.add(parseItem(object.getJSONObject("water"), "water"));
                list.add(parseItem(object.getJSONObject("ifat"), "ifat"));
                list.add(parseItem(object.getJSONObject("bone"), "bone"));
                list.add(parseItem(object.getJSONObject("mass"), "mass"));
                list.add(parseItem(object.getJSONObject("hot"), "hot"));
                list.add(parseItem(object.getJSONObject("old"), "old"));
                list.add(parseItem(object.getJSONObject("waistline"),
                        "waistline"));
                list.add(parseItem(object.getJSONObject("hipline"), "hipline"));
                entity.setEntitys(list);
                return entity;
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Parses the item.
     *
     * @param object the object
     * @param type the type
     * @return the weight item
     */
    private static WeightItem parseItem(final JSONObject object, final String type) {
        WeightItem item = new WeightItem();
        item.setType(type);
        try {
            item.setWarnValue(object.getString("warn_value"));
            item.setMinWarnValue(object.getString("min_warn_value"));
            JSONArray array = object.getJSONArray("datas");
            if (array.length() > 0) {
                // The array length comes from the first number of the last pair, so the pairs must
                // end with the highest index. Example: [[1, "50.2"], [3, "51"]] gives length 3 and
                // data {50.2, 0, 51}; index 2 is never given and stays 0.
                int count = ((JSONArray) array.get(array.length() - 1))
                        .getInt(0);
                float[] datas = new float[count];
                for (int i = 0, c = array.length(); i < c; ++i) {
                    JSONArray value = (JSONArray) array.get(i);
                    String t = value.getString(0);
                    String d = value.getString(1);
                    int index = Integer.parseInt(t);
                    float data = Float.parseFloat(d);
                    // Indexes are one-based. An index of 0, or one above count, throws
                    // ArrayIndexOutOfBoundsException, and a non-numeric string throws
                    // NumberFormatException; neither exception is caught here.
                    datas[index - 1] = data;
                }
                item.setDatas(datas);
            } else {
                // An empty data array yields null rather than an item with no values.
                return null;
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            return null;
        }
        return item;
    }

    /**
     * Kilograms to pounds.
     *
     * @param kg the kg
     * @return the float
     */
    public static float kilogramsToPounds(final float kg) {
        // Example: 50 kg times 2.2046225 gives 110.231, which rounds to 110.2 lbs.
        BigDecimal result = new BigDecimal(2.2046225f * kg).setScale(1,
                BigDecimal.ROUND_HALF_UP);
        return result.floatValue();
    }

    /**
     * Centimeters to inches.
     *
     * @param cm the cm
     * @return the float
     */
    public static float centimetersToInches(final float cm) {
        // Example: 170 cm times 0.3937008 gives 66.929, which rounds to 66.9 inches.
        BigDecimal result = new BigDecimal(0.3937008f * cm).setScale(1,
                BigDecimal.ROUND_HALF_UP);
        return result.floatValue();
    }

    /**
     * Inches to centimeters.
     *
     * @param inc the inc
     * @return the float
     */
    public static float inchesToCentimeters(final float inc) {
        BigDecimal result = new BigDecimal(2.54f * inc).setScale(1,
                BigDecimal.ROUND_HALF_UP);
        return result.floatValue();
    }
}
