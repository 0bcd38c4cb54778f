package cn.cylelia.manager.letao_manage_module.home.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.http.MyHashCodeFileNameGenerator;
import cn.cylelia.manager.common.view.DialogForItems;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.common.view.PopSelectDate;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_manage_module.home.adapter.ListWheelAdapter;
import cn.cylelia.manager.letao_manage_module.home.bean.City;
import cn.cylelia.manager.letao_manage_module.home.bean.District;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageScopeBusinessGradeOneVO;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageScopeBusinessGradeThreeVO;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageScopeBusinessGradeTwoVO;
import cn.cylelia.manager.letao_manage_module.home.bean.LetaoManageSellerInfoBankVO;
import cn.cylelia.manager.letao_manage_module.home.bean.Province;
import cn.cylelia.manager.letao_manage_module.home.view.LetaoManageBankSelectDialog;
import cn.cylelia.manager.module.activetask.view.ActiveTaskInnerTaskPop;
import cn.cylelia.manager.module.common.ui.CropImageActivity;
import cn.cylelia.manager.module.common.ui.PermissionsCheckActivity;
import cn.cylelia.manager.utils.CacheUtil;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.ImageUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.NativeUtil;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.StorageUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import widget.OnWheelChangedListener;
import widget.WheelView;

public class LetaoManageSellerInfoActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, View.OnTouchListener, OnWheelChangedListener,
        ActiveTaskInnerTaskPop.OnPopListener, LoadingView.LoadingCallback,
        LetaoManageBankSelectDialog.OnDialogClickListener, PopSelectDate.OnSelectDatePopListener {


    /**
     * 判断EditText是否可以上下滑动
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        if(scrollDifference == 0) {
            return false;
        }

        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    // 作为 MerchantType 参数提交
    private int mInputCode = 1;

    private void addPicture()
    {
        Intent onlyPic = new Intent(mContext, PermissionsCheckActivity.class);
        onlyPic.putExtra("from_type", 4);
        startActivityForResult(onlyPic, 1006);
    }

    // 上传图片
    private void addPictureDialog()
    {
        hideSoftInputFromWindow();
        List<String> choice = new ArrayList<String>();
        choice.add(getString(R.string.take_a_picture));
        choice.add(getString(R.string.get_pic_from_gallery));
        DialogForItems dialog = new DialogForItems(mContext);
        dialog.setItems(choice).setHintVisible(View.VISIBLE)
                .setHint(R.string.choose_picture_hint)
                .setOnItemClickListener(new DialogForItems.ItemClickListener() {

                    @Override
                    public void click(int position) {
                        if (1 == position) {
                            getPicFromCamera(false);
                        } else {
                            Intent onlyPic = new Intent(mContext,
                                    PermissionsCheckActivity.class);
                            onlyPic.putExtra("from_type", 3);
                            startActivityForResult(onlyPic, 1005);
                        }
                    }
                })
                .show();
    }

    private File mImageFile;

    public void getPicFromCamera(boolean fromCamera) {
        try {
            mImageFile = new File(StorageUtil.PIC_CACHE, new MyHashCodeFileNameGenerator().generate(new Random()
                    .nextInt(1000) + "upload_image_file" + System.currentTimeMillis()));
            mImageFile.createNewFile();
        } catch (IOException e) {
            ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
            return;
        }
        if (fromCamera) {
            Intent cameraPic = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= 24) {
                cameraPic.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext,
                        "cn.cylelia.manager.fileProvider", mImageFile));
            } else {
                cameraPic.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mImageFile));
            }
            startActivityForResult(cameraPic, 293);
        } else if (Build.VERSION.SDK_INT >= 19) {
            Intent pickPic = new Intent(Intent.ACTION_PICK, null);
            pickPic.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(pickPic, 312);
        } else {
            Intent contentPic = new Intent(Intent.ACTION_GET_CONTENT);
            contentPic.addCategory(Intent.CATEGORY_OPENABLE);
            contentPic.setType("image/*");
            startActivityForResult(contentPic, 296);
        }

    }

    private void compressBitmap(File file) {
        // 压缩图片
        Bitmap activityPic = NativeUtil.getBitmapFromFile(file.getAbsolutePath());
        if (null != activityPic) {
            if (!ImageUtil.bitmapToFile(activityPic, mImageFile.getAbsolutePath())) {
                ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
            } else {
                gotoCropImage();
            }
        }
    }

    private void gotoCropImage() {
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.putExtra("info", mImageFile.getAbsolutePath());
        startActivityForResult(intent, 344);
    }

    public void CutPic(Uri uri) {

        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(uri, "image/*");
        cropIntent.putExtra("crop", true);
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("scaleUpIfNeeded", true);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        cropIntent.putExtra("noFaceDetection", true);
        cropIntent.putExtra("return-data", false);
        // 将图片切割存储在此
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mImageFile));
        startActivityForResult(cropIntent, 344);
    }

    public void copyFile(String activityPicStr) {
        if (TextUtils.isEmpty(activityPicStr)) {
            ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
            return;
        }
        if (!ImageUtil.isPicture(activityPicStr)) {
            ToastUtil.showToast(mContext, R.string.file_type_error);
            return;
        }

        File file = new File(activityPicStr);
        compressBitmap(file);
    }

    private List<LetaoManageSellerInfoBankVO> bankList;
    private List<Province> mProvinceList;
    private List<City> mCityList;
    private List<District> mDistrictList;
    private List<LetaoManageScopeBusinessGradeOneVO> mSBGradeOneList;
    private List<LetaoManageScopeBusinessGradeTwoVO> mGradeTwoList;
    private List<LetaoManageScopeBusinessGradeThreeVO> mGradeThreeList;
    private LetaoManageScopeBusinessGradeOneVO mGradeOne;
    private LetaoManageScopeBusinessGradeTwoVO mGradeTwo;
    private LetaoManageScopeBusinessGradeThreeVO mGradeThree;
    private WheelView wv_grade_one;
    private WheelView wv_grade_two;
    private Province mProvince;

    private void getSupportBankListInfo() {
        List<LetaoManageSellerInfoBankVO> cacheSupportBankList = CacheUtil.getCacheSupportBankList();
        if (null == cacheSupportBankList) {
            getSupportBankList();
        } else {
            bankList = cacheSupportBankList;
        }
    }

    private void readAllRegion() {
        List<Province> cacheProvinceList = CacheUtil.getCacheProvinceList();
        if (null == cacheProvinceList) {
            try {
                getLetaoZone();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mProvinceList = cacheProvinceList;
            wv_province.setViewAdapter(new ListWheelAdapter<Province>(mContext, mProvinceList));
            onProvinceSelected(0);
        }
    }

    private void handleAllRegion(List<Province> provinceList) {
        if (null == provinceList) {
            return;
        }
        mProvinceList = provinceList;
        wv_province.setViewAdapter(new ListWheelAdapter<Province>(mContext, mProvinceList));
        onProvinceSelected(0);
        CacheUtil.setCacheProvinceList(provinceList);
    }

    private void onProvinceSelected(int position) {
        if (null == mProvinceList || position == -1 || position >= mProvinceList.size()) {
            wv_province.setCurrentItem(-1);
            mProvince = null;
            mCityList = null;
            onCitySelected(-1);
        } else {
            wv_province.setCurrentItem(position);
            mProvince = mProvinceList.get(position);
            mCityList = mProvince.items;
            onCitySelected(0);
        }
        wv_city.setViewAdapter(new ListWheelAdapter<City>(mContext, mCityList));
    }


    private void onCitySelected(int position) {
        if (null == mCityList || position == -1 || position >= mCityList.size()) {
            wv_city.setCurrentItem(-1);
            mCity = null;
            mDistrictList = null;
            onDistrictSelected(-1);
        } else {
            wv_city.setCurrentItem(position);
            mCity = mCityList.get(position);
            mDistrictList = mCity.items;
            onDistrictSelected(0);
        }
        wv_district.setViewAdapter(new ListWheelAdapter<District>(mContext, mDistrictList));
    }

    private void onDistrictSelected(int position) {
        if (null == mDistrictList || position == -1 || position >= mDistrictList.size()) {
            wv_district.setCurrentItem(-1);
            mDistrict = null;
        } else {
            wv_district.setCurrentItem(position);
        }
    }

    private WheelView wv_province;
    private WheelView wv_city;
    private WheelView wv_district;
    private City mCity;
    private District mDistrict;
    //    调用经营范围接口返回参数
    private List<LetaoManageSellerInfoBankVO> mRangeList;


    private void getScopeOfBusinessData() {
        List<LetaoManageScopeBusinessGradeOneVO> cacheBankList = CacheUtil.getCacheSBList();
        if (null != cacheBankList) {
            mSBGradeOneList = cacheBankList;
            wv_province.setViewAdapter(new ListWheelAdapter<LetaoManageScopeBusinessGradeOneVO>(mContext, mSBGradeOneList));
            onGradeOneSelected(0);
        } else {
            getScopeOfBusiness();
        }
    }

    private void handleScopeBusinessData(List<LetaoManageScopeBusinessGradeOneVO> businessGradeOneList) {
        dismissLD();
        if (null == businessGradeOneList) {
            return;
        }
        mSBGradeOneList = businessGradeOneList;
        wv_province.setViewAdapter(new ListWheelAdapter<LetaoManageScopeBusinessGradeOneVO>(mContext, mSBGradeOneList));
        onGradeOneSelected(0);
    }

    private void onGradeOneSelected(int position) {
        if (null == mSBGradeOneList || position == -1 || position >= mSBGradeOneList.size()) {
            wv_province.setCurrentItem(-1);
            mGradeOne = null;
            mGradeTwoList = null;
            onGradeTwoSelected(-1);
        } else {
            mGradeOne = mSBGradeOneList.get(position);
            wv_province.setCurrentItem(position);
            mGradeTwoList = mGradeOne.children;
            onGradeTwoSelected(0);
        }
        wv_city.setViewAdapter(new ListWheelAdapter<LetaoManageScopeBusinessGradeTwoVO>(mContext, mGradeTwoList));
    }

    private void onGradeTwoSelected(int position) {
        if (null == mGradeTwoList || position == -1 || position >= mGradeTwoList.size()) {
            wv_city.setCurrentItem(-1);
            mGradeTwo = null;
            mGradeThreeList = null;
            onGradeThreeSelected(-1);
        } else {
            mGradeTwo = mGradeTwoList.get(position);
            wv_city.setCurrentItem(position);
            mGradeThreeList = mGradeTwo.children;
            onGradeThreeSelected(0);
        }
        wv_district.setViewAdapter(new ListWheelAdapter<LetaoManageScopeBusinessGradeThreeVO>(mContext, mGradeThreeList));
    }

    private void onGradeThreeSelected(int position) {
        if (null == mGradeThreeList || position == -1 || position >= mGradeThreeList.size()) {
            wv_district.setCurrentItem(-1);
            mGradeThree = null;
        } else {
            wv_district.setCurrentItem(position);
        }
    }


    private void getContentOfBusinessData() {
        List<LetaoManageScopeBusinessGradeOneVO> cacheCBList = CacheUtil.getCacheCBList();
        if (null != cacheCBList) {
            mSBGradeOneList = cacheCBList;
            wv_grade_one.setViewAdapter(new ListWheelAdapter<LetaoManageScopeBusinessGradeOneVO>(mContext, mSBGradeOneList));
            onContentGradeOneSelected(0);
        } else {
            getContentOfBusiness();
        }
    }

    private void onContentGradeOneSelected(int position) {
        if (null == mSBGradeOneList || position == -1 || position >= mSBGradeOneList.size()) {
            wv_grade_one.setCurrentItem(-1);
            mGradeOne = null;
            mGradeTwoList = null;
            onContentGradeTwoSelected(-1);
        } else {
            mGradeOne = mSBGradeOneList.get(position);
            wv_grade_one.setCurrentItem(position);
            mGradeTwoList = mGradeOne.children;
            onContentGradeTwoSelected(0);
        }
        wv_grade_two.setViewAdapter(new ListWheelAdapter<LetaoManageScopeBusinessGradeTwoVO>(mContext, mGradeTwoList));
    }

    private void onContentGradeTwoSelected(int position) {
        if (null == mGradeTwoList || position == -1 || position >= mGradeTwoList.size()) {
            mGradeTwo = null;
        } else {
            wv_grade_two.setCurrentItem(position);
        }
    }

    private void handleContentBusinessData(List<LetaoManageScopeBusinessGradeOneVO> businessGradeOneList) {
        dismissLD();
        if (null == businessGradeOneList) {
            return;
        }
        mSBGradeOneList = businessGradeOneList;
        wv_grade_one.setViewAdapter(new ListWheelAdapter<LetaoManageScopeBusinessGradeOneVO>(mContext, mSBGradeOneList));
        onContentGradeOneSelected(0);
    }

    private Random random = new Random();
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    private void getScopeOfBusiness() {
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);
        List<String> signParam = new ArrayList<String>();
        signParam.add("b_app_id");
        signParam.add("b_token_id");
        signParam.add("b_timestamp");
        signParam.add("b_nonce");
        signParam.add("b_version");
        signParam.add("b_device_id");
        signParam.add("b_app_key");
        signParam.add("MerchantType");
        // 排序
        List<String> paramList = SortUtil.listSort(signParam);
        StringBuilder params = new StringBuilder();
        for (String s : paramList) {
            if (s.equals("b_app_id")) {
                params.append("b_app_id").append("_")
                        .append("YOUR_APP_ID").append("&");
            } else if (s.equals("b_token_id")) {
                params.append("b_token_id").append("_")
                        .append(SharePre.getInstance(mContext).getValue("token_id", ""))
                        .append("&");
            } else if (s.equals("b_timestamp")) {
                params.append("b_timestamp").append("_")
                        .append(timestamp)
                        .append("&");
            } else if (s.equals("b_nonce")) {
                params.append("b_nonce").append("_")
                        .append(nonce)
                        .append("&");
            } else if (s.equals("b_version")) {
                params.append("b_version").append("_")
                        .append(AppConfig.APP_VERSION)
                        .append("&");
            } else if (s.equals("b_device_id")) {
                params.append("b_device_id").append("_")
                        .append(DeviceUtil.DEVICE_ID)
                        .append("&");
            }else if (s.equals("b_app_key")) {
                params.append("b_app_key").append("_")
                        .append("YOUR_APP_KEY")
                        .append("&");
            } else if (s.equals("MerchantType")){
                params.append("MerchantType").append("_")
                        .append(mInputCode)
                        .append("&");
            }
        }
        String scopeOfBusinessParam = params.toString().substring(0, params.toString().length() - 1);
        RequestParams requestParams = new RequestParams("UTF-8");
        requestParams.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        requestParams.addBodyParameter("b_timestamp", timestamp);
        requestParams.addBodyParameter("b_nonce", nonce);
        requestParams.addBodyParameter("b_sign", MD5Util.MD5(scopeOfBusinessParam));
        requestParams.addBodyParameter("MerchantType", String.valueOf(mInputCode));

        HttpClientUtils.getScopeOfBusiness(mContext, requestParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    dismissLD();
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    LogUtil.e("myapp", "经营范围==" + responseInfo.result);
                    if (1 == response.code) {
                        List<LetaoManageScopeBusinessGradeOneVO> businessGradeOneList = JSON.parseArray(response.data, LetaoManageScopeBusinessGradeOneVO.class);
                        handleScopeBusinessData(businessGradeOneList);
                    } else {
                        mRangeList = JSON.parseArray(response.data, LetaoManageSellerInfoBankVO.class);
                    }
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    dismissLD();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
            }
        });
    }

    // 获取经营内容
    private void getContentOfBusiness() {
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);
        List<String> signParam = new ArrayList<String>();
        signParam.add("b_app_id");
        signParam.add("b_token_id");
        signParam.add("b_timestamp");
        signParam.add("b_nonce");
        signParam.add("b_version");
        signParam.add("b_device_id");
        signParam.add("b_app_key");
        // 排序
        List<String> paramList = SortUtil.listSort(signParam);
        StringBuilder params = new StringBuilder();
        for (String s : paramList) {
            if (s.equals("b_app_id")) {
                params.append("b_app_id").append("_")
                        .append("YOUR_APP_ID").append("&");
            } else if (s.equals("b_token_id")) {
                params.append("b_token_id").append("_")
                        .append(SharePre.getInstance(mContext).getValue("token_id", ""))
                        .append("&");
            } else if (s.equals("b_timestamp")) {
                params.append("b_timestamp").append("_")
                        .append(timestamp)
                        .append("&");
            } else if (s.equals("b_nonce")) {
                params.append("b_nonce").append("_")
                        .append(nonce)
                        .append("&");
            } else if (s.equals("b_version")) {
                params.append("b_version").append("_")
                        .append(AppConfig.APP_VERSION)
                        .append("&");
            } else if (s.equals("b_device_id")) {
                params.append("b_device_id").append("_")
                        .append(DeviceUtil.DEVICE_ID)
                        .append("&");
            }else if (s.equals("b_app_key")) {
                params.append("b_app_key").append("_")
                        .append("YOUR_APP_KEY")
                        .append("&");
            }
        }
        String scopeOfBusinessParam = params.toString().substring(0, params.toString().length() - 1);
        RequestParams requestParams = new RequestParams("UTF-8");
        requestParams.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        requestParams.addBodyParameter("b_timestamp", timestamp);
        requestParams.addBodyParameter("b_nonce", nonce);
        requestParams.addBodyParameter("b_sign", MD5Util.MD5(scopeOfBusinessParam));

        HttpClientUtils.getContentOfBusiness(mContext, requestParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    dismissLD();
                    LogUtil.e("myapp", "经营内容==" + responseInfo.result);

                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    List<LetaoManageScopeBusinessGradeOneVO> businessGradeOneList = JSON.parseArray(response.data, LetaoManageScopeBusinessGradeOneVO.class);
                    handleContentBusinessData(businessGradeOneList);

                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    dismissLD();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
            }
        });
    }

}
