package com.zenrenex.period.weight;

import java.util.Arrays;

/**
 * The Class WeightItem.
 */
public final class WeightItem {

    /** The datas. */
    private float[] datas;

    /** The type. */
    private String type;

    /** The warn_value. */
    private String warnValue;

    /** The min_warn_value. */
    private String minWarnValue;

    /**
     * Gets the warn value.
     *
     * @return the warn value
     */
    public String getWarnValue() {
        // Warn values are stored as the raw JSON strings; readers call Float.parseFloat on them,
        // so they must be numeric.
        return warnValue;
    }

    /**
     * Sets the warn value.
     *
     * @param warnValue the new warn value
     */
    public void setWarnValue(final String warnValue) {
        this.warnValue = warnValue;
    }

    /**
     * Sets the datas.
     *
     * @param datas the new datas
     */
    public void setDatas(final float[] datas) {
        // The array is stored as given. Slot i holds day i+1, and days with no entry hold 0.
        this.datas = datas;
    }

    /**
     * Sets the type.
     *
     * @param type the new type
     */
    public void setType(final String type) {
        this.type = type;
    }

    /**
     * Gets the datas.
     *
     * @return the datas
     */
    public float[] getDatas() {
        return datas;
    }

    /**
     * Gets the type.
     *
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * Sets the min warn value.
     *
     * @param minWarnValue the new min warn value
     */
    public void setMinWarnValue(final String minWarnValue) {
        this.minWarnValue = minWarnValue;
    }

    /**
     * Gets the min warn value.
     *
     * @return the min warn value
     */
    public String getMinWarnValue() {
        return minWarnValue;
    }

    /* (non-Javadoc)
     * @see java.lang.Object
     */
    @Override
    public String toString() {
        return "Entity [datas=" + Arrays.toString(datas) + ", warn_value="
                + warnValue + ", min_warn_value=" + minWarnValue + ", type="
                + type + "]";
    }
}
