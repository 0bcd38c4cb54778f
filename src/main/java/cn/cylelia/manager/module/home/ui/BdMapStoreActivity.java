/*
 * Shows the stores of one city as map markers. A country-wide image from the "country_url" extra
 * is shown until the user picks a city through the switch button. The picker returns a JSON city
 * whose centre moves the map and whose area code is stored in mAreaCode. getStoreLocationList
 * signs and posts that code, and its callback passes the parsed list to handleStoreInfo, which
 * adds one marker per store with picture, address and name in the marker's extra bundle.
 * onMarkerClick reads that bundle back into an info window, and the activity lifecycle methods are
 * forwarded to the MapView.
 */
package cn.cylelia.manager.module.home.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.module.home.bean.BdMapSelectAddressVO;
import cn.cylelia.manager.module.home.bean.BdMapStoreVO;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 百度地图点位显示城市内所有门店<br>
 */
public class BdMapStoreActivity extends BaseActivity implements View.OnClickListener,
		BaiduMap.OnMarkerClickListener, LoadingView.LoadingCallback {
	private BaiduMap mBaiduMap;
	private MapView mMapView;
	private InfoWindow mInfoWindow;
	/** 标记点位集合 */
	private List<OverlayOptions> mOverlayOptionsList = new ArrayList<OverlayOptions>();
	/** 标记点位图片 */
	private BitmapDescriptor marker_logo;
	private DisplayImageOptions mOptions;
	private TextView tv_title;
	/** 全国营业城市数量图片 */
	private String mYYCCountryUrl;
	private ImageView iv_map_all;
	private MapStatus mMapStatus;
	private String mAreaCode;
	private LoadingView mLoadingView;
	private Random random = new SecureRandom();
	/**
	 * Gives a 14-digit yyyyMMddHHmmss string; one formatted value is used for both the signature
	 * and the posted b_timestamp, so the two match.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBar(false);
		setContentView(R.layout.activity_bd_map_store);
		mYYCCountryUrl = getIntent().getStringExtra("country_url");
		this.mOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnFail(R.drawable.ic_no_image_default)
				.showImageForEmptyUri(R.drawable.ic_no_image_default).build();
		// One icon shared by every marker created in handleStoreInfo.
		marker_logo = BitmapDescriptorFactory
				.fromResource(R.drawable.ic_bd_map_store_marker);
		init();
	}

	private void init() {
		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
		tv_title.setText("全国摇摇车");

		mMapView = (MapView) findViewById(R.id.mapView_bd_map_store);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setOnMarkerClickListener(this);
		iv_map_all = (ImageView) findViewById(R.id.iv_bd_map_store_all);
		// This image stays visible only until a city is returned from the picker; onActivityResult
		// hides it.
		ImageLoader.getInstance().displayImage(mYYCCountryUrl, iv_map_all,
				mOptions);
		findViewById(R.id.iv_bd_map_store_switch).setOnClickListener(this);
		mLoadingView = (LoadingView) findViewById(R.id.common_loading);
		mLoadingView.setLoadCallback(this);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Inflated with no parent because the view goes into an InfoWindow rather than this
		// activity's layout.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.layout_bd_map_store_pop, null);
		ImageView iv_bd_map_store_pop_pic = (ImageView) view
				.findViewById(R.id.iv_bd_map_store_pop_pic);
		TextView tv_bd_map_store_pop_title = (TextView) view
				.findViewById(R.id.tv_bd_map_store_pop_title);
		TextView tv_bd_map_store_pop_content = (TextView) view
				.findViewById(R.id.tv_bd_map_store_pop_content);

		Bundle bundle = marker.getExtraInfo();
		// Keys match the ones written in handleStoreInfo; the empty-string defaults leave a view
		// blank when a key is missing or null.
		String pic = bundle.getString("pic", "");
		String address = bundle.getString("address", "");
		String store_name = bundle.getString("name", "");
		ImageLoader.getInstance().displayImage(pic, iv_bd_map_store_pop_pic,
				mOptions);
		tv_bd_map_store_pop_title.setText(store_name);
		tv_bd_map_store_pop_content.setText(address);

		LatLng latLng = marker.getPosition();
		mInfoWindow = new InfoWindow(view, latLng, -100);
		mBaiduMap.showInfoWindow(mInfoWindow);
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_bd_map_store_switch:
			// 1001 is the request code that onActivityResult checks before reading the picked
			// city.
			startActivityForResult(new Intent(mContext,
					BdMapSelectAddressActivity.class), 1001);
			break;
		case R.id.titlebarCommon_iv_btnLeft:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((resultCode == RESULT_OK) && requestCode == 1001) {
			try {
				// Steps that ran before a failure are not undone; for example, a non-numeric
				// baidu_lat leaves the new title and mAreaCode set, but the map does not move and
				// no stores are requested.
				iv_map_all.setVisibility(View.GONE);
				/** 返回的JSON对象 */
				String storeinfoJson = data.getStringExtra("store_info");
				
				BdMapSelectAddressVO mStoreInfo = JSON.parseObject(
						storeinfoJson, BdMapSelectAddressVO.class);
				
				tv_title.setText(mStoreInfo.AreaText + "摇摇车");
				
				// Must be set before getStoreLocationList, which reads it for both the signature
				// and the body; onClickReload reuses whatever value is stored here.
				mAreaCode = mStoreInfo.AreaCode;
				/** 所选城市的中心点 */
				LatLng cityLatLng = new LatLng(
						Double.valueOf(mStoreInfo.baidu_lat),
						Double.valueOf(mStoreInfo.baidu_lng));
				// Centres the map on the picked city at zoom level 11, animating from the current
				// view.
				mMapStatus = new MapStatus.Builder().target(cityLatLng).zoom(11)
						.build();
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory
						.newMapStatus(mMapStatus));
				getStoreLocationList();
			} catch (Exception e) {
				ToastUtil.showText(mContext, "获取城市信息失败，请稍后重试");
			}
		}
	}

	private void handleStoreInfo(List<BdMapStoreVO> list) {
		if (list == null) {// 请求或解析失败
			mLoadingView.loadFailedsetContent();
		} else {
			// Clears old markers first, so switching cities replaces the marker set instead of
			// adding to it.
			if (mOverlayOptionsList.size() > 0) {
				mOverlayOptionsList.clear();
				mBaiduMap.clear();
			}
			for (int i = 0; i < list.size(); i++) {
				BdMapStoreVO vo = list.get(i);
				// Double.valueOf throws on a null or non-numeric coordinate. The exception reaches
				// the catch in onSuccess, which calls this method with null, so one bad row fails
				// the whole load; options already built stay in the list until the next load
				// clears them.
				LatLng latlng = new LatLng(Double.valueOf(vo.baidu_lat),
						Double.valueOf(vo.baidu_lng));
				Bundle bundle = new Bundle();
				bundle.putString("pic", vo.Avatar);
				bundle.putString("address", vo.address);
				bundle.putString("name", vo.store_name);
				MarkerOptions ooMarkerOptions = new MarkerOptions()
						.position(latlng).icon(marker_logo).extraInfo(bundle);
				mOverlayOptionsList.add(ooMarkerOptions);
			}
			// All markers are added in one call after the loop, so a row that fails leaves the map
			// without any of the new markers.
			mBaiduMap.addOverlays(mOverlayOptionsList);
			mLoadingView.loadSuccess();
		}
	}

	/** 获取城市内门店点位 */
	private void getStoreLocationList() {
		// nextInt(10) makes the nonce a single digit from 0 to 9.
		String nonce = String.valueOf(random.nextInt(10));
		Date date = new Date();
		String timestamp = sdfYear.format(date);
		List<String> listSign = new ArrayList<String>();
		listSign.add("b_app_id");
		listSign.add("b_token_id");
		listSign.add("b_timestamp");
		listSign.add("b_nonce");
		listSign.add("b_version");
		listSign.add("b_device_id");
		listSign.add("b_app_key");
		listSign.add("AreaCode");
		// Keys are visited in the order SortUtil.listSort returns them, and each adds
		// "key_value&"; for example, an area code of A1 adds "AreaCode_A1&".
		List<String> keys = SortUtil.listSort(listSign);
		StringBuilder builder = new StringBuilder();
		for (String string : keys) {
			if (string.equals("b_app_id")) {
				builder.append("b_app_id_" + "YOUR_APP_ID" + "&");
			} else if (string.equals("b_token_id")) {
				builder.append("b_token_id_"
						+ SharePre.getInstance(mContext).getValue("token_id",
								"") + "&");
			} else if (string.equals("b_timestamp")) {
				builder.append("b_timestamp_" + timestamp + "&");
			} else if (string.equals("b_nonce")) {
				builder.append("b_nonce_" + nonce + "&");
			} else if (string.equals("b_version")) {
				builder.append("b_version_" + AppConfig.APP_VERSION + "&");
			} else if (string.equals("b_device_id")) {
				builder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
			} else if (string.equals("b_app_key")) {
				builder.append("b_app_key_" + "YOUR_APP_KEY" + "&");
			} else if (string.equals("AreaCode")) {
				builder.append("AreaCode_" + mAreaCode + "&");
			}
		}
		String sign = builder.toString();
		// Removes the trailing "&" left by the last key before the string is hashed with MD5.
		sign = sign.substring(0, sign.length() - 1);

		// Only the token, timestamp, nonce, sign and AreaCode are posted; app id, app key, version
		// and device id go into the signature only.
		RequestParams params = new RequestParams();
		params.addBodyParameter("b_token_id", SharePre.getInstance(mContext)
				.getValue("token_id", ""));
		params.addBodyParameter("b_timestamp", timestamp);
		params.addBodyParameter("b_nonce", nonce);
		params.addBodyParameter("b_sign", MD5Util.MD5(sign));
		params.addBodyParameter("AreaCode", mAreaCode);
		HttpClientUtils.getStoreLocationList(mContext, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						mLoadingView.loading();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Response response = JSON.parseObject(
									responseInfo.result, Response.class);
							List<BdMapStoreVO> list = JSON.parseArray(
									response.data, BdMapStoreVO.class);
							handleStoreInfo(list);
							// The token is stored after the list is handled, so the next signed
							// request uses the refreshed token. If handling throws, the new token
							// is not saved.
							if (!TextUtils.isEmpty(response.token_id)) {
								SharePre.getInstance(mContext).setValue(
										"token_id", response.token_id);
							}
						} catch (Exception e) {
							handleStoreInfo(null);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						handleStoreInfo(null);
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView receives resume, pause and destroy from this activity's matching lifecycle
		// methods.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the markers only if a load has added some, then releases the MapView.
		if (mOverlayOptionsList.size() > 0) {
			mBaiduMap.clear();
		}
		mMapView.onDestroy();
	}

	@Override
	public void onClickReload() {
		// Reloads with the last stored mAreaCode, the same call that onActivityResult makes.
		getStoreLocationList();
	}
}
