package cn.cylelia.manager.module.couriermanager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.pay.WXPay;
import cn.cylelia.manager.common.pay.alipay.Alipay;
import cn.cylelia.manager.common.push.receiver.MyPushReceiver;
import cn.cylelia.manager.common.view.CommonDialog;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.member.view.LetaoRechargeSmsDialog;
import cn.cylelia.manager.module.common.ui.ShowBigImageActivity;
import cn.cylelia.manager.module.couriermanager.adapter.PackageManageAdapter;
import cn.cylelia.manager.module.couriermanager.bean.PackageBtnVO;
import cn.cylelia.manager.module.couriermanager.bean.PackageResultVO;
import cn.cylelia.manager.module.couriermanager.bean.PackageVO;
import cn.cylelia.manager.module.couriermanager.view.BatchlotTakePackagePop;
import cn.cylelia.manager.module.couriermanager.view.PackageStorageDialog;
import cn.cylelia.manager.module.couriermanager.view.numberpicker.TakePackageDialog;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.TimeUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.payment.manager.PayInfo;
import com.payment.manager.Payment;
import com.payment.manager.PaymentManager;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class TakeGoodsActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2,TextWatcher,
        LoadingView.LoadingCallback,PackageManageAdapter.OnPackageManageAdapterListener,PackageManageAdapter.OnCheckBoxListener,BatchlotTakePackagePop.OnPopListener{

    private PullToRefreshGridView gv_content;
    private List<PackageVO> mBeans = new ArrayList<PackageVO>();
    private LoadingView loadingView;
    private TextView tv_title;
    private String mTitle;
    /**
     * Used when the "status" extra is missing or empty.
     */
    private String mStatus = "Ruku";
    private String mKeyWord = "";
    private String mTimeStr = "";
    private String mCategory = "";
    /**
     * 0 means the first page. Otherwise it holds the id of the last loaded package.
     */
    private int mStartNum = 0;
    private EditText et_search;
    private TextView btn_search;
    private String mId = "";
    private String mActionCode = "";
    private PackageManageAdapter mAdapter;
    private String store_password = "";
    private String tihuo_type = "";
    /**
     * Selected package id to phone. All values hold the same phone while the selection is
     * non-empty.
     */
    private Map<String,String> keyMap = new HashMap<String,String>();
    /**
     * collecting_longtime of each selected package, kept alongside keyMap.
     */
    private List<Long> timeList = new ArrayList<Long>();
    private int mFromType;
    private BatchlotTakePackagePop mBtPop;

    //充值
    private LetaoRechargeSmsDialog mRechargeSmsDialog;
    private RelativeLayout titlbar_bg;
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1111 comes through the handler passed to MyPushReceiver. It reloads the
            // first page without the full-screen loader, closes the QR image screen and drops the
            // batch selection.
            if(msg.what == 1111){
                mStartNum = 0;
                getExpressListData(false);
                //关闭显示二维码界面
				ShowBigImageActivity.instance.finish();
                keyMap.clear();
                timeList.clear();
                if(mBtPop != null){
                    mBtPop.dismiss();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置是否显示状态栏
        setStatusBar(false);
        setContentView(R.layout.activity_take_goods);
        Intent intent = getIntent();
        mTitle = intent.getStringExtra("title");
        // The extra key "fromtpe" must match the sender's spelling. A value of 1 switches the
        // title bar and search button to the yellow theme.
        mFromType = intent.getIntExtra("fromtpe", 0);
        String state = intent.getStringExtra("status");
        if(!TextUtils.isEmpty(state)){
            mStatus = state;
        }
        init();
        // This flag is "1" while this screen is open. The back button and the title bar back
        // button both reset it to "".
        SharePre.getInstance(mContext).setValue("where_take_package_activity", "1");
        // A failure to register for push refreshes is ignored, so the screen still opens.
        try{
            //推送到达时刷新列表
            MyPushReceiver.refreshMainData(mHandler);
        }catch(Exception ex){
        }
    }

    private void init() {
        titlbar_bg = (RelativeLayout) findViewById(R.id.titlbar_bg);
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        if(TextUtils.isEmpty(mTitle)){
            tv_title.setText(getString(R.string.take_goods_title));
        }else{
            tv_title.setText(mTitle);
        }

        gv_content = (PullToRefreshGridView) findViewById(R.id.gv_content);
        gv_content.setMode(PullToRefreshBase.Mode.BOTH);
        gv_content.setOnRefreshListener(this);
        gv_content.getRefreshableView().setNumColumns(1);
        //search content
        et_search = (EditText) findViewById(R.id.et_cm_search);
        btn_search = (TextView) findViewById(R.id.tv_cm_btn_search);
        btn_search.setOnClickListener(this);
        loadingView = (LoadingView)findViewById(R.id.loadingview_take_goods);
        loadingView.setLoadCallback(this);
        mBtPop = new BatchlotTakePackagePop(mContext);
        mBtPop.setOnPopListener(this);
        if(1 == mFromType){
            titlbar_bg.setBackgroundColor(mContext.getResources().getColor(R.color.base_yellow_color));
            //改背景颜色
            btn_search.setBackgroundResource(R.drawable.bg_common_yellow);
        }
        getExpressListData(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.titlebarCommon_iv_btnLeft:
            SharePre.getInstance(mContext).setValue("where_take_package_activity", "");
            finish();
            break;
        case R.id.tv_cm_btn_search:
            hideSoftInputFromWindow();
            mKeyWord = et_search.getText().toString().trim();
            mStartNum =0;
            getExpressListData(true);
            break;
        default:
            break;
        }

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SharePre.getInstance(mContext).setValue("where_take_package_activity", "");
    }
    /**
     * 选择复选框
     */
    @Override
    public void onCheckClick(PackageVO vo, CheckBox cb) {
        // Batch selection is limited to one phone number. If a different phone is already
        // selected, the checkbox is unchecked here, so the isChecked branch below removes this
        // package instead of adding it.
        if(keyMap.size() > 0){
            //判断是否有相同的手机号
            if(keyMap.containsValue(vo.phone)){
                keyMap.put(vo.id, vo.phone);
            }else{
                cb.setChecked(false);
                ToastUtil.showToast(mContext, "请选择相同手机号的包裹");
            }
        }
        if(cb.isChecked()){
            keyMap.put(vo.id, vo.phone);
            timeList.add(Long.valueOf(vo.collecting_longtime));
            vo.isChecked = true;
        }else{
            boolean wasSelected = keyMap.containsKey(vo.id);
            keyMap.remove(vo.id);
            // Removes one element equal to this time. Two selected packages with the same time
            // each keep their own entry.
            if(wasSelected){
                timeList.remove(Long.valueOf(vo.collecting_longtime));
            }
            vo.isChecked = false;
        }
        // The batch bar shows the current selection count and is hidden once nothing is selected.
        if(keyMap.size() > 0) {
            mBtPop.show(R.layout.activity_take_goods);
            mBtPop.setCheckedNum(keyMap.size());
        }else if(keyMap.size() == 0){
            mBtPop.dismiss();
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * 点击批量提货的按钮
     */
    @Override
    public void onTakePackageClick() {
        mActionCode = "BatchTiHuo";
        StringBuilder sb = new StringBuilder();
        Set<Map.Entry<String,String>> set = keyMap.entrySet();
        Iterator<Map.Entry<String, String>> it = set.iterator();
        while(it.hasNext()){
            sb.append(it.next().getKey()+",");
        }
        // mId becomes the comma-joined ids, e.g. "12,15,20", with the trailing comma cut off.
        // HashMap order is unspecified, so ids need not follow the click order. This needs at
        // least one selection: with none, substring(0, -1) throws and Collections.max throws on an
        // empty list.
        mId = sb.toString().substring(0, sb.toString().length()-1);
        //获取长时间滞留提货时间
        String time  = TimeUtil.formatTime2DayHours(Collections.max(timeList));
        showGetPDialog(time);
    }

    /**
     * 批量取消按钮
     */
    @Override
    public void onCancelTakePackageClick() {
        mAdapter.cancel();
        mAdapter.notifyDataSetChanged();
        keyMap.clear();
        timeList.clear();
        mBtPop.dismiss();
    }

    /**
     * 点击包裹按钮
     * @param info
     * @param id
     * @param time
     */
    @Override
    public void onItemClick(PackageBtnVO info, String id, String time) {
        // The id and action code are kept in fields because the dialog callbacks read mId and
        // mActionCode later. TiHuoMa is sent at once without a dialog.
        mId = id;
        mActionCode = info.button_code;
        store_password = "";
        tihuo_type = "";
        if("TiHuo".equals(info.button_code)){//提货
            showGetPDialog(time);
        }else if("MemberJuQian".equals(info.button_code)){//弃件
            showEditDialog();
        }else if("TuiHuan".equals(info.button_code)){//退回
            showCommonDialog("确定将快递退还吗？");
        }else if("TiHuoMa".equals(info.button_code)){//提货码
            oderOperationData("", id, info.button_code, "");
        }
    }

    /**
     * 短信不足时提示购买
     * function getRechargeSMSNumber()
     */
    private void getRechargeSMSNumber(String msg) {
        // Shown when an operation returns code 1. The left button ("去购买") opens the SMS recharge
        // dialog, and the right one only closes.
        CommonDialog dialog = new CommonDialog(mContext);
        if(!TextUtils.isEmpty(msg)){
            dialog.setContent(msg);
        }
        dialog.setButtonText("去购买", "取消")
                .setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {

                    @Override
                    public void onClickButtonRight() {
                    }

                    @Override
                    public void onClickButtonLeft() {
                        mRechargeSmsDialog = new LetaoRechargeSmsDialog(mContext);
                        mRechargeSmsDialog.setOnClickButtonListener(new LetaoRechargeSmsDialog.OnClickButtonListener(){
                                                                        @Override
                                                                        public void onClickButtonPay(String payWay, String smsPrice) {
                                                                            buySmsPay(smsPrice,payWay);
                                                                        }
                                                                    }
                        ).show();
                    }
                }).show();

    }

    /**
     * 购买短信支付
     * function buySmsPay()
     */

    private Random random = new SecureRandom();
    /**
     * SimpleDateFormat is not thread-safe. This shared instance gives 14-digit yyyyMMddHHmmss
     * timestamps and is only used from this activity's callbacks.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
    private void buySmsPay(final String smsPrice, final String payWay) {
        // A non-negative value below Integer.MAX_VALUE, sent as its decimal string.
        String nonce = random.nextInt(Integer.MAX_VALUE) + "";
        Date date = new Date();
        String timestamp = sdfYear.format(date);

        //按字母排序
        List<String> list=new ArrayList<String>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("smsPrice");
        list.add("payWay");
        List<String> listSort = SortUtil.listSort(list);

        //builder格式化字符串
        StringBuilder builder = new StringBuilder();
        for (String str : listSort) {
            if(str.equals("b_app_id")){
                builder.append("b_app_id_YOUR_APP_ID&");
            }else if(str.equals("b_token_id")){
                builder.append("b_token_id_"+SharePre.getInstance(mContext).getValue("token_id", "")+"&");
            }else if(str.equals("b_timestamp")){
                builder.append("b_timestamp_"+timestamp+"&");
            }else if(str.equals("b_nonce")){
                builder.append("b_nonce_"+nonce+"&");
            }else if(str.equals("b_version")){
                builder.append("b_version_"+AppConfig.APP_VERSION+"&");
            }else if(str.equals("b_device_id")){
                builder.append("b_device_id_"+DeviceUtil.DEVICE_ID+"&");
            }else if(str.equals("b_app_key")){
                builder.append("b_app_key_YOUR_APP_KEY&");
            }else if(str.equals("smsPrice")){
                builder.append("smsPrice_"+smsPrice+"&");
            }else if(str.equals("payWay")){
                builder.append("payWay_"+payWay+"&");
            }
        }
        String orderStr=builder.toString().substring(0, builder.toString().length()-1);

        RequestParams params = new RequestParams();

        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(orderStr));

        params.addBodyParameter("smsPrice", smsPrice);
        params.addBodyParameter("payWay", payWay);


        HttpClientUtils.buySmsPay(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                dismissLD();
                try {
                    LogUtil.e("myapp", "buySmsPay=="+result.result);
                    Response response = JSON.parseObject(result.result, Response.class);
                    // payWay "1" pays through WeChat (type 3). Any other value pays through Alipay
                    // (type 1).
                    if(response.code==0){
                        // The dialog was created before this request could start, since buySmsPay
                        // is only called from its pay button.
                        mRechargeSmsDialog.dismiss();
                        PayInfo payInfo = JSON.parseObject(response.data, PayInfo.class);
                        if("1".equals(payWay)){
                            pay(payInfo, 3);//支付
                        }else{
                            pay(payInfo, 1);//支付
                        }
                    }else{
                        ToastUtil.showText(mContext, response.message);
                    }
                    if(!TextUtils.isEmpty(response.token_id)){
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    ToastUtil.showText(mContext, "网络异常");
                }

            }
            @Override
            public void onFailure(HttpException error, String msg) {
                dismissLD();
                ToastUtil.showText(mContext, "网络异常");
            }
        });

    }

    /**
     * Type 3 is WeChat and type 1 is Alipay. Any other type passes a null payment to invokePay.
     */
    private void pay(PayInfo payInfo, int type) {
        Payment payment = null;
        switch (type) {
            case 3:// 微信
                payment = getPayment(3);
                break;
            case 1:// 支付宝
                payment = getPayment(1);
                break;
            default:
                break;
        }
        PaymentManager.getInstance().invokePay(payment, payInfo, new PaymentManager.PaymentResultListener() {

            @Override
            public void onPaySuccess(PayInfo payInfo) {
                ToastUtil.showText(mContext, "支付成功");
            }

            @Override
            public void onPayFail(PayInfo payInfo, int errcode, String msg) {
                ToastUtil.showText(mContext, msg);
            }
        });
    }

    private Payment getPayment(int type) {
        Payment payment = null;
        switch (type) {
            case 1:// 支付宝
                payment = new Alipay();
                break;
            case 3:// 微信
                payment = new WXPay();
                break;
            default:
                break;
        }
        // setActivity is only called when a payment method was created.
        if (payment != null) {
            payment.setActivity(this);
        }
        return payment;
    }

    /**
     * Resets to the first page. The selection is cleared because the list will be replaced.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        mStartNum = 0;
        getExpressListData(false);
        keyMap.clear();
        timeList.clear();
        if(mBtPop != null){
            mBtPop.dismiss();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Paging uses an id cursor, not an offset. begin_id is the id of the last loaded package,
        // and 0 asks for the first page. A non-numeric id makes Integer.parseInt throw. A last id
        // of "0" would look the same as a first-page request.
        PackageVO info = (mBeans == null || mBeans.isEmpty()) ? null : mBeans.get(mBeans.size() - 1);
        mStartNum = info == null ? 0:Integer.parseInt(info.id);
        getExpressListData(false);
    }

    /**
     * A null list, or an empty first page, shows the failure view. An empty later page only shows
     * a toast and still counts as loaded. A first page replaces mBeans and builds a new adapter,
     * while later pages are appended.
     */
    private void handleResponse(List<PackageVO> beans) {
        if (beans == null) {
            loadingView.loadOrderFailed();
            return;
        }
        if (mStartNum == 0) {
            if (beans.size() == 0) {
                loadingView.loadOrderFailed();
                return;
            }
        } else {
            if (beans.size() == 0) {
                ToastUtil.showToast(mContext, R.string.alert_no_more_data);
            }
        }
        if (mStartNum == 0) {
            mBeans = beans;
            mAdapter = new PackageManageAdapter(mContext, mBeans, "take_package");
            mAdapter.setOnItemListener(this);
            mAdapter.setOnCheckBoxListener(this);
            gv_content.setAdapter(mAdapter);
        } else {
            mBeans.addAll(beans);
            mAdapter.notifyDataSetChanged();
        }
        // loadeddata
        loadingView.loadSuccess();
        gv_content.onRefreshComplete();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (TextUtils.isEmpty(s)) {
            btn_search.setBackgroundResource(R.drawable.courier_manager_search_bg);
        } else {
            btn_search.setBackgroundResource(R.drawable.reset_code_bg);
        }
    }

    /**
     * 商家已收件拉取数据
     * @param isload
     */
    private void getExpressListData(final boolean isload) {
        String nonce = random.nextInt(Integer.MAX_VALUE) + "";
        Date date = new Date();
        String timestamp = sdfYear.format(date);

        //按字母排序
        List<String> list=new ArrayList<String>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("status");
        list.add("keyword");
        list.add("timeStr");
        list.add("category");
        list.add("begin_id");
        List<String> listSort = SortUtil.listSort(list);

        //builder格式化字符串
        StringBuilder builder = new StringBuilder();
        // The signature string is each key from listSort, in that order, as key_value&. For a
        // nonce of 42 the piece is "b_nonce_42&". A key in the list without a branch here adds
        // nothing to the string. The request body and this switch must carry the same values, or
        // b_sign will not match.
        for (String str : listSort) {
            if(str.equals("b_app_id")){
                builder.append("b_app_id_YOUR_APP_ID&");
            }else if(str.equals("b_token_id")){
                builder.append("b_token_id_"+SharePre.getInstance(mContext).getValue("token_id", "")+"&");
            }else if(str.equals("b_timestamp")){
                builder.append("b_timestamp_"+timestamp+"&");
            }else if(str.equals("b_nonce")){
                builder.append("b_nonce_"+nonce+"&");
            }else if(str.equals("b_version")){
                builder.append("b_version_"+AppConfig.APP_VERSION+"&");
            }else if(str.equals("b_device_id")){
                builder.append("b_device_id_"+DeviceUtil.DEVICE_ID+"&");
            }else if(str.equals("b_app_key")){
                builder.append("b_app_key_YOUR_APP_KEY&");
            }else if(str.equals("status")){
                builder.append("status_"+mStatus+"&");
            }else if(str.equals("keyword")){
                builder.append("keyword_"+mKeyWord+"&");
            }else if(str.equals("timeStr")){
                builder.append("timeStr_"+mTimeStr+"&");
            }else if(str.equals("category")){
                builder.append("category_"+mCategory+"&");
            }else if(str.equals("begin_id")){
                builder.append("begin_id_"+String.valueOf(mStartNum)+"&");
            }
        }


        // Drops the trailing "&". The key list is never empty, so the builder is never empty.
        String orderStr=builder.toString().substring(0, builder.toString().length()-1);

        // Only the token, timestamp, nonce, sign and business fields go into the body. App id,
        // version, device id and app key are part of the signed string only.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(orderStr));
        params.addBodyParameter("status", mStatus);
        params.addBodyParameter("keyword", mKeyWord);
        params.addBodyParameter("timeStr",mTimeStr);
        params.addBodyParameter("category", mCategory);
        params.addBodyParameter("begin_id",String.valueOf(mStartNum));

        HttpClientUtils.getExpressList(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                if(isload){
                    loadingView.loading();
                }
            }
            @Override
            public void onSuccess(ResponseInfo<String> result) {
                LogUtil.e("myapp", "getExpressListData="+result.result);
                try {
                    Response response = JSON.parseObject(result.result, Response.class);
                    // data is parsed as an array of packages. Any parse error shows the failure
                    // view.
                    List<PackageVO> list = JSON.parseArray(response.data, PackageVO.class);
                    handleResponse(list);
                    if(!TextUtils.isEmpty(response.token_id)){
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    loadingView.loadFailed();
                }
                gv_content.onRefreshComplete();
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                loadingView.loadFailed();
                gv_content.onRefreshComplete();
            }
        });
    }

    /**
     * 功能:包裹操作
     * @param smsCode
     * function oderOperationData()
     */
    private void oderOperationData(String smsCode, final String id, final String action_code, final String reason) {

        String nonce = random.nextInt(Integer.MAX_VALUE) + "";
        Date date = new Date();
        String timestamp = sdfYear.format(date);

        //按字母排序
        List<String> list=new ArrayList<String>();
        list.add("b_app_id");
        list.add("b_token_id");
        list.add("b_timestamp");
        list.add("b_nonce");
        list.add("b_version");
        list.add("b_device_id");
        list.add("b_app_key");
        list.add("sms_code");
        list.add("id");
        list.add("action_code");
        list.add("reason");
        list.add("StorePassword");
        list.add("TiHuoType");
        List<String> listSort = SortUtil.listSort(list);

        //builder格式化字符串
        StringBuilder builder = new StringBuilder();
        for (String str : listSort) {
            if(str.equals("b_app_id")){
                builder.append("b_app_id_YOUR_APP_ID&");
            }else if(str.equals("b_token_id")){
                builder.append("b_token_id_"+SharePre.getInstance(mContext).getValue("token_id", "")+"&");
            }else if(str.equals("b_timestamp")){
                builder.append("b_timestamp_"+timestamp+"&");
            }else if(str.equals("b_nonce")){
                builder.append("b_nonce_"+nonce+"&");
            }else if(str.equals("b_version")){
                builder.append("b_version_"+AppConfig.APP_VERSION+"&");
            }else if(str.equals("b_device_id")){
                builder.append("b_device_id_"+DeviceUtil.DEVICE_ID+"&");
            }else if(str.equals("b_app_key")){
                builder.append("b_app_key_YOUR_APP_KEY&");
            }else if(str.equals("sms_code")){
                builder.append("sms_code_"+smsCode+"&");
            }else if(str.equals("id")){
                builder.append("id_"+id+"&");
            }else if(str.equals("action_code")){
                builder.append("action_code_"+action_code+"&");
            }else if(str.equals("reason")){
                builder.append("reason_"+reason+"&");
            }else if(str.equals("StorePassword")){
                builder.append("StorePassword_"+store_password+"&");
            }else if(str.equals("TiHuoType")){
                builder.append("TiHuoType_"+tihuo_type+"&");
            }
        }
        String orderStr=builder.toString().substring(0, builder.toString().length()-1);

        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(orderStr));
        params.addBodyParameter("sms_code", smsCode);
        params.addBodyParameter("id",id);
        params.addBodyParameter("action_code",action_code);
        params.addBodyParameter("reason", reason);
        params.addBodyParameter("StorePassword", store_password);
        params.addBodyParameter("TiHuoType", tihuo_type);

        HttpClientUtils.oderOperation(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                dismissLD();
                Response response = null;
                try {
                    response = JSON.parseObject(result.result, Response.class);
                    // Code 0 means success, code 1 triggers the SMS purchase prompt, and any other
                    // code only shows the server message. The token_id is refreshed from every
                    // parsed response, whatever its code.
                    if(response.code == 0){
                        // Batch results come back as a list. Each package whose status differs
                        // from the returned one is taken off the screen. keyMap is emptied
                        // afterwards, which also hides the batch bar below.
                        if("BatchTiHuo".equals(action_code)){//批量提货
                            List<PackageResultVO> resultList = JSON.parseArray(response.data,PackageResultVO.class);
                            for (int i = 0; i < resultList.size(); i++) {
                                PackageResultVO resultVO = resultList.get(i);
                                for (int j = 0; j < mBeans.size(); j++) {
                                    PackageVO packageVO = mBeans.get(j);
                                    if(packageVO.id.equals(resultVO.id)){
                                        if(!packageVO.status.equals(resultVO.status)){
                                            mBeans.remove(packageVO);
                                        }
                                    }
                                }
                            }
                            keyMap.clear();
                            timeList.clear();
                        }else{
                            // For a single result, a changed status removes the package from the
                            // list. An unchanged status refreshes its text and buttons in place.
                            // It is then dropped from the selection, and the batch bar count is
                            // updated.
                            PackageResultVO resultVO = JSON.parseObject(response.data,PackageResultVO.class);
                            if(resultVO != null){
                                //修改状态栏
                                for (int i = 0; i < mBeans.size(); i++) {
                                    PackageVO packageVO = mBeans.get(i);
                                    if(packageVO.id.equals(resultVO.id)){
                                        if(!packageVO.status.equals(resultVO.status)){
                                            mBeans.remove(packageVO);
                                        }else{
                                            packageVO.status = resultVO.status;
                                            packageVO.status_text = resultVO.status_text;
                                            packageVO.button_list = resultVO.list_button;
                                        }
                                    }
                                }
                                if(keyMap.size() > 0){
                                    if(keyMap.containsKey(resultVO.id)){
                                        keyMap.remove(resultVO.id);
                                    }
                                    mBtPop.show(R.layout.activity_take_goods);
                                    mBtPop.setCheckedNum(keyMap.size());
                                }
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        if(keyMap.size() == 0){
                            mBtPop.dismiss();
                        }
                        ToastUtil.showText(mContext, response.message);
                    }else if(1==response.code){
                        getRechargeSMSNumber(response.message);
                    }else{
                        ToastUtil.showText(mContext, response.message);
                    }
                    if(!TextUtils.isEmpty(response.token_id)){
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    // Shows the parsed server message when parsing got that far, else a generic
                    // network error.
                    ToastUtil.showText(mContext, response == null ? "网络异常" : response.message);
                }
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                // Only the loading dialog is closed on transport failure. No message is shown.
                dismissLD();
            }
        });
    }

    /**
     * 重新加载刷新数据
     * function onClickReload()
     */
    @Override
    public void onClickReload() {
        mStartNum = 0;
        getExpressListData(true);
    }

    /**
     * 退回Dialog
     * function showCommonDialog()
     */
    private void showCommonDialog(String content) {
        new CommonDialog(mContext)
        .setContent(content)
        .setButtonText("确定", "取消")
        .setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {

            @Override
            public void onClickButtonRight() {
            }

            @Override
            public void onClickButtonLeft() {
                // The confirm button runs the stored action on the stored package id.
                oderOperationData("", mId, mActionCode, "");
            }
        }).show();
    }

    /**
     * 弃件Dialog
     * function showEditDialog()
     */
    private void showEditDialog() {
        PackageStorageDialog dialog = new PackageStorageDialog(mContext);
        dialog.setOnClickButtonListener(new PackageStorageDialog.OnClickButtonListener() {

            @Override
            public void onClickButtonRight() {
            }

            @Override
            public void onClickButtonLeft(String reason) {
                // The reason entered in the dialog is sent as the reason parameter.
                oderOperationData("", mId, mActionCode, reason);
            }
        }).show();
    }

    /**
     * 提货Dialog
     * function showGetPDialog()
     */
    private void showGetPDialog(String time) {
        new TakePackageDialog(mContext, time, mFromType).setOnClickButtonListener(new TakePackageDialog.OnClickButtonListener() {

            @Override
            public void onClickCode() {
                Intent intent = new Intent(mContext, ShowBigImageActivity.class);
                // For a batch pickup, packageId carries the comma-joined id list.
                intent.putExtra("url", "http://app.courier.example/?ZJDGTIHUOSTRING&packageId="+mId);
                intent.putExtra("filename", "code");
                startActivity(intent);
                overridePendingTransition(R.anim.activity_slide_in_bottom,R.anim.activity_standby);
            }


            @Override
            public void onClickButtonLeft(String code, String type) {
                // Type "0" sends the code as sms_code and clears the store password. Type "1"
                // sends the code as StorePassword instead. Any other type sends nothing.
                // tihuo_type is set first because oderOperationData reads both fields.
                if(type.equals("0")){
                    store_password = "";
                    tihuo_type = type;
                    oderOperationData(code, mId, mActionCode, "");
                }else if(type.equals("1")){
                    store_password = code;
                    tihuo_type = type;
                    oderOperationData("", mId, mActionCode, "");
                }
            }
        }).show();
    }

}
