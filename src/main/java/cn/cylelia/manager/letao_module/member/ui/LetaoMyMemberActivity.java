/*
 * Shows a paged, searchable list of the merchant's members, with today's and total member counts,
 * and lets the user check members to send them an announcement or long-press one to edit its
 * remark. All three server calls (member list, new announcement, remark update) build a request
 * the same way: a list of parameter names is sorted by SortUtil.listSort, each name becomes
 * "name_value&", the trailing "&" is dropped, and the MD5 of that string is sent as b_sign with
 * the token, timestamp and nonce. A token_id returned in any reply replaces the stored one in
 * SharePre for the next request. The page number mStartNum is shared by the refresh handlers,
 * which change it before calling getMemberInfo, and by handleResponse, which rolls it back when a
 * page fails or comes back empty.
 */
package cn.cylelia.manager.letao_module.member.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.member.adapter.LetaoMyMemberAdapter;
import cn.cylelia.manager.letao_module.member.bean.LetaoMemberSVO;
import cn.cylelia.manager.letao_module.member.bean.LetaoMemberVO;
import cn.cylelia.manager.letao_module.member.view.LetaoAddNoticeDialog;
import cn.cylelia.manager.letao_module.member.view.LetaoEditRemarkDialog;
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

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 我的会员
 */
public class LetaoMyMemberActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, LoadingView.LoadingCallback, LetaoMyMemberAdapter.OnLetaoMyMemberAdapterListener {
    private ImageView iv_btnRight;
    /**
     * Backs the adapter: replaced by the returned list when page 1 loads, appended to for later
     * pages, and scanned by updateMemberRemark to patch a changed member.
     */
    private List<LetaoMemberVO> mBeans = new ArrayList<LetaoMemberVO>();
    private PullToRefreshListView gv_content;
    private LoadingView loadingView;
    private LetaoMyMemberAdapter mAdpater;
    /**
     * 1-based page index sent as "index"; it must be set before getMemberInfo is called, since the
     * request reads it at build time.
     */
    private int mStartNum = 1;
    /**
     * Kept as a String because it goes straight into both the signature text and the "size" body
     * parameter.
     */
    private String mPageSize = "10";
    /**
     * Changed only by the search button, so pull-down and pull-up refreshes keep using the last
     * search text.
     */
    private String mSearchContent = "";
    /**
     * Filled with TodayMemberCount from the member-list reply.
     */
    private TextView tv_today_transact_money;
    /**
     * Filled with TotalMemberCount from the member-list reply.
     */
    private TextView tv_today_transact_num;
    private EditText et_search;
    /** 新增公告*/
    private TextView tv_notice_add;
    /** 当前可用短信条数*/
    private int mNowSmsNum;
    private int mTotalSmsMemberCount;
    /** 选中的memberID */
    private List<String> mMemberIdList = new ArrayList<String>();
    
    /**
     * Source of the one-digit nonce (0 to 9) used by every request in this screen.
     */
    private Random random = new SecureRandom();
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_my_member);
        // Wires the views and starts the first member-list load.
        init();
    }
    private void init(){
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView)findViewById(R.id.titlebarCommon_tv_title)).setText("我的会员");
        
        iv_btnRight = (ImageView)findViewById(R.id.titlebarCommon_iv_btnRight);
        // This screen has no right-hand title action.
        iv_btnRight.setVisibility(View.GONE);
        
        tv_today_transact_money = (TextView)findViewById(R.id.tv_letao_bill_list_today_transact_money);
        tv_today_transact_num = (TextView)findViewById(R.id.tv_letao_bill_list_today_transact_num);
        findViewById(R.id.tv_letao_bill_list_search).setOnClickListener(this);
        et_search = (EditText)findViewById(R.id.et_letao_bill_list_search);
        
        tv_notice_add = (TextView)findViewById(R.id.tv_letao_member_send_notice_add);
        tv_notice_add.setOnClickListener(this);
        
        gv_content = (PullToRefreshListView) findViewById(R.id.gv_content);
        // BOTH lets pull-down reload page 1 and pull-up fetch the next page.
        gv_content.setMode(PullToRefreshBase.Mode.BOTH);
        gv_content.setOnRefreshListener(this);
        loadingView = (LoadingView) findViewById(R.id.loadingview_package_manager);
        // A retry tap on the loading view comes back through onClickReload.
        loadingView.setLoadCallback(this);
        // true so the full-screen loading view shows during the first fetch.
        getMemberInfo(true);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.titlebarCommon_iv_btnLeft:
            finish();
            break;
        case R.id.tv_letao_bill_list_search:
            // A new search starts again from page 1 with the loading view; handleResponse then
            // replaces the list and clears any checked members.
            hideSoftInputFromWindow();
            mSearchContent = et_search.getText().toString().trim();
            mStartNum = 1;
            getMemberInfo(true);
            break;
        case R.id.tv_letao_member_send_notice_add:
            // The dialog gets the available SMS count, refreshed by each member-list reply, and
            // the number of recipients.
            if (mMemberIdList.size() > 0) {
                new LetaoAddNoticeDialog(mContext, mNowSmsNum, mMemberIdList.size())
                .setOnClickButtonListener(new LetaoAddNoticeDialog.OnClickButtonListener() {
                    @Override
                    public void onClickButtonSubmit(String title, String content, String isSmsInform) {
                        // Each id is followed by a comma, so ids A and B give "A,B,"; this same
                        // string is signed and sent as ReciveMembers.
                        String memberIds = "";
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
    @Override
    public void onItemLongClick(final LetaoMemberVO item) {
        // Only the left-button callback gets the typed remark, and it sends the update for the
        // long-pressed item; the right-button callback does nothing here.
        LetaoEditRemarkDialog dialog = new LetaoEditRemarkDialog(mContext);
        dialog.setButtonText("保存", "取消");
        dialog.setOnClickButtonListener(new LetaoEditRemarkDialog.OnClickButtonListener() {
            @Override
            public void onClickButtonRight() {
            }
            @Override
            public void onClickButtonLeft(String remark) {
                updateMemberRemark(remark, item.MemberId);
            }
        });
        dialog.show();
    }
    @Override
    public void onCheckClick(LetaoMemberVO memberVO, CheckBox checkBox) {
        if (checkBox.isChecked()) {
            mMemberIdList.add(memberVO.MemberId);
            memberVO.isChecked = true;
        }else {
            mMemberIdList.remove(memberVO.MemberId);
            memberVO.isChecked = false;
        }
        mAdpater.notifyDataSetChanged();
        // The notice button appears only while at least one member is checked and shows the count,
        // e.g. three checked gives "新增公告（3）".
        if (mMemberIdList.size() > 0) {
            tv_notice_add.setVisibility(View.VISIBLE);
            tv_notice_add.setText("新增公告（"+mMemberIdList.size()+"）");
        }else {
            tv_notice_add.setVisibility(View.GONE);
        }
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down reloads page 1 without the full-screen loading view; the list and selection
        // are then replaced.
        mStartNum = 1;
        getMemberInfo(false);
    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is advanced before the request; handleResponse steps it back if the page fails
        // or is empty, so the next pull-up asks for the same page again.
        mStartNum += 1;
        getMemberInfo(false);
    }
    /**
     * The parameter shadows the field; null means the request or parsing failed. Every path ends
     * with onRefreshComplete so the pull indicator stops.
     */
    private void handleResponse(List<LetaoMemberVO> mBeans) {
        if (mBeans == null) {
            // Undoes the pull-up increment, e.g. a failed page 3 leaves mStartNum at 2; page 1 is
            // never decremented below 1.
            if (mStartNum > 1) {
                mStartNum -= 1;
            }
            gv_content.onRefreshComplete();
            loadingView.loadFailedsetContent();
            return;
        }
        if (mStartNum == 1) {
            // An empty first page shows the failed state and leaves the adapter untouched.
            if (mBeans.size() == 0) {
                gv_content.onRefreshComplete();
                loadingView.loadFailedsetContent();
                return;
            }
        }else {
            if (mBeans.size() == 0) {
                // An empty later page means the end of the list, so the toast replaces the error
                // view and the page number goes back.
                ToastUtil.showToast(mContext, R.string.alert_no_more_data);
                mStartNum -= 1;
                gv_content.onRefreshComplete();
                return;
            }
        }
        if (mStartNum == 1) {
            // A fresh page 1 drops every checked id because the new items are new objects; the
            // notice button is hidden to match.
            mMemberIdList.clear();
            tv_notice_add.setVisibility(View.GONE);
            this.mBeans = mBeans;
            // The field now holds the returned list and the adapter is built on it, so later pages
            // appended to this.mBeans appear after notifyDataSetChanged.
            mAdpater = new LetaoMyMemberAdapter(mContext, this.mBeans);
            mAdpater.setOnItemListener(this);
            gv_content.setAdapter(mAdpater);
        }else {
            this.mBeans.addAll(mBeans);
            mAdpater.notifyDataSetChanged();
        }
        // Reached only when items were received, so the loading view switches to the content.
        loadingView.loadSuccess();
        gv_content.onRefreshComplete();
    }
    /** 新增公告*/
    private void newAnnouncement(String title, String content, String isSmsInform, String memberIds) {
        
        String sign = "";
        // The same digit goes into the signature and the b_nonce body field.
        String RandomNum = "" + random.nextInt(10);
        Date now = new Date();
        String b_timestamp = sdfYear.format(now);
        String b_nonce = RandomNum;
        // The signature covers b_app_id, b_version, b_device_id and b_app_key, but only
        // b_token_id, b_timestamp, b_nonce, b_sign and the business fields are sent in the body.
        List<String> signList = new ArrayList<String>();
        signList.add("b_app_id");
        signList.add("b_token_id");
        signList.add("b_timestamp");
        signList.add("b_nonce");
        signList.add("b_version");
        signList.add("b_device_id");
        signList.add("b_app_key");
        signList.add("Title");
        signList.add("Content");
        signList.add("IsSmsInform");
        signList.add("ReciveMembers");
        // The order set here fixes the order of the pairs in the signed text, so the server must
        // sort the names the same way.
        signList = SortUtil.listSort(signList);
        StringBuilder signBuffer = new StringBuilder();
        for (String str : signList) {
            if (str.equals("b_app_id")) {
                signBuffer.append("b_app_id_YOUR_APP_ID&");
            }else if (str.equals("b_token_id")) {
                // The token is read from SharePre here and again for the body, so both use the
                // stored value at this moment.
                signBuffer.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            }else if (str.equals("b_timestamp")) {
                signBuffer.append("b_timestamp_" + b_timestamp + "&");
            }else if (str.equals("b_nonce")) {
                signBuffer.append("b_nonce_" + RandomNum + "&");
            }else if (str.equals("b_version")) {
                signBuffer.append("b_version_" + AppConfig.APP_VERSION + "&");
            }else if (str.equals("b_device_id")) {
                signBuffer.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            }else if (str.equals("b_app_key")) {
                signBuffer.append("b_app_key_YOUR_APP_KEY&");
            }else if (str.equals("Title")) {
                // Title, content and member ids go into the signed text raw, exactly as they are
                // sent in the body.
                signBuffer.append("Title_" + title + "&");
            }else if (str.equals("Content")) {
                signBuffer.append("Content_" + content + "&");
            }else if (str.equals("IsSmsInform")) {
                signBuffer.append("IsSmsInform_" + isSmsInform + "&");
            }else if (str.equals("ReciveMembers")) {
                signBuffer.append("ReciveMembers_" + memberIds + "&");
            }
        }
        // Removes the final "&"; the list always has entries, so the buffer is never empty here.
        sign = signBuffer.toString().substring(0, signBuffer.toString().length() - 1);
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(sign));
        
        params.addBodyParameter("Title", title);
        params.addBodyParameter("Content", content);
        params.addBodyParameter("IsSmsInform", isSmsInform);
        params.addBodyParameter("ReciveMembers", memberIds);
        
        HttpClientUtils.newAnnouncement(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // Shows the progress dialog; both the success and failure callbacks dismiss it.
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                try {
                    LogUtil.e("myapp", "newAnnouncement==" + responseInfo.result);
                    Response msg = JSON.parseObject(responseInfo.result, Response.class);
                    // The server message is shown whatever the result; a reply that fails to parse
                    // gets the generic failure toast instead.
                    ToastUtil.showText(mContext, msg.message);
                    if (!TextUtils.isEmpty(msg.token_id)) {
                        // Stores the refreshed token so the next signed request uses it.
                        SharePre.getInstance(mContext).setValue("token_id", msg.token_id);
                    }
                } catch (Exception e) {
                    ToastUtil.showText(mContext, "操作失败，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException paramHttpException, String paramString) {
                dismissLD();
                ToastUtil.showText(mContext, "操作失败，请稍后重试");
            }
        });
    }
    /** 获取会员信息*/
    private void getMemberInfo(final boolean isload) {
        
        String sign = "";
        String RandomNum = "" + random.nextInt(10);
        Date now = new Date();
        String b_timestamp = sdfYear.format(now);
        String b_nonce = RandomNum;
        List<String> signList = new ArrayList<String>();
        signList.add("b_app_id");
        signList.add("b_token_id");
        signList.add("b_timestamp");
        signList.add("b_nonce");
        signList.add("b_version");
        signList.add("b_device_id");
        signList.add("b_app_key");
        signList.add("index");
        signList.add("size");
        signList.add("SearchKey");
        signList = SortUtil.listSort(signList);
        StringBuilder signBuffer = new StringBuilder();
        for (String str : signList) {
            if (str.equals("b_app_id")) {
                signBuffer.append("b_app_id_YOUR_APP_ID&");
            }else if (str.equals("b_token_id")) {
                signBuffer.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            }else if (str.equals("b_timestamp")) {
                signBuffer.append("b_timestamp_" + b_timestamp + "&");
            }else if (str.equals("b_nonce")) {
                signBuffer.append("b_nonce_" + RandomNum + "&");
            }else if (str.equals("b_version")) {
                signBuffer.append("b_version_" + AppConfig.APP_VERSION + "&");
            }else if (str.equals("b_device_id")) {
                signBuffer.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            }else if (str.equals("b_app_key")) {
                signBuffer.append("b_app_key_YOUR_APP_KEY&");
            }else if (str.equals("index")) {
                // mStartNum is read here and in the body below, so the signed and sent index
                // agree.
                signBuffer.append("index_" + mStartNum + "&");
            }else if (str.equals("size")) {
                signBuffer.append("size_" + mPageSize + "&");
            }else if (str.equals("SearchKey")) {
                signBuffer.append("SearchKey_" + mSearchContent + "&");
            }
        }
        sign = signBuffer.toString().substring(0, signBuffer.toString().length() - 1);
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(sign));
        
        params.addBodyParameter("index", String.valueOf(mStartNum));
        params.addBodyParameter("size", mPageSize);
        params.addBodyParameter("SearchKey", mSearchContent);
        
        HttpClientUtils.getMemberInfo(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                if (isload) {
                    loadingView.loading();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    LogUtil.e("myapp", "getMemberInfo==" + responseInfo.result);
                    // The reply is parsed twice: the outer Response, then its data field as
                    // LetaoMemberSVO.
                    Response msg = JSON.parseObject(responseInfo.result, Response.class);
                    LetaoMemberSVO mRootVO = JSON.parseObject(msg.data, LetaoMemberSVO.class);
                    // The SMS balance is saved for the announcement dialog opened from the notice
                    // button.
                    mNowSmsNum = mRootVO.NowSmsNum;
                    mTotalSmsMemberCount = mRootVO.TotalSmsMemberCount;
                    tv_today_transact_money.setText(mRootVO.TodayMemberCount);
                    tv_today_transact_num.setText(mRootVO.TotalMemberCount);
                    // Any exception in parsing or display falls to the catch, which treats it like
                    // a network failure and rolls back the page.
                    handleResponse(mRootVO.ListMemberInfo);
                    // Saved after the list is handled, so a new token reaches SharePre only when
                    // handleResponse returns normally.
                    if (!TextUtils.isEmpty(msg.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", msg.token_id);
                    }
                } catch (Exception e) {
                    handleResponse(null);
                }
            }

            @Override
            public void onFailure(HttpException paramHttpException, String paramString) {
                // A network failure goes through the same rollback and failed-view path as a bad
                // reply.
                handleResponse(null);
            }
        });
    }
    /** 设置用户标识*/
    private void updateMemberRemark(String remark, String memberId) {
        
        String sign = "";
        String RandomNum = "" + random.nextInt(10);
        Date now = new Date();
        String b_timestamp = sdfYear.format(now);
        String b_nonce = RandomNum;
        List<String> signList = new ArrayList<String>();
        signList.add("b_app_id");
        signList.add("b_token_id");
        signList.add("b_timestamp");
        signList.add("b_nonce");
        signList.add("b_version");
        signList.add("b_device_id");
        signList.add("b_app_key");
        // The signed names here are remark and memberId, matching the two body fields below.
        signList.add("remark");
        signList.add("memberId");
        signList = SortUtil.listSort(signList);
        StringBuilder signBuffer = new StringBuilder();
        for (String str : signList) {
            if (str.equals("b_app_id")) {
                signBuffer.append("b_app_id_YOUR_APP_ID&");
            }else if (str.equals("b_token_id")) {
                signBuffer.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            }else if (str.equals("b_timestamp")) {
                signBuffer.append("b_timestamp_" + b_timestamp + "&");
            }else if (str.equals("b_nonce")) {
                signBuffer.append("b_nonce_" + RandomNum + "&");
            }else if (str.equals("b_version")) {
                signBuffer.append("b_version_" + AppConfig.APP_VERSION + "&");
            }else if (str.equals("b_device_id")) {
                signBuffer.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            }else if (str.equals("b_app_key")) {
                signBuffer.append("b_app_key_YOUR_APP_KEY&");
            }else if (str.equals("remark")) {
                signBuffer.append("remark_" + remark + "&");
            }else if (str.equals("memberId")) {
                signBuffer.append("memberId_" + memberId + "&");
            }
        }
        sign = signBuffer.toString().substring(0, signBuffer.toString().length() - 1);
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(sign));
        
        params.addBodyParameter("remark", remark);
        params.addBodyParameter("memberId", memberId);
        
        HttpClientUtils.updateMemberRemark(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // Shows the progress dialog until the success or failure callback dismisses it.
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                try {
                    LogUtil.e("myapp", "updateMemberRemark==" + responseInfo.result);
                    Response msg = JSON.parseObject(responseInfo.result, Response.class);
                    ToastUtil.showText(mContext, msg.message);
                    // Only code 0 applies the change locally; any other code just shows the server
                    // message.
                    if (msg.code == 0) {
                        LetaoMemberVO mMemberVO = JSON.parseObject(msg.data, LetaoMemberVO.class);
                        // Every loaded row with the returned MemberId gets the returned
                        // MemberNickName, then the list redraws; rows on pages not loaded are
                        // unaffected.
                        for (int i = 0; i < mBeans.size(); i++) {
                            if (mMemberVO.MemberId.equals(mBeans.get(i).MemberId)) {
                                mBeans.get(i).MemberNickName = mMemberVO.MemberNickName;
                            }
                        }
                        mAdpater.notifyDataSetChanged();
                    }
                    if (!TextUtils.isEmpty(msg.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", msg.token_id);
                    }
                } catch (Exception e) {
                    dismissLD();
                    // A reply that cannot be parsed, or a returned member missing from the reply,
                    // ends here.
                    ToastUtil.showText(mContext, "添加失败");
                }
            }

            @Override
            public void onFailure(HttpException paramHttpException, String paramString) {
                dismissLD();
                ToastUtil.showText(mContext, "添加失败");
            }
        });
    }
    @Override
    public void onClickReload() {
        // The loading-view retry restarts from page 1 with the full-screen loading view, like a
        // new search.
        mStartNum = 1;
        getMemberInfo(true);
    }
}
