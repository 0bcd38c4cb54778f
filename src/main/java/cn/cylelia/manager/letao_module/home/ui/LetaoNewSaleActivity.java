/*
 * Builds a menu screen whose buttons open other screens, and fetches one info record on creation
 * to decide whether the join banner is shown. The two store entries first go through
 * TbAuthorizationChannelUtil. Its callbacks either request a dialog that opens an authorization
 * web page, or report that authorization is done, after which the recorded menu choice picks the
 * screen to open. getNewRetailInfo and getXDMemberPointQRCode use the same signing scheme: they
 * sort the parameter keys, join them as key_value pairs, and MD5 the result. Both read token_id
 * from SharePre to sign and send it, and both write back any new token_id the server returns.
 */
package cn.cylelia.manager.letao_module.home.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.impl.TbAuthorizationCallbacks;
import cn.cylelia.manager.common.view.CommonEditDialog;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.common.view.TbAuthorizationChannelDialog;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.bwc.ui.LetaoBwcSetActivity;
import cn.cylelia.manager.letao_module.coupon.ui.LetaoCouponManageActivity;
import cn.cylelia.manager.letao_module.home.bean.LetaoNewSaleVO;
import cn.cylelia.manager.letao_module.store.ui.LetaoFzPartnerProfitActivity;
import cn.cylelia.manager.letao_module.store.ui.LetaoMyStoreActivity;
import cn.cylelia.manager.letao_module.store.ui.LetaoMyStorePromotionResultGODActivity;
import cn.cylelia.manager.letao_module.store.ui.LetaoMyStoreResourceActivity;
import cn.cylelia.manager.letao_module.store.ui.LetaoStatisticalActivity;
import cn.cylelia.manager.module.common.ui.ShowBigImageActivity;
import cn.cylelia.manager.module.common.ui.WebSiteActivity;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.TbAuthorizationChannelUtil;
import cn.cylelia.manager.utils.ToastUtil;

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

/** 新零售 */
@SuppressLint("SimpleDateFormat")
public class LetaoNewSaleActivity extends BaseActivity implements OnClickListener,TbAuthorizationCallbacks{

	/**
	 * Records which store entry started the authorization check, so that clickMenuStoreOrResource
	 * opens the matching screen when the asynchronous callback arrives. It must be set before
	 * getChanelRecordAuthUrl is called.
	 */
	private int mClickMenuStoreOrResource = 1;//我的店铺=1我的供货库=2
	private TbAuthorizationChannelUtil mTbAuthorizationChannelUtil;

	private LoadingView mLoadingView;
	private ImageView iv_bwc_join;//吧旺仓入驻
	/**
	 * Read once in init with an empty default, so a later change to the stored flag is not seen
	 * while this activity lives.
	 */
	private String mIsAssistant;//是否是店员，1是
	/**
	 * Supplies each request's nonce; nextInt(10) gives a single digit from 0 to 9.
	 */
	private Random random = new SecureRandom();
	/**
	 * Gives a 14-digit local timestamp. Each request formats it once and uses that one string both
	 * in the sign and as b_timestamp, so the two always match.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_letao_new_sale);
		init();
	}
	
	private void init(){
		// This activity is passed twice, as the context and as the receiver of the authorization
		// callbacks.
		mTbAuthorizationChannelUtil = new TbAuthorizationChannelUtil(this,this);
		mIsAssistant = SharePre.getInstance(mContext).getValue("is_assistant", "");
		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		((TextView)findViewById(R.id.titlebarCommon_tv_title)).setText("新零售");
		findViewById(R.id.ll_letao_store_item_left).setOnClickListener(this);
		findViewById(R.id.ll_letao_store_item_right_top).setOnClickListener(this);
		findViewById(R.id.ll_letao_store_item_right_bottom).setOnClickListener(this);
		iv_bwc_join = (ImageView) findViewById(R.id.iv_new_sale_add_bwc_join);
		iv_bwc_join.setOnClickListener(this);
		findViewById(R.id.tv_letao_new_sale_add_goods_ms).setOnClickListener(this);
		findViewById(R.id.tv_letao_new_sale_add_goods_tg).setOnClickListener(this);
		findViewById(R.id.tv_letao_new_sale_manage_ms_goods_ms).setOnClickListener(this);
		findViewById(R.id.tv_letao_new_sale_manage_ms_goods_tg).setOnClickListener(this);
		findViewById(R.id.tv_letao_new_sale_manage_ms_order).setOnClickListener(this);
		findViewById(R.id.tv_letao_new_sale_setting).setOnClickListener(this);
		findViewById(R.id.iv_letao_new_sale_tjjf).setOnClickListener(this);
		findViewById(R.id.iv_letao_new_sale_kdgl).setOnClickListener(this);
		findViewById(R.id.iv_letao_new_sale_coupon).setOnClickListener(this);
		findViewById(R.id.iv_letao_new_sale_hhrfc).setOnClickListener(this);
		findViewById(R.id.iv_letao_new_sale_ddtj).setOnClickListener(this);
		mLoadingView = (LoadingView) findViewById(R.id.common_loading);
		// Runs on every creation; the loading view stays in its loading state until handleInfo is
		// reached.
		getNewRetailInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebarCommon_iv_btnLeft:
			finish();
			break;
		case R.id.ll_letao_store_item_left:
			// Both store entries share one authorization check, and only this flag tells them
			// apart afterwards.
			mClickMenuStoreOrResource = 1;
			mTbAuthorizationChannelUtil.getChanelRecordAuthUrl();
			break;
		case R.id.ll_letao_store_item_right_top:
			mClickMenuStoreOrResource = 2;
			mTbAuthorizationChannelUtil.getChanelRecordAuthUrl();
			break;
		case R.id.ll_letao_store_item_right_bottom:
			startActivity(new Intent(mContext, LetaoMyStorePromotionResultGODActivity.class).putExtra("source_type","tb"));
			break;
		case R.id.tv_letao_new_sale_add_goods_ms:
			// Each add button and its manage button pass the same code, "7" or "8", but under
			// different extra keys ("usertype" here, "fromtpe" for GoodManageActivity). The target
			// screens must read those exact names.
			startActivity(new Intent(mContext, EditGoodActivity.class).putExtra("usertype", "7"));
			break;

		case R.id.tv_letao_new_sale_add_goods_tg:
			startActivity(new Intent(mContext, EditGoodActivity.class).putExtra("usertype", "8"));
			break;

		case R.id.tv_letao_new_sale_manage_ms_goods_ms:
			startActivity(new Intent(mContext, GoodManageActivity.class).putExtra("fromtpe", "7"));
			break;

		case R.id.tv_letao_new_sale_manage_ms_goods_tg:
			startActivity(new Intent(mContext, GoodManageActivity.class).putExtra("fromtpe", "8"));
			break;

		case R.id.tv_letao_new_sale_manage_ms_order:
			startActivity(new Intent(mContext, MsOrderManageActivity.class));			
			break;

		case R.id.tv_letao_new_sale_setting:
			startActivity(new Intent(mContext, GroupSeckillSetActivity.class));
			break;

		case R.id.iv_letao_new_sale_tjjf:
			// The amount field accepts decimal numbers only. The left button confirms and sends
			// the entered text, which may be empty, to getXDMemberPointQRCode; the right button
			// only hides the keyboard.
			new CommonEditDialog(mContext)
			.setTitle("请输入金额")
			.setButtonText("确定","取消")
			.setEditHite("请输入金额")
			.setButtonBgColor(R.drawable.bg_common_yellow,R.drawable.bg_common_white_with_yellow_stroke)
			.setButtonTextColor(getResources().getColor(R.color.white), getResources().getColor(R.color.color_f6bb0b))
			.setEditTextInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL)
			.setOnClickButtonListener(new CommonEditDialog.OnClickButtonListener() {
				@Override
				public void onClickButtonLeft(String text) {
					hideSoftInputFromWindow();
					getXDMemberPointQRCode(text);
				}
				@Override
				public void onClickButtonRight() {
					hideSoftInputFromWindow();
				}
			}).show();
			break;

		case R.id.iv_letao_new_sale_kdgl:
			startActivity(new Intent(mContext, LetaoCourierManagerActivity.class));
			break;

		case R.id.iv_letao_new_sale_coupon:
			// Only a stored value of exactly "1" blocks access; the empty default, meaning no flag
			// was stored, lets the user through.
			if(!TextUtils.isEmpty(mIsAssistant) && "1".equals(mIsAssistant)){
				ToastUtil.showText(mContext, "店员无此权限，请联系店主");
			}else{
				startActivity(new Intent(mContext, LetaoCouponManageActivity.class));
			}
			break;

		case R.id.iv_letao_new_sale_hhrfc:
			startActivity(new Intent(mContext, LetaoFzPartnerProfitActivity.class));
			break;

		case R.id.iv_letao_new_sale_ddtj:
			startActivity(new Intent(mContext, LetaoStatisticalActivity.class));
			break;

		case R.id.iv_new_sale_add_bwc_join:
			startActivity(new Intent(mContext, LetaoBwcSetActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	public void onTbAuthorizationRequest(String url, String productName) {
		showTbAuthorizationDialog(url, productName);
	}
	//去授权
	private void showTbAuthorizationDialog(String url, String content){
		new TbAuthorizationChannelDialog(mContext).setContent(content).setOnClickButtonListener(new TbAuthorizationChannelDialog.OnClickButtonListener() {
			@Override
			public void onClickAuthorizationCommit() {
				// The authorization page opens under request code 1001, the same code used for the
				// QR image screen below.
				startActivityForResult(new Intent(mContext, WebSiteActivity.class).putExtra("url", url), 1001);
			}
		}).show();
	}
	@Override
	public void onTbAuthorizationSuccessful() {		
		clickMenuStoreOrResource();
	}

	@Override
	public void onTbAuthorizationAlready() {		
		clickMenuStoreOrResource();
	}

	private void clickMenuStoreOrResource(){
		// Any value other than 1 opens the resource screen.
		if(1 == mClickMenuStoreOrResource){
			startActivity(new Intent(mContext, LetaoMyStoreActivity.class));
		}else{
			startActivity(new Intent(mContext, LetaoMyStoreResourceActivity.class));
		}
	}
	
	//显示信息
	private void handleInfo(LetaoNewSaleVO data){	
		// Runs after success, parse failure and network failure alike, so the loading view always
		// leaves its loading state; a null record hides the banner.
		mLoadingView.loadSuccess();
		if(data == null){
			iv_bwc_join.setVisibility(View.GONE);
			return;
		}
		// The banner is shown only when BaWangCanShow is exactly "1"; any other value, null
		// included, hides it.
		if("1".equals(data.BaWangCanShow)){
			iv_bwc_join.setVisibility(View.VISIBLE);
		}else{
			iv_bwc_join.setVisibility(View.GONE);
		}
	}

	/**新零售**/
	private void getNewRetailInfo() {
		// The nonce and timestamp are made once here so that the sign and the body carry identical
		// values.
		String nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String timestamp = sdfYear.format(date);
		// 对参数的key进行排序
		List<String> sortList = new ArrayList<String>();
		sortList.add("b_app_id");
		sortList.add("b_token_id");
		sortList.add("b_timestamp");
		sortList.add("b_nonce");
		sortList.add("b_version");
		sortList.add("b_device_id");
		sortList.add("b_app_key");
		// SortUtil.listSort fixes the segment order, and the server has to rebuild the sign in
		// that same order for it to match.
		sortList = SortUtil.listSort(sortList);
		StringBuilder signBuilder = new StringBuilder();
		// Each key adds one "key_value&" segment. The token comes from SharePre, and the version
		// and device id come from static fields; a key with no branch would add nothing.
		for (String str : sortList) {
			if (str.equals("b_app_id")) {
				signBuilder.append("b_app_id_YOUR_APP_ID&");
			} else if (str.equals("b_token_id")) {
				signBuilder.append("b_token_id_"+SharePre.getInstance(mContext).getValue("token_id", "")+"&");
			} else if (str.equals("b_timestamp")) {
				signBuilder.append("b_timestamp_"+timestamp+"&");
			} else if (str.equals("b_nonce")) {
				signBuilder.append("b_nonce_"+nonce+"&");
			} else if (str.equals("b_version")) {
				signBuilder.append("b_version_"+AppConfig.APP_VERSION+"&");
			} else if (str.equals("b_device_id")) {
				signBuilder.append("b_device_id_"+DeviceUtil.DEVICE_ID+"&");
			} else if (str.equals("b_app_key")) {
				signBuilder.append("b_app_key_YOUR_APP_KEY&");
			}
		}

		// Drops the final '&', so "…&b_version_X&" becomes "…&b_version_X". The builder is never
		// empty because all seven keys have a branch.
		String signSource = signBuilder.toString().substring(0,signBuilder.toString().length() - 1);
		RequestParams rp = new RequestParams();
		// Only the token, timestamp, nonce and MD5 sign go in the body. The app id, app key,
		// version and device id enter only the sign, so the server must already know them to check
		// it.
		rp.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));	
		rp.addBodyParameter("b_timestamp", timestamp);
		rp.addBodyParameter("b_nonce", nonce);
		rp.addBodyParameter("b_sign", MD5Util.MD5(signSource));
		HttpClientUtils.getNewRetailInfo(mContext, rp, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				mLoadingView.loading();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					// A malformed body or a null response throws here, and the catch then hides
					// the banner.
					Response response = JSON.parseObject(arg0.result, Response.class);
					LetaoNewSaleVO data = JSON.parseObject(response.data, LetaoNewSaleVO.class);
					handleInfo(data);
					// The server may hand back a new token; storing it keeps the next request's
					// b_token_id and sign current, while an empty value leaves the old token in
					// place.
					if(!TextUtils.isEmpty(response.token_id)){
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					handleInfo(null);
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				handleInfo(null);
			}
		});
	}
	
	/**小店会员积分 二维码*/
	private void getXDMemberPointQRCode(final String point) {
		String nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String timestamp = sdfYear.format(date);
		// 对参数的key进行排序
		List<String> sortList = new ArrayList<String>();
		sortList.add("b_app_id");
		sortList.add("b_token_id");
		sortList.add("b_timestamp");
		sortList.add("b_nonce");
		sortList.add("b_version");
		sortList.add("b_device_id");
		sortList.add("b_app_key");
		// Adds "point" to the same signing scheme. The entered amount is both signed and sent, so
		// the same text must reach both places.
		sortList.add("point");
		sortList = SortUtil.listSort(sortList);
		StringBuilder signBuilder = new StringBuilder();
		for (String str : sortList) {
			if (str.equals("b_app_id")) {
				signBuilder.append("b_app_id_YOUR_APP_ID&");
			} else if (str.equals("b_token_id")) {
				signBuilder.append("b_token_id_"+SharePre.getInstance(mContext).getValue("token_id", "")+"&");
			} else if (str.equals("b_timestamp")) {
				signBuilder.append("b_timestamp_"+timestamp+"&");
			} else if (str.equals("b_nonce")) {
				signBuilder.append("b_nonce_"+nonce+"&");
			} else if (str.equals("b_version")) {
				signBuilder.append("b_version_"+AppConfig.APP_VERSION+"&");
			} else if (str.equals("b_device_id")) {
				signBuilder.append("b_device_id_"+DeviceUtil.DEVICE_ID+"&");
			} else if (str.equals("b_app_key")) {
				signBuilder.append("b_app_key_YOUR_APP_KEY&");
			}else if (str.equals("point")) {
				// The raw dialog text is used without trimming or checks; an empty entry signs as
				// "point_".
				signBuilder.append("point_"+point+"&");
			}
		}
		String signSource = signBuilder.toString().substring(0,signBuilder.toString().length() - 1);
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));	
		rp.addBodyParameter("b_timestamp", timestamp);
		rp.addBodyParameter("b_nonce", nonce);
		rp.addBodyParameter("b_sign", MD5Util.MD5(signSource));
		rp.addBodyParameter("point", point);
		HttpClientUtils.getXDMemberPointQRCode(mContext, rp, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					Response response = JSON.parseObject(arg0.result, Response.class);
					// Code 0 means success: response.data is passed as the url extra and shown in
					// ShowBigImageActivity under the filename "tempcode". Any other code shows the
					// server's message.
					if(response.code == 0){
						Intent intent = new Intent(mContext, ShowBigImageActivity.class);
						intent.putExtra("url", response.data);
						intent.putExtra("filename", "tempcode");
						startActivityForResultWithBottom(intent, 1001);
					}else{
						ToastUtil.showText(mContext, response.message);
					}
					// The token is stored whatever the response code was, since the server may
					// rotate it on failed calls too.
					if(!TextUtils.isEmpty(response.token_id)){
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					// Parse errors and HTTP failures show the same generic network toast.
					ToastUtil.showText(mContext, "网络异常，请稍后重试");
				}
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ToastUtil.showText(mContext, "网络异常，请稍后重试");
			}
		});
	}
}
