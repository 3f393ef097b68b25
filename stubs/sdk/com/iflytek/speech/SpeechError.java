// Stand-in for the iFlytek speech SDK error type: the stand-in dialog never reports an error.
package com.iflytek.speech;

public class SpeechError {
}
