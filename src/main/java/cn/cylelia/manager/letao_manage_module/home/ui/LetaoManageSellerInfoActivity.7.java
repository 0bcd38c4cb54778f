package cn.cylelia.manager.letao_manage_module.home.ui;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.common.view.PopSelectDate;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_manage_module.home.bean.BaseItem;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageSellerInfoBankVO;
import cn.cylelia.manager.letao_manage_module.home.bean.Province;
import cn.cylelia.manager.letao_manage_module.home.view.LetaoManageBankSelectDialog;
import cn.cylelia.manager.module.activetask.bean.ActiveTaskInnerTaskVO;
import cn.cylelia.manager.module.activetask.view.ActiveTaskInnerTaskPop;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import widget.OnWheelChangedListener;

/** 修改商户信息 */
public class LetaoManageSellerInfoActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnTouchListener, OnWheelChangedListener,ActiveTaskInnerTaskPop.OnPopListener, LoadingView.LoadingCallback, LetaoManageBankSelectDialog.OnDialogClickListener, PopSelectDate.OnSelectDatePopListener {

    private CheckBox cb_shop_area_school;// 学校
    private CheckBox cb_shop_area_mall;//商业街
    private CheckBox cb_shop_area_village;//农村
    private CheckBox cb_shop_area_hospital;//医院
    private CheckBox cb_shop_area_office;//办公区
    private CheckBox cb_shop_area_live;//居民区
    private CheckBox cb_shop_area_umland;//城乡结合部


    private int mInputCode = 1;//商户录入来源

    private ActiveTaskInnerTaskPop industryPop;// 所属行业

    private List<LetaoManageSellerInfoBankVO> bankList;// 支持的银行

    private Random random = new SecureRandom();

    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");


    /** 请求：获取所属行业 */
    private void getBusinessBelong() {
        String b_nonce = String.valueOf(random.nextInt(10));
        Date b_timestamp = new Date();
        String b_timestamp_String = sdfYear.format(b_timestamp);

        List<String> listNeedSort = new ArrayList<String>();
        listNeedSort.add("b_app_id");
        listNeedSort.add("b_token_id");
        listNeedSort.add("b_timestamp");
        listNeedSort.add("b_nonce");
        listNeedSort.add("b_version");
        listNeedSort.add("b_device_id");
        listNeedSort.add("b_app_key");
        List<String> listNeedAfterSort = SortUtil.listSort(listNeedSort);

        StringBuilder sb = new StringBuilder();
        for (String str : listNeedAfterSort) {
            if (str.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (str.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (str.equals("b_timestamp")) {
                sb.append("b_timestamp_" + b_timestamp_String + "&");
            } else if (str.equals("b_nonce")) {
                sb.append("b_nonce_" + b_nonce + "&");
            } else if (str.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (str.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (str.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            }
        }

        // 去掉末尾的 "&"
        String sign_str = sb.toString().substring(0, sb.toString().length() - 1);

        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp_String);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(sign_str));

        HttpClientUtils.getBusinessBelong(mContext,params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);// 请求公共
                    LogUtil.e("myapp", "所属行业==" + responseInfo.result);
                    List<ActiveTaskInnerTaskVO> activeTaskInnerTaskVOList = JSON.parseArray(response.data, ActiveTaskInnerTaskVO.class);// data解析

                    industryPop = new ActiveTaskInnerTaskPop(mContext, activeTaskInnerTaskVOList);
                    dismissLD();
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }

                } catch (Exception e) {
                    dismissLD();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissLD();
            }
        });
    }


    /** 请求：获取所属商圈 */
    private void getBusinessCircle() {
        String b_nonce = String.valueOf(random.nextInt(10));
        Date b_timestamp = new Date();
        String b_timestamp_String = sdfYear.format(b_timestamp);

        List<String> listNeedSort = new ArrayList<String>();
        listNeedSort.add("b_app_id");
        listNeedSort.add("b_token_id");
        listNeedSort.add("b_timestamp");
        listNeedSort.add("b_nonce");
        listNeedSort.add("b_version");
        listNeedSort.add("b_device_id");
        listNeedSort.add("b_app_key");
        List<String> listNeedAfterSort = SortUtil.listSort(listNeedSort);

        StringBuilder sb = new StringBuilder();
        for (String str : listNeedAfterSort) {
            if (str.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (str.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (str.equals("b_timestamp")) {
                sb.append("b_timestamp_" + b_timestamp_String + "&");
            } else if (str.equals("b_nonce")) {
                sb.append("b_nonce_" + b_nonce + "&");
            } else if (str.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (str.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (str.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            }
        }

        String sign_str = sb.toString().substring(0, sb.toString().length() - 1);

        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp_String);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(sign_str));

        HttpClientUtils.getBusinessCircle(mContext,params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);// 请求公共
                    LogUtil.e("myapp", "所属商圈==" + responseInfo.result);
                    List<BaseItem> list = JSON.parseArray(response.data, BaseItem.class);// data解析
                    if (list != null) {
                        for (BaseItem item : list) {
                            if ("学校".equals(item.name)) {// 学校
                                cb_shop_area_school.setTag(Integer.valueOf(item.id));
                            } else if ("商业街".equals(item.name)) {// 商业街
                                cb_shop_area_mall.setTag(Integer.valueOf(item.id));
                            } else if ("农村".equals(item.name)) {// 农村
                                cb_shop_area_village.setTag(Integer.valueOf(item.id));
                            } else if ("医院".equals(item.name)) {// 医院
                                cb_shop_area_hospital.setTag(Integer.valueOf(item.id));
                            } else if ("办公区".equals(item.name)) {// 办公区
                                cb_shop_area_office.setTag(Integer.valueOf(item.id));
                            } else if ("居民区".equals(item.name)) {// 居民区
                                cb_shop_area_live.setTag(Integer.valueOf(item.id));
                            } else if ("城乡结合部".equals(item.name)) {// 城乡结合部
                                cb_shop_area_umland.setTag(Integer.valueOf(item.id));
                            }
                        }
                    }
                    dismissLD();
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }

                } catch (Exception e) {
                    dismissLD();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissLD();
            }
        });
    }


    /** 请求：获取支持银行列表 */
    private void getSupportBankList() {
        String b_nonce = String.valueOf(random.nextInt(10));
        Date b_timestamp = new Date();
        String b_timestamp_String = sdfYear.format(b_timestamp);

        List<String> listNeedSort = new ArrayList<String>();
        listNeedSort.add("b_app_id");
        listNeedSort.add("b_token_id");
        listNeedSort.add("b_timestamp");
        listNeedSort.add("b_nonce");
        listNeedSort.add("b_version");
        listNeedSort.add("b_device_id");
        listNeedSort.add("b_app_key");
        listNeedSort.add("MerchantType");
        List<String> listNeedAfterSort = SortUtil.listSort(listNeedSort);

        StringBuilder sb = new StringBuilder();
        for (String str : listNeedAfterSort) {
            if (str.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (str.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (str.equals("b_timestamp")) {
                sb.append("b_timestamp_" + b_timestamp_String + "&");
            } else if (str.equals("b_nonce")) {
                sb.append("b_nonce_" + b_nonce + "&");
            } else if (str.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (str.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (str.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            } else if (str.equals("MerchantType")) {
                sb.append("MerchantType_" + mInputCode + "&");
            }
        }

        String sign_str = sb.toString().substring(0, sb.toString().length() - 1);

        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp_String);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(sign_str));
        params.addBodyParameter("MerchantType", String.valueOf(mInputCode));

        HttpClientUtils.getSupportBankList(mContext,params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);// 请求公共
                    LogUtil.e("myapp", "支持银行的列表==" + responseInfo.result);
                    bankList = JSON.parseArray(response.data, LetaoManageSellerInfoBankVO.class);// data解析

                    dismissLD();
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }

                } catch (Exception e) {
                    dismissLD();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissLD();
            }
        });
    }


    /** 请求：获取支行列表 */
    private void getBankBranchInfo(String bankCode, String provinceCode, String cityCode) {
        String b_nonce = String.valueOf(random.nextInt(10));
        Date b_timestamp = new Date();
        String b_timestamp_String = sdfYear.format(b_timestamp);

        List<String> listNeedSort = new ArrayList<String>();
        listNeedSort.add("b_app_id");
        listNeedSort.add("b_token_id");
        listNeedSort.add("b_timestamp");
        listNeedSort.add("b_nonce");
        listNeedSort.add("b_version");
        listNeedSort.add("b_device_id");
        listNeedSort.add("b_app_key");
        listNeedSort.add("bankCode");
        listNeedSort.add("provinceCode");
        listNeedSort.add("cityCode");
        listNeedSort.add("MerchantType");
        List<String> listNeedAfterSort = SortUtil.listSort(listNeedSort);

        StringBuilder sb = new StringBuilder();
        for (String str : listNeedAfterSort) {
            if (str.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (str.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (str.equals("b_timestamp")) {
                sb.append("b_timestamp_" + b_timestamp_String + "&");
            } else if (str.equals("b_nonce")) {
                sb.append("b_nonce_" + b_nonce + "&");
            } else if (str.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (str.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (str.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            } else if (str.equals("bankCode")) {
                sb.append("bankCode_" + bankCode + "&");
            } else if (str.equals("provinceCode")) {
                sb.append("provinceCode_" + provinceCode + "&");
            } else if (str.equals("cityCode")) {
                sb.append("cityCode_" + cityCode + "&");
            } else if (str.equals("MerchantType")) {
                sb.append("MerchantType_" + mInputCode + "&");
            }
        }

        String sign_str = sb.toString().substring(0, sb.toString().length() - 1);

        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp_String);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(sign_str));
        params.addBodyParameter("bankCode", bankCode);
        params.addBodyParameter("provinceCode", provinceCode);
        params.addBodyParameter("cityCode", cityCode);
        params.addBodyParameter("MerchantType", String.valueOf(mInputCode));

        HttpClientUtils.getBankBranchInfo(mContext,params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    LogUtil.e("myapp", "getBankBranchInfo==" + responseInfo.result);
                    Response response = JSON.parseObject(responseInfo.result, Response.class);// 请求公共
                    if (response.code == 0) {
                        List<LetaoManageSellerInfoBankVO> list = JSON.parseArray(response.data, LetaoManageSellerInfoBankVO.class);// data解析
                        handleBankBranchInfoData(list);
                    } else {
                        ToastUtil.showText(mContext, response.message);
                    }
                    dismissLD();
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    dismissLD();
                    ToastUtil.showText(mContext, "获取失败，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissLD();
                ToastUtil.showText(mContext, "获取失败，请稍后重试");

            }
        });
    }

    /** 处理：开户支行具体名称获取后的操作 */
    private void handleBankBranchInfoData(List<LetaoManageSellerInfoBankVO> bankVOList) {
        LetaoManageBankSelectDialog dialog = new LetaoManageBankSelectDialog(mContext, 2);
        dialog.setTitle("开户行支行具体名称");
        dialog.setEditTextHint("请输入开户行支行具体名称");
        dialog.setOnClickButtonListener(this);
        dialog.setBankData(bankVOList);
        dialog.show();
    }

    /** 请求：乐淘区域 */
    private void getLetaoZone() {
        String b_nonce = String.valueOf(random.nextInt(10));
        Date b_timestamp = new Date();
        String b_timestamp_String = sdfYear.format(b_timestamp);

        List<String> listNeedSort = new ArrayList<String>();
        listNeedSort.add("b_app_id");
        listNeedSort.add("b_token_id");
        listNeedSort.add("b_timestamp");
        listNeedSort.add("b_nonce");
        listNeedSort.add("b_version");
        listNeedSort.add("b_device_id");
        listNeedSort.add("b_app_key");
        listNeedSort.add("MerchantType");
        List<String> listNeedAfterSort = SortUtil.listSort(listNeedSort);

        StringBuilder sb = new StringBuilder();
        for (String str : listNeedAfterSort) {
            if (str.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (str.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (str.equals("b_timestamp")) {
                sb.append("b_timestamp_" + b_timestamp_String + "&");
            } else if (str.equals("b_nonce")) {
                sb.append("b_nonce_" + b_nonce + "&");
            } else if (str.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (str.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (str.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            } else if (str.equals("MerchantType")) {
                sb.append("MerchantType_" + mInputCode + "&");
            }
        }

        String sign_str = sb.toString().substring(0, sb.toString().length() - 1);

        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp_String);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(sign_str));
        params.addBodyParameter("MerchantType", String.valueOf(mInputCode));

        HttpClientUtils.getLetaoZoneInfo(mContext,params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);// 请求公共
                    List<Province> list = JSON.parseArray(response.data, Province.class);// data解析
                    LogUtil.e("myapp", "乐淘区域==" + responseInfo.result);
                    handleAllRegion(list);
                    dismissLD();
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }

                } catch (Exception e) {
                    dismissLD();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissLD();
            }
        });
    }

}
