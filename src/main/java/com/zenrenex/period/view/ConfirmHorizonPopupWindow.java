/*
 * Shows a centred dialog with a scrollable message above a container of buttons that the caller
 * fills through one of the two label setters. Each added button uses this dialog as its click
 * listener; onClick reports the clicked button's position in the container to the SelectListener
 * and then dismisses the dialog. With an empty container the white button reports 0 and the
 * coloured one 1; calling a setter twice adds four buttons, numbered 0 to 3.
 */
package com.zenrenex.period.view;

import android.content.Context;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrenex.period.R;

public final class ConfirmHorizonPopupWindow extends PopupDialog implements View.OnClickListener {

    /**
     * Chooses the background drawable and text colour in addButton.
     */
    public enum ButtonType {
        GREEN, RED, WHITE
    }

    private SelectListener listener;
    private TextView messageView;
    private LinearLayout buttonContainer;

    public ConfirmHorizonPopupWindow(Context context, SelectListener listener) {
        super(context, R.style.AlertDialog, Gravity.CENTER);

        this.listener = listener;

        View view = LayoutInflater.from(context).inflate(R.layout.confirm_dialog_h, null);

        messageView = (TextView) view.findViewById(R.id.message);
        // Scrolling movement lets a message longer than the view be scrolled inside it.
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());

        buttonContainer = (LinearLayout) view.findViewById(R.id.button_container);

        setContentView(view);
    }

    private void addButton(ButtonType type, int labelResId) {
        Button button = new Button(this.context);
        button.setMinHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65,
                this.context.getResources().getDisplayMetrics()));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 on every button splits the container's free space evenly among them.
        params.weight = 1;

        // Only buttons after the first get a 10 dp left margin, giving gaps between buttons but
        // none before the first.
        if (buttonContainer.getChildCount() != 0) {
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    this.context.getResources().getDisplayMetrics());
            params.leftMargin = margin;
        }

        button.setText(labelResId);
        // All three styles use text size 24 in sp, the default unit of setTextSize; they differ in
        // background and text colour.
        switch (type) {
            case RED:
                button.setBackgroundResource(R.drawable.small_red_button);
                button.setTextColor(Color.WHITE);
                button.setTextSize(24);
                break;
            case GREEN:
                button.setBackgroundResource(R.drawable.small_green_button);
                button.setTextColor(Color.WHITE);
                button.setTextSize(24);
                break;
            case WHITE:
                button.setBackgroundResource(R.drawable.small_white_button);
                button.setTextColor(Color.rgb(0x59, 0x59, 0x59));
                button.setTextSize(24);
                break;
        }

        button.setOnClickListener(this);

        buttonContainer.addView(button, params);
    }

    public final void setWhiteAndRedLabels(int whiteResId, int redResId) {
        addButton(ButtonType.WHITE, whiteResId);
        addButton(ButtonType.RED, redResId);
    }

    public final void setWhiteAndGreenLabels(int whiteResId, int greenResId) {
        addButton(ButtonType.WHITE, whiteResId);
        addButton(ButtonType.GREEN, greenResId);
    }

    public final void setMessage(String message) {

        this.messageView.setText(message);
    }

    @Override
    public final void onClick(View v) {

        if (this.listener != null) {
            // indexOfChild gives the button's position among the container's children, which
            // follows the order the buttons were added.
            int index = buttonContainer.indexOfChild(v);
            this.listener.onSelect(index);
        }

        // The dialog closes after every click, whether or not a listener is set.
        dismiss();
    }

}
