/*
 * Receives a page of news entities, or null, together with the request type that produced it.
 */
package com.zenrenex.period.news;

import java.util.ArrayList;

interface NewsListCallback
{
    void onNewsLoaded(String requestType, ArrayList entities);
}
