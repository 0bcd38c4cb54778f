// Stand-in for the iFlytek text-to-speech engine: plays nothing; each startSpeaking reports begin,
// full progress and completion to the listener on the main thread.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechSynthesizer {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private static String sLastText;

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        final SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            synthesizer.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    /** 最近一次播报的文本 */
    public static String getLastText() {
        return sLastText;
    }

    public int startSpeaking(final String text, final SynthesizerListener listener) {
        sLastText = text;
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    int len = text == null ? 0 : text.length();
                    listener.onSpeakBegin();
                    listener.onBufferProgress(100, 0, len, null);
                    listener.onSpeakProgress(100, 0, len);
                    listener.onCompleted(null);
                }
            });
        }
        return 0;
    }
}
