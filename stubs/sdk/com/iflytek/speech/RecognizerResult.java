// Stand-in for the iFlytek speech SDK recognition result: the stand-in dialog never produces one.
package com.iflytek.speech;

public class RecognizerResult {

    /** Recognised text. */
    public String text;
}
