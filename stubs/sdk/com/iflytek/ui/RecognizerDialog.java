// Stand-in for the iFlytek speech SDK recognition dialog: shows a short "not available" message
// and recognises nothing. It never calls onResults; when it is dismissed it calls onEnd(null).
package com.iflytek.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.widget.TextView;

import com.iflytek.speech.SpeechConfig;

public class RecognizerDialog extends Dialog {

    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, String initParams) {
        super(context);
        setTitle("Voice input");
        TextView message = new TextView(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        message.setPadding(pad, pad, pad, pad);
        message.setText("Voice input is not available in this build.");
        setContentView(message);
        setCanceledOnTouchOutside(true);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onEnd(null);
                }
            }
        });
    }

    /** Recognition engine and its parameters; ignored. */
    public void setEngine(String engine, String params, String grammar) {
    }

    /** Recording sample rate; ignored. */
    public void setSampleRate(SpeechConfig.RATE rate) {
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }
}
