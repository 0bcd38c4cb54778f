/*
 * Lets a manager search store merchants by the text typed in the search box, list the results page
 * by page in a one-column pull-to-refresh grid, and act on each row. Every server call follows the
 * same pattern: sort a list of parameter names, build a "name_value&" signature string in that
 * order, MD5 it into b_sign, post it with the token, timestamp and nonce, and save any token_id
 * the response returns. Results live in mBeans and are shown through mAdpater. Row actions such as
 * payment, arrival, cancelling cooperation and setting an assistant patch the row whose id matches
 * and then redraw the list. mStartNum holds the paging state: a new search, a pull-down or a
 * RESULT_OK return resets it to 1, and a pull-up increments it.
 */
package cn.cylelia.manager.letao_manage_module.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.bean.SelectItemVO;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.pay.WXPay;
import cn.cylelia.manager.common.pay.alipay.Alipay;
import cn.cylelia.manager.common.view.CommonDialog;
import cn.cylelia.manager.common.view.LetaoCommonDialog;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_manage_module.main.adapter.LetaoManageStoreAdapter;
import cn.cylelia.manager.letao_manage_module.main.bean.LetaoManageStoreVO;
import cn.cylelia.manager.letao_manage_module.shakecar.ui.LetaoManageEditStartShakeCarInfoActivity;
import cn.cylelia.manager.letao_manage_module.shakecar.ui.LetaoManageShakeCarManageActivity;
import cn.cylelia.manager.letao_module.home.view.LetaoHomePayDialog;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.linkagePicker.view.SinglePicker;
import com.payment.manager.PayInfo;
import com.payment.manager.Payment;
import com.payment.manager.PaymentManager;

import java.text.SimpleDateFormat;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
* Description:  乐淘小店管理(搜索小店商户)
*/
public class LetaoManageSearchActivity extends BaseActivity implements View.OnClickListener,
		LoadingView.LoadingCallback, PullToRefreshBase.OnRefreshListener2<GridView>,
		LetaoManageStoreAdapter.OnLetaoStoreAdapterListener,TextWatcher{
	/**
	 * Values sent to the server as pay_method; payLetaoXiaoDian compares the chosen method against
	 * them to pick the internal payment type.
	 */
	private static final String Payment_weixin = "weixin";
	private static final String Payment_ailpay = "alipay";
	/**
	 * Internal payment type codes that pay and getPayment use to choose between Alipay and WXPay;
	 * they are separate from the pay_method strings above.
	 */
	private static final int Pay_ailpay = 1;
	private static final int Pay_weixin = 3;

	/**
	 * Pull-to-refresh grid holding the result rows; its refresh callbacks drive paging through
	 * mStartNum.
	 */
	private PullToRefreshGridView gv_content;
	/**
	 * Created only in handleResponse when a page-1 result arrives; the handler and the row-action
	 * callbacks call notifyDataSetChanged on it after editing mBeans.
	 */
	private LetaoManageStoreAdapter mAdpater;
	private LoadingView mLoadingView;
	/**
	 * Starts empty and is replaced by each page-1 result; later pages are appended to it, and row
	 * actions find their row in it by id.
	 */
	private List<LetaoManageStoreVO> mBeans = new ArrayList<LetaoManageStoreVO>();
	/**
	 * 1-based page number sent as "page"; handleResponse treats 1 as "replace the list" and any
	 * higher value as "append to it".
	 */
	private int mStartNum = 1;
	/**
	 * Page size sent as "size". It is kept as a string because it is appended directly to both the
	 * signature and the body.
	 */
	private String mPageSize = "10";
	/**
	 * List filters sent with every list request. This class assigns them only here, so every
	 * search is filtered with "0" for status, payment, notice and arrival.
	 */
	private String mStatus = "0";
	private String mPayStatus = "0";
	private String mIsNoticeMessage = "0";//是否收到发货短信:1-收到0-未收到
	private String mIsStoreArrive = "0";//是否店铺已到货:1-点铺已到货0-店铺未到货
	
	/**
	 * Id of the row whose pay dialog was opened last. The handler marks the row with this id as
	 * paid once the payment SDK reports success.
	 */
	private String payId = "";
	
	private EditText et_search;
	private TextView btn_search;
	
	/**
	 * Text sent as "mobile" by getLetaoStoreManageList. It changes only when the search button is
	 * pressed with non-blank text, so refresh and paging keep querying the last submitted text
	 * rather than what is currently typed.
	 */
	private String mSearchContent = "";

	/**
	 * Produces the nonce for each request, a single digit from 0 to 9 turned into a string.
	 */
	private Random random = new SecureRandom();
	/**
	 * Formats the request time as 14 digits, running from the year down to the second; the same
	 * string is both signed and posted as b_timestamp.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBar(false);
		setContentView(R.layout.activity_letao_manage_search);
		
		// init looks views up with findViewById, so it has to run after setContentView.
		init();
	}

	private void init() {
		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		((TextView)findViewById(R.id.titlebarCommon_tv_title)).setText("搜索小店商户");
		
		gv_content = (PullToRefreshGridView) findViewById(R.id.gv_content);
		// BOTH enables both callbacks: pull-down reloads page 1 and pull-up fetches the next page.
		gv_content.setMode(PullToRefreshBase.Mode.BOTH);
		gv_content.setOnRefreshListener(this);
		// With a single column the grid behaves like a list, with one store per row.
		gv_content.getRefreshableView().setNumColumns(1);
		
		mLoadingView = (LoadingView) findViewById(R.id.loadingview_home);
		// The LoadingView's reload action calls back into onClickReload.
		mLoadingView.setLoadCallback(this);
		
		et_search = ((EditText) findViewById(R.id.et_cm_search));
		// The activity is its own TextWatcher, and afterTextChanged enables or disables the search
		// button as the field fills or empties.
		et_search.addTextChangedListener(this);
		
		btn_search = (TextView) findViewById(R.id.tv_cm_btn_search);
		btn_search.setOnClickListener(this);
	}
	
	/**
	 * A no-argument Handler binds to the looper of the thread that builds the activity. The
	 * payment success callback posts here, so the row update and the redraw run on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent by pay after a successful payment. It marks every row whose id equals payId as
			// paid locally without reloading the list; any exception is dropped, leaving the list
			// as it was.
			case 0x3e9://支付成功，标记为已付款
				try {
					for (int i = 0; i < mBeans.size(); i++) {
						if(payId.equals(mBeans.get(i).id)){
							LetaoManageStoreVO storeVO = mBeans.get(i);
							storeVO.zjStatue = "1";
							storeVO.zjStatuetext = "已付款";
						}
					}
					mAdpater.notifyDataSetChanged();
				} catch (Exception e) {
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The soft keyboard is hidden before leaving the screen.
		case R.id.titlebarCommon_iv_btnLeft://返回
			hideSoftInputFromWindow();
			finish();
			break;
		case R.id.tv_cm_btn_search:
			hideSoftInputFromWindow();
			// The input is trimmed, so text made only of spaces is rejected here with the prompt,
			// even though afterTextChanged had enabled the button.
			String content = et_search.getText().toString().trim();
			if(TextUtils.isEmpty(content)){
				ToastUtil.showText(mContext, "请输入手机号、小店编号");
				return;
			}
			// A new search always starts again from page 1 and shows the full loading view because
			// isload is true.
			mStartNum = 1;
			mSearchContent = content;
			getLetaoStoreManageList(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(final LetaoManageStoreVO item) {
		// Only rows whose IsEditable is "1" open the editor. A RESULT_OK return under request code
		// 0x3e9 reloads page 1 in onActivityResult; other rows only show the server's
		// EditableText, if there is any.
		if("1".equals(item.IsEditable)){
			Intent intent = new Intent(mContext,LetaoManageSellerInfoActivity.class);
			intent.putExtra("seller_info_editable", true);
			intent.putExtra("seller_info_title", "编辑小店商户");
			intent.putExtra("seller_info_is_new", false);
			intent.putExtra("shop_id", item.id);
			startActivityForResult(intent, 0x3e9);//跳转到编辑
		}else{
			if(!TextUtils.isEmpty(item.EditableText)){
				ToastUtil.showText(mContext, item.EditableText);
			}
		}
	}

	@Override
	public void onBtnClick(final LetaoManageStoreVO item) {
		// payId is stored before the dialog opens so the handler can find this row later. The
		// order itself is placed with store_id, while the paid mark is matched on id.
		payId = item.id;
		new LetaoHomePayDialog(mContext).setTitle("确认该商户已付款？").setOnClickButtonListener(new LetaoHomePayDialog.OnClickButtonListener(){
			@Override
			public void onClickWxPay() {
				payLetaoXiaoDian(Payment_weixin, item.store_id);//去支付（微信支付）
			}

			@Override
			public void onClickAliPay() {
				payLetaoXiaoDian(Payment_ailpay, item.store_id);//去支付（支付宝）
			}
		}).show();
	}
	
	@Override
	public void onBtnTwoClick(final LetaoManageStoreVO item) {
		// Only the left button acts, sending the row id to editStoreArriveLetao; the right button
		// just closes the dialog.
		new LetaoCommonDialog(mContext).setContent("确认该商户已来到会场吗？").setOnClickButtonListener(new LetaoCommonDialog.OnClickButtonListener(){

			@Override
			public void onClickButtonLeft() {
				editStoreArriveLetao(item.id);
			}

			@Override
			public void onClickButtonRight() {
				
			}
		}).show();
	}

	@Override
	public void onBtnThreeClick(LetaoManageStoreVO item) {
		// Opens the payment-code image screen for this store with from set to 1. No result is
		// awaited, so the list is not reloaded on return.
		Intent intent = new Intent(mContext,LetaoUpdatePaymentCodeImageActivity.class);
		intent.putExtra("store_id", item.store_id);
		intent.putExtra("from", 1);
		startActivity(intent);
	}
	
	@Override
	public void onBtnFourClick(final LetaoManageStoreVO item) {
		// Opening takes priority. If the open flag is "1" the edit screen starts under request
		// 0x7e; otherwise, if the cancel flag is "1", a confirmation leads to cancelKidRide. When
		// neither flag is "1", nothing happens.
		if(!TextUtils.isEmpty(item.YaoYaoCheFuncationKaiQiButton)
				&& "1".equals(item.YaoYaoCheFuncationKaiQiButton)){//遥遥车开启
			Intent intent = new Intent(mContext,LetaoManageEditStartShakeCarInfoActivity.class);
			intent.putExtra("store_id", item.store_id);
			startActivityForResult(intent, 0x7e);
		}else if(!TextUtils.isEmpty(item.YaoYaoCheFuncationQuXiaoButton)
				&& "1".equals(item.YaoYaoCheFuncationQuXiaoButton)){
			new CommonDialog(mContext).setContent("是否确定取消合作?").setButtonText("确定", "不确定").setOnClickButtonListener(new CommonDialog.OnClickButtonListener(){
				@Override
				public void onClickButtonLeft() {
					cancelKidRide(item.id,item.store_id);//取消合作
				}

				@Override
				public void onClickButtonRight() {
					
				}
			}).show();
		}
	}
	
	@Override
	public void onBtnFiveClick(LetaoManageStoreVO item) {
		Intent intent = new Intent(mContext,LetaoManageShakeCarManageActivity.class);
		// The screen title is the store name followed by a fixed suffix.
		intent.putExtra("title", item.store_name+"营销设备");
		intent.putExtra("store_id", item.store_id);
		startActivity(intent);
	}
	
	@Override
	public void onBtnSixClick(final LetaoManageStoreVO item) {
		// Type "2" asks for the list without the store manager, so showCategoryDialog does not add
		// the "all clerks" entry, which it adds only for type "1".
		getStoreAssistantList("2", item.id,item.store_id);//2获取不包含店长的所有子账号列表
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Pull-down goes back to page 1 without the full-screen loading view, because isload is
		// false.
		mStartNum = 1;
		getLetaoStoreManageList(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// The page is incremented before the request. On failure, handleListFailure steps it back:
		// if page 3 fails, mStartNum returns to 2 and the next pull-up asks for 3 again.
		mStartNum++;
		getLetaoStoreManageList(false);
	}

	/**
	 * A failed later page steps the page back and says so; a failed first page shows the failure view.
	 */
	private void handleListFailure() {
		// The pull indicator is closed in both branches, so the grid never stays stuck in its
		// refreshing state.
		gv_content.onRefreshComplete();
		if (mStartNum > 1) {
			mStartNum--;
			ToastUtil.showText(mContext, "服务器异常，请稍后重试");
		} else {
			mLoadingView.loadFailed();
		}
	}

	/**
	 * Applies a parsed page to the list. A null or empty first page shows the empty-content state
	 * and keeps the old rows. An empty later page shows a "no more data" toast but still falls
	 * through to append nothing and report success. Any other first page replaces the list and
	 * builds a new adapter; any other later page is appended.
	 */
	private void handleResponse(List<LetaoManageStoreVO> beans) {
		// beans is null when response.data yields no list. This is handled before the page check,
		// on any page.
		if (beans == null) {
			// 加载失败
			gv_content.onRefreshComplete();
			mLoadingView.loadFailedsetContent();
			return;
		}
		if (mStartNum == 1) {
			if (null == beans || beans.size() == 0) {
				// 加载失败
				gv_content.onRefreshComplete();
				mLoadingView.loadFailedsetContent();
				return;
			}
		} else {// 判断是否加载完成
			// An empty later page is not an error: the toast is shown and the code continues to
			// the common success path below.
			if (null == beans || beans.size() == 0) {
				ToastUtil.showToast(mContext, R.string.alert_no_more_data);
			}
		}
		if (mStartNum == 1) {
			// A first page rebuilds the adapter around the new list and registers this activity
			// for the row callbacks.
			mBeans = beans;
			mAdpater = new LetaoManageStoreAdapter(mContext, mBeans);
			mAdpater.setOnItemListener(this);
			gv_content.setAdapter(mAdpater);
		} else {
			// Later pages are appended to mBeans, and the existing adapter is notified.
			mBeans.addAll(beans);
			mAdpater.notifyDataSetChanged();
		}
		mLoadingView.loadSuccess();
		gv_content.onRefreshComplete();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK returns act. Both the shake-car editor and the merchant editor reload
		// page 1 with the loading view; backing out leaves the list as it is.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0x7e://编辑遥遥车
				mStartNum = 1;
				getLetaoStoreManageList(true);
				break;
			case 0x3e9://编辑小店商户
				mStartNum = 1;
				getLetaoStoreManageList(true);
				break;
			default:
				break;
			}
		}
	}
	
	//显示选择子账号列表
	private void showCategoryDialog(String b_type,List<SelectItemVO> beans, final String id, final String store_id) {
		// An empty list shows no picker at all.
		if(beans.isEmpty())return;
		if("1".equals(b_type)){//添加全部子管理员属性
			//子管理员账号 0-代表全部
			SelectItemVO bean = new SelectItemVO();
			bean.Key = "全部店员";
			bean.Value = "0";
			beans.add(0, bean);
		}
		final SinglePicker<SelectItemVO> picker = new SinglePicker<SelectItemVO>(this, beans);
		picker.setCanceledOnTouchOutside(false);
		// The picker starts at index 1. After the insertion above that is the first real account;
		// for type "2" it is the second entry in the server's list.
		picker.setSelectedIndex(1);
		picker.setCycleDisable(true);
		picker.setTextColor(getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
		picker.setTopLineColor(getResources().getColor(R.color.back_line_color));
		picker.setCancelTextColor(getResources().getColor(R.color.back_line_color));
		picker.setCancelPressedTextColor(getResources().getColor(R.color.back_line_color));
		picker.setSubmitTextColor(getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
		picker.setSubmitPressedTextColor(getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
		picker.setDividerColor(getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
		picker.setDividerThick(0.3f);
		picker.setAnimationStyle(R.style.linkage_picker_animation_bottom_fade);
		picker.setCanceledOnTouchOutside(true);
		picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<SelectItemVO>() {
			@Override
			public void onItemPicked(int index, SelectItemVO item) {
				// The picked Key and Value go to setAssistant together with the row's id and
				// store_id, which were captured from the tapped row.
				setAssistant(id,store_id,item.Key,item.Value);//设置子账号
			}
		});
		picker.show();
	}
	
	/**
	 * 获取某店铺子账号列表
	 * @param b_type
	 * 1：获取包含店长的所有子账号列表（即所有的帐号）
	 * 2：获取不包含店长的所有子账号列表
	 */
	private void getStoreAssistantList(final String b_type,final String id,final String store_id) {
		// The nonce is a single random digit; it is both signed and posted as b_nonce.
		String nonce = String.valueOf(random.nextInt(10));
		Date date = new Date(System.currentTimeMillis());
		String timestamp = sdfYear.format(date);
		List<String> sortParams = new ArrayList<String>();
		sortParams.add("b_app_id");
		sortParams.add("b_token_id");
		sortParams.add("b_timestamp");
		sortParams.add("b_nonce");
		sortParams.add("b_version");
		sortParams.add("b_device_id");
		sortParams.add("b_app_key");
		// Segments are appended in the order listSort returns. A new parameter therefore needs its
		// name added to this list and a branch added to the chain below; a name without a branch
		// is silently left out of the signature.
		sortParams = SortUtil.listSort(sortParams);
		StringBuilder sb = new StringBuilder();
		// Each name becomes "name_value&"; for example, nonce 7 gives "b_nonce_7&". The app id,
		// app key, version and device id are signed but are not added to params in this method.
		for (String str : sortParams) {
			if (str.equals("b_app_id")) {
				sb.append("b_app_id_YOUR_APP_ID&");
			} else if (str.equals("b_token_id")) {
				sb.append("b_token_id_"
						+ SharePre.getInstance(mContext).getValue("token_id", "")
						+ "&");
			} else if (str.equals("b_timestamp")) {
				sb.append("b_timestamp_" + timestamp + "&");
			} else if (str.equals("b_nonce")) {
				sb.append("b_nonce_" + nonce + "&");
			} else if (str.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				sb.append("b_app_key_YOUR_APP_KEY&");
			}
		}
		// Removes the trailing "&" from the last segment; the MD5 of what remains becomes b_sign.
		String b_signStr = sb.toString().substring(0,sb.toString().length() - 1);
		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id",
				SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(b_signStr));
		HttpClientUtils.getStoreAssistantList(mContext, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						showLD();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The loading dialog is dismissed on both success and failure, which
						// matches showLD in onStart.
						dismissLD();
						try {
							Response response = JSON.parseObject(responseInfo.result,
										Response.class);
							// response.data holds a JSON array of picker items. If any step up to
							// showing the dialog throws, including a null list reaching isEmpty,
							// the catch shows the server-error toast.
							List<SelectItemVO> beans = JSON.parseArray(response.data, SelectItemVO.class);
							showCategoryDialog(b_type,beans,id,store_id);
							// The token is saved only after the dialog step succeeds, so an
							// exception above also skips saving a refreshed token_id.
							if (!TextUtils.isEmpty(response.token_id)) {
								SharePre.getInstance(mContext).setValue("token_id",
										response.token_id);
							}
						}catch (Exception e) {
							ToastUtil.showText(mContext, "服务器异常，请稍后重试");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissLD();
						ToastUtil.showText(mContext, "服务器异常，请稍后重试");
					}
				});
	}
	
	/**
	 * 设置/重设店铺子账号
	 * @param id  店铺的id
	 * @param store_id  店铺的ForStoreid
	 * @param key  子账号的nickname帐号
	 */
	private void setAssistant(final String id,final String store_id, String key,final String value) {
		// The signature scheme is the same as in getStoreAssistantList, with store_id, Key and
		// Value added to both the signature and the body.
		String nonce = String.valueOf(random.nextInt(10));
		Date date = new Date(System.currentTimeMillis());
		String timestamp = sdfYear.format(date);
		List<String> sortParams = new ArrayList<String>();
		sortParams.add("b_app_id");
		sortParams.add("b_token_id");
		sortParams.add("b_timestamp");
		sortParams.add("b_nonce");
		sortParams.add("b_version");
		sortParams.add("b_device_id");
		sortParams.add("b_app_key");
		sortParams.add("store_id");
		sortParams.add("Key");
		sortParams.add("Value");
		sortParams = SortUtil.listSort(sortParams);
		StringBuilder sb = new StringBuilder();
		for (String str : sortParams) {
			if (str.equals("b_app_id")) {
				sb.append("b_app_id_YOUR_APP_ID&");
			} else if (str.equals("b_token_id")) {
				sb.append("b_token_id_"
						+ SharePre.getInstance(mContext).getValue("token_id", "")
						+ "&");
			} else if (str.equals("b_timestamp")) {
				sb.append("b_timestamp_" + timestamp + "&");
			} else if (str.equals("b_nonce")) {
				sb.append("b_nonce_" + nonce + "&");
			} else if (str.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				sb.append("b_app_key_YOUR_APP_KEY&");
			} else if (str.equals("store_id")) {
				sb.append("store_id_" + store_id + "&");
			} else if (str.equals("Key")) {
				// key is the picked item's Key text, which is signed raw, exactly as it is posted
				// in the body.
				sb.append("Key_" + key + "&");
			} else if (str.equals("Value")) {
				sb.append("Value_" + value + "&");
			}
		}
		String b_signStr = sb.toString().substring(0,sb.toString().length() - 1);
		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id",
				SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(b_signStr));
		params.addBodyParameter("store_id", store_id);//用于判断是哪个分店
		params.addBodyParameter("Key", key);//Key-子账号的nickname
		params.addBodyParameter("Value", value);//Value-子账号ID：0-表示全部子店员显示
		HttpClientUtils.setAssistant(mContext, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						showLD();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dismissLD();
						try {
							Response response = JSON.parseObject(responseInfo.result,
										Response.class);
							//code=0：返回成功
							ToastUtil.showText(mContext, response.message);
							// On success the server's data string becomes OwnAssistantRealName for
							// the rows that match the row id, so the row shows the new assistant
							// without a reload.
							if (response.code == 0) {
								for (int i = 0; i < mBeans.size(); i++) {
									if(id.equals(mBeans.get(i).id)){
										mBeans.get(i).OwnAssistantRealName = response.data;
									}
								}
								mAdpater.notifyDataSetChanged();
							}
							if (!TextUtils.isEmpty(response.token_id)) {
								SharePre.getInstance(mContext).setValue("token_id",
										response.token_id);
							}
						}catch (Exception e) {
							ToastUtil.showText(mContext, "服务器异常，请稍后重试");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissLD();
						ToastUtil.showText(mContext, "服务器异常，请稍后重试");
					}
				});
	}
	
	/**
	 * 取消合作
	 * @param id 店铺的id
	 * @param store_id 店铺的ForStoreid
	 */
	private void cancelKidRide(final String id,final String store_id) {
		// Signs and posts store_id only; the row id is used just to find the row to update
		// afterwards.
		String nonce = String.valueOf(random.nextInt(10));
		Date date = new Date(System.currentTimeMillis());
		String timestamp = sdfYear.format(date);
		List<String> sortParams = new ArrayList<String>();
		sortParams.add("b_app_id");
		sortParams.add("b_token_id");
		sortParams.add("b_timestamp");
		sortParams.add("b_nonce");
		sortParams.add("b_version");
		sortParams.add("b_device_id");
		sortParams.add("b_app_key");
		sortParams.add("store_id");
		sortParams = SortUtil.listSort(sortParams);
		StringBuilder sb = new StringBuilder();
		for (String str : sortParams) {
			if (str.equals("b_app_id")) {
				sb.append("b_app_id_YOUR_APP_ID&");
			} else if (str.equals("b_token_id")) {
				sb.append("b_token_id_"
						+ SharePre.getInstance(mContext).getValue("token_id", "")
						+ "&");
			} else if (str.equals("b_timestamp")) {
				sb.append("b_timestamp_" + timestamp + "&");
			} else if (str.equals("b_nonce")) {
				sb.append("b_nonce_" + nonce + "&");
			} else if (str.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				sb.append("b_app_key_YOUR_APP_KEY&");
			} else if (str.equals("store_id")) {
				sb.append("store_id_" + store_id + "&");
			}
		}
		String b_signStr = sb.toString().substring(0,sb.toString().length() - 1);
		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id",
				SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(b_signStr));
		params.addBodyParameter("store_id", store_id);//用于判断是哪个分店
		HttpClientUtils.cancelKidRide(mContext, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						showLD();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dismissLD();
						try {
							Response response = JSON.parseObject(responseInfo.result,
										Response.class);
							//code=0：返回成功
							ToastUtil.showText(mContext, response.message);
							if (response.code == 0) {
								// On code 0, data is parsed as a store, and each row matched by
								// row id is combined with it through copy before the list redraws.
								LetaoManageStoreVO storeVO = JSON.parseObject(response.data,LetaoManageStoreVO.class);
								for (int i = 0; i < mBeans.size(); i++) {
									if(id.equals(mBeans.get(i).id)){
										storeVO.copy(mBeans.get(i));
									}
								}
								mAdpater.notifyDataSetChanged();
							}
							if (!TextUtils.isEmpty(response.token_id)) {
								SharePre.getInstance(mContext).setValue("token_id",
										response.token_id);
							}
						}catch (Exception e) {
							ToastUtil.showText(mContext, "服务器异常，请稍后重试");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissLD();
						ToastUtil.showText(mContext, "服务器异常，请稍后重试");
					}
				});
	}
	
	/**
	 * 标识该活动店铺已来到会场
	 */
	private void editStoreArriveLetao(final String id) {
		// Unlike the other row actions, this request signs and posts the row id rather than
		// store_id.
		String nonce = String.valueOf(random.nextInt(10));
		Date date = new Date(System.currentTimeMillis());
		String timestamp = sdfYear.format(date);
		List<String> sortParams = new ArrayList<String>();
		sortParams.add("b_app_id");
		sortParams.add("b_token_id");
		sortParams.add("b_timestamp");
		sortParams.add("b_nonce");
		sortParams.add("b_version");
		sortParams.add("b_device_id");
		sortParams.add("b_app_key");
		sortParams.add("id");
		sortParams = SortUtil.listSort(sortParams);
		StringBuilder sb = new StringBuilder();
		for (String str : sortParams) {
			if (str.equals("b_app_id")) {
				sb.append("b_app_id_YOUR_APP_ID&");
			} else if (str.equals("b_token_id")) {
				sb.append("b_token_id_"
						+ SharePre.getInstance(mContext).getValue("token_id", "")
						+ "&");
			} else if (str.equals("b_timestamp")) {
				sb.append("b_timestamp_" + timestamp + "&");
			} else if (str.equals("b_nonce")) {
				sb.append("b_nonce_" + nonce + "&");
			} else if (str.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				sb.append("b_app_key_YOUR_APP_KEY&");
			} else if (str.equals("id")) {
				sb.append("id_" + id + "&");
			}
		}
		String b_signStr = sb.toString().substring(0,
				sb.toString().length() - 1);
		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id",
				SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(b_signStr));
		params.addBodyParameter("id", id);
		HttpClientUtils.editStoreArriveLetao(mContext, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						showLD();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dismissLD();
						try {
							Response response = JSON.parseObject(responseInfo.result,
									Response.class);
							// The message toast is shown whatever the code is, and the rows are
							// refreshed from data whenever it parses into a store.
							ToastUtil.showText(mContext, response.message);
							LetaoManageStoreVO storeVO = JSON.parseObject(response.data,
									LetaoManageStoreVO.class);
							for (int i = 0; i < mBeans.size(); i++) {
								// When data parses to null no row changes, but the adapter is
								// still notified below.
								if(storeVO != null && id.equals(mBeans.get(i).id)){
									LetaoManageStoreVO item = mBeans.get(i);
									// Only the status, payment, notice and arrival fields are
									// overwritten; every other field of the row keeps its current
									// value.
									item.status = storeVO.status;
									item.statustext = storeVO.statustext;
									item.zjStatue = storeVO.zjStatue;
									item.zjStatuetext = storeVO.zjStatuetext;
									item.is_notice_message = storeVO.is_notice_message;
									item.is_store_arrive = storeVO.is_store_arrive;
									item.is_store_arrive_text = storeVO.is_store_arrive_text;
								}
							}
							mAdpater.notifyDataSetChanged();
							if (!TextUtils.isEmpty(response.token_id)) {
								SharePre.getInstance(mContext).setValue("token_id",
										response.token_id);
							}
						}catch (Exception e) {
							
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissLD();
					}
				});
	}
	
	/**
	 * 获取所有小店商户列表
	 */
	private void getLetaoStoreManageList(final boolean isload) {
		// isload decides only whether onStart shows the full loading view. Pull refreshes pass
		// false so that only the pull indicator shows.
		String nonce = String.valueOf(random.nextInt(10));
		Date date = new Date(System.currentTimeMillis());
		String timestamp = sdfYear.format(date);
		List<String> sortParams = new ArrayList<String>();
		sortParams.add("b_app_id");
		sortParams.add("b_token_id");
		sortParams.add("b_timestamp");
		sortParams.add("b_nonce");
		sortParams.add("b_version");
		sortParams.add("b_device_id");
		sortParams.add("b_app_key");
		sortParams.add("status");
		sortParams.add("zjStatue");
		sortParams.add("page");
		sortParams.add("size");
		sortParams.add("is_notice_message");
		sortParams.add("is_store_arrive");
		sortParams.add("mobile");
		// Fourteen names are sorted and signed here. The page segment uses the current mStartNum,
		// so page 2 yields "page_2&".
		sortParams = SortUtil.listSort(sortParams);
		StringBuilder sb = new StringBuilder();
		for (String str : sortParams) {
			if (str.equals("b_app_id")) {
				sb.append("b_app_id_YOUR_APP_ID&");
			} else if (str.equals("b_token_id")) {
				sb.append("b_token_id_"
						+ SharePre.getInstance(mContext).getValue("token_id", "")
						+ "&");
			} else if (str.equals("b_timestamp")) {
				sb.append("b_timestamp_" + timestamp + "&");
			} else if (str.equals("b_nonce")) {
				sb.append("b_nonce_" + nonce + "&");
			} else if (str.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				sb.append("b_app_key_YOUR_APP_KEY&");
			} else if (str.equals("status")) {
				sb.append("status_" + mStatus + "&");
			} else if (str.equals("zjStatue")) {
				sb.append("zjStatue_" + mPayStatus + "&");
			} else if (str.equals("size")) {
				sb.append("size_" + mPageSize + "&");
			} else if (str.equals("page")) {
				sb.append("page_" + mStartNum + "&");
			} else if (str.equals("is_notice_message")) {
				sb.append("is_notice_message_" + mIsNoticeMessage + "&");
			} else if (str.equals("is_store_arrive")) {
				sb.append("is_store_arrive_" + mIsStoreArrive + "&");
			} else if (str.equals("mobile")) {
				// The search text goes under "mobile" whether the user typed a phone number or a
				// store number.
				sb.append("mobile_" + mSearchContent + "&");
			}
		}
		String b_signStr = sb.toString().substring(0,sb.toString().length() - 1);
		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id",
				SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(b_signStr));
		params.addBodyParameter("status", mStatus);//-1全部 0未联系 1已联系 2已到店 10放弃
		params.addBodyParameter("zjStatue", mPayStatus);//-1全部 0未付款 1已付款
		params.addBodyParameter("size", mPageSize);
		// The page is posted as the decimal string of mStartNum, which is the same value that was
		// signed.
		params.addBodyParameter("page", String.valueOf(mStartNum));
		params.addBodyParameter("is_notice_message", mIsNoticeMessage);
		params.addBodyParameter("is_store_arrive", mIsStoreArrive);
		params.addBodyParameter("mobile", mSearchContent);//搜索内容

		HttpClientUtils.getLetaoStoreManageList(mContext, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						if(isload){
							mLoadingView.loading();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Response response = JSON.parseObject(responseInfo.result,
									Response.class);
							List<LetaoManageStoreVO> beans = JSON.parseArray(response.data,
									LetaoManageStoreVO.class);
							// The page is applied before the token is saved, so an exception
							// thrown in handleResponse also skips saving the token.
							handleResponse(beans);
							if (!TextUtils.isEmpty(response.token_id)) {
								SharePre.getInstance(mContext).setValue("token_id",
										response.token_id);
							}
						}catch (Exception e) {
							// A parse failure is handled like a network failure: a later page
							// steps back, and a first page shows the failure view.
							handleListFailure();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						handleListFailure();
					}
				});
	}
	
	/**
	 * 乐淘小店分红提交订单
	 * @param pay_method
	 * 	微信支付: weixin
	 *  支付宝支付: alipay
	 */
	private void payLetaoXiaoDian(final String pay_method,final String ForStoreId) {
		// The signature carries pay_method and ForStoreId in addition to the common fields.
		String nonce = String.valueOf(random.nextInt(10));
		Date date = new Date(System.currentTimeMillis());
		String timestamp = sdfYear.format(date);
		List<String> sortParams = new ArrayList<String>();
		sortParams.add("b_app_id");
		sortParams.add("b_token_id");
		sortParams.add("b_timestamp");
		sortParams.add("b_nonce");
		sortParams.add("b_version");
		sortParams.add("b_device_id");
		sortParams.add("b_app_key");
		sortParams.add("pay_method");
		sortParams.add("ForStoreId");
		sortParams = SortUtil.listSort(sortParams);
		StringBuilder sb = new StringBuilder();
		for (String str : sortParams) {
			if (str.equals("b_app_id")) {
				sb.append("b_app_id_YOUR_APP_ID&");
			} else if (str.equals("b_token_id")) {
				sb.append("b_token_id_"
						+ SharePre.getInstance(mContext).getValue("token_id", "")
						+ "&");
			} else if (str.equals("b_timestamp")) {
				sb.append("b_timestamp_" + timestamp + "&");
			} else if (str.equals("b_nonce")) {
				sb.append("b_nonce_" + nonce + "&");
			} else if (str.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (str.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (str.equals("b_app_key")) {
				sb.append("b_app_key_YOUR_APP_KEY&");
			} else if (str.equals("pay_method")) {
				sb.append("pay_method_" + pay_method + "&");
			} else if (str.equals("ForStoreId")) {
				sb.append("ForStoreId_" + ForStoreId + "&");
			}
		}
		String b_signStr = sb.toString().substring(0,sb.toString().length() - 1);
		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id",
				SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(b_signStr));
		params.addBodyParameter("pay_method", pay_method);//支付方式
		// ForStoreId receives the row's store_id, which was passed in from onBtnClick.
		params.addBodyParameter("ForStoreId", ForStoreId);//提交后店铺id
		HttpClientUtils.payLetaoXiaoDian(mContext, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						showLD();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dismissLD();
						try {
							Response response = JSON.parseObject(responseInfo.result,
								Response.class);
							// On code 0, data is parsed as PayInfo and handed to the SDK with the
							// type that matches pay_method; any other code only shows the server
							// message.
							if(response.code == 0){
									PayInfo payInfo = JSON.parseObject(response.data,PayInfo.class);
									if(Payment_weixin.equals(pay_method)){
										pay(payInfo,Pay_weixin);//去支付（微信支付）
									}else if(Payment_ailpay.equals(pay_method)){
										pay(payInfo,Pay_ailpay);//去支付（支付宝）
									}
							}else{
								ToastUtil.showText(mContext, response.message);
							}
							if (!TextUtils.isEmpty(response.token_id)) {
								SharePre.getInstance(mContext).setValue("token_id",
										response.token_id);
							}
						}catch (Exception e) {
							// Errors in this call show a network-error toast, unlike the
							// server-error toast used by the other requests.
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
	 * Maps the internal type to a Payment and starts the SDK payment with the order info from the
	 * server.
	 */
	private void pay(final PayInfo info,int type) {
		Payment mPayment = null;
		if (type == Pay_weixin) {// 微信
			mPayment = getPayment(Pay_weixin);
		} else if (type == Pay_ailpay) {// 支付宝
			mPayment = getPayment(Pay_ailpay);
		}
		PaymentManager.getInstance().invokePay(mPayment, info,
				new PaymentManager.PaymentResultListener() {
					@Override
					public void onPaySuccess(PayInfo payInfo) {
						ToastUtil.showText(mContext, "支付成功");
						// Success is routed through mHandler with message 0x3e9, which marks the
						// payId row as paid. This is a handler message, separate from the activity
						// request code that has the same value.
						mHandler.sendEmptyMessage(0x3e9);
					}
					@Override
					public void onPayFail(PayInfo payInfo, int errorCode, String reason) {
						// On failure the SDK's reason is shown and the list is left unchanged.
						ToastUtil.showText(mContext, reason);
					}
				});
	}

	/**
	 * Builds a new Payment on each call and binds it to this activity. An unknown type returns
	 * null without calling setActivity.
	 */
	private Payment getPayment(int type) {
		Payment payment = null;
		switch (type) {
		case Pay_ailpay:
			payment = new Alipay();
			break;
		case Pay_weixin:
			payment = new WXPay();
			break;
		}
		if (payment != null) {
			payment.setActivity(this);
		}
		return payment;
	}
	
	@Override
	public void onClickReload() {
		getLetaoStoreManageList(true);
	}

	/**
	 * Required by TextWatcher; only afterTextChanged does any work.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// An empty field disables the search button and switches its background. Any text,
		// including only spaces, enables it, and onClick then rejects blank trimmed input;
		// exceptions are ignored.
		try {
			if(TextUtils.isEmpty(s)){
				btn_search.setBackgroundResource(R.drawable.courier_manager_search_bg);
				btn_search.setEnabled(false);
			}else{
				btn_search.setBackgroundResource(R.drawable.reset_code_bg);
				btn_search.setEnabled(true);
			}
		} catch (Exception e) {
		}
	}
}
