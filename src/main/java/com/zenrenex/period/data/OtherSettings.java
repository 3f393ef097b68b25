/*
 * Keeps three int settings in a lazily built singleton loaded from the "setting" preferences,
 * where -1 means unset. Setters change only the in-memory instance and return it for chaining.
 * save must be called to persist them, and clearInstance makes the next load reread preferences.
 */
package com.zenrenex.period.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public final class OtherSettings {
	
	private static OtherSettings instance;
	
	private int target;
	private int pregnancy;
	private int regularity;
	
	private OtherSettings(int target, int pregnancy, int regularity){
		this.target = target;
		this.pregnancy = pregnancy;
		this.regularity = regularity;
	}
	
	public static OtherSettings load(Context context){
		// Preferences are read only on the first load after start or after clearInstance; later
		// calls return the same object, unsaved changes included.
		if(instance == null){
			SharedPreferences data= context.getSharedPreferences("setting", Activity.MODE_PRIVATE);
			int target = data.getInt("other_target", -1);//-1未设置
			int regularity = data.getInt("other_regulaity", -1);//-1未设置
			int pregnancy = data.getInt("other_pregnancy", -1);//-1未设置
			
			instance = new OtherSettings(target, pregnancy, regularity);
		}
		
		return instance;
	}
	public static void clearInstance(){
		instance = null;
	}
	
	public OtherSettings setTarget(int target){
		this.target = target;
		return this;
	}
	
	public int getTarget() {
		return target;
	}
	
	public OtherSettings setPregnancy(int pregnancy) {
		this.pregnancy = pregnancy;
		return this;
	}
	
	public int getPregnancy() {
		return pregnancy;
	}
	
	public OtherSettings setRegularity(int regularity) {
		this.regularity = regularity;
		return this;
	}
	
	public int getRegularity() {
		return regularity;
	}

	public void save(Context context){
		SharedPreferences data= context.getSharedPreferences("setting", Activity.MODE_PRIVATE);
		// commit writes synchronously, and all three values are stored in one edit, including any
		// still at -1.
		data.edit().putInt("other_target", target).putInt("other_regulaity", regularity).putInt("other_pregnancy", pregnancy).commit();
	}
}
