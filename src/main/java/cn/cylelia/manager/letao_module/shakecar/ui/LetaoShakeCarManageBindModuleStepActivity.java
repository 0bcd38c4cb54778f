/*
 * Runs a four-step screen that links an entertainment device to the store, with the server
 * deciding which step is current. getModuleInfo fetches the state; handleDetailInfo stores the
 * step, tip images and the shared mStepVO record; setStepView and setTopMenuStatus then show the
 * matching panel. The steps are: scan the device code, name it and upload a photo, scan a payment
 * code, and pick play time, coin count, category and two on/off options. Each submission goes
 * through bindQRCodeModule, which posts mStepVO as JSON and then reloads the state or, at the last
 * step, closes the screen. The photo path runs camera or gallery, then compression, cropping and a
 * delayed upload, all sharing mImageFile, and every request carries an MD5 signature and saves any
 * returned token_id.
 */
package cn.cylelia.manager.letao_module.shakecar.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.bean.SelectItemVO;
import cn.cylelia.manager.common.http.CommonHttpResponseHandler;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.http.HttpUtils;
import cn.cylelia.manager.common.http.MyHashCodeFileNameGenerator;
import cn.cylelia.manager.common.view.CommonDialog;
import cn.cylelia.manager.common.view.DialogForItems;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.constant.Constants;
import cn.cylelia.manager.letao_module.shakecar.bean.LetaoBindModuleStepVO;
import cn.cylelia.manager.letao_module.shakecar.bean.LetaoBindModuleVO;
import cn.cylelia.manager.module.common.ui.CropImageActivity;
import cn.cylelia.manager.module.couriermanager.ui.ScanCodeActivity;
import cn.cylelia.manager.module.order.bean.UploadImageData;
import cn.cylelia.manager.module.sourcezone.bean.ResponseShare;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.ImageUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.StorageUtil;
import cn.cylelia.manager.utils.TakePictureUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.linkagePicker.view.SinglePicker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 绑定摇模流程
 */
public class LetaoShakeCarManageBindModuleStepActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingCallback, RadioGroup.OnCheckedChangeListener {

    /**
     * Full-page loader used only for loads started with isLoad true; its reload callback repeats
     * the first load.
     */
    private LoadingView loadingView;
    /**
     * Step headers; setTopMenuStatus selects every header up to and including the current step.
     */
    private TextView tv_step_one;
    private TextView tv_step_two;
    private TextView tv_step_three;
    private TextView tv_step_four;
    /**
     * Header blocks; only the block of the current step is selected.
     */
    private LinearLayout ll_one_content;
    private LinearLayout ll_two_content;
    private LinearLayout ll_three_content;
    private LinearLayout ll_four_content;
    /**
     * Connectors between headers; each one before the current step turns #ff003a and the rest stay
     * #dddddd.
     */
    private View one_line;
    private View two_line;
    private View three_line;
    /**
     * Header labels: the current step is #ff003a, earlier steps #333333 and later steps #666666.
     */
    private TextView tv_one_name;
    private TextView tv_two_name;
    private TextView tv_three_name;
    private TextView tv_four_name;
    /**
     * Panel shown when the step is empty or "0"; holds the scan button and the tip image from
     * mEquipmentIdTip.
     */
    private RelativeLayout rl_step_one_content;

    private ImageView iv_step_one_pic;


    /**
     * Panel for step "1": device name input, photo and the next and back buttons.
     */
    private LinearLayout ll_step_two_content;
    private TextView tv_step_two_title;
    /**
     * Tapping it opens addPicture; it shows mStepVO.PictureUrl, or a bundled drawable when there
     * is no URL.
     */
    private ImageView iv_step_two_photo;
    private EditText et_step_two_name;


    /**
     * Panel for step "2": payment-code scan, tip image from mPaymentCodeTip and the name of the
     * device already linked.
     */
    private RelativeLayout rl_step_three_content;
    private ImageView iv_step_three_pic;
    private TextView tv_step_three_name;


    /**
     * Panel for step "3": play time, coin count, category, the two option groups and the confirm
     * and cancel buttons.
     */
    private LinearLayout ll_step_four_content;
    private TextView tv_step_four_duration;
    private TextView tv_step_four_coin;
    private TextView tv_step_four_category;
    /**
     * Writes mStepVO.IsDrop through onCheckedChanged: 0 for the "none" button, 1 for the "have"
     * button.
     */
    private RadioGroup rg_step_four;
    private RadioButton rb_step_four_none;
    private RadioButton rb_step_four_have;
    /**
     * Writes mStepVO.SitPrompt in the same way as rg_step_four writes IsDrop.
     */
    private RadioGroup rg_step_four_hint;
    private RadioButton rb_step_four_none_hint;
    private RadioButton rb_step_four_have_hint;
    private TextView tv_step_four_name;


    /**
     * Play-time choices "1" to "30", filled once by setPlayTiemAndCoinCategoryData.
     */
    private List<SelectItemVO> mPlayTimeList = new ArrayList<>();
    /**
     * Coin-count choices "1" to "20"; these are the same item objects as the first twenty
     * play-time entries.
     */
    private List<SelectItemVO> mPriceList = new ArrayList<>();
    /**
     * Replaced by the server list in handleDetailInfo; it stays empty until the first load
     * succeeds.
     */
    private List<SelectItemVO> mCategoryList = new ArrayList<>();

    /**
     * The record every submission sends as pro_arr_json. It starts as an empty instance, and each
     * successful load replaces the whole object with the server copy.
     */
    private LetaoBindModuleStepVO mStepVO = new LetaoBindModuleStepVO();
    /**
     * "1" after the device scan button, "2" after the payment-code scan; both scans return on
     * request code 1001, so this field alone tells the results apart.
     */
    private String mScanBindType;

    /**
     * Source of the request nonce, which is a single digit from 0 to 9.
     */
    private Random random = new SecureRandom();
    /**
     * Formats the request timestamp as a 14-digit local time, from year down to second; the same
     * string goes into the signature and the body.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");
    private String mEquipmentIdTip;
    private String mPaymentCodeTip;
    private String mStepTwoTitle;
    /**
     * Current step as sent by the server ("0" to "3", or empty, which counts as "0"); setStepView
     * and setTopMenuStatus branch on it.
     */
    private String mStep;
    private DisplayImageOptions mImaegOptions;
    /**
     * Working image file: created in getPicFromCamera, written by the camera or by compression,
     * passed to the crop screen and read by the upload.
     */
    private File mImageFile;

    /**
     * The image options are built before init, because init starts the first load and setStepView
     * displays its tip images with these options.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(false);
        setContentView(R.layout.activity_letao_shake_car_manage_bind_module_step);
        // RGB_565 stores two bytes per pixel instead of four for ARGB_8888, at the cost of alpha
        // and some color depth.
        mImaegOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)//是否緩存都內存中
                .cacheOnDisk(true)//是否緩存到sd卡上
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnFail(R.drawable.ic_no_image_default)
                .showImageOnLoading(R.drawable.loading_default) // 设置图片加载过程中显示的图片
                .showImageForEmptyUri(R.drawable.ic_no_image_default)
                .build();
        init();
    }

    /**
     * Binds the views and click listeners, fills the play-time and coin lists, then starts the
     * first load with the full-page loader.
     */
    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        TextView tv_common_title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        tv_common_title.setText("关联娱乐设备");
        this.tv_step_one = (TextView) findViewById(R.id.tv_le_tao_bind_module_step_one);
        this.tv_step_two = (TextView) findViewById(R.id.tv_le_tao_bind_module_step_two);
        this.tv_step_three = (TextView) findViewById(R.id.tv_le_tao_bind_module_step_three);
        this.tv_step_four = (TextView) findViewById(R.id.tv_le_tao_bind_module_step_four);

        this.ll_one_content =(LinearLayout) findViewById(R.id.ll_le_tao_bind_module_step_one);
        this.ll_two_content = (LinearLayout)findViewById(R.id.ll_le_tao_bind_module_step_two);
        this.ll_three_content = (LinearLayout)findViewById(R.id.ll_le_tao_bind_module_step_three);
        this.ll_four_content = (LinearLayout)findViewById(R.id.ll_le_tao_bind_module_step_four);

        this.one_line = findViewById(R.id.v_le_tao_bind_module_step_one_line);
        this.two_line = findViewById(R.id.v_le_tao_bind_module_step_two_line);
        this.three_line = findViewById(R.id.v_le_tao_bind_module_step_three_line);

        this.tv_one_name = (TextView) findViewById(R.id.tv_le_tao_bind_module_step_one_name);
        this.tv_two_name = (TextView)findViewById(R.id.tv_le_tao_bind_module_step_two_name);
        this.tv_three_name = (TextView)findViewById(R.id.tv_le_tao_bind_module_step_three_name);
        this.tv_four_name = (TextView)findViewById(R.id.tv_le_tao_bind_module_step_four_four);

        this.rl_step_one_content =(RelativeLayout) findViewById(R.id.rl_le_tao_bind_module_step_one_content);
        this.iv_step_one_pic = (ImageView)findViewById(R.id.iv_le_tao_bind_module_step_one);
        findViewById(R.id.tv_le_tao_bind_module_step_one_scan_shake_car).setOnClickListener(this);

        this.ll_step_two_content =(LinearLayout) findViewById(R.id.ll_le_tao_bind_module_step_two_content);
        this.tv_step_two_title =(TextView) findViewById(R.id.tv_le_tao_bind_module_step_two_title);
        this.iv_step_two_photo = (ImageView) findViewById(R.id.iv_le_tao_bind_module_step_two_photo_shake_car);
        this.et_step_two_name = (EditText)findViewById(R.id.et_le_tao_bind_module_step_two_shake_car_name);
        findViewById(R.id.tv_le_tao_bind_module_step_two_next).setOnClickListener(this);
        findViewById(R.id.tv_le_tao_bind_module_step_two_up).setOnClickListener(this);
        iv_step_two_photo.setOnClickListener(this);



        this.rl_step_three_content =(RelativeLayout) findViewById(R.id.rl_le_tao_bind_module_step_three_content);
        this.iv_step_three_pic = (ImageView)findViewById(R.id.iv_le_tao_bind_module_step_three);
        this.tv_step_three_name =(TextView) findViewById(R.id.tv_le_tao_bind_module_step_three_already);
        findViewById(R.id.tv_le_tao_bind_module_step_three_scan_payment_code).setOnClickListener(this);
        findViewById(R.id.tv_le_tao_bind_module_step_three_up_step).setOnClickListener(this);


        this.ll_step_four_content = (LinearLayout)findViewById(R.id.ll_le_tao_bind_module_step_four_content);
        this.tv_step_four_duration =(TextView) findViewById(R.id.tv_le_tao_bind_module_step_four_startover_duration);
        this.tv_step_four_coin =(TextView) findViewById(R.id.tv_le_tao_bind_module_step_four_startover_number);
        this.tv_step_four_category = (TextView)findViewById(R.id.tv_le_tao_bind_module_step_four_category);
        this.rg_step_four = (RadioGroup)findViewById(R.id.rg_le_tao_bind_module_step_four_prize);
        this.rb_step_four_none = (RadioButton)findViewById(R.id.rb_le_tao_bind_module_step_four_none_prize);
        this.rb_step_four_have = (RadioButton)findViewById(R.id.rb_le_tao_bind_module_step_four_have_prize);
        this.rg_step_four_hint = (RadioGroup)findViewById(R.id.rg_le_tao_bind_module_step_four_hint_sit_well);
        this.rb_step_four_none_hint = (RadioButton)findViewById(R.id.rb_le_tao_bind_module_step_four_none_hint_sit_well);
        this.rb_step_four_have_hint = (RadioButton)findViewById(R.id.rb_le_tao_bind_module_step_four_have_hint_sit_well);
        this.tv_step_four_name =(TextView) findViewById(R.id.tv_le_tao_bind_module_step_four_already);
        findViewById(R.id.tv_le_tao_bind_module_step_four_confirm).setOnClickListener(this);
        findViewById(R.id.tv_le_tao_bind_module_step_four_cancel).setOnClickListener(this);


        this.tv_step_four_duration.setOnClickListener(this);
        this.tv_step_four_coin.setOnClickListener(this);
        this.tv_step_four_category.setOnClickListener(this);
        this.rg_step_four.setOnCheckedChangeListener(this);
        this.rg_step_four_hint.setOnCheckedChangeListener(this);
        this.loadingView = (LoadingView) findViewById(R.id.loadingview_common);
        loadingView.setLoadCallback(this);
        // Fills the local picker lists before the load, so the step-four pickers have data
        // whenever the server reports step "3".
        setPlayTiemAndCoinCategoryData();
        // isLoad true shows the full-page loader; "0" asks for the current state without stepping
        // back.
        getModuleInfo(true, "0");
    }

    @Override
    public void onClick(View v) {
        // A single listener covers every button on all four panels, so the view id alone picks the
        // action.
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                this.finish();
                break;
            case R.id.tv_le_tao_bind_module_step_one_scan_shake_car:
                // Remembered so that the confirmation in onActivityResult can word the prompt for
                // a device scan rather than a payment-code scan.
                mScanBindType ="1";
                startActivityForResult(new Intent(mContext, ScanCodeActivity.class).putExtra("fromtpe", 1), 1001);
                break;
            case R.id.tv_le_tao_bind_module_step_three_scan_payment_code:
                mScanBindType ="2";
                startActivityForResult(new Intent(mContext, ScanCodeActivity.class).putExtra("fromtpe", 1), 1001);
                break;
            case R.id.tv_le_tao_bind_module_step_two_next:
                // The name is read from the input only at this click. It is then sent with an
                // empty code together with the rest of the record, including any PictureUrl set by
                // an upload.
                mStepVO.EquipmentName = et_step_two_name.getText().toString().trim();
                bindQRCodeModule("",JSON.toJSONString(mStepVO));
                break;
            // The three back buttons share one request with IsRegression "1", and the step the
            // server returns is shown by setStepView.
            case R.id.tv_le_tao_bind_module_step_four_cancel:
            case R.id.tv_le_tao_bind_module_step_three_up_step:
            case R.id.tv_le_tao_bind_module_step_two_up:
                getModuleInfo(false, "1");
                break;
            case R.id.tv_le_tao_bind_module_step_four_confirm:
                // Sends the record with the values the pickers and radio groups wrote into it;
                // because its Step is "3", a success closes the screen.
                bindQRCodeModule("",JSON.toJSONString(mStepVO));
                break;
            // The type strings "1", "2" and "3" map to PlayTime, Price and Category in
            // showCategoryDialog.
            case R.id.tv_le_tao_bind_module_step_four_startover_duration:
                showCategoryDialog("1",mPlayTimeList);
                break;
            case R.id.tv_le_tao_bind_module_step_four_startover_number:
                showCategoryDialog("2",mPriceList);
                break;
            case R.id.tv_le_tao_bind_module_step_four_category:
                showCategoryDialog("3",mCategoryList);
                break;
            case R.id.iv_le_tao_bind_module_step_two_photo_shake_car:
                addPicture();
                break;
        }
    }

    @Override
    public void onClickReload() {
        // Retries the first load after a failure, again with the full-page loader and IsRegression
        // "0".
        getModuleInfo(true, "0");
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both radio groups use this listener, and their ids differ, so one switch serves both. A
        // clearCheck call reports id -1, which matches no case and leaves the record unchanged.
        switch (checkedId) {
            case R.id.rb_le_tao_bind_module_step_four_none_prize:
                mStepVO.IsDrop = 0;
                break;
            case R.id.rb_le_tao_bind_module_step_four_have_prize:
                mStepVO.IsDrop = 1;
                break;
            case R.id.rb_le_tao_bind_module_step_four_none_hint_sit_well:
                mStepVO.SitPrompt = 0;
                break;
            case R.id.rb_le_tao_bind_module_step_four_have_hint_sit_well:
                mStepVO.SitPrompt = 1;
                break;
        }
    }


    /**
     * setTopMenuStatus runs first so that only the right panel is visible; the branch below then
     * fills that panel from mStepVO and the tip strings.
     */
    private void setStepView() {

        setTopMenuStatus();
        if (TextUtils.isEmpty(mStep)||"0".equals(mStep)) {
            if (!TextUtils.isEmpty(mEquipmentIdTip)) {
                ImageLoader.getInstance().displayImage(mEquipmentIdTip,iv_step_one_pic,mImaegOptions);
            }

        } else if ("1".equals(mStep)) {
            if (!TextUtils.isEmpty(mStepVO.PictureUrl)) {
                ImageLoader.getInstance().displayImage(mStepVO.PictureUrl,iv_step_two_photo,mImaegOptions);
            } else {
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.ic_shake_car_bind_step_two_photo,iv_step_two_photo);
            }
            this.et_step_two_name.setText(mStepVO.EquipmentName);
            if (!TextUtils.isEmpty(mStepTwoTitle)) {
                this.tv_step_two_title.setText(mStepTwoTitle);
            }
        } else if ("2".equals(mStep)) {
            if (!TextUtils.isEmpty(mPaymentCodeTip)) {
                ImageLoader.getInstance().displayImage(mPaymentCodeTip,iv_step_three_pic,mImaegOptions);
            }

            this.tv_step_three_name.setText("已关联设备："+mStepVO.EquipmentName);
        } else if ("3".equals(mStep)) {
            this.tv_step_four_name.setText("已关联设备："+mStepVO.EquipmentName);
            this.tv_step_four_duration.setText(mStepVO.PlayTime);
            this.tv_step_four_coin.setText(mStepVO.Price);
            // Shows the Key of the category whose Value equals the stored Category. The loop has
            // no break, so with duplicate values the last match wins, and with no match the label
            // keeps its earlier text.
            if (!TextUtils.isEmpty(mStepVO.Category)&&mCategoryList.size()>0) {
                for (int i = 0; i <mCategoryList.size() ; i++) {
                    SelectItemVO selectItemVO = mCategoryList.get(i);
                    if (mStepVO.Category.equals(selectItemVO.Value)) {
                        this.tv_step_four_category.setText(selectItemVO.Key);
                    }
                }
            }
            // Clearing first makes the next setChecked a real change, so the listener writes the
            // value back into the record. Any IsDrop other than 1, for example 2, checks "none"
            // and is stored as 0.
            this.rg_step_four.clearCheck();
            if (1 == mStepVO.IsDrop) {
                rb_step_four_have.setChecked(true);
            } else {
                rb_step_four_none.setChecked(true);
            }
            rg_step_four_hint.clearCheck();
            if (1 == mStepVO.SitPrompt) {
                rb_step_four_have_hint.setChecked(true);
            } else {
                rb_step_four_none_hint.setChecked(true);
            }
        }
    }

    /**
     * Gets the load result: null means failure and shows the failed view. Otherwise it replaces
     * all server-driven state and redraws. The progress dialog is dismissed first, whichever
     * loader was used.
     */
    private void handleDetailInfo(LetaoBindModuleVO data) {
        dismissLD();
        if (data == null) {
            loadingView.loadFailedsetContent();
            return;
        }
        // These assignments replace the whole record, so edits not yet submitted, such as a fresh
        // PictureUrl, give way to the server copy.
        mCategoryList = data.CategoryList;
        mEquipmentIdTip = data.EquipmentIdTip;
        mPaymentCodeTip = data.PaymentCodeTip;
        mStepTwoTitle = data.ModuleTips;
        mStepVO = data.SmallStoreMyKiddieRideModel;
        // If the server left out the record, this throws inside getModuleInfo's onSuccess try
        // block, whose catch then calls handleDetailInfo(null) and shows the failed view.
        mStep = mStepVO.Step;
        setStepView();
        loadingView.loadSuccess();
    }


    /**
     * Submits the record for the current step. barCode holds the scanned text after a scan and is
     * empty for the plain next and confirm buttons. The same signing scheme is used in
     * getModuleInfo and toUploadImageFile.
     */
    private void bindQRCodeModule(String barCode, String proArrJson) {
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);

        //处理签名
        List<String> param = new ArrayList<>();
        param.add("b_app_id");
        param.add("b_token_id");
        param.add("b_timestamp");
        param.add("b_nonce");
        param.add("b_version");
        param.add("b_device_id");
        param.add("b_app_key");
        param.add("code");
        param.add("pro_arr_json");
        List<String> params = SortUtil.listSort(param);
        StringBuilder signParam = new StringBuilder();
        // Each sorted key is mapped back to its value; a key with no branch would add nothing to
        // the string.
        for (String key : params) {
            if (key.equals("b_app_id")) {
                signParam.append("b_app_id_YOUR_APP_ID&");
            } else if (key.equals("b_token_id")) {
                signParam.append("b_token_id_"+SharePre.getInstance(mContext).getValue("token_id","")+"&");
            } else if (key.equals("b_timestamp")) {
                signParam.append("b_timestamp_"+timestamp+"&");
            } else if (key.equals("b_nonce")) {
                signParam.append("b_nonce_"+nonce+"&");
            } else if (key.equals("b_version")) {
                signParam.append("b_version_"+AppConfig.APP_VERSION+"&");
            } else if (key.equals("b_device_id")) {
                signParam.append("b_device_id_"+DeviceUtil.DEVICE_ID+"&");
            } else if (key.equals("b_app_key")) {
                signParam.append("b_app_key_YOUR_APP_KEY&");
            } else if (key.equals("code")) {
                signParam.append("code_"+barCode+"&");
            } else if (key.equals("pro_arr_json")) {
                signParam.append("pro_arr_json_"+proArrJson+"&");
            }
        }
        // Drops the trailing & left by the loop, so "a_1&b_2&" becomes "a_1&b_2"; the list is
        // never empty, so the length is at least one.
        String ret = signParam.toString().substring(0,signParam.toString().length()-1);
        // App id, app key, version and device id take part in the signature but are not added to
        // the body here.
        RequestParams httpParams = new RequestParams();
        httpParams.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id",""));
        httpParams.addBodyParameter("b_timestamp",timestamp);
        httpParams.addBodyParameter("b_nonce",nonce);
        httpParams.addBodyParameter("b_sign",MD5Util.MD5(ret));
        httpParams.addBodyParameter("code", barCode);
        httpParams.addBodyParameter("pro_arr_json",proArrJson);
        HttpClientUtils.bindQRCodeModule(mContext,httpParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    dismissLD();
                    Response response = JSON.parseObject(responseInfo.result,Response.class);
                    // Code 0 is success. Only when the record sent is at step "3" does the screen
                    // show the message and close; otherwise it reloads so that the server's next
                    // step is shown.
                    if (response.code == 0) {
                        if ("3".equals(mStepVO.Step)) {
                            ToastUtil.showText(mContext,response.message);
                            finish();
                        } else {
                            getModuleInfo(false, "0");
                        }
                    } else {
                        ToastUtil.showText(mContext,response.message);
                    }
                    // A new token_id from the server is saved whatever the result code, and the
                    // next signed request uses it.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    ToastUtil.showText(mContext,"服务器异常，请稍后重试");
                }
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                dismissLD();
                ToastUtil.showText(mContext,"服务器异常，请稍后重试");
            }
        });
    }


    /**
     * Loads the step state and the tip data. isLoad picks the full-page loader or the dialog.
     * isRegression is sent as IsRegression: "1" from the back buttons, "0" from the first load, a
     * reload and after a bind.
     */
    private void getModuleInfo(final boolean isLoad, final String isRegression) {
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);

        //处理签名
        List<String> param = new ArrayList<>();
        param.add("b_app_id");
        param.add("b_token_id");
        param.add("b_timestamp");
        param.add("b_nonce");
        param.add("b_version");
        param.add("b_device_id");
        param.add("b_app_key");
        // IsRegression is signed with its value, so the body value at the end must match the one
        // used here.
        param.add("IsRegression");

        List<String> params = SortUtil.listSort(param);
        StringBuilder signParam = new StringBuilder();
        for (String key : params) {
            if (key.equals("b_app_id")) {
                signParam.append("b_app_id_YOUR_APP_ID&");
            } else if (key.equals("b_token_id")) {
                signParam.append("b_token_id_"+SharePre.getInstance(mContext).getValue("token_id","")+"&");
            } else if (key.equals("b_timestamp")) {
                signParam.append("b_timestamp_"+timestamp+"&");
            } else if (key.equals("b_nonce")) {
                signParam.append("b_nonce_"+nonce+"&");
            } else if (key.equals("b_version")) {
                signParam.append("b_version_"+AppConfig.APP_VERSION+"&");
            } else if (key.equals("b_device_id")) {
                signParam.append("b_device_id_"+DeviceUtil.DEVICE_ID+"&");
            } else if (key.equals("b_app_key")) {
                signParam.append("b_app_key_YOUR_APP_KEY&");
            } else if (key.equals("IsRegression")) {
                signParam.append("IsRegression_"+isRegression+"&");
            }
        }
        String ret = signParam.toString().substring(0,signParam.toString().length()-1);
        RequestParams httpParams = new RequestParams();
        httpParams.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id",""));
        httpParams.addBodyParameter("b_timestamp",timestamp);
        httpParams.addBodyParameter("b_nonce",nonce);
        httpParams.addBodyParameter("b_sign",MD5Util.MD5(ret));
        httpParams.addBodyParameter("IsRegression",isRegression);
        HttpClientUtils.getModuleInfo(mContext,httpParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                if (isLoad) {
                    loadingView.loading();
                } else {
                    showLD();
                }
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The envelope's data field holds a second JSON string, which is parsed again
                    // into LetaoBindModuleVO.
                    Response response = JSON.parseObject(responseInfo.result,Response.class);
                    LetaoBindModuleVO data = JSON.parseObject(response.data,LetaoBindModuleVO.class);
                    // Runs before the token is saved; an exception here skips the token update and
                    // falls through to handleDetailInfo(null).
                    handleDetailInfo(data);
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    handleDetailInfo(null);
                }
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure takes the same path as an empty or unreadable response.
                handleDetailInfo(null);
            }
        });
    }


    /**
     * Uploads the cropped photo as multipart form data through a second HTTP client's params type.
     * The signature covers uploadType "1" but not the file itself.
     */
    private void toUploadImageFile(String filePath) {
        String nonce = String.valueOf(random.nextInt(10));
        Date date = new Date();
        String timestamp = sdfYear.format(date);

        //处理签名
        List<String> param = new ArrayList<>();
        param.add("b_app_id");
        param.add("b_token_id");
        param.add("b_timestamp");
        param.add("b_nonce");
        param.add("b_version");
        param.add("b_device_id");
        param.add("b_app_key");
        param.add("uploadType");

        List<String> params = SortUtil.listSort(param);
        StringBuilder signParam = new StringBuilder();
        for (String key : params) {
            if (key.equals("b_app_id")) {
                signParam.append("b_app_id_YOUR_APP_ID&");
            } else if (key.equals("b_token_id")) {
                signParam.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (key.equals("b_timestamp")) {
                signParam.append("b_timestamp_" + timestamp + "&");
            } else if (key.equals("b_nonce")) {
                signParam.append("b_nonce_" + nonce + "&");
            } else if (key.equals("b_version")) {
                signParam.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (key.equals("b_device_id")) {
                signParam.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (key.equals("b_app_key")) {
                signParam.append("b_app_key_YOUR_APP_KEY&");
            } else if (key.equals("uploadType")) {
                signParam.append("uploadType_1&");
            }
        }
        String ret = signParam.toString().substring(0, signParam.toString().length() - 1);
        com.loopj.android.http.RequestParams httpParams = new com.loopj.android.http.RequestParams();
        httpParams.put("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        httpParams.put("b_timestamp", timestamp);
        httpParams.put("b_nonce", nonce);
        httpParams.put("b_sign", MD5Util.MD5(ret));
        // A missing file is only logged, and the request is still sent without a file part.
        try {
            httpParams.put("file", new File(filePath), "multipart/form-data");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        httpParams.put("uploadType", "1");

        HttpUtils.uploadFile(mContext, httpParams, new CommonHttpResponseHandler(mContext) {

            @Override
            public void onSuccess(ResponseShare responseVO) {
                try {
                    // A missing image_url, or any parse error, gives the same "图片上传失败" toast.
                    UploadImageData uploadImageData = JSON.parseObject(responseVO.data, UploadImageData.class);
                    if (TextUtils.isEmpty(uploadImageData.image_url)) {
                        ToastUtil.showToast(mContext, "图片上传失败");
                    } else {
                        // Storing the URL on the record makes the next step-two submission send
                        // it; the preview here uses the shared Constants.options instead of
                        // mImaegOptions.
                        mStepVO.PictureUrl = uploadImageData.image_url;
                        ImageLoader.getInstance().displayImage(mStepVO.PictureUrl, iv_step_two_photo, Constants.options);
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(mContext, "图片上传失败");
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                ToastUtil.showToast(mContext, "图片上传失败");
            }

            @Override
            public void onFinish() {
                // Dismisses the dialog opened when the crop result arrived.
                dismissLD();
            }
        });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Only RESULT_OK results are handled, so a cancelled camera, gallery, crop or scan changes
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request code 296 comes from the ACTION_GET_CONTENT picker that getPicFromCamera
                // uses below API 19.
                case 296://兼容android4.4以前的图片
                    if (data == null) {
                        ToastUtil.showToast(mContext, R.string.choose_picture_err);
                        return;
                    }
                    // The path resolved from the returned Uri is checked in copyFile before any
                    // decoding.
                    String path = TakePictureUtil.getPicPathNormal(mContext, data.getData());
                    copyFile(path);
                    break;
                // Request code 312 comes from the ACTION_PICK picker used on API 19 and later; an
                // empty path means the choice did not resolve to a gallery file.
                case 312://兼容android4.4及以后的图片
                    if (data == null) {
                        ToastUtil.showToast(mContext, R.string.choose_picture_err);
                        return;
                    }
                    String picPath = TakePictureUtil.getPicPathForKITKAT(mContext, data.getData());
                    if (TextUtils.isEmpty(picPath)) {
                        ToastUtil.showText(mContext,"请选择图库图片");
                        return;
                    }
                    copyFile(picPath);
                    break;
                // The camera wrote straight into mImageFile, which compressBitmap then reads and
                // overwrites.
                case 293://拍照
                    if (mImageFile == null) {
                        ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
                        return;
                    }
                    compressBitmap(mImageFile);
                    break;
                // A Timer waits one second and then sends message 102488 to the handler, so the
                // upload starts on the thread that owns the handler and not on the timer thread.
                case 344://裁剪完成后延迟上传图片
                    showLD();
                    Timer timer = new Timer();
                    TimerTask task = new TimerTask(){
                        public void run() {
                            Message msg = new Message();
                            msg.what = 102488;
                            handler.sendMessage(msg);
                            // Cancelling inside the task stops the timer's thread after its one
                            // run.
                            timer.cancel();
                        }
                    };
                    timer.schedule(task, 1000);
                    break;
                case 1001://二维码扫描结果
                    // The scanned text is fixed here and held by the dialog callback until the
                    // user confirms.
                    final String barCode = data.getStringExtra("content");
                    CommonDialog alertDialog = new CommonDialog(mContext);
                    alertDialog.setButtonText("确定","取消");
                    alertDialog.setButtonBgColor(R.drawable.bg_common_yellow,R.drawable.shape_yellow_round_text_bg);
                    alertDialog.setButtonTextColor(getResources().getColor(R.color.white),getResources().getColor(R.color.color_f6bb0b));
                    String content = "";
                    // Any other value of mScanBindType leaves the prompt empty.
                    if ("1".equals(mScanBindType)) {
                        content = "是否确认关联到此娱乐设备？";
                    } else if ("2".equals(mScanBindType)) {
                        content = "是否确认将此付款码绑定此娱乐设备？";
                    }
                    alertDialog.setContent(content);
                    alertDialog.setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {
                        @Override
                        public void onClickButtonLeft() {
                            // The left "确定" button submits the scan; both scan types send the same
                            // request and differ only in the record passed along with it.
                            bindQRCodeModule(barCode,JSON.toJSONString(mStepVO));
                        }

                        @Override
                        public void onClickButtonRight() {

                        }
                    }).show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Created when the activity is built, so handleMessage runs on the main thread and can start
     * the upload after the timer fires.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (102488==msg.what) {
                // Uploads the file at mImageFile's path, the same path handed to the crop screen.
                toUploadImageFile(mImageFile.getAbsolutePath());
            }
        }
    };

    /**
     * 选择时长、币数或品类
     */
    private void showCategoryDialog(final String selectType,List<SelectItemVO> itemVOList) {
        // Opens a single-choice picker for play time ("1"), coin count ("2") or category ("3"). An
        // empty list opens nothing, which is the case for categories until the server sends some.
        if (itemVOList.isEmpty()) {
            return;
        }
        SinglePicker<SelectItemVO> picker = new SinglePicker<>(this, itemVOList);
        picker.setCanceledOnTouchOutside(false);
        // Starts on the second entry; for the play-time list that is "2".
        picker.setSelectedIndex(1);
        picker.setCycleDisable(true);
        picker.setTextColor(getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
        picker.setTopLineColor(getResources().getColor(R.color.back_line_color));
        picker.setCancelTextColor(getResources().getColor(R.color.back_line_color));
        picker.setCancelPressedTextColor(getResources().getColor(R.color.back_line_color));
        picker.setSubmitTextColor(getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
        picker.setSubmitPressedTextColor(getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
        picker.setDividerColor(getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
        picker.setDividerThick((float) 0.3);
        picker.setAnimationStyle(R.style.linkage_picker_animation_bottom_fade);
        picker.setCanceledOnTouchOutside(true);
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<SelectItemVO>() {
            @Override
            public void onItemPicked(int index, SelectItemVO item) {
                // The label shows the item's Key and the record stores its Value; for the numeric
                // lists the two are the same string.
                String value = item.Value;
                String name = item.Key;
                if ("1".equals(selectType)) {
                    tv_step_four_duration.setText(name);
                    mStepVO.PlayTime = value;
                } else if ("2".equals(selectType)) {
                    tv_step_four_coin.setText(name);
                    mStepVO.Price = value;
                } else if ("3".equals(selectType)) {
                    tv_step_four_category.setText(name);
                    mStepVO.Category = value;
                }

            }
        });
        picker.show();
    }


    /**
     * Fills play time with 1 to 30. The continue skips the coin list once i reaches 21, so coins
     * get 1 to 20 and share those item objects. Categories come from the server.
     */
    private void setPlayTiemAndCoinCategoryData() {
        for (int i = 1; i < 31; i++) {
            SelectItemVO itemVO = new SelectItemVO();
            itemVO.Key = ""+i;
            itemVO.Value = ""+i;
            mPlayTimeList.add(itemVO);
            if (i>=21) {
                continue;
            }
            mPriceList.add(itemVO);
        }
    }

    /**
     * Sets headers, panels, colors and connectors for the current step; a value outside empty and
     * "0" to "3" matches no branch and leaves the views as they were.
     */
    private void setTopMenuStatus() {

        if (TextUtils.isEmpty(mStep)||"0".equals(mStep)) {
            rl_step_one_content.setVisibility(View.VISIBLE);
            ll_step_two_content.setVisibility(View.GONE);
            rl_step_three_content.setVisibility(View.GONE);
            ll_step_four_content.setVisibility(View.GONE);

            ll_one_content.setSelected(true);
            ll_two_content.setSelected(false);
            ll_three_content.setSelected(false);
            ll_four_content.setSelected(false);
            tv_step_one.setSelected(true);
            tv_step_two.setSelected(false);
            tv_step_three.setSelected(false);
            tv_step_four.setSelected(false);
            tv_one_name.setTextColor(Color.parseColor("#ff003a"));
            tv_two_name.setTextColor(Color.parseColor("#666666"));
            tv_three_name.setTextColor(Color.parseColor("#666666"));
            tv_four_name.setTextColor(Color.parseColor("#666666"));
            one_line.setBackgroundColor(Color.parseColor("#dddddd"));
            two_line.setBackgroundColor(Color.parseColor("#dddddd"));
            three_line.setBackgroundColor(Color.parseColor("#dddddd"));
        } else if ("1".equals(mStep)) {
            rl_step_one_content.setVisibility(View.GONE);
            ll_step_two_content.setVisibility(View.VISIBLE);
            rl_step_three_content.setVisibility(View.GONE);
            ll_step_four_content.setVisibility(View.GONE);

            ll_one_content.setSelected(false);
            ll_two_content.setSelected(true);
            ll_three_content.setSelected(false);
            ll_four_content.setSelected(false);
            tv_step_one.setSelected(true);
            tv_step_two.setSelected(true);
            tv_step_three.setSelected(false);
            tv_step_four.setSelected(false);
            tv_one_name.setTextColor(Color.parseColor("#333333"));
            tv_two_name.setTextColor(Color.parseColor("#ff003a"));
            tv_three_name.setTextColor(Color.parseColor("#666666"));
            tv_four_name.setTextColor(Color.parseColor("#666666"));
            one_line.setBackgroundColor(Color.parseColor("#ff003a"));
            two_line.setBackgroundColor(Color.parseColor("#dddddd"));
            three_line.setBackgroundColor(Color.parseColor("#dddddd"));
        } else if ("2".equals(mStep)) {
            rl_step_one_content.setVisibility(View.GONE);
            ll_step_two_content.setVisibility(View.GONE);
            rl_step_three_content.setVisibility(View.VISIBLE);
            ll_step_four_content.setVisibility(View.GONE);

            ll_one_content.setSelected(false);
            ll_two_content.setSelected(false);
            ll_three_content.setSelected(true);
            ll_four_content.setSelected(false);
            tv_step_one.setSelected(true);
            tv_step_two.setSelected(true);
            tv_step_three.setSelected(true);
            tv_step_four.setSelected(false);
            tv_one_name.setTextColor(Color.parseColor("#333333"));
            tv_two_name.setTextColor(Color.parseColor("#333333"));
            tv_three_name.setTextColor(Color.parseColor("#ff003a"));
            tv_four_name.setTextColor(Color.parseColor("#666666"));
            one_line.setBackgroundColor(Color.parseColor("#ff003a"));
            two_line.setBackgroundColor(Color.parseColor("#ff003a"));
            three_line.setBackgroundColor(Color.parseColor("#dddddd"));
        } else if ("3".equals(mStep)) {
            rl_step_one_content.setVisibility(View.GONE);
            ll_step_two_content.setVisibility(View.GONE);
            rl_step_three_content.setVisibility(View.GONE);
            ll_step_four_content.setVisibility(View.VISIBLE);

            ll_one_content.setSelected(false);
            ll_two_content.setSelected(false);
            ll_three_content.setSelected(false);
            ll_four_content.setSelected(true);
            tv_step_one.setSelected(true);
            tv_step_two.setSelected(true);
            tv_step_three.setSelected(true);
            tv_step_four.setSelected(true);
            tv_one_name.setTextColor(Color.parseColor("#333333"));
            tv_two_name.setTextColor(Color.parseColor("#333333"));
            tv_three_name.setTextColor(Color.parseColor("#333333"));
            tv_four_name.setTextColor(Color.parseColor("#ff003a"));
            one_line.setBackgroundColor(Color.parseColor("#ff003a"));
            two_line.setBackgroundColor(Color.parseColor("#ff003a"));
            three_line.setBackgroundColor(Color.parseColor("#ff003a"));
        }
    }

    private void addPicture() {
        // Hides the keyboard first, since the step-two name field may still have focus when the
        // photo is tapped.
        hideSoftInputFromWindow();
        List<String> items = new ArrayList<String>();
        items.add(getString(R.string.take_a_picture));
        items.add(getString(R.string.get_pic_from_gallery));
        new DialogForItems(mContext).setItems(items).setHintVisible(View.VISIBLE).setHint(R.string.choose_picture_hint)
                .setOnItemClickListener(new DialogForItems.ItemClickListener() {
                    @Override
                    public void click(int position) {
                        // Position 1 ("get_pic_from_gallery") opens the gallery, and every other
                        // position opens the camera.
                        if (1 == position) {
                            getPicFromCamera(false);
                        } else {
                            getPicFromCamera(true);
                        }
                    }
                }).show();
    }

    /**
     * 获取图片,fromCamera为true时拍照,否则从相册中选取
     */
    public void getPicFromCamera(boolean fromCamera) {
        //创建空文件存图片
        try {
            // Opens the camera or a gallery picker, choosing the request code by API level. A new
            // empty file in StorageUtil.PIC_CACHE replaces mImageFile on every call, including for
            // the gallery, because compressBitmap later writes into it; if it cannot be created,
            // nothing is opened.
            mImageFile = new File(StorageUtil.PIC_CACHE, new MyHashCodeFileNameGenerator().generate(
                    new Random().nextInt(1000) + "upload_image_file" + System.currentTimeMillis()));
            mImageFile.createNewFile();
        } catch (IOException e) {
            ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
            return;
        }
        if (fromCamera) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri picUri = FileProvider.getUriForFile(mContext, "cn.cylelia.manager.fileProvider", mImageFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mImageFile));
            }
            startActivityForResult(intent, 293);
        } else if (Build.VERSION.SDK_INT >= 19) {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 312);
        } else {
            //低于4.4使用老方法进行图库选取
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            // Below API 19, an openable image from ACTION_GET_CONTENT returns on request code 296.
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, 296);
        }
    }

    /**
     * 校验所选图片并压缩
     */
    public void copyFile(String sourceFile) {
        // Checks a picked gallery path before compressing: an empty path gives the storage toast,
        // and a non-image file gives the file-type toast.
        if (TextUtils.isEmpty(sourceFile)) {
            ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
            return;
        }
        if (!ImageUtil.isPicture(sourceFile)) {
            ToastUtil.showToast(mContext, R.string.file_type_error);
            return;
        }

        // The gallery file is only read; the compressed result goes into mImageFile.
        compressBitmap(new File(sourceFile));
    }

    /**
     * 压缩图片,包括大小和质量
     *
     * @param file
     */
    private void compressBitmap(File file) {
        // Decodes the source, compresses it with ImageUtil and writes the result to mImageFile,
        // then opens the crop screen. If the write fails, it shows the storage toast and stops.
        Bitmap bitmap = ImageUtil.decodeFile(file);
        bitmap = ImageUtil.compressByQuality(bitmap, 256);
        if (ImageUtil.bitmapToFile(bitmap, mImageFile.getAbsolutePath())) {
            gotoCropImage();
        } else {
            ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
        }
    }

    private void gotoCropImage() {
        // The crop screen receives the working file's path under "info", and its result returns on
        // request code 344, which leads to the delayed upload.
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.putExtra("info", mImageFile.getAbsolutePath());
        startActivityForResult(intent, 344);
    }
}
