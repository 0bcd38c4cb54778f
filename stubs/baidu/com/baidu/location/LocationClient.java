// Stand-in for the Baidu location SDK client: reports the position set by the System properties
// location.lat / location.lng / location.city / location.address to its listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<BDAbstractLocationListener>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            mOption = option;
        }
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        mListeners.remove(listener);
    }

    /** 开始定位，随后送出一次定位结果 */
    public void start() {
        mStarted = true;
        // Posts one fix per call; scanSpan is ignored here, whereas the real SDK repeats fixes at
        // that interval when it is 1000 ms or more.
        requestLocation();
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    public boolean isStarted() {
        return mStarted;
    }

    /** 请求一次定位；未 start 时不送出结果 */
    public int requestLocation() {
        if (!mStarted) {
            return 1;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mStarted) {
                    return;
                }
                BDLocation location = currentLocation();
                for (BDAbstractLocationListener l : new ArrayList<BDAbstractLocationListener>(mListeners)) {
                    l.onReceiveLocation(location);
                }
            }
        });
        return 0;
    }

    private BDLocation currentLocation() {
        // The position comes from system properties, not from the device.
        double lat = Double.parseDouble(System.getProperty("location.lat", "30.27"));
        double lng = Double.parseDouble(System.getProperty("location.lng", "120.15"));
        String city = null, address = null;
        if (mOption.needAddress) {
            city = System.getProperty("location.city", "杭州市");
            address = System.getProperty("location.address", "浙江省杭州市西湖区文三路");
        }
        return new BDLocation(lat, lng, city, address);
    }
}
