package com.zenrenex.period;

public final class LayoutIds {
    public static final int auto_dismiss_popup = R.layout.auto_dismiss_popup;
    public static final int base_frame = R.layout.base_frame;
    public static final int choiceDialog = R.layout.choiceDialog;
    public static final int datePickDialog = R.layout.datePickDialog;
    public static final int dateWheelDialog = R.layout.dateWheelDialog;
    public static final int dialog_temperature_wheel = R.layout.dialog_temperature_wheel;
    public static final int download_notification = R.layout.download_notification;
    public static final int dual_wheel_dialog = R.layout.dual_wheel_dialog;
    public static final int fromMsgItem = R.layout.fromMsgItem;
    public static final int height_imperial_picker = R.layout.height_imperial_picker;
    public static final int height_metric_picker = R.layout.height_metric_picker;
    public static final int howLayout = R.layout.howLayout;
    public static final int imgShow = R.layout.imgShow;
    public static final int input_popup = R.layout.input_popup;
    public static final int memberGridItem = R.layout.memberGridItem;
    public static final int memberPopup = R.layout.memberPopup;
    public static final int membersActivity = R.layout.membersActivity;
    public static final int number_picker = R.layout.number_picker;
    public static final int optionDialog = R.layout.optionDialog;
    public static final int picker_dialog = R.layout.picker_dialog;
    public static final int picker_tabs = R.layout.picker_tabs;
    public static final int rangeWheelPopup = R.layout.rangeWheelPopup;
    public static final int repeatOptionsPopup = R.layout.repeatOptionsPopup;
    public static final int tag_grid_item = R.layout.tag_grid_item;
    public static final int three_choice_popup = R.layout.three_choice_popup;
    public static final int time_picker_popup = R.layout.time_picker_popup;
    public static final int titled_confirm_popup = R.layout.titled_confirm_popup;
    public static final int toggleChoicePopup = R.layout.toggleChoicePopup;
    public static final int toMsgItem = R.layout.toMsgItem;
    public static final int two_choice_popup = R.layout.two_choice_popup;
    public static final int weightWheelDialog = R.layout.weightWheelDialog;
    public static final int wheelPickerPopup = R.layout.wheelPickerPopup;
}
