package com.zenrenex.period.news;

import android.view.View;

final class NewsRefreshClickListener
  implements View.OnClickListener
{
  final NewsKeyActivity activity;
  
  NewsRefreshClickListener(NewsKeyActivity paramNewsKeyActivity)
  {
    this.activity = paramNewsKeyActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    // The loading view becomes visible before the task starts. The task gets the activity's
    // own store, token, keyword and list.
    this.activity.loadingView.setVisibility(View.VISIBLE);
    NewsListTask localNewsListTask = new NewsListTask(this.activity.newsStore, this.activity.token, 0, "forward", this.activity.keyword, this.activity, this.activity.newsList);
    localNewsListTask.execute(new String[0]);
  }
}
