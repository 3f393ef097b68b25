/*
 * Base activity that loads the application's skin context, then attaches a SkinContextWrapper
 * around the base context. This requires the application class to be SkinManager.
 */
package com.zenrenex.period.skin;

import android.app.Activity;
import android.content.Context;

public class SkinActivity extends Activity {
    @Override
    protected void attachBaseContext(Context base) {
        SkinManager skinManager = (SkinManager) base.getApplicationContext();
        skinManager.loadSkinContext();
        
        super.attachBaseContext(new SkinContextWrapper(this, base));
    }
}
