/*
 * Edits the list of test-strip brand names stored as a JSON array string under "paper_brand" in
 * the "setting" preferences. It parses that array into brandList, pads the list to at least three
 * rows and shows it through PaperBrandAdapter in a LinearListLayout. The add button appends an
 * empty row. Saving writes back only the non-empty names, or removes the key when none remain.
 */
package com.zenrenex.period.ovulation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.zenrenex.period.BaseActivity;
import com.zenrenex.period.DrawableIds;
import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.ViewIds;
import com.zenrenex.period.view.ListAdapterBase;
import com.zenrenex.period.view.LinearListLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class PaperBrandActivity extends BaseActivity implements View.OnClickListener {
    
    /**
     * Raw list of strings behind the rows; the adapter is built with this activity.
     */
    ArrayList brandList = new ArrayList();
    private ListAdapterBase brandAdapter = new PaperBrandAdapter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityPaperBrand);
        
        String responseString = getSharedPreferences("setting", Context.MODE_PRIVATE).getString("paper_brand", "[]");
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(responseString);
            for (int i = 0; i < jsonArray.length(); i++) {
                brandList.add(jsonArray.getString(i));
            }
            
        } catch (JSONException e) {
            // With malformed JSON, the names read before the error are kept, and the padding below
            // still applies.
            e.printStackTrace();
        }
        
        // Always show at least three input rows
        while (brandList.size() < 3) brandList.add("");
        
        findViewById(ViewIds.brandButton).setOnClickListener(this);
        
        ((LinearListLayout) findViewById(ViewIds.brandList)).setAdapter(brandAdapter);
        
        setLeftIcon(DrawableIds.cancelIcon, DrawableIds.titleButtonBackground);
        setRightIcon(DrawableIds.confirmIcon, DrawableIds.titleButtonBackground);
    }

    @Override
    public void onClick(View v) {
        brandList.add("");
        brandAdapter.notifyDataSetChanged();
    }

    @Override
    protected final void onSave() {
        JSONArray jsonArray = new JSONArray();
        for (Object string : brandList) {
            // Example: rows "A", "" and "B" are saved as ["A","B"]; null and empty entries are
            // dropped.
            if (string != null && ((String) string).length() > 0) jsonArray.put(string);
        }
        
        SharedPreferences sp = getSharedPreferences("setting", Context.MODE_PRIVATE);
        // commit writes synchronously, so the value is stored before finish closes the screen.
        if (jsonArray.length() > 0) 
            sp.edit().putString("paper_brand", jsonArray.toString()).commit();
        else 
            sp.edit().remove("paper_brand").commit();
        
        finish();
    }

    @Override
    protected final void onNavigateBack() {
        // Closing by back discards the edits without touching the preferences.
        finish();
    }

 
}
