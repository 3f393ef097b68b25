package com.zenrenex.period.news;

import android.view.View;

final class NewsRefreshClickListener
  implements View.OnClickListener
{
  final NewsKeyActivity activity;
  
  NewsRefreshClickListener(NewsKeyActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    // The loading view becomes visible before the task starts. The task gets the activity's
    // own store, token, keyword and list.
    this.activity.loadingView.setVisibility(View.VISIBLE);
    NewsListTask task = new NewsListTask(this.activity.newsStore, this.activity.token, 0, "forward", this.activity.keyword, this.activity, this.activity.newsList);
    task.execute(new String[0]);
  }
}
