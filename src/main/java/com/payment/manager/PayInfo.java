package com.payment.manager;

/**
 * 服务器下发的支付参数（fastjson 解析）：微信支付用 appid 等字段，支付宝用 PayString
 */
public class PayInfo {
    // 微信支付
    public String appid;
    public String mch_id;     // 商户号
    public String prepay_id;  // 预支付交易会话id
    public String nonce_str;
    public String timestr;    // 时间戳
    public String sign;
    // 支付宝：已签名的订单信息
    public String PayString;
}
