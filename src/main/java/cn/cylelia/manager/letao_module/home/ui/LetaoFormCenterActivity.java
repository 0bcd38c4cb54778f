/*
 * Shows report totals for a period chosen on a filter screen: transaction amount and count,
 * outstanding and arrived amounts, and Alipay and WeChat counts and arrivals. The filter result
 * sets mSeachTime, mSeachType and a display label, relabels the two headline captions, and calls
 * getReportCenterIndex. That method signs the two search fields with the same key_value scheme as
 * the bill list and posts them. The callback parses the reply into LetaoFormCenterVO, and
 * handleResponse writes it to the text views or shows the failure state. The outstanding and
 * arrived rows open a statement list for the current period, told apart by a status extra.
 */
package cn.cylelia.manager.letao_module.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.home.bean.LetaoFormCenterVO;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class LetaoFormCenterActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingCallback {

    private TextView tv_transact_money;//交易金额
    private TextView tv_transact_count;//交易笔数
    private TextView tv_out_money;//待提金额
    private TextView tv_arrival_money;//到账金额

    private TextView tv_alipay_count;//支付宝 交易笔数
    private TextView tv_alipay_arrival_money;//支付宝 到账金额

    private TextView tv_wechat_count;//微信 交易笔数
    private TextView tv_wechat_arrival_money;//微信 到账金额

    private TextView tv_transact_money_key;//交易金额 标题
    private TextView tv_transact_count_key;//交易笔数 标题

    private LoadingView loadingView;
    private ImageView iv_btnRight;

    //随机数
    private Random random = new Random();
    //定义时间格式
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Sent as SeachTime and passed on to the statement list. It stays empty until the filter
     * screen returns a value.
     */
    private String mSeachTime = "";//筛选时间
    /**
     * Sent as SeachType and set together with mSeachTime from the filter result.
     */
    private String mSeachType = "";//筛选类型
    /**
     * Display text for the chosen period. It only prefixes the two captions and pre-fills the
     * filter screen.
     */
    private String mTvSeachTime = "";//记录点击的筛选时间标题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_form_center);
        init();
    }

    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);

        TextView textviewTitle = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        textviewTitle.setText("报表中心");

        iv_btnRight = (ImageView) findViewById(R.id.titlebarCommon_iv_btnRight);
        iv_btnRight.setImageResource(R.drawable.ic_letao_bill_list_titlebar_right);
        iv_btnRight.setOnClickListener(this);
        iv_btnRight.setVisibility(View.VISIBLE);

        //待提金额，查看对账单
        findViewById(R.id.ll_letao_form_center_out_money).setOnClickListener(this);
        //到账金额，查看对账单
        findViewById(R.id.ll_letao_form_center_arrival_money).setOnClickListener(this);

        tv_transact_money = (TextView) findViewById(R.id.tv_letao_form_center_transact_money);
        tv_transact_count = (TextView) findViewById(R.id.tv_letao_form_center_transact_count);
        tv_out_money = (TextView) findViewById(R.id.tv_letao_form_center_out_money);
        tv_arrival_money = (TextView) findViewById(R.id.tv_letao_form_center_arrival_money);

        tv_alipay_count = (TextView) findViewById(R.id.tv_letao_form_center_alipay_count);
        tv_alipay_arrival_money = (TextView) findViewById(R.id.tv_letao_form_center_alipay_arrival_money);

        tv_wechat_count = (TextView) findViewById(R.id.tv_letao_form_center_wechat_count);
        tv_wechat_arrival_money = (TextView) findViewById(R.id.tv_letao_form_center_wechat_arrival_money);

        tv_transact_money_key = (TextView) findViewById(R.id.tv_letao_form_center_transact_money_key);
        tv_transact_count_key = (TextView) findViewById(R.id.tv_letao_form_center_transact_count_key);

        loadingView = (LoadingView) findViewById(R.id.loadingview_common);
        loadingView.setLoadCallback(this);
        // The first load sends empty SeachTime and SeachType values.
        getReportCenterIndex(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft://返回按钮
                finish();
                break;
            case R.id.titlebarCommon_iv_btnRight://右边筛选的按钮

                // The current filter values pre-fill the filter screen, and its result comes back
                // under request code 1001.
                Intent filterIntent = new Intent(mContext, LetaoFormCenterFilterActivity.class);
                //筛选类型
                filterIntent.putExtra("filter_type", mSeachType);
                //筛选时间
                filterIntent.putExtra("filter_data", mSeachTime);
                //需要显示的文字
                filterIntent.putExtra("filter_tv_data", mTvSeachTime);
                startActivityForResult(filterIntent, 1001);
                overridePendingTransition(R.anim.activity_slide_in_bottom, R.anim.activity_standby);
                break;
            case R.id.ll_letao_form_center_out_money://待提金额，查看对账单
                // Status "2" selects outstanding amounts. The statement list receives the current
                // period, which is empty until a filter is chosen.
                Intent intentOut = new Intent(mContext, LetaoFormCenterBillListActivity.class);
                //类型 1：到账金额，2：待提金额
                intentOut.putExtra("status", "2");
                //筛选时间
                intentOut.putExtra("time", mSeachTime);
                startActivity(intentOut);
                break;
            case R.id.ll_letao_form_center_arrival_money://到账金额，查看对账单
                // Status "1" selects arrived amounts for the same period.
                Intent intentArrival = new Intent(mContext, LetaoFormCenterBillListActivity.class);
                //类型 1：到账金额，2：待提金额
                intentArrival.putExtra("status", "1");
                //筛选时间
                intentArrival.putExtra("time", mSeachTime);
                startActivity(intentArrival);
                break;
        }
    }

    /**
     * 统一处理返回的数据，并显示数据
     *
     * @param bean 对象数据
     */
    private void handleResponse(LetaoFormCenterVO bean) {
        // null covers a network failure or a parse failure. This method does not clear figures
        // shown earlier before switching to the failure state.
        if (bean == null) {
            loadingView.loadFailedsetContent();
            return;
        }
        //交易金额
        tv_transact_money.setText(bean.TransactionAmount);
        //交易笔数
        tv_transact_count.setText(bean.TransactionStrokeCount);
        //待提金额
        tv_out_money.setText(bean.OutstandingAmount);
        //到账金额
        tv_arrival_money.setText(bean.ArrivalAmount);
        //支付宝交易笔数
        tv_alipay_count.setText(bean.AlipayStrokeCount);
        //支付宝到账金额
        tv_alipay_arrival_money.setText(bean.AlipayArrivalAmount);
        //微信交易笔数
        tv_wechat_count.setText(bean.WechatStrokeCount);
        //微信到账金额
        tv_wechat_arrival_money.setText(bean.WechatArrivalAmount);
        //加载成功
        loadingView.loadSuccess();
    }

    /**
     * 筛选数据返回
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result changes nothing and sends no request.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                String filterType = data.getStringExtra("filter_type");//数据请求传给后台的值
                String filterData = data.getStringExtra("filter_data");
                String filterTvData = data.getStringExtra("filter_tv_data");

                mSeachTime = filterData;
                mSeachType = filterType;
                mTvSeachTime = filterTvData;
                // The captions are prefixed with the label; for example, the label "本月" gives
                // "本月累计收入" and "本月交易笔数". Until a filter is chosen, the layout's own captions stay.
                tv_transact_money_key.setText(mTvSeachTime + "累计收入");
                tv_transact_count_key.setText(mTvSeachTime + "交易笔数");
                //获取数据
                getReportCenterIndex(true);
            }
        }
    }

    /**
     * 获取数据
     */
    private void getReportCenterIndex(final boolean isload) {
        //随机数
        String random = String.valueOf(this.random.nextInt(10));
        //当前时间，yyyyMMddHHmmss格式
        Date date = new Date();
        // The single-digit nonce and this timestamp are made once, so the signed string and the
        // posted fields match.
        String currentTime = sdfYear.format(date);

        // SeachTime and SeachType are the only request-specific names. They are appended as
        // "SeachTime_<value>&" and "SeachType_<value>&" even when the value is empty.
        List<String> list = new ArrayList<String>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");//设备号
        list.add("b_app_key");//appkey
        list.add("SeachTime");
        list.add("SeachType");
        List<String> sortList = SortUtil.listSort(list);

        StringBuilder builder = new StringBuilder();
        for (String s : sortList) {
            if (s.equals("b_app_id")) {
                builder.append("b_app_id_" + "APP_ID_PLACEHOLDER&");
            } else if (s.equals("b_token_id")) {
                String token_id = SharePre.getInstance(mContext)
                        .getValue("token_id", "");
                builder.append("b_token_id_" + token_id + "&");
            } else if (s.equals("b_timestamp")) {
                builder.append("b_timestamp_" + currentTime + "&");
            } else if (s.equals("b_nonce")) {
                builder.append("b_nonce_" + random + "&");
            } else if (s.equals("b_version")) {
                builder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (s.equals("b_device_id")) {
                builder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (s.equals("b_app_key")) {
                builder.append("b_app_key_" + "APP_KEY_PLACEHOLDER&");
            } else if (s.equals("SeachTime")) {
                builder.append("SeachTime_" + mSeachTime + "&");
            } else if (s.equals("SeachType")) {
                builder.append("SeachType_" + mSeachType + "&");
            }
        }
        // Strips the final "&". The MD5 of the result is posted as b_sign.
        String signSource = builder.toString().substring(0, builder.toString().length()
                - 1);

        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext)
                .getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", currentTime);
        params.addBodyParameter("b_nonce", random);
        params.addBodyParameter("b_sign", MD5Util.MD5(signSource));
        //数据
        params.addBodyParameter("SeachTime", mSeachTime);
        params.addBodyParameter("SeachType", mSeachType);

        HttpClientUtils.getReportCenterIndex(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // Every caller passes true, so the loading view covers the screen on each request.
                if (isload) loadingView.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    LogUtil.e("myapp", "getReportCenterIndex==" + responseInfo.result);
                    // Parse errors are caught below. A null bean reaches the failure state through
                    // handleResponse.
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    LetaoFormCenterVO bean = JSON.parseObject(response.data, LetaoFormCenterVO.class);

                    //数据显示
                    handleResponse(bean);

                    //更新token_id
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext)
                                .setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    handleResponse(null);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                handleResponse(null);
            }
        });
    }

    /**
     * 重新加载
     */
    @Override
    public void onClickReload() {
        // Reloading keeps the chosen period and type.
        getReportCenterIndex(true);
    }
}
