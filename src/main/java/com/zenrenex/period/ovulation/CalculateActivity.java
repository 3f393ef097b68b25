package com.zenrenex.period.ovulation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenrenex.period.BaseActivity;
import com.zenrenex.period.DrawableIds;
import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.StringIds;
import com.zenrenex.period.ViewIds;

/**
 * Hub for four methods: tem, neck, paper and saliva. Each has a record button, a remind button and
 * a how button, all handled in onClick.
 */
public class CalculateActivity
  extends BaseActivity
  implements View.OnClickListener
{
  /**
   * Passed to every screen opened from here.
   */
  private String token = null;
  
  @Override
  protected final void onSave()
  {
    super.onSave();
    // Opens the symptom chart after the base class has handled the save.
    startActivity(new Intent(this, OvulationSymptomChartActivity.class));
  }
  
  @Override
  protected final void onNavigateBack()
  {
    super.onNavigateBack();
    finish();
  }
  
  @Override
  public void onClick(View paramView)
  {
    int i = paramView.getId();
    // Every remind button opens the same settings screen with only the token, so that screen gets
    // no sign of which method was tapped.
    if ((i == ViewIds.temRemindButton) || (i == ViewIds.neckRemindButton))
    {
      Intent localIntent7 = new Intent(this, SettingRemindActivity.class);
      localIntent7.putExtra("token", this.token);
      startActivity(localIntent7);
    }
    else
    {
      if (i == ViewIds.temButton)
      {
        Intent localIntent6 = new Intent(this, TemActivity.class);
        localIntent6.putExtra("token", this.token);
        startActivity(localIntent6);
        return;
      }
      if (i == ViewIds.paperRemindButton)
      {
        Intent localIntent5 = new Intent(this, SettingRemindActivity.class);
        localIntent5.putExtra("token", this.token);
        startActivity(localIntent5);
        return;
      }
      if (i == ViewIds.neckButton)
      {
        Intent localIntent4 = new Intent(this, NeckActivity.class);
        localIntent4.putExtra("token", this.token);
        startActivity(localIntent4);
        return;
      }
      if (i == ViewIds.paperButton)
      {
        Intent localIntent3 = new Intent(this, PaperActivity.class);
        localIntent3.putExtra("token", this.token);
        startActivity(localIntent3);
        return;
      }
      if (i == ViewIds.salivaButton)
      {
        Intent localIntent2 = new Intent(this, SalivaActivity.class);
        localIntent2.putExtra("token", this.token);
        startActivity(localIntent2);
        return;
      }
      if (i == ViewIds.salivaRemindButton)
      {
        Intent localIntent1 = new Intent(this, SettingRemindActivity.class);
        localIntent1.putExtra("token", this.token);
        startActivity(localIntent1);
        return;
      }
      // How buttons fill HowActivity with six strings under fixed keys. The keys must match what
      // HowActivity reads, because it hides any of the last four sections whose extra is missing.
      if (i == ViewIds.temHowButton)
      {
        Intent localIntent9 = new Intent(this, HowActivity.class);
        localIntent9.putExtra("tv_how_title", getString(StringIds.temHowTitle));
        localIntent9.putExtra("tv_how_little_title", getString(StringIds.temHowLittleTitle));
        localIntent9.putExtra("tv_how_relation_title", getString(StringIds.temHowRelationTitle));
        localIntent9.putExtra("tv_how_relation", getString(StringIds.temHowRelation));
        localIntent9.putExtra("tv_how_way_title", getString(StringIds.temHowWayTitle));
        localIntent9.putExtra("tv_how_way", getString(StringIds.temHowWay));
        startActivity(localIntent9);
        return;
      }
      if (i == ViewIds.neckHowButton)
      {
        Intent localIntent8 = new Intent(this, HowActivity.class);
        localIntent8.putExtra("tv_how_title", getString(StringIds.neckHowTitle));
        localIntent8.putExtra("tv_how_little_title", getString(StringIds.neckHowLittleTitle));
        localIntent8.putExtra("tv_how_relation_title", getString(StringIds.neckHowRelationTitle));
        localIntent8.putExtra("tv_how_relation", getString(StringIds.neckHowRelation));
        localIntent8.putExtra("tv_how_way_title", getString(StringIds.neckHowWayTitle));
        localIntent8.putExtra("tv_how_way", getString(StringIds.neckHowWay));
        startActivity(localIntent8);
        return;
      }
      if (i == ViewIds.paperHowButton)
      {
        Intent localIntent10 = new Intent(this, HowActivity.class);
        localIntent10.putExtra("tv_how_title", getString(StringIds.paperHowTitle));
        localIntent10.putExtra("tv_how_little_title", getString(StringIds.paperHowLittleTitle));
        localIntent10.putExtra("tv_how_relation_title", getString(StringIds.paperHowRelationTitle));
        localIntent10.putExtra("tv_how_relation", getString(StringIds.paperHowRelation));
        localIntent10.putExtra("tv_how_way_title", getString(StringIds.paperHowWayTitle));
        localIntent10.putExtra("tv_how_way", getString(StringIds.paperHowWay));
        startActivity(localIntent10);
        return;
      }
      if (i == ViewIds.salivaHowButton)
      {
        Intent localIntent11 = new Intent(this, HowActivity.class);
        localIntent11.putExtra("tv_how_title", getString(StringIds.salivaHowTitle));
        localIntent11.putExtra("tv_how_little_title", getString(StringIds.salivaHowLittleTitle));
        localIntent11.putExtra("tv_how_relation_title", getString(StringIds.salivaHowRelationTitle));
        localIntent11.putExtra("tv_how_relation", getString(StringIds.salivaHowRelation));
        localIntent11.putExtra("tv_how_way_title", getString(StringIds.salivaHowWayTitle));
        localIntent11.putExtra("tv_how_way", getString(StringIds.salivaHowWay));
        startActivity(localIntent11);
        return;
      }
    }
  }
  
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    Intent localIntent = getIntent();
    this.token = localIntent.getStringExtra("token");
    // A missing extra falls back to a placeholder token, so every Intent started here carries a
    // non-null token.
    if (this.token == null) {
      this.token = "user:login:TOKEN_PLACEHOLDER";
    }
    super.onCreate(paramBundle);
    setContentView(LayoutIds.calculateLayout);
    setTitle(getString(StringIds.calculateTitle));
    setLeftIcon(DrawableIds.backButtonIcon, DrawableIds.titleButtonBackground);
    setRightIcon(DrawableIds.chartButtonIcon, DrawableIds.titleButtonBackground);
    // Each id registered here needs a branch in onClick, and each branch needs its id registered
    // here. A registered id with no branch does nothing when tapped.
    findViewById(ViewIds.temRemindButton).setOnClickListener(this);
    findViewById(ViewIds.temButton).setOnClickListener(this);
    findViewById(ViewIds.temHowButton).setOnClickListener(this);
    findViewById(ViewIds.neckRemindButton).setOnClickListener(this);
    findViewById(ViewIds.neckButton).setOnClickListener(this);
    findViewById(ViewIds.neckHowButton).setOnClickListener(this);
    findViewById(ViewIds.paperRemindButton).setOnClickListener(this);
    findViewById(ViewIds.paperButton).setOnClickListener(this);
    findViewById(ViewIds.paperHowButton).setOnClickListener(this);
    findViewById(ViewIds.salivaHowButton).setOnClickListener(this);
    findViewById(ViewIds.salivaButton).setOnClickListener(this);
    findViewById(ViewIds.salivaRemindButton).setOnClickListener(this);
  }
}
