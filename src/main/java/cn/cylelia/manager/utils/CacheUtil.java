/*
 * Static in-memory holders for lookup lists: provinces, two business-scope lists and supported
 * banks. They last as long as the process, start as null, and each getter returns exactly the
 * reference last set.
 */
package cn.cylelia.manager.utils;

import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageScopeBusinessGradeOneVO;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageSellerInfoBankVO;
import cn.cylelia.manager.letao_manage_module.home.bean.Province;

import java.util.List;

public class CacheUtil {

    private static List<Province> cacheProvinceList;
    private static List<LetaoManageScopeBusinessGradeOneVO> cacheSBList;
    private static List<LetaoManageScopeBusinessGradeOneVO> cacheCBList;
    private static List<LetaoManageSellerInfoBankVO> cacheSupportBankList;


    public static void clearHelpCache() {

    }

    /**
     * Only the province list is emptied and dropped; the other three lists keep their contents.
     * Because the setter stores the caller's list itself, clear() also empties that same list
     * object wherever else it is held.
     */
    public static void clearAllCache() {
        if (cacheProvinceList != null) {
            cacheProvinceList.clear();
            cacheProvinceList = null;
        }
    }

    public static List<Province> getCacheProvinceList() {
        return cacheProvinceList;
    }

    /**
     * Stores the reference without copying, so later changes made to the list show through the
     * getter.
     */
    public static void setCacheProvinceList(List<Province> cacheProvinceList) {
        CacheUtil.cacheProvinceList = cacheProvinceList;
    }

    public static List<LetaoManageScopeBusinessGradeOneVO> getCacheSBList() {
        return cacheSBList;
    }

    public static void setCacheSBList(List<LetaoManageScopeBusinessGradeOneVO> cacheSBList) {
        CacheUtil.cacheSBList = cacheSBList;
    }

    public static List<LetaoManageScopeBusinessGradeOneVO> getCacheCBList() {
        return cacheCBList;
    }

    public static void setCacheCBList(List<LetaoManageScopeBusinessGradeOneVO> cacheCBList) {
        CacheUtil.cacheCBList = cacheCBList;
    }

    public static List<LetaoManageSellerInfoBankVO> getCacheSupportBankList() {
        return cacheSupportBankList;
    }

    public static void setCacheSupportBankList(List<LetaoManageSellerInfoBankVO> cacheSupportBankList) {
        CacheUtil.cacheSupportBankList = cacheSupportBankList;
    }
}
