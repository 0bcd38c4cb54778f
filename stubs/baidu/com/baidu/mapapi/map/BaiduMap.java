// Stand-in for the Baidu map SDK map: keeps the map status, the markers and the info window, and
// reports status changes to its listener on the main thread.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MapStatus mMapStatus = new MapStatus(null, 12f);
    private final List<Marker> mMarkers = new ArrayList<Marker>();
    private InfoWindow mInfoWindow;
    private boolean mMyLocationEnabled;
    private MyLocationConfiguration mLocationConfiguration;
    private MyLocationData mLocationData;
    private OnMapStatusChangeListener mStatusListener;
    private OnMarkerClickListener mMarkerClickListener;

    public interface OnMapStatusChangeListener {
        /** 开发者调用接口导致的地图状态改变 */
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public void setMapStatus(MapStatusUpdate update) {
        changeStatus(update);
    }

    /**
     * Applies the update at once with no animation frames, unlike the real map, which moves over
     * the animation's duration; the listener still gets all four callbacks on the next main-loop
     * turn.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        changeStatus(update);
    }

    private void changeStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        mMapStatus = update.apply(mMapStatus);
        final MapStatus status = mMapStatus;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener l = mStatusListener;
                if (l != null) {
                    l.onMapStatusChangeStart(status);
                    l.onMapStatusChangeStart(status, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
                    l.onMapStatusChange(status);
                    l.onMapStatusChangeFinish(status);
                }
            }
        });
    }

    public MapStatus getMapStatus() {
        return mMapStatus;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mStatusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        mLocationConfiguration = configuration;
    }

    public void setMyLocationData(MyLocationData data) {
        if (mMyLocationEnabled) {
            mLocationData = data;
        }
    }

    public MyLocationData getLocationData() {
        return mLocationData;
    }

    /** 添加标记点，只处理 MarkerOptions */
    public List<Marker> addOverlays(List<OverlayOptions> options) {
        List<Marker> added = new ArrayList<Marker>();
        for (OverlayOptions o : options) {
            // Other overlay kinds are dropped here, while the real map also draws polylines,
            // polygons and the like.
            if (o instanceof MarkerOptions) {
                Marker marker = ((MarkerOptions) o).build();
                mMarkers.add(marker);
                added.add(marker);
            }
        }
        return added;
    }

    /** 当前地图上的标记点 */
    public List<Marker> getMarkers() {
        return new ArrayList<Marker>(mMarkers);
    }

    /** 点击标记点：交给 OnMarkerClickListener */
    public boolean performMarkerClick(Marker marker) {
        return mMarkerClickListener != null && mMarkerClickListener.onMarkerClick(marker);
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        mInfoWindow = infoWindow;
    }

    public InfoWindow getInfoWindow() {
        return mInfoWindow;
    }

    /** 清除标记点和信息窗 */
    public void clear() {
        mMarkers.clear();
        mInfoWindow = null;
    }
}
