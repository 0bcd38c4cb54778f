/*
 * Shows two member lists in one fragment, switched by the top tabs: a paged team list with a
 * friends or ally filter and a sort, and a paged, searchable store-member list whose rows can be
 * checked for a bulk notice or have their points changed. Every server call follows one pattern:
 * make a nonce and timestamp, sign a sorted key list with MD5, post the body through
 * HttpClientUtils, then pass the parsed result to handleTeamData or handleResponse. Those handlers
 * replace the adapter on page 1 and append on later pages. mMenuType decides which list
 * pull-to-refresh, reload and the page counters act on. Any response may carry a new token_id,
 * which is saved in SharePre and used by the next signature.
 */
package cn.cylelia.manager.letao_module.main.frament;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseFragment;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.constant.Constants;
import cn.cylelia.manager.letao_module.member.adapter.LetaoMyMemberNewAdapter;
import cn.cylelia.manager.letao_module.member.adapter.LetaoMyMemberTeamAdapter;
import cn.cylelia.manager.letao_module.member.bean.LetaoMemberNewSVO;
import cn.cylelia.manager.letao_module.member.bean.LetaoMemberNewVO;
import cn.cylelia.manager.letao_module.member.bean.LetaoMyMemberTeamSVO;
import cn.cylelia.manager.letao_module.member.bean.LetaoMyMemberTeamVO;
import cn.cylelia.manager.letao_module.member.ui.LetaoIntegralSettingActivity;
import cn.cylelia.manager.letao_module.member.ui.LetaoSendNoticeActivity;
import cn.cylelia.manager.letao_module.member.ui.LetaoSpendMoneyHistoryActivity;
import cn.cylelia.manager.letao_module.member.view.LetaoAddNoticeDialog;
import cn.cylelia.manager.letao_module.member.view.LetaoIntegralChangeDialog;
import cn.cylelia.manager.letao_module.member.view.LetaoMemberRightPop;
import cn.cylelia.manager.letao_module.member.view.LetaoPopMyMemberSort;
import cn.cylelia.manager.utils.DeviceUtil;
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
 * 线上会员 / 店铺会员
 */
public class LetaoAllMemberFragment extends BaseFragment implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>, LoadingView.LoadingCallback,
		LetaoMyMemberNewAdapter.OnLetaoMyMemberAdapterListener, LetaoPopMyMemberSort.OnPopClickListener,
		LetaoMyMemberTeamAdapter.OnAdapterListener {

	// 上次选择的分组
	private String mSelectBeforTeamType = "1";
	// 排序规则
	private String mSortRule = "1";
	// 1=好友(默认) 2=盟友
	private String mUserType = "1";
	/**
	 * Top tabs; their text is rewritten with the member counts from each team response, and the
	 * store tab also from each store response.
	 */
	private TextView tv_left_menu;
	private TextView tv_right_menu;
	private ImageView iv_right;
	/**
	 * leftView and rightView are swapped between VISIBLE and GONE by showMemberType, so only one
	 * list shows at a time.
	 */
	private View leftView;
	/**
	 * Team header is visible only when the team response has IsShow equal to "1".
	 */
	private LinearLayout ll_team_header;
	private ImageView iv_team_head;
	private ImageView iv_team_sex;
	private TextView tv_team_name;
	private TextView tv_menu_friends;
	private TextView tv_menu_ally;
	private TextView tv_menu_sort;
	/**
	 * Team list; its adapter is replaced on each successful page-1 response, so mTeamAdapter
	 * belongs to the list shown after that load.
	 */
	private PullToRefreshListView lv_left_content;
	private LoadingView mLeftLoadingView;
	/**
	 * Created once in init and reused for every sort popup.
	 */
	private LetaoPopMyMemberSort mPopSort;
	private LetaoMyMemberTeamAdapter mTeamAdapter;
	/**
	 * Backing list of mTeamAdapter: page 1 replaces it with the response list, and later pages
	 * append to it.
	 */
	private List<LetaoMyMemberTeamVO> mTeamList = new ArrayList<LetaoMyMemberTeamVO>();
	/**
	 * Signed and sent as isThisMonth on every team request; nothing in this class changes it from
	 * "1".
	 */
	private String mIsThisMonth = "1";

	// 1线上 2店铺
	private int mMenuType = 1;
	// 左侧刷新开始页
	private int mLeftStartNum = 1;
	// 右侧刷新开始页
	private int mStartNum = 1;
	// 搜索的内容
	private String mSearchContent = "";
	/**
	 * Read only when the search button is pressed; typing alone does not change mSearchContent, so
	 * paging keeps the last submitted keywords.
	 */
	private EditText et_search;
	// 发送信息按钮
	private TextView tv_notice_add;
	// 右侧
	private View rightView;
	private LoadingView mRightLoadingView;
	private PullToRefreshListView lv_right_content;
	/**
	 * Created on page-1 store responses; onCheckClick and the points-change success handler call
	 * notifyDataSetChanged on it, so both expect a store list to have loaded.
	 */
	private LetaoMyMemberNewAdapter mAdpater;
	/**
	 * Backing list of mAdpater: page 1 replaces it, and later pages append to it.
	 */
	private List<LetaoMemberNewVO> mBeans = new ArrayList<LetaoMemberNewVO>();
	// 选择的用户ID的集合
	private List<String> mMemberIdList = new ArrayList<String>();
	// 当前商家剩余的短信个数
	private int mNowSmsNum;

	/** 公共参数 */
	private Random random = new SecureRandom();
	/**
	 * Formats the current time as digits from year to second with no separators; the same string
	 * is used as b_timestamp in the signature and in the body.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

	/**
	 * Inflates and initialises the layout only on the first call; later calls reuse mRootView, so
	 * listeners and list state stay, and the first team request fires only once from init.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_letao_all_member, null);
			init();
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Binds views and listeners and starts with the online tab and the friends filter selected. It
	 * then requests team page 1 with load=true so the left loading view shows its loading state.
	 * The store list is fetched only after the store tab is chosen.
	 */
	private void init() {
		tv_left_menu = (TextView) findViewById(R.id.tv_member_online_menu);
		tv_right_menu = (TextView) findViewById(R.id.tv_member_unline_menu);
		iv_right = (ImageView) findViewById(R.id.iv_member_right);
		tv_left_menu.setOnClickListener(this);
		tv_right_menu.setOnClickListener(this);
		iv_right.setOnClickListener(this);
		leftView = findViewById(R.id.ll_letao_all_member_left_content);
		ll_team_header = (LinearLayout) findViewById(R.id.ll_letao_my_member_team_header);
		iv_team_head = (ImageView) findViewById(R.id.iv_letao_my_member_team_head);
		iv_team_sex = (ImageView) findViewById(R.id.iv_letao_my_member_team_sex);
		tv_team_name = (TextView) findViewById(R.id.tv_letao_my_member_team_name);
		tv_menu_friends = (TextView) findViewById(R.id.tv_letao_my_member_menu_friends);
		tv_menu_ally = (TextView) findViewById(R.id.tv_letao_my_member_menu_ally);
		tv_menu_sort = (TextView) findViewById(R.id.tv_letao_my_member_menu_sort);
		tv_menu_friends.setOnClickListener(this);
		tv_menu_ally.setOnClickListener(this);
		tv_menu_sort.setOnClickListener(this);
		// 上拉下拉加载
		lv_left_content = (PullToRefreshListView) findViewById(R.id.lv_letao_my_member_team_content);
		// BOTH turns on the pull-down callback, which resets to page 1, and the pull-up callback,
		// which asks for the next page.
		lv_left_content.setMode(PullToRefreshBase.Mode.BOTH);
		lv_left_content.setOnRefreshListener(this);
		// 排序 监听
		mPopSort = new LetaoPopMyMemberSort(mContext, this);
		// Preselected to match the starting mMenuType of 1 and mUserType of "1".
		tv_left_menu.setSelected(true);
		tv_menu_friends.setSelected(true);
		// 左侧
		mLeftLoadingView = (LoadingView) findViewById(R.id.common_loading);
		mLeftLoadingView.setLoadCallback(this);
		// 右侧模块
		rightView = findViewById(R.id.ll_letao_all_member_right_content);
		findViewById(R.id.tv_letao_spend_money_history_search).setOnClickListener(this);
		et_search = (EditText) findViewById(R.id.et_letao_spend_money_history_search);
		// 添加通知
		tv_notice_add = (TextView) findViewById(R.id.tv_letao_member_send_notice_add);
		tv_notice_add.setOnClickListener(this);
		// 上拉下拉加载
		lv_right_content = (PullToRefreshListView) findViewById(R.id.lv_member_unline_content);
		lv_right_content.setMode(PullToRefreshBase.Mode.BOTH);
		lv_right_content.setOnRefreshListener(this);
		mRightLoadingView = (LoadingView) findViewById(R.id.lv_member_unline_loading);
		mRightLoadingView.setLoadCallback(this);
		getTeamListById(true);
	}

	// 右侧弹出的popWindow监听
	private LetaoMemberRightPop.OnPopClickListener mMemberRightPopListener = new LetaoMemberRightPop.OnPopClickListener() {

		@Override
		public void onRightMenuThree() {
			startActivity(new Intent(mContext, LetaoIntegralSettingActivity.class));
		}

		@Override
		public void onRightMenuTwo() {
			startActivity(new Intent(mContext, LetaoSpendMoneyHistoryActivity.class));
		}

		@Override
		public void onRightMenuOne() {
			startActivity(new Intent(mContext, LetaoSendNoticeActivity.class));
		}
	};

	/**
	 * Tab switches and filter changes reset the relevant page counter to 1 before fetching, so the
	 * response replaces the list instead of appending to it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 店铺会员
		case R.id.tv_member_unline_menu:
			mMenuType = 2;
			showMemberType();
			break;
		// 线上会员
		case R.id.tv_member_online_menu:
			mMenuType = 1;
			showMemberType();
			break;
		// 粉丝的排序
		case R.id.tv_letao_my_member_menu_sort:
			mPopSort.showPopupWindow(v);
			// The current rule is passed after the popup is shown so it can mark the active
			// option.
			mPopSort.setMenuColor(mSortRule);
			break;
		case R.id.tv_letao_my_member_menu_ally:
			tv_menu_friends.setSelected(false);
			tv_menu_ally.setSelected(true);
			mUserType = "2";
			mLeftStartNum = 1;
			getTeamListById(false);
			break;
		case R.id.tv_letao_my_member_menu_friends:
			tv_menu_friends.setSelected(true);
			tv_menu_ally.setSelected(false);
			mUserType = "1";
			mLeftStartNum = 1;
			getTeamListById(false);
			break;
		case R.id.tv_letao_spend_money_history_search:
			hideSoftInputFromWindow();
			// The trimmed text becomes the store keywords from page 1; an empty field searches
			// with empty keywords.
			String content = et_search.getText().toString().trim();
			mStartNum = 1;
			mSearchContent = content;
			getSelectMyMember(true);
			break;
		case R.id.iv_member_right:
			new LetaoMemberRightPop(mContext, mMemberRightPopListener).showPopupWindow(v);
			break;
		case R.id.tv_letao_member_send_notice_add:
			// 弹出发送信息对话框
			if (mMemberIdList.size() > 0) {
				// Opens only when at least one member is checked; the dialog gets the SMS count
				// left from the last store response and the number of recipients.
				new LetaoAddNoticeDialog(mContext, mNowSmsNum, mMemberIdList.size()).setOnClickButtonListener(
						new LetaoAddNoticeDialog.OnClickButtonListener() {

							@Override
							public void onClickButtonSubmit(String title, String content, String isSmsInform) {
								// 会员ID用英文逗号（“,”）隔开
								String memberIds = "";
								// Each id is followed by a comma, so ids a and b give "a,b,"; the
								// string is passed on unchanged as ReciveMembers.
								for (int i = 0; i < mMemberIdList.size(); i++) {
									memberIds += mMemberIdList.get(i) + ",";
								}
								newAnnouncement(title, content, isSmsInform, memberIds);
							}
						}).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 显示 店铺或者线上会员
	 */
	private void showMemberType() {
		// The online tab takes back the sort last chosen in the popup and reloads team page 1
		// without the loading overlay. The store tab reloads store page 1, and that response also
		// clears the checked members.
		if (1 == mMenuType) {
			// 更新左侧选择的 分类
			tv_left_menu.setSelected(true);
			tv_right_menu.setSelected(false);
			leftView.setVisibility(View.VISIBLE);
			rightView.setVisibility(View.GONE);
			iv_right.setVisibility(View.GONE);
			mSortRule = mSelectBeforTeamType;
			mLeftStartNum = 1;
			getTeamListById(false);
		} else if (2 == mMenuType) {
			tv_left_menu.setSelected(false);
			tv_right_menu.setSelected(true);
			leftView.setVisibility(View.GONE);
			rightView.setVisibility(View.VISIBLE);
			iv_right.setVisibility(View.VISIBLE);
			mStartNum = 1;
			getSelectMyMember(false);
		}
	}

	// 下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down always restarts the visible list at page 1, so its response replaces the list.
		if (1 == mMenuType) {
			mLeftStartNum = 1;
			getTeamListById(false);
		} else if (2 == mMenuType) {
			mStartNum = 1;
			getSelectMyMember(false);
		}
	}

	// 上拉加载
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (1 == mMenuType) {
			// The counter goes up before the request; the handlers lower it again when the page
			// fails or comes back empty. For example, an empty page 3 sets it back to 2, so the
			// next pull-up asks for page 3 again.
			mLeftStartNum++;
			getTeamListById(false);
		} else if (2 == mMenuType) {
			mStartNum++;
			getSelectMyMember(false);
		}
	}

	// ------------顶部菜单的排序------------
	@Override
	public void onPopMenuClick(String mSelectType, String mSelectTitle) {
		// Stores the choice in both fields so that returning from the store tab keeps it, then
		// reloads from page 1.
		mSortRule = mSelectType;
		mSelectBeforTeamType = mSelectType;
		tv_menu_sort.setText(mSelectTitle);
		mLeftStartNum = 1;
		getTeamListById(false);
	}

	private void handleTeamData(LetaoMyMemberTeamSVO vo) {
		// Stops the pull animation first so every path, including failure, ends the refresh.
		lv_left_content.onRefreshComplete();
		// A null vo comes from a network failure, a parse failure or missing data; the page
		// counter then steps back but never below 1, and the loading view shows the failed state.
		if (vo == null) {
			if (mLeftStartNum > 1) {
				mLeftStartNum--;
			}
			mLeftLoadingView.loadFailedsetContent();
			return;
		}
		// 更新标题
		tv_left_menu.setText("线上会员(" + vo.TeamNum + ")");
		tv_right_menu.setText("店铺会员(" + vo.StoreMemberNum + ")");
		tv_menu_friends.setText("好友(" + vo.FriendsNum + ")");
		tv_menu_ally.setText("盟友(" + vo.AllyNum + ")");

		// 是否显示头像
		if ("1".equals(vo.IsShow)) {
			// Shows the avatar, a sex icon for Sex "1" or "2" (hidden for any other value) and the
			// nickname.
			ll_team_header.setVisibility(View.VISIBLE);
			// 更新头像
			ImageLoader.getInstance().displayImage(vo.HeadImgUrl, iv_team_head, Constants.options_round);
			if ("1".equals(vo.Sex)) {
				iv_team_sex.setVisibility(View.VISIBLE);
				iv_team_sex.setImageResource(R.drawable.ic_letao_my_member_sex_man);
			} else if ("2".equals(vo.Sex)) {
				iv_team_sex.setVisibility(View.VISIBLE);
				iv_team_sex.setImageResource(R.drawable.ic_letao_my_member_sex_woman);
			} else {
				iv_team_sex.setVisibility(View.GONE);
			}
			tv_team_name.setText(vo.NickName);
		} else {
			ll_team_header.setVisibility(View.GONE);
		}
		// 列表刷新数据
		if (mLeftStartNum == 1) {
			// A page-1 response with no list shows the failed state and leaves the old adapter in
			// place; an empty but non-null list is shown as an empty list.
			if (vo.MyTeamList == null) {
				mLeftLoadingView.loadFailedsetContent();
				return;
			}
			mTeamList = vo.MyTeamList;
			// The adapter gets the user type and sort rule current when the response arrives, so
			// it is rebuilt on each page-1 load to follow filter changes.
			mTeamAdapter = new LetaoMyMemberTeamAdapter(mContext, mTeamList, mUserType, mSortRule);
			mTeamAdapter.setOnAdapterListener(this);
			lv_left_content.getRefreshableView().setAdapter(mTeamAdapter);
		} else {
			// On later pages an empty or missing list means there is no more data: a toast is
			// shown and the increment is undone.
			if (vo.MyTeamList == null || vo.MyTeamList.size() == 0) {
				ToastUtil.showToast(mContext, R.string.alert_no_more_data);
				mLeftStartNum--;
			} else {
				mTeamList.addAll(vo.MyTeamList);
				mTeamAdapter.notifyDataSetChanged();
			}
		}
		lv_left_content.onRefreshComplete();
		mLeftLoadingView.loadSuccess();
	}

	// team查询我的粉丝
	private void getTeamListById(final boolean load) {
		// The nonce is one digit from 0 to 9, drawn from SecureRandom.
		String b_nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String b_timestamp = sdfYear.format(date);
		List<String> sortPar = new ArrayList<String>();
		sortPar.add("b_app_id");
		sortPar.add("b_token_id");
		sortPar.add("b_timestamp");
		sortPar.add("b_nonce");
		sortPar.add("b_version");
		sortPar.add("b_device_id");
		sortPar.add("b_app_key");
		// 其他参数
		sortPar.add("pageIndex");
		sortPar.add("userType");
		sortPar.add("sortRule");
		sortPar.add("isThisMonth");
		// The signature string follows the order SortUtil.listSort returns. A new request field
		// needs its key here, a branch in the loop and a body parameter, or it ends up sent
		// unsigned or signed without being sent.
		List<String> sortedKeys = SortUtil.listSort(sortPar);
		StringBuilder sb = new StringBuilder();
		// Each key becomes key_value&; for example, pageIndex 2 and userType 1 give
		// "pageIndex_2&userType_1&". A key with no matching branch adds nothing.
		for (String string : sortedKeys) {
			// 公共参数
			if (string.equals("b_app_id")) {
				sb.append("b_app_id_" + "YOUR_APP_ID" + "&");
			} else if (string.equals("b_token_id")) {
				sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (string.equals("b_timestamp")) {
				sb.append("b_timestamp_" + b_timestamp + "&");
			} else if (string.equals("b_nonce")) {
				sb.append("b_nonce_" + b_nonce + "&");
			} else if (string.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (string.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (string.equals("b_app_key")) {
				sb.append("b_app_key_" + "YOUR_APP_KEY" + "&");
			} else if (string.equals("pageIndex")) {
				sb.append("pageIndex_" + mLeftStartNum + "&");
			} else if (string.equals("userType")) {
				sb.append("userType_" + mUserType + "&");
			} else if (string.equals("sortRule")) {
				sb.append("sortRule_" + mSortRule + "&");
			} else if (string.equals("isThisMonth")) {
				// 标记本月是否加入
				sb.append("isThisMonth_" + mIsThisMonth + "&");
			}
		}
		// Drops the final & before hashing; every listed key has a branch, so sb is never empty
		// here.
		String signSource = sb.toString().substring(0, sb.toString().length() - 1);
		RequestParams param = new RequestParams();
		// The body carries only the token, timestamp, nonce and MD5 sign plus the call's own
		// fields; the app id, version, device id and app key go only into the signature string.
		param.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		param.addBodyParameter("b_timestamp", b_timestamp);
		param.addBodyParameter("b_nonce", b_nonce);
		param.addBodyParameter("b_sign", MD5Util.MD5(signSource));
		param.addBodyParameter("pageIndex", String.valueOf(mLeftStartNum));
		param.addBodyParameter("userType", mUserType);
		param.addBodyParameter("sortRule", mSortRule);
		param.addBodyParameter("isThisMonth", mIsThisMonth);
		HttpClientUtils.getMyTeamTeamListById(mContext, param, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				// Only the first load shows the full loading view; refreshes rely on the
				// pull-to-refresh indicator.
				if (load) {
					mLeftLoadingView.loading();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				handleTeamData(null);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					Response res = JSON.parseObject(arg0.result, Response.class);
					LetaoMyMemberTeamSVO vo = JSON.parseObject(res.data, LetaoMyMemberTeamSVO.class);
					// handleTeamData runs before the token is stored; if it throws, the catch
					// calls it again with null and the new token_id is not saved.
					handleTeamData(vo);
					// 刷新token_id
					if (!TextUtils.isEmpty(res.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", res.token_id);
					}
				} catch (Exception e) {
					handleTeamData(null);
				}
			}
		});
	}

	// 按钮点击 刷新
	@Override
	public void onClickReload() {
		// Called from the reload button of either loading view; reloads page 1 of whichever tab is
		// showing.
		if (1 == mMenuType) {
			mLeftStartNum = 1;
			getTeamListById(false);
		} else if (2 == mMenuType) {
			mStartNum = 1;
			getSelectMyMember(false);
		}
	}

	// -----------TeamAdapter监听
	@Override
	public void onItemClick() {

	}

	/**
	 * Team-row callbacks have empty bodies, so only store rows add ids to mMemberIdList.
	 */
	@Override
	public void onCheckClick(LetaoMyMemberTeamVO item, CheckBox cb) {

	}

	/**
	 * Opens the points dialog for one store member; on submit it passes the change type and amount
	 * straight to memberIntegralChange with that row's memberId.
	 */
	@Override
	public void onIntegralChangeClick(final LetaoMemberNewVO item) {
		new LetaoIntegralChangeDialog(mContext).setOnClickButtonListener(new LetaoIntegralChangeDialog.OnClickButtonListener() {

			@Override
			public void onClickSubmit(String intergralNum, String addOrReduce) {
				memberIntegralChange(addOrReduce, intergralNum, item.memberId);
			}
		}).show();
	}

	@Override
	public void onCheckClick(LetaoMemberNewVO item, CheckBox cb) {
		// The checkbox state decides: checking appends the id, and a repeated check adds it again;
		// unchecking removes the first matching id. item.isChecked is kept in step so the row
		// redraws correctly after notifyDataSetChanged.
		boolean isCheck = cb.isChecked();
		if (isCheck) {
			mMemberIdList.add(item.memberId);
			item.isChecked = true;
		} else {
			mMemberIdList.remove(item.memberId);
			item.isChecked = false;
		}
		mAdpater.notifyDataSetChanged();
		// The send button shows the count, so two checked members give 发送信息(2); it hides when none
		// are left.
		if (mMemberIdList.size() > 0) {
			tv_notice_add.setVisibility(View.VISIBLE);
			tv_notice_add.setText("发送信息(" + mMemberIdList.size() + ")");
		} else {
			tv_notice_add.setVisibility(View.GONE);
		}
	}

	// ----------------右侧-----------
	private void handleResponse(String title, List<LetaoMemberNewVO> beans) {
		// title is the store member count shown on the store tab. A null beans means failure;
		// callers pass "0" then, which is never shown because the method returns first.
		lv_right_content.onRefreshComplete();
		if (beans == null) {
			if (mStartNum > 1) {
				mStartNum--;
			}
			mRightLoadingView.loadFailedsetContent();
			return;
		}
		// 更新标题
		tv_right_menu.setText("店铺会员(" + title + ")");
		// An empty page 1 shows the failed state and keeps the old list and selection; an empty
		// later page shows a toast and undoes the page increment.
		if (mStartNum == 1) {
			if (beans.size() == 0) {
				mRightLoadingView.loadFailedsetContent();
				return;
			}
		} else {
			if (beans.size() == 0) {
				ToastUtil.showToast(mContext, R.string.alert_no_more_data);
				mStartNum--;
				return;
			}
		}
		if (mStartNum == 1) {
			// 刷新清空选择的用户
			mMemberIdList.clear();
			// The selection starts empty with the new adapter, and the send button stays hidden
			// until a row is checked again.
			tv_notice_add.setVisibility(View.GONE);
			mBeans = beans;
			mAdpater = new LetaoMyMemberNewAdapter(mContext, mBeans);
			mAdpater.setOnItemListener(this);
			lv_right_content.setAdapter(mAdpater);
		} else {
			mBeans.addAll(beans);
			mAdpater.notifyDataSetChanged();
		}
		mRightLoadingView.loadSuccess();
		lv_right_content.onRefreshComplete();
	}

	/**
	 * Uses the same signing scheme with changeType, money and memberId; the amount text from the
	 * dialog is signed and sent unchanged.
	 */
	private void memberIntegralChange(String addOrMinus, String integralNum, String memberId) {
		String b_nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String b_timestamp = sdfYear.format(date);

		List<String> sortPar = new ArrayList<String>();
		sortPar.add("b_app_id");
		sortPar.add("b_token_id");
		sortPar.add("b_timestamp");
		sortPar.add("b_nonce");
		sortPar.add("b_version");
		sortPar.add("b_device_id");
		sortPar.add("b_app_key");
		// 其他参数
		sortPar.add("changeType");
		sortPar.add("money");
		sortPar.add("memberId");

		List<String> sortedKeys = SortUtil.listSort(sortPar);
		StringBuilder sb = new StringBuilder();
		for (String string : sortedKeys) {
			// 公共参数
			if (string.equals("b_app_id")) {
				sb.append("b_app_id_" + "YOUR_APP_ID" + "&");
			} else if (string.equals("b_token_id")) {
				sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (string.equals("b_timestamp")) {
				sb.append("b_timestamp_" + b_timestamp + "&");
			} else if (string.equals("b_nonce")) {
				sb.append("b_nonce_" + b_nonce + "&");
			} else if (string.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (string.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (string.equals("b_app_key")) {
				sb.append("b_app_key_" + "YOUR_APP_KEY" + "&");
			} else if (string.equals("changeType")) {
				sb.append("changeType_" + addOrMinus + "&");
			} else if (string.equals("money")) {
				sb.append("money_" + integralNum + "&");
			} else if (string.equals("memberId")) {
				sb.append("memberId_" + memberId + "&");
			}
		}
		String signSource = sb.toString().substring(0, sb.toString().length() - 1);
		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", b_nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(signSource));
		params.addBodyParameter("changeType", addOrMinus);
		params.addBodyParameter("money", integralNum);
		params.addBodyParameter("memberId", memberId);
		HttpClientUtils.memberIntegralChange(mContext, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				// showLD and dismissLD wrap the request, so a dialog is shown until success or
				// failure.
				showLD();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissLD();
				ToastUtil.showText(mContext, "网络异常，请稍后重试");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dismissLD();
				try {
					// 处理数据
					Response res = JSON.parseObject(arg0.result, Response.class);
					// The server message is toasted for any code; only code 0 parses the returned
					// member and updates the list.
					ToastUtil.showText(mContext, res.message);
					if (res.code == 0) {
						LetaoMemberNewVO vo = JSON.parseObject(res.data, LetaoMemberNewVO.class);
						// 修改会员信息
						for (int i = 0; i < mBeans.size(); i++) {
							LetaoMemberNewVO bItem = mBeans.get(i);
							if (bItem.memberId.equals(vo.memberId)) {
								bItem.integral = vo.integral;
							}
						}
						mAdpater.notifyDataSetChanged();
					}
					// 刷新token_id
					if (!TextUtils.isEmpty(res.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", res.token_id);
					}
				} catch (Exception e) {
					ToastUtil.showText(mContext, "网络异常，请稍后重试");
				}
			}
		});
	}

	/**
	 * 群发信息
	 */
	private void newAnnouncement(String Title, String Content, String IsSmsInform, String ReciveMembers) {
		// Signs and posts the title, content, SMS flag and comma-joined recipient ids; the result
		// is only shown as a toast, and the checked members stay selected afterwards.
		String b_nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String b_timestamp = sdfYear.format(date);

		List<String> sortPar = new ArrayList<String>();
		sortPar.add("b_app_id");
		sortPar.add("b_token_id");
		sortPar.add("b_timestamp");
		sortPar.add("b_nonce");
		sortPar.add("b_version");
		sortPar.add("b_device_id");
		sortPar.add("b_app_key");
		// 其他参数
		sortPar.add("Title");
		sortPar.add("Content");
		sortPar.add("IsSmsInform");
		sortPar.add("ReciveMembers");

		List<String> sortedKeys = SortUtil.listSort(sortPar);
		StringBuilder sb = new StringBuilder();
		for (String string : sortedKeys) {
			// 公共参数
			if (string.equals("b_app_id")) {
				sb.append("b_app_id_" + "YOUR_APP_ID" + "&");
			} else if (string.equals("b_token_id")) {
				sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (string.equals("b_timestamp")) {
				sb.append("b_timestamp_" + b_timestamp + "&");
			} else if (string.equals("b_nonce")) {
				sb.append("b_nonce_" + b_nonce + "&");
			} else if (string.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (string.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (string.equals("b_app_key")) {
				sb.append("b_app_key_" + "YOUR_APP_KEY" + "&");
			} else if (string.equals("Title")) {
				sb.append("Title_" + Title + "&");
			} else if (string.equals("Content")) {
				sb.append("Content_" + Content + "&");
			} else if (string.equals("IsSmsInform")) {
				sb.append("IsSmsInform_" + IsSmsInform + "&");
			} else if (string.equals("ReciveMembers")) {
				sb.append("ReciveMembers_" + ReciveMembers + "&");
			}
		}
		String signSource = sb.toString().substring(0, sb.toString().length() - 1);
		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", b_nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(signSource));
		params.addBodyParameter("Title", Title);
		params.addBodyParameter("Content", Content);
		params.addBodyParameter("IsSmsInform", IsSmsInform);
		params.addBodyParameter("ReciveMembers", ReciveMembers);
		HttpClientUtils.newAnnouncement(mContext, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				showLD();
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissLD();
				ToastUtil.showText(mContext, "操作失败，请稍后重试");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dismissLD();
				try {
					// 处理数据
					Response res = JSON.parseObject(arg0.result, Response.class);
					ToastUtil.showText(mContext, res.message);
					// 刷新token_id
					if (!TextUtils.isEmpty(res.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", res.token_id);
					}
				} catch (Exception e) {
					ToastUtil.showText(mContext, "操作失败，请稍后重试");
				}
			}
		});
	}

	// 查询店铺会员
	private void getSelectMyMember(final boolean isload) {
		// Requests store page mStartNum filtered by mSearchContent; isload is true only for the
		// search button.
		String b_nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String b_timestamp = sdfYear.format(date);
		// 签名
		List<String> sortPar = new ArrayList<String>();
		sortPar.add("b_app_id");
		sortPar.add("b_token_id");
		sortPar.add("b_timestamp");
		sortPar.add("b_nonce");
		sortPar.add("b_version");
		sortPar.add("b_device_id");
		sortPar.add("b_app_key");
		// 其他参数
		sortPar.add("index");
		sortPar.add("keywords");

		List<String> sortedKeys = SortUtil.listSort(sortPar);
		StringBuilder sb = new StringBuilder();
		for (String string : sortedKeys) {
			// 公共参数
			if (string.equals("b_app_id")) {
				sb.append("b_app_id_" + "YOUR_APP_ID" + "&");
			} else if (string.equals("b_token_id")) {
				sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
			} else if (string.equals("b_timestamp")) {
				sb.append("b_timestamp_" + b_timestamp + "&");
			} else if (string.equals("b_nonce")) {
				sb.append("b_nonce_" + b_nonce + "&");
			} else if (string.equals("b_version")) {
				sb.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (string.equals("b_device_id")) {
				sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (string.equals("b_app_key")) {
				sb.append("b_app_key_" + "YOUR_APP_KEY" + "&");
			} else if (string.equals("index")) {
				sb.append("index_" + mStartNum + "&");
			} else if (string.equals("keywords")) {
				sb.append("keywords_" + mSearchContent + "&");
			}
		}
		String signSource = sb.toString().substring(0, sb.toString().length() - 1);
		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", b_timestamp);
		params.addBodyParameter("b_nonce", b_nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(signSource));
		params.addBodyParameter("index", String.valueOf(mStartNum));
		params.addBodyParameter("keywords", mSearchContent);
		HttpClientUtils.getSelectMyMember(mContext, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				if (isload) {
					mRightLoadingView.loading();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// "0" is a placeholder count; handleResponse returns on the null list before using
				// it.
				handleResponse("0", null);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					Response res = JSON.parseObject(arg0.result, Response.class);
					LetaoMemberNewSVO vo = JSON.parseObject(res.data, LetaoMemberNewSVO.class);
					// mNowSmsNum is saved before handleResponse, so the notice dialog gets the SMS
					// count from the latest store response even when that page is empty.
					mNowSmsNum = vo.NowSmsNum;
					handleResponse(vo.StoreMemberNum, vo.ListMemberInfo);
					// 刷新token_id
					if (!TextUtils.isEmpty(res.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", res.token_id);
					}
				} catch (Exception e) {
					// Missing data fails at vo.NowSmsNum and ends here, handled the same as a
					// network failure.
					handleResponse("0", null);
				}
			}
		});
	}
}
