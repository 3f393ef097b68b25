/*
 * Refreshes share counts for the displayed news. The constructor snapshots the entities and builds
 * a comma-separated list of their IDs. The background step asks the server for counts, writes them
 * onto the same entity objects and into NewsDatabase. The UI-thread step refreshes the adapter
 * only on success. Because the entities are shared with the adapter's list, updating them in place
 * is what makes the new counts appear.
 */
package com.zenrenex.period.news;

import android.os.AsyncTask;
import android.widget.BaseAdapter;

import com.zenrenex.period.net.HttpRequest;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ShareCountFetchTask extends AsyncTask
{
    private ArrayList entities = null;
    private BaseAdapter adapter = null;
    private String token = null;
    private String newsIds = null;
    private NewsDatabase database = null;
    
    public ShareCountFetchTask(
            LinkedList entities,
            BaseAdapter adapter,
            String token,
            NewsDatabase database)
    {
        // A copy is taken so the background step indexes a fixed sequence even if the displayed
        // LinkedList changes. The elements themselves are the same objects.
        this.entities = new ArrayList();
        this.adapter = adapter;
        this.token = token;
        this.database = database;
        
        StringBuffer idBuffer = new StringBuffer("");
        for (int i = 0; i < entities.size(); ++i)
        {
            this.entities.add((NewsEntity) entities.get(i));
            idBuffer.append(((NewsEntity)this.entities.get(i)).getId()).append(",");
        }
        
        if (idBuffer.toString().equals(""))
        {
            this.newsIds = "";
        }
        else
        {
            this.newsIds = idBuffer.substring(0, idBuffer.length() - 1);
        }
    }
    
    private Boolean fetchShareCounts()
    {
        try
        {
            String jsonStr = new HttpRequest().url("http://api.example/news/get_share_count/")
                .params("token", this.token, "news_id_list", this.newsIds)
                .getString();

            if (jsonStr != null)
            {
                JSONObject json = new JSONObject(jsonStr);
                if (json.getInt("status") == 0)
                {
                    // Counts are matched to entities by position, so the count array is read in
                    // the same order as the IDs that were sent.
                    JSONArray countArray = json.getJSONArray("count");
                    for (int i = 0; i < countArray.length(); ++i)
                    {
                        String countStr = countArray.getString(i);
                        
                        // A JSON null read with getString arrives as the text "null" and is stored
                        // as 0 shares.
                        if (countStr.equals("null"))
                        {
                            ((NewsEntity)this.entities.get(i)).setShare(0);
                        }
                        else
                        {
                            ((NewsEntity)this.entities.get(i)).setShare(Integer.valueOf(countStr));
                        }
                    }
                    this.database.updateShareCounts(this.entities);
                    return true;
                }
                return false;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return Boolean.valueOf(false);
    }
    
    protected final Object doInBackground(Object[] params)
    {
        return this.fetchShareCounts();
    }
    
    @Override
    protected final void onPostExecute(Object result)
    {
        Boolean succeeded = (Boolean)result;
        // Both failure paths return false, so only a completed database update refreshes the list.
        if (succeeded) {
            this.adapter.notifyDataSetChanged();
        }
    }
}
