/*
 * Hub screen for four ovulation-tracking methods: temperature, neck, paper and saliva. Each method
 * has three buttons. One opens its measurement screen, one opens the shared reminder settings, and
 * one opens HowActivity filled with that method's help strings. The token from the launching
 * Intent is forwarded to every screen except HowActivity. The save action opens the symptom chart,
 * and back finishes this screen.
 */
package com.zenrenex.period.ovulation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenrenex.period.BaseActivity;
import com.zenrenex.period.DrawableIds;
import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.StringIds;
import com.zenrenex.period.ViewIds;

public class CalculateActivity
  extends BaseActivity
  implements View.OnClickListener
{
  /**
   * Read in onCreate and passed on as the "token" extra. When the launching Intent has none, a
   * fixed fallback string is used.
   */
  private String token = null;
  
  @Override
  protected final void onSave()
  {
    // The chart opens on top of this screen, and this screen stays in the back stack.
    super.onSave();
    startActivity(new Intent(this, OvulationSymptomChartActivity.class));
  }
  
  @Override
  protected final void onNavigateBack()
  {
    super.onNavigateBack();
    finish();
  }
  
  @Override
  public void onClick(View view)
  {
    int i = view.getId();
    // The temperature and neck reminder ids share this branch. The paper and saliva reminder ids
    // below lead to the same screen in their own branches.
    if ((i == ViewIds.temRemindButton) || (i == ViewIds.neckRemindButton))
    {
      Intent intent = new Intent(this, SettingRemindActivity.class);
      intent.putExtra("token", this.token);
      startActivity(intent);
    }
    else
    {
      if (i == ViewIds.temButton)
      {
        // Each measurement screen gets only the token. Each falls back to the same default string
        // if the token is missing.
        Intent intent = new Intent(this, TemActivity.class);
        intent.putExtra("token", this.token);
        startActivity(intent);
        return;
      }
      if (i == ViewIds.paperRemindButton)
      {
        Intent intent = new Intent(this, SettingRemindActivity.class);
        intent.putExtra("token", this.token);
        startActivity(intent);
        return;
      }
      if (i == ViewIds.neckButton)
      {
        Intent intent = new Intent(this, NeckActivity.class);
        intent.putExtra("token", this.token);
        startActivity(intent);
        return;
      }
      if (i == ViewIds.paperButton)
      {
        Intent intent = new Intent(this, PaperActivity.class);
        intent.putExtra("token", this.token);
        startActivity(intent);
        return;
      }
      if (i == ViewIds.salivaButton)
      {
        Intent intent = new Intent(this, SalivaActivity.class);
        intent.putExtra("token", this.token);
        startActivity(intent);
        return;
      }
      if (i == ViewIds.salivaRemindButton)
      {
        Intent intent = new Intent(this, SettingRemindActivity.class);
        intent.putExtra("token", this.token);
        startActivity(intent);
        return;
      }
      if (i == ViewIds.temHowButton)
      {
        // All six section keys are always supplied, so HowActivity hides none of its sections. No
        // token is passed here.
        Intent intent = new Intent(this, HowActivity.class);
        intent.putExtra("tv_how_title", getString(StringIds.temHowTitle));
        intent.putExtra("tv_how_little_title", getString(StringIds.temHowLittleTitle));
        intent.putExtra("tv_how_relation_title", getString(StringIds.temHowRelationTitle));
        intent.putExtra("tv_how_relation", getString(StringIds.temHowRelation));
        intent.putExtra("tv_how_way_title", getString(StringIds.temHowWayTitle));
        intent.putExtra("tv_how_way", getString(StringIds.temHowWay));
        startActivity(intent);
        return;
      }
      if (i == ViewIds.neckHowButton)
      {
        // Same six keys as the temperature help, filled with the neck strings.
        Intent intent = new Intent(this, HowActivity.class);
        intent.putExtra("tv_how_title", getString(StringIds.neckHowTitle));
        intent.putExtra("tv_how_little_title", getString(StringIds.neckHowLittleTitle));
        intent.putExtra("tv_how_relation_title", getString(StringIds.neckHowRelationTitle));
        intent.putExtra("tv_how_relation", getString(StringIds.neckHowRelation));
        intent.putExtra("tv_how_way_title", getString(StringIds.neckHowWayTitle));
        intent.putExtra("tv_how_way", getString(StringIds.neckHowWay));
        startActivity(intent);
        return;
      }
      if (i == ViewIds.paperHowButton)
      {
        // Same six keys, filled with the paper strings.
        Intent intent = new Intent(this, HowActivity.class);
        intent.putExtra("tv_how_title", getString(StringIds.paperHowTitle));
        intent.putExtra("tv_how_little_title", getString(StringIds.paperHowLittleTitle));
        intent.putExtra("tv_how_relation_title", getString(StringIds.paperHowRelationTitle));
        intent.putExtra("tv_how_relation", getString(StringIds.paperHowRelation));
        intent.putExtra("tv_how_way_title", getString(StringIds.paperHowWayTitle));
        intent.putExtra("tv_how_way", getString(StringIds.paperHowWay));
        startActivity(intent);
        return;
      }
      if (i == ViewIds.salivaHowButton)
      {
        // Same six keys, filled with the saliva strings.
        Intent intent = new Intent(this, HowActivity.class);
        intent.putExtra("tv_how_title", getString(StringIds.salivaHowTitle));
        intent.putExtra("tv_how_little_title", getString(StringIds.salivaHowLittleTitle));
        intent.putExtra("tv_how_relation_title", getString(StringIds.salivaHowRelationTitle));
        intent.putExtra("tv_how_relation", getString(StringIds.salivaHowRelation));
        intent.putExtra("tv_how_way_title", getString(StringIds.salivaHowWayTitle));
        intent.putExtra("tv_how_way", getString(StringIds.salivaHowWay));
        startActivity(intent);
        return;
      }
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    Intent intent = getIntent();
    this.token = intent.getStringExtra("token");
    // With the fallback in place, the token forwarded by onClick is never null.
    if (this.token == null) {
      this.token = "user:login:TOKEN_PLACEHOLDER";
    }
    super.onCreate(savedInstanceState);
    // The layout must be set before the findViewById calls below. Without it they return null, and
    // setOnClickListener would throw.
    setContentView(LayoutIds.calculateLayout);
    setTitle(getString(StringIds.calculateTitle));
    setLeftIcon(DrawableIds.backButtonIcon, DrawableIds.titleButtonBackground);
    setRightIcon(DrawableIds.chartButtonIcon, DrawableIds.titleButtonBackground);
    // All twelve buttons route to this activity's onClick. A button left out of this list does
    // nothing when tapped.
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
