package com.zenrenex.period.view;

public abstract class TextDataSource extends NumericDataSource
{

    public static int NONE = -1;

    /**
     * Default returns null; subclasses override to supply per-position text.
     */
    public String getItemText(int position)
    {
        return null;
    };

    public abstract int getLevelCount();

}
