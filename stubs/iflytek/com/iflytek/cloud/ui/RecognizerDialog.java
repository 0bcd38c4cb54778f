// Stand-in for the iFlytek voice input dialog: no microphone; show() answers on the main thread with
// the text of System property speech.result, or the error "无语音服务" when it is not set.
package com.iflytek.cloud.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONObject;

public class RecognizerDialog {

    /** 没有可用的语音服务 */
    public static final int ERROR_NO_SERVICE = 21001;

    private RecognizerDialogListener mListener;

    public RecognizerDialog(Context context, InitListener listener) {
    }

    /** 识别参数：没有识别引擎，只接收 */
    public void setParameter(String key, String value) {
    }

    public void setListener(RecognizerDialogListener listener) {
        mListener = listener;
    }

    public void show() {
        final RecognizerDialogListener l = mListener;
        final String text = System.getProperty("speech.result");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l == null) {
                    return;
                }
                if (TextUtils.isEmpty(text)) {
                    l.onError(new SpeechError(ERROR_NO_SERVICE, "无语音服务"));
                } else {
                    // 听写结果格式：{"sn":1,"ls":true,"bg":0,"ed":0,"ws":[{"bg":0,"cw":[{"sc":0,"w":"..."}]}]}
                    String json = "{\"sn\":1,\"ls\":true,\"bg\":0,\"ed\":0,\"ws\":[{\"bg\":0,\"cw\":[{\"sc\":0,\"w\":"
                            + JSONObject.quote(text) + "}]}]}";
                    l.onResult(new RecognizerResult(json), true);
                }
            }
        });
    }

    public void dismiss() {
    }
}
