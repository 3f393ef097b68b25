/*
 * Builds the measurement management screen by inflating one row layout per measurement into
 * remindContainer. Each row gets an icon, a name, and three click listeners built around this
 * activity. onSave opens the reminder editor for the weight reminder and forwards this activity's
 * token. onCreate reads the shared "remind_setting" preferences and gives them to the weight row's
 * set listener. It then asks WeightReminderScheduler to arm or cancel the alarm with request code
 * 0 from those preferences.
 */
package com.zenrenex.period.weight;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrenex.period.BaseActivity;
import com.zenrenex.period.DrawableIds;
import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.StringIds;
import com.zenrenex.period.ViewIds;

/**
 * Screen listing ten body measurements, each row with set, options and chart buttons. Opening it
 * writes reminder defaults on the first visit and schedules the reminder.
 */
public class WeightManageActivity extends BaseActivity{

	/**
	 * Holds the token passed in by the launching intent, or a fixed default when none was given.
	 * It is forwarded to the reminder editor.
	 */
	String token = null;

	private LinearLayout remindContainer;
	
	@Override
	protected final void onSave()
	{
		// After the base hook runs, this opens RemindeChangeViewActivity with the weight reminder
		// title and a remind extra of 0.
		super.onSave();
		
		Intent intent = new Intent();
		intent.putExtra("token", token);
		intent.putExtra("title", getString(StringIds.weight_remind_title));
		intent.putExtra("remind", 0);
		intent.setClass(WeightManageActivity.this, RemindeChangeViewActivity.class);
		startActivity(intent);
	}
	
	@Override
	protected final void onNavigateBack()
	{
		super.onNavigateBack();
		// The base hook runs first, then the screen closes through the normal back handling.
		onBackPressed();
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// A missing token extra falls back to a fixed string, so the intents built later always
		// carry a token.
		token = this.getIntent().getStringExtra("token");
		if(token == null)
		{
			token = "user:login:LOGIN_TOKEN_PLACEHOLDER";
		}
		
		super.onCreate(savedInstanceState);
		// This is the same preferences file that WeightReminderScheduler reads. Only the weight
		// row's set listener receives it directly.
		SharedPreferences sp = getSharedPreferences("remind_setting", Context.MODE_PRIVATE);
		
		// The layout must be set before remindContainer is looked up below, or findViewById would
		// not find it.
		setContentView(LayoutIds.weight_manage);
		
		setTitle(getString(StringIds.weight_manage_title));
		
		setLeftIcon(DrawableIds.title_left_icon, DrawableIds.title_icon_background);
		setRightIcon(DrawableIds.title_right_icon, DrawableIds.title_icon_background);
		
		this.remindContainer = (LinearLayout)this.findViewById(ViewIds.remind_container);
		
        // Every row is a fresh inflation of the same item layout with a null parent, so it takes
        // the container's layout params when added. The switch gives row i its icon, its name, and
        // set, options and chart listeners, each a separate listener class.
        LayoutInflater inflater = (LayoutInflater)getSystemService( Context.LAYOUT_INFLATER_SERVICE );  
		
        for(int i = 0; i < 10; i++)
		{
			View view = inflater.inflate(LayoutIds.weight_manage_item, null);
			switch(i)
			{
				// Only this weight row's set listener receives the preferences. The other rows get
				// the activity alone.
				case 0:
				{
					((ImageView)view.findViewById(ViewIds.item_icon)).setBackgroundResource(DrawableIds.icon_weight);
					((TextView)view.findViewById(ViewIds.item_name)).setText(this.getString(StringIds.item_weight));
					((ImageView)view.findViewById(ViewIds.item_set)).setOnClickListener
					(
						new WeightEditClickListener(this,sp)
					);
					
					((ImageView)view.findViewById(ViewIds.item_options)).setOnClickListener
					(
						new HotOptionsListener(this)
					);
					
					((ImageView)view.findViewById(ViewIds.item_chart)).setOnClickListener
					(
						new ChartSelect0Listener(this)
					);
				}
				break;
				
				case 1:
				{
					((ImageView)view.findViewById(ViewIds.item_icon)).setBackgroundResource(DrawableIds.icon_fat);
					((TextView)view.findViewById(ViewIds.item_name)).setText(this.getString(StringIds.item_fat));
					((ImageView)view.findViewById(ViewIds.item_set)).setOnClickListener
					(
						new SetFatListener(this)
					);	
					
					((ImageView)view.findViewById(ViewIds.item_options)).setOnClickListener
					(
						new FatOptionsListener(this)
					);
					
					((ImageView)view.findViewById(ViewIds.item_chart)).setOnClickListener
					(
						new ChartSelect1Listener(this)
					);
				}
				break;
				
				case 2:
				{
					((ImageView)view.findViewById(ViewIds.item_icon)).setBackgroundResource(DrawableIds.icon_water);
					((TextView)view.findViewById(ViewIds.item_name)).setText(this.getString(StringIds.item_water));
					((ImageView)view.findViewById(ViewIds.item_set)).setOnClickListener
					(
						new SetWaterListener(this)
					);		
					
					((ImageView)view.findViewById(ViewIds.item_options)).setOnClickListener
					(
						new WaterOptionsListener(this)
					);
					
					((ImageView)view.findViewById(ViewIds.item_chart)).setOnClickListener
					(
						new ChartSelect2Listener(this)
					);
				}
				break;
				
				case 3:
				{
					((ImageView)view.findViewById(ViewIds.item_icon)).setBackgroundResource(DrawableIds.icon_body_fat);
					((TextView)view.findViewById(ViewIds.item_name)).setText(this.getString(StringIds.item_body_fat));
					((ImageView)view.findViewById(ViewIds.item_set)).setOnClickListener
					(
						new BodyFatClickListener(this)
					);	
					
					((ImageView)view.findViewById(ViewIds.item_options)).setOnClickListener
					(
						new ChartOptionsClickListener(this)
					);
					
					((ImageView)view.findViewById(ViewIds.item_chart)).setOnClickListener
					(
						new ChartHistogramClickListener(this)
					);
				}
				break;
				
				case 4:
				{
					((ImageView)view.findViewById(ViewIds.item_icon)).setBackgroundResource(DrawableIds.icon_bone_mass);
					((TextView)view.findViewById(ViewIds.item_name)).setText(this.getString(StringIds.item_bone_mass));
					((ImageView)view.findViewById(ViewIds.item_set)).setOnClickListener
					(
						new BoneMassClickListener(this)
					);		
					
					((ImageView)view.findViewById(ViewIds.item_options)).setOnClickListener
					(
						new GoalOptionsClickListener(this)
					);
					
					((ImageView)view.findViewById(ViewIds.item_chart)).setOnClickListener
					(
						new ChartSelect4Listener(this)
					);
				}
				break;
				
				case 5:
				{
					((ImageView)view.findViewById(ViewIds.item_icon)).setBackgroundResource(DrawableIds.icon_mass);
					((TextView)view.findViewById(ViewIds.item_name)).setText(this.getString(StringIds.item_mass));
					((ImageView)view.findViewById(ViewIds.item_set)).setOnClickListener
					(
						new SetMassListener(this)
					);		
					
					((ImageView)view.findViewById(ViewIds.item_options)).setOnClickListener
					(
						new MassOptionsListener(this)
					);
					
					((ImageView)view.findViewById(ViewIds.item_chart)).setOnClickListener
					(
						new ChartSelect5Listener(this)
					);
				}
				break;
				
				case 6:
				{
					((ImageView)view.findViewById(ViewIds.item_icon)).setBackgroundResource(DrawableIds.icon_hot);
					((TextView)view.findViewById(ViewIds.item_name)).setText(this.getString(StringIds.item_hot));
					((ImageView)view.findViewById(ViewIds.item_set)).setOnClickListener
					(
						new SetHotListener(this)
					);	
					
					((ImageView)view.findViewById(ViewIds.item_options)).setOnClickListener
					(
						new HotExtraOptionsListener(this)
					);	
					
					((ImageView)view.findViewById(ViewIds.item_chart)).setOnClickListener
					(
						new ChartSelect6Listener(this)
					);	
				}
				break;
				
				case 7:
				{
					((ImageView)view.findViewById(ViewIds.item_icon)).setBackgroundResource(DrawableIds.icon_age);
					((TextView)view.findViewById(ViewIds.item_name)).setText(this.getString(StringIds.item_age));
					((ImageView)view.findViewById(ViewIds.item_set)).setOnClickListener
					(
						new SetAgeListener(this)
					);	
					
					((ImageView)view.findViewById(ViewIds.item_options)).setOnClickListener
					(
						new AgeOptionsListener(this)
					);	
					
					((ImageView)view.findViewById(ViewIds.item_chart)).setOnClickListener
					(
						new ChartSelect7Listener(this)
					);	
				}
				break;
				
				case 8:
				{
					((ImageView)view.findViewById(ViewIds.item_icon)).setBackgroundResource(DrawableIds.icon_waistline);
					((TextView)view.findViewById(ViewIds.item_name)).setText(this.getString(StringIds.item_waistline));
					((ImageView)view.findViewById(ViewIds.item_set)).setOnClickListener
					(
						new SetWaistlineListener(this)
					);	
					
					((ImageView)view.findViewById(ViewIds.item_options)).setOnClickListener
					(
							new WaistlineOptionsListener(this)
					);					
					
					((ImageView)view.findViewById(ViewIds.item_chart)).setOnClickListener
					(
						new ChartSelect8Listener(this)
					);					
				}
				break;
				
				
				case 9:
				{
					((ImageView)view.findViewById(ViewIds.item_icon)).setBackgroundResource(DrawableIds.icon_hipline);
					((TextView)view.findViewById(ViewIds.item_name)).setText(this.getString(StringIds.item_hipline));
					((ImageView)view.findViewById(ViewIds.item_set)).setOnClickListener
					(
						new SetHiplineListener(this)
					);
					
					((ImageView)view.findViewById(ViewIds.item_options)).setOnClickListener
					(
						new HiplineOptionsListener(this)
					);
					
					((ImageView)view.findViewById(ViewIds.item_chart)).setOnClickListener
					(
						new ChartSelect9Listener(this)
					);				
				}
				break;
			
			}
			
			// Only the last row is added with explicit fill-width, wrap-height params and a 132 px
			// bottom margin. That margin is in raw pixels, not dp. The other nine rows take the
			// container's default params.
			if(i==9){
				LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
				linearParams.setMargins(0, 0, 0, 132);
				remindContainer.addView(view,linearParams);
			}else{
				remindContainer.addView(view);
			}
		}
        
        // The first visit, with no weight reminder stored yet, writes the defaults; later visits
        // keep what the reminder screen set. The default time is 10:00, as 10 * 3600 * 1000 =
        // 36,000,000 ms after midnight, and the frequency is index 7.
        if (!sp.contains("weight_remind_enable")) {
        // commit writes synchronously, so the scheduler call below already reads these values on
        // the first visit.
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("weight_remind_enable", true);
        editor.putLong("weight_remind_time", 10 * 3600 * 1000L);
        editor.putInt("weight_remind_frequency", 7); 
        editor.commit();
        }
		
		
        // This runs on every creation of the screen. The scheduler cancels any alarm for request
        // code 0 before setting it again when the reminder is on, so repeated visits replace the
        // alarm rather than adding another.
        WeightReminderScheduler.scheduleReminder(this, 0);		
		
	}
	
}
