package com.zenrenex.period;

public final class StringIds {
    public static final int cancel = R.string.cancel;
    public static final int dateSettingsMessage = R.string.dateSettingsMessage;
    public static final int dayUnit = R.string.dayUnit;
    public static final int default_apk_name = R.string.default_apk_name;
    public static final int download_canceled = R.string.download_canceled;
    public static final int download_complete = R.string.download_complete;
    public static final int download_complete_hint = R.string.download_complete_hint;
    public static final int download_failed = R.string.download_failed;
    public static final int download_in_progress = R.string.download_in_progress;
    public static final int height_imperial_tab = R.string.height_imperial_tab;
    public static final int height_metric_tab = R.string.height_metric_tab;
    public static final int hormoneRemindTitle = R.string.hormoneRemindTitle;
    public static final int imageLoadFailed = R.string.imageLoadFailed;
    public static final int monthUnit = R.string.monthUnit;
    public static final int neckRemindTitle = R.string.neckRemindTitle;
    public static final int news_date_format = R.string.news_date_format;
    public static final int openDateSettings = R.string.openDateSettings;
    public static final int refreshTimePrefix = R.string.refreshTimePrefix;
    public static final int remindNotificationText = R.string.remindNotificationText;
    public static final int salivaRemindTitle = R.string.salivaRemindTitle;
    public static final int skinPackageInvalid = R.string.skinPackageInvalid;
    public static final int temRemindTitle = R.string.temRemindTitle;
    public static final int titleFormat = R.string.titleFormat;
    public static final int today = R.string.today;
    public static final int update_suffix = R.string.update_suffix;
    public static final int widget_days = R.string.widget_days;
    public static final int widget_fertile = R.string.widget_fertile;
    public static final int widget_next_period = R.string.widget_next_period;
    public static final int widget_ovulation = R.string.widget_ovulation;
    public static final int widget_period = R.string.widget_period;
    public static final int widget_safe = R.string.widget_safe;
    public static final int widget_today = R.string.widget_today;
    public static final int widget_unknown = R.string.widget_unknown;
    public static final int wxUnavailable = R.string.wxUnavailable;
    public static final int yearUnit = R.string.yearUnit;
}
