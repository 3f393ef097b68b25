/*
 * Wraps the application context so that views inflated through it resolve resources from the
 * active skin and are built by SkinViewFactory, while getResources always answers with the
 * SkinManager application's skin resources.
 */
package com.zenrenex.period.skin;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.LayoutInflater;

final class SkinContextWrapper extends ContextWrapper {
	
	final SkinActivity activity;

	SkinContextWrapper(SkinActivity activity, Context appContext) {
		super(appContext);
		this.activity = activity;
	}

	@Override
	public final Resources getResources() {
		// The cast requires the application object to be a SkinManager; any other application
		// class throws ClassCastException here.
		return ((SkinManager) getApplicationContext()).getSkinResources();
	}

	@Override
	public final Object getSystemService (String name){
		if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
            // Inflaters from this context create skinned views
            LayoutInflater inflater = (LayoutInflater) super.getSystemService(name);
            inflater.setFactory(new SkinViewFactory());
            return inflater;
		} else {
			return super.getSystemService(name);
		}
		
	}
}
