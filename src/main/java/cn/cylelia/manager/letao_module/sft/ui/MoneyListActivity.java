/*
 * Shows one screen with two tabs of store money records: a commission section (the yj fields) fed
 * by the promotion money requests, and an income section (the sr fields) fed by the pay balance
 * and pay notes requests. Each tab has its own pull-to-refresh list, loading view and page
 * counter, and its own handler method that turns a parsed page, or null on any failure, into
 * adapter updates and page rollback. Every request signs its fields the same way: the key names
 * are put in the order SortUtil.listSort returns, joined as key_value pairs with '&', hashed with
 * MD5Util.MD5, and sent as b_sign with the token, timestamp and nonce. A successful response can
 * carry a new token_id, which is saved to SharePre and read back by the next request, so all
 * requests share that stored token. Child screens report back through request codes 1001 to 1004
 * in onActivityResult, which resets the matching page counter and reloads that tab.
 */
package cn.cylelia.manager.letao_module.sft.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.CommonDialog;
import cn.cylelia.manager.common.view.CommonOnlyOneBtnDialog;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.common.view.PopSelectDate;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.getcash.bean.StoreGetCashNeedVO;
import cn.cylelia.manager.getcash.ui.OpenLittleStoreActivity;
import cn.cylelia.manager.getcash.ui.StoreGetCashActivity;
import cn.cylelia.manager.letao_module.sft.adapter.MoneySrListAdapter;
import cn.cylelia.manager.letao_module.sft.adapter.MoneyYjListAdapter;
import cn.cylelia.manager.letao_module.sft.bean.MoneySrSVO;
import cn.cylelia.manager.letao_module.sft.bean.SftBalanceVO;
import cn.cylelia.manager.letao_module.store.bean.LetaoStoreFundDetailVO;
import cn.cylelia.manager.letao_module.store.bean.LetaoStoreFundTypeVO;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 乐桃收益界面
 */

public class MoneyListActivity extends BaseActivity
        implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2, LoadingView.LoadingCallback{

    /**
     * tv_btnRight is the title bar's right button; setSelectMenuContent changes its text and
     * onClick changes its action with the selected tab.
     */
    private TextView tv_top_menu_left,tv_top_menu_right,tv_btnRight;
    /**
     * Selected tab: 1 means the commission section, and any other value (only 2 is set here) means
     * the income section; onCreate overwrites it from the "select_menu" extra, defaulting to 1.
     */
    private int mTopMenuSelect = 1;
    private LinearLayout ll_yj_content;
    private PullToRefreshListView lv_yj_money;
    private LoadingView mLoadingView;
    private MoneyYjListAdapter mAdpater;
    /**
     * Holds the commission rows: a page-1 result replaces it, and later pages are appended to it.
     */
    private List<LetaoStoreFundDetailVO> mBeans = new ArrayList<>();
    private TextView tv_balance,tv_all_money,tv_btn_search;
    private EditText et_search_content;
    /**
     * Commission filter state sent with each log request; mDetailType defaults to "0", the filter
     * fields come back from MoneyListFilterActivity, mSearchKey from the search box, and mPageSize
     * is sent as "size".
     */
    private String mDetailType = "0",mSelectTime="",mSelectType= "",mSelectTypeText = "",
    mSmallMoneyType = "",mSmallMoneyTypeText = "",
    mSearchKey = "",
    mPageSize = "20";
    /**
     * 1-based page index of the commission list; pull-up raises it before the request and
     * handleResponse lowers it again when that page fails or is empty, so after each response it
     * names the last page actually shown.
     */
    private int mStartNum = 1;
    /**
     * Used only to draw the one-digit nonce for each request.
     */
    private Random random;
    /**
     * Formats request timestamps as a 14-digit yyyyMMddHHmmss string; the same string goes into
     * the sign source and the body.
     */
    private SimpleDateFormat sdfYear;

    private LinearLayout ll_sr_content;
    private TextView tv_sr_balance,tv_sr_select_data_start,tv_sr_select_data_end,
            tv_menu_one,tv_menu_two,tv_menu_three,tv_menu_four,tv_menu_five,tv_menu_six;
    private PullToRefreshListView lv_sr_money;
    private List<MoneySrSVO.MoneySrVO> mSrBeans = new ArrayList<>();
    private LoadingView mSrLoadingView;
    private PopSelectDate mSrSelectDataPop;
    private MoneySrListAdapter mSrAdpater;
    /**
     * mSrFilterMenu is the status sent as "type", "" for the first menu; mSrDataStart and
     * mSrDataEnd are yyyy-MM-dd strings sent as beginTime and endTime.
     */
    private String mSrFilterMenu = "",
            mSrDataStart = "",mSrDataEnd = "";
    /**
     * mStartNumSr plays the same page role for the income list; mOpenSftState decides what tapping
     * the right tab does.
     */
    private int mStartNumSr = 1,mOpenSftState;
    /**
     * Text shown in the dialog when mOpenSftState is 0, or in a toast when it is 2.
     */
    private String mOpenSftTips;
    private CommonDialog mOpenSftTipsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(false);
        setContentView(R.layout.activity_money_list);
        Intent intent = getIntent();
        // Extras are read before init, because init calls setSelectMenuContent, which depends on
        // mTopMenuSelect.
        mTopMenuSelect = intent.getIntExtra("select_menu",1);
        mOpenSftState = intent.getIntExtra("open_sft_state",1);
        mOpenSftTips = intent.getStringExtra("open_sft_tips");
        // Both must exist before init runs, since init already fires requests that build a nonce
        // and a timestamp.
        random = new Random();
        sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
        init();
    }

    /**
     * Binds both sections and starts the first requests for both tabs, whatever tab is selected;
     * the commission section is bound and loaded first.
     */
    private void init(){
        findViewById(R.id.iv_titleBar_btnLeft).setOnClickListener(this);
        tv_btnRight = (TextView)findViewById(R.id.tv_titleBar_btnRight);
        tv_btnRight.setOnClickListener(this);
        tv_top_menu_left = (TextView)findViewById(R.id.tv_money_list_top_menu_left);
        tv_top_menu_right = (TextView)findViewById(R.id.tv_money_list_top_menu_right);
        tv_top_menu_left.setOnClickListener(this);
        tv_top_menu_right.setOnClickListener(this);

        //佣金管理
        ll_yj_content = (LinearLayout)findViewById(R.id.ll_yj_content);
        tv_balance = (TextView)findViewById(R.id.tv_letao_fund_detail_balance);
        tv_all_money = (TextView)findViewById(R.id.tv_letao_fund_detail_all_money);
        findViewById(R.id.tv_fund_detail_get_cash).setOnClickListener(this);
        et_search_content = (EditText)findViewById(R.id.et_letao_fund_detail_search);
        tv_btn_search = (TextView)findViewById(R.id.tv_letao_fund_detail_search);
        tv_btn_search.setOnClickListener(this);
        lv_yj_money = (PullToRefreshListView)findViewById(R.id.lv_yj_money);
        // BOTH enables pull-down (reload page 1) and pull-up (next page); both are routed to this
        // activity's OnRefreshListener2 methods.
        lv_yj_money.setMode(PullToRefreshBase.Mode.BOTH);
        lv_yj_money.setOnRefreshListener(this);
        mLoadingView = (LoadingView)findViewById(R.id.loading_common);
        mLoadingView.setLoadCallback(this);
        // Loads the commission balance header, then page 1 of the log with load true so the
        // loading view shows while it runs.
        getPromotionMoneyView();
        getPromotionMoneyLog(true);

        //收益管理
        ll_sr_content = (LinearLayout)findViewById(R.id.ll_sr_content);
        tv_sr_balance = (TextView)findViewById(R.id.tv_sr_balance);
        findViewById(R.id.tv_sr_get_cash).setOnClickListener(this);
        tv_sr_select_data_start = (TextView)findViewById(R.id.tv_sr_select_data_start);
        tv_sr_select_data_end = (TextView)findViewById(R.id.tv_sr_select_data_end);
        tv_sr_select_data_start.setOnClickListener(this);
        tv_sr_select_data_end.setOnClickListener(this);
        findViewById(R.id.tv_sr_search).setOnClickListener(this);
        tv_menu_one = (TextView)findViewById(R.id.tv_sr_filter_menu_one);
        tv_menu_two = (TextView)findViewById(R.id.tv_sr_filter_menu_two);
        tv_menu_three = (TextView)findViewById(R.id.tv_sr_filter_menu_three);
        tv_menu_four = (TextView)findViewById(R.id.tv_sr_filter_menu_four);
        tv_menu_five = (TextView)findViewById(R.id.tv_sr_filter_menu_five);
        tv_menu_six = (TextView)findViewById(R.id.tv_sr_filter_menu_six);
        tv_menu_one.setOnClickListener(this);
        tv_menu_two.setOnClickListener(this);
        tv_menu_three.setOnClickListener(this);
        tv_menu_four.setOnClickListener(this);
        tv_menu_five.setOnClickListener(this);
        tv_menu_six.setOnClickListener(this);
        // Menu one is marked at start to match the initial mSrFilterMenu of "", which requests all
        // types.
        tv_menu_one.setSelected(true);
        lv_sr_money = (PullToRefreshListView)findViewById(R.id.lv_sr_money);
        lv_sr_money.setMode(PullToRefreshBase.Mode.BOTH);
        lv_sr_money.setOnRefreshListener(this);
        mSrLoadingView = (LoadingView)findViewById(R.id.loading_common_sr);
        mSrLoadingView.setLoadCallback(this);
        // Default income range: the end is today and the start is one calendar month earlier
        // through Calendar.add, both in the yyyy-MM-dd form sent as beginTime and endTime.
        SimpleDateFormat sdfData = new SimpleDateFormat("yyyy-MM-dd");
        mSrDataEnd = sdfData.format(new Date());
        tv_sr_select_data_end.setText(mSrDataEnd);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.MONTH, -1);
        mSrDataStart = sdfData.format(calendar.getTime());
        tv_sr_select_data_start.setText(mSrDataStart);
        // Called only after both ll_yj_content and ll_sr_content are bound, since it toggles both.
        setSelectMenuContent();
        // Income balance and page 1 of the notes; the notes call passes true so its loading view
        // shows.
        getWeChatPayBalance();
        getWeChatPayNotes(true);
    }

    /**
     * Pull-down reloads only the visible tab: the page goes back to 1 and header and list are
     * refetched with load false, so only the pull indicator shows progress.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        if(1 == mTopMenuSelect){
            mStartNum = 1;
            getPromotionMoneyLog(false);
            getPromotionMoneyView();
        }else {
            mStartNumSr = 1;
            getWeChatPayBalance();
            getWeChatPayNotes(false);
        }

    }

    /**
     * Pull-up raises the page before requesting it; e.g. with page 2 shown the request asks for
     * index 3, and if that comes back empty the handler toasts and sets the counter back to 2, so
     * the next pull-up asks for 3 again.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if(1 == mTopMenuSelect){
            mStartNum = mStartNum + 1;
            getPromotionMoneyLog(false);
        }else {
            mStartNumSr = mStartNumSr + 1;
            getWeChatPayNotes(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_titleBar_btnLeft:
                onBackPressed();
                break;
            // In the commission tab this opens the filter screen with the current filter state so
            // it can show it, and its result comes back as 1001; in the income tab it opens
            // UpdateSettlementActivity without waiting for a result.
            case R.id.tv_titleBar_btnRight:
                if(1 == mTopMenuSelect){
                    Intent intent = new Intent(mContext, MoneyListFilterActivity.class);
                    intent.putExtra("detail_type",mDetailType);
                    intent.putExtra("select_money_type",mSelectType);
                    intent.putExtra("select_money_type_text",mSelectTypeText);
                    intent.putExtra("select_small_money_type",mSmallMoneyType);
                    intent.putExtra("select_small_money_type_text",mSmallMoneyTypeText);
                    intent.putExtra("select_data",mSelectTime);
                    startActivityForResultWithBottom(intent,1001);
                }else {
                    startActivity(new Intent(mContext, UpdateSettlementActivity.class));
                }
                break;
            case R.id.tv_money_list_top_menu_left:
                mTopMenuSelect = 1;
                setSelectMenuContent();
                break;
            // The right tab opens only when mOpenSftState is 1; 0 shows the dialog offering
            // AddSftActivity, 2 toasts the tips text, and any other value does nothing.
            case R.id.tv_money_list_top_menu_right:
                if(1 == mOpenSftState){
                    mTopMenuSelect = 2;
                    setSelectMenuContent();
                }else if(mOpenSftState == 0){
                    showOpenSftTipsDialog();
                }else if(2 == mOpenSftState){
                    ToastUtil.showText(mContext,mOpenSftTips);
                }
                break;
            // Search resets to page 1 and sends the trimmed box text as searchKey; load is false,
            // so the loading view is not shown.
            case R.id.tv_letao_fund_detail_search:
                hideSoftInputFromWindow();
                mSearchKey = et_search_content.getText().toString().trim();
                mStartNum = 1;
                getPromotionMoneyLog(false);
                break;
            case R.id.tv_fund_detail_get_cash:
                getTixianInfo();
                break;
            case R.id.tv_sr_get_cash:
                getWechatPayWithdraw();
                break;
            // The income search button is the only action that applies picked dates, because the
            // picker only stores them; it passes true to show the loading view.
            case R.id.tv_sr_search:
                mStartNumSr = 1;
                getWeChatPayNotes(true);
                break;
            case R.id.tv_sr_select_data_end:
                showSrDataPop(2);
                break;
            case R.id.tv_sr_select_data_start:
                showSrDataPop(1);
                break;
            // Each filter menu stores its status value and calls setSrFilterMenu, which highlights
            // it and requeries at once.
            case R.id.tv_sr_filter_menu_one:
                mSrFilterMenu = "";
                setSrFilterMenu();
                break;
            case R.id.tv_sr_filter_menu_two:
                mSrFilterMenu = "CREATE_SUCCESS";
                setSrFilterMenu();
                break;
            case R.id.tv_sr_filter_menu_three:
                mSrFilterMenu = "SUCCESS";
                setSrFilterMenu();
                break;
            case R.id.tv_sr_filter_menu_four:
                mSrFilterMenu = "FAIL";
                setSrFilterMenu();
                break;
            case R.id.tv_sr_filter_menu_five:
                mSrFilterMenu = "REFUND";
                setSrFilterMenu();
                break;
            case R.id.tv_sr_filter_menu_six:
                mSrFilterMenu = "CLOSE";
                setSrFilterMenu();
                break;
        }
    }

    /**
     * Only RESULT_OK results are handled; for 1001 data must be non-null, since its extras are
     * read without a check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1001:
                    // All six filter values are copied back from the filter screen, then the list
                    // restarts at page 1.
                    mDetailType = data.getStringExtra("detail_type");
                    mSelectType = data.getStringExtra("select_money_type");
                    mSelectTypeText = data.getStringExtra("select_money_type_text");
                    mSmallMoneyType = data.getStringExtra("select_small_money_type");
                    mSmallMoneyTypeText = data.getStringExtra("select_small_money_type_text");
                    mSelectTime = data.getStringExtra("select_data");
                    mStartNum = 1;
                    getPromotionMoneyLog(false);
                    break;
                // 1002 is the code used for both withdrawal screens opened by getTixianInfo; the
                // commission header and page 1 are reloaded.
                case 1002:
                    mStartNum = 1;
                    getPromotionMoneyView();
                    getPromotionMoneyLog(false);
                    break;
                // 1003 comes back from SftGetCashActivity; the income balance and page 1 of the
                // notes are reloaded.
                case 1003:
                    mStartNumSr = 1;
                    getWeChatPayBalance();
                    getWeChatPayNotes(false);
                    break;
                // 1004 comes back from AddSftActivity; this screen closes with RESULT_OK instead
                // of opening the income tab, and mOpenSftState is not updated here.
                case 1004:
                    setResult(RESULT_OK);
                    finish();
                    break;

            }
        }
    }

    /**
     * INVISIBLE keeps the hidden section in the layout and keeps its list and loaded data, so
     * switching tabs fires no request.
     */
    private void setSelectMenuContent(){
        if(1 == mTopMenuSelect){
            tv_top_menu_left.setSelected(true);
            tv_top_menu_right.setSelected(false);
            tv_btnRight.setText("筛选");
            ll_yj_content.setVisibility(View.VISIBLE);
            ll_sr_content.setVisibility(View.INVISIBLE);
        }else {
            tv_top_menu_left.setSelected(false);
            tv_top_menu_right.setSelected(true);
            tv_btnRight.setText("结算信息");
            ll_yj_content.setVisibility(View.INVISIBLE);
            ll_sr_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared result path for the commission list; null means the request, the parse or the
     * response failed.
     */
    private void handleResponse(List<LetaoStoreFundDetailVO> beans){
        if(null == beans){
            lv_yj_money.onRefreshComplete();
            // A failed later page is undone by stepping the counter back with a toast, while a
            // failed first page replaces the list with the failure view, whose reload button calls
            // onClickReload.
            if(mStartNum > 1){
                mStartNum = mStartNum - 1;
                ToastUtil.showText(mContext,"获取信息失败");
            }else {
                mLoadingView.loadFailedsetContent();
            }
            return;
        }
        // An empty first page shows the failure view and returns without touching the adapter.
        if(mStartNum == 1){
            if(beans.size() == 0){
                lv_yj_money.onRefreshComplete();
                mLoadingView.loadFailedsetContent();
                return;
            }
        }else {
            // An empty later page means the end was reached: toast, step back, and keep the rows
            // already shown.
            if(beans.size() == 0){
                ToastUtil.showToast(mContext,R.string.alert_no_more_data);
                mStartNum = mStartNum - 1;
                lv_yj_money.onRefreshComplete();
                return;
            }
        }
        // Page 1 replaces mBeans and builds a new adapter from it; later pages append to mBeans
        // and notify the adapter built from that list.
        if(mStartNum == 1){
            this.mBeans = beans;
            mAdpater = new MoneyYjListAdapter(mContext,mBeans);
            lv_yj_money.setAdapter(mAdpater);
        }else {
            this.mBeans.addAll(beans);
            mAdpater.notifyDataSetChanged();
        }
        mLoadingView.loadSuccess();
        lv_yj_money.onRefreshComplete();
    }

    /**
     * Same rules as handleResponse, applied to the income list, mStartNumSr and mSrLoadingView.
     */
    private void handleSrResponse(List<MoneySrSVO.MoneySrVO> beans){
        if(null == beans){
            lv_sr_money.onRefreshComplete();
            if(mStartNumSr > 1){
                mStartNumSr = mStartNumSr - 1;
                ToastUtil.showText(mContext,"获取信息失败");
            }else {
                mSrLoadingView.loadFailedsetContent();
            }
            return;
        }
        if(mStartNumSr == 1){
            if(beans.size() == 0){
                lv_sr_money.onRefreshComplete();
                mSrLoadingView.loadFailedsetContent();
                return;
            }
        }else {
            if(beans.size() == 0){
                ToastUtil.showToast(mContext,R.string.alert_no_more_data);
                mStartNumSr = mStartNumSr - 1;
                lv_sr_money.onRefreshComplete();
                return;
            }
        }
        if(mStartNumSr == 1){
            this.mSrBeans = beans;
            mSrAdpater = new MoneySrListAdapter(mContext,mSrBeans);
            lv_sr_money.setAdapter(mSrAdpater);
        }else {
            this.mSrBeans.addAll(beans);
            mSrAdpater.notifyDataSetChanged();
        }
        mSrLoadingView.loadSuccess();
        lv_sr_money.onRefreshComplete();
    }

    /**
     *
     * @param pickedType 1: 起始 其他： 截至
     */
    private void showSrDataPop(int pickedType){
        // A new popup is built on each tap; pickedType is handed to it and comes back in the
        // listener, where 1 sets the start date and anything else the end date.
        mSrSelectDataPop = new PopSelectDate(mContext, 1, pickedType);
        mSrSelectDataPop.setOnSelectDatePopListener(new PopSelectDate.OnSelectDatePopListener() {
            @Override
            public void onSelectDatePopClick(String slectDateYear, String slectDateMonth, String slectDateDay, int popType, int pickedType) {
                // Only the field and its label change here; the range is sent on the next query,
                // such as the income search button.
                String dateString = slectDateYear + "-" + slectDateMonth + "-" + slectDateDay;
                if(1 == pickedType){
                    mSrDataStart = dateString;
                    tv_sr_select_data_start.setText(mSrDataStart);
                }else {
                    mSrDataEnd = dateString;
                    tv_sr_select_data_end.setText(mSrDataEnd);
                }
            }
        });
        mSrSelectDataPop.showPopupWindow();
    }

    /**
     * Marks exactly the one menu whose status equals mSrFilterMenu; a value matching none leaves
     * the current marks but still queries.
     */
    private void setSrFilterMenu(){
        if("".equals(mSrFilterMenu)){
            tv_menu_one.setSelected(true);
            tv_menu_two.setSelected(false);
            tv_menu_three.setSelected(false);
            tv_menu_four.setSelected(false);
            tv_menu_five.setSelected(false);
            tv_menu_six.setSelected(false);
        }else if("CREATE_SUCCESS".equals(mSrFilterMenu)){
            tv_menu_one.setSelected(false);
            tv_menu_two.setSelected(true);
            tv_menu_three.setSelected(false);
            tv_menu_four.setSelected(false);
            tv_menu_five.setSelected(false);
            tv_menu_six.setSelected(false);
        }else if("SUCCESS".equals(mSrFilterMenu)){
            tv_menu_one.setSelected(false);
            tv_menu_two.setSelected(false);
            tv_menu_three.setSelected(true);
            tv_menu_four.setSelected(false);
            tv_menu_five.setSelected(false);
            tv_menu_six.setSelected(false);
        }else if("FAIL".equals(mSrFilterMenu)){
            tv_menu_one.setSelected(false);
            tv_menu_two.setSelected(false);
            tv_menu_three.setSelected(false);
            tv_menu_four.setSelected(true);
            tv_menu_five.setSelected(false);
            tv_menu_six.setSelected(false);
        }else if("REFUND".equals(mSrFilterMenu)){
            tv_menu_one.setSelected(false);
            tv_menu_two.setSelected(false);
            tv_menu_three.setSelected(false);
            tv_menu_four.setSelected(false);
            tv_menu_five.setSelected(true);
            tv_menu_six.setSelected(false);
        }else if("CLOSE".equals(mSrFilterMenu)){
            tv_menu_one.setSelected(false);
            tv_menu_two.setSelected(false);
            tv_menu_three.setSelected(false);
            tv_menu_four.setSelected(false);
            tv_menu_five.setSelected(false);
            tv_menu_six.setSelected(true);
        }
        // The page goes back to 1 so the new status starts from the first page; load false hides
        // the loading view.
        mStartNumSr = 1;
        getWeChatPayNotes(false);
    }

    /**
     * Shown when mOpenSftState is 0: the left button starts AddSftActivity with code 1004 and the
     * right button does nothing in this code.
     */
    private void showOpenSftTipsDialog(){
        mOpenSftTipsDialog = new CommonDialog(mContext);
        mOpenSftTipsDialog.setTitle("完善信息");
        mOpenSftTipsDialog.setContent(""+mOpenSftTips);
        mOpenSftTipsDialog.setButtonText("去完善信息","稍后去完善");
        mOpenSftTipsDialog.setLittleStoreTheme();
        mOpenSftTipsDialog.setContentGravityLeft();
        mOpenSftTipsDialog.setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {
            @Override
            public void onClickButtonLeft() {
                //添加收付通
                startActivityForResult(new Intent(mContext, AddSftActivity.class),1004);
            }

            @Override
            public void onClickButtonRight() {

            }
        }).show();
    }

    /**
     * Both loading views share this callback, so the tab reloaded is chosen by mTopMenuSelect, not
     * by which view was tapped.
     */
    @Override
    public void onClickReload() {
        if(1 == mTopMenuSelect){
            mStartNum = 1;
            getPromotionMoneyLog(true);
            getPromotionMoneyView();
        } else {
            mStartNumSr = 1;
            getWeChatPayNotes(true);
            getWeChatPayBalance();
        }

    }

    /**
     * Builds and signs the commission log request for page mStartNum; load decides whether onStart
     * shows the loading view.
     */
    private void getPromotionMoneyLog(final boolean load){
        //{b_app_id,b_token_id,b_timestamp,b_nonce,b_version,b_device_id,b_app_key,DetailType,size,index,storeMoneyType,moneyType,shouRuType,moneyTime,searchKey,smallmoneyType}
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);

        // Every key here needs a matching branch in the loop and the same value as the body field
        // below; changing a field means changing it in both places, or the sign no longer covers
        // what is sent.
        List<String> signKeys = new ArrayList<>();
        signKeys.add("b_app_id");
        signKeys.add("b_token_id");
        signKeys.add("b_timestamp");
        signKeys.add("b_nonce");
        signKeys.add("b_version");
        signKeys.add("b_device_id");
        signKeys.add("b_app_key");
        signKeys.add("DetailType");
        signKeys.add("size");
        signKeys.add("index");
        signKeys.add("storeMoneyType");
        signKeys.add("moneyType");
        signKeys.add("shouRuType");
        signKeys.add("moneyTime");
        signKeys.add("searchKey");
        signKeys.add("smallmoneyType");
        // The sign source follows the order returned by SortUtil.listSort, not the order of this
        // list.
        List<String> sortedStrings = SortUtil.listSort(signKeys);
        StringBuilder buffer = new StringBuilder();
        for(String param : sortedStrings){
            if(param.equals("b_app_id")){
                buffer.append("b_app_id_YOUR_APP_ID&");
            }else if(param.equals("b_token_id")){
                buffer.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id","") + "&");
            }else if(param.equals("b_timestamp")){
                buffer.append("b_timestamp_" + timestamp + "&");
            }else if(param.equals("b_nonce")){
                buffer.append("b_nonce_" + nonce + "&");
            }else if(param.equals("b_version")){
                buffer.append("b_version_" + AppConfig.APP_VERSION + "&");
            }else if(param.equals("b_device_id")){
                buffer.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            }else if(param.equals("b_app_key")){
                buffer.append("b_app_key_YOUR_APP_KEY&");
            }else if(param.equals("DetailType")){
                buffer.append("DetailType_" + mDetailType + "&");
            }else if(param.equals("size")){
                buffer.append("size_" + mPageSize + "&");
            }else if(param.equals("index")){
                buffer.append("index_" + mStartNum + "&");
            }else if(param.equals("storeMoneyType")){
                // Fixed at 2 in the sign, matching the fixed "2" sent in the body.
                buffer.append("storeMoneyType_2&"); //固定传2
            }else if(param.equals("moneyType")){
                buffer.append("moneyType_" + mSelectType + "&");
            }else if(param.equals("shouRuType")){
                // shouRuType is signed and sent with the same value as DetailType, mDetailType.
                buffer.append("shouRuType_" + mDetailType + "&");
            }else if(param.equals("moneyTime")){
                buffer.append("moneyTime_" + mSelectTime + "&");
            }else if(param.equals("searchKey")){
                buffer.append("searchKey_" + mSearchKey + "&");
            }else if(param.equals("smallmoneyType")){
                buffer.append("smallmoneyType_" + mSmallMoneyType + "&");
            }
        }
        // Drops the trailing '&': "a_1&b_2&" becomes "a_1&b_2"; the buffer is never empty here
        // because every key matches a branch.
        String signSource = buffer.toString().substring(0,buffer.toString().length() - 1);
        RequestParams params = new RequestParams("UTF-8");
        // The token is read again from SharePre, so it equals the signed one unless the stored
        // value changed in between.
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id",""));
        params.addBodyParameter("b_timestamp",timestamp);
        params.addBodyParameter("b_nonce",nonce);
        // b_app_id, b_version, b_device_id and b_app_key enter only the sign source; the body here
        // gets the token, timestamp, nonce, sign and the query fields.
        params.addBodyParameter("b_sign", MD5Util.MD5(signSource));

        //请求参数
        params.addBodyParameter("DetailType",mDetailType);
        params.addBodyParameter("size",mPageSize);
        params.addBodyParameter("index",String.valueOf(mStartNum));
        params.addBodyParameter("storeMoneyType","2");
        params.addBodyParameter("moneyType",mSelectType);
        params.addBodyParameter("shouRuType",mDetailType);
        params.addBodyParameter("moneyTime",mSelectTime);
        params.addBodyParameter("searchKey",mSearchKey);
        params.addBodyParameter("smallmoneyType",mSmallMoneyType);

        // The callback hands the parsed page, or null, to handleResponse in every outcome, so the
        // pull indicator is always completed.
        HttpClientUtils.getPromotionMoneyLog(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                if(load){
                    mLoadingView.loading();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // Any exception, such as missing or malformed data, falls to the catch and is
                    // treated as a failed page.
                    Response response = JSON.parseObject(responseInfo.result,Response.class);
                    List<LetaoStoreFundDetailVO> beans = JSON.parseArray(response.data,LetaoStoreFundDetailVO.class);
                    handleResponse(beans);
                    // A non-empty token_id replaces the stored token; requests that follow read it
                    // for both the sign and the body.
                    if(!TextUtils.isEmpty(response.token_id))
                        SharePre.getInstance(mContext).setValue("token_id",response.token_id);
                }catch (Exception e){
                    handleResponse(null);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                handleResponse(null);
            }
        });
    }

    /**
     * Builds and signs the income notes request for page mStartNumSr with the status and date
     * range; no page size is sent.
     */
    private void getWeChatPayNotes(final boolean load){
        //请求的参数：{b_app_id,b_token_id,b_timestamp,b_nonce,b_version,b_device_id,b_app_key,pageIndex,type,beginTime,endTime}
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);

        List<String> signKeys = new ArrayList<>();
        signKeys.add("b_app_id");
        signKeys.add("b_token_id");
        signKeys.add("b_timestamp");
        signKeys.add("b_nonce");
        signKeys.add("b_version");
        signKeys.add("b_device_id");
        signKeys.add("b_app_key");
        signKeys.add("pageIndex");
        signKeys.add("type");
        signKeys.add("beginTime");
        signKeys.add("endTime");
        List<String> sortedStrings = SortUtil.listSort(signKeys);
        StringBuilder buffer = new StringBuilder();
        for(String param : sortedStrings){
            if(param.equals("b_app_id")){
                buffer.append("b_app_id_YOUR_APP_ID&");
            }else if(param.equals("b_token_id")){
                buffer.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id","") + "&");
            }else if(param.equals("b_timestamp")){
                buffer.append("b_timestamp_" + timestamp + "&");
            }else if(param.equals("b_nonce")){
                buffer.append("b_nonce_" + nonce + "&");
            }else if(param.equals("b_version")){
                buffer.append("b_version_" + AppConfig.APP_VERSION + "&");
            }else if(param.equals("b_device_id")){
                buffer.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            }else if(param.equals("b_app_key")){
                buffer.append("b_app_key_YOUR_APP_KEY&");
            }else if(param.equals("pageIndex")){
                buffer.append("pageIndex_" + mStartNumSr + "&");
            }else if(param.equals("type")){
                // An empty mSrFilterMenu still enters the sign as "type_" with no value.
                buffer.append("type_" + mSrFilterMenu + "&");
            }else if(param.equals("beginTime")){
                buffer.append("beginTime_" + mSrDataStart + "&");
            }else if(param.equals("endTime")){
                buffer.append("endTime_" + mSrDataEnd + "&");
            }
        }
        String signSource = buffer.toString().substring(0,buffer.toString().length() - 1);
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id",""));
        params.addBodyParameter("b_timestamp",timestamp);
        params.addBodyParameter("b_nonce",nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(signSource));

        //请求参数
        params.addBodyParameter("pageIndex",String.valueOf(mStartNumSr));
        params.addBodyParameter("type",mSrFilterMenu);
        params.addBodyParameter("beginTime",mSrDataStart);
        params.addBodyParameter("endTime",mSrDataEnd);

        HttpClientUtils.getWeChatPayNotes(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                if(load){
                    mSrLoadingView.loading();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response response = JSON.parseObject(responseInfo.result,Response.class);
                    // data holds an object whose list field is the page; a null object throws and
                    // lands in the catch, and a null list goes to the handler's null path, so both
                    // count as failures.
                    MoneySrSVO beans = JSON.parseObject(response.data,MoneySrSVO.class);
                    handleSrResponse(beans.list);

                    if(!TextUtils.isEmpty(response.token_id))
                        SharePre.getInstance(mContext).setValue("token_id",response.token_id);
                }catch (Exception e){
                    handleSrResponse(null);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                handleSrResponse(null);
            }
        });
    }


    /**
     * Asks the server whether a commission withdrawal can start, then opens the matching screen;
     * getCashType is fixed at 2 in both sign and body.
     */
    private void getTixianInfo(){
        //{b_app_id,b_token_id,b_timestamp,b_nonce,b_version,b_device_id,b_app_key,getCashType}
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);
        List<String> signKeys = new ArrayList<>();
        signKeys.add("b_app_id");
        signKeys.add("b_token_id");
        signKeys.add("b_timestamp");
        signKeys.add("b_nonce");
        signKeys.add("b_version");
        signKeys.add("b_device_id");
        signKeys.add("b_app_key");
        signKeys.add("getCashType");
        List<String> sortedStrings = SortUtil.listSort(signKeys);
        StringBuilder buffer = new StringBuilder();
        for(String param : sortedStrings){
            if(param.equals("b_app_id")){
                buffer.append("b_app_id_YOUR_APP_ID&");
            }else if(param.equals("b_token_id")){
                buffer.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id","") + "&");
            }else if(param.equals("b_timestamp")){
                buffer.append("b_timestamp_" + timestamp + "&");
            }else if(param.equals("b_nonce")){
                buffer.append("b_nonce_" + nonce + "&");
            }else if(param.equals("b_version")){
                buffer.append("b_version_" + AppConfig.APP_VERSION + "&");
            }else if(param.equals("b_device_id")){
                buffer.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            }else if(param.equals("b_app_key")){
                buffer.append("b_app_key_YOUR_APP_KEY&");
            }else if(param.equals("getCashType")){
                buffer.append("getCashType_2&");
            }
        }
        String signSource = buffer.toString().substring(0,buffer.toString().length() - 1);
        // Built with the no-argument constructor, unlike the list and balance requests, which pass
        // "UTF-8".
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id",""));
        params.addBodyParameter("b_timestamp",timestamp);
        params.addBodyParameter("b_nonce",nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(signSource));
        //请求参数
        params.addBodyParameter("getCashType","2");

        HttpClientUtils.getTiXianBeforeInfo(mContext, params,
                new RequestCallBack<String>(){
                    @Override
                    public void onStart() {
                        // showLD runs on start and dismissLD runs first in both outcomes, so the
                        // progress indicator is closed before any screen, dialog or toast.
                        showLD();
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dismissLD();
                        try {
                            Response response = JSON.parseObject(responseInfo.result,Response.class);
                            // Code 0 opens StoreGetCashActivity with get_cash_type 2; the result
                            // comes back as 1002 and reloads the header and list.
                            if(response.code == 0){
                                //进入提现界面
                                Intent intent = new Intent(mContext, StoreGetCashActivity.class);
                                intent.putExtra("get_cash_type",2);
                                startActivityForResult(intent,1002);
                            }else if(100 == response.code){
                                StoreGetCashNeedVO storeGetCashNeedVO = JSON.parseObject(response.data,StoreGetCashNeedVO.class);
                                Intent intent = new Intent(mContext, OpenLittleStoreActivity.class);
                                intent.putExtra("banlance",String.valueOf(storeGetCashNeedVO.WithdrawalAmount));
                                intent.putExtra("open_xd_cost",storeGetCashNeedVO.OpenXDCost);
                                intent.putExtra("after_open_xd_cost",storeGetCashNeedVO.AfterOpenXDBanlance);
                                intent.putExtra("img_bg_url",storeGetCashNeedVO.DeductShowImg);
                                startActivityForResult(intent,1002);
                            }else if(-2==response.code){
                                new CommonOnlyOneBtnDialog(mContext, 2).setTitle("抱歉！提现功能暂停使用！").setContent(response.message).show();
                            }else{
                                ToastUtil.showText(mContext,response.message);
                            }
                            // The token is saved only when parsing and the branch above did not
                            // throw.
                            if(!TextUtils.isEmpty(response.token_id))
                                SharePre.getInstance(mContext).setValue("token_id",response.token_id);
                        }catch (Exception e){
                            ToastUtil.showText(mContext,"获取信息失败");
                        }
                    }
                    @Override
                    public void onFailure(HttpException e, String s) {
                        dismissLD();
                        ToastUtil.showText(mContext,"获取信息失败");
                    }
                }
        );
    }

    /**
     * Checks whether the income balance can be withdrawn; only the common keys are signed, and
     * code 0 opens SftGetCashActivity for result 1003.
     */
    private void getWechatPayWithdraw(){
        //{b_app_id,b_token_id,b_timestamp,b_nonce,b_version,b_device_id,b_app_key}
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);
        List<String> signKeys = new ArrayList<>();
        signKeys.add("b_app_id");
        signKeys.add("b_token_id");
        signKeys.add("b_timestamp");
        signKeys.add("b_nonce");
        signKeys.add("b_version");
        signKeys.add("b_device_id");
        signKeys.add("b_app_key");
        List<String> sortedStrings = SortUtil.listSort(signKeys);
        StringBuilder buffer = new StringBuilder();
        for(String param : sortedStrings){
            if(param.equals("b_app_id")){
                buffer.append("b_app_id_YOUR_APP_ID&");
            }else if(param.equals("b_token_id")){
                buffer.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id","") + "&");
            }else if(param.equals("b_timestamp")){
                buffer.append("b_timestamp_" + timestamp + "&");
            }else if(param.equals("b_nonce")){
                buffer.append("b_nonce_" + nonce + "&");
            }else if(param.equals("b_version")){
                buffer.append("b_version_" + AppConfig.APP_VERSION + "&");
            }else if(param.equals("b_device_id")){
                buffer.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            }else if(param.equals("b_app_key")){
                buffer.append("b_app_key_YOUR_APP_KEY&");
            }
        }
        String signSource = buffer.toString().substring(0,buffer.toString().length() - 1);
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id",""));
        params.addBodyParameter("b_timestamp",timestamp);
        params.addBodyParameter("b_nonce",nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(signSource));

        HttpClientUtils.getWechatPayWithdraw(mContext, params,
                new RequestCallBack<String>(){
                    @Override
                    public void onStart() {
                        showLD();
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dismissLD();
                        try {
                            Response response = JSON.parseObject(responseInfo.result,Response.class);
                            if(response.code == 0){
                                //进入提现界面
                                Intent intent = new Intent(mContext, SftGetCashActivity.class);
                                startActivityForResult(intent,1003);
                            }else if(-2==response.code){
                                new CommonOnlyOneBtnDialog(mContext, 2).setTitle("抱歉！提现功能暂停使用！").setContent(response.message).show();
                            }else {
                                ToastUtil.showText(mContext,response.message);
                            }
                            if(!TextUtils.isEmpty(response.token_id))
                                SharePre.getInstance(mContext).setValue("token_id",response.token_id);
                        }catch (Exception e){
                            ToastUtil.showText(mContext,"获取信息失败");
                        }
                    }
                    @Override
                    public void onFailure(HttpException e, String s) {
                        dismissLD();
                        ToastUtil.showText(mContext,"获取信息失败");
                    }
                }
        );
    }

    /**
     * Loads the commission balance header; with no onStart override no loading indicator shows,
     * and a failure only toasts, leaving the last shown values.
     */
    private void getPromotionMoneyView(){
        //{b_app_id,b_token_id,b_timestamp,b_nonce,b_version,b_device_id,b_app_key,storeMoneyType}
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);
        List<String> signKeys = new ArrayList<>();
        signKeys.add("b_app_id");
        signKeys.add("b_token_id");
        signKeys.add("b_timestamp");
        signKeys.add("b_nonce");
        signKeys.add("b_version");
        signKeys.add("b_device_id");
        signKeys.add("b_app_key");
        signKeys.add("storeMoneyType");
        List<String> sortedStrings = SortUtil.listSort(signKeys);
        StringBuilder buffer = new StringBuilder();
        for(String param : sortedStrings){
            if(param.equals("b_app_id")){
                buffer.append("b_app_id_YOUR_APP_ID&");
            }else if(param.equals("b_token_id")){
                buffer.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id","") + "&");
            }else if(param.equals("b_timestamp")){
                buffer.append("b_timestamp_" + timestamp + "&");
            }else if(param.equals("b_nonce")){
                buffer.append("b_nonce_" + nonce + "&");
            }else if(param.equals("b_version")){
                buffer.append("b_version_" + AppConfig.APP_VERSION + "&");
            }else if(param.equals("b_device_id")){
                buffer.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            }else if(param.equals("b_app_key")){
                buffer.append("b_app_key_YOUR_APP_KEY&");
            }else if(param.equals("storeMoneyType")){
                buffer.append("storeMoneyType_2&");
            }
        }
        String signSource = buffer.toString().substring(0,buffer.toString().length() - 1);
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id",""));
        params.addBodyParameter("b_timestamp",timestamp);
        params.addBodyParameter("b_nonce",nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(signSource));

        //请求的参数
        params.addBodyParameter("storeMoneyType","2");

        HttpClientUtils.getPromotionMoneyView(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response response = JSON.parseObject(responseInfo.result,Response.class);
                    LetaoStoreFundTypeVO bean = JSON.parseObject(response.data,LetaoStoreFundTypeVO.class);
                    // nowMoney is shown as sent; the total gets a cumulative income label in front
                    // of it.
                    tv_balance.setText(bean.nowMoney);
                    tv_all_money.setText("累计收益(元)："+bean.allInputMoney);
                    if(!TextUtils.isEmpty(response.token_id))
                        SharePre.getInstance(mContext).setValue("token_id",response.token_id);
                }catch (Exception e){
                    ToastUtil.showText(mContext,"获取信息失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showText(mContext,"获取信息失败");
            }
        });
    }


    /**
     * Loads the income balance with only the common signed keys; like the commission header it
     * shows no loading indicator and only toasts on failure.
     */
    private void getWeChatPayBalance(){
        //{b_app_id,b_token_id,b_timestamp,b_nonce,b_version,b_device_id,b_app_key }
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);
        List<String> signKeys = new ArrayList<>();
        signKeys.add("b_app_id");
        signKeys.add("b_token_id");
        signKeys.add("b_timestamp");
        signKeys.add("b_nonce");
        signKeys.add("b_version");
        signKeys.add("b_device_id");
        signKeys.add("b_app_key");
        List<String> sortedStrings = SortUtil.listSort(signKeys);
        StringBuilder buffer = new StringBuilder();
        for(String param : sortedStrings){
            if(param.equals("b_app_id")){
                buffer.append("b_app_id_YOUR_APP_ID&");
            }else if(param.equals("b_token_id")){
                buffer.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id","") + "&");
            }else if(param.equals("b_timestamp")){
                buffer.append("b_timestamp_" + timestamp + "&");
            }else if(param.equals("b_nonce")){
                buffer.append("b_nonce_" + nonce + "&");
            }else if(param.equals("b_version")){
                buffer.append("b_version_" + AppConfig.APP_VERSION + "&");
            }else if(param.equals("b_device_id")){
                buffer.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            }else if(param.equals("b_app_key")){
                buffer.append("b_app_key_YOUR_APP_KEY&");
            }
        }
        String signSource = buffer.toString().substring(0,buffer.toString().length() - 1);
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id",""));
        params.addBodyParameter("b_timestamp",timestamp);
        params.addBodyParameter("b_nonce",nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(signSource));

        HttpClientUtils.getWeChatPayBalance(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response response = JSON.parseObject(responseInfo.result,Response.class);
                    SftBalanceVO bean = JSON.parseObject(response.data,SftBalanceVO.class);
                    // Concatenating with "" turns account_balance into text whatever its field
                    // type.
                    tv_sr_balance.setText(""+bean.account_balance);
                    if(!TextUtils.isEmpty(response.token_id))
                        SharePre.getInstance(mContext).setValue("token_id",response.token_id);
                }catch (Exception e){
                    ToastUtil.showText(mContext,"获取信息失败");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtil.showText(mContext,"获取信息失败");
            }
        });
    }

    /**
     * Both the title back button and the system back key end here, so the caller always gets
     * RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }
}
