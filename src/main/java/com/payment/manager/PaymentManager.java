/*
 * Starts a payment through a Payment implementation and reports its outcome to the caller's
 * listener. invokePay stores the listener and PayInfo in the single shared instance, then calls
 * toPay. The payment code later calls paySuccess or payFail, which post a message to a Handler
 * that calls the stored listener with the stored PayInfo. Only one listener and PayInfo are held
 * at a time, so a later invokePay replaces those of an earlier one.
 */
package com.payment.manager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class PaymentManager {
    public static final int RESULT_SUCCESS = 3;
    public static final int RESULT_FAIL = 4;
    private static PaymentManager paymentManager;

    private PayInfo bean = null;
    private PaymentResultListener listener;

    @SuppressLint("HandlerLeak")
    private Handler resultHanlder = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RESULT_SUCCESS:
                    listener.onPaySuccess(bean);
                    break;

                case RESULT_FAIL:
                    Bundle data = msg.getData();
                    // The code and message are read back from the Bundle under the same keys that
                    // payFail writes.
                    listener.onPayFail(bean, data.getInt("errCode"), data.getString("errMessage"));
                    break;
            }

        }
    };

    private PaymentManager() {

    }

    public static synchronized PaymentManager getInstance() {
        if (paymentManager == null) {
            paymentManager = new PaymentManager();
        }
        return paymentManager;
    }

    /**
     * 发起支付
     * @param payment
     * @param bean
     * @param listener
     */
    public void invokePay(Payment payment, PayInfo bean, PaymentResultListener listener) {
        // A null listener or PayInfo only logs a stack trace and returns, so nothing is thrown and
        // no callback fires.
        if (listener == null) {
            Throwable tr = new RuntimeException("the PaymentResultListener is null,please check your code");
            tr.printStackTrace();
            return;
        }
        if (bean == null) {
            Throwable tr = new RuntimeException("the PaymentBean is null,please check your code");
            tr.printStackTrace();
            return;
        }
        try {
            // Both are stored before toPay runs, so a result reported during toPay already finds
            // them.
            this.listener = listener;
            this.bean = bean;
            payment.toPay(bean);
        } catch (Exception e) {
            e.printStackTrace();
            // The error code passed here is RESULT_FAIL, so the listener receives onPayFail(bean,
            // 4, message).
            payFail(RESULT_FAIL, "支付失败");
        }
    }

    /**
     * 支付成功
     */
    public void paySuccess() {
        resultHanlder.sendEmptyMessage(RESULT_SUCCESS);
    }

    /**
     * 支付失败
     * @param errCode
     * @param errMessage
     */
    public void payFail(int errCode, String errMessage) {
        Message msg = new Message();
        msg.what = RESULT_FAIL;
        Bundle data = new Bundle();
        data.putInt("errCode", errCode);
        data.putString("errMessage", errMessage);
        msg.setData(data);
        resultHanlder.sendMessage(msg);
    }

    /**
     * 支付回调
     */
    public interface PaymentResultListener {
        /**
         * 支付成功
         * @param bean
         */
        void onPaySuccess(PayInfo bean);

        /**
         * 支付失败
         * @param bean
         * @param err
         * @param msg
         */
        void onPayFail(PayInfo bean, int err, String msg);
    }
}
