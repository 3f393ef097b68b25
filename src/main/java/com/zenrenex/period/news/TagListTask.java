/*
 * Background task that downloads tag groups from the server and returns them as KeyEntity objects
 * to a TagListCallback on the UI thread. A null result means no response, a nonzero status or a
 * parse failure.
 */
package com.zenrenex.period.news;

import android.os.AsyncTask;

import com.zenrenex.period.net.HttpRequest;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TagListTask extends AsyncTask
{
    private String token = null;
    private TagListCallback callback = null;
    
    public TagListTask(String token, TagListCallback callback)
    {
        this.token = token;
        this.callback = callback;
    }
    
    private ArrayList fetchTags()
    {
        HttpRequest request = new HttpRequest();
        ArrayList entities = null;
        try
        {
            String jsonStr = request.url(
                "http://api.example/news/tag_list/").params("token", this.token).getString();
            
            if (jsonStr != null)
            {
                JSONObject json = new JSONObject(jsonStr);
                if (json.getInt("status") == 0)
                {
                    JSONArray tagList = json.getJSONArray("tag_list");
                    entities = new ArrayList();
                    // Each array element is an object in which every key is a group name mapped to
                    // an array of tag strings. One KeyEntity is made per key, so {"A":["x","y"]}
                    // becomes KeyEntity("A", [x, y]).
                    for (int i = 0; i < tagList.length(); ++i)
                    {
                        JSONObject tagJson = tagList.getJSONObject(i);
                        Iterator it = tagJson.keys();
                        while (it.hasNext())
                        {
                            String key = (String)(it.next());
                            JSONArray tagArray = tagJson.getJSONArray(key);
                            
                            ArrayList tags = new ArrayList();
                            for (int j = 0; j < tagArray.length(); ++j)
                            {
                                tags.add(tagArray.getString(j));
                            }
                            KeyEntity entity = new KeyEntity(key, tags);
                            entities.add(entity);
                        }
                    }
                }                
            }
            
        }
        catch (Exception e)
        {
            // A failure partway through discards the groups already parsed and returns null.
            entities = null;
        }
        
        return entities;
    }    
    
    protected final Object doInBackground(Object... params)
    {
        return this.fetchTags();
    }
    
    @Override
    protected final void onPostExecute(Object result)
    {
        // Runs on the UI thread, and the callback has to accept null.
        ArrayList entities = (ArrayList)result;
        this.callback.onTagsLoaded(entities);
    }    
}
