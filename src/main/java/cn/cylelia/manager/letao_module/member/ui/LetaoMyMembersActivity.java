/*
 * Shows the signed-in user's member lists on two tabs, team and community, with a paged
 * pull-to-refresh list, and lets the user pick team members and post an announcement to them.
 * Every tap, refresh or sort choice changes the shared query fields mUserType, mSortRule,
 * mIsThisMonth and mStartNum, then calls getTeamListById. That method signs those fields into a
 * POST whose reply goes through handleTeamData. handleTeamData fills the counters and header, and
 * either rebuilds the adapter for page 1 or appends later pages. Checkbox callbacks collect member
 * IDs in mMemberIdList, which feeds the announcement dialog and newAnnouncement.
 */
package cn.cylelia.manager.letao_module.member.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 我的成员页面
 * 
 *
 */

public class LetaoMyMembersActivity extends BaseActivity implements
		View.OnClickListener, LetaoPopMyMemberSort.OnPopClickListener, PullToRefreshBase.OnRefreshListener2,
		LoadingView.LoadingCallback, LetaoMyMemberTeamAdapter.OnAdapterListener {

	/** 我的团队，我的社群 */
	private RelativeLayout rl_titlebar_team, rl_titlebar_group;
	/**
	 * Tab labels; handleTeamData rewrites them with the server's team and community totals on
	 * every successful load.
	 */
	private TextView tv_my_member_team, tv_my_member_group;
	/** 团队，社群的内容 */
	private RelativeLayout ll_team_content;
	/**
	 * Community-tab container; nothing here toggles its visibility, since both tabs reuse
	 * lv_content and only the menus differ.
	 */
	private LinearLayout ll_group_content;
	/** 排序菜单的根布局 */
	private RelativeLayout rl_menu_sort_content, rl_group_menu_content;
	/** 菜单 朋友，盟友，排序 */
	private TextView tv_menu_friends, tv_menu_ally, tv_menu_sort;
	/**
	 * Month filter buttons for the community tab; their selected state mirrors mIsThisMonth.
	 */
	private TextView tv_group_this_month, tv_group_last_month;
	
	/**
	 * Header row showing the list owner's avatar, sex and name; handleTeamData shows or hides it
	 * from svo.IsShow, and the community tap also hides it.
	 */
	private LinearLayout ll_team_header;
	private ImageView iv_team_head, iv_team_sex;
	private TextView tv_team_name;
	private PullToRefreshListView lv_content;
	
	/** 记录团队排序菜单--之前选中的那个 */
	private String mSelectBeforTeamType = "1";
	/** 排序规则 */
	private String mSortRule = "1";
	/** 显示用户类型： 1好友，2盟友 */
	private String mUserType = "1";
	/** 起始数据 */
	private int mStartNum = 1;
	/** 本条消息的所有下级数据 */
	private List<LetaoMyMemberTeamVO> mTeamList = new ArrayList<LetaoMyMemberTeamVO>();
	/** 团队adapter */
	private LetaoMyMemberTeamAdapter mTeamAdapter;
	/**
	 * Full-screen loading and failure view; a tap on its reload action calls onClickReload through
	 * LoadingCallback.
	 */
	private LoadingView mLoadingView;
	
	/** 是否是本月 ： 1 本月， 2 上月*/
	private String mIsThisMonth = "1";
	
	/** 用来保存用户选中的用户ID */
	private List<String> mMemberIdList = new ArrayList<String>();
	/** 用来保存，当前用户可以免费发布短信条数。 */
	private int mNowSmsNum;
	/**
	 * Announcement button, shown only while mMemberIdList is non-empty, with the selection count
	 * in its label.
	 */
	private TextView tv_notice_add;
	/** 团队成员排序规则 */
	private LetaoPopMyMemberSort mPopSort;
	
	/**
	 * Supplies the one-digit nonce for both signed requests.
	 */
	private Random random = new Random();
	/**
	 * Timestamp format for both signed requests, e.g. a request at 17:13:26 on 13 July 2015 gives
	 * 20150713171326.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_letao_my_members);
		// init also starts the first team load, so views must be bound before any request callback
		// arrives.
		init();
		
	}

	/**
	 * Binds views and listeners, sets the default selection (team tab, friends, this month), then
	 * makes the first request.
	 */
	private void init(){
		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		// 标题--点击部分
		rl_titlebar_team = (RelativeLayout) findViewById(R.id.rl_letao_my_member_team);
		rl_titlebar_group = (RelativeLayout) findViewById(R.id.rl_letao_my_member_group);
		rl_titlebar_team.setOnClickListener(this);
		rl_titlebar_group.setOnClickListener(this);
		// 标题--显示部分
		tv_my_member_team = (TextView) findViewById(R.id.tv_letao_my_member_team);
		tv_my_member_group = (TextView) findViewById(R.id.tv_letao_my_member_group);

		// 我的队伍部分
		// 版块的主布局
		ll_team_content = (RelativeLayout) findViewById(R.id.ll_letao_my_member_team_content);
		// 团队头部，团队名称，和登录～～～的————盟友，好友，排序
		ll_team_header = (LinearLayout) findViewById(R.id.ll_letao_my_member_team_header);		
		// 排序菜单
		rl_menu_sort_content = (RelativeLayout) findViewById(R.id.rl_letao_my_member_team_menu_sort_content);
		// 菜单
		tv_menu_friends = (TextView) findViewById(R.id.tv_letao_my_member_menu_friends);// 菜单朋友
		tv_menu_ally = (TextView) findViewById(R.id.tv_letao_my_member_menu_ally);// 菜单盟友
		tv_menu_sort = (TextView) findViewById(R.id.tv_letao_my_member_menu_sort);// 菜单排序
		tv_menu_friends.setOnClickListener(this);// 菜单朋友(默认选中)
		tv_menu_ally.setOnClickListener(this);// 菜单盟友
		tv_menu_sort.setOnClickListener(this);// 菜单排序
		
		//团队主人的头像（第一登录人）
		iv_team_head = (ImageView) findViewById(R.id.iv_letao_my_member_team_head);
		//团队主人的性别（第一登录人）
		iv_team_sex = (ImageView) findViewById(R.id.iv_letao_my_member_team_sex);
		//团队主人的名字（第一登录人）
		tv_team_name = (TextView) findViewById(R.id.tv_letao_my_member_team_name);
		//整个listView
		lv_content = (PullToRefreshListView) findViewById(R.id.lv_letao_my_member_team_content);
		//设置刷新模式：上拉，下拉刷新
		lv_content.setMode(PullToRefreshBase.Mode.BOTH);
		//设置下拉上拉监听
		lv_content.setOnRefreshListener(this);
		
		//声明新增公告的按钮
		tv_notice_add = (TextView) findViewById(R.id.tv_letao_member_send_notice_add);
		tv_notice_add.setOnClickListener(this);
		//团队成员排序的PopupWindow;
		mPopSort = new LetaoPopMyMemberSort(mContext, this);

		// 设置默认选中
		rl_titlebar_team.setSelected(true);
		// These defaults must agree with the initial field values mUserType "1" and mIsThisMonth
		// "1", or the highlighted menu would not match the data requested.
		tv_menu_friends.setSelected(true);
		// 我的社群部分
		// 版块的主布局
		ll_group_content = (LinearLayout) findViewById(R.id.ll_letao_my_member_group_content);
		//菜单的主布局
		rl_group_menu_content = (RelativeLayout) findViewById(R.id.rl_letao_my_member_group_menu_sort_content);
		//本月，上月文本按钮
		tv_group_this_month = (TextView) findViewById(R.id.tv_letao_my_group_menu_this_month);
		tv_group_last_month = (TextView) findViewById(R.id.tv_letao_my_group_menu_last_month);
		tv_group_this_month.setOnClickListener(this);
		tv_group_last_month.setOnClickListener(this);
		
		//默认隐藏社群菜单
		rl_group_menu_content.setVisibility(View.GONE);
		//默认选中本月
		tv_group_this_month.setSelected(true);
		// The first load passes true so the full-screen loading view appears. Later loads pass
		// false and rely on the pull-to-refresh indicator instead.
		mLoadingView = (LoadingView) findViewById(R.id.common_loading);
		mLoadingView.setLoadCallback(this);
		//默认先加载团队页面
		getTeamListById(true);
	}
	
	
	
	@Override
	public void onClick(View v) {
		// Every branch that changes a query field also resets mStartNum to 1, so the reply takes
		// handleTeamData's first-page path and replaces the list instead of appending.
		switch (v.getId()) {
		case R.id.titlebarCommon_iv_btnLeft: finish();break;
		// 点击我的团队
		case R.id.rl_letao_my_member_team:
			//隐藏社群菜单
			rl_group_menu_content.setVisibility(View.GONE);
			rl_titlebar_team.setSelected(true);
			rl_titlebar_group.setSelected(false);
			rl_menu_sort_content.setVisibility(View.VISIBLE);
			// Restores the team sort saved when the community tab was opened. For example, a team
			// sort of "2" becomes "3" on the community tab and returns to "2" here.
			mSortRule = mSelectBeforTeamType;
			mStartNum = 1;
			getTeamListById(false);
			break;
		// 点击我的社群
		case R.id.rl_letao_my_member_group:
			//隐藏新增公告按钮，显示社群菜单
			tv_notice_add.setVisibility(View.GONE);
			rl_group_menu_content.setVisibility(View.VISIBLE);
			//记录团队成员之前选中的排序
			if(rl_titlebar_team.isSelected()){
				// Saved only when leaving the team tab, so tapping the community tab twice does
				// not store the community value "3" as the team sort.
				mSelectBeforTeamType = mSortRule;
			}
			rl_titlebar_team.setSelected(false);
			rl_titlebar_group.setSelected(true);
			// The team tab gets its header back only if the next reply has IsShow "1", since the
			// team branch never makes ll_team_header visible itself.
			rl_menu_sort_content.setVisibility(View.GONE);
			//社群成员不需要头部，所以隐藏
			ll_team_header.setVisibility(View.GONE);
			//设置社群排序值
			mSortRule = "3";
			mStartNum = 1;
			getTeamListById(false);
			break;
		// 点击朋友
		case R.id.tv_letao_my_member_menu_friends: 
			tv_menu_friends.setSelected(true);
			tv_menu_ally.setSelected(false);
			mUserType = "1";
			mStartNum = 1;
			getTeamListById(false);
			break;
		// 点击盟友
		case R.id.tv_letao_my_member_menu_ally: 
			tv_menu_friends.setSelected(false);
			tv_menu_ally.setSelected(true);
			mUserType = "2";
			mStartNum = 1;
			getTeamListById(false);
			break;
		case R.id.tv_letao_my_member_menu_sort:
			//显示popupWindow
			mPopSort.showPopupWindow(v);
			// The popup receives the current rule so it can highlight the active option; its
			// choice comes back through onPopMenuClick.
			mPopSort.setMenuColor(mSortRule);
			break;
		// 点击本月
		case R.id.tv_letao_my_group_menu_this_month:
			tv_group_this_month.setSelected(true);
			tv_group_last_month.setSelected(false);
			mIsThisMonth = "1";
			mStartNum = 1;
			getTeamListById(false);
			break;
		// 点击上月
		case R.id.tv_letao_my_group_menu_last_month:
			tv_group_this_month.setSelected(false);
			tv_group_last_month.setSelected(true);
			mIsThisMonth = "2";
			mStartNum = 1;
			getTeamListById(false);
			break;
			//发布公告
		case R.id.tv_letao_member_send_notice_add :
			// Does nothing with no selection, though the button is hidden in that state anyway.
			if(mMemberIdList.size()>0){
				//先创建对话框，之后再显示。
				LetaoAddNoticeDialog addNoticeDialog = new LetaoAddNoticeDialog(mContext, mNowSmsNum,mMemberIdList.size());
				addNoticeDialog.setOnClickButtonListener(new LetaoAddNoticeDialog.OnClickButtonListener() {
					@Override
					public void onClickButtonSubmit(String title, String content, String isSmsInform) {
						String memberIds ="";
						//遍历用户选中的成员ID集合，并以逗号为拼接符连接起来
						for(int i=0;i<mMemberIdList.size();i++){
							// Each ID is followed by a comma, so IDs "7" and "9" become "7,9,"
							// with a trailing comma, and that exact string is both signed and
							// sent.
							memberIds += mMemberIdList.get(i) + ",";
						}
						newAnnouncement(title,content,isSmsInform,memberIds);
					}
				}).show();
			}
			
			break;
		default:
			break;
		}
	}

	/**
	 * mPopSort的点击回调
	 * 更新mSortRule的排序规则
	 */
	@Override
	public void onPopMenuClick(String sortType, String sortText) {
		// Both fields are updated, so a later switch to the community tab and back keeps this
		// choice.
		mSortRule = sortType;
		mSelectBeforTeamType = sortType;
		tv_menu_sort.setText(sortText);
		mStartNum =1;
		getTeamListById(false);
	}
	
	
	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Pull-down always reloads page 1 with the current tab, type, sort and month.
		mStartNum = 1;
		getTeamListById(false);
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Advanced before the request; handleTeamData steps it back on failure or an empty page,
		// so the next pull-up asks for the same page again.
		mStartNum++;
		getTeamListById(false);
	}
	
	/**
	 * 
	 * @category 处理团队好友，和盟友的人数，和用户头像等信息
	 * @param svo
	 */
	private void handleTeamData(LetaoMyMemberTeamSVO svo){
		// A null svo covers network failure, parse failure and an unreadable body, all routed here
		// by getTeamListById's callbacks.
		if(svo == null){
			// Undoes the page advance of a failed pull-up, e.g. a failed request for page 3 leaves
			// mStartNum at 2. Page 1 stays at 1.
			if(mStartNum > 1){
				mStartNum--;
			}
			// The pull indicator must be released on every exit path or the list stays in its
			// refreshing state.
			lv_content.onRefreshComplete();
			mLoadingView.loadFailedsetContent();
			return;
		}
			//显示团队总人数
			tv_my_member_team.setText("团队("+svo.TeamNum+")");
			//显示社群总人数
			tv_my_member_group.setText("社群("+svo.CommunityNum+")");
			//显示好友部分人数
			tv_menu_friends.setText("好友("+svo.FriendsNum+")");
			//显示盟友部分人数
			tv_menu_ally.setText("盟友("+svo.AllyNum+")");
			//是否显示头部
			if("1".equals(svo.IsShow)){
				ll_team_header.setVisibility(View.VISIBLE);
				//用户头像图片
				ImageLoader.getInstance().displayImage(svo.HeadImgUrl, iv_team_head, Constants.options_round);
				//是否显示性别
				if("1".equals(svo.Sex)){
					iv_team_sex.setVisibility(View.VISIBLE);
					iv_team_sex.setImageResource(R.drawable.ic_letao_my_member_sex_man);
				}else if("2".equals(svo.Sex)){
					iv_team_sex.setVisibility(View.VISIBLE);
					iv_team_sex.setImageResource(R.drawable.ic_letao_my_member_sex_woman);
				}else{
					iv_team_sex.setVisibility(View.GONE);
				}
				//用户姓名
				tv_team_name.setText(svo.NickName);
			}else{
				ll_team_header.setVisibility(View.GONE);
			}
			
			
			// Page 1 starts a new result set, so earlier checkbox selections no longer apply and
			// are cleared.
			if(mStartNum==1){
				//如果是第一页，就先清空原有数据
				if(mMemberIdList.size()>0){
					// Clearing here while hiding the button below keeps the button state
					// consistent with the empty selection.
					mMemberIdList.clear();
				}
				
				//初始化团队列表中的checkbox
				tv_notice_add.setVisibility(View.GONE);
				
				//如果团队列表为空，就直接显示，暂无数据
				if(svo.MyTeamList == null ){
					// A null list on page 1 shows the failure view instead of an empty adapter,
					// and mTeamAdapter keeps whatever it held before.
					lv_content.onRefreshComplete();
					mLoadingView.loadFailedsetContent();
					return;
				}
				
				// The server list object becomes the backing list, so later pages appended to
				// mTeamList show up in this adapter.
				mTeamList = svo.MyTeamList;
				// The adapter is rebuilt rather than updated because it takes mUserType and
				// mSortRule at construction and may render rows differently for them.
				mTeamAdapter = new LetaoMyMemberTeamAdapter(this,mTeamList,mUserType,mSortRule);
				mTeamAdapter.setOnAdapterListener(this);
				lv_content.getRefreshableView().setAdapter(mTeamAdapter);
				
			}else{
				// A later page with no rows shows a toast and steps back mStartNum, so repeated
				// pull-ups keep asking for the same next page.
				if(svo.MyTeamList == null || svo.MyTeamList.size()==0){
					//没有更多数据时提示
					ToastUtil.showToast(mContext, R.string.alert_no_more_data);
					mStartNum--;
				}
				// Rows of a non-empty page are appended to the list the adapter already holds.
				if(svo.MyTeamList != null){
					mTeamList.addAll(svo.MyTeamList);
				}
				mTeamAdapter.notifyDataSetChanged();
			}
			lv_content.onRefreshComplete();
			
			// The content view is shown only after the list is in place; failure paths above
			// return before this line.
			mLoadingView.loadSuccess();
	}
	
	/**
	 * 
	 * @category 根据参数，请求团队列表的接口
	 * @param load 是否加载进度
	 */
	private void getTeamListById(final boolean load){

		//随机生成9以内的一个数字
		String nonce = String.valueOf(random.nextInt(10));
		//当前时间
		Date date = new Date();
		//时间戳(年月日时分秒)，例：20150713171326
		String timestamp = sdfYear.format(date);
		
		// Names of every field covered by the signature, including ones that are not added to the
		// body below.
		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("pageIndex");
		list.add("userType");
		list.add("sortRule");
		list.add("isThisMonth");

		// The pairs are joined in the order SortUtil.listSort returns, so changing that order or
		// any key name changes b_sign.
		List<String> sortList = SortUtil.listSort(list);

		StringBuilder b = new StringBuilder();

		// Each key becomes "key_value&", e.g. pageIndex on page 2 gives "pageIndex_2&".
		for (String string : sortList) {

			if(string.equals("b_app_id")){
				b.append("b_app_id_YOUR_APP_ID&");
			}else if(string.equals("b_token_id")){
				b.append("b_token_id_"+SharePre.getInstance(mContext).getValue("token_id", "")+"&");
			}else if(string.equals("b_timestamp")){
				b.append("b_timestamp_"+timestamp+"&");
			}else if(string.equals("b_nonce")){
				b.append("b_nonce_"+nonce+"&");
			}else if(string.equals("b_version")){
				b.append("b_version_"+AppConfig.APP_VERSION+"&");
			}else if(string.equals("b_device_id")){
				b.append("b_device_id_"+DeviceUtil.DEVICE_ID+"&");
			}else if(string.equals("b_app_key")){
				b.append("b_app_key_YOUR_APP_KEY&");
			}else if(string.equals("pageIndex")){
				b.append("pageIndex_"+mStartNum+"&");
			}else if(string.equals("userType")){
				b.append("userType_"+mUserType+"&");
			}else if(string.equals("sortRule")){
				b.append("sortRule_"+mSortRule+"&");
			}else if(string.equals("isThisMonth")){
				b.append("isThisMonth_"+mIsThisMonth+"&");
			}
		}

		// Drops the final "&", so "a_1&b_2&" becomes "a_1&b_2"; the list is never empty, so the
		// string always has a character to drop.
		String str = b.toString().substring(0, b.toString().length()-1);

		RequestParams requestParams = new RequestParams();
		// The body values must be the same ones used in the signature above. The token is read
		// again here but has not changed in between.
		requestParams.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		requestParams.addBodyParameter("b_timestamp", timestamp);
		requestParams.addBodyParameter("b_nonce", nonce);
		// The signature is the MD5 of the joined string built above.
		requestParams.addBodyParameter("b_sign", MD5Util.MD5(str));
		requestParams.addBodyParameter("pageIndex", String.valueOf(mStartNum));
		requestParams.addBodyParameter("userType", mUserType);
		requestParams.addBodyParameter("sortRule", mSortRule);
		requestParams.addBodyParameter("isThisMonth", mIsThisMonth);
		HttpClientUtils.getMyTeamTeamListById(mContext, requestParams, new RequestCallBack<String>() {
			
			@Override
			public void onStart() {	
				// Only the initial load and reload show the full-screen loading view; other loads
				// show just the pull indicator.
				if (load) {
					mLoadingView.loading();
				}
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try{
					LogUtil.e("myapp","getMyTeamTeamListById==received");
					Response response = JSON.parseObject(responseInfo.result, Response.class);
					// If data does not parse to an object, svo is null and the next line throws,
					// so the catch sends the failure path to handleTeamData.
					LetaoMyMemberTeamSVO svo = JSON.parseObject(response.data,LetaoMyMemberTeamSVO.class);
					// The SMS quota is stored before rendering so the announcement dialog gets the
					// latest value.
					mNowSmsNum = svo.NowSmsNum;
					
					handleTeamData(svo);

					// A non-empty token_id in the reply replaces the stored one, and both signed
					// requests read it next time. It is saved only after handleTeamData returns
					// without throwing.
					if (!TextUtils.isEmpty(response.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
				}catch(Exception e){
					handleTeamData(null);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Network errors take the same path as a bad body: page rollback and the failure
				// view.
				handleTeamData(null);
			}
		});
		
	}

	@Override
	public void onClickReload() {
		// Reload always restarts at page 1 and shows the full-screen loading view.
		mStartNum = 1;
		getTeamListById(true);
	}

	/**
	 * adapter的条目点击回调
	 */
	@Override
	public void onItemClick() {
	}

	/**
	 * Keeps mMemberIdList, each row's isChecked flag and the announcement button in sync with
	 * checkbox state.
	 */
	@Override
	public void onCheckClick(LetaoMyMemberTeamVO teamVO, CheckBox checkbox) {
		//选中用户的话，就把ID值放置到集合中去。
		if(checkbox.isChecked()){
			// isChecked is stored on the row object, so the adapter can redraw the box correctly
			// after the row view is recycled.
			mMemberIdList.add(teamVO.MemberId);
			teamVO.isChecked = true;
		}else{//去掉选中的ID，当这个ID被再度选中的时候，就再添加进去
			// remove(Object) removes the first matching ID string, not an index.
			mMemberIdList.remove(teamVO.MemberId);
			teamVO.isChecked = false;
		}
		
		// Redraws the rows so they show the updated isChecked flags.
		mTeamAdapter.notifyDataSetChanged();
		
		if(mMemberIdList.size()>0){
			//显示新增公告，按钮
			tv_notice_add.setVisibility(View.VISIBLE);
			// The label carries the count, e.g. three checked members give "新增公告（3）".
			tv_notice_add.setText("新增公告（"+mMemberIdList.size()+"）");
		}else{
			//隐藏新增公告按钮
			tv_notice_add.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * 发布新公告
	 */
	private void newAnnouncement(String title,String content,String isSmsInform,String receiveMembers) {
		String nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String timestamp = sdfYear.format(date);//20150713171326
		
		List<String> list = new ArrayList<String>();
		list.add("b_app_id");
		list.add("b_token_id");
		list.add("b_timestamp");
		list.add("b_nonce");
		list.add("b_version");
		list.add("b_device_id");
		list.add("b_app_key");
		list.add("Title");
		list.add("Content");
		list.add("IsSmsInform");
		list.add("ReciveMembers");
		
		// The signature covers title and content exactly as typed, and the body sends the same
		// values, so both must stay identical.
		List<String> sortList = SortUtil.listSort(list);
		
		StringBuilder b = new StringBuilder();
		
		for (String string : sortList) {
			
			if(string.equals("b_app_id")){
				b.append("b_app_id_YOUR_APP_ID&");
			}else if(string.equals("b_token_id")){
				b.append("b_token_id_"+SharePre.getInstance(mContext).getValue("token_id", "")+"&");
			}else if(string.equals("b_timestamp")){
				b.append("b_timestamp_"+timestamp+"&");
			}else if(string.equals("b_nonce")){
				b.append("b_nonce_"+nonce+"&");
			}else if(string.equals("b_version")){
				b.append("b_version_"+AppConfig.APP_VERSION+"&");
			}else if(string.equals("b_device_id")){
				b.append("b_device_id_"+DeviceUtil.DEVICE_ID+"&");
			}else if(string.equals("b_app_key")){
				b.append("b_app_key_YOUR_APP_KEY&");
			}else if(string.equals("Title")){
				b.append("Title_"+title+"&");
			}else if(string.equals("Content")){
				b.append("Content_"+content+"&");
			}else if(string.equals("IsSmsInform")){
				b.append("IsSmsInform_"+isSmsInform+"&");
			}else if(string.equals("ReciveMembers")){
				b.append("ReciveMembers_"+receiveMembers+"&");
			}
		}
		
		// Removes the trailing "&" as in getTeamListById.
		String str = b.toString().substring(0, b.toString().length()-1);
		
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
		requestParams.addBodyParameter("b_timestamp", timestamp);
		requestParams.addBodyParameter("b_nonce", nonce);
		requestParams.addBodyParameter("b_sign", MD5Util.MD5(str));
		requestParams.addBodyParameter("Title", title);
		requestParams.addBodyParameter("Content", content);
		requestParams.addBodyParameter("IsSmsInform", isSmsInform);
		requestParams.addBodyParameter("ReciveMembers", receiveMembers);
		
		HttpClientUtils.newAnnouncement(mContext, requestParams, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				// showLD and dismissLD come from BaseActivity; both the success and failure paths
				// dismiss it, so the dialog does not stay on screen.
				showLD();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissLD();

				try{
					LogUtil.e("myapp","newAnnouncement==received");
					Response response = JSON.parseObject(responseInfo.result, Response.class);
					
					// The server's message is shown whatever the outcome, so success and rejection
					// both reach the user through it.
					ToastUtil.showText(mContext, response.message);
					
					// Stores a rotated token as the team-list callback does, keeping later
					// signatures current.
					if (!TextUtils.isEmpty(response.token_id)) {
						SharePre.getInstance(mContext).setValue("token_id", response.token_id);
					}
					
				}catch(Exception e){
					ToastUtil.showText(mContext, "操作失败，请稍后重试");
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Failure gives the same fixed retry toast as a reply that cannot be parsed.
				dismissLD();
				ToastUtil.showText(mContext, "操作失败，请稍后重试");
			}
		});
	}

}
