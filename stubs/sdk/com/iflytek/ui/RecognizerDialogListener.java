// Stand-in for the iFlytek speech SDK dialog listener.
package com.iflytek.ui;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;

import java.util.ArrayList;

public interface RecognizerDialogListener {

    /** Recognised text. The stand-in dialog never calls this. */
    void onResults(ArrayList<RecognizerResult> results, boolean isLast);

    /** Session over; error is null when it ended without an error. */
    void onEnd(SpeechError error);
}
