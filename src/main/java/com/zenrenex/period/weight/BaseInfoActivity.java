/*
 * Collects height, weight, gender and birthday, then passes them to BmiActivity. onCreate shows
 * dialog 0 and starts GenderAgeFetchTask with the intent's token. onResult fills in gender and
 * birthday from the JSON reply, while onError only reports failure; both dismiss the dialog. Field
 * clicks open picker dialogs built with this activity and callback objects. Submit checks the
 * fields in order before starting BmiActivity, and the static instance lets BmiActivity close this
 * screen.
 */
package com.zenrenex.period.weight;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrenex.period.BaseActivity;
import com.zenrenex.period.R;
import com.zenrenex.period.view.DateWheelDialog;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseInfoActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, GenderAgeCallback {
    /**
     * Set in onCreate and never cleared here; BmiActivity finishes it after a successful upload,
     * so it must be set by then.
     */
    public static BaseInfoActivity instance = null;

    private Button submitButton;

    TextView heightView;
    TextView weightView;
    TextView birthdayView;
    private RadioGroup radioSexGroup;
    private String gender = null;
    /**
     * -1 (or 0 for height) means nothing has been chosen yet; the submit branch checks these
     * values.
     */
    int heightCm = -1;
    float weightKg = -1;
    /**
     * Starting value for the height picker, applied after the dialog is shown.
     */
    int defaultHeight = 170;
    int birthYear = -1;
    int birthMonth;
    int birthDay;
    private String token = null;
    boolean isKG = true;
    boolean isCM = true;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // -1 means the selection was cleared, so gender goes back to null and submit refuses.
        if (checkedId == -1) {
            gender = null;
        } else if (checkedId == R.id.gender_female) {
            gender = "女";
        } else if (checkedId == R.id.gender_male) {
            gender = "男";
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.height_text) {
            MetricImperialPicker dialog = new MetricImperialPicker(
                    this, new HeightSelectListener(this), new HeightChangeCallback(this), isCM);
            dialog.show(this);
            dialog.setValue(defaultHeight);
        } else if (id == R.id.weight_text) {
            WheelWeightDialog dialog = new WheelWeightDialog(this,
                    new WeightTextCallback(this));
            // An empty weight field means nothing has been chosen, so the dialog opens at 50
            // instead of weightKg.
            if (!weightView.getText().toString().equalsIgnoreCase("")) {
                dialog.setValue(weightKg);
            } else {
                dialog.setValue(50);
            }
            dialog.leftTabSelected = isKG;
            // The tab flag is set first; then, depending on isKG, one of the dialog's two handlers
            // runs before it is shown.
            if (isKG) {
                dialog.onConfirm();
            } else {
                dialog.onCancel();
            }
            dialog.show(this);
        } else if (id == R.id.birthday_text) {
            Date minDate = new Date();
            Date initialDate = new Date();
            Date end = new Date();
            Calendar calendar = Calendar.getInstance();
            // Calendar months are zero-based while birthMonth is one-based, hence the minus one;
            // with no stored year the picker opens at today.
            if (birthYear != -1) {
                calendar.set(Calendar.YEAR, birthYear);
                calendar.set(Calendar.MONTH, birthMonth - 1);
                calendar.set(Calendar.DAY_OF_MONTH, birthDay);
            }
            initialDate = calendar.getTime();
            // The same calendar is reused: the lower bound keeps the initial month and day but
            // moves to a fixed year, and the upper bound is now.
            calendar.set(Calendar.YEAR, 1913);
            minDate = calendar.getTime();
            calendar.setTimeInMillis(System.currentTimeMillis());
            end = calendar.getTime();
            DateWheelDialog dialog = new DateWheelDialog(this,
                    R.string.birthday_picker_title,
                    initialDate, minDate, end,
                    new DateSetCallback(this));
            dialog.show(this);
        } else if (id == R.id.submit_button) {

            // Runs before validation, so it happens even when a toast rejects the submission.
            super.onSave();
            if (heightCm == -1 || heightCm == 0) {
                Toast.makeText(this, R.string.height_required, Toast.LENGTH_LONG).show();
            } else if (weightKg == -1) {
                Toast.makeText(this, R.string.weight_required, Toast.LENGTH_LONG).show();
            } else if (gender == null) {
                Toast.makeText(this, R.string.gender_required, Toast.LENGTH_LONG).show();
            } else if (birthYear == -1) {
                Toast.makeText(this, R.string.birthday_required, Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent();
                intent.setClass(this, BmiActivity.class);
                // Sent as a float because BmiActivity reads it with getFloatExtra, which falls
                // back to its default for an int extra. Weight goes in the chosen unit, and isKG
                // tells BmiActivity whether to convert it from pounds.
                intent.putExtra("height", (float) heightCm);
                intent.putExtra("weight", weightKg);
                intent.putExtra("sex", gender);
                intent.putExtra("year", birthYear);
                intent.putExtra("month", birthMonth);
                intent.putExtra("day", birthDay);
                intent.putExtra("isKG", isKG);
                intent.putExtra("isCM", isCM);
                startActivity(intent);
            }
        }

    }

    @Override
    public final void onError(int errorCode) {
        // dismissDialog throws when dialog 0 was never shown, so the exception is swallowed.
        try {
            dismissDialog(0);
        } catch (Exception e) {
        }
        Toast.makeText(this, getString(R.string.request_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onResult(String response) {
        try {
            dismissDialog(0);
        } catch (Exception e) {
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        try {
            JSONObject jsObj = new JSONObject(response);
            // Any gender other than the male string counts as female.
            if (jsObj.getString("gender").equalsIgnoreCase("男")) {
                radioSexGroup.check(R.id.gender_male);
                gender = "男";
            } else {
                radioSexGroup.check(R.id.gender_female);
                gender = "女";
            }
            // A missing key throws and stops here; fields assigned before it keep their new values
            // and the rest stay unchanged.
            birthYear = jsObj.getInt("birthyear");
            birthMonth = jsObj.getInt("birthmonth");
            birthDay = jsObj.getInt("birthday");
            // Shown as year-month-day without zero padding.
            birthdayView.setText(birthYear + "-" + birthMonth + "-" + birthDay);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_info);
        instance = this;

        Intent intent = getIntent();
        token = intent.getStringExtra("token");
        // Falls back to a fixed token string when the intent carries none.
        if (token == null) {
            token = "user:login:YOUR_TOKEN_HERE";
        }

        setTitle(getString(R.string.base_info_title));
        setLeftIcon(R.drawable.title_back, R.drawable.title_button_bg);
        heightView = (TextView) findViewById(R.id.height_text);
        weightView = (TextView) findViewById(R.id.weight_text);
        birthdayView = (TextView) findViewById(R.id.birthday_text);
        radioSexGroup = (RadioGroup) findViewById(R.id.gender_group);
        submitButton = (Button) findViewById(R.id.submit_button);
        submitButton.setOnClickListener(this);

        heightView.setOnClickListener(this);
        weightView.setOnClickListener(this);
        birthdayView.setOnClickListener(this);

        radioSexGroup.setOnCheckedChangeListener(this);
        // Dialog 0 stays up until onResult or onError dismisses it.
        showDialog(0);
        GenderAgeFetchTask genderAgeFetchTask =
                new GenderAgeFetchTask(this, this, token);
        genderAgeFetchTask.execute(new String[0]);
    }

    @Override
    protected final void onNavigateBack() {
        super.onNavigateBack();
        onBackPressed();
    }
}
