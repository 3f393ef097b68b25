/*
 * Receives the parsed KeyEntity groups from TagListTask, or null on failure.
 */
package com.zenrenex.period.news;

import java.util.ArrayList;

interface TagListCallback
{
    void onTagsLoaded(ArrayList entities);
}
