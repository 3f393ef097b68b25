// Stand-in for the iFlytek speech SDK settings: only the sample-rate choice the app passes.
package com.iflytek.speech;

public class SpeechConfig {

    public enum RATE {
        rate16k
    }
}
