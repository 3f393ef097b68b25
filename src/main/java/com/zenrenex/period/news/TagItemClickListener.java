/*
 * Opens NewsKeyActivity for a tapped tag and passes the clicked view's text as the key extra. The
 * cast expects the item view itself to be a TextView.
 */
package com.zenrenex.period.news;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class TagItemClickListener implements AdapterView.OnItemClickListener {
    final NewsActivity activity;

    TagItemClickListener(NewsActivity newsActivity)
    {
        this.activity = newsActivity;
    }
    
    public final void onItemClick(AdapterView adapterView, View view, int position, long id)
    {
        Intent intent = new Intent(this.activity, NewsKeyActivity.class)
            .putExtra("key", ((TextView)view).getText());
        this.activity.startActivity(intent);
    }
}
