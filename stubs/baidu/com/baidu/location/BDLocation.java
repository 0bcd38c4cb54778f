// Stand-in for the Baidu location SDK fix: a position (and address when asked for) from LocationClient.
package com.baidu.location;

public class BDLocation {

    /** 网络定位成功 */
    public static final int TypeNetWorkLocation = 161;

    /**
     * Fixed here at 161, with the radius at 30 m; the real SDK sets both for each fix.
     */
    private int locType = TypeNetWorkLocation;
    private double latitude;
    private double longitude;
    private float radius = 30f;
    private float direction;
    private String city;
    private String addrStr;

    public BDLocation(double latitude, double longitude, String city, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.addrStr = addrStr;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }

    /** 仅在 setIsNeedAddress(true) 时有值 */
    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
