/*
 * Shows a paged, filterable list of members and lets the operator search, filter, call, recharge,
 * deduct balance, upgrade a member, or add a partner to a community by phone number or promotion
 * code. Every server call builds a signature the same way: the common b_* key names plus the
 * call's own parameter names are ordered by SortUtil, each is written as name_value, the pairs are
 * joined with '&', and the result is hashed with MD5 and sent as b_sign along with token,
 * timestamp and nonce. Query state lives in fields (search key, member type, page, user type,
 * sort, IsFree) that getMemberInfo reads, so every trigger sets those fields first and then calls
 * it. handleData replaces the list on page 1 and appends on later pages. Any response carrying a
 * token_id overwrites the stored token, which the next request then signs and sends.
 */
package cn.cylelia.manager.module.home.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.CommonEditDialog;
import cn.cylelia.manager.common.view.FilterVipManagerTabView;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.module.home.adapter.VipMemberManagerAdapter;
import cn.cylelia.manager.module.home.bean.UpgradeInfoVO;
import cn.cylelia.manager.module.home.bean.VipMemberVO;
import cn.cylelia.manager.module.home.view.DeductMoneyDialog;
import cn.cylelia.manager.module.home.view.PopMemberManageFilter;
import cn.cylelia.manager.module.home.view.RechargeMoneyDialog;
import cn.cylelia.manager.module.home.view.UpgradeDialog;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.DialogUtil;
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

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class VipMemberManagerActivity extends BaseActivity implements
		View.OnClickListener, FilterVipManagerTabView.OnTabActionListener,
		PullToRefreshBase.OnRefreshListener2, LoadingView.LoadingCallback,
		VipMemberManagerAdapter.OnItemClickListener, PopMemberManageFilter.OnBottomBtnClickListener {
	/**
	 * Tab bar that reports the chosen member type through onTabFilterBy and displays the per-type
	 * counts written by setCount.
	 */
	private FilterVipManagerTabView filter_manager;
	private EditText et_search;
	private TextView tv_btn_search;
	private PullToRefreshListView lv_content;
	private LoadingView mLoadingView;
	private VipMemberManagerAdapter mAdapter;
	/**
	 * List shared with mAdapter: handleData assigns it on a non-empty page 1 and appends to it on
	 * later pages, and recharge and deduct replies edit the Amount of its rows in place. It has no
	 * initializer, so it is null until the first non-empty page 1 arrives.
	 */
	private List<VipMemberVO.ListMemberInfoVO> mBean;
	private DeductMoneyDialog deductMoneyDialog;
	private RechargeMoneyDialog mRechargeMoneyDialog;
	private UpgradeDialog mUpgradeDialog;
	private PopMemberManageFilter popMemberManageFilter;
	private TextView tv_swtich_member_manage, tv_swtich_member_statistics;

	/**
	 * Sent as SearchKey. MyETWatcher overwrites it on every keystroke, and the search button
	 * overwrites it again with the trimmed text.
	 */
	private String mSearchKey = "";
	private int mMemberType = 0;
	/**
	 * Fixed page size sent as PageSize; it is never reassigned.
	 */
	private int mPageSize = 10;
	/**
	 * Page number starting at 1. Every new query resets it to 1, pull-up increments it before the
	 * request, and a failed request on a page above 1 steps it back.
	 */
	private int mPage = 1;

	/**
	 * Inputs for deductMoney, which takes no arguments. The deduct dialog's confirm callback sets
	 * all four immediately before the call.
	 */
	private long mMemberId;
	private String mPassword = "";
	private double mDeductMoney = 0d;
	private String mTips = "";
	/**
	 * onCreate overwrites this with the "is_free" extra, whose default is 0, before the first
	 * request is sent.
	 */
	private int mIsFree = 1;

	/**
	 * Sent as From and sort. Both stay "0" until the filter popup's confirm supplies new values.
	 */
	private String mUserType="0";
	private String mSortType="0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBar(false);
		setContentView(R.layout.activity_vip_member_manager);

		// Read before initView, because initView issues the first getMemberInfo, which signs and
		// sends IsFree.
		mIsFree = getIntent().getIntExtra("is_free", 0);

		initView();

	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		// Title bar actions: the left icon finishes the activity, the right button opens the
		// add-to-community dialog, and the right-left button opens the filter popup.
		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("会员管理");
		findViewById(R.id.titlebarCommon_tv_btnRight).setOnClickListener(this);
		findViewById(R.id.titlebarCommon_tv_btnRightLeft).setOnClickListener(this);

		tv_swtich_member_manage = (TextView) findViewById(R.id.tv_swtich_member_manage);
		tv_swtich_member_statistics = (TextView) findViewById(R.id.tv_swtich_member_statistics);
		tv_swtich_member_manage.setSelected(true);

		tv_btn_search = (TextView) findViewById(R.id.tv_vip_btn_search);
		tv_btn_search.setOnClickListener(this);
		et_search = (EditText) findViewById(R.id.et_vip_search);
		et_search.addTextChangedListener(new MyETWatcher());
		filter_manager = (FilterVipManagerTabView) findViewById(R.id.filter_vip_manager);
		filter_manager.setTabListener(this);
		lv_content = (PullToRefreshListView) findViewById(R.id.lv_vip_manager);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which requests the next page.
		// Both are routed to this activity's OnRefreshListener2 methods.
		lv_content.setMode(PullToRefreshBase.Mode.BOTH);
		lv_content.setOnRefreshListener(this);
		mLoadingView = (LoadingView) findViewById(R.id.loading_view);
		mLoadingView.setLoadCallback(this);

		// The first load passes true so the full-screen loading view is shown while the request
		// runs.
		getMemberInfo(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_vip_btn_search:
			// 隐藏软键盘
			hideSoftInputFromWindow();
			// 搜索
			String key = et_search.getText().toString().trim();
			// Resetting to page 1 makes handleData replace the list rather than append. The
			// trimmed text replaces the untrimmed value the watcher stored.
			mPage = 1;
			mSearchKey = key;
			getMemberInfo(true);
			break;
		case R.id.titlebarCommon_iv_btnLeft:
			finish();
			break;
		case R.id.titlebarCommon_tv_btnRight:
			//将合伙人加入社群
			CommonEditDialog mCommonEditDialog = new CommonEditDialog(mContext);
			mCommonEditDialog.setButtonText("加入", "取消");
			mCommonEditDialog.setTitle("将合伙人加入社群");
			mCommonEditDialog.setEditHite("请输入手机号或推广码");
			mCommonEditDialog.setOnClickButtonListener(new CommonEditDialog.OnClickButtonListener() {
				// The left button is the "加入" confirm. The typed text is passed to getTeamListById
				// as entered.
				@Override
				public void onClickButtonLeft(String content) {
					hideSoftInputFromWindow();
					//获取内容进行搜索调用接口
					getTeamListById(content);
				}

				@Override
				public void onClickButtonRight() {
				}
			});
			mCommonEditDialog.show();
			break;
		// The popup is created on the first click; on later clicks the existing instance is
		// reopened with showPop. The background is dimmed and the listener is set again each time,
		// and onClickCancle restores full alpha.
		case R.id.titlebarCommon_tv_btnRightLeft:
			//弹出层进行选择
			if (popMemberManageFilter==null){
				popMemberManageFilter=new PopMemberManageFilter(mContext);
			}else {
				popMemberManageFilter.showPop();
			}
			//背景变暗
			new PopAnimUtil(this).alphaBGIn();
			popMemberManageFilter.setOnBottomBtnListener(this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClickCancle() {
		//pop消失的时候取消透明背景
		new PopAnimUtil(this).backgroundAlpha(1f);
	}

	@Override
	public void onClickConfirm(String userType, String sortType) {
		//获取列表
		mPage = 1;
		// The popup's choices become the From and sort parameters, and the list reloads from page
		// 1 with the loading view.
		mUserType=userType;
		mSortType=sortType;
		getMemberInfo(true);
	}

	/**
	 * Keeps mSearchKey in step with the search box and swaps the search button background between
	 * its empty and non-empty looks.
	 */
	private class MyETWatcher implements TextWatcher {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Because the key changes as the user types, a pull-to-refresh, tab change or reload
			// uses the current text even if the search button was never pressed.
			mSearchKey = String.valueOf(s);
			LogUtil.e("http", mSearchKey);
			if (TextUtils.isEmpty(s)) {
				tv_btn_search
						.setBackgroundResource(R.drawable.courier_manager_search_bg);
			} else {
				tv_btn_search
						.setBackgroundResource(R.drawable.reset_code_bg);
			}

		}
	}

	/**
	 * A null list means the request failed. On page 1, an empty list shows the empty state and a
	 * non-empty list becomes the new adapter data; on later pages the rows are appended. Example:
	 * page 2 returns 10 rows, which are added to mBean, and the adapter is notified.
	 */
	private void handleData(List<VipMemberVO.ListMemberInfoVO> data) {
		if (data == null) {
			// 加载失败
			mLoadingView.loadFailed();
			lv_content.onRefreshComplete();
			return;
		}

		if (mPage == 1) {
			if (data.size() == 0) {
				// 加载成功,但是没有数据
				mLoadingView.loadFailedsetContent();
			} else {
				// 加载成功,有数据
				mBean = data;
				// The adapter is built over mBean itself, so later addAll calls and in-place
				// Amount edits show up after notifyDataSetChanged.
				mAdapter = new VipMemberManagerAdapter(mContext, mBean);
				mAdapter.setOnItemListener(this);
				lv_content.setAdapter(mAdapter);
				mLoadingView.loadSuccess();
			}
			// Ends the pull indicator on both page-1 branches; the failure and load-more branches
			// do the same.
			lv_content.onRefreshComplete();
		} else {
			// 加载更多
			if (data.size() == 0) {
				ToastUtil.showToast(mContext, R.string.alert_no_more_data);
			}
			lv_content.onRefreshComplete();
			// An empty later page only shows the toast, because adding an empty list leaves mBean
			// unchanged.
			mBean.addAll(data);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onTabFilterBy(int type) {
		// Changing the tab restarts paging at page 1 with the new MemberType.
		mPage = 1;
		mMemberType = type;
		getMemberInfo(true);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// 下拉刷新
		mPage = 1;
		// Passes false because the pull header already shows progress, so the full-screen loading
		// view stays hidden.
		getMemberInfo(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// 上拉加载更多
		mPage++;
		// The page is advanced before the request. If the request fails, onFailure steps it back
		// so the next pull-up asks for the same page again.
		getMemberInfo(false);
	}

	/**
	 * Reloads with the current query state, including the current mPage.
	 */
	@Override
	public void onClickReload() {
		// 点击重新加载
		getMemberInfo(true);
	}

	@Override
	public void onCallPhoneCilck(String mobile) {
		// 给合伙人打电话
		DialogUtil.callPhone(mContext, mobile, false);
	}

	/**
	 * amount is the member's current balance, which the dialog callback uses as the upper limit.
	 */
	@Override
	public void onDeductMoneyClick(long memberId, double amount) {
		// 扣款
		showDeductDialog(memberId, amount);
	}

	@Override
	public void onRechargeCilck(final VipMemberVO.ListMemberInfoVO item) {
		// 充值
		mRechargeMoneyDialog = new RechargeMoneyDialog(mContext);
		mRechargeMoneyDialog
				.setOnClickButtonListener(new RechargeMoneyDialog.OnClickButtonListener() {
					@Override
					public void onClickButtonLeft(String type, String money,
							String pwd, String beizhu) {
						// Member Id is sent as a string memberid. The dialog is kept in a field so
						// getMemberCharge can dismiss it on success.
						getMemberCharge(type, money, pwd, String.valueOf(item.Id),beizhu);
					}
				});
		mRechargeMoneyDialog.show();

	}

	/**
	 * Members at level 100 or above get only a toast and no request. Otherwise upgrade pricing is
	 * fetched, and the current level is passed on to the dialog.
	 */
	@Override
	public void onUpgradeCilck(VipMemberVO.ListMemberInfoVO item) {
		// 升级

		if (item.VIPLevel >= 100){
			ToastUtil.showText(mContext, "合伙人身份永久有效");
		}else{
			getUpdatemoneyAndCount(String.valueOf(item.Id),item.VIPLevel);
		}

	}

	private void showDeductDialog(final long memberId, final double amount) {
		deductMoneyDialog = new DeductMoneyDialog(mContext);
		deductMoneyDialog
				.setOnClickButtonListener(new DeductMoneyDialog.OnClickButtonListener() {
					@Override
					public void onClickButtonLeft(double deductMoney,
							String password, String tips) {
						// Checked on the client against the balance passed in. Example: a balance
						// of 50.0 and an input of 60 shows "余额不足", keeps the dialog open and sends
						// nothing. An input equal to the balance goes through.
						if (deductMoney > amount) {
							ToastUtil.showText(mContext, "余额不足");
						} else {
							// Stored in fields because deductMoney reads its inputs from them.
							mMemberId = memberId;
							mPassword = password;
							mDeductMoney = deductMoney;
							mTips = tips;
							deductMoney();
						}
					}
				}).show();

	}

	/**
	 * 设置各类人数,超过1000的按1000显示
	 * @param obj 总人数、普通人数、VIP人数、店长人数
	 */
	private void setCount(VipMemberVO obj) {

		// Counts are capped before formatting and written back into obj. Example: SumCount 1234 is
		// stored and shown as 1000, while 999 stays 999. Nothing happens when the tab view is
		// absent.
		if(filter_manager!=null) {
			if (obj.SumCount >= 1000){
				obj.SumCount = 1000;
			}
			if (obj.PtCount >= 1000) {
				obj.PtCount = 1000;
			}
			if (obj.VipCount >= 1000) {
				obj.VipCount = 1000;
			}
			if (obj.DgCount >= 1000) {
				obj.DgCount = 1000;
			}

			filter_manager.setTextWord(mContext.getString(R.string.vip_manager_total_count, obj.SumCount),mContext.getString(R.string.vip_manager_pt_count, obj.PtCount),
					mContext.getString(R.string.vip_manager_vip_count, obj.VipCount),mContext.getString(R.string.vip_manager_dg_count, obj.DgCount));

		}
	}

	/**
	 * Shared by every request; each nonce is a single decimal digit from 0 to 9.
	 */
	private Random random = new SecureRandom();
	/**
	 * Timestamp with seconds precision in the device's default time zone. The same string is
	 * signed and sent, so both always match.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
	/**
	 * Fetches upgrade prices and counts, then opens UpgradeDialog. Its confirm sends the upgrade
	 * for this memberId through getMemberUpdateMember.
	 */
	private void getUpdatemoneyAndCount(final String memberId,final int vipLevel) {
		final String nonce = String.valueOf(random.nextInt(10));
		Date curDate = new Date();
		final String timestamp = sdfYear.format(curDate);
		List<String> lis = new ArrayList<String>();
		lis.add("b_app_id");
		lis.add("b_token_id");
		lis.add("b_timestamp");
		lis.add("b_nonce");
		lis.add("b_version");
		lis.add("b_device_id");
		lis.add("b_app_key");
		// The sorted order fixes the order of pairs in the signed string. A parameter is signed
		// only if its name is in lis and also has an if/else branch below.
		List<String> sortList = SortUtil.listSort(lis);
		StringBuilder sber = new StringBuilder();
		for (String li : sortList) {
			if (li.equals("b_app_id")) {
				// Each pair is name_value followed by '&'. For example, a nonce of 7 becomes
				// "b_nonce_7&".
				sber.append("b_app_id" + "_" + "YOUR_APP_ID" + "&");
			} else if (li.equals("b_token_id")) {
				sber.append("b_token_id" + "_"
						+ SharePre.getInstance(mContext).getValue("token_id",
								"") + "&");
			} else if (li.equals("b_timestamp")) {
				sber.append("b_timestamp" + "_" + timestamp + "&");
			} else if (li.equals("b_nonce")) {
				sber.append("b_nonce" + "_" + nonce + "&");
			} else if (li.equals("b_version")) {
				sber.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
			} else if (li.equals("b_device_id")) {
				sber.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
			} else if (li.equals("b_app_key")) {
				sber.append("b_app_key" + "_" + "YOUR_APP_KEY" + "&");
			}
		}
		// Drops the trailing '&'. The list always has entries, so the builder is never empty here.
		sber = sber.delete(sber.length() - 1, sber.length());
		String b_sign = MD5Util.MD5(sber.toString());
		// Only token, timestamp, nonce, sign and the call's own parameters go into the body here.
		// App id, version, device id and app key appear only inside the signature.
		RequestParams params=new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext)
				.getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", b_sign);
		HttpClientUtils.getUpdatemoneyAndCount(mContext, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				showLD();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLD();
				Response response = null;
				try {
					LogUtil.e("myapp", "getUpdatemoneyAndCount=="+responseInfo.result);
					response = JSON.parseObject(responseInfo.result, Response.class);
					// Code 0 means data holds an UpgradeInfoVO; its prices, counts and visibility
					// flag configure the dialog. Any other code shows the server message.
					if (0 == response.code) {
						// 请求服务器成功
						UpgradeInfoVO obj = JSON.parseObject(response.data,UpgradeInfoVO.class);
						mUpgradeDialog = new UpgradeDialog(
								mContext,obj.vip_money,obj.hehuo_money,obj.vip_count,obj.dai_count,vipLevel,obj.free_count,obj.BtnPayUpgradeIsShow);
						mUpgradeDialog.setOnClickButtonListener(new UpgradeDialog.OnClickButtonListener() {
									@Override
									public void onClickButtonLeft(String type, String chongzhi, String pwd) {
										getMemberUpdateMember(type, chongzhi, pwd, memberId);
									}
								});
						mUpgradeDialog.show();
					} else {
						ToastUtil.showText(mContext, response.message);
					}
					// Runs for success and error codes alike, so the stored token follows whatever
					// the server last returned.
					if(!TextUtils.isEmpty(response.token_id)){
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					// A null response or a parse failure ends here with a retry toast.
					e.printStackTrace();
					ToastUtil.showText(mContext, "请稍后重试");
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				dismissLD();
			}
		});
	}

	private void getTeamListById(final String mobileAndInviteCode) {
		final String nonce = String.valueOf(random.nextInt(10));
		Date curDate = new Date();
		final String timestamp = sdfYear.format(curDate);
		List<String> lis = new ArrayList<String>();
		lis.add("b_app_id");
		lis.add("b_token_id");
		lis.add("b_timestamp");
		lis.add("b_nonce");
		lis.add("b_version");
		lis.add("b_device_id");
		lis.add("b_app_key");
		// Adds the typed phone number or promotion code to both the signature and the body.
		lis.add("mobileAndInviteCode");
		List<String> sortList = SortUtil.listSort(lis);
		StringBuilder sber = new StringBuilder();
		for (String li : sortList) {
			if (li.equals("b_app_id")) {
				sber.append("b_app_id" + "_" + "YOUR_APP_ID" + "&");
			} else if (li.equals("b_token_id")) {
				sber.append("b_token_id" + "_"
						+ SharePre.getInstance(mContext).getValue("token_id",
						"") + "&");
			} else if (li.equals("b_timestamp")) {
				sber.append("b_timestamp" + "_" + timestamp + "&");
			} else if (li.equals("b_nonce")) {
				sber.append("b_nonce" + "_" + nonce + "&");
			} else if (li.equals("b_version")) {
				sber.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
			} else if (li.equals("b_device_id")) {
				sber.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
			} else if (li.equals("b_app_key")) {
				sber.append("b_app_key" + "_" + "YOUR_APP_KEY" + "&");
			} else if (li.equals("mobileAndInviteCode")) {
				sber.append("mobileAndInviteCode" + "_" + mobileAndInviteCode + "&");
			}
		}
		sber = sber.delete(sber.length() - 1, sber.length());
		String b_sign = MD5Util.MD5(sber.toString());
		RequestParams params=new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext)
				.getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", b_sign);
		params.addBodyParameter("mobileAndInviteCode", mobileAndInviteCode);
		HttpClientUtils.getTeamListById(mContext, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLD();
				Response response = null;
				try {
					LogUtil.e("myapp", "getTeamListById="+responseInfo.result);
					response = JSON.parseObject(responseInfo.result, Response.class);
					// Shows the server message whatever the code. The member list is not reloaded.
					ToastUtil.showText(mContext, response.message);
					if(!TextUtils.isEmpty(response.token_id)){
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					ToastUtil.showText(mContext, "请稍后重试");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissLD();
				ToastUtil.showText(mContext, "请稍后重试");
			}
		});
	}

	private void getMemberUpdateMember(final String type, final String moneyOption,
									   final String password, final String memberId) {
		final String nonce = String.valueOf(random.nextInt(10));
		Date curDate = new Date();
		final String timestamp = sdfYear.format(curDate);
		List<String> lis = new ArrayList<String>();
		lis.add("b_app_id");
		lis.add("b_token_id");
		lis.add("b_timestamp");
		lis.add("b_nonce");
		lis.add("b_version");
		lis.add("b_device_id");
		lis.add("b_app_key");
		lis.add("update_type");
		lis.add("money_option");
		lis.add("password");
		lis.add("memberid");
		List<String> sortList = SortUtil.listSort(lis);
		StringBuilder sber = new StringBuilder();
		for (String li : sortList) {
			if (li.equals("b_app_id")) {
				sber.append("b_app_id" + "_" + "YOUR_APP_ID" + "&");
			} else if (li.equals("b_token_id")) {
				sber.append("b_token_id" + "_"
						+ SharePre.getInstance(mContext).getValue("token_id",
						"") + "&");
			} else if (li.equals("b_timestamp")) {
				sber.append("b_timestamp" + "_" + timestamp + "&");
			} else if (li.equals("b_nonce")) {
				sber.append("b_nonce" + "_" + nonce + "&");
			} else if (li.equals("b_version")) {
				sber.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
			} else if (li.equals("b_device_id")) {
				sber.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
			} else if (li.equals("b_app_key")) {
				sber.append("b_app_key" + "_" + "YOUR_APP_KEY" + "&");
			} else if (li.equals("update_type")) {
				sber.append("update_type" + "_" + type + "&");
			}else if (li.equals("money_option")) {
				sber.append("money_option" + "_" + moneyOption + "&");
			}else if (li.equals("password")) {
				sber.append("password" + "_" + password + "&");
			}else if (li.equals("memberid")) {
				sber.append("memberid" + "_" + memberId + "&");
			}
		}
		sber = sber.delete(sber.length() - 1, sber.length());
		String b_sign = MD5Util.MD5(sber.toString());
		RequestParams params=new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext)
				.getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", b_sign);
		params.addBodyParameter("update_type", type);
		params.addBodyParameter("money_option", moneyOption);
		params.addBodyParameter("password", password);
		params.addBodyParameter("memberid", memberId);

		HttpClientUtils.getMemberUpdateMember(mContext, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLD();
				Response response = null;
				try {
					response = JSON.parseObject(responseInfo.result, Response.class);
					ToastUtil.showText(mContext, response.message);
					// The upgrade dialog closes only on code 0, so on an error code it stays open
					// for another try.
					if (0 == response.code) {
						mUpgradeDialog.dismiss();
					}
					if(!TextUtils.isEmpty(response.token_id)){
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissLD();
			}
		});
	}

	/**
	 * @param type 充值方式
	 * @param money 充值钱数
	 * @param password 密码
	 * @param memberId 要充值的合伙人的id
	 * @param beiZhu 备注
	 */
	private void getMemberCharge(final String type, final String money,
			final String password, final String memberId, final String beiZhu) {
		final String nonce = String.valueOf(random.nextInt(10));
		Date curDate = new Date();
		final String timestamp = sdfYear.format(curDate);
		List<String> lis = new ArrayList<String>();
		lis.add("b_app_id");
		lis.add("b_token_id");
		lis.add("b_timestamp");
		lis.add("b_nonce");
		lis.add("b_version");
		lis.add("b_device_id");
		lis.add("b_app_key");
		lis.add("type");
		lis.add("money");
		lis.add("password");
		lis.add("memberid");
		lis.add("Remark");
		List<String> sortList = SortUtil.listSort(lis);
		StringBuilder sber = new StringBuilder();
		for (String li : sortList) {
			if (li.equals("b_app_id")) {
				sber.append("b_app_id" + "_" + "YOUR_APP_ID" + "&");
			} else if (li.equals("b_token_id")) {
				sber.append("b_token_id" + "_"
						+ SharePre.getInstance(mContext).getValue("token_id",
								"") + "&");
			} else if (li.equals("b_timestamp")) {
				sber.append("b_timestamp" + "_" + timestamp + "&");
			} else if (li.equals("b_nonce")) {
				sber.append("b_nonce" + "_" + nonce + "&");
			} else if (li.equals("b_version")) {
				sber.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
			} else if (li.equals("b_device_id")) {
				sber.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
			} else if (li.equals("b_app_key")) {
				sber.append("b_app_key" + "_" + "YOUR_APP_KEY" + "&");
			} else if (li.equals("type")) {
				sber.append("type" + "_" + type + "&");
			} else if (li.equals("money")) {
				sber.append("money" + "_" + money + "&");
			} else if (li.equals("password")) {
				sber.append("password" + "_" + password + "&");
			} else if (li.equals("memberid")) {
				sber.append("memberid" + "_" + memberId + "&");
			} else if (li.equals("Remark")) {
				sber.append("Remark" + "_" + beiZhu + "&");
			}
		}
		sber = sber.delete(sber.length() - 1, sber.length());
		String b_sign = MD5Util.MD5(sber.toString());
		RequestParams params=new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext)
				.getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", b_sign);
		params.addBodyParameter("type", type);
		params.addBodyParameter("money", money);
		params.addBodyParameter("password", password);
		params.addBodyParameter("memberid", memberId);
		params.addBodyParameter("Remark", beiZhu);

		HttpClientUtils.getMemberCharge(mContext, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLD();
				Response response = null;
				try {
					response = JSON.parseObject(responseInfo.result, Response.class);
					ToastUtil.showText(mContext, response.message);
					// On success, data is the updated member. Only its Amount is copied into the
					// row with the same Id. Example: if the reply has Id 42 with Amount 80.0, row
					// 42 now shows 80.0 and the dialog closes.
					if (0 == response.code) {
						VipMemberVO.ListMemberInfoVO object = JSON.parseObject(response.data, VipMemberVO.ListMemberInfoVO.class);
						for (int i = 0; i < mBean.size(); i++) {
							if(mBean.get(i).Id == object.Id){
								mBean.get(i).Amount = object.Amount;
								mAdapter.notifyDataSetChanged();
								break;
							}
						}
						mRechargeMoneyDialog.dismiss();
					}
					if(!TextUtils.isEmpty(response.token_id)){
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissLD();
			}
		});
	}

	/**
	 * @param isShowLoading 刷新时不显示ldView
	 */
	private void getMemberInfo(final boolean isShowLoading) {
		final String nonce = String.valueOf(random.nextInt(10));
		Date curDate = new Date();
		final String timestamp = sdfYear.format(curDate);
		List<String> lis = new ArrayList<String>();
		lis.add("b_app_id");
		lis.add("b_token_id");
		lis.add("b_timestamp");
		lis.add("b_nonce");
		lis.add("b_version");
		lis.add("b_device_id");
		lis.add("b_app_key");
		// Parameters specific to the list. Their values are read from fields when the request is
		// built, so callers must set those fields first.
		lis.add("SearchKey");
		lis.add("MemberType");
		lis.add("PageSize");
		lis.add("toPage");
		lis.add("IsFree");
		lis.add("From");
		lis.add("sort");

		List<String> sortList = SortUtil.listSort(lis);
		StringBuilder sber = new StringBuilder();
		for (String li : sortList) {
			if (li.equals("b_app_id")) {
				sber.append("b_app_id" + "_" + "YOUR_APP_ID" + "&");
			} else if (li.equals("b_token_id")) {
				sber.append("b_token_id" + "_"
						+ SharePre.getInstance(mContext).getValue("token_id",
								"") + "&");
			} else if (li.equals("b_timestamp")) {
				sber.append("b_timestamp" + "_" + timestamp + "&");
			} else if (li.equals("b_nonce")) {
				sber.append("b_nonce" + "_" + nonce + "&");
			} else if (li.equals("b_version")) {
				sber.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
			} else if (li.equals("b_device_id")) {
				sber.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
			} else if (li.equals("b_app_key")) {
				sber.append("b_app_key" + "_" + "YOUR_APP_KEY" + "&");
			} else if (li.equals("SearchKey")) {
				sber.append("SearchKey" + "_" + mSearchKey + "&");
			} else if (li.equals("MemberType")) {
				sber.append("MemberType" + "_" + mMemberType + "&");
			} else if (li.equals("PageSize")) {
				sber.append("PageSize" + "_" + mPageSize + "&");
			} else if (li.equals("toPage")) {
				// toPage carries mPage as it was when the request was built.
				sber.append("toPage" + "_" + mPage + "&");
			} else if (li.equals("IsFree")) {
				sber.append("IsFree" + "_" + mIsFree + "&");
			} else if (li.equals("From")) {
				sber.append("From" + "_" + mUserType + "&");
			} else if (li.equals("sort")) {
				sber.append("sort" + "_" + mSortType + "&");
			}
		}
		sber = sber.delete(sber.length() - 1, sber.length());
		String b_sign = MD5Util.MD5(sber.toString());
		RequestParams params=new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext)
				.getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", b_sign);
		params.addBodyParameter("SearchKey",
				String.valueOf(mSearchKey));
		params.addBodyParameter("MemberType",
				String.valueOf(mMemberType));
		params.addBodyParameter("PageSize", String.valueOf(mPageSize));
		params.addBodyParameter("toPage", String.valueOf(mPage));
		params.addBodyParameter("IsFree", String.valueOf(mIsFree));
		params.addBodyParameter("From", mUserType);
		params.addBodyParameter("sort", mSortType);

		HttpClientUtils.getVipMemberInfo(mContext, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				// Refresh and load-more pass false, which leaves the pull header as the only
				// progress indicator.
				if (isShowLoading) {
					mLoadingView.loading();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Response response = null;
				try {
					LogUtil.e("myapp", "getVipMemberInfo="+responseInfo.result);
					response = JSON.parseObject(responseInfo.result, Response.class);
					// Counts are updated before the list, and setCount writes the capped values
					// back into the parsed object.
					VipMemberVO object = JSON.parseObject(response.data, VipMemberVO.class);
					setCount(object);
					// A missing listMemberInfo arrives as null, which handleData treats as a
					// failed load.
					handleData(object.listMemberInfo);
					if(!TextUtils.isEmpty(response.token_id)){
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					// A null response or a parse error shows the failed state and stops the pull
					// indicator.
					e.printStackTrace();
					mLoadingView.loadFailed();
					lv_content.onRefreshComplete();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Undoes the pull-up increment so paging resumes at the page that failed. Example:
				// a failure on page 3 leaves mPage at 2, and the next pull-up requests page 3
				// again.
				if (mPage > 1) {
					mPage--;
				}
				handleData(null);
			}
		});
	}

	/**
	 * Uses mMemberId, mPassword, mDeductMoney and mTips as set by showDeductDialog's callback.
	 */
	private void deductMoney() {
		final String nonce = String.valueOf(random.nextInt(10));
		Date curDate = new Date();
		final String timestamp = sdfYear.format(curDate);
		List<String> lis = new ArrayList<String>();
		lis.add("b_app_id");
		lis.add("b_token_id");
		lis.add("b_timestamp");
		lis.add("b_nonce");
		lis.add("b_version");
		lis.add("b_device_id");
		lis.add("b_app_key");
		lis.add("MemberId");
		lis.add("BalancePassword");
		lis.add("DockPayMoney");
		lis.add("Remark");
		List<String> sortList = SortUtil.listSort(lis);
		StringBuilder sber = new StringBuilder();
		for (String li : sortList) {
			if (li.equals("b_app_id")) {
				sber.append("b_app_id" + "_" + "YOUR_APP_ID" + "&");
			} else if (li.equals("b_token_id")) {
				sber.append("b_token_id" + "_"
						+ SharePre.getInstance(mContext).getValue("token_id",
								"") + "&");
			} else if (li.equals("b_timestamp")) {
				sber.append("b_timestamp" + "_" + timestamp + "&");
			} else if (li.equals("b_nonce")) {
				sber.append("b_nonce" + "_" + nonce + "&");
			} else if (li.equals("b_version")) {
				sber.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
			} else if (li.equals("b_device_id")) {
				sber.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
			} else if (li.equals("b_app_key")) {
				sber.append("b_app_key" + "_" + "YOUR_APP_KEY" + "&");
			} else if (li.equals("MemberId")) {
				sber.append("MemberId" + "_" + mMemberId + "&");
			} else if (li.equals("BalancePassword")) {
				sber.append("BalancePassword" + "_" + mPassword + "&");
			} else if (li.equals("DockPayMoney")) {
				// The double is converted with Java's default string form: 12.5 becomes "12.5" and
				// 10 becomes "10.0". The body uses String.valueOf, which gives the same text, so
				// the signed and sent values match.
				sber.append("DockPayMoney" + "_" + mDeductMoney + "&");
			} else if (li.equals("Remark")) {
				sber.append("Remark" + "_" + mTips + "&");
			}
		}
		sber = sber.delete(sber.length() - 1, sber.length());
		String b_sign = MD5Util.MD5(sber.toString());
        RequestParams params=new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext)
				.getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", b_sign);
		params.addBodyParameter("MemberId", String.valueOf(mMemberId));
		params.addBodyParameter("BalancePassword", mPassword);
		params.addBodyParameter("DockPayMoney",
				String.valueOf(mDeductMoney));
		params.addBodyParameter("Remark", mTips);

		HttpClientUtils.deductMoney(mContext, params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						showLD();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						Response response=null;
						try {
							response = JSON.parseObject(responseInfo.result,Response.class);
							// The loading dialog is dismissed after parsing. If parsing throws,
							// the catch block dismisses it instead.
							dismissLD();
							if (0 == response.code) {
								ToastUtil.showText(mContext, response.message);
								VipMemberVO.ListMemberInfoVO obj = JSON.parseObject(response.data, VipMemberVO.ListMemberInfoVO.class);
								// Copies the new balance into the row with the matching Id and
								// stops at the first match.
								for (int i = 0; i < mBean.size(); i++) {
									if(mBean.get(i).Id == obj.Id){
										mBean.get(i).Amount = obj.Amount;
										mAdapter.notifyDataSetChanged();
										break;
									}
								}
								// The deduct dialog closes only on code 0. On other codes it stays
								// open with the server message shown.
								deductMoneyDialog.dismiss();
							}else {
								ToastUtil.showText(mContext, response.message);
							}
							if(!TextUtils.isEmpty(response.token_id)){
								SharePre.getInstance(mContext).setValue("token_id", response.token_id);
							}
						} catch (Exception e) {
							dismissLD();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissLD();
						ToastUtil.showText(mContext, "请求失败");
					}
				});
	}
}
