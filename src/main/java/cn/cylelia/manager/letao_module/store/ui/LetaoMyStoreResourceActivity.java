/*
 * Shows a paged, filterable list of goods from one source type, lets the user pick items to add to
 * their store or share, and opens detail or web pages for single items. Startup runs initView,
 * then getResourceCategory; the first category it returns becomes the search key and starts
 * getResourceData, whose result goes to handleResponse to replace or extend mBeans. The paging,
 * sort, filter and search fields are shared state that every list request reads when it is called.
 * The search bar, sort bar and category strip each exist twice, once pinned at the top and once
 * inside a list header, and each handler updates both copies. Every server call signs its
 * key/value pairs with MD5 and saves any token_id the reply returns, so the next request uses the
 * newer token.
 */
package cn.cylelia.manager.letao_module.store.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.base.BaseApplication;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.http.HttpCollectXutilsClientUtils;
import cn.cylelia.manager.common.view.CommonRadioButtonTwoBtnDialog;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.constant.Constants;
import cn.cylelia.manager.letao_module.common.ui.LetaoWebSiteActivity;
import cn.cylelia.manager.letao_module.home.ui.EditGoodActivity;
import cn.cylelia.manager.letao_module.store.adapter.LetaoMyStoreResourceAdapter;
import cn.cylelia.manager.letao_module.store.adapter.LetaoMyStoreResourceFilterAdapter;
import cn.cylelia.manager.letao_module.store.bean.LetaoMyStoreGoodsVO;
import cn.cylelia.manager.letao_module.store.bean.LetaoMyStoreResourceCategoryVO;
import cn.cylelia.manager.letao_module.store.bean.LetaoMyStoreResourceFilterVO;
import cn.cylelia.manager.letao_module.store.bean.LetaoMyStoreResourceVO;
import cn.cylelia.manager.letao_module.store.view.LetaoChooseStoreResourceDialog;
import cn.cylelia.manager.letao_module.store.view.LetaoStoreResourceFilter;
import cn.cylelia.manager.letao_module.store.view.PopStoreResourceFilter;
import cn.cylelia.manager.module.common.bean.RebateUrlVO;
import cn.cylelia.manager.module.common.ui.CommonShareActivity;
import cn.cylelia.manager.module.sourcezone.bean.ShareInfo;
import cn.cylelia.manager.utils.AnimationUtil;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.DialogUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.PopAnimUtil;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SharePreHome;
import cn.cylelia.manager.utils.ShareUtil;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.StringUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.http.Header;

/**
 * The activity is the one callback target for the title bar, the loading view, both sort bars, the
 * category strip, list rows, pull-to-refresh, list scrolling and the popup filter, so all UI
 * events land in this class and share its fields.
 */
public class LetaoMyStoreResourceActivity extends BaseActivity implements View.OnClickListener,
        LoadingView.LoadingCallback, LetaoStoreResourceFilter.OnFilterClickListener,
        LetaoMyStoreResourceFilterAdapter.OnResourceFilterAdapterListener, LetaoMyStoreResourceAdapter.OnMyStoreItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, AbsListView.OnScrollListener, PopStoreResourceFilter.OnBottomBtnClickListener {

    /**
     * Category strip in the pinned top area; RVScrollListener copies its scroll position onto
     * header_rv_filter so both strips show the same categories.
     */
    private RecyclerView rv_filter;
    /**
     * Sort bar in the pinned top area; every handler that changes its state also applies the same
     * state to header_filter.
     */
    private LetaoStoreResourceFilter mFilter;
    /**
     * Keyword field in the pinned area; its text is copied into header_et_search when a search
     * starts from it.
     */
    private EditText et_search;
    /* 栏目1搜索框*/
    private LinearLayout ll_search_bar;

    /**
     * Stays disabled until the first list response parses, then opens the source type dialog in
     * switch mode.
     */
    private ImageView iv_btnRight;
    /**
     * Select-all checkbox in the bottom bar; updateBarSelectNum sets it to checked only when every
     * item in mBeans is checked.
     */
    private CheckBox cb_select_all;
    /**
     * Shows how many items are in checkedList, through the letao_my_store_select_num string
     * resource.
     */
    private TextView tv_select_num;
    private TextView tv_batch_add;
    private TextView tv_batch_share;

    /* 加载View */
    private LoadingView mLoading;

    /**
     * List header that holds the second copy of the search bar, category strip and sort bar.
     */
    private View headerView;
    /**
     * List header that holds only the banner image; it is added above headerView.
     */
    private View headerViewImage;

    private LetaoMyStoreResourceAdapter mAdapter;
    private PullToRefreshListView lv_content;
    /**
     * Items now shown; page 1 replaces it and later pages append to it, and the adapter holds the
     * same list, so any change here must be followed by notifyDataSetChanged.
     */
    private List<LetaoMyStoreGoodsVO> mBeans;

    /**
     * mSearchKey holds a category title when mSearchType is 1 and a typed keyword when it is 2;
     * mSortType holds the sort bar state, reset to "1" on new searches and set to "6" while the
     * popup filter is opened.
     */
    private String mSearchKey = "", mSortType = "1";
    /**
     * mPageNum counts from 1, goes up on pull-up and back down when that request fails; mPageSize
     * stays at 20 for every request.
     */
    private int mPageNum = 1, mPageSize = 20, mSearchType = 1;

    private LinearLayoutManager linearLayoutManager;
    private LetaoMyStoreResourceFilterAdapter mFilterAdapter;
    /**
     * Category entries shown by both strips; after a category load or click, the entry matching
     * the current category has isCheck "1" and the others "0".
     */
    private List<LetaoMyStoreResourceFilterVO> mFilterList = new ArrayList<>();
    /* 选中的商品 */
    private List<LetaoMyStoreGoodsVO> checkedList = new ArrayList<>();
    /**
     * Holds the item of a single share so the request gets a one-element JSON array like a batch
     * share; the success handler also removes its items from mBeans when mAddType is 1.
     */
    private List<LetaoMyStoreGoodsVO> singleItemList = new ArrayList<>();

    /* 1 单条加入，其他为批量加入 */
    private int mAddType = 1;

    private int mFlag;

    /**
     * Created on first use by getPopFilter and set back to null when the source type changes, so
     * the next open builds a fresh popup.
     */
    private PopStoreResourceFilter popFilter;
    /**
     * Popup filter values sent as-is in every list request; reset and source-type changes clear
     * them to empty strings.
     */
    private String mStoreId = "", mGoodType = "", mStartPrice = "", mEndPrice = "";
    private String mStartRate = "", mEndRate = "", mStartSale = "", mEndSale = "";
    /**
     * Banner image inside headerViewImage, loaded from bannerImg each time page 1 arrives.
     */
    private ImageView iv_head_bg;

    private int mSelectPosition;

    /**
     * Screen width is read before the views are built; the search-bar collapse animations in
     * onClick use it as their width.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_my_store_resource);
        searchWidth = DeviceUtil.getWidth(mContext);
        initView();
    }

    private int searchWidth;

    /**
     * Wires every view and listener, then starts the load chain; the category request at the end
     * must come after the adapters exist, because its reply fills mFilterList and notifies
     * mFilterAdapter.
     */
    private void initView() {
        // When this stored value is empty, the first successful list load opens the source type
        // dialog once for this activity instance.
        mFirstChoose = SharePreHome.getHomeInstance(mContext).getValue("first_choose_store_resource", "");
        /* 标题栏 */
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("货源库");

        iv_btnRight = ((ImageView) findViewById(R.id.titlebarCommon_iv_btnRight));
        iv_btnRight.setImageResource(R.drawable.ic_letao_store_resource_titlebar_right);
        iv_btnRight.setOnClickListener(this);
        iv_btnRight.setVisibility(View.VISIBLE);
        // Kept disabled so the source type dialog cannot open before the first list reply has
        // arrived.
        iv_btnRight.setEnabled(false);

        rv_filter = ((RecyclerView) findViewById(R.id.rv_my_store_resource_content));
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_filter.setLayoutManager(linearLayoutManager);
        // One adapter serves both category strips, so a check change made through either strip
        // shows in both after one notifyDataSetChanged.
        mFilterAdapter = new LetaoMyStoreResourceFilterAdapter(mContext, mFilterList);
        mFilterAdapter.setOnResourceFilterAdapterListener(this);
        rv_filter.setAdapter(mFilterAdapter);
        // Keeps the pinned strip's scroll position copied onto the header strip.
        rv_filter.setOnScrollListener(new RVScrollListener());

        ll_search_bar = ((LinearLayout) findViewById(R.id.ll_letao_store_resource_search_bar));

        findViewById(R.id.iv_store_resource_search).setOnClickListener(this);

        findViewById(R.id.iv_letao_store_resource_search_hide).setOnClickListener(this);
        et_search = ((EditText) findViewById(R.id.et_letao_store_resource_search));
        findViewById(R.id.rl_letao_store_resource_search_btn).setOnClickListener(this);

        /* 栏目2筛选View*/
        mFilter = (LetaoStoreResourceFilter) findViewById(R.id.filter_letao_resource);
        mFilter.setOnFilterListener(this);

        // The filter header is built from its own layout so its views can be found and wired
        // separately from the pinned copies.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.letao_store_resource_header_view, null, true);
        headerViewImage = LayoutInflater.from(mContext).inflate(R.layout.letao_store_resource_header_view_top_image, null);
        header_rv_filter = ((RecyclerView) headerView.findViewById(R.id.rv_my_store_resource_content_bottom));
        headerLinearLayoutManager = new LinearLayoutManager(mContext);
        headerLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        header_rv_filter.setLayoutManager(headerLinearLayoutManager);
        // The header strip uses the same mFilterAdapter and mFilterList as the pinned strip.
        header_rv_filter.setAdapter(mFilterAdapter);
        // Copies the header strip's scroll position back onto the pinned strip.
        header_rv_filter.setOnScrollListener(new headerRVScrollListener());

        iv_head_bg = ((ImageView) headerViewImage.findViewById(R.id.iv_letao_store_resource_header_view_top_image));

        /* 栏目1搜索框*/
        header_ll_search_bar = (LinearLayout) headerView.findViewById(R.id.ll_letao_store_resource_search_bar_bottom);
        headerView.findViewById(R.id.iv_store_resource_search_bottom).setOnClickListener(this);
        headerView.findViewById(R.id.iv_letao_store_resource_search_hide_bottom).setOnClickListener(this);
        header_et_search = (EditText) headerView.findViewById(R.id.et_letao_store_resource_search_bottom);
        headerView.findViewById(R.id.rl_letao_store_resource_search_btn_bottom).setOnClickListener(this);


        /* 栏目2筛选View*/
        header_filter = (LetaoStoreResourceFilter) headerView.findViewById(R.id.filter_letao_resource_bottom);
        header_filter.setOnFilterListener(this);


        // Pinned copy of the search, category and sort bars; onScroll shows it only after the list
        // has scrolled past the headers.
        ll_header_view_top = ((LinearLayout) findViewById(R.id.ll_resource_header_view_top));
        lv_content = ((PullToRefreshListView) findViewById(R.id.lv_resource_content));
        // BOTH lets a pull-down reload page 1 and a pull-up fetch the next page.
        lv_content.setMode(PullToRefreshBase.Mode.BOTH);
        lv_content.setOnScrollListener(this);
        // The banner header goes in first and the filter header second; onScroll's threshold of 2
        // and its child indexes assume this order.
        lv_content.getRefreshableView().addHeaderView(headerViewImage);
        lv_content.getRefreshableView().addHeaderView(headerView);
        lv_content.setOnRefreshListener(this);


        /* 底部bar */
        cb_select_all = ((CheckBox) findViewById(R.id.letao_store_resource_bar_cb_all));
        // The checkbox uses a click listener, so onClick sees the state the user just set.
        cb_select_all.setOnClickListener(this);
        tv_select_num = ((TextView) findViewById(R.id.tv_letao_store_resource_select_num));
        // The counter starts at 0 until updateBarSelectNum runs after the first list reply.
        tv_select_num.setText(getString(R.string.letao_my_store_select_num, 0));
        tv_batch_add = ((TextView) findViewById(R.id.tv_letao_store_resource_batch_add_store));
        tv_batch_add.setOnClickListener(this);
        tv_batch_share = ((TextView) findViewById(R.id.tv_letao_store_resource_batch_share));
        tv_batch_share.setOnClickListener(this);

        /* 加载View */
        mLoading = (LoadingView) findViewById(R.id.common_loading_store_resource);
        // The reload button on the loading view calls onClickReload.
        mLoading.setLoadCallback(this);

        // First request of the screen; its reply chooses the first category and triggers the list
        // load.
        getResourceCategory();

    }

    private LinearLayout ll_header_view_top;

    @Override
    public void onClick(View view) {
        // Title bar, search, select-all and batch buttons all route through this one switch on
        // view id.
        switch (view.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.titlebarCommon_iv_btnRight:
                // Mode 2 asks for the source types and shows the dialog as a switch rather than
                // the first-run choice.
                getSourceTypeAlert(2);
                break;
            case R.id.iv_store_resource_search://栏目1搜索
                // Passes the current source type so the search history screen searches within the
                // same source.
                startActivity(new Intent(mContext, LetaoMyStoreResourceSearchHistoryActivity.class).putExtra("source_type",mSourceType));
                break;
            case R.id.iv_store_resource_search_bottom://栏目2搜索
                startActivity(new Intent(mContext, LetaoMyStoreResourceSearchHistoryActivity.class).putExtra("source_type",mSourceType));
                break;
            case R.id.iv_letao_store_resource_search_hide://搜索框消失
                // Both bars are animated together so the pinned and header copies stay in the same
                // state.
                AnimationUtil.setAnimationExpandCollpose(ll_search_bar, 0, searchWidth, 800, 1);
                AnimationUtil.setAnimationExpandCollpose(header_ll_search_bar, 0, searchWidth, 800, 1);
                break;
            case R.id.iv_letao_store_resource_search_hide_bottom://搜索框消失
                AnimationUtil.setAnimationExpandCollpose(ll_search_bar, 0, searchWidth, 800, 1);
                AnimationUtil.setAnimationExpandCollpose(header_ll_search_bar, 0, searchWidth, 800, 1);
                break;
            // A keyword search from the pinned bar: the text is checked, mirrored into the header
            // field, and the list is reloaded from page 1 with sort "1", the first category marked
            // and both sort bars reset.
            case R.id.rl_letao_store_resource_search_btn://直接点击搜索按钮
                hideSoftInputFromWindow();
                mSearchKey = et_search.getText().toString().trim();
                // An empty keyword shows a toast and returns before any search state changes.
                if (TextUtils.isEmpty(mSearchKey)) {
                    ToastUtil.showToast(mContext, "请输入想搜索的商品");
                    return;
                }
                header_et_search.setText(mSearchKey);
                // Search type 2 tells the server that mSearchKey is a typed keyword rather than a
                // category title.
                mSearchType = 2;
                mPageNum = 1;
                mSortType = "1";
                if (mFilterAdapter != null)
                    mFilterAdapter.setCheckedFirst();
                mFilter.reset();
                header_filter.reset();
                mFlag = 2;
                // true shows the full loading view, since the whole list is replaced.
                getResourceData(true);
                break;
            // Same flow as the pinned search button, reading the header field and mirroring into
            // the pinned one.
            case R.id.rl_letao_store_resource_search_btn_bottom://直接点击搜索按钮
                hideSoftInputFromWindow();
                mSearchKey = header_et_search.getText().toString().trim();
                if (TextUtils.isEmpty(mSearchKey)) {
                    ToastUtil.showToast(mContext, "请输入想搜索的商品");
                    return;
                }
                et_search.setText(mSearchKey);
                mSearchType = 2;
                mPageNum = 1;
                mSortType = "1";
                if (mFilterAdapter != null)
                    mFilterAdapter.setCheckedFirst();
                mFilter.reset();
                header_filter.reset();
                mFlag = 2;
                getResourceData(true);
                break;
            // Sets every item's isChecked to the checkbox's new state, then rebuilds checkedList
            // and the counter from mBeans.
            case R.id.letao_store_resource_bar_cb_all:
                if (mBeans != null) {
                    for (LetaoMyStoreGoodsVO bean : mBeans) {
                        bean.isChecked = cb_select_all.isChecked();
                    }
                    updateBarSelectNum(mBeans);
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                break;
            // Sends every checked item as one JSON array; 2 marks a batch add, so a successful
            // reply removes checkedList from the list.
            case R.id.tv_letao_store_resource_batch_add_store:
                if (checkedList.size() > 0) {
                    addToMyStore(JSON.toJSONString(checkedList), 2);
                } else {
                    ToastUtil.showToast(mContext, "请选中想加入的商品");
                }
                break;
            // Shares every checked item in one request, or shows a toast when nothing is checked.
            case R.id.tv_letao_store_resource_batch_share:
                if (checkedList.size() > 0) {
                    getShareData(JSON.toJSONString(checkedList));
                } else {
                    ToastUtil.showToast(mContext, "请选中想分享的商品");
                }

                break;
            default:
                break;
        }
    }

    /**
     * Any change of scroll state closes the soft keyboard.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        hideSoftInputFromWindow();
    }

    /**
     * Keeps the loading view just below the visible filter area. At position 2 or more the pinned
     * bar is shown and the loading view sits at the fixed x164 margin; otherwise the margin is the
     * visible part of one row plus the full height of the next.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Records the first visible position on every scroll event.
        mSelectPosition = firstVisibleItem;
        if (firstVisibleItem >= 2) {
            ll_header_view_top.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLoading.getLayoutParams();
            layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.x164), 0, 0);
            mLoading.requestLayout();
        } else if (firstVisibleItem == 0) {
            ll_header_view_top.setVisibility(View.GONE);
            View firstVisibleItemView = view.getChildAt(1);
            View secondVisibleItemView = view.getChildAt(2);

            int secondHeight = 0;
            if (secondVisibleItemView != null)
                secondHeight = secondVisibleItemView.getHeight();
            if (firstVisibleItemView != null) {
                // Visible height = row height minus how far its top is scrolled off: a 300px row
                // with top -100 leaves 200px, plus a 164px next row gives a 364px margin.
                int itemTop = Math.abs(firstVisibleItemView.getTop());
                int top = firstVisibleItemView.getHeight() - itemTop;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLoading.getLayoutParams();
                layoutParams.setMargins(0, top + secondHeight, 0, 0);
                mLoading.requestLayout();
            }
        } else {
            ll_header_view_top.setVisibility(View.GONE);
            View firstVisibleItemView = view.getChildAt(0);
            View secondVisibleItemView = view.getChildAt(1);

            int secondHeight = 0;
            if (secondVisibleItemView != null)
                secondHeight = secondVisibleItemView.getHeight();
            if (firstVisibleItemView != null) {
                int itemTop = Math.abs(firstVisibleItemView.getTop());
                int top = firstVisibleItemView.getHeight() - itemTop;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLoading.getLayoutParams();
                layoutParams.setMargins(0, top + secondHeight, 0, 0);
                mLoading.requestLayout();
            }
        }

    }

    /**
     * Rebuilds checkedList from the items' isChecked flags. Select-all turns on only when every
     * item is checked: with 20 items, 20 checked sets it, 19 or 0 clear it. The size is compared
     * with the field this.mBeans, which is also the list every caller passes in.
     */
    private void updateBarSelectNum(List<LetaoMyStoreGoodsVO> mBeans) {
        checkedList.clear();
        for (LetaoMyStoreGoodsVO bean : mBeans) {
            if (bean.isChecked) {
                checkedList.add(bean);
            }
        }

        if (checkedList.size() > 0) {
            if (checkedList.size() == this.mBeans.size()) {
                cb_select_all.setChecked(true);
            } else {
                cb_select_all.setChecked(false);
            }
        } else {
            cb_select_all.setChecked(false);
        }
        tv_select_num.setText(getString(R.string.letao_my_store_select_num, checkedList.size()));
    }

    /**
     * Ignores its arguments and recounts from the items' isChecked flags, so the bottom bar
     * follows whatever the adapter set on the item.
     */
    @Override
    public void OnCBClick(int position, boolean checked) {
        updateBarSelectNum(mBeans);
    }

    /**
     * UserType 6 opens the item's ItemUrl in the web page activity; any other type opens the goods
     * detail screen. Both receive the item serialized as JSON.
     */
    @Override
    public void OnItemClick(LetaoMyStoreGoodsVO bean) {
        if (6 == bean.UserType) {
            Intent intent = new Intent(mContext, LetaoWebSiteActivity.class);
            intent.putExtra("url", bean.ItemUrl);
            intent.putExtra("good_item", JSON.toJSONString(bean));
            startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, LetaoGoodsDetailActivity.class);
            intent.putExtra("item", JSON.toJSONString(bean));
            startActivity(intent);
        }
    }


    /**
     * Fetches the item's ApiUrl first; the add dialog opens only after that text arrives.
     */
    @Override
    public void OnItemAddClick(LetaoMyStoreGoodsVO bean) {
        getGoodDescribe(bean.ApiUrl, JSON.toJSONString(bean));
    }

    @Override
    public void OnItemShareClick(LetaoMyStoreGoodsVO bean) {
        // Clears the list first so only this one item is serialized.
        singleItemList.clear();
        singleItemList.add(bean);
        getShareData(JSON.toJSONString(singleItemList));
    }

    @Override
    public void OnItemShareMiniPro(ShareInfo shareInfo) {
        // Mini-program share goes straight to ShareUtil with the ShareInfo from the adapter.
        ShareUtil.shareWxMiniProgram(shareInfo);
    }


    /**
     * A sort change keeps the category, keyword and popup filters, restarts at page 1 and reloads
     * without the full loading view.
     */
    @Override
    public void onClickFilter(String sortType) {
        mPageNum = 1;
        mFilter.setState(sortType);
        header_filter.setState(sortType);
        mSortType = sortType;
        getResourceData(false);
    }

    /**
     * Marks both sort bars with state "6", then opens the popup filter at the right edge and dims
     * the background.
     */
    @Override
    public void onClickFilterBtn() {
        header_filter.setState("6");
        mFilter.setState("6");
        PopStoreResourceFilter popFilter = getPopFilter();
        // A newly inflated layout serves only as the anchor view that showAtLocation needs.
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_letao_my_store_resource, null);
        popFilter.showAtLocation(view, Gravity.RIGHT, 0, 0);
        PopAnimUtil popAnimUtil = new PopAnimUtil(this);
        popAnimUtil.alphaBGIn();
        // The listener is set on each open, so a popup rebuilt after a source type change still
        // reports to this activity.
        popFilter.setOnBottomBtnListener(this);
    }

    /**
     * Builds the popup only once, inside a lock on the popup class. Each call, when a source type
     * has been chosen, pushes mSourceType into the popup's menu text before returning it.
     */
    public PopStoreResourceFilter getPopFilter() {
        if (popFilter == null) {
            synchronized (PopStoreResourceFilter.class) {
                if (popFilter == null)
                    popFilter = new PopStoreResourceFilter(mContext);
            }
        }
        if (!TextUtils.isEmpty(mSourceType))
            popFilter.setFilterMenuText(mSourceType);
        return popFilter;
    }

    /**
     * Type 0 only restores full background alpha. Any other type clears every popup filter, marks
     * the first category and uses its title as the key, empties both search fields, sets sort "1"
     * on both bars and reloads page 1.
     */
    @Override
    public void onResetClick(int type) {
        if (type == 0) {
            PopAnimUtil popAnimUtil = new PopAnimUtil(this);
            popAnimUtil.backgroundAlpha(1.0f);
        } else {

            mPageNum = 1;
            mGoodType = "";
            mStartPrice = "";
            mEndPrice = "";
            mStartRate = "";
            mEndRate = "";
            mStartSale = "";
            mEndSale = "";
            mSearchType = 1;
            mIsOnlyCoupon = "0";
            // With no categories loaded, mSearchKey keeps its old value and only the other fields
            // are reset.
            if (mFilterList.size() > 0) {
                for (LetaoMyStoreResourceFilterVO bean : mFilterList) {
                    bean.isCheck = "0";
                }
                mFilterList.get(0).isCheck = "1";
                mSearchKey = mFilterList.get(0).title;
                if (mFilterAdapter != null)
                    mFilterAdapter.notifyDataSetChanged();
            }
            et_search.setText("");
            header_et_search.setText("");
            mSortType = "1";
            mFilter.setState("1");
            header_filter.setState("1");
            getResourceData(false);

        }
    }

    /**
     * Applies the popup's values and reloads page 1 with search type 1; mSearchKey keeps whatever
     * value it had, so the filters combine with the current key.
     */
    @Override
    public void onConfirmClick(String goodType, String startPrice, String endPrice, String startRate, String endRate,
                               String startSale, String endSale, String isOnlyCoupon) {
        mPageNum = 1;
        mSearchType = 1;
        mGoodType = goodType;
        mStartPrice = startPrice;
        mEndPrice = endPrice;
        mStartRate = startRate;
        mEndRate = endRate;
        mStartSale = startSale;
        mEndSale = endSale;
        mFlag = 1;
        mIsOnlyCoupon = isOnlyCoupon;
        getResourceData(false);
    }

    /**
     * Choosing a category makes its title the search key, with search type 1 and page 1. Entries
     * are matched by title, so every entry with the same title is marked checked.
     */
    @Override
    public void onResourceFilterClick(LetaoMyStoreResourceFilterVO bean) {
        mSearchType = 1;
        mPageNum = 1;
        mSearchKey = bean.title;
        for (LetaoMyStoreResourceFilterVO filterVO : mFilterList) {
            if (filterVO.title.equals(bean.title)) {
                filterVO.isCheck = "1";
            } else {
                filterVO.isCheck = "0";
            }
        }
        // One notify redraws both strips, as they share this adapter.
        mFilterAdapter.notifyDataSetChanged();
        getResourceData(false);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down always reloads from page 1 without the full loading view.
        mPageNum = 1;
        getResourceData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page number is raised before the request; onFailure lowers it again, so a failed
        // pull-up retries the same page.
        mPageNum++;
        getResourceData(false);
    }

    @Override
    public void onClickReload() {
        // No categories yet means the category request failed, so the retry asks for them again.
        if (mFilterList.isEmpty()) {
            getResourceCategory();
            return;
        }
        // Categories are present, so only the list is reloaded, with the full loading view.
        getResourceData(true);
    }


    /**
     * A null reply marks the load as failed. On page 1 an empty list shows the empty state and
     * leaves mBeans as it was; a non-empty list gets a new adapter. On later pages an empty list
     * shows a no-more-data toast and non-empty items are appended.
     */
    private void handleResponse(LetaoMyStoreResourceVO bean) {
        if (bean == null) {
            mLoading.loadFailed();
            lv_content.onRefreshComplete();
            return;
        }

        if (mPageNum == 1) {
            if (bean == null || bean.list.size() == 0) {
                mLoading.loadStoreEmpty("当前筛选暂无结果，请重新筛选！");
                lv_content.onRefreshComplete();
                return;
            }
            // Page 1 swaps in a new adapter over the new list.
            mBeans = bean.list;
            mAdapter = new LetaoMyStoreResourceAdapter(mContext, mBeans);
            mAdapter.setOnMyStoreItemClickListener(this);
            lv_content.getRefreshableView().setAdapter(mAdapter);
            /* 头部背景图 */
            ImageLoader.getInstance().displayImage(bean.bannerImg, iv_head_bg, Constants.options);
        } else {
            if (bean == null || bean.list.size() == 0) {
                ToastUtil.showToast(mContext, R.string.alert_no_more_data);
                lv_content.onRefreshComplete();
                return;
            }
            // Appends to the list the adapter already holds, so a notify is enough.
            mBeans.addAll(bean.list);
            mAdapter.notifyDataSetChanged();
        }
        // Recount after each change: items appended with isChecked false make the sizes differ, so
        // select-all turns off.
        updateBarSelectNum(mBeans);
        lv_content.onRefreshComplete();
        mLoading.loadSuccess();
    }

    /**
     * mSourceType is set from the source type dialog and sent with category and list requests;
     * mIsOnlyCoupon starts at "0" and is set by the popup.
     */
    private String mSourceType = "", mIsOnlyCoupon = "0";
    /**
     * Gives each request a one-digit nonce, 0 to 9, from nextInt(10).
     */
    private Random random = new Random();
    /**
     * Request timestamps use a 14-digit local time, year through second, with no separators.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    /*
    * 获取-要货库分类
    * */
    private void getResourceCategory() {
        // Signs and sends a category request. When categories come back, the first becomes
        // mSearchKey and starts the list load, and the strip is rebuilt with the first entry
        // checked. An empty category list leaves everything as it was.
        String b_nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String b_timestamp = sdfYear.format(date);
        String paramsStr = "";
        // These keys make up the signature; several of them are signed here but not added as body
        // parameters below.
        List<String> keyList = new ArrayList<>();
        keyList.add("b_app_id");
        keyList.add("b_token_id");
        keyList.add("b_timestamp");
        keyList.add("b_nonce");
        keyList.add("b_version");
        keyList.add("b_device_id");
        keyList.add("b_app_key");

        keyList.add("source_type");

        // The keys go through SortUtil.listSort before joining, so the signed string does not
        // depend on the order they were added in.
        List<String> mList = SortUtil.listSort(keyList);
        StringBuilder stringBuilder = new StringBuilder();
        // Each key becomes key_value plus "&", for example nonce 7 gives "b_nonce_7&".
        for (String s : mList) {
            if (s.equals("b_app_id")) {
                stringBuilder.append("b_app_id_APP_ID_PLACEHOLDER" + "&");
            } else if (s.equals("b_token_id")) {
                stringBuilder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (s.equals("b_timestamp")) {
                stringBuilder.append("b_timestamp_" + b_timestamp + "&");
            } else if (s.equals("b_nonce")) {
                stringBuilder.append("b_nonce_" + b_nonce + "&");
            } else if (s.equals("b_version")) {
                stringBuilder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (s.equals("b_device_id")) {
                stringBuilder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (s.equals("b_app_key")) {
                stringBuilder.append("b_app_key_APP_KEY_PLACEHOLDER" + "&");
            } else if (s.equals("source_type")) {
                stringBuilder.append("source_type_" + mSourceType + "&");
            }
        }

        paramsStr = stringBuilder.toString();
        // Drops the trailing "&"; the key list is never empty, so the string always has one to
        // remove.
        paramsStr = paramsStr.substring(0, paramsStr.length() - 1);


        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp);
        params.addBodyParameter("b_nonce", b_nonce);
        // b_sign is the MD5 of the joined string, so the nonce and timestamp sent must be the same
        // values used in it.
        params.addBodyParameter("b_sign", MD5Util.MD5(paramsStr));

        params.addBodyParameter("source_type", mSourceType);

        HttpClientUtils.getStoreResourceCategory(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The reply is an envelope whose data field holds the category object as a
                    // JSON string, so it is parsed a second time.
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    LetaoMyStoreResourceCategoryVO bean = JSON.parseObject(response.data, LetaoMyStoreResourceCategoryVO.class);
                    List<String> categories = new ArrayList<>();
                    // A null category object leaves the empty list, so no data is loaded; a null
                    // categories field inside it throws and ends in the catch.
                    if (bean != null) {
                        categories = bean.categories;
                    }
                    if (categories.size() > 0) {
                        // mSearchKey must be set before getResourceData, which reads it at call
                        // time to build the request.
                        mSearchKey = categories.get(0);
                        getResourceData(true);
                        mFilterList.clear();
                        for (int i = 0; i < categories.size(); i++) {
                            LetaoMyStoreResourceFilterVO filterVO = new LetaoMyStoreResourceFilterVO();
                            if (i == 0) {
                                filterVO.isCheck = "1";
                            } else {
                                filterVO.isCheck = "0";
                            }
                            filterVO.title = categories.get(i);
                            mFilterList.add(filterVO);
                        }
                        mFilterAdapter.notifyDataSetChanged();
                    }
                    // Keeps the token the server sends back, so the next request signs and sends
                    // the newer b_token_id.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    // Parse errors switch the loading view to its failed-content state.
                    mLoading.loadFailedsetContent();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                mLoading.loadFailed();
            }
        });
    }

    /*
    * 要货数据
    * */
    private void getResourceData(final boolean loading) {
        // Signs and sends a list request built from the current paging, sort, search and filter
        // fields. The loading flag controls only whether onStart shows the full loading view;
        // pull-to-refresh, sort and filter changes pass false.
        String b_nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String b_timestamp = sdfYear.format(date);
        String paramsStr = "";
        List<String> keyList = new ArrayList<>();
        keyList.add("b_app_id");
        keyList.add("b_token_id");
        keyList.add("b_timestamp");
        keyList.add("b_nonce");
        keyList.add("b_version");
        keyList.add("b_device_id");
        keyList.add("b_app_key");

        // Adds the list-query keys to the signed set; each is matched by one branch below.
        keyList.add("search_type");
        keyList.add("search_key");
        keyList.add("sort_type");
        keyList.add("page_no");
        keyList.add("page_size");

        keyList.add("good_type");
        keyList.add("start_price");
        keyList.add("end_price");
        keyList.add("start_rate");
        keyList.add("end_rate");
        keyList.add("start_sale_count");
        keyList.add("end_sale_count");
        keyList.add("store_id");
        keyList.add("source_type");
        keyList.add("is_only_coupon");

        List<String> mList = SortUtil.listSort(keyList);
        StringBuilder stringBuilder = new StringBuilder();
        for (String s : mList) {
            if (s.equals("b_app_id")) {
                stringBuilder.append("b_app_id_APP_ID_PLACEHOLDER" + "&");
            } else if (s.equals("b_token_id")) {
                stringBuilder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (s.equals("b_timestamp")) {
                stringBuilder.append("b_timestamp_" + b_timestamp + "&");
            } else if (s.equals("b_nonce")) {
                stringBuilder.append("b_nonce_" + b_nonce + "&");
            } else if (s.equals("b_version")) {
                stringBuilder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (s.equals("b_device_id")) {
                stringBuilder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (s.equals("b_app_key")) {
                stringBuilder.append("b_app_key_APP_KEY_PLACEHOLDER" + "&");
            } else if (s.equals("search_type")) {
                stringBuilder.append("search_type_" + mSearchType + "&");
            } else if (s.equals("search_key")) {
                // The search key goes into the signed string as raw text, the same value sent in
                // the body below.
                stringBuilder.append("search_key_" + mSearchKey + "&");
            } else if (s.equals("sort_type")) {
                stringBuilder.append("sort_type_" + mSortType + "&");
            } else if (s.equals("page_no")) {
                stringBuilder.append("page_no_" + mPageNum + "&");
            } else if (s.equals("page_size")) {
                stringBuilder.append("page_size_" + mPageSize + "&");
            } else if (s.equals("good_type")) {
                stringBuilder.append("good_type_" + mGoodType + "&");
            } else if (s.equals("start_price")) {
                stringBuilder.append("start_price_" + mStartPrice + "&");
            } else if (s.equals("end_price")) {
                stringBuilder.append("end_price_" + mEndPrice + "&");
            } else if (s.equals("start_rate")) {
                stringBuilder.append("start_rate_" + mStartRate + "&");
            } else if (s.equals("end_rate")) {
                stringBuilder.append("end_rate_" + mEndRate + "&");
            } else if (s.equals("start_sale_count")) {
                stringBuilder.append("start_sale_count_" + mStartSale + "&");
            } else if (s.equals("end_sale_count")) {
                stringBuilder.append("end_sale_count_" + mEndSale + "&");
            } else if (s.equals("store_id")) {
                stringBuilder.append("store_id_" + mStoreId + "&");
            } else if (s.equals("source_type")) {
                stringBuilder.append("source_type_" + mSourceType + "&");
            } else if (s.equals("is_only_coupon")) {
                stringBuilder.append("is_only_coupon_" + mIsOnlyCoupon + "&");
            }
        }

        paramsStr = stringBuilder.toString();
        paramsStr = paramsStr.substring(0, paramsStr.length() - 1);


        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(paramsStr));
        // Every signed query key is also sent in the body, with numbers converted to strings.
        params.addBodyParameter("search_type", String.valueOf(mSearchType));
        params.addBodyParameter("search_key", mSearchKey);
        params.addBodyParameter("sort_type", mSortType);
        params.addBodyParameter("page_no", String.valueOf(mPageNum));
        params.addBodyParameter("page_size", String.valueOf(mPageSize));
        params.addBodyParameter("good_type", mGoodType);
        params.addBodyParameter("start_price", mStartPrice);
        params.addBodyParameter("end_price", mEndPrice);
        params.addBodyParameter("start_rate", mStartRate);
        params.addBodyParameter("end_rate", mEndRate);
        params.addBodyParameter("start_sale_count", mStartSale);
        params.addBodyParameter("end_sale_count", mEndSale);
        params.addBodyParameter("store_id", mStoreId);

        params.addBodyParameter("source_type", mSourceType);
        params.addBodyParameter("is_only_coupon", mIsOnlyCoupon);

        HttpCollectXutilsClientUtils.getMyStoreResourceData(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // Only calls with loading true cover the list with the loading view.
                if (loading) {
                    mLoading.loading();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Closes the loading dialog before parsing, so it closes even if parsing throws.
                dismissLD();
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    LetaoMyStoreResourceVO bean = JSON.parseObject(response.data, LetaoMyStoreResourceVO.class);
                    handleResponse(bean);
                    // The title button is enabled only after a reply parsed without error.
                    iv_btnRight.setEnabled(true);
                    // The flag makes the first-run source type dialog appear once per activity
                    // instance, and only while no stored choice exists.
                    if (TextUtils.isEmpty(mFirstChoose) && mFirstDataFinish == false) {
                        mFirstDataFinish = true;
                        getSourceTypeAlert(1);
                    }
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    mLoading.loadFailedsetContent();
                    lv_content.onRefreshComplete();
                    dismissLD();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Lowers the page number so the next pull-up asks for the page that failed; page 1
                // stays at 1.
                if (mPageNum > 1) {
                    mPageNum--;
                }
                mLoading.loadFailed();
                lv_content.onRefreshComplete();
                dismissLD();
            }
        });
    }

    /**
     * Read in initView from SharePreHome under first_choose_store_resource.
     */
    private String mFirstChoose;
    /**
     * Set when the first-run dialog has been requested, so later list loads do not show it again.
     */
    private boolean mFirstDataFinish = false;
    /**
     * Message 1003 is posted after a successful add and removes the added goods on the main
     * thread. removeAll matches items with LetaoMyStoreGoodsVO.equals. Any exception in this
     * handler is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1003:    /*加入店铺成功，移除已加入的商品*/
                    try {
                        if (mBeans != null) {
                            // mAddType 1 removes singleItemList; any other value removes
                            // checkedList.
                            if (1 == mAddType) {/*单条点击加入成功*/
                                mBeans.removeAll(singleItemList);
                            } else {
                                mBeans.removeAll(checkedList);
                            }
                            // The recount empties the removed items out of checkedList and updates
                            // the counter and select-all.
                            updateBarSelectNum(mBeans);
                        }
                        mAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }

                    break;
                default:
                    break;
            }
        }
    };

    private void addToMyStore(String proArrJson, final int addType) {
        // Signs and sends the given goods JSON as pro_arr_json. Only on code 0 is addType stored
        // in mAddType and the removal message posted, so the handler knows which list to remove.
        String b_nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String b_timestamp = sdfYear.format(date);
        String paramsStr = "";
        List<String> keyList = new ArrayList<>();
        keyList.add("b_app_id");
        keyList.add("b_token_id");
        keyList.add("b_timestamp");
        keyList.add("b_nonce");
        keyList.add("b_version");
        keyList.add("b_device_id");
        keyList.add("b_app_key");
        // The goods JSON text is signed as one raw value.
        keyList.add("pro_arr_json");

        List<String> mList = SortUtil.listSort(keyList);
        StringBuilder stringBuilder = new StringBuilder();
        for (String s : mList) {
            if (s.equals("b_app_id")) {
                stringBuilder.append("b_app_id_APP_ID_PLACEHOLDER" + "&");
            } else if (s.equals("b_token_id")) {
                stringBuilder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (s.equals("b_timestamp")) {
                stringBuilder.append("b_timestamp_" + b_timestamp + "&");
            } else if (s.equals("b_nonce")) {
                stringBuilder.append("b_nonce_" + b_nonce + "&");
            } else if (s.equals("b_version")) {
                stringBuilder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (s.equals("b_device_id")) {
                stringBuilder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (s.equals("b_app_key")) {
                stringBuilder.append("b_app_key_APP_KEY_PLACEHOLDER" + "&");
            } else if (s.equals("pro_arr_json")) {
                stringBuilder.append("pro_arr_json_" + proArrJson + "&");
            }
        }

        paramsStr = stringBuilder.toString();
        paramsStr = paramsStr.substring(0, paramsStr.length() - 1);


        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));

        params.addBodyParameter("b_timestamp", b_timestamp);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(paramsStr));
        params.addBodyParameter("pro_arr_json", proArrJson);

        HttpClientUtils.addToMyStore(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    LogUtil.e("myapp", "responseInfo" + responseInfo.result);
                    // The server's message is shown as a toast whatever the result code is.
                    ToastUtil.showToast(mContext, response.message);
                    dismissLD();
                    // The list is changed only on code 0; other codes leave it as it was.
                    if (response.code == 0) {
                        mAddType = addType;
                        mHandler.sendEmptyMessage(1003);
                    }
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    dismissLD();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissLD();
                ToastUtil.showToast(mContext, "操作失败，请稍后重试");
            }
        });
    }


    /**
     * Function:分享信息
     */
    private void getShareData(String proArrJson) {
        // Signs and sends the goods JSON. Code 0 opens the share screen with the parsed ShareInfo,
        // code 100 opens the authorization dialog with the url and schemalurl from data, and any
        // other code shows the server's message.
        String b_nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String b_timestamp = sdfYear.format(date);
        String paramsStr = "";
        List<String> keyList = new ArrayList<>();
        keyList.add("b_app_id");
        keyList.add("b_token_id");
        keyList.add("b_timestamp");
        keyList.add("b_nonce");
        keyList.add("b_version");
        keyList.add("b_device_id");
        keyList.add("b_app_key");
        keyList.add("pro_arr_json");

        List<String> mList = SortUtil.listSort(keyList);
        StringBuilder stringBuilder = new StringBuilder();
        for (String s : mList) {
            if (s.equals("b_app_id")) {
                stringBuilder.append("b_app_id_APP_ID_PLACEHOLDER" + "&");
            } else if (s.equals("b_token_id")) {
                stringBuilder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (s.equals("b_timestamp")) {
                stringBuilder.append("b_timestamp_" + b_timestamp + "&");
            } else if (s.equals("b_nonce")) {
                stringBuilder.append("b_nonce_" + b_nonce + "&");
            } else if (s.equals("b_version")) {
                stringBuilder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (s.equals("b_device_id")) {
                stringBuilder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (s.equals("b_app_key")) {
                stringBuilder.append("b_app_key_APP_KEY_PLACEHOLDER" + "&");
            } else if (s.equals("pro_arr_json")) {
                stringBuilder.append("pro_arr_json_" + proArrJson + "&");
            }
        }

        paramsStr = stringBuilder.toString();
        paramsStr = paramsStr.substring(0, paramsStr.length() - 1);


        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));

        params.addBodyParameter("b_timestamp", b_timestamp);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(paramsStr));
        params.addBodyParameter("pro_arr_json", proArrJson);

        HttpCollectXutilsClientUtils.getShareData(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    if (response.code == 0) {
                        ShareInfo mShareInfo = JSON.parseObject(response.data, ShareInfo.class);
                        startActivity(new Intent(mContext, CommonShareActivity.class).putExtra("content", JSON.toJSONString(mShareInfo)));
                    } else if (100 == response.code) {
                        RebateUrlVO rebateUrlVO = JSON.parseObject(response.data, RebateUrlVO.class);
                        DialogUtil.toPddAuthorization(LetaoMyStoreResourceActivity.this,
                                response.message, rebateUrlVO.url, rebateUrlVO.schemalurl);
                    } else {
                        ToastUtil.showText(mContext, response.message);
                    }
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    ToastUtil.showText(mContext, "获取信息失败，请重试");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissLD();
                ToastUtil.showText(mContext, "获取信息失败，请重试");
            }
        });
    }


    /**
     * Function:获取商品详情
     */
    private void getGoodDescribe(String url, final String jsonObj) {
        // Plain GET of the item's ApiUrl with a new client on each call and no signature; the
        // response text becomes the goods detail shown in the add dialog.
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(mContext, url, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String resStr) {
                addGoodDialog(resStr, jsonObj);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed fetch shows a toast and opens no dialog.
                ToastUtil.showText(mContext, "采集异常，请稍后重试");
            }
        });
    }

    /**
     * Asks for the goods type; the left button does nothing. The right button hands over the
     * HTML-translated detail through BaseApplication, not the intent, and opens EditGoodActivity
     * with the chosen type and the item JSON.
     */
    private void addGoodDialog(final String jsonDetail, final String jsonObj) {
        CommonRadioButtonTwoBtnDialog mDialog = new CommonRadioButtonTwoBtnDialog(mContext);
        mDialog.mContentHite = "请选择添加的商品类型";
        mDialog.setTitleVisible(true);
        mDialog.setButtonText("取消", "确定");
        mDialog.setOnClickButtonListener(new CommonRadioButtonTwoBtnDialog.OnClickButtonListener() {
            @Override
            public void onClickButtonLeft() {
            }

            @Override
            public void onClickButtonRight(String isCoupon) {
                // StringUtil.translationHtml runs on the detail text before it is stored.
                BaseApplication.application.setCollectionGoodDetailJson(StringUtil
                        .translationHtml(jsonDetail));
                Intent intent = new Intent(mContext, EditGoodActivity.class);
                intent.putExtra("usertype", isCoupon);
                intent.putExtra("jsonobj", jsonObj);
                startActivity(intent);
            }
        }).show();
    }

    /**
     * Function:搜索类型对话框
     *
     * @param type 1 进入此界面第一次弹出 2 切换类型
     */
    private void getSourceTypeAlert(final int type) {
        // Signs a request with only the common keys, parses data as a list of source type names
        // and shows the choice dialog. type 1 is the first-run choice and 2 is a switch; it is
        // passed through unchanged.
        String b_nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String b_timestamp = sdfYear.format(date);
        String paramsStr = "";
        List<String> keyList = new ArrayList<>();
        keyList.add("b_app_id");
        keyList.add("b_token_id");
        keyList.add("b_timestamp");
        keyList.add("b_nonce");
        keyList.add("b_version");
        keyList.add("b_device_id");
        keyList.add("b_app_key");

        List<String> mList = SortUtil.listSort(keyList);
        StringBuilder stringBuilder = new StringBuilder();
        for (String s : mList) {
            if (s.equals("b_app_id")) {
                stringBuilder.append("b_app_id_APP_ID_PLACEHOLDER" + "&");
            } else if (s.equals("b_token_id")) {
                stringBuilder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (s.equals("b_timestamp")) {
                stringBuilder.append("b_timestamp_" + b_timestamp + "&");
            } else if (s.equals("b_nonce")) {
                stringBuilder.append("b_nonce_" + b_nonce + "&");
            } else if (s.equals("b_version")) {
                stringBuilder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (s.equals("b_device_id")) {
                stringBuilder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (s.equals("b_app_key")) {
                stringBuilder.append("b_app_key_APP_KEY_PLACEHOLDER" + "&");
            }
        }

        paramsStr = stringBuilder.toString();
        paramsStr = paramsStr.substring(0, paramsStr.length() - 1);


        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(paramsStr));

        HttpCollectXutilsClientUtils.getSourceTypeAlert(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    dismissLD();
                    LogUtil.e("myapp", "getSourceTypeAlert=" + responseInfo.result);
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // data must be a JSON array of strings; anything else throws and ends in the
                    // catch toast.
                    List<String> categories = JSON.parseArray(response.data, String.class);
                    if (1 == type) {/*初始化*/
                        showChooseStoreResourceDialog(1, categories);
                    } else {/*切换*/
                        showChooseStoreResourceDialog(2, categories);
                    }
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    ToastUtil.showText(mContext, "获取信息失败");
                    dismissLD();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtil.showText(mContext, "获取信息失败");
                dismissLD();
            }
        });
    }

    /**
     * 对话框
     *
     * @param type 1 初始化 2 切换
     */
    private void showChooseStoreResourceDialog(final int type, List<String> categories) {
        // Choosing a source type resets every filter, sort and search field, drops the popup, sets
        // mSourceType and reloads categories. That reply sets a new search key and loads the list.
        new LetaoChooseStoreResourceDialog(mContext, type, categories)
                .setOnClickButtonListener(new LetaoChooseStoreResourceDialog.OnClickButtonListener() {
                    @Override
                    public void onChooseClick(String sourceType) {
                        // The popup is dropped so the next getPopFilter builds one for the new
                        // source type.
                        popFilter = null;
                        mGoodType = "";
                        mStartPrice = "";
                        mEndPrice = "";
                        mStartRate = "";
                        mEndRate = "";
                        mStartSale = "";
                        mEndSale = "";
                        mSearchType = 1;
                        mPageNum = 1;
                        // Cleared here; getResourceCategory sets it to the first category of the
                        // new source type.
                        mSearchKey = "";
                        mSortType = "1";
                        if (mFilterAdapter != null)
                            mFilterAdapter.setCheckedFirst();
                        mFilter.reset();
                        header_filter.reset();
                        mSourceType = sourceType;
                        // The coupon-only flag goes back to "0" with the other filters.
                        mIsOnlyCoupon = "0";
                        getResourceCategory();
                    }
                }).show();
    }


    /* RecyclerView 滑动监听*/
    private class RVScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Reads the pinned strip's first visible position and scrolls the header strip to it.
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

            header_rv_filter.scrollToPosition(firstVisibleItemPosition);
        }
    }

    /**
     * Header copies of the category strip, its layout manager, the sort bar, the search bar and
     * the keyword field; each is kept in step with its pinned counterpart.
     */
    private RecyclerView header_rv_filter;
    private LinearLayoutManager headerLinearLayoutManager;
    private LetaoStoreResourceFilter header_filter;
    private LinearLayout header_ll_search_bar;
    private EditText header_et_search;

    /*headerRV滑动监听*/
    private class headerRVScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Mirror of RVScrollListener: the header strip's first visible position is applied to
            // the pinned strip.
            int firstVisibleItemPosition = headerLinearLayoutManager.findFirstVisibleItemPosition();

            rv_filter.scrollToPosition(firstVisibleItemPosition);
        }
    }
}
