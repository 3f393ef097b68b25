/*
 * Receives the result of uploading a changed period end, and every outcome hides the progress
 * indicator. On success it takes the returned period and cycle data, stores them locally, stamps
 * lastDate, broadcasts to the widget and refreshes the tab.
 */
package com.zenrenex.period;

import android.widget.Toast;

import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.Period;
import com.zenrenex.period.data.PeriodCycleData;
import com.zenrenex.period.net.PeriodUploadListener;
import com.zenrenex.period.util.DialogHelper;
import com.zenrenex.period.widget.PeriodWidget;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

final class CycleEndCallback implements PeriodUploadListener {

    final CycleClickHandler owner;

    CycleEndCallback(CycleClickHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onAction() {
        owner.cycle.hideProgress();
        // No data is applied; the user is sent to the date settings dialog.
        DialogHelper.showDateSettingsDialog(owner.cycle.activity);
    }

    @Override
    public void onError(int resCode) {
        owner.cycle.hideProgress();
        Toast.makeText(owner.cycle.activity, owner.cycle.activity.getString(R.string.error_with_code, resCode), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPeriodUploaded(PeriodCycleData data, Period period) {
        owner.cycle.hideProgress();
        owner.cycle.period = period;
        owner.cycle.cycleData = data;
        // An IOException is printed and ignored, so the tab keeps the new data even if it was not
        // saved.
        try {
            LocalDataStore.saveCurrentPeriod(owner.cycle.activity, owner.cycle.period);
            LocalDataStore.savePeriodCycleData(owner.cycle.activity, data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Today's date in the default time zone, formatted as yyyy-MM-dd.
        owner.cycle.lastDate = dateFormat.format(new Date());
        PeriodWidget
                .sendUserBroadcast(owner.cycle.activity, owner.cycle.period, owner.cycle.cycleData);

        // Called after every field is set, so the refresh reads the uploaded state.
        owner.cycle.refreshState();
    }

    @Override
    public void onNetworkError() {
        // Network errors end silently, without a toast.
        owner.cycle.hideProgress();
    }
}
