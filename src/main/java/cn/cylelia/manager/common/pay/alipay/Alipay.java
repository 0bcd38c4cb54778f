/*
 * Runs an Alipay payment and reports the result to the shared PaymentManager. setActivity must be
 * called before toPay. toPay starts a new thread that calls PayTask.payV2 with the prepared order
 * string and then maps the returned status. Status 9000 becomes paySuccess. Status 8000 becomes
 * payFail with code 8000 and a pending message. Any other status becomes payFail with that status
 * parsed as the code.
 */
package cn.cylelia.manager.common.pay.alipay;

import android.app.Activity;
import android.text.TextUtils;

import cn.cylelia.manager.R;
import cn.cylelia.manager.utils.LogUtil;

import com.alipay.sdk.app.PayTask;
import com.payment.manager.PayInfo;
import com.payment.manager.Payment;
import com.payment.manager.PaymentManager;

import java.util.Map;

public class Alipay extends Payment {

    private Activity activity;
    private PaymentManager manager;

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
        manager = PaymentManager.getInstance();
    }

    @Override
    public void toPay(PayInfo payInfo) {
        final String payString = payInfo.PayString;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask aliPay = new PayTask(activity);
                Map<String, String> result = aliPay.payV2(payString, true);
                parseResult(result);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        // payV2 waits for the result, so it runs off the calling thread; parseResult and the
        // manager callbacks also run on this background thread.
        payThread.start();
    }

    /**
     * Parse the result of Alipay.
     *
     * @param result
     */
    private void parseResult(Object result) {
        PayResult payResult = new PayResult((Map<String, String>) result);
        String resultInfo = payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        LogUtil.e("myapp", "支付宝=Status==" + resultStatus + "=结果==" + resultInfo);
        if (TextUtils.equals(resultStatus, "9000")) {
            manager.paySuccess();
        } else if (TextUtils.equals(resultStatus, "8000")) {
            // 判断resultStatus 为“8000”则代表支付结果还在等待确认
            manager.payFail(8000, activity == null ? "支付确认中" : activity.getString(R.string.pay_ing));
        } else {
            manager.payFail(Integer.valueOf(resultStatus), activity == null ? "支付失败" :
                activity.getString(R.string.pay_failed));
        }
    }
}
