/*
 * Shows the details of one order whose code arrives in the launching intent under "order_code".
 * initView binds the views and starts toGetData, which builds a signature from eight key/value
 * pairs, posts the request and parses the reply in two stages, first the envelope and then its
 * data string as an OrderDetail. handleData fills the text views, appends three fee rows to the
 * goods list and hands that list to an OrderItemAdapter. The token stored in SharePre under
 * "token_id" is read for both the signature and the request body, and it is replaced when a reply
 * carries a new one. LoadingView moves from loading to either loadSuccess or loadFailed.
 */
package cn.cylelia.manager.module.nearby.home.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.HeightFixedListView;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.module.nearby.home.adapter.OrderItemAdapter;
import cn.cylelia.manager.module.nearby.home.bean.GoodItem;
import cn.cylelia.manager.module.nearby.home.bean.OrderDetail;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 新订单详情
 *
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingCallback {

    private TextView tv_order_number, tv_order_time, tv_order_payment, tv_order_state, tv_time_receive, tv_express_person, tv_express_person_phone;
    private TextView tv_shop_name, tv_shop_phone, tv_express_address, tv_total_price;

    /**
     * SecureRandom supplies the one-digit nonce that goes into both the signature and the request
     * body.
     */
    private Random random = new SecureRandom();
    /**
     * Produces a 14-digit timestamp with no separators in the device's local time zone, and the
     * same string is used in the signature and in the body.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
    private LoadingView mLoadingView;
    /**
     * Set only when the intent carries a non-empty code, and used as the "orderno" value in both
     * the signature and the body.
     */
    private String mOrderNum;
    /**
     * Holds the server's goods list with the three fee rows appended by handleData.
     */
    private List<GoodItem> mBeans;
    private HeightFixedListView gv_content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        String order_code = getIntent().getStringExtra("order_code");
        // With a missing or empty code, onCreate returns before initView, so no views are bound,
        // no request is sent and only the bare layout shows.
        if(TextUtils.isEmpty(order_code)){
            return;
        }
        mOrderNum = order_code;
        //初始化试图以及集合
        initView();
    }

    /**
     * 布局文件，以及集合初始化
     */
    private void initView() {
        findViewById(R.id.img_item_order_back).setOnClickListener(this);
        gv_content = (HeightFixedListView) findViewById(R.id.gv_order_detail_list);
        tv_order_number = (TextView) findViewById(R.id.tv_order_detail_number);
        tv_order_time = (TextView) findViewById(R.id.tv_order_detail_time);
        tv_order_payment = (TextView) findViewById(R.id.tv_order_detail_payment);
        tv_order_state = (TextView) findViewById(R.id.tv_order_detail_state);
        tv_time_receive = (TextView)findViewById(R.id.tv_order_detail_time_receive);
        tv_express_person = (TextView) findViewById(R.id.tv_order_detail_person);
        tv_express_person_phone = (TextView) findViewById(R.id.tv_order_detail_person_phone);
        tv_express_address = (TextView) findViewById(R.id.tv_order_detail_address);
        tv_shop_name = (TextView) findViewById(R.id.tv_order_detail_shop_name);
        tv_shop_phone = (TextView) findViewById(R.id.tv_order_detail_shop_phone);
        tv_total_price = (TextView) findViewById(R.id.tv_order_detail_total_price);
        mLoadingView = (LoadingView) findViewById(R.id.common_loading);
        // The loading view is shown and given its callback before the request, so a failure can be
        // displayed over the content.
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.setLoadCallback(this); // 设置加载失败后的点击回调
        toGetData();//出事化集合 并且从网络获取数据
    }

    /**
     * 从网络获取数据
     */
    private void toGetData() {
        mLoadingView.loading();
        // 签名用的随机数，取值 0-9
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);

        // Every key in this list needs a matching branch in the loop below, because a key with no
        // branch adds nothing to the signed string.
        List<String> paramKey = new ArrayList<>(); //注意 这里应该只用来放需要传入后套接字的参数
        paramKey.add("b_app_id");
        paramKey.add("b_token_id");
        paramKey.add("b_timestamp");
        paramKey.add("b_nonce");
        paramKey.add("b_version");
        paramKey.add("b_device_id");
        paramKey.add("b_app_key");
        paramKey.add("orderno");
        // The string is joined in the order listSort returns, so the server must sort the same
        // keys the same way for the MD5 to match.
        List<String> strings = SortUtil.listSort(paramKey);//先对其进行按照字母重新排序

        StringBuilder sb = new StringBuilder();
        //再进行拼接即可得到套接字MD5参数值
        for(String key : strings){
            if(key.equals("b_app_id")){
                sb.append("b_app_id"+"_"+"YOUR_APP_ID"+"&");
            }else if (key.equals("b_token_id")){
                String token_id = SharePre.getInstance(mContext).getValue("token_id", "");
                sb.append("b_token_id"+"_"+token_id+"&");
            }else if (key.equals("b_timestamp")){
                sb.append("b_timestamp"+"_"+timestamp+"&");
            }else if (key.equals("b_nonce")){
                sb.append("b_nonce"+"_"+nonce+"&");
            }else if (key.equals("b_version")){
                sb.append("b_version"+"_"+AppConfig.APP_VERSION+"&");
            }else if (key.equals("b_device_id")){
                sb.append("b_device_id"+"_"+DeviceUtil.DEVICE_ID+"&");
            }else if (key.equals("b_app_key")){
                sb.append("b_app_key"+"_"+"YOUR_APP_KEY"+"&");
            }else if (key.equals("orderno")){
                sb.append("orderno" + "_" + mOrderNum + "&");
            }
        }
        // Removes the trailing "&", so "...&orderno_123&" becomes "...&orderno_123", which is safe
        // because eight keys always add text.
        String tempStr = sb.toString().substring(0,sb.toString().length()-1);
        // Only the token, timestamp, nonce, sign and order number are added to the body here,
        // while app id, app key, version and device id enter only the signature.
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id",SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        // The sign is the MD5 of the joined string, so changing any value or the key order changes
        // it.
        params.addBodyParameter("b_sign", MD5Util.MD5(tempStr));
        params.addBodyParameter("orderno", mOrderNum);
        HttpClientUtils.getGoodDetail(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // Any parse error, and any exception that escapes handleData, lands in the
                    // catch below and shows the failure state.
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    OrderDetail orderDetail = JSON.parseObject(response.data, OrderDetail.class);
                    handleData(orderDetail);
                    // 更新tokenId
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    mLoadingView.loadFailed();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                mLoadingView.loadFailed();
            }
        });
    }

    private void handleData(OrderDetail bean) {
        // A null detail shows the failure state and leaves the views untouched.
        if (bean == null) {
            mLoadingView.loadFailed();
            return;
        }
        try {
            // Errors while setting text are only printed, and the goods list is still built
            // afterwards.
            tv_order_number.setText(bean.order_no);
            tv_order_time.setText(bean.createdate);
            tv_order_payment.setText(bean.payemethod);
            tv_order_state.setText(bean.state);
            tv_time_receive.setText(bean.signdate);
            tv_express_person.setText(bean.user_name);
            tv_express_address.setText(bean.user_address);
            tv_shop_name.setText(bean.shop_name);
            // Appends the yuan sign to the raw amount, so "25.5" is shown as "25.5元".
            tv_total_price.setText(bean.end_money_real + "元");
            tv_express_person_phone.setText(bean.user_phone);
            try {
                tv_shop_phone.setText(bean.shop_phone);
            } catch (Exception e) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The server's list is changed in place, and if it is null the first add throws up to
        // onSuccess, which calls loadFailed.
        mBeans = bean.listshop_order_detail;
        // Freight, packaging and discount are added in that fixed order after the goods, each
        // marked isExpress and priced from the matching order field.
        GoodItem expressItem = new GoodItem();
        expressItem.product_price = bean.end_money_send;
        expressItem.product_name = "运费";
        expressItem.isExpress = true;
        mBeans.add(expressItem);
        GoodItem packagingItem = new GoodItem();
        packagingItem.product_price = bean.end_money_box;
        packagingItem.product_name = "包装费";
        packagingItem.isExpress = true;
        mBeans.add(packagingItem);
        GoodItem discountItem = new GoodItem();
        discountItem.product_price = bean.end_money_on_sale;
        discountItem.product_name = "满减";
        discountItem.isExpress = true;
        mBeans.add(discountItem);
        // A new adapter is created on every successful load.
        OrderItemAdapter orderItemAdapter = new OrderItemAdapter(mContext, mBeans);
        gv_content.setAdapter(orderItemAdapter);
        // Reached only when the list was built without an exception.
        mLoadingView.loadSuccess();
    }

    @Override
    public void onClick(View v) {
        // Only the back image is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.img_item_order_back:
                finish();
                break;
        }
    }

    @Override
    public void onClickReload() {

    }


}
