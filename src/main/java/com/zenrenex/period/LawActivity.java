/*
 * Shows the law_activity_content string, with its HTML markup turned into styled text by
 * Html.fromHtml, and closes when onSave is called.
 */
package com.zenrenex.period;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

public class LawActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.law);
        
        setRightIcon(R.drawable.title_close, R.drawable.title_button_bg);
        
        TextView info = (TextView) findViewById(R.id.id_law_text);
        info.setText(Html.fromHtml(getString(R.string.law_activity_content)));
    }

    @Override
    protected final void onSave() {
        finish();
    }
    
    
}
