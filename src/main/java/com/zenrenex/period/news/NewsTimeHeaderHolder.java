/*
 * A three-page flipping header for title, summary and time. Before each page change it writes one
 * shared text into the view of the page about to be shown, then passes the change on to
 * PageFlipper.
 */
package com.zenrenex.period.news;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zenrenex.period.StringIds;
import com.zenrenex.period.ViewIds;
import com.zenrenex.period.view.PageFlipper;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class NewsTimeHeaderHolder
  extends PageFlipper
{
  private Context context = null;
  private TextView summaryView = null;
  private TextView timeView = null;
  private TextView titleView = null;
  /**
   * The same text goes to whichever page is shown. It starts empty and is replaced only each time
   * page 2 is shown.
   */
  private String text = null;
  private SimpleDateFormat timeFormat = null;
  
  public NewsTimeHeaderHolder(Context context, View titlePage, View summaryPage, View timePage)
  {
    super(context, titlePage, summaryPage, timePage);
    this.context = context;
    this.titleView = ((TextView)titlePage.findViewById(ViewIds.headerTitleText));
    this.summaryView = ((TextView)summaryPage.findViewById(ViewIds.headerSummaryText));
    this.timeView = ((TextView)timePage.findViewById(ViewIds.headerTimeText));
    this.text = "";
    // A 24-hour clock with two-digit fields, so a quarter past two in the afternoon shows as
    // 14:15.
    this.timeFormat = new SimpleDateFormat("HH:mm");
  }
  
  @Override
  protected final void setDisplayedPage(int page)
  {
    switch (page)
    {
    case 0: 
      this.titleView.setText(this.text);
      break;
    case 1: 
      this.summaryView.setText(this.text);
      break;
    case 2: 
      // Page 2 shows the text stored the last time this case ran. The first time, that is the
      // empty string set in the constructor.
      this.timeView.setText(this.text);
      // Remember the current time for the next update
      this.text = (this.context.getString(StringIds.refreshTimePrefix) + this.timeFormat.format(new Date()));
      break;
    default: 
      break;
    }
    super.setDisplayedPage(page);
  }
}
