/*
 * One day's ovulation entry: a date, temperature, mucus text, phase code, notes and shape. All are
 * set once in the constructor and read through getters, except notes, which has no getter.
 */
package com.zenrenex.period.ovulation;

import java.util.Date;

public final class OvulationRecord {
    public float getTemperature() {
        return temperature;
    }

    public String getMucus() {
        return mucus;
    }

    public String getShape() {
        return shape;
    }

    public String getPhase() {
        return phase;
    }

    public Date getDate() {
        return date;
    }

    public OvulationRecord(Date date, float temperature, String mucus, String phase, String notes, String shape) {
        this.date = date;
        this.temperature = temperature;
        this.mucus = mucus;
        this.shape = shape;
        this.phase = phase;
        this.notes = notes;
    }
    private Date date;
    private float temperature;
    private String mucus;
    private String shape;
    private String phase;
    private String notes;

    /**
     * Shape codes that getShape values are compared with to pick a chart level.
     */
    public static String SHAPE_SPOT = "spot";
    public static String SHAPE_MIX = "mix";
    public static String SHAPE_LEAF = "leaf";
}
