/*
 * Shows a paged, filterable list of small-store merchants in a pull-to-refresh list and runs the
 * row actions the adapter reports back: editing, marking arrival, confirming payment through
 * WeChat or Alipay, changing payment codes, switching shake-car marketing on or off, and assigning
 * an expansion manager. Every server call builds the same signed body: key names in sorted order
 * become "key_value" pairs joined by "&", the MD5 of that string is sent as b_sign, and any
 * token_id a response returns replaces the stored one that signs the next call. List requests read
 * the filter and page fields held on the fragment. handleResponse either replaces mBeans (page 1)
 * or appends to it, and the action callbacks patch matching rows of mBeans in place before
 * notifying the adapter. The popup filter, activity results and picker all reset mStartNum to 1
 * before reloading, so a changed filter never appends onto older pages.
 */
package cn.cylelia.manager.letao_manage_module.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseFragment;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.bean.SelectItemVO;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.pay.WXPay;
import cn.cylelia.manager.common.pay.alipay.Alipay;
import cn.cylelia.manager.common.view.CommonGetCodeDialog;
import cn.cylelia.manager.common.view.LetaoCommonDialog;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageHomeSetVO;
import cn.cylelia.manager.letao_manage_module.home.ui.LetaoManageHomeSetActivity;
import cn.cylelia.manager.letao_manage_module.home.ui.LetaoManageSearchActivity;
import cn.cylelia.manager.letao_manage_module.home.ui.LetaoManageSellerInfoActivity;
import cn.cylelia.manager.letao_manage_module.home.ui.LetaoUpdatePaymentCodeImageActivity;
import cn.cylelia.manager.letao_manage_module.main.adapter.LetaoManageStoreAdapter;
import cn.cylelia.manager.letao_manage_module.main.bean.LetaoManageStoreVO;
import cn.cylelia.manager.letao_manage_module.main.view.PopLetaoManageHomeFilter;
import cn.cylelia.manager.letao_manage_module.shakecar.ui.LetaoManageEditStartShakeCarInfoActivity;
import cn.cylelia.manager.letao_manage_module.shakecar.ui.LetaoManageShakeCarManageActivity;
import cn.cylelia.manager.letao_module.home.view.LetaoHomePayDialog;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.PopAnimUtil;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.linkagePicker.view.SinglePicker;
import com.payment.manager.PayInfo;
import com.payment.manager.Payment;
import com.payment.manager.PaymentManager;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 乐掏业务管理
 *
 */
public class LetaoManageHomeFragment extends BaseFragment implements View.OnClickListener, LoadingView.LoadingCallback, PullToRefreshBase.OnRefreshListener2, LetaoManageStoreAdapter.OnLetaoStoreAdapterListener ,PopLetaoManageHomeFilter.OnBottomBtnClickListener{
	/**
	 * Switches between loading, success and failed states over the list; its reload action comes
	 * back through onClickReload.
	 */
	private LoadingView mLoadingView;
	/**
	 * Runs in Mode.BOTH, so pulling down reloads page 1 and pulling up requests the next page;
	 * every list response path ends in onRefreshComplete to close the refresh header or footer.
	 */
	private PullToRefreshListView lv_content;
	/**
	 * Rebuilt on each page-1 response; later pages and single-row patches only call
	 * notifyDataSetChanged on it.
	 */
	private LetaoManageStoreAdapter mAdpater;
	/**
	 * Created on the first filter tap and kept for later taps.
	 */
	private PopLetaoManageHomeFilter mPopLetaoManageHomeFilter;
	/**
	 * Kept so that a successful SMS check can dismiss the dialog that collected the code.
	 */
	private CommonGetCodeDialog mGetCodeDialog;

	/**
	 * This value and the three after it are signed and sent with every list request, but nothing
	 * in this class reassigns them, so they always go out as "0".
	 */
	private String mStatus = "0";
	private String mIsNoticeMessage="0";
	private String mIsStoreArrive="0";
	private String mLevel="0";
	/**
	 * Rows behind the adapter: replaced by page 1, appended to by later pages, and searched by id
	 * when an action updates one row.
	 */
	private List<LetaoManageStoreVO> mBeans = new ArrayList<LetaoManageStoreVO>();
	/**
	 * 1-based page number sent as "page"; pull-up increments it and every reload path sets it back
	 * to 1.
	 */
	private int mStartNum = 1;
	/**
	 * Sent as "size" and kept as a string because it goes straight into both the body and the
	 * signed string.
	 */
	private String mPageSize = "10";

	/**
	 * Id of the row whose payment dialog was opened last; mHandler uses it to find the row to mark
	 * paid once payment succeeds. Tapping another row's button replaces it.
	 */
	private String payId = "";

	/**
	 * Filter values from the popup, sent as zjStatue, zjYaoYaoStatue, negative, OwnAssistantUserId
	 * and EquipmentType; "0" is what each reset restores.
	 */
	private String mPayStatus="0";
	private String mShakeCarStatus="0";
	private String mNegative="0";
	private String mOwnAssistantUserId="0";
	private String mEquipmentType="0";
	/**
	 * 1 tells the filter popup to hide its shake-car section; set in init from the fragment
	 * arguments.
	 */
	private int mIsHideShakeCarFilter;

	public LetaoManageHomeFragment() {

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is inflated and init() run only once, so when the view is created again
		// the list is not rebuilt and the first request is not sent again.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_letao_manage_home, null);
			init();
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void init() {
		//添加
		findViewById(R.id.titlebarCommon_iv_btnRight_add).setOnClickListener(this);
		((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("小店管理");
		findViewById(R.id.titlebarCommon_iv_btnRight).setOnClickListener(this);
		//搜索
		findViewById(R.id.tv_letao_manage_home_search).setOnClickListener(this);
		//筛选
		findViewById(R.id.tv_letao_manage_home_filter).setOnClickListener(this);
		lv_content = (PullToRefreshListView)findViewById(R.id.lv_content);
		lv_content.setMode(PullToRefreshBase.Mode.BOTH);
		lv_content.setOnRefreshListener(this);

		mLoadingView = (LoadingView) findViewById(R.id.loadingview_home);
		mLoadingView.setLoadCallback(this);
		// The first page is requested, with the loading view, before the arguments are read; the
		// hide flag only matters once the filter popup is opened.
		getLetaoStoreManageList(true);

		//根据传入参数，是否隐藏掉摇摇车筛选项： =1 隐藏
		Bundle bundle = getArguments();
		// Any in_type other than "1", including a missing key, sets the flag to 1. With no
		// arguments at all, getString on the null bundle throws and the empty catch leaves the
		// flag at 0.
		try {
			String showShakeCarFilter = bundle.getString("in_type");
			if(!"1".equals(showShakeCarFilter)){
				//隐藏
				mIsHideShakeCarFilter=1;
			}
		} catch (Exception e) {
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_letao_manage_home_search://搜索
				startActivity(new Intent(mContext, LetaoManageSearchActivity.class));
				break;
			case R.id.titlebarCommon_iv_btnRight_add://添加
				Intent addIntent = new Intent(mContext, LetaoManageSellerInfoActivity.class);
				addIntent.putExtra("seller_info_title", "新建小店商户");
				addIntent.putExtra("seller_info_editable",true);
				// Result code 1001 reloads from page 1 with the pay, shake-car, overdue and
				// equipment filters cleared.
				startActivityForResult(addIntent,1001);
				break;
			case R.id.titlebarCommon_iv_btnRight:
				// Fetches the store settings first; the settings screen opens only after the
				// server answers with code 0.
				getSetInfo();
				break;
			case R.id.tv_letao_manage_home_filter:
				// The first tap only constructs the popup; later taps call showPop. Every tap then
				// reapplies the hide flag, dims the background and sets this fragment as the
				// button listener again.
				if (mPopLetaoManageHomeFilter == null) {
					mPopLetaoManageHomeFilter = new PopLetaoManageHomeFilter(getActivity());
				} else {
					mPopLetaoManageHomeFilter.showPop();
				}

				//隐藏摇摇车筛选
				mPopLetaoManageHomeFilter.hideShakeCarInfo(mIsHideShakeCarFilter);
				new PopAnimUtil(getActivity()).alphaBGIn();
				mPopLetaoManageHomeFilter.setOnBottomBtnListener(this);
				break;
			default:
				break;
		}
	}

	@Override
	public void onClickReload() {
		// Retry from the failed state; shows the loading view and keeps the current page number
		// and filters.
		getLetaoStoreManageList(true);
	}

	@Override
	public void onClickCancle() {
		// Clears all five popup filters, including the assigned manager, and reloads page 1
		// without the full loading view.
		mPayStatus = "0";//支付
		mShakeCarStatus="0";//摇摇车营销
		mNegative="0";//逾期
		mOwnAssistantUserId="0";//拓展经理
		mEquipmentType="0";//设备信息状态
		mStartNum = 1;
		getLetaoStoreManageList(false);
	}

	@Override
	public void onClickConfirm(String mPayStatus, String mShakeCarStatus, String mNegative, String OwnAssistantUserId, String mEquipmentType) {
		// Takes over the popup's selections, then restarts at page 1 so results are not appended
		// to pages fetched under the old filter.
		this.mPayStatus = mPayStatus;//支付
		this.mShakeCarStatus=mShakeCarStatus;//摇摇车营销
		this.mNegative=mNegative;//逾期
		this.mOwnAssistantUserId=OwnAssistantUserId;//拓展经理
		this.mEquipmentType=mEquipmentType;//设备信息状态
		mStartNum = 1;
		getLetaoStoreManageList(false);
	}

	@Override
	public void onItemClick(LetaoManageStoreVO item) {
		// Only rows the server marks IsEditable "1" open the edit screen. Other rows show
		// EditableText when the server gives one, and do nothing otherwise.
		if("1".equals(item.IsEditable)){
			Intent intent = new Intent(mContext, LetaoManageSellerInfoActivity.class);
			intent.putExtra("seller_info_editable",true);
			intent.putExtra("seller_info_title", "编辑小店商户");
			intent.putExtra("seller_info_is_new",false);
			intent.putExtra("shop_id",item.id);
			// Shares request code 1001 with the add button, so saving an edit reloads the list the
			// same way adding does.
			startActivityForResult(intent,1001);
			return;
		}

		if(!TextUtils.isEmpty(item.EditableText)){
			ToastUtil.showText(mContext,item.EditableText);
		}
	}

	/**
	 * 确认已经支付
	 * @param item
     */
	@Override
	public void onBtnClick(final LetaoManageStoreVO item) {
		// Saved before the dialog so the success path through mHandler can find the row. The row
		// id is used here, while the payment request itself carries store_id.
		payId = item.id;
		// Both buttons call payLetaoXiaoDian with the row's store_id; the method string chosen
		// here also picks the payment SDK after the server answers.
		new LetaoHomePayDialog(mContext)
				.setTitle("确认该商户已付款？")
				.setOnClickButtonListener(new LetaoHomePayDialog.OnClickButtonListener() {
					@Override
					public void onClickWxPay() {
						payLetaoXiaoDian("weixin",item.store_id);
					}
					@Override
					public void onClickAliPay() {
						payLetaoXiaoDian("alipay",item.store_id);
					}
				}).show();
	}

	/**
	 * 标记为已到会场
	 * @param item
     */
	@Override
	public void onBtnTwoClick(final LetaoManageStoreVO item) {
		// Only the left button sends the arrival request; the right button's handler is empty.
		new LetaoCommonDialog(mContext)
				.setContent("确认该商户已来到会场吗？")
				.setOnClickButtonListener(new LetaoCommonDialog.OnClickButtonListener() {
					@Override
					public void onClickButtonLeft() {
						editStoreArriveLetao(item.id);
					}

					@Override
					public void onClickButtonRight() {
					}
				}).show();
	}

	/**
	 * 修改收款码
	 *
	 * @param item
	 */
	@Override
	public void onBtnThreeClick(LetaoManageStoreVO item) {
		// Passes store_id and from=1 to the payment-code screen; no result is awaited, so the list
		// is not refreshed when that screen closes.
		Intent intent = new Intent(mContext, LetaoUpdatePaymentCodeImageActivity.class);
		intent.putExtra("store_id", item.store_id);
		intent.putExtra("from", 1);
		startActivity(intent);
	}

	/**
	 * 摇摇车功能开启|摇摇车功能取消
	 *
	 * @param item
	 */
	@Override
	public void onBtnFourClick(final LetaoManageStoreVO item) {
		// The open flag is checked first, so a row with both flags "1" opens the setup screen and
		// never the cancel flow. Setup uses request code 126, whose OK result reloads page 1 and
		// keeps the current filters.
		if (!TextUtils.isEmpty(item.YaoYaoCheFuncationKaiQiButton) && "1".equals(item.YaoYaoCheFuncationKaiQiButton)) {//摇摇车开启
			Intent intent = new Intent(mContext, LetaoManageEditStartShakeCarInfoActivity.class);
			intent.putExtra("store_id", item.store_id);
			startActivityForResult(intent, 126);
			return;
		}

		if (!TextUtils.isEmpty(item.YaoYaoCheFuncationQuXiaoButton) && "1".equals(item.YaoYaoCheFuncationQuXiaoButton)) {//摇摇车取消或关闭
			// Cancelling goes through SMS verification: getCommonSetMobile shows the code dialog,
			// its submit calls checkCommonSetSmsCode, and only a code-0 check reaches
			// cancelKidRide. A row with neither flag "1" does nothing.
			getCommonSetMobile(item.id,item.store_id);
			return;
		}
	}

	/**
	 * 摇摇车设备管理
	 *
	 * @param item
	 */
	@Override
	public void onBtnFiveClick(LetaoManageStoreVO item) {
		Intent intent = new Intent(mContext, LetaoManageShakeCarManageActivity.class);
		// The screen title is the store name followed by the fixed suffix.
		intent.putExtra("title", item.store_name + "营销设备管理");
		intent.putExtra("store_id", item.store_id);
		startActivity(intent);
	}

	/**
	 * 指定拓展经理
	 *
	 * @param item
	 */
	@Override
	public void onBtnSixClick(LetaoManageStoreVO item) {
		// "2" makes the picker assign the chosen manager to this row through setAssistant instead
		// of filtering the list.
		getStoreAssistantList("2",item.id,item.store_id);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Reloads from page 1 without the full loading view; handleResponse then replaces the
		// rows.
		mStartNum = 1;
		getLetaoStoreManageList(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Asks for the next page. The counter is not rolled back on failure or on an empty page,
		// so the next pull-up asks for the page after that.
		mStartNum++;
		getLetaoStoreManageList(false);
	}

	private void handleResponse(List<LetaoManageStoreVO> results) {
		// A null list, or an empty first page, leaves the rows untouched and switches the loading
		// view to its failed-content state.
		if (results == null) {
			mLoadingView.loadFailedsetContent();
			lv_content.onRefreshComplete();
			return;
		}
		if (mStartNum == 1) {
			if (results.size() == 0) {
				mLoadingView.loadFailedsetContent();
				lv_content.onRefreshComplete();
				return;
			}
		} else {
			// An empty later page only shows the no-more-data toast, then falls through, appends
			// nothing and reports success.
			if (results.size() == 0) {
				ToastUtil.showToast(mContext, R.string.alert_no_more_data);
			}
		}

		if (mStartNum == 1) {
			// Page 1 takes the response list as mBeans and builds a new adapter over it, so a
			// filter change replaces every row. With size 10, page 1 shows 10 rows, and a pull-up
			// that returns 4 appends them for 14.
			mBeans = results;
			mAdpater = new LetaoManageStoreAdapter(mContext, mBeans);
			mAdpater.setOnItemListener(this);
			lv_content.setAdapter(mAdpater);
		} else {
			mBeans.addAll(results);
			mAdpater.notifyDataSetChanged();
		}
		mLoadingView.loadSuccess();
		lv_content.onRefreshComplete();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result other than RESULT_OK, or any other request code, leaves the list as it is.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1001:
					// Unlike onClickCancle, this reset keeps mOwnAssistantUserId, so an
					// assigned-manager filter stays in place after adding or editing a store.
					mPayStatus = "0";//支付
					mShakeCarStatus = "0";//摇摇车营销
					mNegative = "0";//逾期
					mEquipmentType = "0";//设备信息状态
					mStartNum = 1;
					getLetaoStoreManageList(true);
					break;
				case 126:
					// The shake-car setup result keeps every filter and only restarts from page 1.
					mStartNum = 1;
					getLetaoStoreManageList(true);
					break;
			}
		}
	}


	/**
	 * 拓展经理
	 *
	 * @param selectType
	 * @param list
	 * @param itemId
	 * @param storeId
	 */
	private void showCategoryDialog(final String selectType,List<SelectItemVO> list,final String itemId,final String storeId) {
		// An empty list returns before any picker is built, so the user sees nothing.
		if(list.isEmpty()){
			return;
		}
		final List<SelectItemVO> dataList = list;

		// Type "1" puts an entry with Value "0" at the front, and picking it sets the manager
		// filter back to "0". The only caller in this class passes "2".
		if("1".equals(selectType)){
			SelectItemVO vo = new SelectItemVO();
			vo.Key = "全部店员";
			vo.Value = "0";
			dataList.add(0,vo);
		}

		SinglePicker<SelectItemVO> singlePicker = new SinglePicker<SelectItemVO>(getActivity(), dataList);
		singlePicker.setCanceledOnTouchOutside(false);
		// Index 1 is preselected: with type "1" that is the first real entry after "全部店员", and
		// with type "2" it is the second manager.
		singlePicker.setSelectedIndex(1);
		singlePicker.setCycleDisable(true);
		singlePicker.setTextColor(this.getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
		singlePicker.setTopLineColor(this.getResources().getColor(R.color.back_line_color));
		singlePicker.setCancelTextColor(this.getResources().getColor(R.color.back_line_color));
		singlePicker.setCancelPressedTextColor(this.getResources().getColor(R.color.back_line_color));
		singlePicker.setSubmitTextColor(this.getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
		singlePicker.setSubmitPressedTextColor(this.getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
		singlePicker.setDividerColor(this.getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
		singlePicker.setDividerThick(0.3f);
		singlePicker.setAnimationStyle(R.style.linkage_picker_animation_bottom_fade);
		// This later call replaces the false set above, so touching outside the picker does cancel
		// it.
		singlePicker.setCanceledOnTouchOutside(true);
		singlePicker.setOnItemPickListener(new SinglePicker.OnItemPickListener<SelectItemVO>() {
			@Override
			public void onItemPicked(int index, SelectItemVO item) {
				// Key is the display name and Value the id; setAssistant signs and sends them
				// under those same key names.
				String value = item.Value;
				String viewValue = item.Key;
				if("1".equals(selectType)){
					mOwnAssistantUserId=value;
					mStartNum = 1;
					getLetaoStoreManageList(true);
				}else{
					setAssistant(itemId,storeId,viewValue,value);
				}
			}
		});
		singlePicker.show();
	}


	/**
	 * Shared by every request method: random supplies the one-digit nonce and sdfYear the 14-digit
	 * yyyyMMddHHmmss timestamp sent as b_timestamp.
	 */
	private Random random = new SecureRandom();
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

	/**
	 * 发送指定号码
	 */
	private void getCommonSetMobile(final String id,final String storeId) {
		// The nonce is a single digit from 0 to 9. It and the timestamp are computed once and used
		// in both the signed string and the body, so the server can rebuild the same signature.
		String nonce = String.valueOf(random.nextInt(10));
		Date curDate = new Date();
		String b_timestamp = sdfYear.format(curDate);
		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		// The signed string follows the order SortUtil.listSort returns. A new parameter must be
		// added both to this key list and to the loop below, or it is left out of the signature.
		list = SortUtil.listSort(list);
		StringBuilder strbud = new StringBuilder();
		// Each key becomes "key_value&", and a key without a branch adds nothing; a nonce of 7,
		// for example, adds "b_nonce_7&".
		for (String key : list) {
			if (key.equals("b_app_id")) {
				strbud.append("b_app_id_YOUR_APP_ID" + "&");
			} else if (key.equals("b_token_id")) {
				strbud.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (key.equals("b_timestamp")) {
				strbud.append("b_timestamp_" + b_timestamp + "&");
			} else if (key.equals("b_nonce")) {
				strbud.append("b_nonce_" + nonce + "&");
			} else if (key.equals("b_version")) {
				strbud.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (key.equals("b_device_id")) {
				strbud.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (key.equals("b_app_key")) {
				strbud.append("b_app_key_" + "YOUR_APP_KEY" + "&");
			}
		}
		// Drops the final "&". Every key listed here has a branch, so the string is never empty
		// and always ends in one.
		String md5_str = strbud.toString().substring(0, strbud.toString().length() - 1);
		RequestParams params = new RequestParams();
		// Only the token, timestamp, nonce and signature are posted; the app id, version, device
		// id and app key take part only in the signature.
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(md5_str));
		HttpClientUtils.getCommonSetMobile(mContext, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLD();
				try {
					// A parse failure or a missing field lands in the catch and shows the generic
					// server-error toast.
					Response response = JSON.parseObject(responseInfo.result,
							Response.class);
					if (response.code == 0) {
						// response.data goes to the dialog together with "21" and 1. The dialog
						// reports back the mobile, code and code type, which checkCommonSetSmsCode
						// then signs and posts.
						mGetCodeDialog = new CommonGetCodeDialog(mContext,
								response.data, "21", 1);
						mGetCodeDialog.setOnClickButtonListener(new CommonGetCodeDialog.OnClickButtonListener() {
							@Override
							public void onClickSubmit(String moble, String code, String codetype) {
								checkCommonSetSmsCode(id,storeId,moble,code,codetype);
							}
						}).show();
					} else {
						ToastUtil.showText(mContext, response.message);
					}
					// Any response with a non-empty token_id replaces the stored token, which the
					// next request reads for both b_token_id and its signature.
					if (!TextUtils.isEmpty(response.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					ToastUtil.showText(mContext, "服务器异常，请稍后重试");
				}

			}

			@Override
			public void onFailure(HttpException e, String s) {
				// A transport failure only hides the progress dialog and shows the toast; no code
				// dialog is opened.
				dismissLD();
				ToastUtil.showText(mContext, "服务器异常，请稍后重试");
			}
		});
	}

	private void checkCommonSetSmsCode(final String itemId, final String storeId, String moble, String code, String codetype) {
		// Same signing as getCommonSetMobile, with mobile, code and codetype added to both the
		// signed string and the body.
		String nonce = String.valueOf(random.nextInt(10));
		Date curDate = new Date();
		String b_timestamp = sdfYear.format(curDate);
		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("mobile");
		list.add("code");
		list.add("codetype");
		list = SortUtil.listSort(list);
		StringBuilder strbud = new StringBuilder();
		for (String key : list) {
			if (key.equals("b_app_id")) {
				strbud.append("b_app_id_YOUR_APP_ID" + "&");
			} else if (key.equals("b_token_id")) {
				strbud.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (key.equals("b_timestamp")) {
				strbud.append("b_timestamp_" + b_timestamp + "&");
			} else if (key.equals("b_nonce")) {
				strbud.append("b_nonce_" + nonce + "&");
			} else if (key.equals("b_version")) {
				strbud.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (key.equals("b_device_id")) {
				strbud.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (key.equals("b_app_key")) {
				strbud.append("b_app_key_" + "YOUR_APP_KEY" + "&");
			} else if (key.equals("mobile")) {
				strbud.append("mobile_" + moble + "&");
			} else if (key.equals("code")) {
				strbud.append("code_" + code + "&");
			} else if (key.equals("codetype")) {
				strbud.append("codetype_" + codetype + "&");
			}
		}
		String md5_str = strbud.toString().substring(0, strbud.toString().length() - 1);
		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(md5_str));
		params.addBodyParameter("mobile", moble);
		params.addBodyParameter("code", code);
		params.addBodyParameter("codetype", codetype);
		HttpClientUtils.checkCommonSetSmsCode(mContext, params, new RequestCallBack<String>() {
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
					if (response.code == 0) {
						//发送取消摇摇车通知
						if (mGetCodeDialog != null && mGetCodeDialog.isShowing()) {
							mGetCodeDialog.dismiss();
						}
						// Cancellation is a separate signed request, sent only after verification
						// returns code 0.
						cancelKidRide(itemId,storeId);
					} else {
						ToastUtil.showText(mContext, response.message);
					}
					if (!TextUtils.isEmpty(response.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					ToastUtil.showText(mContext, "服务器异常，请稍后重试");
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				dismissLD();
				ToastUtil.showText(mContext, "服务器异常，请稍后重试");
			}
		});
	}

	private void getSetInfo() {
		// Signed with the common parameters only; this request carries no fields of its own.
		String nonce = String.valueOf(random.nextInt(10));
		Date curDate = new Date();
		String b_timestamp = sdfYear.format(curDate);
		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list = SortUtil.listSort(list);
		StringBuilder strbud = new StringBuilder();
		for (String key : list) {
			if (key.equals("b_app_id")) {
				strbud.append("b_app_id_YOUR_APP_ID" + "&");
			} else if (key.equals("b_token_id")) {
				strbud.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (key.equals("b_timestamp")) {
				strbud.append("b_timestamp_" + b_timestamp + "&");
			} else if (key.equals("b_nonce")) {
				strbud.append("b_nonce_" + nonce + "&");
			} else if (key.equals("b_version")) {
				strbud.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (key.equals("b_device_id")) {
				strbud.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (key.equals("b_app_key")) {
				strbud.append("b_app_key_" + "YOUR_APP_KEY" + "&");
			}
		}
		String md5_str = strbud.toString().substring(0, strbud.toString().length() - 1);
		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(md5_str));
		HttpClientUtils.clerkOpenSmallStore(mContext, params, new RequestCallBack<String>() {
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
					if (response.code == 0) {
						// The three flags from the settings object go to the settings screen as
						// extras. The screen is started without a request code, so returning from
						// it does not reload the list.
						LetaoManageHomeSetVO vo = JSON.parseObject(response.data,
								LetaoManageHomeSetVO.class);
						//跳转页面
						Intent intent = new Intent(mContext,
								LetaoManageHomeSetActivity.class);
						intent.putExtra("open_small_store",vo.openSmallStore);
						intent.putExtra("open_coupon",vo.openCoupon);
						intent.putExtra("open_advance",vo.openAdvance);
						startActivity(intent);
					} else {
						ToastUtil.showText(mContext, response.message);
					}
					if (!TextUtils.isEmpty(response.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					ToastUtil.showText(mContext, "服务器异常，请稍后重试");
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				dismissLD();
				ToastUtil.showText(mContext, "服务器异常，请稍后重试");
			}
		});
	}

	private void getStoreAssistantList(final String selectType,final String itemId, final String storeId) {
		// selectType, itemId and storeId are not sent. They are held for the picker, which uses
		// selectType to decide between filtering and assigning.
		String nonce = String.valueOf(random.nextInt(10));
		Date curDate = new Date();
		String b_timestamp = sdfYear.format(curDate);
		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list = SortUtil.listSort(list);
		StringBuilder strbud = new StringBuilder();
		for (String key : list) {
			if (key.equals("b_app_id")) {
				strbud.append("b_app_id_YOUR_APP_ID" + "&");
			} else if (key.equals("b_token_id")) {
				strbud.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (key.equals("b_timestamp")) {
				strbud.append("b_timestamp_" + b_timestamp + "&");
			} else if (key.equals("b_nonce")) {
				strbud.append("b_nonce_" + nonce + "&");
			} else if (key.equals("b_version")) {
				strbud.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (key.equals("b_device_id")) {
				strbud.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (key.equals("b_app_key")) {
				strbud.append("b_app_key_" + "YOUR_APP_KEY" + "&");
			}
		}
		String md5_str = strbud.toString().substring(0, strbud.toString().length() - 1);
		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(md5_str));
		HttpClientUtils.getStoreAssistantList(mContext, params, new RequestCallBack<String>() {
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
					// response.code is not checked: whatever list parses from data is shown. A
					// null or unparsable list ends in the catch and its error toast, and an empty
					// one shows nothing.
					List<SelectItemVO> list = JSON.parseArray(response.data, SelectItemVO.class);
					showCategoryDialog(selectType,list,itemId,storeId);

					if (!TextUtils.isEmpty(response.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					ToastUtil.showText(mContext, "服务器异常，请稍后重试");
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				dismissLD();
				ToastUtil.showText(mContext, "服务器异常，请稍后重试");
			}
		});
	}

	private void setAssistant(final String id, String storeId, String viewValue, String value) {
		// id is the row id used to update the list here; storeId, the manager's display name and
		// the manager's id are what the server receives.
		String nonce = String.valueOf(random.nextInt(10));
		Date curDate = new Date();
		String b_timestamp = sdfYear.format(curDate);
		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("store_id");
		list.add("Key");
		list.add("Value");
		list = SortUtil.listSort(list);
		StringBuilder strbud = new StringBuilder();
		for (String key : list) {
			if (key.equals("b_app_id")) {
				strbud.append("b_app_id_YOUR_APP_ID" + "&");
			} else if (key.equals("b_token_id")) {
				strbud.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (key.equals("b_timestamp")) {
				strbud.append("b_timestamp_" + b_timestamp + "&");
			} else if (key.equals("b_nonce")) {
				strbud.append("b_nonce_" + nonce + "&");
			} else if (key.equals("b_version")) {
				strbud.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (key.equals("b_device_id")) {
				strbud.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (key.equals("b_app_key")) {
				strbud.append("b_app_key_" + "YOUR_APP_KEY" + "&");
			} else if (key.equals("store_id")) {
				strbud.append("store_id_" + storeId + "&");
			} else if (key.equals("Key")) {
				strbud.append("Key_" + viewValue + "&");
			} else if (key.equals("Value")) {
				strbud.append("Value_" + value + "&");
			}
		}
		String md5_str = strbud.toString().substring(0, strbud.toString().length() - 1);
		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(md5_str));
		params.addBodyParameter("store_id", storeId);
		params.addBodyParameter("Key", viewValue);
		params.addBodyParameter("Value", value);
		HttpClientUtils.setAssistant(mContext, params, new RequestCallBack<String>() {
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
					// The server message is shown whether or not the assignment succeeded.
					ToastUtil.showText(mContext, response.message);
					if (response.code == 0) {
						//修改列表
						for(int i=0;i<mBeans.size();i++){
							if(id.equals(mBeans.get(i).id)){
								mBeans.get(i).OwnAssistantRealName=response.data;
							}
						}
						mAdpater.notifyDataSetChanged();

					}
					if (!TextUtils.isEmpty(response.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					ToastUtil.showText(mContext, "服务器异常，请稍后重试");
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				dismissLD();
				ToastUtil.showText(mContext, "服务器异常，请稍后重试");
			}
		});
	}

	private void cancelKidRide(final String id,String storeId) {
		// id picks the row to update here; only storeId is sent to the server.
		String nonce = String.valueOf(random.nextInt(10));
		Date curDate = new Date();
		String b_timestamp = sdfYear.format(curDate);
		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("store_id");
		list = SortUtil.listSort(list);
		StringBuilder strbud = new StringBuilder();
		for (String key : list) {
			if (key.equals("b_app_id")) {
				strbud.append("b_app_id_YOUR_APP_ID" + "&");
			} else if (key.equals("b_token_id")) {
				strbud.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (key.equals("b_timestamp")) {
				strbud.append("b_timestamp_" + b_timestamp + "&");
			} else if (key.equals("b_nonce")) {
				strbud.append("b_nonce_" + nonce + "&");
			} else if (key.equals("b_version")) {
				strbud.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (key.equals("b_device_id")) {
				strbud.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (key.equals("b_app_key")) {
				strbud.append("b_app_key_" + "YOUR_APP_KEY" + "&");
			} else if (key.equals("store_id")) {
				strbud.append("store_id_" + storeId + "&");
			}
		}
		String md5_str = strbud.toString().substring(0, strbud.toString().length() - 1);
		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(md5_str));
		params.addBodyParameter("store_id", storeId);
		HttpClientUtils.cancelKidRide(mContext, params, new RequestCallBack<String>() {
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
					ToastUtil.showText(mContext, response.message);
					if (response.code == 0) {
						// response.data is parsed into a new row object and vo.copy is called with
						// each list row whose id matches, then the adapter is refreshed.
						LetaoManageStoreVO vo = JSON.parseObject(response.data,
								LetaoManageStoreVO.class);
						for(int i=0;i<mBeans.size();i++){
							if(id.equals(mBeans.get(i).id)){
								vo.copy(mBeans.get(i));
							}
						}
						mAdpater.notifyDataSetChanged();
					}
					if (!TextUtils.isEmpty(response.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					ToastUtil.showText(mContext, "服务器异常，请稍后重试");
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				dismissLD();
				ToastUtil.showText(mContext, "服务器异常，请稍后重试");
			}
		});
	}

	/**
	 * 标记为已到会场
	 *
	 * @param id
	 */
	private void editStoreArriveLetao(final String id) {
		// Marks the row as arrived. response.code is not checked: the fields are copied whenever
		// response.data parses. Any exception shows the generic error toast, and onFailure only
		// hides the loader.
		String nonce = String.valueOf(random.nextInt(10));
		Date curDate = new Date();
		String b_timestamp = sdfYear.format(curDate);
		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		// The row id is both signed and posted, unlike the other row actions, which send store_id.
		list.add("id");
		list = SortUtil.listSort(list);
		StringBuilder strbud = new StringBuilder();
		for (String key : list) {
			if (key.equals("b_app_id")) {
				strbud.append("b_app_id_YOUR_APP_ID" + "&");
			} else if (key.equals("b_token_id")) {
				strbud.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (key.equals("b_timestamp")) {
				strbud.append("b_timestamp_" + b_timestamp + "&");
			} else if (key.equals("b_nonce")) {
				strbud.append("b_nonce_" + nonce + "&");
			} else if (key.equals("b_version")) {
				strbud.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (key.equals("b_device_id")) {
				strbud.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (key.equals("b_app_key")) {
				strbud.append("b_app_key_" + "YOUR_APP_KEY" + "&");
			} else if (key.equals("id")) {
				strbud.append("id_" + id + "&");
			}
		}
		String md5_str = strbud.toString().substring(0, strbud.toString().length() - 1);
		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(md5_str));
		params.addBodyParameter("id", id);

		HttpClientUtils.editStoreArriveLetao(mContext, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLD();
				try {
					LogUtil.e("myapp", "editStoreArriveLetao==" + responseInfo.statusCode);
					Response response = JSON.parseObject(responseInfo.result,
							Response.class);
					ToastUtil.showText(mContext, response.message);
					LetaoManageStoreVO item = JSON.parseObject(response.data, LetaoManageStoreVO.class);


					for(int i=0;i<mBeans.size();i++){
						if(id.equals(mBeans.get(i).id)){
							LetaoManageStoreVO vo = mBeans.get(i);
							// Only these seven status fields come from the response; the rest of
							// the row keeps its list values.
							vo.status=item.status;
							vo.statustext=item.statustext;
							vo.zjStatue=item.zjStatue;
							vo.zjStatuetext=item.zjStatuetext;
							vo.is_notice_message=item.is_notice_message;
							vo.is_store_arrive=item.is_store_arrive;
							vo.is_store_arrive_text=item.is_store_arrive_text;
						}
					}

					mAdpater.notifyDataSetChanged();

					if (!TextUtils.isEmpty(response.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}

				} catch (Exception e) {
					ToastUtil.showText(mContext, "服务器异常，请稍后重试");
				}

			}

			@Override
			public void onFailure(HttpException e, String s) {
				dismissLD();
			}
		});
	}


	/**
	 * 乐掏小店列表
	 *
	 * @param isload 是否显示加载dialog
	 */
	private void getLetaoStoreManageList(final boolean isload) {
		// Signs and posts the page, page size and all nine filter values along with the common
		// parameters. isload only decides whether onStart shows the full loading view.
		String nonce = String.valueOf(random.nextInt(10));
		Date curDate = new Date();
		String b_timestamp = sdfYear.format(curDate);
		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("status");
		list.add("zjStatue");
		list.add("page");
		list.add("size");
		list.add("is_notice_message");
		list.add("is_store_arrive");
		list.add("level");

		list.add("zjYaoYaoStatue");
		list.add("negative");
		list.add("OwnAssistantUserId");
		list.add("EquipmentType");

		list = SortUtil.listSort(list);
		StringBuilder strbud = new StringBuilder();
		for (String key : list) {
			if (key.equals("b_app_id")) {
				strbud.append("b_app_id_YOUR_APP_ID" + "&");
			} else if (key.equals("b_token_id")) {
				strbud.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (key.equals("b_timestamp")) {
				strbud.append("b_timestamp_" + b_timestamp + "&");
			} else if (key.equals("b_nonce")) {
				strbud.append("b_nonce_" + nonce + "&");
			} else if (key.equals("b_version")) {
				strbud.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (key.equals("b_device_id")) {
				strbud.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (key.equals("b_app_key")) {
				strbud.append("b_app_key_" + "YOUR_APP_KEY" + "&");
			} else if (key.equals("status")) {
				strbud.append("status_" + mStatus + "&");
			} else if (key.equals("zjStatue")) {
				strbud.append("zjStatue_" + mPayStatus + "&");
			} else if (key.equals("size")) {
				strbud.append("size_" + mPageSize + "&");
			} else if (key.equals("page")) {
				strbud.append("page_" + mStartNum + "&");
			} else if (key.equals("is_notice_message")) {
				strbud.append("is_notice_message_" + mIsNoticeMessage + "&");
			} else if (key.equals("is_store_arrive")) {
				strbud.append("is_store_arrive_" + mIsStoreArrive + "&");
			} else if (key.equals("level")) {
				strbud.append("level_" + mLevel + "&");
			} else if (key.equals("zjYaoYaoStatue")) {
				strbud.append("zjYaoYaoStatue_" + mShakeCarStatus + "&");
			} else if (key.equals("negative")) {
				strbud.append("negative_" + mNegative + "&");
			} else if (key.equals("OwnAssistantUserId")) {
				strbud.append("OwnAssistantUserId_" + mOwnAssistantUserId + "&");
			} else if (key.equals("EquipmentType")) {
				strbud.append("EquipmentType_" + mEquipmentType + "&");
			}
		}
		String md5_str = strbud.toString().substring(0, strbud.toString().length() - 1);
		RequestParams reqParams = new RequestParams();
		reqParams.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		reqParams.addBodyParameter("b_timestamp", b_timestamp);
		reqParams.addBodyParameter("b_nonce", nonce);
		reqParams.addBodyParameter("b_sign", MD5Util.MD5(md5_str));
		reqParams.addBodyParameter("status", mStatus);
		reqParams.addBodyParameter("zjStatue", mPayStatus);
		reqParams.addBodyParameter("size", mPageSize);
		reqParams.addBodyParameter("page", String.valueOf(mStartNum));
		reqParams.addBodyParameter("is_notice_message", mIsNoticeMessage);
		reqParams.addBodyParameter("is_store_arrive", mIsStoreArrive);
		reqParams.addBodyParameter("level", mLevel);
		reqParams.addBodyParameter("zjYaoYaoStatue", mShakeCarStatus);
		reqParams.addBodyParameter("negative", mNegative);
		reqParams.addBodyParameter("OwnAssistantUserId", mOwnAssistantUserId);
		reqParams.addBodyParameter("EquipmentType", mEquipmentType);

		HttpClientUtils.getLetaoStoreManageList(mContext, reqParams, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				// Without isload the request shows only the pull-to-refresh indicator, not the
				// loading view.
				if (isload) {
					mLoadingView.loading();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					LogUtil.e("myapp", "getLetaoStoreManageList==" + responseInfo.statusCode);
					Response response = JSON.parseObject(responseInfo.result,
							Response.class);
					// code is not checked: whatever list parses from data goes to handleResponse,
					// where a null list shows the failed-content state.
					List<LetaoManageStoreVO> list = JSON.parseArray(response.data, LetaoManageStoreVO.class);
					handleResponse(list);

					if (!TextUtils.isEmpty(response.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}

				} catch (Exception e) {
					// Any exception, including one thrown inside handleResponse, switches the
					// loading view to loadFailed and closes the refresh indicator.
					mLoadingView.loadFailed();
					lv_content.onRefreshComplete();
				}

			}

			@Override
			public void onFailure(HttpException e, String s) {
				mLoadingView.loadFailed();
				lv_content.onRefreshComplete();
			}
		});
	}

	/**
	 * 支付
	 *
	 *
	 */
	private void payLetaoXiaoDian(final String pay_method,String storeId) {
		// The store goes out as ForStoreId and the method string as pay_method; the same string
		// picks the SDK after a code-0 response.
		String nonce = String.valueOf(random.nextInt(10));
		Date curDate = new Date();
		String b_timestamp = sdfYear.format(curDate);
		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("pay_method");
		list.add("ForStoreId");

		list = SortUtil.listSort(list);
		StringBuilder strbud = new StringBuilder();
		for (String key : list) {
			if (key.equals("b_app_id")) {
				strbud.append("b_app_id_YOUR_APP_ID" + "&");
			} else if (key.equals("b_token_id")) {
				strbud.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (key.equals("b_timestamp")) {
				strbud.append("b_timestamp_" + b_timestamp + "&");
			} else if (key.equals("b_nonce")) {
				strbud.append("b_nonce_" + nonce + "&");
			} else if (key.equals("b_version")) {
				strbud.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (key.equals("b_device_id")) {
				strbud.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (key.equals("b_app_key")) {
				strbud.append("b_app_key_" + "YOUR_APP_KEY" + "&");
			} else if (key.equals("pay_method")) {
				strbud.append("pay_method_" + pay_method + "&");
			} else if (key.equals("ForStoreId")) {
				strbud.append("ForStoreId_" + storeId + "&");
			}
		}
		String md5_str = strbud.toString().substring(0, strbud.toString().length() - 1);
		RequestParams reqParams = new RequestParams();
		reqParams.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		reqParams.addBodyParameter("b_timestamp", b_timestamp);
		reqParams.addBodyParameter("b_nonce", nonce);
		reqParams.addBodyParameter("b_sign", MD5Util.MD5(md5_str));
		reqParams.addBodyParameter("pay_method", pay_method);
		reqParams.addBodyParameter("ForStoreId", storeId);

		HttpClientUtils.payLetaoXiaoDian(mContext, reqParams, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLD();
				try {
					LogUtil.e("myapp", "payLetaoXiaoDian==" + responseInfo.statusCode);
					Response response = JSON.parseObject(responseInfo.result,
							Response.class);
					if (response.code == 0) {
						PayInfo vo = JSON.parseObject(response.data,
								PayInfo.class);
						// "weixin" maps to type 3 and "alipay" to type 1, the codes pay and
						// getPayment use; any other string starts no payment and shows nothing.
						if ("weixin".equals(pay_method)) {
							pay(vo, 3);
						} else if ("alipay".equals(pay_method)) {
							pay(vo, 1);
						}

					} else {
						ToastUtil.showText(mContext, response.message);
					}
					if (!TextUtils.isEmpty(response.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					// Errors here show the network message rather than the server-error message
					// the other requests use.
					ToastUtil.showText(mContext, "网络异常");
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				dismissLD();
				ToastUtil.showText(mContext, "网络异常");
			}
		});
	}


	/**
	 * 支付
	 *
	 * @param vo
	 * @param type 3 微信，1 支付宝
	 */
	private void pay(PayInfo vo, int type) {
		Payment payment = null;
		// Type 3 maps to WXPay and type 1 to Alipay through getPayment.
		if (type == 3) {
			payment = getPayment(3);
		} else if (type == 1) {
			payment = getPayment(1);
		}
		// On success the row update is sent as mHandler message 1001 instead of changing mBeans
		// here, so it runs in handleMessage on the Handler's looper. A failure only shows the
		// message the SDK returns.
		PaymentManager.getInstance().invokePay(payment, vo, new PaymentManager.PaymentResultListener() {
			@Override
			public void onPaySuccess(PayInfo info) {
				ToastUtil.showText(mContext, "支付成功");
				mHandler.sendEmptyMessage(1001);
			}

			@Override
			public void onPayFail(PayInfo info, int errorCode, String msg) {
				ToastUtil.showText(mContext, msg);
			}
		});
	}

	/**
	 * 获取支付
	 *
	 * @param type 3 微信，1 支付宝
	 * @return
	 */
	private Payment getPayment(int type) {
		// Each call creates a new payment object and binds it to the current activity; an unknown
		// type returns null without setting an activity.
		Payment payment = null;
		switch (type) {
			case 3:
				payment = new WXPay();
				break;
			case 1:
				payment = new Alipay();
				break;

		}
		if (payment != null) {
			payment.setActivity(getActivity());
		}
		return payment;
	}


	/**
	 * The no-argument Handler binds to the looper of the thread that creates the fragment. Message
	 * 1001 marks rows paid locally, without reloading from the server.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1001:
					//修改列表
					for (int i = 0; i < mBeans.size(); i++) {
						// payId is compared with the row id, not store_id, matching what
						// onBtnClick stored; each matching row gets zjStatue "1" and the paid
						// label.
						if (payId.equals(mBeans.get(i).id)) {
							LetaoManageStoreVO vo = mBeans.get(i);
							vo.zjStatue="1";
							vo.zjStatuetext="已付款";
						}
					}
					mAdpater.notifyDataSetChanged();
					break;
			}
		}
	};
}
