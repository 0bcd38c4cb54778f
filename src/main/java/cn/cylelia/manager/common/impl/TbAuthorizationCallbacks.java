package cn.cylelia.manager.common.impl;

public interface TbAuthorizationCallbacks {


    /**
     * Success授权成功回调
     */
    void onTbAuthorizationSuccessful();

    /**
     * 已经授权过的回调
     */
    void onTbAuthorizationAlready();

    /**
     * 请求授权的回调
     */
    void onTbAuthorizationRequest(String authUrl, String taobaoPid);
}
