/*
 * Shows a paged member list with two tabs: a team list filtered by friend/ally type and a sort
 * rule, and a ranking list filtered by this or last month. Each click, pull or popup choice
 * updates the shared filter state (mSortRule, mUserType, mIsThisMonth, mStartNum) and then calls
 * getTeamListById. That method builds an MD5-signed request, and its callback passes the parsed
 * result to handleTeamData. handleTeamData refreshes the counters and the header, then either
 * replaces the list or appends to it. Checked rows collect member IDs in mMemberIdList, and the
 * notice button sends them to newAnnouncement through a dialog.
 */
package cn.cylelia.manager.letao_module.main.frament;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseFragment;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.constant.Constants;
import cn.cylelia.manager.letao_module.member.adapter.LetaoMyMemberTeamAdapter;
import cn.cylelia.manager.letao_module.member.bean.LetaoMyMemberTeamSVO;
import cn.cylelia.manager.letao_module.member.bean.LetaoMyMemberTeamVO;
import cn.cylelia.manager.letao_module.member.view.LetaoAddNoticeDialog;
import cn.cylelia.manager.letao_module.member.view.LetaoPopMyMemberSort;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 乐淘 tab 成员 页面
 */
public class LetaoMemberFragment extends BaseFragment implements View.OnClickListener, LetaoPopMyMemberSort.OnPopClickListener, PullToRefreshBase.OnRefreshListener2, LoadingView.LoadingCallback, LetaoMyMemberTeamAdapter.OnAdapterListener {

	private RelativeLayout rl_titlebar_team;
	private RelativeLayout rl_titlebar_group;
	private TextView tv_my_member_team;
	private TextView tv_my_member_group;
	private RelativeLayout ll_team_content;
	private LinearLayout ll_team_header;
	private RelativeLayout rl_menu_sort_content;
	private TextView tv_menu_friends;
	private TextView tv_menu_ally;
	private TextView tv_menu_sort;
	private ImageView iv_team_head;
	private ImageView iv_team_sex;
	private TextView tv_team_name;
	private PullToRefreshListView lv_content;
	private LinearLayout ll_group_content;
	private RelativeLayout rl_group_menu_content;
	private TextView tv_group_this_month;
	private TextView tv_group_last_month;
	private LoadingView mLoadingView;
	private TextView tv_notice_add;

	private LetaoPopMyMemberSort mPopSort;
	private LetaoMyMemberTeamAdapter mTeamAdapter;

	/**
	 * Saves the team tab's sort rule while the ranking tab forces rule "3", so switching back can
	 * restore it. Example: team rule "2", go to ranking, return, and mSortRule is "2" again.
	 */
	private String mSelectBeforTeamType = "1"; // 点击小组之前的选项
	/**
	 * Sent as sortRule in every list request; "1" is the team default, "3" is set only by the
	 * ranking tab, and other values come from the sort popup.
	 */
	private String mSortRule = "1";
	private String mUserType = "1"; // 用户类型1：好友；2：盟友
	/**
	 * 1-based page index sent as pageIndex; 1 means replace the list, and higher values mean
	 * append a page.
	 */
	private int mStartNum = 1;
	/**
	 * Replaced by the server list on page 1 and grown in place on later pages; it is the list
	 * handed to the adapter.
	 */
	private List<LetaoMyMemberTeamVO> mTeamList = new ArrayList<LetaoMyMemberTeamVO>();

	private String mIsThisMonth = "1"; // 是否本月业绩 1：本月业绩；2：上月业绩

	/**
	 * Filled and emptied by onCheckClick and cleared when page 1 reloads, so it only holds IDs
	 * from the list currently shown.
	 */
	private List<String> mMemberIdList = new ArrayList<String>(); // 选择会员Id
	/**
	 * Copied from each successful list response before handleTeamData runs, and passed to the
	 * notice dialog.
	 */
	private int mNowSmsNum; // 今日剩余短信数量

	/**
	 * Source of the one-digit b_nonce used in both signed requests.
	 */
	private Random random;

	/**
	 * Formats b_timestamp as a 14-digit local time (year through second) for signing and sending.
	 */
	private SimpleDateFormat sdfYear;

	public LetaoMemberFragment() {
		random = new SecureRandom();
		sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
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
		// 判断是否已经初始化 避免重复初始化
		if (null == mRootView) {
			// Inflation and init run only while mRootView is still null; when the view is created
			// again, the existing tree, listeners and loaded data are kept.
			mRootView = inflater.inflate(R.layout.activity_letao_my_members, null);
			init();
		}

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private void init() {
		// Wires every view and listener, sets the default selections (team tab, friends, this
		// month), and then starts the first load with the loading view shown.
		findViewById(R.id.titlebarCommon_iv_btnLeft).setVisibility(View.GONE);

		rl_titlebar_team = (RelativeLayout) findViewById(R.id.rl_letao_my_member_team);
		rl_titlebar_group = (RelativeLayout) findViewById(R.id.rl_letao_my_member_group);
		rl_titlebar_team.setOnClickListener(this);
		rl_titlebar_group.setOnClickListener(this);
		tv_my_member_team = (TextView) findViewById(R.id.tv_letao_my_member_team);
		tv_my_member_group = (TextView) findViewById(R.id.tv_letao_my_member_group);

		// 团队+英雄榜
		ll_team_content = (RelativeLayout) findViewById(R.id.ll_letao_my_member_team_content);
		ll_team_header = (LinearLayout) findViewById(R.id.ll_letao_my_member_team_header);
		rl_menu_sort_content = (RelativeLayout) findViewById(R.id.rl_letao_my_member_team_menu_sort_content);
		tv_menu_friends = (TextView) findViewById(R.id.tv_letao_my_member_menu_friends);
		tv_menu_ally = (TextView) findViewById(R.id.tv_letao_my_member_menu_ally);
		tv_menu_sort = (TextView) findViewById(R.id.tv_letao_my_member_menu_sort);
		tv_menu_friends.setOnClickListener(this);
		tv_menu_ally.setOnClickListener(this);
		tv_menu_sort.setOnClickListener(this);
		iv_team_head = (ImageView) findViewById(R.id.iv_letao_my_member_team_head);
		iv_team_sex = (ImageView) findViewById(R.id.iv_letao_my_member_team_sex);
		tv_team_name = (TextView) findViewById(R.id.tv_letao_my_member_team_name);
		lv_content = (PullToRefreshListView) findViewById(R.id.lv_letao_my_member_team_content);
		// BOTH lets a pull down reload page 1 and a pull up ask for the next page, through
		// onPullDownToRefresh and onPullUpToRefresh.
		lv_content.setMode(PullToRefreshBase.Mode.BOTH);
		lv_content.setOnRefreshListener(this);

		tv_notice_add = (TextView) findViewById(R.id.tv_letao_member_send_notice_add);
		tv_notice_add.setOnClickListener(this);

		mPopSort = new LetaoPopMyMemberSort(mContext, this);

		rl_titlebar_team.setSelected(true); // 默认选中左边
		tv_menu_friends.setSelected(true); // 默认选中好友

		// 小组
		ll_group_content = (LinearLayout) findViewById(R.id.ll_letao_my_member_group_content);
		rl_group_menu_content = (RelativeLayout) findViewById(R.id.rl_letao_my_member_group_menu_sort_content);
		tv_group_this_month = (TextView) findViewById(R.id.tv_letao_my_group_menu_this_month);
		tv_group_last_month = (TextView) findViewById(R.id.tv_letao_my_group_menu_last_month);
		tv_group_this_month.setOnClickListener(this);
		tv_group_last_month.setOnClickListener(this);
		rl_group_menu_content.setVisibility(View.GONE);
		tv_group_this_month.setSelected(true);

		mLoadingView = (LoadingView) findViewById(R.id.common_loading);
		mLoadingView.setLoadCallback(this);
		// Must come after setLoadCallback so that a failed first load can call back into
		// onClickReload.
		getTeamListById(true); // true显示加载窗口
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击左边
		case R.id.rl_letao_my_member_team:
			rl_group_menu_content.setVisibility(View.GONE);
			rl_titlebar_team.setSelected(true);
			rl_titlebar_group.setSelected(false);
			rl_menu_sort_content.setVisibility(View.VISIBLE);

			// Restores the sort rule saved when the ranking tab was opened. The header is not
			// shown here; handleTeamData decides that from IsShow.
			mSortRule = mSelectBeforTeamType;
			mStartNum = 1;
			getTeamListById(false);
			break;
		case R.id.rl_letao_my_member_group:
			// 点右边
			tv_notice_add.setVisibility(View.GONE);
			// Saves the rule only when leaving the team tab, so a second click on the ranking tab
			// doesn't overwrite the saved rule with "3".
			if (rl_titlebar_team.isSelected()) {
				mSelectBeforTeamType = mSortRule;
			}
			rl_titlebar_team.setSelected(false);
			rl_titlebar_group.setSelected(true);
			rl_menu_sort_content.setVisibility(View.GONE);
			ll_team_header.setVisibility(View.GONE);

			// The ranking tab always asks for rule "3". Leaving mUserType and mIsThisMonth
			// unchanged means they are still sent with their last values.
			mSortRule = "3";
			mStartNum = 1;
			getTeamListById(false);
			break;
		// 排序菜单
		case R.id.tv_letao_my_member_menu_friends:
			tv_menu_friends.setSelected(true);
			tv_menu_ally.setSelected(false);
			mUserType = "1";
			mStartNum = 1;
			getTeamListById(false);
			break;
		case R.id.tv_letao_my_member_menu_ally:
			tv_menu_friends.setSelected(false);
			tv_menu_ally.setSelected(true);
			mUserType = "2";
			mStartNum = 1;
			getTeamListById(false);
			break;
		case R.id.tv_letao_my_member_menu_sort:
			// The current rule is passed to the popup after it opens; a choice comes back through
			// onPopMenuClick.
			mPopSort.showPopupWindow(v);
			mPopSort.setMenuColor(mSortRule);
			break;
		case R.id.tv_letao_my_group_menu_this_month:
			tv_group_this_month.setSelected(true);
			tv_group_last_month.setSelected(false);
			mIsThisMonth = "1";
			mStartNum = 1;
			getTeamListById(false);
			break;
		case R.id.tv_letao_my_group_menu_last_month:
			tv_group_this_month.setSelected(false);
			tv_group_last_month.setSelected(true);
			mIsThisMonth = "2";
			mStartNum = 1;
			getTeamListById(false);
			break;
		case R.id.tv_letao_member_send_notice_add: // 新增公告按钮
			// The dialog opens only when at least one member is checked; the button is also hidden
			// when none are.
			if (mMemberIdList.size() > 0) {
				new LetaoAddNoticeDialog(mContext, mNowSmsNum, mMemberIdList.size()).setOnClickButtonListener(new LetaoAddNoticeDialog.OnClickButtonListener() {
					@Override
					public void onClickButtonSubmit(String title, String content, String isSmsInform) {
						String reciveMembers = "";
						for (int i = 0; i < mMemberIdList.size(); i++) {
							// Each ID is followed by a comma, so IDs a and b give "a,b,", which is
							// sent as ReciveMembers.
							reciveMembers = reciveMembers + mMemberIdList.get(i) + ",";
						}
						newAnnouncement(title, content, isSmsInform, reciveMembers);
					}
				}).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick() {
	}

	@Override
	public void onPopMenuClick(String type, String name) {
		// Sets both the live rule and the saved rule, so the choice survives a trip to the ranking
		// tab and back.
		mSortRule = type;
		mSelectBeforTeamType = type;
		tv_menu_sort.setText(name);
		mStartNum = 1;
		getTeamListById(false);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Any filter change or refresh resets to page 1, which makes handleTeamData rebuild the
		// adapter and clear the checked members.
		mStartNum = 1;
		getTeamListById(false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Increases the page first; handleTeamData lowers it again if the request fails or returns
		// no rows, so the same page is asked for next time.
		mStartNum++;
		getTeamListById(false);
	}

	/**
	 * 处理获取团队成员LIST回来的数据
	 * 
	 * @param data 返回数据
	 */
	private void handleTeamData(LetaoMyMemberTeamSVO data) {
		// A null result means a network, parse or data failure. Lowering the page (for example 3
		// back to 2) undoes the increase from the pull-up, and the loading view shows the failure
		// state.
		if (data == null) {
			if (mStartNum > 1) {
				mStartNum--;
			}
			lv_content.onRefreshComplete();
			mLoadingView.loadFailedsetContent();
			return;
		}

		// The tab and menu counters come from every response, whatever page or tab was requested.
		tv_my_member_team.setText("团队(" + data.TeamNum + ")");
		tv_my_member_group.setText("英雄榜(" + data.CommunityNum + ")");
		tv_menu_friends.setText("好友(" + data.FriendsNum + ")");
		tv_menu_ally.setText("盟友(" + data.AllyNum + ")");

		// The header appears only when IsShow is "1"; Sex "1" and "2" pick an icon, and any other
		// value hides the icon.
		if ("1".equals(data.IsShow)) {
			ll_team_header.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(data.HeadImgUrl, iv_team_head, Constants.options_round);
			if ("1".equals(data.Sex)) {
				iv_team_sex.setVisibility(View.VISIBLE);
				iv_team_sex.setImageResource(R.drawable.ic_letao_my_member_sex_man);
			} else if ("2".equals(data.Sex)) {
				iv_team_sex.setVisibility(View.VISIBLE);
				iv_team_sex.setImageResource(R.drawable.ic_letao_my_member_sex_woman);
			} else {
				iv_team_sex.setVisibility(View.GONE);
			}
			tv_team_name.setText(data.NickName);
		} else {
			ll_team_header.setVisibility(View.GONE);
		}

		// On page 1 the checked IDs are cleared and the notice button is hidden, because a new
		// adapter is built and no row in it is checked.
		if (mStartNum == 1) {
			if (mMemberIdList.size() > 0) {
				mMemberIdList.clear();
			}
			tv_notice_add.setVisibility(View.GONE);

			if (data.MyTeamList == null) {
				lv_content.onRefreshComplete();
				mLoadingView.loadFailedsetContent();
				return;
			}
			// A new adapter is built with the current user type and sort rule, so the rows match
			// the filter that produced this page.
			mTeamList = data.MyTeamList;
			mTeamAdapter = new LetaoMyMemberTeamAdapter(mContext, mTeamList, mUserType, mSortRule);
			mTeamAdapter.setOnAdapterListener(this);
			lv_content.getRefreshableView().setAdapter(mTeamAdapter);
		} else {
			// An empty or missing page means no more data: a toast is shown and the page number
			// goes back down, so the next pull-up asks for the same page again.
			if (data.MyTeamList == null || data.MyTeamList.size() == 0) {
				ToastUtil.showToast(mContext, R.string.alert_no_more_data);
				mStartNum--;
			}
			if (data.MyTeamList != null) {
				mTeamList.addAll(data.MyTeamList);
			}
			// Appended rows appear because mTeamList is the same list object the page-1 adapter
			// was given.
			mTeamAdapter.notifyDataSetChanged();
		}
		lv_content.onRefreshComplete();
		mLoadingView.loadSuccess();
	}

	/**
	 * 获取团队成员LIST
	 * 
	 * @param isLoading 是否显示加载窗口
	 */
	private void getTeamListById(final boolean isLoading) {
		// The nonce and timestamp are made once and used in both the signed string and the body,
		// so the two always match.
		String b_nonce = String.valueOf(random.nextInt(10)); // 随机数
		Date date = new Date();
		String b_timestamp = sdfYear.format(date);

		// Every name that takes part in the signature; after sorting, each becomes name_value
		// followed by "&".
		List<String> listNameValue = new ArrayList<String>();
		listNameValue.add("b_app_id");
		listNameValue.add("b_token_id");
		listNameValue.add("b_timestamp");
		listNameValue.add("b_nonce");
		listNameValue.add("b_version");
		listNameValue.add("b_device_id");
		listNameValue.add("b_app_key");

		listNameValue.add("pageIndex");
		listNameValue.add("userType");
		listNameValue.add("sortRule");
		listNameValue.add("isThisMonth");
		// The signature depends on this order, so names must be appended in the order that
		// SortUtil.listSort returns.
		listNameValue = SortUtil.listSort(listNameValue); // 参数排序

		// b_app_id, b_app_key, b_version and b_device_id are only part of the signed string; the
		// body below does not send them.
		StringBuilder params = new StringBuilder();
		for (String mString : listNameValue) {
			if (mString.equals("b_app_id")) {
				params.append("b_app_id_YOUR_APP_ID&");
			} else if (mString.equals("b_token_id")) {
				params.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (mString.equals("b_timestamp")) {
				params.append("b_timestamp_" + b_timestamp + "&");
			} else if (mString.equals("b_nonce")) {
				params.append("b_nonce_" + b_nonce + "&");
			} else if (mString.equals("b_version")) {
				params.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (mString.equals("b_device_id")) {
				params.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (mString.equals("b_app_key")) {
				params.append("b_app_key_YOUR_APP_KEY&");
			}

			else if (mString.equals("pageIndex")) {
				params.append("pageIndex_" + mStartNum + "&");
			} else if (mString.equals("userType")) {
				params.append("userType_" + mUserType + "&");
			} else if (mString.equals("sortRule")) {
				params.append("sortRule_" + mSortRule + "&");
			} else if (mString.equals("isThisMonth")) {
				params.append("isThisMonth_" + mIsThisMonth + "&");
			}
		}

		String data = params.toString();
		// Removes the trailing "&"; for example "a_1&b_2&" becomes "a_1&b_2" before the MD5 is
		// taken.
		data = data.substring(0, data.length() - 1);

		// The body values must equal the ones used in the signed string; changing one without the
		// other breaks the signature.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		requestParams.addBodyParameter("b_timestamp", b_timestamp);
		requestParams.addBodyParameter("b_nonce", b_nonce);
		requestParams.addBodyParameter("b_sign", MD5Util.MD5(data)); // 签名sign

		requestParams.addBodyParameter("pageIndex", String.valueOf(mStartNum));
		requestParams.addBodyParameter("userType", mUserType);
		requestParams.addBodyParameter("sortRule", mSortRule);
		requestParams.addBodyParameter("isThisMonth", mIsThisMonth);
		HttpClientUtils.getMyTeamTeamListById(mContext, requestParams, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				// Only the first load and onClickReload pass true; other reloads rely on the
				// pull-to-refresh indicator.
				if (isLoading) { // 是否显示加载窗口
					mLoadingView.loading();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Response response = null;
					LetaoMyMemberTeamSVO data = null;
					LogUtil.e("myapp", "getMyTeamTeamListById==" + responseInfo.result);
					response = JSON.parseObject(responseInfo.result, Response.class);

					// A missing data field or bad JSON throws here and is caught below, so it is
					// handled like a network failure.
					data = JSON.parseObject(response.data, LetaoMyMemberTeamSVO.class);
					mNowSmsNum = data.NowSmsNum;
					handleTeamData(data);

					// 如果token_id不为空，保存动态的token_id信息
					if (!TextUtils.isEmpty(response.token_id)) {
						// The token is replaced whenever the server sends a new one, and the next
						// signed request reads it through SharePre.
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}

				} catch (Exception e) {
					// Any exception in parsing or in handleTeamData ends up in the failure path,
					// which also restores the page number.
					handleTeamData(null);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				handleTeamData(null);
			}
		});
	}

	@Override
	public void onClickReload() {
		// Reload always starts again from page 1 with the loading view shown, keeping the current
		// filters.
		mStartNum = 1;
		getTeamListById(true);
	}

	@Override
	public void onCheckClick(LetaoMyMemberTeamVO mMemberTeamVO, CheckBox cb_check) {
		// The isChecked flag on the row object keeps the check state when rows are rebound during
		// scrolling.
		if (cb_check.isChecked()) {
			mMemberIdList.add(mMemberTeamVO.MemberId);
			mMemberTeamVO.isChecked = true;
		} else {
			// remove(Object) deletes the first matching ID string.
			mMemberIdList.remove(mMemberTeamVO.MemberId);
			mMemberTeamVO.isChecked = false;
		}
		mTeamAdapter.notifyDataSetChanged();

		// The button label shows how many members are checked, and the button is hidden at zero.
		if (mMemberIdList.size() > 0) {
			tv_notice_add.setVisibility(View.VISIBLE);
			tv_notice_add.setText("新增公告（" + mMemberIdList.size() + "）");
		} else {
			tv_notice_add.setVisibility(View.GONE);
		}
	}

	/**
	 * 新增公告
	 * 
	 * @param title 标题
	 * @param content 内容
	 * @param isSmsInform 是否短信通知
	 * @param reciveMembers 接受公告的会员ID（“，”隔开）
	 */
	private void newAnnouncement(final String title, final String content, final String isSmsInform, final String reciveMembers) {
		// Signs the request the same way as getTeamListById, using the notice fields in place of
		// the paging and filter fields.
		String b_nonce = String.valueOf(random.nextInt(10)); // 随机数
		Date date = new Date();
		String b_timestamp = sdfYear.format(date);

		List<String> listNameValue = new ArrayList<String>();
		listNameValue.add("b_app_id");
		listNameValue.add("b_token_id");
		listNameValue.add("b_timestamp");
		listNameValue.add("b_nonce");
		listNameValue.add("b_version");
		listNameValue.add("b_device_id");
		listNameValue.add("b_app_key");

		listNameValue.add("Title"); // 标题
		listNameValue.add("Content"); // 内容
		listNameValue.add("IsSmsInform"); // 是否短信通知
		listNameValue.add("ReciveMembers"); // 接受公告的会员ID
		// Title, content and member IDs go into the signed string as they are, so the server must
		// sign the same raw text.
		listNameValue = SortUtil.listSort(listNameValue); // 参数排序

		StringBuilder params = new StringBuilder();
		for (String mString : listNameValue) {
			if (mString.equals("b_app_id")) {
				params.append("b_app_id_YOUR_APP_ID&");
			} else if (mString.equals("b_token_id")) {
				params.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (mString.equals("b_timestamp")) {
				params.append("b_timestamp_" + b_timestamp + "&");
			} else if (mString.equals("b_nonce")) {
				params.append("b_nonce_" + b_nonce + "&");
			} else if (mString.equals("b_version")) {
				params.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (mString.equals("b_device_id")) {
				params.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (mString.equals("b_app_key")) {
				params.append("b_app_key_YOUR_APP_KEY&");
			}

			else if (mString.equals("Title")) {
				params.append("Title_" + title + "&");
			} else if (mString.equals("Content")) {
				params.append("Content_" + content + "&");
			} else if (mString.equals("IsSmsInform")) {
				params.append("IsSmsInform_" + isSmsInform + "&");
			} else if (mString.equals("ReciveMembers")) {
				params.append("ReciveMembers_" + reciveMembers + "&");
			}
		}

		String data = params.toString();
		// Removes the final "&" so that the signed text ends with the last name_value pair.
		data = data.substring(0, data.length() - 1);

		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		requestParams.addBodyParameter("b_timestamp", b_timestamp);
		requestParams.addBodyParameter("b_nonce", b_nonce);
		requestParams.addBodyParameter("b_sign", MD5Util.MD5(data)); // 签名sign

		// These values must match the ones appended to the signed string above.
		requestParams.addBodyParameter("Title", title);
		requestParams.addBodyParameter("Content", content);
		requestParams.addBodyParameter("IsSmsInform", isSmsInform);
		requestParams.addBodyParameter("ReciveMembers", reciveMembers);
		HttpClientUtils.newAnnouncement(mContext, requestParams, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLD();
				try {
					Response response = null;
					LogUtil.e("myapp", "newAnnouncement==" + responseInfo.result);
					response = JSON.parseObject(responseInfo.result, Response.class);

					// The server's message is shown whether or not the notice was created; the
					// member list and checked IDs are left as they are.
					ToastUtil.showText(mContext, response.message);

					// 如果token_id不为空，保存动态的token_id信息
					if (!TextUtils.isEmpty(response.token_id)) {
						// The token is saved here as well, so the list request that follows signs
						// with the newest token.
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				} catch (Exception e) {
					ToastUtil.showText(mContext, "操作失败，请稍后重试");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissLD();
				ToastUtil.showText(mContext, "操作失败，请稍后重试");
			}
		});
	}
}
