package com.zenrenex.period;

public final class ArrayIds {
    public static final int detailString0 = R.array.detailString0;
    public static final int detailString1 = R.array.detailString1;
    public static final int detailString10 = R.array.detailString10;
    public static final int detailString11 = R.array.detailString11;
    public static final int detailString12 = R.array.detailString12;
    public static final int detailString13 = R.array.detailString13;
    public static final int detailString2 = R.array.detailString2;
    public static final int detailString3 = R.array.detailString3;
    public static final int detailString4 = R.array.detailString4;
    public static final int detailString5 = R.array.detailString5;
    public static final int detailString6 = R.array.detailString6;
    public static final int detailString7 = R.array.detailString7;
    public static final int detailString8 = R.array.detailString8;
    public static final int detailString9 = R.array.detailString9;
    public static final int items = R.array.items;
    public static final int mucus_levels = R.array.mucus_levels;
    public static final int shape_levels = R.array.shape_levels;
    public static final int symptomDescriptions = R.array.symptomDescriptions;
    public static final int symptomNames = R.array.symptomNames;
    public static final int weekdayNames = R.array.weekdayNames;
}
