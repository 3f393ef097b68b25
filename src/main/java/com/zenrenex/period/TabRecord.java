/*
 * Record tab offering three entries (body, symptom and weight), all routed to one click handler.
 * Each click records an analytics event and launches the matching screen, and the weight screen
 * also receives the user's token.
 */
package com.zenrenex.period;

import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import com.zenrenex.period.data.LocalDataStore;
import com.umeng.analytics.MobclickAgent;

public class TabRecord extends TabMainActivity.Tab implements View.OnClickListener {

    public TabRecord(TabMainActivity activity) {
        super(activity);
    }

    @Override
    public final View onCreateView() {

        View root = LayoutInflater.from(activity).inflate(LayoutIds.tabRecord, null);

        root.findViewById(ViewIds.recordBody).setOnClickListener(this);
        root.findViewById(ViewIds.recordSymptom).setOnClickListener(this);
        root.findViewById(ViewIds.recordWeight).setOnClickListener(this);
        return root;

    }

    @Override
    public final int getTitleRes() {
        return DrawableIds.recordTitle;
    }

    @Override
    public final int getSubtitleRes() {
        return DrawableIds.recordSubtitle;
    }

    @Override
    public final int getHeaderRes() {
        return DrawableIds.tabHeader;
    }

    @Override
    public final int getFooterRes() {
        return DrawableIds.tabFooter;
    }

    @Override
    public final String getTitle() {
        Resources r = activity.getResources();
        return r.getString(StringIds.recordTabTitle);
    }

    @Override
    public void onClick(View view) {
        // Branches on the view id, so any view other than the three registered ones does nothing.
        int viewId = view.getId();

        if (viewId == ViewIds.recordBody) {
            // The event is sent before the screen starts, so it is counted even if the launch then
            // fails.
            MobclickAgent.onEvent(activity, "new_record_body");
            Intent intent = new Intent();
            // Targets are named by class-name strings, so renaming or moving those activities is
            // not caught at compile time and fails only when the intent is started.
            intent.setClassName(this, "com.zenrenex.period.RecordBodyActivity");
            startActivity(intent);

        } else if (viewId == ViewIds.recordSymptom) {
            MobclickAgent.onEvent(activity, "new_record_symptom");
            Intent intent = new Intent();
            intent.setClassName(this, "com.zenrenex.period.RecordSymptomActivity");
            startActivity(intent);

        } else if (viewId == ViewIds.recordWeight) {
            MobclickAgent.onEvent(activity, "new_record_weight");
            Intent intent = new Intent();
            intent.setClassName(this, "com.zenrenex.period.weight.ChartActivity");
            // The token comes from the stored user info and is handed to the chart screen as the
            // token extra.
            intent.putExtra("token", LocalDataStore.getUserInfo(this).getToken());
            startActivity(intent);
        }

    }
}
