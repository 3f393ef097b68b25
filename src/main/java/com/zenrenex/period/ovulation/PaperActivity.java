/*
 * Records a daily hormone test-strip reading: one of six result options plus a free-text value. On
 * creation it loads today's stored entry with an OvulationSyncTask of type "hormone". onResult
 * with fetch false restores the chosen option and text. Saving sends the chosen key and value for
 * the same date with the flag true, and a successful save offers, in a two-choice popup, to open
 * the symptom chart. The value field can also be filled from the stored brand list through
 * onPicked. selectedIndex links the highlighted image, the key that is sent and the restore logic.
 */
package com.zenrenex.period.ovulation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrenex.period.BaseActivity;
import com.zenrenex.period.DrawableIds;
import com.zenrenex.period.LayoutIds;
import com.zenrenex.period.StringIds;
import com.zenrenex.period.ViewIds;
import com.zenrenex.period.view.OnWheelPickedListener;
import com.zenrenex.period.view.TwoChoiceListener;
import com.zenrenex.period.view.TwoChoicePopup;
import com.zenrenex.period.view.WheelPickerPopup;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

public class PaperActivity extends BaseActivity implements OvulationResultCallback,
        OnWheelPickedListener, TwoChoiceListener {

    TextView dateLabel        = null;
    private Button     submitButton    = null;

    Calendar calendar  = null;
    Date     startDate = null;
    Date     endDate   = null;
    
    /**
     * selectedImages, unselectedImages, hormoneViews and hormoneKeys are parallel arrays indexed 0
     * to 5, so their orders must stay aligned.
     */
    int[]        selectedImages    = null;
    int[]        unselectedImages  = null;
    ImageView[]  hormoneViews      = null;
    /**
     * -1 means no option is chosen; onSave rejects that state, and onResult checks it before
     * indexing the image arrays.
     */
    int          selectedIndex     = -1;
    private String[]   hormoneKeys       = null;
    
    String token = null;
    private LinearLayout progressLayout = null;
    
    private EditText valueInput = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate; when the intent carries no token, a fixed string is used
        // instead.
        token  = getIntent().getStringExtra("token");
        if (token == null) token  = "user:login:TOKEN_PLACEHOLDER";
        
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityPaper);
        
        setTitle(getString(StringIds.paperTitle));
        setLeftIcon(DrawableIds.cancelIcon, DrawableIds.titleButtonBackground);
        setRightIcon(DrawableIds.confirmIcon, DrawableIds.titleButtonBackground);
        
        progressLayout = (LinearLayout) findViewById(ViewIds.paperProgress);
        valueInput = (EditText) findViewById(ViewIds.paperValueInput);
        // The value field and the brand button each get a listener built with this activity;
        // onPicked below fills the field from the brand list.
        valueInput.setOnClickListener(new PaperBrandPickListener(this));
        findViewById(ViewIds.brandButton).setOnClickListener(new PaperBrandOpenListener(this));
        
        calendar = Calendar.getInstance();
        dateLabel = (TextView) findViewById(ViewIds.paperDate);
        // Calendar months are zero-based, hence the +1; a March date shows month 3.
        dateLabel.setText(getString(StringIds.recordDateFormat, calendar.get(Calendar.YEAR), 
               (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH)));
       
        // Going back two years and forward again leaves calendar on today and makes startDate and
        // endDate span two years; on 29 February the round trip lands on 28 February, because the
        // earlier year has no 29th.
        calendar.add(Calendar.YEAR, -2);
        startDate = calendar.getTime();
        calendar.add(Calendar.YEAR, 2);
        endDate = calendar.getTime();
        
        submitButton  = (Button) findViewById(ViewIds.paperDateButton);
        
        hormoneKeys = new String[] { "P1", "P2", "N1", "N2","I1", "I2"};
        int[] hormoneIds = new int[] { ViewIds.paperP1, ViewIds.paperP2, ViewIds.paperN1, ViewIds.paperN2,
                ViewIds.paperI1, ViewIds.paperI2};
        
        selectedImages = new int[] { DrawableIds.paperP1Selected, DrawableIds.paperP2Selected, DrawableIds.paperN1Selected, 
                DrawableIds.paperN2Selected, DrawableIds.paperI1Selected, DrawableIds.paperI2Selected};
        unselectedImages = new int[] {DrawableIds.paperP1Normal, DrawableIds.paperP2Normal, DrawableIds.paperN1Normal, 
                DrawableIds.paperN2Normal, DrawableIds.paperI1Normal, DrawableIds.paperI2Normal};
        hormoneViews = new ImageView[6];
        

        // The fixed count of 6 matches the length of every parallel array.
        for (int i = 0; i < 6; i++) {
            hormoneViews[i] = (ImageView) findViewById(hormoneIds[i]);
            hormoneViews[i].setOnClickListener(new PaperSelectListener(this));
        }
        
        submitButton.setOnClickListener(new PaperDateClickListener(this));
        
        // This is the load request, with a null value, empty text and the flag false; the reply
        // goes to onResult with fetch false.
        OvulationSyncTask task = new OvulationSyncTask(token, "hormone", 
                String.format("%d-%d-%d", calendar.get(Calendar.YEAR), 
                calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH)), null, "", this, false);
        task.execute();
    }

    @Override
    protected final void onSave() {
        super.onSave();
        // Both a selection and a non-empty value are required.
        if (selectedIndex == -1 || valueInput.getText().toString().equals("")) {
            Toast.makeText(this, StringIds.incompleteInput, Toast.LENGTH_SHORT).show();
            return;
        }
        // Sends the selected key, such as "N1", and the raw text, for the date held in calendar;
        // whitespace-only text passes the emptiness check above.
        OvulationSyncTask task = new OvulationSyncTask(token, 
                "hormone", String.format("%d-%d-%d", calendar.get(Calendar.YEAR), 
                calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH)), 
                String.valueOf(hormoneKeys[selectedIndex]), valueInput.getText().toString(), this, true);
        task.execute();
    }

    @Override
    protected final void onNavigateBack() {
        super.onNavigateBack();
        finish();
    }

    @Override
    public final void onResult(String[] result, boolean fetch) {
        // The progress panel is hidden whatever the outcome, for both loads and saves.
        progressLayout.setVisibility(View.GONE);
        if (fetch) {
            if (result != null) {
                Toast.makeText(this, StringIds.saveSuccess, Toast.LENGTH_SHORT).show();
                new TwoChoicePopup(this, StringIds.viewChartPrompt, StringIds.viewChartNegative,
                        StringIds.viewChartPositive, this).show(this);
            } else {
                Toast.makeText(this, StringIds.saveFailed, Toast.LENGTH_SHORT).show();
            }
            
        } else {
            if (result != null) {
                // The previous highlight is cleared before the stored choice is applied, so at
                // most one image looks selected.
                if (selectedIndex != -1) {
                    hormoneViews[selectedIndex].setImageResource(unselectedImages[selectedIndex]);
                }
                
                // result[0] holds the key and result[1] the value; for example "N1" matches index
                // 2, which shows paperN1Selected.
                for (int i = 0; i < hormoneKeys.length; i++) {
                    if (result[0].equals(hormoneKeys[i])) {
                        selectedIndex = i;
                        hormoneViews[selectedIndex].setImageResource(selectedImages[selectedIndex]);
                        break;
                    }
                }
                
                valueInput.setText(result[1]);
                // Puts the cursor after the restored text.
                valueInput.setSelection(result[1].length());
            } else {
                // With no stored entry, the input is cleared and the highlight and choice removed.
                valueInput.setText("");
                if (selectedIndex != -1) {
                    hormoneViews[selectedIndex].setImageResource(unselectedImages[selectedIndex]);
                    selectedIndex = -1;
                }
                
            }
        }
    }

    @Override
    public final void onChoice(TwoChoicePopup popup, int which) {
        // Choice 0 just closes; any other choice opens the symptom chart and then closes this
        // screen.
        if (which == 0) {
            finish();
            
        } else {
            startActivity(new Intent(this, OvulationSymptomChartActivity.class));
            finish();
        }
    }

    @Override
    public final void onPicked(WheelPickerPopup popup, int position) {
        // position indexes the JSON array stored under "paper_brand", which defaults to "[]"; a
        // parse error or an out-of-range position throws JSONException, which is logged and leaves
        // the field unchanged.
        String responseString = getSharedPreferences("setting", Context.MODE_PRIVATE).getString("paper_brand", "[]");
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(responseString);
            valueInput.setText(jsonArray.getString(position));
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
    }
}
