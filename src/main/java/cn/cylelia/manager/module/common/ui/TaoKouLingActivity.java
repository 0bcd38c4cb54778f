/*
 * Shows a popup for a pasted product code, picking its layout from the integer "code" extra and
 * parsing the "taokouling" extra as JSON into one of three value types to match. Codes 1 to 3 show
 * the product panel, 4 shows a search prompt, 5 shows the product panel without coupon, price or
 * bottom menu, and -1, any other code, or any exception during setup shows the failure panel. The
 * product branches store the product's ShareString in mGoodJsonInfo, which the add-to-store and
 * share buttons send to the server. Both requests sign their body the same way: parameter names
 * ordered by SortUtil.listSort, each written as name_value joined by '&', then hashed with MD5Util
 * into b_sign. Any token_id returned by the server replaces the stored one.
 */
package cn.cylelia.manager.module.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.http.HttpCollectXutilsClientUtils;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.constant.Constants;
import cn.cylelia.manager.letao_module.store.ui.LetaoMyStoreResourceSearchActivity;
import cn.cylelia.manager.module.common.bean.RebateUrlVO;
import cn.cylelia.manager.module.common.bean.TaobaoKoulingErrorVO;
import cn.cylelia.manager.module.common.bean.TaobaoKoulingSearchVO;
import cn.cylelia.manager.module.common.bean.TaobaoKoulingVO;
import cn.cylelia.manager.module.sourcezone.bean.ShareInfo;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.DialogUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 淘口令 弹层
 */
public class TaoKouLingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Product panel; ininGoodInfo makes it visible and the failure and search branches hide it.
     */
    private LinearLayout liear_sucess;
    private LinearLayout liear_fail;
    private String mTaoKouLing;//  淘口令
    private LinearLayout ll_coupon_content;//优惠券和rebate
    private LinearLayout ll_aftercoupon_content;//券后价
    private  LinearLayout ll_bottom_menu;//加入仓库 分享
    private TextView tv_coupon;//优惠券
    private TextView tv_after_coupon;//券后价
    private ImageView iv_sucess;// 商品
    private TextView tv_title;//商品名
    /**
     * Defaults to -1 so that an intent without a "code" extra takes the failure branch in init.
     */
    private int mCode = -1;
    private TextView tv_btn_good_close;// 底部 关闭按钮
    private LinearLayout ll_search_good_content;// 搜索再赚到系统样式
    private TextView tv_search_good_title;
    private TextView tv_search_good_right;
    private TextView tv_fail_title;//  失败标题
    private TextView tv_fail_content;//   失败内容
    private String mSearchContent;   //   搜索内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(false);
        setContentView(R.layout.activity_tao_kou_ling);
        Intent intent = getIntent();
        mTaoKouLing = intent.getStringExtra("taokouling");
        // Read before init() because init chooses the whole layout from mCode and parses
        // mTaoKouLing.
        mCode = intent.getIntExtra("code", -1);
        init();
    }


    private void init() {
        findViewById(R.id.iv_tao_kou_ling_close).setOnClickListener(this);
        liear_sucess = (LinearLayout) findViewById(R.id.liear_tao_kou_ling_sucess);
        ll_coupon_content = (LinearLayout) findViewById(R.id.ll_taokouling_coupon_content);
        ll_aftercoupon_content = (LinearLayout) findViewById(R.id.ll_taokouling_aftercoupon_content);
        ll_bottom_menu=(LinearLayout)findViewById(R.id.ll_taokouling_bottom_menu);
        tv_title = (TextView) findViewById(R.id.tv_tao_kou_ling_title);
        tv_after_coupon = (TextView) findViewById(R.id.tv_taokouling_aftercoupon);
        tv_coupon = (TextView) findViewById(R.id.tv_taokouling_coupon_money);
        iv_sucess = (ImageView) findViewById(R.id.iv_tao_kou_ling_sucess);
        findViewById(R.id.tv_taokouling_add_store).setOnClickListener(this);
        findViewById(R.id.tv_taokouling_share).setOnClickListener(this);
        //  底部按钮
        tv_btn_good_close = (TextView) findViewById(R.id.tv_tao_kou_ling_btn_goods_close);
        tv_btn_good_close.setOnClickListener(this);
        //  搜索再赚到
        ll_search_good_content = (LinearLayout) findViewById(R.id.ll_taokouling_search_good_sucess);
        tv_search_good_title = (TextView) findViewById(R.id.tv_taokouling_search_good_title);
        tv_search_good_right = (TextView) findViewById(R.id.tv_taokouling_search_good_right);
        tv_search_good_right.setOnClickListener(this);
        //   各种失败
        liear_fail = (LinearLayout) findViewById(R.id.liear_tao_kou_ling_fail);
        findViewById(R.id.tv_tao_kou_ling_fail_btn_close).setOnClickListener(this);
        tv_fail_title = (TextView) findViewById(R.id.tv_tao_kou_ling_fail_title);
        tv_fail_content = (TextView) findViewById(R.id.tv_tao_kou_ling_fail_content);
        // Any parse error, or a null result whose fields are then read, throws here and falls
        // through to the catch, which shows the failure panel instead of crashing.
        try {
            // 1、2、3: 商品信息成功 -1: 淘口令检查失败 4: 搜索再赚到 5: 链接样式
            if (-1 == mCode) { // 检查失败
                liear_fail.setVisibility(View.VISIBLE);
                liear_sucess.setVisibility(View.GONE);
                ll_search_good_content.setVisibility(View.GONE);
                TaobaoKoulingErrorVO vo = JSON.parseObject(mTaoKouLing, TaobaoKoulingErrorVO.class);
                tv_fail_title.setText(vo.title);
                tv_fail_content.setText(vo.tip);
            } else if (1 == mCode || 2 == mCode || 3 == mCode) {// 商品信息成功
                // ininGoodInfo has already switched to the product panel; the steps below only
                // trim its optional rows.
                TaobaoKoulingVO vo = ininGoodInfo();
                // The coupon row is shown only when ProfitIsShow is exactly 1; 0 or any other
                // value hides it.
                if(1 !=vo.ProfitIsShow){
                  ll_coupon_content.setVisibility(View.GONE);
                }else {
                tv_coupon.setText("￥"+vo.Profit);
            }
                // Hidden only on the exact string "0.00"; a value such as "0" or "0.0" would still
                // be shown as the after-coupon price.
                if("0.00".equals(vo.AfterCouponPrice)){
                    ll_aftercoupon_content.setVisibility(View.GONE);
                }else {
                    ll_aftercoupon_content.setVisibility(View.VISIBLE);
                    tv_after_coupon.setText(vo.AfterCouponPrice);
                }
            } else if (4 == mCode) { //   搜索再赚到显示
                liear_fail.setVisibility(View.GONE);
                liear_sucess.setVisibility(View.GONE);
                ll_search_good_content.setVisibility(View.VISIBLE);
                // The keyword is kept in mSearchContent so the search button can pass it on to the
                // store search screen.
                TaobaoKoulingSearchVO vo = JSON.parseObject(mTaoKouLing, TaobaoKoulingSearchVO.class);
                tv_search_good_title.setText(vo.title);
                mSearchContent = vo.keyword;
            } else if (5 == mCode) { //   链接样式：只显示商品和关闭按钮
                // The returned value is not needed here because this style hides every row that
                // would show its price or profit.
                ininGoodInfo();
                ll_aftercoupon_content.setVisibility(View.GONE);
                ll_coupon_content.setVisibility(View.GONE);
                ll_bottom_menu.setVisibility(View.GONE);
                tv_btn_good_close.setVisibility(View.VISIBLE);
            } else { //  其他 检查失败
                liear_fail.setVisibility(View.VISIBLE);
                liear_sucess.setVisibility(View.GONE);
                ll_search_good_content.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            liear_fail.setVisibility(View.VISIBLE);
            liear_sucess.setVisibility(View.GONE);
            ll_search_good_content.setVisibility(View.GONE);
        }

    }

    /**
     * Parses mTaoKouLing as product data, switches to the product panel, sets the title and image,
     * and records ShareString for the add-to-store and share buttons.
     */
    private TaobaoKoulingVO ininGoodInfo() {
        TaobaoKoulingVO vo = JSON.parseObject(mTaoKouLing, TaobaoKoulingVO.class);
        liear_fail.setVisibility(View.GONE);
        ll_search_good_content.setVisibility(View.GONE);
        liear_sucess.setVisibility(View.VISIBLE);
        tv_title.setText(vo.Title);
        // Until this runs mGoodJsonInfo is null, so on the failure and search layouts the add and
        // share buttons do nothing.
        mGoodJsonInfo=vo.ShareString;
        ImageLoader.getInstance().displayImage(vo.picUrl, iv_sucess, Constants.options);
        return vo;
    }
   /**
    * Product payload sent as pro_arr_json by both server calls; it is only set by ininGoodInfo.
    */
   private String  mGoodJsonInfo;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_tao_kou_ling_close: //  右上角关闭按钮
            case R.id.tv_tao_kou_ling_btn_goods_close: // 底部 关闭按钮
            case R.id.tv_tao_kou_ling_fail_btn_close://   关闭按钮
                // finish() comes first, and the override right after it replaces the default exit
                // animation with a slide out to the bottom.
                finish();
                overridePendingTransition(R.anim.activity_standby, R.anim.activity_slide_out_bottom);
                break;
            case R.id.tv_taokouling_search_good_right: //   搜索再赚到
                // Hands the saved keyword to the search screen with an empty source_type, then
                // closes this popup.
                Intent intent = new Intent(mContext, LetaoMyStoreResourceSearchActivity.class);
                intent.putExtra("search_content", mSearchContent);
                intent.putExtra("source_type", "");
                startActivity(intent);
                finish();
                break;
            case R.id.tv_taokouling_add_store://   加入仓库
                // Guard so no request is sent when no product data was parsed.
                if (!TextUtils.isEmpty(mGoodJsonInfo)) {
                    addToMyStore(mGoodJsonInfo);
                }
                break;
            case R.id.tv_taokouling_share: //   分享
                if (!TextUtils.isEmpty(mGoodJsonInfo)) {
                    getShareData(mGoodJsonInfo);
                }
                break;
        }
    }



    /**
     * Supplies the nonce; nextInt(10) gives one digit from 0 to 9.
     */
    private Random random = new SecureRandom();
    /**
     * Fourteen-digit timestamp, year through second, used both in the signature and in the body.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * 获取淘宝 拼多多 分享数据
     */
    private void getShareData(String proArrJson) {
        // The nonce and timestamp are computed once so the signed string and the body parameters
        // carry the same values.
        String mNonce = String.valueOf(random.nextInt(10));
        Date date_Year = new Date();
        String mTimestamp = sdfYear.format(date_Year);
        // The signed name set includes b_app_id, b_version, b_device_id and b_app_key, which are
        // not added to the body params below.
        List<String> mListParams = new ArrayList<String>();
        mListParams.add("b_app_id");
        mListParams.add("b_token_id");
        mListParams.add("b_timestamp");
        mListParams.add("b_nonce");
        mListParams.add("b_version");
        mListParams.add("b_device_id");
        mListParams.add("b_app_key");
        mListParams.add("pro_arr_json");
        mListParams.add("role");
        // The order matters: the signature is only reproducible if the same names are joined in
        // the same order.
        mListParams = SortUtil.listSort(mListParams);// 排序
        StringBuilder builder = new StringBuilder();
        // Each name becomes "name_value&", for example a nonce of 7 gives "b_nonce_7&"; names with
        // no matching branch would add nothing.
        for (String str : mListParams) {
            if (str.equals("b_app_id")) {
                builder.append("b_app_id_YOUR_APP_ID&");
            } else if (str.equals("b_token_id")) {
                builder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (str.equals("b_timestamp")) {
                builder.append("b_timestamp_" + mTimestamp + "&");
            } else if (str.equals("b_nonce")) {
                builder.append("b_nonce_" + mNonce + "&");
            } else if (str.equals("b_version")) {
                builder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (str.equals("b_device_id")) {
                builder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (str.equals("b_app_key")) {
                builder.append("b_app_key_" + "YOUR_APP_KEY&");
            } else if (str.equals("pro_arr_json")) {
                builder.append("pro_arr_json_" + proArrJson + "&");
            }else if(str.equals("role")){
                builder.append("role_" + "xiaodian&");
            }
        }
        String mResult = "";
        // Drops the last '&'; the list always holds nine names, so the builder is never empty
        // here.
        mResult = builder.toString().substring(0, builder.toString().length() - 1);
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", mTimestamp);
        params.addBodyParameter("b_nonce", mNonce);
        // The MD5 of the joined string is sent as b_sign next to the raw values.
        params.addBodyParameter("b_sign", MD5Util.MD5(mResult));
        params.addBodyParameter("pro_arr_json", proArrJson);
        params.addBodyParameter("role", "xiaodian");
        HttpCollectXutilsClientUtils.getShareData(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // Shows the loading indicator; onSuccess and onFailure each dismiss it.
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // Dismissed before parsing so the indicator does not stay up if parsing
                    // throws.
                    dismissLD();
                    Response mResponse = JSON.parseObject(responseInfo.result, Response.class);
                    // Code 0: the data is parsed into ShareInfo, turned back into JSON as the
                    // "content" extra of CommonShareActivity, and this popup closes.
                    if (mResponse.code == 0) {
                        ShareInfo mShareInfo = JSON.parseObject(mResponse.data, ShareInfo.class);
                        startActivity(new Intent(mContext, CommonShareActivity.class).putExtra("content", JSON.toJSONString(mShareInfo)));
                        finish();
                    } else if (100 == mResponse.code) { //   需要授权
                        RebateUrlVO rebateUrlVO = JSON.parseObject(mResponse.data, RebateUrlVO.class);
                        DialogUtil.toPddAuthorization(TaoKouLingActivity.this, mResponse.message, rebateUrlVO.url, rebateUrlVO.schemalurl);
                    } else {
                        ToastUtil.showText(mContext, mResponse.message);
                    }
                    // Runs after every parsed response, whatever its code, so a refreshed token is
                    // saved even when the activity has just been finished.
                    if (!TextUtils.isEmpty(mResponse.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", mResponse.token_id);
                    }
                } catch (Exception e) {
                    dismissLD();
                    ToastUtil.showToast(mContext, "操作失败，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Network or HTTP failure shows the same generic retry message.
                dismissLD();
                ToastUtil.showToast(mContext, "操作失败，请稍后重试");
            }
        });
    }

    /**
     * 商品加入仓库
     */
    private void addToMyStore(String proArrJson) {
        // Same nonce and timestamp scheme as getShareData, so the signed string and body agree.
        String mNonce = String.valueOf(random.nextInt(10));
        Date date_Year = new Date();
        String mTimestamp = sdfYear.format(date_Year);
        // Same signing as getShareData but with eight names: there is no role parameter, and the
        // request goes through HttpClientUtils.addToMyStore.
        List<String> mListParams = new ArrayList<String>();
        mListParams.add("b_app_id");
        mListParams.add("b_token_id");
        mListParams.add("b_timestamp");
        mListParams.add("b_nonce");
        mListParams.add("b_version");
        mListParams.add("b_device_id");
        mListParams.add("b_app_key");
        mListParams.add("pro_arr_json");
        mListParams = SortUtil.listSort(mListParams);// 排序
        StringBuilder builder = new StringBuilder();
        for (String str : mListParams) {
            if (str.equals("b_app_id")) {
                builder.append("b_app_id_YOUR_APP_ID&");
            } else if (str.equals("b_token_id")) {
                builder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (str.equals("b_timestamp")) {
                builder.append("b_timestamp_" + mTimestamp + "&");
            } else if (str.equals("b_nonce")) {
                builder.append("b_nonce_" + mNonce + "&");
            } else if (str.equals("b_version")) {
                builder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (str.equals("b_device_id")) {
                builder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (str.equals("b_app_key")) {
                builder.append("b_app_key_" + "YOUR_APP_KEY&");
            } else if (str.equals("pro_arr_json")) {
                builder.append("pro_arr_json_" + proArrJson + "&");
            }
        }
        String mResult = "";
        // Removes the trailing '&' from the last of the eight joined entries before hashing.
        mResult = builder.toString().substring(0, builder.toString().length() - 1);
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", mTimestamp);
        params.addBodyParameter("b_nonce", mNonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(mResult));
        params.addBodyParameter("pro_arr_json", proArrJson);
        HttpClientUtils.addToMyStore(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtil.e("myapp","addToMyStore");
                try {
                    dismissLD();
                    Response mResponse = JSON.parseObject(responseInfo.result, Response.class);
                    // The server message is shown for every code; only code 0 then closes the
                    // popup.
                    ToastUtil.showToast(mContext, mResponse.message);
                    if (mResponse.code == 0) {
                        finish();
                        // Uses the same slide-out exit animation as the close buttons.
                        overridePendingTransition(R.anim.activity_standby, R.anim.activity_slide_out_bottom);
                    }
                    // Token refresh runs even after a successful finish, matching the share call.
                    if (!TextUtils.isEmpty(mResponse.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", mResponse.token_id);
                    }
                } catch (Exception e) {
                    dismissLD();
                    ToastUtil.showToast(mContext, "操作失败，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
                ToastUtil.showToast(mContext, "操作失败，请稍后重试");
            }
        });
    }
}
