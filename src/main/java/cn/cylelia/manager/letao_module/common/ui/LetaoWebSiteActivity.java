/*
 * Shows a web page passed in by intent and, on product-detail pages, offers a share button and a
 * collect button. The title-bar button visibility and mNowUrl are set in init, then again on every
 * page finish and URL override, so both always follow the page on screen. Share builds a signed
 * request: the keys are sorted, joined as key_value pairs with '&', and the MD5 of that string is
 * sent as b_sign; a good reply opens CommonShareActivity. Collect fetches the item's ApiUrl as raw
 * text and lets a dialog pass it on to EditGoodActivity.
 */
package cn.cylelia.manager.letao_module.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseApplication;
import cn.cylelia.manager.base.BaseWebActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpCollectXutilsClientUtils;
import cn.cylelia.manager.common.view.CommonRadioButtonTwoBtnDialog;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.home.ui.EditGoodActivity;
import cn.cylelia.manager.letao_module.store.bean.LetaoMyStoreGoodsVO;
import cn.cylelia.manager.module.common.ui.CommonShareActivity;
import cn.cylelia.manager.module.sourcezone.bean.ShareInfo;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SharePreHome;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.StringUtil;
import cn.cylelia.manager.utils.ToastUtil;
import cn.cylelia.manager.utils.WebLoadJsUtil;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.smtt.sdk.WebView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.http.Header;

public class LetaoWebSiteActivity extends BaseWebActivity{

	/**
	 * Page currently on screen. It starts as the intent URL and is replaced on each page finish or
	 * URL override, so sharing uses the latest page.
	 */
	private String mNowUrl;
	/**
	 * Raw item JSON from the "good_item" extra. It is parsed only for a detail page, and it is
	 * also forwarded unchanged to EditGoodActivity.
	 */
	private String mGoodItemJson;
	/** 当前的商品对象 **/
	private LetaoMyStoreGoodsVO mGoodItemVO;
	//返利比例
	private String mHHRRebatePercent;
	
	private ImageView iv_btnRight,iv_send_group_buy;
	
	/**
	 * Source of the one-digit nonce used in the share signature.
	 */
	private Random random = new Random();
	/**
	 * Gives a 14-digit timestamp, year through second, with no separators.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		this.mUrl 	 = intent.getStringExtra("url");
		this.mGoodItemJson   = intent.getStringExtra("good_item");
		// Without a URL there is nothing to load, so the activity closes before its layout is set
		// and init never runs.
		if(TextUtils.isEmpty(this.mUrl)){
			finish();
			return;
		}
		
		setContentView(R.layout.activity_letao_website);
		
		init();
	}

	private void init(){
		// The stored rebate percent falls back to "0.16" when it is missing or empty, because it
		// is pasted unquoted into a JavaScript call and an empty value would give setPercent().
		mHHRRebatePercent = SharePreHome.getHomeInstance(mContext).getValue("hhr_rebate_percent", "0.16");
		if(TextUtils.isEmpty(mHHRRebatePercent)) mHHRRebatePercent = "0.16";
		
		iv_btnRight = (ImageView) findViewById(R.id.titlebarCommon_iv_btnRight);
		iv_btnRight.setImageResource(R.drawable.ic_titlebar_share_store);
		iv_btnRight.setOnClickListener(this);
		
		
		iv_send_group_buy = (ImageView) findViewById(R.id.iv_good_detail_ssm_send_group_buy);
		iv_send_group_buy.setOnClickListener(this);
		// Hidden by default; it is shown only when the URL matches the detail-page pattern.
		iv_send_group_buy.setVisibility(View.GONE);
		
		//判断是否是商品详情页面
		if(this.mUrl.toLowerCase().contains("h5.shuaishuaimai.com/#/detail")){
			iv_btnRight.setVisibility(View.VISIBLE);
			iv_send_group_buy.setVisibility(View.VISIBLE);
			// A parse failure is swallowed and mGoodItemVO stays null, so the collect button then
			// does nothing.
			try {
				if(!TextUtils.isEmpty(this.mGoodItemJson)){
					this.mGoodItemVO = JSON.parseObject(this.mGoodItemJson, LetaoMyStoreGoodsVO.class);
				}
			} catch (Exception e) {
			}
		}
		mNowUrl = this.mUrl;
	}
	@Override
	protected void onBaseClick(int viewId) {
		switch (viewId) {
		case R.id.titlebarCommon_iv_btnRight:// 分享
			sSMGetShareTips(mNowUrl);
			break;
		case R.id.iv_good_detail_ssm_send_group_buy:
			// Ignored until an item has been parsed; the item's ApiUrl is fetched and the original
			// JSON is kept for the edit screen.
			if(mGoodItemVO != null)getGoodDescribe(mGoodItemVO.ApiUrl,mGoodItemJson);
			break;
		}
	}
	@Override
	protected void onBasePageFinished(WebView view, String url) {
		
		if(url.toLowerCase().contains("h5.shuaishuaimai.com/#/detail")){
			iv_btnRight.setVisibility(View.VISIBLE);
			iv_send_group_buy.setVisibility(View.VISIBLE);
		}else{
			iv_btnRight.setVisibility(View.GONE);
			iv_send_group_buy.setVisibility(View.GONE);
		}
		mNowUrl = url;
		// The percent is inserted as a JavaScript number, e.g. "0.16" becomes setPercent(0.16).
		if(url.contains("shuaishuaimai.com")){ //设置后台判断当前登录人的返利比例
			WebLoadJsUtil.X5WebViewTodoJS(view, "zjletao.setPercent("+mHHRRebatePercent+")");
		}
		super.onBasePageFinished(view, url);
	}
	
	@Override
	protected void shouldBaseOverrideUrlLoading(WebView view, String url) {
		
		// Same visibility rule as onBasePageFinished, applied as soon as navigation starts.
		if(url.toLowerCase().contains("h5.shuaishuaimai.com/#/detail")){
			iv_btnRight.setVisibility(View.VISIBLE);
			iv_send_group_buy.setVisibility(View.VISIBLE);
		}else{
			iv_btnRight.setVisibility(View.GONE);
			iv_send_group_buy.setVisibility(View.GONE);
		}
		mNowUrl = url;
		super.shouldBaseOverrideUrlLoading(view, url);
	}
	
	/**分享，获取后台分享文案**/
	private void sSMGetShareTips(final String shareUrl){
		// nextInt(10) yields 0 to 9, so the nonce is always one digit.
		final String b_nonce = String.valueOf(random.nextInt(10));//随机数
		Date date = new Date();
		final String b_timestamp = sdfYear.format(date);
		
		
		List<String> paramKeyList = new ArrayList<String>();
		paramKeyList.add("b_app_id");
		paramKeyList.add("b_token_id");
		paramKeyList.add("b_timestamp");
		paramKeyList.add("b_nonce");
		paramKeyList.add("b_version");
		paramKeyList.add("b_device_id");
		paramKeyList.add("b_app_key");
		paramKeyList.add("shareUrl");
		paramKeyList.add("role");
		// Sorting fixes the key order of the signed string, so the signature does not depend on
		// the order the keys were added.
		paramKeyList = SortUtil.listSort(paramKeyList);
		StringBuilder builder = new StringBuilder();
		for (String key : paramKeyList) {
			if(key.equals("b_app_id")){
				builder.append("b_app_id_").append("YOUR_APP_ID").append("&");
			}else if(key.equals("b_token_id")){
				builder.append("b_token_id_").append(SharePre.getInstance(mContext).getValue("token_id", "")).append("&");
			}else if(key.equals("b_timestamp")){
				builder.append("b_timestamp_").append(b_timestamp).append("&");
			}else if(key.equals("b_nonce")){
				builder.append("b_nonce_").append(b_nonce).append("&");
			}else if(key.equals("b_version")){
				builder.append("b_version_").append(AppConfig.APP_VERSION).append("&");
			}else if(key.equals("b_device_id")){
				builder.append("b_device_id_").append(DeviceUtil.DEVICE_ID).append("&");
			}else if(key.equals("b_app_key")){
				builder.append("b_app_key_").append("YOUR_APP_KEY").append("&");
			}else if(key.equals("shareUrl")){
				builder.append("shareUrl_").append(shareUrl).append("&");
			}else if(key.equals("role")){
				builder.append("role_").append("xiaodian").append("&");
			}
		}
		// Drops the trailing '&', giving e.g. "b_app_id_…&b_app_key_…&…&shareUrl_…" in sorted
		// order. App id, app key, version and device id are signed but not sent as body fields
		// below.
		String signSource 	 = builder.toString().substring(0, builder.toString().length()-1);
		
		RequestParams params = new RequestParams("UTF-8");
		// The token is read again here rather than reused from the loop, so the body and the
		// signature each read the preference once.
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", b_nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(signSource));
		params.addBodyParameter("shareUrl", shareUrl);
		params.addBodyParameter("role", "xiaodian");
		
		HttpCollectXutilsClientUtils.sSMGetShareTips(mContext,params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				showLD();
			}
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				dismissLD();

				try {
					LogUtil.e("myapp", "sSMGetShareTips=" + info.result);
					Response response = JSON.parseObject(info.result,Response.class); 
					// A code of 0 means success; any other code shows the server message instead.
					if(response.code==0){
						ShareInfo shareInfo = JSON.parseObject(response.data, ShareInfo.class);
						initShareData(shareInfo);
					}else{
						ToastUtil.showText(mContext, response.message);
					}
					//重新保存的sharepre
					if(!TextUtils.isEmpty(response.token_id)){
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					// Any parse problem, including a missing data field, is reported like a
					// network failure.
					initShareData(null);
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				dismissLD();
				initShareData(null);
			}
		});
	}
	
	private void initShareData(ShareInfo shareInfo){
		// Both failure paths arrive here with null and get the same toast.
		if(shareInfo==null){
			ToastUtil.showText(mContext, "网络异常，请稍后重试");
			return;
		}
		Intent intent = new Intent(this,CommonShareActivity.class);
		// The info is serialized back to JSON because CommonShareActivity takes it as the
		// "content" string extra.
		intent.putExtra("content", JSON.toJSONString(shareInfo));
		startActivity(intent);
	}
	
	private void getGoodDescribe(String url,final String jsonObj){
		AsyncHttpClient client = new AsyncHttpClient();
		// The body is passed on as unparsed text; only the handler's own success and failure split
		// decides which path runs.
		client.get(mContext, url,
			new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, String str){
					addGoodDialog(str,jsonObj);
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
					ToastUtil.showText(mContext,"采集异常，请稍后重试");
				}
			});
	}
	
	/** 选择商品采集类型弹框 **/
	private void addGoodDialog(final String jsonDetail,final String jsonObj) {
		CommonRadioButtonTwoBtnDialog buTwoBtnDialog = new CommonRadioButtonTwoBtnDialog(mContext);
		buTwoBtnDialog.mContentHite = "请选择添加的商品类型";
		buTwoBtnDialog.setTitleVisible(true);
		buTwoBtnDialog.setButtonText("取消", "确定");
		buTwoBtnDialog.setOnClickButtonListener(new CommonRadioButtonTwoBtnDialog.OnClickButtonListener() {
					@Override
					public void onClickButtonRight(String usertype) {
						// The fetched page text goes through the application object after
						// StringUtil.translationHtml, while the type and the item JSON go in
						// intent extras.
						BaseApplication.application.setCollectionGoodDetailJson(StringUtil
								.translationHtml(jsonDetail));
						Intent intent = new Intent(mContext,EditGoodActivity.class);
						intent.putExtra("usertype", usertype);
						intent.putExtra("jsonobj", jsonObj);
						startActivity(intent);
					}
					@Override
					public void onClickButtonLeft() {
					}
				}).show();
	}
	
}
