/*
 * Opens the detail screen for a tapped news row. It first records the row as read in the database
 * and on the in-memory entity, then refreshes the adapter so the unread badge disappears. The
 * entity, the session token and a JPEG copy of the row's thumbnail go to NewsContentActivity as
 * intent extras.
 */
package com.zenrenex.period.news;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.zenrenex.period.ViewIds;
import com.zenrenex.period.view.RemoteImageDrawable;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;

final class NewsItemClickListener implements AdapterView.OnItemClickListener {
    final NewsActivity activity;

    NewsItemClickListener(NewsActivity newsActivity)
    {
        this.activity = newsActivity;
    }
    
    public final void onItemClick(AdapterView adapterView, View view, int position, long id)
    {
        this.activity.newsStore.markAsRead((NewsEntity) this.activity.newsList.get(position));
        ((NewsEntity) this.activity.newsList.get(position)).markRead();
        
        this.activity.newsAdapter.notifyDataSetChanged();
        
        Intent intent = new Intent(this.activity, NewsContentActivity.class)
            .putExtra("newsEntity", (Serializable) this.activity.newsList.get(position));

        // 将图片数据传到下一个activity
        intent.putExtra("token", this.activity.token);
        // The thumbnail drawable is expected to be the RemoteImageDrawable set by
        // NewsListAdapter2. Its bitmap can still be absent while loading, and then the image extra
        // is null.
        Bitmap image = ((RemoteImageDrawable)((ImageView) view.findViewById(ViewIds.news_thumbnail)).getDrawable()).getCurrentBitmap();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] imageData = null;
        if (image != null) {
            // Quality 50 JPEG keeps the byte array small enough to carry as an intent extra.
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            imageData = baos.toByteArray();
        }
        try {
            baos.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        intent.putExtra("image", imageData);
            
        this.activity.startActivity(intent);
    }
}
