/*
 * Background task that fetches one page of news from the server, stores it in NewsDatabase, and
 * hands a page read back from the database to a NewsListCallback on the UI thread. The constructor
 * turns up to 20 cached entities into a comma-separated list of IDs that is sent with the request.
 * Because the result comes from the local query rather than the JSON, entries carry their stored
 * read flag and share count. A network, JSON or database failure, or a nonzero status, yields
 * null.
 */
package com.zenrenex.period.news;

import android.os.AsyncTask;

import com.zenrenex.period.net.HttpRequest;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NewsListTask extends AsyncTask
{
    private String token = null;
    private int startNewsId = 0;
    private String requestType = null;
    private String requestTag = null;
    private NewsListCallback callback = null;
    private String cacheNewsIds = null;
    private NewsDatabase database = null;
        
    public NewsListTask(
            NewsDatabase database,
            String token,
            int startNewsId,
            String requestType,
            String requestTag,
            NewsListCallback callback,
            LinkedList caches)
    {
        this.token = token;
        this.startNewsId = startNewsId;
        this.requestType = requestType;
        this.requestTag = requestTag;
        this.callback = callback;
        this.database = database;
        
        StringBuffer idBuffer = new StringBuffer("");
        // Only the first 20 cached IDs are sent. For cached IDs 5, 4 and 3 the buffer becomes
        // "5,4,3," and the trailing comma is cut below.
        for (int i = 0; i < caches.size() && i < 20; ++i)
        {
            idBuffer.append(((NewsEntity) caches.get(i)).getId()).append(",");
        }
        
        // An empty cache gives an empty string, which also avoids calling substring with an end of
        // -1.
        if (idBuffer.toString().equals(""))
        {
            this.cacheNewsIds = "";
        }
        else
        {
            this.cacheNewsIds = idBuffer.substring(0, idBuffer.length() - 1);
        }        
    }
    
    private ArrayList fetchNews()
    {
        HttpRequest request = new HttpRequest();
        ArrayList entities = null;
        try
        {
            String jsonStr = request.url(
                    "http://api.example/news/news_list/").params("token",
                            this.token,
                            "start_news_id",
                            String.valueOf(this.startNewsId),
                            "request_type",
                            this.requestType,
                            "request_count",
                            "20",
                            "request_tag",
                            this.requestTag,
                            "cache_news_id",
                            this.cacheNewsIds).getString();

            if (jsonStr != null)
            {
                JSONObject json = new JSONObject(jsonStr);
                // Only status 0 counts as success. Any other status leaves entities null.
                if (json.getInt("status") == 0)
                {
                    JSONArray newsList = json.getJSONArray("news_list");
                    
                    entities = new ArrayList();
                    for (int i = 0; i < newsList.length(); ++i)
                    {
                        JSONObject newsJson = newsList.getJSONObject(i);
                        // Network items start unread with a share count of 0. saveNews does not
                        // apply these fields to IDs that are already stored.
                        NewsEntity entity = new NewsEntity(
                            newsJson.getInt("id"),
                            newsJson.getString("title"),
                            newsJson.getString("describe"),
                            newsJson.getString("thumbnails"),
                            newsJson.getString("tag"),
                            newsJson.getString("timestamp"), 
                            newsJson.getString("url"),
                            false,
                            0);
                        entities.add(entity);
                    }
                    
                    this.database.saveNews(entities);
                    
                    // An empty tag becomes null, so queryNews drops the tag filter entirely.
                    String tag = this.requestTag;
                    if (tag == null || "".equals(tag)) {
                        tag = null;
                    }
                    // Any requestType other than "forward" queries IDs below startNewsId. A
                    // startNewsId of 0 with no tag returns the 20 newest rows.
                    entities = this.database.queryNews(
                            this.startNewsId,
                            tag,
                            "forward".equals(this.requestType) ? true : false);
                }                
            }
        }
        catch (Exception e)
        {
            entities = null;
        }
        return entities;
    }    
    
    protected final Object doInBackground(Object... params)
    {
       return this.fetchNews();
    }
    
    @Override
    protected final void onPostExecute(Object result)
    {
        ArrayList entities = (ArrayList)result;
        // Runs on the UI thread with either a list or null, so the callback has to handle null.
        this.callback.onNewsLoaded(this.requestType, entities);
    }    
}
