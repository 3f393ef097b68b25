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

/**
 * Opens a tapped news item. It marks the item read in the store and in the list entry, refreshes
 * the adapter, then starts the content screen with the entity, the token and a thumbnail.
 */
final class NewsItemClickListener2
  implements AdapterView.OnItemClickListener
{
  final NewsKeyActivity activity;
  
  NewsItemClickListener2(NewsKeyActivity paramNewsKeyActivity)
  {
    this.activity = paramNewsKeyActivity;
  }
  
  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    NewsKeyActivity localNewsKeyActivity1 = this.activity;
    localNewsKeyActivity1.newsStore.markAsRead((NewsEntity)this.activity.newsList.get(paramInt));
    ((NewsEntity)this.activity.newsList.get(paramInt)).markRead();
    this.activity.newsAdapter.notifyDataSetChanged();
    Intent localIntent = new Intent(this.activity, NewsContentActivity.class).putExtra("newsEntity", (Serializable)this.activity.newsList.get(paramInt));
    NewsKeyActivity localNewsKeyActivity2 = this.activity;
    localIntent.putExtra("token", localNewsKeyActivity2.token);
    // The drawable must be a RemoteImageDrawable or the cast throws. Its bitmap may be null.
    Bitmap localBitmap = ((RemoteImageDrawable)((ImageView)paramView.findViewById(ViewIds.newsItemImage)).getDrawable()).getCurrentBitmap();
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    Object localObject = null;
    if (localBitmap != null)
    {
      // Quality 50 of 100 keeps the byte array small, because Intent extras travel in a
      // size-limited binder transaction.
      localBitmap.compress(Bitmap.CompressFormat.JPEG, 50, localByteArrayOutputStream);
      localObject = localByteArrayOutputStream.toByteArray();
    }
    try
    {
      localByteArrayOutputStream.close();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    // With no bitmap the image extra is null, so the content screen must cope without it.
    localIntent.putExtra("image", (byte[])localObject);
    NewsKeyActivity localNewsKeyActivity3 = this.activity;
    localNewsKeyActivity3.startActivity(localIntent);
  }
}
