package cn.cylelia.manager.common.location;

import android.content.Context;

import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class LocationServiceUtil extends BDAbstractLocationListener {

    private Context mContext;
    private int count = 0;
    private static LocationServiceUtil mLocationService;
    private LocationClient mLocationClient;
    public double lat;// 纬度
    public double lng;// 经度
    private boolean isSendData = false;
    private long start_time;
    private SimpleDateFormat sdfYear = new SimpleDateFormat(
            "yyyyMMddHHmmss");
    private Random random = new Random();

    public static LocationServiceUtil getInstance() {
        if (mLocationService == null) {
            mLocationService = new LocationServiceUtil();
        }
        return mLocationService;
    }

    public LocationClient initBaiduLocaiton(Context context) {

        mContext = context;

        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setOpenGps(false);
        locationClientOption.setIsNeedAddress(true);
        locationClientOption.setAddrType("all");
        locationClientOption.setScanSpan(1000 * 60 * 2);

        mLocationClient = new LocationClient(mContext);
        mLocationClient.setLocOption(locationClientOption);
        mLocationClient.registerLocationListener(this);
        return mLocationClient;

    }

    public void stopBaiduLocationService() {
        if (mLocationClient != null)
            mLocationClient.stop();
    }

    public void startBaiduLocationService(Context context) {

        if (mLocationClient != null) {
            mLocationClient.start();
        } else {
            initBaiduLocaiton(context);
            mLocationClient.start();
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null) {
            return;
        }
        switch (location.getLocType()) {
            case BDLocation.TypeNetWorkLocation:
                lat = location.getLatitude();
                lng = location.getLongitude();
                SharePre.getInstance(mContext).setValue("latitude",
                        String.valueOf(lat));
                SharePre.getInstance(mContext).setValue("longitude",
                        String.valueOf(lng));
                if (isSendData
                        && System.currentTimeMillis() - start_time > 20 * 1000)
                    updateLatLng();
                break;
        }
    }

    private void updateLatLng() {
        start_time = System.currentTimeMillis();
        String random_str = String.valueOf(random.nextInt(10));
        Date now = new Date();
        String timestamp = sdfYear.format(now);

        List<String> soure = new ArrayList<String>();
        soure.add("b_app_id");
        soure.add("b_token_id");
        soure.add("b_timestamp");
        soure.add("b_nonce");
        soure.add("b_version");
        soure.add("b_device_id");
        soure.add("b_app_key");
        soure.add("userName");
        soure.add("longitude");
        soure.add("latitude");

        List<String> finalStr = SortUtil.listSort(soure);

        // builds the "key_value&..." string that is signed with MD5
        StringBuilder stringBuilder = new StringBuilder();
        for (String str : finalStr) {
            if (str.equals("b_app_id")) {
                stringBuilder.append("b_app_id_" + "YOUR_APP_ID" + "&");
            } else if (str.equals("b_token_id")) {
                stringBuilder.append("b_token_id_"
                        + SharePre.getInstance(mContext).getValue(
                        "token_id", "") + "&");
            } else if (str.equals("b_timestamp")) {
                stringBuilder.append("b_timestamp_" + timestamp + "&");
            } else if (str.equals("b_nonce")) {
                stringBuilder.append("b_nonce_" + random_str + "&");
            } else if (str.equals("b_version")) {
                stringBuilder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (str.equals("b_device_id")) {
                stringBuilder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (str.equals("b_app_key")) {
                stringBuilder.append(
                        "b_app_key_" + "YOUR_APP_KEY" + "&");
            } else if (str.equals("userName")) {
                stringBuilder.append("userName_"
                        + SharePre.getInstance(mContext).getValue(
                        "phone", "") + "&");
            }else if (str.equals("longitude")) {
                stringBuilder.append("longitude_"
                        + SharePre.getInstance(mContext).getValue(
                        "longitude", "") + "&");
            }else if (str.equals("latitude")) {
                stringBuilder.append("latitude_"
                        + SharePre.getInstance(mContext).getValue(
                        "latitude", "") + "&");
            }
        }

        String signSource = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);

        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue(
                "token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", random_str);
        params.addBodyParameter("b_sign", MD5Util.MD5(signSource));
        params.addBodyParameter("userName", SharePre.getInstance(mContext).getValue(
                "phone", ""));
        params.addBodyParameter("longitude", SharePre.getInstance(mContext).getValue(
                "longitude", ""));
        params.addBodyParameter("latitude", SharePre.getInstance(mContext).getValue(
                "latitude", ""));
        HttpClientUtils.addLatLng(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtil.d("myapp", "show my location - " + count + " - " + responseInfo.result);
                count++;
            }

            @Override
            public void onFailure(HttpException e, String s) {
                LogUtil.d("myapp", "this is failure request ...");
            }
        });
    }

    public void setSendData(boolean isSendData) {
        this.isSendData = isSendData;
    }
}
