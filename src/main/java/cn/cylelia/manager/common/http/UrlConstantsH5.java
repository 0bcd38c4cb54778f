package cn.cylelia.manager.common.http;

public class UrlConstantsH5 {

    // ========================h5=========================

    public static final String HELP = "help.html"; // 帮助文档


    public static final String TAOBAO_HEHUOREN_INDEX = "taobao/store/index.aspx?roleid=A05";
    public static final String APP_HOST_RELEASE = "http://wap.example/";
    public static final String APP_HOST_DEV = "http://dev.h5.example/";
    public static final String APP_HOST_TEST = "http://dev.h5.example/";


}
