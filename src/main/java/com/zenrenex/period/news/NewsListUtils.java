/*
 * Merges a fetched page into the displayed list. It prepends when backward is true and appends
 * otherwise, and does nothing if either list is null.
 */
package com.zenrenex.period.news;

import java.util.ArrayList;
import java.util.LinkedList;

public final class NewsListUtils
{
    public static void addEntities(LinkedList toEntities, ArrayList fromEntities, boolean backward)
    {
        if ((toEntities == null) || (fromEntities == null))
        {
            return;
        }
        
        int count = fromEntities.size();
        if (backward)
        {
            // Walking from the last element while adding to the front keeps page order: [a,b,c]
            // added to [x] gives [a,b,c,x].
            for (int i = count - 1; i >= 0; --i)
            {
                toEntities.addFirst((NewsEntity) fromEntities.get(i));
            }
        }
        else
        {
            for (int i = 0; i < count; ++i)
            {
                toEntities.addLast((NewsEntity) fromEntities.get(i));
            }
        }
    }
}
