/*
 * Background request to the add_share_count endpoint for one news ID, started by
 * ShareResultReceiver after a successful share. The result is 0 when the server reports status 0,
 * and -1 for any other status or any exception.
 */
package com.zenrenex.period.news;

import android.os.AsyncTask;

import com.zenrenex.period.net.HttpRequest;

import org.json.JSONObject;

public final class ShareAddTask extends AsyncTask
{
    private String token = null;
    private int newsId = 0;
    
    public ShareAddTask(String token, int newsId) {
        this.token = token;
        this.newsId = newsId;
    }
    
    private Integer addShareCount()
    {
        HttpRequest request = new HttpRequest();
        try
        {
            String jsonStr = request.url(
                        "http://api.example/news/add_share_count/").params("token",
                                this.token,
                                "news_id",
                                String.valueOf(this.newsId)).getString();

            JSONObject json = new JSONObject(jsonStr);
            if (json.getInt("status") == 0)
            {
                return 0;
            }
        } catch (Exception e) {
            return -1;
        }
        
        return -1;      
    }

    protected final Object doInBackground(Object... params)
    {
        return this.addShareCount();
    }
    
    protected final void onPostExecute(Object result)
    {    
    }
}
