/*
 * Starts a WeChat app payment. setActivity must run first to store the activity and the shared
 * PaymentManager. toPay then copies the order fields from PayInfo into a PayReq and hands it to
 * the WeChat SDK. The only outcome reported here is a failed hand-off, passed to payFail with code
 * -10.
 */
package cn.cylelia.manager.common.pay;

import android.app.Activity;

import cn.cylelia.manager.R;

import com.payment.manager.PayInfo;
import com.payment.manager.Payment;
import com.payment.manager.PaymentManager;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPay extends Payment {

    private IWXAPI api;
    private Activity activity;
    private PaymentManager manager;

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
        manager = PaymentManager.getInstance();
    }

    @Override
    public void toPay(PayInfo payInfo) {
        wxPay(payInfo);
    }

    private void wxPay(PayInfo payinfo) {
        api = WXAPIFactory.createWXAPI(activity, null);
        api.registerApp(payinfo.appid);

        PayReq req = new PayReq();
        req.appId = payinfo.appid;
        req.partnerId = payinfo.mch_id;
        req.prepayId = payinfo.prepay_id;
        req.packageValue = "Sign=WXPay";//这里写死
        req.nonceStr = payinfo.nonce_str;
        req.timeStamp = payinfo.timestr;
        req.sign = payinfo.sign;
        // A true result means only that the request reached the SDK; the payment outcome is not
        // returned by this method.
        boolean blResult = api.sendReq(req);
        if (!blResult) {
            manager.payFail(-10, activity.getString(R.string.wx_call_failed));
        }
    }
}
