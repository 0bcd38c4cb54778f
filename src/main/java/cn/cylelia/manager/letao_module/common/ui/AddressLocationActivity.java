/*
 * Screen for picking an address on a Baidu map: it starts by opening a permission-check screen and
 * only builds the map, searches and location client once that screen returns OK, otherwise it
 * closes. The first location fix centers the map, stores the city and reverse geocodes the center
 * into the nearby list; each later finished map move repeats that search at the new center. Search
 * mode (mSearchType 2) shows an overlay where a keyword is searched within mCity, and tapping a
 * result moves the map there so the next nearby search pins that POI first. Both lists page
 * through pull-up, with their own page counters and loading views, and tapping a nearby item
 * returns its coordinates, address and name to the caller.
 */
package cn.cylelia.manager.letao_module.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.letao_module.common.adapter.AddressLocationAdapter;
import cn.cylelia.manager.letao_module.common.adapter.AddressSearchAdapter;
import cn.cylelia.manager.module.common.ui.PermissionsCheckActivity;
import cn.cylelia.manager.utils.ToastUtil;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:查找地址(百度地图)</br>
 */

public class AddressLocationActivity extends BaseActivity implements
        View.OnClickListener, PullToRefreshBase.OnRefreshListener2, LoadingView.LoadingCallback,
        AddressLocationAdapter.OnAdapterListener, AddressSearchAdapter.OnAdapterListener, View.OnFocusChangeListener {

    private MapView mMapView;
    private LoadingView loadingView;
    private PullToRefreshListView lv_content;

    private EditText et_search;
    private TextView tv_select_address;

    // ===================================== 地图定位(Begin) =====================================
    private BaiduMap mBaiduMap;
    // 定位相关
    private LocationClient mLocClient;
    /**
     * One instance is kept so onDestroy unregisters the same object that init registered.
     */
    private MyAddressListener myListener = new MyAddressListener();
    // 自定义定位图标
    private BitmapDescriptor mMarker = null;

    //=================================Data
    private AddressLocationAdapter mAdapter;
    /**
     * Overwritten on every location fix; only the first fix uses them to center the map and seed
     * mLatLng.
     */
    private double mSourceLat,mSourceLng;
    /**
     * Backing list shared with mAdapter: page 0 results replace it, later pages append to it.
     */
    private List<PoiInfo> mBeans = new ArrayList<PoiInfo>();
    // 附近的地址页码
    private int mPageNum = 0;
    // 查找地址页码
    private int mPageNumSearchAddress = 0;
    /**
     * Stays true until the first location fix; while true, finished map moves start no search and
     * the location listener still treats the next fix as the centering one.
     */
    private boolean isFirstLoc = true;// 是否首次定位
    private ImageView img_center;

    /**
     * 动画
     */
    private TranslateAnimation animation;

    /**
     * 根据经纬度搜索地址
     */
    private GeoCoder mGeoCoderSearch = null;
    /**
     * Center sent to the reverse geocoder; set by the first fix and by each finished map move
     * afterwards.
     */
    private LatLng mLatLng;

    /* 当前城市 */
    private String mCity;

    // ===================================== 地图定位(End) =====================================

    private PoiSearch mPoiSearch = null;

    /**
     * Loading state of the search overlay, kept apart from loadingView so each list shows its own
     * failure.
     */
    private LoadingView mLoadingSearchCityPoi;

    private RelativeLayout rl_search_city_poi_content;
    private PullToRefreshListView lv_search_city;
    private AddressSearchAdapter mAddresSearchAdapter;

    /* 查找地址时关键字 */
    private String mSearchCityPoiContent;

    // 1 附近地址   2 查找地址
    private int mSearchType = 1;

    // Recycler of PoiList
    private List<PoiInfo> mSearchCityPoiList = new ArrayList<PoiInfo>();

    // Filter Empty Addr
    private List<PoiInfo> mSearchFilterCityPoiList = new ArrayList<PoiInfo>();

    /**
     * 查找地址监听
     */
    private OnGetPoiSearchResultListener mOnGetPoiSearchResultListener = new OnGetPoiSearchResultListener() {

        // Handles a keyword search page with the same paging rules as the nearby list, but filling
        // mSearchCityPoiList.
        @Override
        public void onGetPoiResult(PoiResult result) {

            try {
                // A failed page 0 shows the overlay's failed state, while a failed later page only
                // shows a toast, so the loaded results stay visible; either way the pull-up
                // spinner is ended.
                if (null == result || (result.error != SearchResult.ERRORNO.NO_ERROR)) {

                    if (0 == mPageNumSearchAddress)
                        mLoadingSearchCityPoi.loadFailedsetContent();
                    else
                        ToastUtil.showText(mContext, "附近暂无更多数据");

                    lv_search_city.onRefreshComplete();

                    return;
                }
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {

                    /* 全部结果 */
                    List<PoiInfo> poiInfoList = result.getAllPoi();

                    /* 检测出来过滤掉没有地址的POI */
                    mSearchFilterCityPoiList.clear();
                    // POIs with an empty address are dropped before display; for example, a page
                    // of 20 where 3 lack an address adds 17 rows.
                    if (poiInfoList != null && poiInfoList.size() > 0) {
                        for (int i = 0; i < poiInfoList.size(); i++) {
                            PoiInfo poi = poiInfoList.get(i);
                            if (!TextUtils.isEmpty(poi.address))
                                mSearchFilterCityPoiList.add(poi);
                        }
                    }

                    // Page 0 is a new search: it replaces the old results and scrolls to the top,
                    // and if filtering left nothing, the failed state is shown and the method
                    // returns early.
                    if (0 == mPageNumSearchAddress) {
                        if (null == mSearchFilterCityPoiList || mSearchFilterCityPoiList.size() <= 0) {
                            mLoadingSearchCityPoi.loadFailedsetContent();
                            return;
                        } else {
                            mSearchCityPoiList.clear();
                            mSearchCityPoiList.addAll(mSearchFilterCityPoiList);

                            mAddresSearchAdapter.notifyDataSetChanged();

                            lv_search_city.getRefreshableView().setSelection(0);
                        }
                    } else {
                        // Later pages append, so the list grows by one filtered page per pull-up.
                        if (null == mSearchFilterCityPoiList || mSearchFilterCityPoiList.size() <= 0)
                            ToastUtil.showText(mContext, "附近暂无更多数据");
                        else {
                            mSearchCityPoiList.addAll(mSearchFilterCityPoiList);
                            mAddresSearchAdapter.notifyDataSetChanged();
                        }
                    }

                    // Reached on page 0 with results and on any later page, so the spinner and
                    // loading view are reset in both cases.
                    lv_search_city.onRefreshComplete();
                    mLoadingSearchCityPoi.loadSuccess();

                    return;
                }
            } catch (Exception e) {
                // Any exception while handling the result ends in the overlay's failed state
                // instead of propagating.
                mLoadingSearchCityPoi.loadFailedsetContent();
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
        }
    };

    /**
     * 根据坐标搜索地址
     */
    private OnGetGeoCoderResultListener mOnGetGeoCoderResultListener = new OnGetGeoCoderResultListener() {

        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        }

        // Fills the nearby list from a reverse geocode around mLatLng, replacing it on page 0 and
        // appending on later pages.
        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

            try {
                if (null == result || (result.error != SearchResult.ERRORNO.NO_ERROR)) {
                    // As in the keyword search, only a failure on page 0 replaces the list with
                    // the failed state.
                    if (0 == mPageNum)
                        loadingView.loadFailedsetContent();
                    else
                        ToastUtil.showText(mContext, "附近暂无更多数据");

                    lv_content.onRefreshComplete();

                    return;
                }
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {

                    List<PoiInfo> poiList = result.getPoiList();
                    // The flag is consumed by the first result that arrives after a search-result
                    // tap, whatever its page, so the chosen POI is pinned only once.
                    if (mIsSearchChoosePoiInfo) {
                        mIsSearchChoosePoiInfo = false;
                        if (poiList != null && poiList.size() > 0) {
                            // Walks backwards so removing an entry does not shift the ones still
                            // to be checked; e.g. [A,B,C] with B chosen becomes [A,C], then
                            // [B,A,C] after the insert below.
                            for (int i = poiList.size() - 1; i >= 0; i--) {
                                PoiInfo poi = poiList.get(i);
                                if (poi.name.equals(mSearchChoosePoiInfo.name))
                                    poiList.remove(poi);
                            }
                        } else
                            poiList = new ArrayList<PoiInfo>();

                        // The chosen POI goes to index 0, the first row the user sees after the
                        // list scrolls to the top.
                        poiList.add(0, mSearchChoosePoiInfo);
                    }

                    // A page 0 with no POIs shows the failed state and returns without the
                    // refresh-complete step below.
                    if (0 == mPageNum) {
                        if (null == poiList || poiList.size() <= 0) {
                            loadingView.loadFailedsetContent();
                            return;
                        } else {
                            mBeans.clear();
                            mBeans.addAll(poiList);
                            mAdapter.notifyDataSetChanged();

                            lv_content.getRefreshableView().setSelection(0);
                        }
                    } else {
                        if (null == poiList || poiList.size() <= 0)
                            ToastUtil.showText(mContext, "附近暂无更多数据");
                        else {
                            mBeans.addAll(poiList);
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    lv_content.onRefreshComplete();
                    loadingView.loadSuccess();

                    return;
                }
            } catch (Exception e) {
                // Exceptions while building the list show the nearby list's failed state.
                loadingView.loadFailedsetContent();
            }
        }
    };

    // 选择POI地址时
    private PoiInfo mSearchChoosePoiInfo;
    /**
     * Set by a tap on a search result and cleared by the next reverse geocode result.
     */
    private boolean mIsSearchChoosePoiInfo = false;

    /**
     * Map gestures drive the nearby search; only the finish event is used, so a drag triggers one
     * search and not one per frame.
     */
    private BaiduMap.OnMapStatusChangeListener mOnMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {

        @Override
        public void onMapStatusChangeStart(MapStatus status, int reason) {

        }

        @Override
        public void onMapStatusChangeStart(MapStatus status) {

        }

        @Override
        public void onMapStatusChangeFinish(MapStatus status) {

            // Before the first fix nothing happens; after it, every finished move returns to
            // nearby mode, clears and hides the search overlay, and restarts paging at 0 for the
            // new center.
            if (!isFirstLoc) {
                // The what value must match the case in mHandler, which plays the center-icon
                // bounce.
                mHandler.sendEmptyMessage(2017108);

                mPageNum = 0;
                mLatLng = status.target;
                mSearchType = 1;

                et_search.setText("");
                rl_search_city_poi_content.setVisibility(View.GONE);

                searchGeoCoder();
            }
        }

        @Override
        public void onMapStatusChange(MapStatus status) {
        }
    };

    /**
     * Only one what value is handled: it attaches the translate animation built in init to the
     * center icon and starts it.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2017108:
                    img_center.setAnimation(animation);
                    animation.startNow();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_location);

        // Map setup waits for this screen: request code 0x3e9 is checked in onActivityResult,
        // which calls init on RESULT_OK and finishes otherwise.
        Intent mIntent = new Intent(mContext, PermissionsCheckActivity.class);
        mIntent.putExtra("from_type", 2);
        mIntent.putExtra("from_need", 1);
        startActivityForResult(mIntent, 0x3e9);

        /* 返回 */
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        /* 标题 */
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("选择地址");
        //具体地址
        tv_select_address = (TextView) findViewById(R.id.et_location_address_select);
        // The search button runs the keyword search; the text field only switches into search
        // mode.
        findViewById(R.id.tv_location_address_search).setOnClickListener(this);
        et_search = (EditText) findViewById(R.id.et_location_address_search);
        // Both focus and click on the field open the search overlay, since a field that already
        // has focus gets only the click.
        et_search.setOnFocusChangeListener(this);
        et_search.setOnClickListener(this);
        // 具体地址
        tv_select_address.setOnClickListener(this);
    }

    /**
     * Runs once, after permission is granted; map, geocoder and POI search are built before the
     * location client starts, because the first fix uses mBaiduMap and mGeoCoderSearch.
     */
    private void init() {
        initSearchPoi();
        /* 查找地址界面 */
        initSearchAddress();
        mLocClient = new LocationClient(this);
        // 设置定位条件
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationPoiList(true);
        // GPS, address and POI-list data are requested on each fix; the listener here reads the
        // position, radius, direction and city.
        mLocClient.setLocOption(option);
        // 注册定位监听
        mLocClient.registerLocationListener(myListener);
        // 开始定位
        mLocClient.start();

        //动画
        animation = new TranslateAnimation(0, 0, 0, -25);
        // Moves the center icon 25 pixels up over 350 ms, with no reverse motion.
        animation.setDuration(350);
    }


    /**
     * 附近地址
     */
    private void initSearchPoi() {
        /** 地图逆编码 */
        mGeoCoderSearch = GeoCoder.newInstance();
        // Reverse geocode results arrive in mOnGetGeoCoderResultListener, which fills the nearby
        // list.
        mGeoCoderSearch.setOnGetGeoCodeResultListener(mOnGetGeoCoderResultListener);

        /** 百度地图 */
        mMapView = (MapView) findViewById(R.id.address_location_map_view);
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();

        MapStatus.Builder builder = new MapStatus.Builder();
        builder.zoom(16.0f);
        // Applied before any fix, so the map opens at zoom 16.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        /*自定义定位图标*/
        int accuracyCircleFillColor = Color.parseColor("#00000000");
        // Both colors have zero alpha, which hides the accuracy circle around the custom marker.
        int accuracyCircleStrokeColor = Color.parseColor("#00000000");
        mMarker = BitmapDescriptorFactory.fromResource(R.drawable.ic_address_location_mine);
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mMarker, accuracyCircleFillColor, accuracyCircleStrokeColor);
        mBaiduMap.setMyLocationConfiguration(config);

        /*地图 status*/
        mBaiduMap.setOnMapStatusChangeListener(mOnMapStatusChangeListener);
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);

        // 中间图标
        img_center = (ImageView) findViewById(R.id.address_location_img_center);

        // List
        lv_content = (PullToRefreshListView) findViewById(R.id.lv_nearby_address_location);
        // Only pull-up is enabled, so the list pages only through onPullUpToRefresh.
        lv_content.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lv_content.setOnRefreshListener(this);

        loadingView = (LoadingView) findViewById(R.id.loading_address_location);
        // Visible from the start so the user sees loading until the first reverse geocode result
        // arrives.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setLoadCallback(this);

        // 绑定适配器
        mAdapter = new AddressLocationAdapter(mContext, mBeans);
        mAdapter.setOnAdapterListener(this);
        lv_content.setAdapter(mAdapter);
    }

    /**
     * 查找地址
     */
    private void initSearchAddress() {
        // 地址查找
        mPoiSearch = PoiSearch.newInstance();
        // Keyword search results arrive in mOnGetPoiSearchResultListener.
        mPoiSearch.setOnGetPoiSearchResultListener(mOnGetPoiSearchResultListener);

        rl_search_city_poi_content = (RelativeLayout) findViewById(R.id.rl_search_city_poi_content);

        // List
        lv_search_city = (PullToRefreshListView) findViewById(R.id.lv_search_city_poi);
        // Same single pull direction as the nearby list; both share this activity as refresh
        // listener and are told apart by mSearchType.
        lv_search_city.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lv_search_city.setOnRefreshListener(this);

        mLoadingSearchCityPoi = (LoadingView) findViewById(R.id.loading_search_city_poi);
        mLoadingSearchCityPoi.setLoadCallback(this);

        // The adapter reads mSearchCityPoiList directly, so results only need to change that list
        // and notify.
        mAddresSearchAdapter = new AddressSearchAdapter(mContext, mSearchCityPoiList);
        mAddresSearchAdapter.setOnAdapterListener(this);
        lv_search_city.setAdapter(mAddresSearchAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_location_address_search:
                mSearchType = 2;
                rl_search_city_poi_content.setVisibility(View.VISIBLE);
                break;
            /* 标题 左*/
            case R.id.titlebarCommon_iv_btnLeft:
                hideSoftInputFromWindow();
                // In search mode the back button closes the overlay and returns to nearby mode,
                // and only in nearby mode does it finish the screen.
                if (2 == mSearchType) {
                    mSearchType = 1;
                    et_search.setText("");
                    rl_search_city_poi_content.setVisibility(View.GONE);

                } else {
                    finish();
                }
                break;
            case R.id.tv_location_address_search:
                // A new keyword search restarts at page 0; with empty text only a toast is shown
                // and no request is sent, but the overlay stays open.
                mPageNumSearchAddress = 0;
                mSearchType = 2;
                mSearchCityPoiContent = et_search.getText().toString().toString();
                rl_search_city_poi_content.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(mSearchCityPoiContent)) {
                    ToastUtil.showText(mContext, "请输入详细地址");
                } else {
                    hideSoftInputFromWindow();
                    searchCityPoi();
                }
                break;
            case R.id.et_location_address_select:
                // Opens the city picker with request code 0x3eb; its result changes the city used
                // by keyword searches.
                startActivityForResultWithBottom(new Intent(mContext, SelectAddressActivity.class), 0x3eb);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result closes the screen only for the permission request; a cancelled city
        // picker changes nothing.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 0x3e9:
                    init();
                    break;
                case 0x3eb:
                    // Concatenating with "" shows the text "null" if the extra is missing.
                    String city = data.getStringExtra("city_name");
                    mCity = city;
                    tv_select_address.setText(city + "");

                    break;
                default:
                    break;
            }

        } else {
            if (requestCode == 0x3e9) {
                finish();
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus does not leave search mode; only the back button or a map move does.
        if (hasFocus) {
            mSearchType = 2;
            rl_search_city_poi_content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAddressLocaionItemClick(PoiInfo info) {
        // Selecting a nearby row ends the screen with that POI as the result.
        setBackInfo(info);
    }

    @Override
    public void onAddressSearchItemClick(PoiInfo info) {
        // Does not return the POI: it moves the map, and the move's finish handler closes the
        // overlay and runs a nearby search with this POI pinned to the top.
        mIsSearchChoosePoiInfo = true;
        mSearchChoosePoiInfo = info;

        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(info.location);
        mBaiduMap.animateMapStatus(mapStatusUpdate);
    }

    /**
     * 设置返回数据
     *
     * @param info
     */
    private void setBackInfo(PoiInfo info) {
        // Coordinates are passed as strings under "lat" and "lng", together with "address" and
        // "name", and the screen finishes with RESULT_OK.
        Intent mIntent = new Intent();
        mIntent.putExtra("lat", info.location.latitude + "");
        mIntent.putExtra("lng", info.location.longitude + "");
        mIntent.putExtra("address", info.address);
        mIntent.putExtra("name", info.name);
        setResult(Activity.RESULT_OK, mIntent);
        finish();

    }


    /**
     * 查找城市兴趣点
     */
    private void searchCityPoi() {
        // Searches the keyword inside mCity, which is the city of the first fix or the one chosen
        // in the picker, in pages of 20.
        PoiCitySearchOption mCitySearchOption = new PoiCitySearchOption()
                .city(mCity).keyword(mSearchCityPoiContent)
                .pageNum(mPageNumSearchAddress).pageCapacity(20).scope(1);

        mPoiSearch.searchInCity(mCitySearchOption);
    }


    /**
     * 查找附近地址
     */
    private void searchGeoCoder() {
        // Requests page mPageNum of the POIs within radius 1000 of mLatLng; results go to
        // mOnGetGeoCoderResultListener.
        ReverseGeoCodeOption mReverseGeoCodeOption = new ReverseGeoCodeOption()
                .location(mLatLng).newVersion(1).radius(1000)
                .pageNum(mPageNum);

        mGeoCoderSearch.reverseGeoCode(mReverseGeoCodeOption);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    }


    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up advances the counter of whichever list is active before requesting; e.g. after
        // page 0 loads, the first pull-up asks for page 1.
        if (1 == mSearchType) {
            mPageNum++;
            searchGeoCoder();
        } else if (2 == mSearchType) {
            mPageNumSearchAddress++;
            searchCityPoi();
        }
    }

    @Override
    public void onClickReload() {
        // Retry from a failed state always starts the active list again at page 0.
        if (1 == mSearchType) {
            mPageNum = 0;
            searchGeoCoder();
        } else if (2 == mSearchType) {
            mPageNumSearchAddress = 0;
            searchCityPoi();
        }
    }

    /** 定位 */
    public class MyAddressListener extends BDAbstractLocationListener {

        /**
         * Every fix updates the my-location marker; only the first one sets the city and label,
         * centers the map and starts the nearby search.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {

            // mapView 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;

            // 纬度
            mSourceLat = location.getLatitude();
            // 经度
            mSourceLng = location.getLongitude();

            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius()) // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(location.getDirection())
                    .latitude(mSourceLat)
                    .longitude(mSourceLng).build();

            mBaiduMap.setMyLocationData(locData);

            /** 首次定位中心 */
            if (isFirstLoc) {
                // Cleared before the map is animated, so the finish of this animation goes through
                // the map listener's non-first branch.
                isFirstLoc = false;

                // Becomes the default city for keyword searches until the picker returns another
                // one.
                mCity = location.getCity();
                // 具体地址
                tv_select_address.setText(mCity + "");

                LatLng ll = new LatLng(mSourceLat, mSourceLng);
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);

                // The first nearby search uses the fix itself and not the map center, which may
                // still be animating.
                mLatLng = ll;

                mSearchType = 1;
                searchGeoCoder();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mMapView is set only in init, so before permission is granted there is no map to resume.
        if (mMapView != null)
            mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null)
            mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // If init never ran, the search and location fields are null and the exception is caught
        // here, which also skips the remaining release steps.
        try {
            mPoiSearch.destroy();
            mGeoCoderSearch.destroy();

            mLocClient.unRegisterLocationListener(myListener);
            mLocClient.stop();

            // Setting mMapView to null makes the location listener ignore any fix that arrives
            // after destruction.
            if (mMapView != null) {
                mBaiduMap.setMyLocationEnabled(false);
                mMapView.onDestroy();
                mMapView = null;
            }

            // 缺省图标回收
            mMarker.recycle();
        } catch (Exception e) {
        }
    }
}
