// Stand-in for the Baidu search SDK POI search: without network, page 0 of an in-city search
// answers two POIs named after the keyword near location.lat/location.lng; later pages find nothing.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;

public class PoiSearch {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener mListener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        mListener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (option == null) {
            return false;
        }
        final PoiResult result = new PoiResult();
        result.allPoi = new ArrayList<PoiInfo>();
        if (TextUtils.isEmpty(option.city) || TextUtils.isEmpty(option.keyword) || option.pageNum > 0) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            // Results sit near one point read from System properties, whatever the city; the real
            // search asks Baidu's online service.
            double lat = Double.parseDouble(System.getProperty("location.lat", "30.27"));
            double lng = Double.parseDouble(System.getProperty("location.lng", "120.15"));
            result.allPoi.add(new PoiInfo(option.keyword, option.city + option.keyword + "1号",
                    option.city, new LatLng(lat + 0.002, lng + 0.002)));
            result.allPoi.add(new PoiInfo(option.keyword + "(东门)", option.city + option.keyword + "东门",
                    option.city, new LatLng(lat + 0.003, lng + 0.004)));
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetPoiResult(result);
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
