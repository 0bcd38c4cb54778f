/*
 * Process-wide text-to-speech wrapper. getInstance lazily creates the single instance, init builds
 * a SpeechSynthesizer with fixed voice, pitch, volume and stream settings, and speakText hands
 * text to it. init must run before speakText, because mySynthesizer stays null until then.
 */
package cn.cylelia.manager.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

public class AudioUtil {
    private static AudioUtil audioUtils ;
    private SpeechSynthesizer mySynthesizer;

    private AudioUtil() {
    }
    /**
     * Checks for null once without a lock as the fast path, then again inside the class lock, so
     * two threads racing on first use do not both construct an instance.
     */
    public static AudioUtil getInstance() {
        if (audioUtils == null) {
            synchronized (AudioUtil.class) {
                if (audioUtils == null) {
                    audioUtils = new AudioUtil();
                }
            }
        }
        return audioUtils;
    }

    //初始化语音合成
    public void init(Context context){
        // myInitListener is a field initialiser, so it is already set when this runs; its only
        // effect is logging the init result code.
        mySynthesizer = SpeechSynthesizer.createSynthesizer(context,myInitListener);
        //设置语音合成的角色
        mySynthesizer.setParameter("voice_name", "yifeng");
        //设置音调，范围0~100
        mySynthesizer.setParameter("pitch", "50");
        //设置合成音量，范围0~100
        mySynthesizer.setParameter("volume", "100");
        // 设置播放器音频流类型
        mySynthesizer.setParameter("stream_type", "2");
    }
    /**
     * 初始化监听器
     **/
    private InitListener myInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d("mySynthesiezer:", "InitListener init() code = "
                    + code);
        }
    };

    // 合成监听器
    private SynthesizerListener mSynListener = new SynthesizerListener() {
        // 开始播放
        @Override
        public void onSpeakBegin() {
        }

        // 暂停播放
        @Override
        public void onSpeakPaused() {
        }

        // 合成完成
        @Override
        public void onCompleted(SpeechError error) {
        }

        // 合成进度
        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {
        }

        // 合成事件
        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
        }


        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
        }

        @Override
        public void onSpeakResumed() {
        }

    };

    //播放文本
    public void speakText(String str) {
        // Every call passes the same listener, whose callbacks are all empty, so progress,
        // completion and errors are not reported back to callers.
        mySynthesizer.startSpeaking(str, mSynListener);

    }


}
