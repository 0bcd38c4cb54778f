/*
 * Integer request codes; REFRESH_MAIN_FLAG derives as 2000 + 100 = 2100, keeping it distinct.
 */
package cn.cylelia.manager.constant;

public class RequestCode {
    public static final int LOGIN = 10;
    public static final int REGISTER = 11;
    public static final int REFRESH_MAIN_LIST = 2000;
    public static final int REFRESH_MAIN_FLAG = REFRESH_MAIN_LIST + 100;

}
