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

/**
 * Popup explaining one method. Title and subtitle are always set; the other four sections appear
 * only when their extra is present.
 */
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
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // The feature must be requested before setContentView, or the framework throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(LayoutIds.howLayout);
    Display localDisplay = getWindowManager().getDefaultDisplay();
    WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
    // The window takes 90% of each display side, e.g. 1152 x 648 px on a 1280 x 720 display. The
    // int cast rounds down.
    localLayoutParams.height = ((int)(0.9D * localDisplay.getHeight()));
    localLayoutParams.width = ((int)(0.9D * localDisplay.getWidth()));
    localLayoutParams.alpha = 1.0F;
    localLayoutParams.dimAmount = 0.5F;
    getWindow().setAttributes(localLayoutParams);
    // The window itself draws no background.
    getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    this.titleView = ((TextView)findViewById(ViewIds.howTitleText));
    this.subtitleView = ((TextView)findViewById(ViewIds.howLittleTitleText));
    this.relationTitleView = ((TextView)findViewById(ViewIds.howRelationTitleText));
    this.relationView = ((TextView)findViewById(ViewIds.howRelationText));
    this.wayTitleView = ((TextView)findViewById(ViewIds.howWayTitleText));
    this.wayView = ((TextView)findViewById(ViewIds.howWayText));
    Intent localIntent = getIntent();
    if (localIntent != null)
    {
      // A missing title or subtitle extra sets null, which a TextView shows as empty text. These
      // two views are never hidden.
      this.titleView.setText(localIntent.getStringExtra("tv_how_title"));
      this.subtitleView.setText(localIntent.getStringExtra("tv_how_little_title"));
      // Optional sections are hidden when not supplied
      if (localIntent.getStringExtra("tv_how_relation_title") == null) {
        // The hidden section also gives up its space.
        this.relationTitleView.setVisibility(View.GONE);
      } else {
        this.relationTitleView.setText(localIntent.getStringExtra("tv_how_relation_title"));
      }
      if (localIntent.getStringExtra("tv_how_relation") == null) {
        this.relationView.setVisibility(View.GONE);
      } else {
        this.relationView.setText(localIntent.getStringExtra("tv_how_relation"));
      }
      if (localIntent.getStringExtra("tv_how_way_title") == null) {
        this.wayTitleView.setVisibility(View.GONE);
      } else {
        this.wayTitleView.setText(localIntent.getStringExtra("tv_how_way_title"));
      }
      if (localIntent.getStringExtra("tv_how_way") == null) {
        this.wayView.setVisibility(View.GONE);
      } else {
        this.wayView.setText(localIntent.getStringExtra("tv_how_way"));
      }
    }
    this.closeButton = ((ImageView)findViewById(ViewIds.howCloseButton));
    this.closeButton.setOnClickListener(new HowCloseListener(this));
  }
}
