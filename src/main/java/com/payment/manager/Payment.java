package com.payment.manager;

import android.app.Activity;

/**
 * 一种支付方式；结果通过 PaymentManager.paySuccess()/payFail() 上报
 */
public abstract class Payment {

    /** 绑定发起支付的界面，toPay 之前调用 */
    public abstract void setActivity(Activity activity);

    /** 发起支付 */
    public abstract void toPay(PayInfo payInfo);
}
