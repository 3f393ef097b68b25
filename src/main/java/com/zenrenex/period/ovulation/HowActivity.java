/*
 * Dialog-style help screen. It sizes its window to 90% of the display each way, dims what lies
 * behind it, and fills six text views from string extras of the launching Intent. Title and
 * subtitle are always set. The four relation and method sections are hidden when their extra is
 * missing. A close button is wired to HowCloseListener.
 */
package com.zenrenex.period.ovulation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.ViewIds;

public class HowActivity
  extends Activity
{
  private TextView relationTitleView;
  private TextView relationView;
  private TextView subtitleView;
  private TextView titleView;
  private TextView wayTitleView;
  private TextView wayView;
  private ImageView closeButton = null;
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The feature must be requested before setContentView, or the framework throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(LayoutIds.howLayout);
    Display display = getWindowManager().getDefaultDisplay();
    WindowManager.LayoutParams params = getWindow().getAttributes();
    // On a 1080 × 1920 display this gives a window 972 px wide and 1728 px high, fractions cut off
    // by the int cast.
    params.height = ((int)(0.9D * display.getHeight()));
    params.width = ((int)(0.9D * display.getWidth()));
    params.alpha = 1.0F;
    // Alpha 1 keeps this window fully opaque. Dim amount 0.5 darkens the content behind it by
    // half.
    params.dimAmount = 0.5F;
    getWindow().setAttributes(params);
    // The window itself draws no background.
    getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    // These lookups depend on the howLayout set above.
    this.titleView = ((TextView)findViewById(ViewIds.howTitleText));
    this.subtitleView = ((TextView)findViewById(ViewIds.howLittleTitleText));
    this.relationTitleView = ((TextView)findViewById(ViewIds.howRelationTitleText));
    this.relationView = ((TextView)findViewById(ViewIds.howRelationText));
    this.wayTitleView = ((TextView)findViewById(ViewIds.howWayTitleText));
    this.wayView = ((TextView)findViewById(ViewIds.howWayText));
    Intent intent = getIntent();
    if (intent != null)
    {
      // A missing title or subtitle extra passes null, which TextView shows as empty instead of
      // hiding the view.
      this.titleView.setText(intent.getStringExtra("tv_how_title"));
      this.subtitleView.setText(intent.getStringExtra("tv_how_little_title"));
      // Optional sections are hidden when not supplied
      if (intent.getStringExtra("tv_how_relation_title") == null) {
        // The hidden section also gives up its space.
        this.relationTitleView.setVisibility(View.GONE);
      } else {
        this.relationTitleView.setText(intent.getStringExtra("tv_how_relation_title"));
      }
      if (intent.getStringExtra("tv_how_relation") == null) {
        this.relationView.setVisibility(View.GONE);
      } else {
        this.relationView.setText(intent.getStringExtra("tv_how_relation"));
      }
      if (intent.getStringExtra("tv_how_way_title") == null) {
        this.wayTitleView.setVisibility(View.GONE);
      } else {
        this.wayTitleView.setText(intent.getStringExtra("tv_how_way_title"));
      }
      if (intent.getStringExtra("tv_how_way") == null) {
        this.wayView.setVisibility(View.GONE);
      } else {
        this.wayView.setText(intent.getStringExtra("tv_how_way"));
      }
    }
    this.closeButton = ((ImageView)findViewById(ViewIds.howCloseButton));
    // Closing is left to HowCloseListener, which is given this activity.
    this.closeButton.setOnClickListener(new HowCloseListener(this));
  }
}
