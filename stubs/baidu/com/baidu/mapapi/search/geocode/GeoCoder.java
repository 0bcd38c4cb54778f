// Stand-in for the Baidu search SDK geocoder: answers reverse geocodes without network, with the
// address from System property location.address and 20 made-up POIs (2 pages of 10) around the point.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;

public class GeoCoder {

    private static final int TOTAL_POI = 20;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener mListener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        LatLng ll = option.location;
        // City and address come from System properties with fixed defaults, not from the point;
        // the real geocoder looks the point up on Baidu's online service.
        String city = System.getProperty("location.city", "杭州市");
        result.address = System.getProperty("location.address", "浙江省杭州市西湖区文三路");
        result.location = ll;
        result.poiList = new ArrayList<PoiInfo>();
        for (int i = option.pageNum * option.pageSize; i < Math.min(TOTAL_POI, (option.pageNum + 1) * option.pageSize); i++) {
            // 在半径范围内按序号错开
            double d = option.radius / 111000.0 * (i + 1) / TOTAL_POI;
            result.poiList.add(new PoiInfo("附近地点" + (i + 1), result.address + (i + 1) + "号", city,
                    new LatLng(ll.latitude + d, ll.longitude + d)));
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }
}
