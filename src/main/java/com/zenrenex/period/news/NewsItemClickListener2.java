/*
 * Handles a tap on a news row. It marks the entry read in the store and in the in-memory list,
 * then redraws the adapter. It then opens NewsContentActivity with the entity, the token and the
 * row's current picture as JPEG bytes.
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

final class NewsItemClickListener2
  implements AdapterView.OnItemClickListener
{
  final NewsKeyActivity activity;
  
  NewsItemClickListener2(NewsKeyActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    this.activity.newsStore.markAsRead((NewsEntity)this.activity.newsList.get(position));
    ((NewsEntity)this.activity.newsList.get(position)).markRead();
    this.activity.newsAdapter.notifyDataSetChanged();
    Intent intent = new Intent(this.activity, NewsContentActivity.class).putExtra("newsEntity", (Serializable)this.activity.newsList.get(position));
    intent.putExtra("token", this.activity.token);
    // The row image is cast to RemoteImageDrawable. A bitmap that has not loaded yet comes back
    // null, and then the "image" extra is null.
    Bitmap bitmap = ((RemoteImageDrawable)((ImageView)view.findViewById(ViewIds.newsItemImage)).getDrawable()).getCurrentBitmap();
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    byte[] imageData = null;
    if (bitmap != null)
    {
      // Quality 50 of 100 keeps the byte array carried by the Intent smaller.
      bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
      imageData = stream.toByteArray();
    }
    try
    {
      stream.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    intent.putExtra("image", imageData);
    this.activity.startActivity(intent);
  }
}
