/*
 * Loads all symptoms for the period around a given day and reports that period and the per-day
 * symptoms to a SymptomsByPeriodCallback. fetchSymptomsByPeriod posts the token, year, month, day
 * and type. It builds one Symptom per row of the symptoms array, then merges each custom-symptom
 * row into the Symptom with the same date, or into a new one. onPostExecute echoes the requested
 * type with every success and with the 10002 reply.
 */
package com.zenrenex.period.net;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zenrenex.period.data.LocalDataStore;
import com.zenrenex.period.data.Period;
import com.zenrenex.period.data.Symptom;
import com.zenrenex.period.data.Symptom.InternalSymptomType;
import com.zenrenex.period.data.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SymptomsByPeriodTask extends AsyncTask {

    private SymptomsByPeriodCallback callback;
    private UserInfo userInfo;
    /**
     * Sent as month + 1, so a month of 0 goes to the server as 1.
     */
    private int year;
    private int month;
    private int day;

    private String type;

    public SymptomsByPeriodTask(final Context context, final String type, final int year, final int month, final int day,
            final SymptomsByPeriodCallback callback) {
        userInfo = LocalDataStore.getUserInfo(context);
        this.callback = callback;
        this.year = year;
        this.month = month;
        this.day = day;
        this.type = type;
    }

    private TaskResult fetchSymptomsByPeriod() {
        HttpRequest req = new HttpRequest();
        int status = -1;
        try {
            req = req.setUrl("http://server.example/menstruation/get_all_symptom_by_period/");
            String response = req.setParams("token", userInfo.getToken2(), "year", year + "", "month", (month + 1) + "",
                    "date", day + "", "type", type).send();

            JSONObject json = new JSONObject(response);
            status = json.getInt("status");
            // Status 10002 becomes internal code 2 and status 1 becomes code 1. Only status 0 is
            // parsed. Anything else, or an exception, becomes code 3 with the status read, or -1
            // if none was read.
            switch (status) {
                case 10002:
                    return new TaskResult(2);
                case 1:
                    return new TaskResult(1);
                case 0:
                    final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    JSONObject prevJson = json.getJSONObject("menstruation");
                    Period prev = PeriodJsonParser.parsePeriod(prevJson);

                    JSONArray symptomsJson = json.getJSONArray("symptoms");
                    List<Symptom> symptoms = new ArrayList<Symptom>(symptomsJson.length());
                    for (int i = 0; i < symptomsJson.length(); i++) {
                        // Each row starts with a date string. Every built-in symptom type reads
                        // its value at its own network index and gets 0 when that position is
                        // missing or is not an int.
                        JSONArray ele = symptomsJson.getJSONArray(i);
                        Date symptomDate = dateFormat.parse(ele.getString(0));
                        Symptom s = new Symptom(symptomDate);
                        for (InternalSymptomType t : Symptom.internalSymptomTypeList) {
                            s.setSymptomValue(t, ele.optInt(t.getNetworkIndex(), 0));
                        }
                        symptoms.add(s);
                    }

                    // custom symptoms are merged into the entry of the same date
                    JSONArray customSymptomsJson = json.getJSONArray("custom_symptoms");
                    for (int i = 0; i < customSymptomsJson.length(); i++) {
                        JSONArray customJson = customSymptomsJson.getJSONArray(i);
                        Date customDate = dateFormat.parse(customJson.getString(0));
                        Symptom existing = null;
                        // Matching uses Date.equals, so dates parsed from the same yyyy-MM-dd text
                        // match. The linear search costs one pass over the list per custom row.
                        for (Symptom s: symptoms) {
                            if (s.getDate().equals(customDate)) {
                                existing = s;
                                break;
                            }
                        }
                        if (existing == null) {
                            existing = new Symptom(customDate);
                            symptoms.add(existing);
                        }
                        // Positions after the date are custom symptom ids; a row holding only a
                        // date still creates an empty entry for that day.
                        for (int j = 1; j < customJson.length(); j++) {
                            existing.addCustomSymptom(customJson.getInt(j));
                        }
                    }
                    // Dates found only in custom_symptoms come after all dates from the symptoms
                    // array.
                    return new TaskResult(0, new Object[] { prev, symptoms.toArray(new Symptom[0]) });
            }
        } catch (Exception e) {
            Log.e("NetworkTask", "GetAllSymptomByPeriod", e);
        }
        return new TaskResult(3, status);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return fetchSymptomsByPeriod();
    }

    @Override
    protected void onPostExecute(Object result0) {
        TaskResult result = (TaskResult) result0;
        switch (result.status) {
            case 3:
                callback.onError(result.errorCode);
                break;
            case 0:
                Object[] data = (Object[]) result.data;
                callback.onSymptomsLoaded(type,
                        (Period) data[0],
                        (Symptom[]) data[1]);
                break;
            case 1:
                callback.onNetworkError();
                break;
            case 2:
                // Code 2 (server status 10002) is passed as a load with null period and null
                // symptoms, so the callback must accept nulls.
                callback.onSymptomsLoaded(type, null, null);
                break;
        }

    }
}
