/*
 * Drives a four-step merchant onboarding form: it loads the saved application from the server,
 * fills four panels, and on each back, next, save or submit tap sends only the current step's bean
 * as JSON, moving mStep by one when a back or next succeeds. The step beans mStepOne to mStepFour
 * are the shared state that listeners, pickers, image uploads and request builders all read and
 * write, and handleData must set them before any of those run. Every request signs key_value
 * pairs, in the order SortUtil.listSort returns them, with MD5 and stores any token_id the reply
 * carries. Picture fields pass through a permission check, camera or gallery, compression,
 * cropping and upload, with mUploadImageType and mImageFile carrying the target field and the file
 * across those activity results. The final submit verifies an SMS code first and only then posts
 * step four.
 */
package cn.cylelia.manager.letao_module.sft.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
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
import cn.cylelia.manager.common.view.CommonOnlyOneBtnDialog;
import cn.cylelia.manager.common.view.DialogForItems;
import cn.cylelia.manager.common.view.HeightFixedGridView;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.common.view.PopSelectDate;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.getcash.view.StoreGetCashDialog;
import cn.cylelia.manager.letao_module.bwc.adapter.LetaoAddBwcGoodsPicAdapter;
import cn.cylelia.manager.letao_module.bwc.ui.ShowImageDelActivity;
import cn.cylelia.manager.letao_module.sft.bean.AddSftVO;
import cn.cylelia.manager.letao_module.sft.bean.SelectOptionVO;
import cn.cylelia.manager.letao_module.sft.view.SelectBankDetailDialog;
import cn.cylelia.manager.module.common.ui.CropImageActivity;
import cn.cylelia.manager.module.common.ui.PermissionsCheckActivity;
import cn.cylelia.manager.module.order.bean.UploadImageData;
import cn.cylelia.manager.module.sourcezone.bean.ResponseShare;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.ImageUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.NativeUtil;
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
 * The activity is the click listener for every tappable view, the retry callback of mLoadingView
 * and the checked-change listener of both radio groups, so the single onClick and onCheckedChanged
 * methods dispatch on view id.
 */
public class AddSftActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingCallback, RadioGroup.OnCheckedChangeListener {

    /**
     * View fields are grouped by step: the tv_step_* labels form the step indicator, and the
     * rl_step_*_content layouts are the four panels, of which setStepContent shows one for mStep 1
     * to 4.
     */
    private TextView tv_step_one, tv_step_two, tv_step_three, tv_step_four;
    private RelativeLayout rl_step_one_content;
    private EditText et_step_one_dpmc, et_step_one_shjc;
    private ImageView iv_step_one_dpewm;
    private RelativeLayout rl_step_two_content;
    private TextView tv_step_two_ztlx, tv_step_two_yyqx_start, tv_step_two_yyqx_end, tv_step_two_zzyxq_start, tv_step_two_zzyxq_end, tv_step_two_sfzyxq_start, tv_step_two_sfzyxq_end;
    private EditText et_step_two_zjzch, et_step_two_shmc, et_step_two_jyz, et_step_two_zcdz, et_step_two_zzjgdm, et_step_two_sfz_xm, et_step_two_sfz_hm;
    private ImageView iv_step_two_yyzz, iv_step_two_zzjgdm, iv_step_two_sfz_zm, iv_step_two_sfz_bm;
    private RelativeLayout rl_step_three_content;
    private EditText et_step_three_khmc, et_step_three_yhzh, et_step_three_yhzh_again;
    private RadioGroup rg_step_three_zhlx;
    private RadioButton rb_step_three_dgzh, rb_step_three_dszh;
    private RelativeLayout rl_step_four_content;
    private EditText et_step_four_glyxm, et_step_four_glysfzh, et_step_four_phone, et_step_four_glyyx, et_step_four_bcsm;
    private RadioButton rb_step_four_fr, rb_step_four_fzr;
    private HeightFixedGridView gv_step_four_tszz, gv_step_four_bccl;
    /**
     * Document groups of step two; setOrgTypeContentVis shows or hides each one by organization
     * type.
     */
    private LinearLayout ll_step_two_yyzz_content, ll_step_two_zzjg_content, ll_step_two_sfz_content;
    private TextView tv_btnRight;
    /**
     * Long-term checkboxes whose checked state is mirrored into the matching islong flag of
     * mStepTwo.
     */
    private CheckBox cb_step_two_sfzyxq_long, cb_step_two_zzyxq_long, cb_step_two_yyqx_long;
    /**
     * Bank, branch, province and city fields of step three; they show picker results and are not
     * read back as text, because the pickers write mStepThree directly.
     */
    private TextView tv_step_three_khyh, tv_step_three_khhqc, tv_step_three_address_province, tv_step_three_address_city;

    private LoadingView mLoadingView;
    /**
     * Current step, 1 to 4. handleData overwrites it from the server and a successful back or next
     * moves it by one. It picks the visible panel and the bean that stepNextOrBack sends, and it
     * is posted as the step parameter.
     */
    private int mStep = 1;
    private RadioGroup rg_step_four_glylx;
    /**
     * Whole application returned by getInfo; the four step beans below are taken from it in
     * handleData and stay null until the first load succeeds, so everything that touches them
     * needs that load first.
     */
    private AddSftVO mAddSftVO;
    private AddSftVO.OneBean mStepOne;
    private AddSftVO.TwoBean mStepTwo;
    private AddSftVO.ThreeBean mStepThree;
    private CommonOnlyOneBtnDialog mHelpDialog;
    private SinglePicker mChooseZtTypePop;
    private List<SelectItemVO> mZtTypeList;
    private PopSelectDate mSelectDataPop;
    private DisplayImageOptions mOptions;
    /**
     * Key of the image field that the current picture action targets, such as
     * business_license_copy_url or qualifications_urls. A tap on a slot sets it, and the upload
     * callback and the preview result read it later, so it has to stay the same from the tap to
     * the result.
     */
    private String mUploadImageType = "";
    /**
     * Work file made by getPicFromCamera: the camera writes into it, gallery images are compressed
     * into it, the crop screen gets its path, and the delayed upload sends it.
     */
    private File mImageFile;
    private AddSftVO.FourBean mStepFour;
    /**
     * Grid adapters built in handleData around step four's two URL lists; upload and preview
     * results call setImages on them after changing those lists.
     */
    private LetaoAddBwcGoodsPicAdapter mStepFourTszzAdapter;//特殊资质
    private LetaoAddBwcGoodsPicAdapter mStepFourBcclAdapter;//补充材料
    /**
     * Bank and province choices cached by getSelectOption. An empty list means not loaded yet, and
     * a tap then fetches the data and opens the picker when it arrives instead of opening it at
     * once.
     */
    private List<SelectItemVO> mProvinceList = new ArrayList<>();
    private List<SelectItemVO> mBankList = new ArrayList<>();
    private SinglePicker mSelectOptionPop;
    /**
     * Passed to StoreGetCashDialog, and sent and signed as getCashType when the SMS code is
     * checked.
     */
    private int mGetCashType = 2;
    /**
     * Kept so validatorStoreMobileCode can dismiss the current dialog after the code is accepted.
     */
    private StoreGetCashDialog mGetCashDialog;//验证码弹框
    private SelectBankDetailDialog mSelectBankDetailDialog;
    //签名用随机数
    private Random random = new SecureRandom();
    //日期戳,我们规定的格式:yyyyMMddHHmmss
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Created with the activity, so it runs on the main thread; the Timer started by the crop
     * result uses it to move the upload off the Timer thread. Message 1006 is the only one
     * handled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // mImageFile must already hold the cropped image; its path is read when the message is
            // handled, not when it was queued.
            if (1006 == msg.what) {
                toUploadImageFile(mImageFile.getAbsolutePath());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sft);
        // Shared display options for every ImageLoader call here: memory and disk cache, RGB_565
        // bitmaps, and a default drawable on failure or empty URI. They are built before init
        // because the load that init starts reaches handleData, which uses them.
        mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).
                bitmapConfig(Bitmap.Config.RGB_565).showImageOnFail(R.drawable.ic_no_image_default).
                showImageForEmptyUri(R.drawable.ic_no_image_default).build();
        // Builds mZtTypeList and its picker before init starts getInfo, because handleData looks
        // up the organization type's label in that list.
        initZtTypeData();
        init();
    }

    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        title.setText("商户入驻");

        // The right title-bar button becomes the save-draft action handled in onClick.
        tv_btnRight = (TextView) findViewById(R.id.titlebarCommon_tv_btnRight);
        tv_btnRight.setVisibility(View.VISIBLE);
        tv_btnRight.setOnClickListener(this);
        tv_btnRight.setText("暂存");

        tv_step_one = (TextView) findViewById(R.id.tv_add_sft_step_one);
        tv_step_two = (TextView) findViewById(R.id.tv_add_sft_step_two);
        tv_step_three = (TextView) findViewById(R.id.tv_add_sft_step_three);
        tv_step_four = (TextView) findViewById(R.id.tv_add_sft_step_four);

        rl_step_one_content = (RelativeLayout) findViewById(R.id.rl_add_sft_step_one_content);
        // Every back, next and submit button on the four panels is routed to onClick; their
        // handling differs only in the isDraft and isFinish values passed on.
        findViewById(R.id.tv_step_one_next).setOnClickListener(this);
        et_step_one_dpmc = (EditText) findViewById(R.id.et_step_one_dpmc);
        et_step_one_shjc = (EditText) findViewById(R.id.et_step_one_shjc);
        iv_step_one_dpewm = (ImageView) findViewById(R.id.iv_step_one_dpewm);//二维码

        rl_step_two_content = (RelativeLayout) findViewById(R.id.rl_add_sft_step_two_content);
        findViewById(R.id.tv_step_two_back).setOnClickListener(this);
        findViewById(R.id.tv_step_two_next).setOnClickListener(this);
        tv_step_two_ztlx = (TextView) findViewById(R.id.tv_add_sft_step_two_ztlx);
        tv_step_two_ztlx.setOnClickListener(this);
        ll_step_two_yyzz_content = (LinearLayout) findViewById(R.id.ll_add_sft_step_two_yyzz_content);
        findViewById(R.id.ll_step_two_yyzz_help).setOnClickListener(this);
        iv_step_two_yyzz = (ImageView) findViewById(R.id.iv_step_two_yyzz);
        iv_step_two_yyzz.setOnClickListener(this);
        findViewById(R.id.tv_step_two_zjzch_help).setOnClickListener(this);
        et_step_two_zjzch = (EditText) findViewById(R.id.et_step_two_zjzch);//证件注册号
        findViewById(R.id.tv_step_two_shmc_help).setOnClickListener(this);
        et_step_two_shmc = (EditText) findViewById(R.id.et_step_two_shmc);//商户名称
        et_step_two_jyz = (EditText) findViewById(R.id.et_step_two_jyz);//经营者
        findViewById(R.id.tv_step_two_zcdz_help).setOnClickListener(this);
        et_step_two_zcdz = (EditText) findViewById(R.id.et_step_two_zcdz);//注册地址
        tv_step_two_yyqx_start = (TextView) findViewById(R.id.tv_step_two_yyqx_start);//营业期限 开始
        tv_step_two_yyqx_start.setOnClickListener(this);
        tv_step_two_yyqx_end = (TextView) findViewById(R.id.tv_step_two_yyqx_end);//营业期限 结束
        tv_step_two_yyqx_end.setOnClickListener(this);
        cb_step_two_yyqx_long = (CheckBox) findViewById(R.id.cb_step_two_yyqx_long);
        cb_step_two_yyqx_long.setOnClickListener(this);
        ll_step_two_zzjg_content = (LinearLayout) findViewById(R.id.ll_add_sft_step_two_zzjg_content);
        iv_step_two_zzjgdm = (ImageView) findViewById(R.id.iv_step_two_zzjgdm);
        iv_step_two_zzjgdm.setOnClickListener(this);
        findViewById(R.id.et_step_two_zzjgdm_help).setOnClickListener(this);
        et_step_two_zzjgdm = (EditText) findViewById(R.id.et_step_two_zzjgdm);//组织机构代码
        findViewById(R.id.tv_step_two_zzyxq_help).setOnClickListener(this);
        tv_step_two_zzyxq_start = (TextView) findViewById(R.id.tv_step_two_zzyxq_start);//组织机构代码有效期 开始
        tv_step_two_zzyxq_start.setOnClickListener(this);
        tv_step_two_zzyxq_end = (TextView) findViewById(R.id.tv_step_two_zzyxq_end);//组织机构代码有效期 结束
        tv_step_two_zzyxq_end.setOnClickListener(this);
        cb_step_two_zzyxq_long = (CheckBox) findViewById(R.id.cb_step_two_zzyxq_long);
        cb_step_two_zzyxq_long.setOnClickListener(this);
        ll_step_two_sfz_content = (LinearLayout) findViewById(R.id.ll_step_two_sfz_content);
        iv_step_two_sfz_zm = (ImageView) findViewById(R.id.iv_step_two_sfz_zm);
        iv_step_two_sfz_zm.setOnClickListener(this);
        iv_step_two_sfz_bm = (ImageView) findViewById(R.id.iv_step_two_sfz_bm);
        iv_step_two_sfz_bm.setOnClickListener(this);
        et_step_two_sfz_xm = (EditText) findViewById(R.id.et_step_two_sfz_xm);//证件姓名
        et_step_two_sfz_hm = (EditText) findViewById(R.id.et_step_two_sfz_hm);//证件号码
        tv_step_two_sfzyxq_start = (TextView) findViewById(R.id.tv_step_two_sfzyxq_start);//身份证有效期 开始
        tv_step_two_sfzyxq_start.setOnClickListener(this);
        tv_step_two_sfzyxq_end = (TextView) findViewById(R.id.tv_step_two_sfzyxq_end);//身份证有效期 结束
        tv_step_two_sfzyxq_end.setOnClickListener(this);
        cb_step_two_sfzyxq_long = (CheckBox) findViewById(R.id.cb_step_two_sfzyxq_long);
        cb_step_two_sfzyxq_long.setOnClickListener(this);

        rl_step_three_content = (RelativeLayout) findViewById(R.id.rl_add_sft_step_three_content);
        findViewById(R.id.tv_step_three_back).setOnClickListener(this);
        findViewById(R.id.tv_step_three_next).setOnClickListener(this);
        rg_step_three_zhlx = (RadioGroup) findViewById(R.id.rg_step_three_zhlx);
        rg_step_three_zhlx.setOnCheckedChangeListener(this);
        rb_step_three_dgzh = (RadioButton) findViewById(R.id.rb_step_three_dgzh);//对公账户 74
        // The two account-type buttons; onCheckedChanged turns a check into bank_account_type 74
        // or 75, and setAccountTypeContentVis may hide one of them.
        rb_step_three_dszh = (RadioButton) findViewById(R.id.rb_step_three_dszh);//对私账户 75
        tv_step_three_khyh = (TextView) findViewById(R.id.tv_step_three_khyh);
        tv_step_three_khyh.setOnClickListener(this);
        tv_step_three_khhqc = (TextView) findViewById(R.id.tv_step_three_khhqc);
        tv_step_three_khhqc.setOnClickListener(this);
        findViewById(R.id.tv_step_three_khmc_help).setOnClickListener(this);
        et_step_three_khmc = (EditText) findViewById(R.id.et_step_three_khmc);//开户名称
        tv_step_three_address_province = (TextView) findViewById(R.id.tv_step_three_address_province);
        tv_step_three_address_province.setOnClickListener(this);
        tv_step_three_address_city = (TextView) findViewById(R.id.tv_step_three_address_city);
        tv_step_three_address_city.setOnClickListener(this);
        et_step_three_yhzh = (EditText) findViewById(R.id.et_step_three_yhzh);//银行账号
        et_step_three_yhzh_again = (EditText) findViewById(R.id.et_step_three_yhzh_again);//确认银行账号

        rl_step_four_content = (RelativeLayout) findViewById(R.id.rl_add_sft_step_four_content);
        findViewById(R.id.tv_step_four_back).setOnClickListener(this);
        findViewById(R.id.tv_step_four_submit).setOnClickListener(this);
        rg_step_four_glylx = (RadioGroup) findViewById(R.id.rg_step_four_glylx);
        rg_step_four_glylx.setOnCheckedChangeListener(this);
        rb_step_four_fr = (RadioButton) findViewById(R.id.rb_step_four_fr);
        rb_step_four_fzr = (RadioButton) findViewById(R.id.rb_step_four_fzr);
        et_step_four_glyxm = (EditText) findViewById(R.id.et_step_four_glyxm);//管理员姓名
        et_step_four_glysfzh = (EditText) findViewById(R.id.et_step_four_glysfzh);//管理员身份证号
        findViewById(R.id.et_step_four_phone_help).setOnClickListener(this);
        et_step_four_phone = (EditText) findViewById(R.id.et_step_four_phone);//管理员手机号
        findViewById(R.id.tv_step_four_glyyx_help).setOnClickListener(this);
        et_step_four_glyyx = (EditText) findViewById(R.id.et_step_four_glyyx);//管理员邮箱
        findViewById(R.id.tv_step_four_tszz_help).setOnClickListener(this);
        gv_step_four_tszz = (HeightFixedGridView) findViewById(R.id.gv_step_four_tszz);
        gv_step_four_bccl = (HeightFixedGridView) findViewById(R.id.gv_step_four_bccl);
        et_step_four_bcsm = (EditText) findViewById(R.id.et_step_four_bcsm);//补充说明

        mLoadingView = (LoadingView) findViewById(R.id.loading_common);
        mLoadingView.setLoadCallback(this);
        // Loads the saved application; success reaches handleData, which fills every panel and
        // sets mStep.
        getInfo();
        // Preloads the bank and province lists silently (isLoad false: no loading state, no
        // picker, no error toast), so later taps can use the cache.
        getSelectOption(false, -1);
    }

    @Override
    public void onClick(View v) {
        // Navigation taps all go through stepNextOrBack with isDraft "1" for back or save draft
        // and "0" for next or submit. isFinish is true only for the title-bar save and the final
        // submit, which stay on the current step instead of moving.
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.titlebarCommon_tv_btnRight://暂存
                // Save draft: sends the current step with isDraft "1"; with isFinish true the
                // success path only shows the server message, so the step does not change.
                stepNextOrBack("1", true);
                break;
            case R.id.tv_step_one_next:
                stepNextOrBack("0", false);
                break;
            case R.id.tv_step_two_back:
                stepNextOrBack("1", false);
                break;
            case R.id.tv_step_two_next:
                stepNextOrBack("0", false);
                break;
            case R.id.tv_step_three_back:
                stepNextOrBack("1", false);
                break;
            case R.id.tv_step_three_next:
                stepNextOrBack("0", false);
                break;
            case R.id.tv_step_four_back:
                stepNextOrBack("1", false);
                break;
            case R.id.tv_step_four_submit:
                // Submit: on step 4 this opens the SMS-code dialog first; a later success with
                // isDraft "0" sets RESULT_OK and finishes.
                stepNextOrBack("0", true);
                break;
            case R.id.tv_add_sft_step_two_ztlx://主体类型
                // The picker's pick writes organization_type into mStepTwo and re-applies
                // setOrgTypeContentVis.
                mChooseZtTypePop.show();
                break;
            case R.id.ll_step_two_yyzz_help://营业执照/登记证书 帮助
                showHelpDialog("营业执照/登记证书", getString(R.string.add_sft_step_two_yyzZ_help));
                break;
            case R.id.tv_step_two_zjzch_help://证件注册号 帮助
                showHelpDialog("证件注册号", getString(R.string.add_sft_step_two_zjzCh_help));
                break;
            case R.id.tv_step_two_shmc_help://商户名称 帮助
                showHelpDialog("商户名称", getString(R.string.add_sft_step_two_shmC_help));
                break;
            case R.id.tv_step_two_zcdz_help://注册地址 帮助
                showHelpDialog("注册地址", getString(R.string.add_sft_step_two_zcdZ_help));
                break;
            case R.id.tv_step_two_yyqx_start://营业期限 开始
                showSelectDataPop(1, 1);
                break;
            case R.id.tv_step_two_yyqx_end://营业期限 结束
                showSelectDataPop(1, 2);
                break;
            case R.id.et_step_two_zzjgdm_help://组织机构代码
                showHelpDialog("组织机构代码", getString(R.string.add_sft_step_two_zzjGdm_help));
                break;
            case R.id.tv_step_two_zzyxq_help://组织机构代码有效期 帮助
                showHelpDialog("有效期", getString(R.string.add_sft_step_two_yxq_help));
                break;
            case R.id.tv_step_two_zzyxq_start://组织机构代码有效期 开始
                showSelectDataPop(2, 1);
                break;
            case R.id.tv_step_two_zzyxq_end://组织机构代码有效期 结束
                showSelectDataPop(2, 2);
                break;
            case R.id.tv_step_two_sfzyxq_start://身份证有效期 开始
                showSelectDataPop(3, 1);
                break;
            case R.id.tv_step_two_sfzyxq_end://身份证有效期 结束
                showSelectDataPop(3, 2);
                break;
            case R.id.iv_step_two_yyzz://营业执照
                // The four single-image slots follow one pattern: record the target field, then
                // start picking a new picture when its URL is empty, or open the preview of the
                // existing one, whose result (request 1008) may clear it.
                mUploadImageType = "business_license_copy_url";
                if (TextUtils.isEmpty(mStepTwo.business_license_copy_url)) {
                    addPicture();
                } else {
                    showBigImage(mStepTwo.business_license_copy_url, null, -1);
                }
                break;
            case R.id.iv_step_two_zzjgdm://组织机构代码
                mUploadImageType = "organization_copy_url";
                if (TextUtils.isEmpty(mStepTwo.organization_copy_url)) {
                    addPicture();
                } else {
                    showBigImage(mStepTwo.organization_copy_url, null, -1);
                }
                break;
            case R.id.iv_step_two_sfz_zm://身份证正面
                mUploadImageType = "id_card_copy_url";
                if (TextUtils.isEmpty(mStepTwo.id_card_copy_url)) {
                    addPicture();
                } else {
                    showBigImage(mStepTwo.id_card_copy_url, null, -1);
                }
                break;
            case R.id.iv_step_two_sfz_bm://身份证背面
                mUploadImageType = "id_card_national_url";
                if (TextUtils.isEmpty(mStepTwo.id_card_national_url)) {
                    addPicture();
                } else {
                    showBigImage(mStepTwo.id_card_national_url, null, -1);
                }
                break;
            case R.id.cb_step_two_yyqx_long://营业期限 长期
                // Each long-term checkbox is mirrored into an int flag, 1 when checked and 0 when
                // not; handleData sets the boxes back from the same flags.
                if (cb_step_two_yyqx_long.isChecked()) {
                    mStepTwo.business_time_islong = 1;
                } else {
                    mStepTwo.business_time_islong = 0;
                }
                break;
            case R.id.cb_step_two_zzyxq_long://组织机构代码有效期 长期
                if (cb_step_two_zzyxq_long.isChecked()) {
                    mStepTwo.organization_time_islong = 1;
                } else {
                    mStepTwo.organization_time_islong = 0;
                }
                break;
            case R.id.cb_step_two_sfzyxq_long://身份证有效期 长期
                if (cb_step_two_sfzyxq_long.isChecked()) {
                    mStepTwo.id_card_valid_islong = 1;
                } else {
                    mStepTwo.id_card_valid_islong = 0;
                }
                break;
            case R.id.tv_step_three_khyh://开户银行
                // Uses the cached bank list when it has entries; otherwise getSelectOption(true,
                // 1) fetches it and opens the bank picker when it arrives.
                if (mBankList.size() > 0) {
                    showSelectOptionPop(1, mBankList);
                } else {
                    getSelectOption(true, 1);
                }
                break;
            case R.id.tv_step_three_khhqc://开户行全称
                // The branch list needs the bank and both region codes, so it is refused until
                // bank, province and city are chosen. Picking a province clears the city code,
                // which blocks this again until a city is picked.
                if (TextUtils.isEmpty(mStepThree.account_bank)) {
                    ToastUtil.showText(mContext, "请选择开户银行");
                    return;
                }
                if (TextUtils.isEmpty(mStepThree.bank_address_code) || TextUtils.isEmpty(mStepThree.bank_address_code_province)) {
                    ToastUtil.showText(mContext, "请选择开户行所在地");
                    return;
                }
                // The dialog is made once and reused; a pick stores the branch name in bank_name,
                // its id in bank_branch_id, and shows the name.
                if (mSelectBankDetailDialog == null) {
                    mSelectBankDetailDialog = new SelectBankDetailDialog(mContext);
                    mSelectBankDetailDialog.setOnClickListener(new SelectBankDetailDialog.OnClickListener() {
                        @Override
                        public void onItemClick(SelectItemVO selectItemVO) {
                            mStepThree.bank_name = selectItemVO.Key;
                            mStepThree.bank_branch_id = selectItemVO.Value;
                            tv_step_three_khhqc.setText(mStepThree.bank_name);
                        }
                    });
                }
                // Refreshed on every open, so a changed city or bank reaches the reused dialog.
                mSelectBankDetailDialog.setInfo(mStepThree.bank_address_code_text, mStepThree.account_bank);
                mSelectBankDetailDialog.show();
                break;
            case R.id.tv_step_three_khmc_help://开户名称
                showHelpDialog("开户名称", getString(R.string.add_sft_step_three_khmC_help));
                break;
            case R.id.tv_step_three_address_province:
                //开户行省份
                if (mProvinceList.size() > 0) {
                    showSelectOptionPop(2, mProvinceList);
                } else {
                    getSelectOption(true, 2);
                }
                break;
            case R.id.tv_step_three_address_city:
                //开户行城市
                if (TextUtils.isEmpty(mStepThree.bank_address_code_province)) {
                    if (mProvinceList.size() > 0) {
                        showSelectOptionPop(2, mProvinceList);
                    } else {
                        getSelectOption(true, 2);
                    }
                } else {
                    getCityList(mStepThree.bank_address_code_province);
                }
                break;
            case R.id.et_step_four_phone_help://管理员手机号 帮助
                showHelpDialog("管理员手机号", getString(R.string.add_sft_step_four_glySjh_help));
                break;
            case R.id.tv_step_four_glyyx_help://管理员邮箱 帮助
                showHelpDialog("管理员邮箱", getString(R.string.add_sft_step_four_glyYx_help));
                break;
            case R.id.tv_step_four_tszz_help://特殊资质 帮助
                showHelpDialog("特殊资质", getString(R.string.add_sft_step_four_tszZ_help));
                break;
        }
    }

    /***账户类型、管理员类型*/
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Shared by both radio groups, so the case ids tell account type (74 or 75 into
        // mStepThree) from manager type (65 or 66 into mStepFour). It also fires when handleData
        // or the type-visibility methods call setChecked, which is why each bean is assigned
        // before its buttons are checked.
        switch (i) {
            case R.id.rb_step_three_dgzh://对公账户
                mStepThree.bank_account_type = "74";
                break;
            case R.id.rb_step_three_dszh://对私账户
                mStepThree.bank_account_type = "75";
                break;
            case R.id.rb_step_four_fr://法人
                mStepFour.contact_type = "65";
                break;
            case R.id.rb_step_four_fzr://负责人
                mStepFour.contact_type = "66";
                break;
        }
    }

    /**
     * Copies every text field of all four panels into their beans, whatever the current step, then
     * sends only the bean for mStep. Pickers, checkboxes and uploads write the beans directly and
     * are not read here. The beans must already exist, so this depends on a finished handleData.
     */
    private void stepNextOrBack(String isDraft, boolean isFinish) {
        //获取第一步数据
        mStepOne.store_name = et_step_one_dpmc.getText().toString().trim();
        mStepOne.merchant_shortname = et_step_one_shjc.getText().toString().trim();

        //获取第二步数据
        mStepTwo.business_license_number = et_step_two_zjzch.getText().toString().trim();
        mStepTwo.merchant_name = et_step_two_shmc.getText().toString().trim();
        mStepTwo.legal_person = et_step_two_jyz.getText().toString().trim();
        mStepTwo.company_address = et_step_two_zcdz.getText().toString().trim();
        mStepTwo.organization_number = et_step_two_zzjgdm.getText().toString().trim();
        mStepTwo.id_card_name = et_step_two_sfz_xm.getText().toString().trim();
        mStepTwo.id_card_number = et_step_two_sfz_hm.getText().toString().trim();

        //获取第三步数据
        mStepThree.account_name = et_step_three_khmc.getText().toString().trim();
        mStepThree.account_number = et_step_three_yhzh.getText().toString().trim();
        mStepThree.re_account_number = et_step_three_yhzh_again.getText().toString().trim();

        //获取第四步数据
        mStepFour.contact_name = et_step_four_glyxm.getText().toString().trim();
        mStepFour.contact_id_card_number = et_step_four_glysfzh.getText().toString().trim();
        mStepFour.mobile_phone = et_step_four_phone.getText().toString().trim();
        mStepFour.contact_email = et_step_four_glyyx.getText().toString().trim();
        mStepFour.business_addition_desc = et_step_four_bcsm.getText().toString().trim();


        //根据step 判断保存哪一步信息，isdraft判断前一步还是后一步
        if (1 == mStep) {
            //第一步
            applyWeChatPayments(JSON.toJSONString(mStepOne), isDraft, isFinish);
        } else if (2 == mStep) {
            //第二步
            applyWeChatPayments(JSON.toJSONString(mStepTwo), isDraft, isFinish);
        } else if (3 == mStep) {
            //第三步
            applyWeChatPayments(JSON.toJSONString(mStepThree), isDraft, isFinish);
        } else if (4 == mStep) {
            // On step 4, save draft posts at once; next or submit first needs the SMS code.
            if ("1".equals(isDraft)) {
                applyWeChatPayments(JSON.toJSONString(mStepFour), isDraft, isFinish);
            } else {
                // A new dialog each time, for the phone number held in mStepThree.Mobile; the
                // reference is kept so validatorStoreMobileCode can dismiss it once the code is
                // accepted.
                mGetCashDialog = new StoreGetCashDialog(mContext, mStepThree.Mobile, "25", mGetCashType);
                mGetCashDialog.setOnClickButtonListener(new StoreGetCashDialog.OnClickButtonListener() {
                    @Override
                    public void onClickSubmit(String mobile, String dxCode, String codeType) {
                        // The step-four JSON is made when the code is submitted and is passed
                        // unchanged through verification to applyWeChatPayments.
                        validatorStoreMobileCode(mobile, dxCode, codeType, JSON.toJSONString(mStepFour), isDraft, isFinish);
                    }
                }).show();
            }
        }


    }

    /**
     * Null, from a failed request or parse, puts mLoadingView in its failed state and leaves every
     * bean as it was. Otherwise it adopts the server's step and beans, writes each bean into its
     * widgets, builds the two picture-grid adapters around step four's URL lists, shows the panel
     * for mStep and marks loading done.
     */
    private void handleData(AddSftVO addSftVO) {
        if (null == addSftVO) {
            mLoadingView.loadFailedsetContent();
            return;
        }

        mAddSftVO = addSftVO;
        //当前所在步骤
        mStep = mAddSftVO.Step;

        mStepOne = mAddSftVO.One;
        et_step_one_dpmc.setText(mStepOne.store_name);
        et_step_one_shjc.setText(mStepOne.merchant_shortname);
        if (!TextUtils.isEmpty(mStepOne.store_qr_code_url)) {
            ImageLoader.getInstance().displayImage(mStepOne.store_qr_code_url, iv_step_one_dpewm, mOptions);
        }

        mStepTwo = mAddSftVO.Two;
        // Finds the label for the stored code in mZtTypeList; the four codes are distinct, so at
        // most one entry matches, and an unknown code leaves the text unchanged.
        if (!TextUtils.isEmpty(mStepTwo.organization_type)) {
            for (int i = 0; i < mZtTypeList.size(); i++) {
                if (mStepTwo.organization_type.equals(mZtTypeList.get(i).Value)) {
                    tv_step_two_ztlx.setText(mZtTypeList.get(i).Key);
                }
            }
        }
        //2401小微商户 只显示 身份证   4个体工商户 显示 执照+身份证   2企业 3党政机关及事业单位 显示 执照+组织机构+身份证
        setOrgTypeContentVis(mStepTwo.organization_type);
        if (!TextUtils.isEmpty(mStepTwo.business_license_copy_url)) {
            ImageLoader.getInstance().displayImage(mStepTwo.business_license_copy_url, iv_step_two_yyzz, mOptions);
        }
        et_step_two_zjzch.setText(mStepTwo.business_license_number);
        et_step_two_shmc.setText(mStepTwo.merchant_name);
        et_step_two_jyz.setText(mStepTwo.legal_person);
        et_step_two_zcdz.setText(mStepTwo.company_address);
        tv_step_two_yyqx_start.setText(mStepTwo.business_time_begin);
        tv_step_two_yyqx_end.setText(mStepTwo.business_time_end);
        if (1 == mStepTwo.business_time_islong) {
            cb_step_two_yyqx_long.setChecked(true);
        }else{
            cb_step_two_yyqx_long.setChecked(false);
        }

        if (!TextUtils.isEmpty(mStepTwo.organization_copy_url)) {
            ImageLoader.getInstance().displayImage(mStepTwo.organization_copy_url, iv_step_two_zzjgdm, mOptions);
        }
        et_step_two_zzjgdm.setText(mStepTwo.organization_number);
        tv_step_two_zzyxq_start.setText(mStepTwo.organization_time_begin);
        tv_step_two_zzyxq_end.setText(mStepTwo.organization_time_end);
        if (1 == mStepTwo.organization_time_islong) {
            cb_step_two_zzyxq_long.setChecked(true);
        }else{
            cb_step_two_zzyxq_long.setChecked(false);
        }

        if (!TextUtils.isEmpty(mStepTwo.id_card_copy_url)) {
            ImageLoader.getInstance().displayImage(mStepTwo.id_card_copy_url, iv_step_two_sfz_zm, mOptions);
        }
        if (!TextUtils.isEmpty(mStepTwo.id_card_national_url)) {
            ImageLoader.getInstance().displayImage(mStepTwo.id_card_national_url, iv_step_two_sfz_bm, mOptions);
        }
        et_step_two_sfz_xm.setText(mStepTwo.id_card_name);
        et_step_two_sfz_hm.setText(mStepTwo.id_card_number);
        tv_step_two_sfzyxq_start.setText(mStepTwo.id_card_begin_time);
        tv_step_two_sfzyxq_end.setText(mStepTwo.id_card_valid_time);
        if (1 == mStepTwo.id_card_valid_islong) {
            cb_step_two_sfzyxq_long.setChecked(true);
        }else{
            cb_step_two_sfzyxq_long.setChecked(false);
        }


        mStepThree = mAddSftVO.Three;
        // Only 74 or 75 checks a button; any other value leaves the group as it is. Checking fires
        // onCheckedChanged, which writes the same value back into the mStepThree assigned just
        // above.
        if ("74".equals(mStepThree.bank_account_type)) {
            rb_step_three_dgzh.setChecked(true);
        } else if ("75".equals(mStepThree.bank_account_type)) {
            rb_step_three_dszh.setChecked(true);
        }
        tv_step_three_khyh.setText(mStepThree.account_bank);
        tv_step_three_khhqc.setText(mStepThree.bank_name);
        et_step_three_khmc.setText(mStepThree.account_name);
        tv_step_three_address_province.setText(mStepThree.bank_address_code_province_text);
        tv_step_three_address_city.setText(mStepThree.bank_address_code_text);
        et_step_three_yhzh.setText(mStepThree.account_number);
        et_step_three_yhzh_again.setText(mStepThree.re_account_number);


        mStepFour = mAddSftVO.Four;
        if ("65".equals(mStepFour.contact_type)) {
            rb_step_four_fr.setChecked(true);
        } else if ("66".equals(mStepFour.contact_type)) {
            rb_step_four_fzr.setChecked(true);
        }
        et_step_four_glyxm.setText(mStepFour.contact_name);
        et_step_four_glysfzh.setText(mStepFour.contact_id_card_number);
        et_step_four_phone.setText(mStepFour.mobile_phone);
        et_step_four_glyyx.setText(mStepFour.contact_email);
        et_step_four_bcsm.setText(mStepFour.business_addition_desc);
        // Built from mStepFour.qualifications_urls. An upload appends to that list and calls
        // setImages; a preview result puts a new list into the bean and calls setImages with it.
        mStepFourTszzAdapter = new LetaoAddBwcGoodsPicAdapter(mContext, mStepFour.qualifications_urls, 4, mOptions);
        mStepFourTszzAdapter.setOnAdapterListener(new LetaoAddBwcGoodsPicAdapter.OnAdapterListener() {
            @Override
            public void onGoodsPicClick(String uri, int position, boolean isAddVisible) {
                mUploadImageType = "qualifications_urls";
                // A click at the position equal to the list size is the add slot when the adapter
                // shows one: for a list of 2, position 2 starts the picture flow, while positions
                // 0 and 1 open the preview at that index.
                if (isAddVisible && position == mStepFour.qualifications_urls.size()) {
                    addPicture();
                } else {
                    //图片预览
                    showBigImage(null, mStepFour.qualifications_urls, position);
                }
            }
        });
        gv_step_four_tszz.setAdapter(mStepFourTszzAdapter);

        // Same set-up as the qualifications grid, bound to business_addition_pics_urls and its own
        // upload key.
        mStepFourBcclAdapter = new LetaoAddBwcGoodsPicAdapter(mContext, mStepFour.business_addition_pics_urls, 4, mOptions);
        mStepFourBcclAdapter.setOnAdapterListener(new LetaoAddBwcGoodsPicAdapter.OnAdapterListener() {
            @Override
            public void onGoodsPicClick(String uri, int position, boolean isAddVisible) {
                mUploadImageType = "business_addition_pics_urls";
                if (isAddVisible && position == mStepFour.business_addition_pics_urls.size()) {
                    addPicture();
                } else {
                    //图片预览
                    showBigImage(null, mStepFour.business_addition_pics_urls, position);
                }
            }
        });
        gv_step_four_bccl.setAdapter(mStepFourBcclAdapter);


        // Runs after all four beans are set, because showing step 3 or 4 copies data from mStepTwo
        // into their beans.
        setStepContent();

        mLoadingView.loadSuccess();
    }

    /**
     * 显示大图
     *
     * @param onlyImageUrl 一张图片
     * @param imageUrls
     * @param position
     */
    private void showBigImage(String onlyImageUrl, List<String> imageUrls, int position) {
        Intent intent = new Intent(mContext, ShowImageDelActivity.class);
        if (TextUtils.isEmpty(onlyImageUrl)) {
            intent.putExtra("image_json", JSON.toJSONString(imageUrls));
            intent.putExtra("position", position);
        } else {
            intent.putExtra("only_image", onlyImageUrl);
        }
        // The application's uuid, the fixed upload_type and the current mUploadImageType go along
        // as extras on both forms.
        intent.putExtra("m_id", mStepOne.uuid);
        intent.putExtra("upload_type", "6");
        intent.putExtra("sub_code", mUploadImageType);
        startActivityForResultWithBottom(intent, 1008);
    }


    /**
     * Shows the panel for mStep and selects its indicator label; any other mStep value changes
     * nothing. Entering step 3 or 4 also re-applies the organization-type rules, which may force a
     * radio choice.
     */
    private void setStepContent() {
        //根据step设置哪一步显示图标
        if (1 == mStep) {
            rl_step_one_content.setVisibility(View.VISIBLE);
            rl_step_two_content.setVisibility(View.GONE);
            rl_step_three_content.setVisibility(View.GONE);
            rl_step_four_content.setVisibility(View.GONE);
            tv_step_one.setSelected(true);
            tv_step_two.setSelected(false);
            tv_step_three.setSelected(false);
            tv_step_four.setSelected(false);
        } else if (2 == mStep) {
            rl_step_one_content.setVisibility(View.GONE);
            rl_step_two_content.setVisibility(View.VISIBLE);
            rl_step_three_content.setVisibility(View.GONE);
            rl_step_four_content.setVisibility(View.GONE);
            tv_step_one.setSelected(false);
            tv_step_two.setSelected(true);
            tv_step_three.setSelected(false);
            tv_step_four.setSelected(false);
        } else if (3 == mStep) {
            rl_step_one_content.setVisibility(View.GONE);
            rl_step_two_content.setVisibility(View.GONE);
            rl_step_three_content.setVisibility(View.VISIBLE);
            rl_step_four_content.setVisibility(View.GONE);
            tv_step_one.setSelected(false);
            tv_step_two.setSelected(false);
            tv_step_three.setSelected(true);
            tv_step_four.setSelected(false);

            // Runs on each entry to step 3, so a type changed on step two reaches the account-type
            // choice.
            setAccountTypeContentVis();

        } else if (4 == mStep) {
            rl_step_one_content.setVisibility(View.GONE);
            rl_step_two_content.setVisibility(View.GONE);
            rl_step_three_content.setVisibility(View.GONE);
            rl_step_four_content.setVisibility(View.VISIBLE);
            tv_step_one.setSelected(false);
            tv_step_two.setSelected(false);
            tv_step_three.setSelected(false);
            tv_step_four.setSelected(true);

            // Runs on each entry to step 4, copying the current organization type and limiting the
            // manager-type choice.
            setManagerTypeContentVis();

        }
    }


    /**
     * 选择日期界面
     * 1：营业期限，2：组织机构代码有效期，3：身份证有效期
     */
    private void showSelectDataPop(final int selectType, final int pointType) {
        // selectType picks the date pair (1 business term, 2 organization code validity, 3 ID card
        // validity), and pointType, 1 for start and 2 for end at the call sites, goes to
        // PopSelectDate. The callback's dataType picks begin for 1 and end for any other value:
        // selectType 3 with dataType 2 stores into id_card_valid_time.
        mSelectDataPop = new PopSelectDate(mContext, 1, pointType);
        mSelectDataPop.setOnSelectDatePopListener(new PopSelectDate.OnSelectDatePopListener() {
            @Override
            public void onSelectDatePopClick(String selectYear, String selectMonth, String selectDay, int showType, int dataType) {
                // The parts are joined with dashes as given, so the stored format depends on how
                // the picker pads month and day.
                String selectDate = selectYear + "-" + selectMonth + "-" + selectDay;
                if (1 == selectType) {
                    if (1 == dataType) {
                        mStepTwo.business_time_begin = selectDate;
                        tv_step_two_yyqx_start.setText(mStepTwo.business_time_begin);
                    } else {
                        mStepTwo.business_time_end = selectDate;
                        tv_step_two_yyqx_end.setText(mStepTwo.business_time_end);
                    }
                } else if (2 == selectType) {
                    if (1 == dataType) {
                        mStepTwo.organization_time_begin = selectDate;
                        tv_step_two_zzyxq_start.setText(mStepTwo.organization_time_begin);
                    } else {
                        mStepTwo.organization_time_end = selectDate;
                        tv_step_two_zzyxq_end.setText(mStepTwo.organization_time_end);
                    }
                } else if (3 == selectType) {
                    if (1 == dataType) {
                        mStepTwo.id_card_begin_time = selectDate;
                        tv_step_two_sfzyxq_start.setText(mStepTwo.id_card_begin_time);
                    } else {
                        mStepTwo.id_card_valid_time = selectDate;
                        tv_step_two_sfzyxq_end.setText(mStepTwo.id_card_valid_time);
                    }
                }
            }
        });
        mSelectDataPop.showPopupWindow();
    }


    private void showHelpDialog(String title, String content) {
        // A fresh one-button dialog per call; the field keeps only the most recent one.
        mHelpDialog = new CommonOnlyOneBtnDialog(mContext, 2);
        mHelpDialog.setTitle(title);
        mHelpDialog.setContent(content).show();
    }

    /**
     * 主体类型
     */
    private void initZtTypeData() {
        // Fixed list of the four organization types, with the code as Value; setOrgTypeContentVis,
        // setAccountTypeContentVis and setManagerTypeContentVis test these same codes, so a new
        // type must be handled there as well.
        mZtTypeList = new ArrayList<>();
        SelectItemVO selectItemVO = new SelectItemVO();
        selectItemVO.Key = "小微商户";
        selectItemVO.Value = "2401";
        SelectItemVO selectItemVO1 = new SelectItemVO();
        selectItemVO1.Key = "个体工商户";
        selectItemVO1.Value = "4";
        SelectItemVO selectItemVO2 = new SelectItemVO();
        selectItemVO2.Key = "企业";
        selectItemVO2.Value = "2";
        SelectItemVO selectItemVO3 = new SelectItemVO();
        selectItemVO3.Key = "党政、机关及事业单位";
        selectItemVO3.Value = "3";
        mZtTypeList.add(selectItemVO);
        mZtTypeList.add(selectItemVO1);
        mZtTypeList.add(selectItemVO2);
        mZtTypeList.add(selectItemVO3);

        mChooseZtTypePop = new SinglePicker<>(this, mZtTypeList);
        mChooseZtTypePop.setPickerStyle(1);
        mChooseZtTypePop.setOnItemPickListener(new SinglePicker.OnItemPickListener<SelectItemVO>() {
            @Override
            public void onItemPicked(int index, SelectItemVO item) {
                // Only mStepTwo changes here; steps 3 and 4 pick up the type when they are shown.
                mStepTwo.organization_type = item.Value;
                tv_step_two_ztlx.setText(item.Key);
                setOrgTypeContentVis(mStepTwo.organization_type);
            }
        });
    }

    //2401小微商户 只显示 身份证   4个体工商户 显示 执照+身份证   2企业 3党政机关及事业单位 显示 执照+组织机构+身份证
    private void setOrgTypeContentVis(String orgType) {
        // Only visibility changes; fields in hidden groups keep their values in mStepTwo and are
        // still sent with step two.
        if ("2401".equals(orgType)) {
            ll_step_two_yyzz_content.setVisibility(View.GONE);
            ll_step_two_zzjg_content.setVisibility(View.GONE);
            ll_step_two_sfz_content.setVisibility(View.VISIBLE);
        } else if ("4".equals(orgType)) {
            ll_step_two_yyzz_content.setVisibility(View.VISIBLE);
            ll_step_two_zzjg_content.setVisibility(View.GONE);
            ll_step_two_sfz_content.setVisibility(View.VISIBLE);
        } else if ("2".equals(orgType)||"3".equals(orgType)) {
            ll_step_two_yyzz_content.setVisibility(View.VISIBLE);
            ll_step_two_zzjg_content.setVisibility(View.VISIBLE);
            ll_step_two_sfz_content.setVisibility(View.VISIBLE);
        }else{
            ll_step_two_yyzz_content.setVisibility(View.GONE);
            ll_step_two_zzjg_content.setVisibility(View.GONE);
            ll_step_two_sfz_content.setVisibility(View.GONE);
        }
    }


    //设置银行账户类型显示
    private void setAccountTypeContentVis() {
        //同步第二步的主体类型、商户名称、证件姓名到第三步，并根据主体类型设置账户类型
        mStepThree.organization_type = mStepTwo.organization_type;
        mStepThree.merchant_name = mStepTwo.merchant_name;
        mStepThree.id_card_name = mStepTwo.id_card_name;
        // Types 2401 and 2 or 3 force the account type and hide the other button; type 4 shows
        // both and keeps the earlier choice; an unknown type changes neither visibility nor
        // choice.
        String orgType = mStepTwo.organization_type;
        if ("2401".equals(orgType)) {
            //小微商户 对公账号不显示，个人对私显示
            rb_step_three_dgzh.setVisibility(View.GONE);
            rb_step_three_dszh.setVisibility(View.VISIBLE);
            rb_step_three_dszh.setChecked(true);
            mStepThree.bank_account_type = "75";
        } else if ("4".equals(orgType)) {
            //个体工商户 对公和对私都显示
            rb_step_three_dgzh.setVisibility(View.VISIBLE);
            rb_step_three_dszh.setVisibility(View.VISIBLE);
        } else if ("2".equals(orgType)||"3".equals(orgType)) {
            //企业 或 党政机关及事业单位 对公账号，对私不显示
            rb_step_three_dgzh.setVisibility(View.VISIBLE);
            rb_step_three_dszh.setVisibility(View.GONE);
            rb_step_three_dgzh.setChecked(true);
            mStepThree.bank_account_type = "74";
        }
    }

    //设置管理员类型显示
    private void setManagerTypeContentVis() {
        //管理员类型:小微商户只显示法人，4个体工商户,2企业,3党政机关及事业单位 法人和负责人都显示
        mStepFour.organization_type = mStepTwo.organization_type;
        // Type 2401 forces 65 and hides the other option; types 4, 2 and 3 show both and keep the
        // earlier choice; any other type changes nothing.
        String orgType = mStepTwo.organization_type;
        if ("2401".equals(orgType)) {
            //小微商户 个人 显示法人
            rb_step_four_fr.setVisibility(View.VISIBLE);
            rb_step_four_fzr.setVisibility(View.GONE);
            rb_step_four_fr.setChecked(true);
            mStepFour.contact_type = "65";
        } else if ("4".equals(orgType)||"2".equals(orgType)||"3".equals(orgType)) {
            //法人、负责人两个选项都显示
            rb_step_four_fr.setVisibility(View.VISIBLE);
            rb_step_four_fzr.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示选择弹框，type = 1 开户银行 2省份 3城市
     */
    private void showSelectOptionPop(final int showType, List<SelectItemVO> list) {
        // A new picker each call. showType says where a pick goes: 1 stores the bank's Key only, 2
        // stores the province code and text and clears the city, 3 stores the city code and text.
        mSelectOptionPop = new SinglePicker<>(this, list);
        mSelectOptionPop.setPickerStyle(1);
        mSelectOptionPop.setOnItemPickListener(new SinglePicker.OnItemPickListener<SelectItemVO>() {
            @Override
            public void onItemPicked(int index, SelectItemVO item) {
                if (1 == showType) {
                    mStepThree.account_bank = item.Key;
                    tv_step_three_khyh.setText(mStepThree.account_bank);
                } else if (2 == showType) {
                    mStepThree.bank_address_code_province = item.Value;
                    mStepThree.bank_address_code_province_text = item.Key;
                    tv_step_three_address_province.setText(item.Key);
                    // Clearing the city keeps it from pointing into the old province, and the
                    // branch lookup waits until a new city is picked.
                    mStepThree.bank_address_code = "";
                    mStepThree.bank_address_code_text = "";
                    tv_step_three_address_city.setText("");
                } else if (3 == showType) {
                    mStepThree.bank_address_code = item.Value;
                    mStepThree.bank_address_code_text = item.Key;
                    tv_step_three_address_city.setText(item.Key);
                }
            }
        });
        mSelectOptionPop.show();
    }


    /**
     * 根据token获取入驻信息
     */
    private String nextNonce() {
        // Decimal string of a value from 0 to 2147483646, made anew for each request.
        return String.valueOf(random.nextInt(Integer.MAX_VALUE));
    }

    /**
     * Each request below builds its signature the same way: seven shared keys plus the request's
     * own keys, ordered by SortUtil.listSort, joined as key_value pairs separated by &, then
     * hashed with MD5Util.MD5. Only token, timestamp, nonce, sign and the request's own fields are
     * posted; app id, app key, version and device id enter only the signature. This load adds no
     * keys of its own.
     */
    private void getInfo() {
        /***时间戳格式yyyyMMddHHmmss*/
        String randNum = nextNonce();
        // Timestamp and nonce are made once and used in both the signature and the body, so the
        // two always match.
        Date date = new Date();
        String timestamp = sdfYear.format(date);
        //按规则加密，获取参数，拼接成url
        List<String> signList = new ArrayList<>();
        signList.add("b_app_id");
        signList.add("b_token_id");
        signList.add("b_timestamp");
        signList.add("b_nonce");
        signList.add("b_version");
        signList.add("b_device_id");
        signList.add("b_app_key");

        //排序签名参数
        signList = SortUtil.listSort(signList);

        //拼接签名参数及值
        StringBuilder signStr = new StringBuilder();
        // Example of the join: keys b_nonce and b_timestamp with values 42 and T give
        // b_nonce_42&b_timestamp_T& before the trailing & is cut.
        for (String sign : signList) {
            if (sign.equals("b_app_id")) {
                signStr.append("b_app_id" + "_" + "YOUR_APP_ID" + "&");
            } else if (sign.equals("b_token_id")) {
                signStr.append("b_token_id" + "_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (sign.equals("b_timestamp")) {
                signStr.append("b_timestamp" + "_" + timestamp + "&");
            } else if (sign.equals("b_nonce")) {
                signStr.append("b_nonce" + "_" + randNum + "&");
            } else if (sign.equals("b_version")) {
                signStr.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
            } else if (sign.equals("b_device_id")) {
                signStr.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
            } else if (sign.equals("b_app_key")) {
                signStr.append("b_app_key" + "_" + "YOUR_APP_KEY" + "&");
            }
        }

        // Drops the final &; the list always has entries, so length minus one is at least zero.
        String sign = signStr.substring(0, signStr.toString().length() - 1);

        //发送请求
        RequestParams params = new RequestParams();
        // The token posted here and the one signed above come from the same stored value; a reply
        // may replace it afterwards.
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", randNum);
        params.addBodyParameter("b_sign", MD5Util.MD5(sign));

        // This load drives mLoadingView through its own states: loading on start, then handleData
        // shows success or failure.
        HttpClientUtils.getApplyments(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                mLoadingView.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response r = JSON.parseObject(responseInfo.result, Response.class);
                    // data holds a second JSON document, parsed into AddSftVO.
                    AddSftVO addSftVO = JSON.parseObject(r.data, AddSftVO.class);
                    handleData(addSftVO);
                    // The token is stored only after handleData returns; an exception in
                    // handleData skips this and lands in the catch.
                    if (!TextUtils.isEmpty(r.token_id)) {
                        //保存token到本地
                        SharePre.getInstance(mContext).setValue("token_id", r.token_id);
                    }
                } catch (Exception e) {
                    // Any parse or fill error shows the failed state, from which onClickReload
                    // retries.
                    handleData(null);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                handleData(null);
            }
        });
    }

    /**
     * 申请入驻 入驻信息暂存
     * dataJson：商户信息, step：步骤，isdraft：下一步/提交为0，上一步/暂存为1
     */
    private void applyWeChatPayments(String dataJson, final String isDraft, final boolean isFinish) {
        /***时间戳格式yyyyMMddHHmmss*/
        String randNum = nextNonce();
        // Posts one step's bean with step and isDraft; both enter the signature as well, and the
        // signed step is the same mStep value sent in the body.
        Date date = new Date();
        String timestamp = sdfYear.format(date);
        //按规则加密，获取参数，拼接成url
        List<String> signList = new ArrayList<>();
        signList.add("b_app_id");
        signList.add("b_token_id");
        signList.add("b_timestamp");
        signList.add("b_nonce");
        signList.add("b_version");
        signList.add("b_device_id");
        signList.add("b_app_key");
        // The JSON text itself is signed, so the body must carry exactly this string.
        signList.add("datajson");
        signList.add("step");
        signList.add("isdraft");

        //排序签名参数
        signList = SortUtil.listSort(signList);

        //拼接签名参数及值
        StringBuilder signStr = new StringBuilder();
        for (String sign : signList) {
            if (sign.equals("b_app_id")) {
                signStr.append("b_app_id" + "_" + "YOUR_APP_ID" + "&");
            } else if (sign.equals("b_token_id")) {
                signStr.append("b_token_id" + "_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (sign.equals("b_timestamp")) {
                signStr.append("b_timestamp" + "_" + timestamp + "&");
            } else if (sign.equals("b_nonce")) {
                signStr.append("b_nonce" + "_" + randNum + "&");
            } else if (sign.equals("b_version")) {
                signStr.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
            } else if (sign.equals("b_device_id")) {
                signStr.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
            } else if (sign.equals("b_app_key")) {
                signStr.append("b_app_key" + "_" + "YOUR_APP_KEY" + "&");
            } else if (sign.equals("datajson")) {
                signStr.append("datajson" + "_" + dataJson + "&");
            } else if (sign.equals("step")) {
                signStr.append("step" + "_" + mStep + "&");
            } else if (sign.equals("isdraft")) {
                signStr.append("isdraft" + "_" + isDraft + "&");
            }
        }

        String sign = signStr.substring(0, signStr.toString().length() - 1);

        //发送请求
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", randNum);
        params.addBodyParameter("b_sign", MD5Util.MD5(sign));
        params.addBodyParameter("datajson", dataJson);
        params.addBodyParameter("step", String.valueOf(mStep));
        params.addBodyParameter("isdraft", isDraft);

        HttpClientUtils.applyWeChatPayments(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // dismissLD runs first so the loading state ends even when parsing fails
                    // below.
                    dismissLD();
                    Response r = JSON.parseObject(responseInfo.result, Response.class);
                    // On code 0, a non-finishing call moves mStep down for isDraft "1" or up
                    // otherwise and redraws; a finishing call only shows the message, and also
                    // sets RESULT_OK and closes when isDraft is "0". Any other code shows the
                    // server message and keeps the step.
                    if (0 == r.code) {
                        if (isFinish) {
                            //返回
                            ToastUtil.showText(mContext, r.message);
                            if ("0".equals(isDraft)) {
                                //提交申请成功 刷新后返回
                                setResult(RESULT_OK);
                                finish();
                            }
                        } else {
                            // Example: on step 2, next sends step=2 and isdraft 0; success makes
                            // mStep 3 and setStepContent shows panel three.
                            if ("1".equals(isDraft)) {
                                //上一步
                                mStep--;
                            } else {
                                //下一步
                                mStep++;
                            }
                            //设置内容
                            setStepContent();
                        }
                    } else {
                        ToastUtil.showText(mContext, r.message);
                    }
                    // The token refresh runs for any code, as long as parsing succeeded.
                    if (!TextUtils.isEmpty(r.token_id)) {
                        //保存token到本地
                        SharePre.getInstance(mContext).setValue("token_id", r.token_id);
                    }
                } catch (Exception e) {
                    // A parse failure leaves mStep unchanged, so the user can tap again.
                    ToastUtil.showText(mContext, "服务器异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
                ToastUtil.showText(mContext, "服务器异常，请稍后重试");
            }
        });
    }

    /**
     * 校验手机验证码，成功后提交第四步信息
     **/
    private void validatorStoreMobileCode(String Mobile, String dxCode, String codeType, String dataJson, final String isDraft, final boolean isFinish) {
        /***时间戳格式yyyyMMddHHmmss*/
        String randNum = nextNonce();
        // Checks the SMS code, signing and posting Mobile, Dxcode, CodeType and getCashType. Only
        // on code 0 does it close the dialog and post step four through applyWeChatPayments with
        // the same isDraft and isFinish.
        Date date = new Date();
        String timestamp = sdfYear.format(date);
        //按规则加密，获取参数，拼接成url
        List<String> signList = new ArrayList<>();
        signList.add("b_app_id");
        signList.add("b_token_id");
        signList.add("b_timestamp");
        signList.add("b_nonce");
        signList.add("b_version");
        signList.add("b_device_id");
        signList.add("b_app_key");
        signList.add("Mobile");
        signList.add("Dxcode");
        signList.add("CodeType");
        signList.add("getCashType");

        //排序签名参数
        signList = SortUtil.listSort(signList);

        //拼接签名参数及值
        StringBuilder signStr = new StringBuilder();
        for (String sign : signList) {
            if (sign.equals("b_app_id")) {
                signStr.append("b_app_id" + "_" + "YOUR_APP_ID" + "&");
            } else if (sign.equals("b_token_id")) {
                signStr.append("b_token_id" + "_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (sign.equals("b_timestamp")) {
                signStr.append("b_timestamp" + "_" + timestamp + "&");
            } else if (sign.equals("b_nonce")) {
                signStr.append("b_nonce" + "_" + randNum + "&");
            } else if (sign.equals("b_version")) {
                signStr.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
            } else if (sign.equals("b_device_id")) {
                signStr.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
            } else if (sign.equals("b_app_key")) {
                signStr.append("b_app_key" + "_" + "YOUR_APP_KEY" + "&");
            } else if (sign.equals("Mobile")) {
                signStr.append("Mobile" + "_" + Mobile + "&");
            } else if (sign.equals("Dxcode")) {
                signStr.append("Dxcode" + "_" + dxCode + "&");
            } else if (sign.equals("CodeType")) {
                signStr.append("CodeType" + "_" + codeType + "&");
            } else if (sign.equals("getCashType")) {
                signStr.append("getCashType" + "_" + mGetCashType + "&");
            }
        }

        String sign = signStr.substring(0, signStr.toString().length() - 1);

        //发送请求
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", randNum);
        params.addBodyParameter("b_sign", MD5Util.MD5(sign));
        params.addBodyParameter("Mobile", Mobile);
        params.addBodyParameter("Dxcode", dxCode);
        params.addBodyParameter("CodeType", codeType);
        // getCashType goes out as the string form of the same mGetCashType that was signed above.
        params.addBodyParameter("getCashType", String.valueOf(mGetCashType));

        HttpClientUtils.validatorStoreMobileCode(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Here dismissLD runs before the try, and the token is stored before the code is
                // checked, so a rejected code still refreshes it.
                dismissLD();
                try {
                    Response r = JSON.parseObject(responseInfo.result, Response.class);
                    if (!TextUtils.isEmpty(r.token_id)) {
                        //保存token到本地
                        SharePre.getInstance(mContext).setValue("token_id", r.token_id);
                    }
                    if (0 == r.code) {
                        //返回成功
                        if (mGetCashDialog != null && mGetCashDialog.isShowing()) {
                            // Closed before the second request starts its own loading state.
                            mGetCashDialog.dismiss();
                        }
                        //提交入驻信息
                        applyWeChatPayments(dataJson, isDraft, isFinish);
                    } else {
                        ToastUtil.showText(mContext, r.message);
                    }
                } catch (Exception e) {
                    ToastUtil.showText(mContext, "服务器异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
                ToastUtil.showText(mContext, "服务器异常，请稍后重试");
            }
        });
    }


    /**
     * 获取城市列表 code 当前父节点行政编码
     */
    private void getCityList(String code) {
        /***时间戳格式yyyyMMddHHmmss*/
        String randNum = nextNonce();
        // Fetches the cities under one province code; code is both signed and posted.
        Date date = new Date();
        String timestamp = sdfYear.format(date);
        //按规则加密，获取参数，拼接成url
        List<String> signList = new ArrayList<>();
        signList.add("b_app_id");
        signList.add("b_token_id");
        signList.add("b_timestamp");
        signList.add("b_nonce");
        signList.add("b_version");
        signList.add("b_device_id");
        signList.add("b_app_key");
        signList.add("code");

        //排序签名参数
        signList = SortUtil.listSort(signList);

        //拼接签名参数及值
        StringBuilder signStr = new StringBuilder();
        for (String sign : signList) {
            if (sign.equals("b_app_id")) {
                signStr.append("b_app_id" + "_" + "YOUR_APP_ID" + "&");
            } else if (sign.equals("b_token_id")) {
                signStr.append("b_token_id" + "_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (sign.equals("b_timestamp")) {
                signStr.append("b_timestamp" + "_" + timestamp + "&");
            } else if (sign.equals("b_nonce")) {
                signStr.append("b_nonce" + "_" + randNum + "&");
            } else if (sign.equals("b_version")) {
                signStr.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
            } else if (sign.equals("b_device_id")) {
                signStr.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
            } else if (sign.equals("b_app_key")) {
                signStr.append("b_app_key" + "_" + "YOUR_APP_KEY" + "&");
            } else if (sign.equals("code")) {
                signStr.append("code" + "_" + code + "&");
            }
        }

        String sign = signStr.substring(0, signStr.toString().length() - 1);

        //发送请求
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", randNum);
        params.addBodyParameter("b_sign", MD5Util.MD5(sign));
        params.addBodyParameter("code", code);

        HttpClientUtils.getWeChatPayCityList(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    dismissLD();
                    Response r = JSON.parseObject(responseInfo.result, Response.class);
                    // The reply's data is a JSON array of SelectItemVO; the picker opens with
                    // showType 3, so a pick fills the city fields.
                    List<SelectItemVO> cityList = JSON.parseArray(r.data, SelectItemVO.class);
                    showSelectOptionPop(3, cityList);
                    if (!TextUtils.isEmpty(r.token_id)) {
                        //保存token到本地
                        SharePre.getInstance(mContext).setValue("token_id", r.token_id);
                    }
                } catch (Exception e) {
                    ToastUtil.showText(mContext, "服务器异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissLD();
                ToastUtil.showText(mContext, "服务器异常，请稍后重试");
            }
        });
    }

    /***获取银行、省份选择项*/
    private void getSelectOption(final boolean isLoad, final int showPopType) {
        /***时间戳格式yyyyMMddHHmmss*/
        String randNum = nextNonce();
        // Fetches bank and province lists in one call and replaces both caches. isLoad marks a
        // user-triggered fetch: only then does it show loading, open the picker named by
        // showPopType (1 banks, 2 provinces) and show error toasts; the silent preload from init
        // does none of these.
        Date date = new Date();
        String timestamp = sdfYear.format(date);
        //按规则加密，获取参数，拼接成url
        List<String> signList = new ArrayList<>();
        signList.add("b_app_id");
        signList.add("b_token_id");
        signList.add("b_timestamp");
        signList.add("b_nonce");
        signList.add("b_version");
        signList.add("b_device_id");
        signList.add("b_app_key");

        //排序签名参数
        signList = SortUtil.listSort(signList);

        //拼接签名参数及值
        StringBuilder signStr = new StringBuilder();
        for (String sign : signList) {
            if (sign.equals("b_app_id")) {
                signStr.append("b_app_id" + "_" + "YOUR_APP_ID" + "&");
            } else if (sign.equals("b_token_id")) {
                signStr.append("b_token_id" + "_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (sign.equals("b_timestamp")) {
                signStr.append("b_timestamp" + "_" + timestamp + "&");
            } else if (sign.equals("b_nonce")) {
                signStr.append("b_nonce" + "_" + randNum + "&");
            } else if (sign.equals("b_version")) {
                signStr.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
            } else if (sign.equals("b_device_id")) {
                signStr.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
            } else if (sign.equals("b_app_key")) {
                signStr.append("b_app_key" + "_" + "YOUR_APP_KEY" + "&");
            }
        }

        String sign = signStr.substring(0, signStr.toString().length() - 1);

        //发送请求
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", randNum);
        params.addBodyParameter("b_sign", MD5Util.MD5(sign));

        HttpClientUtils.getWeChatPaySelectOption(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                if (isLoad) {
                    showLD();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // dismissLD runs here even for the silent preload, which did not call showLD.
                    dismissLD();
                    Response r = JSON.parseObject(responseInfo.result, Response.class);
                    SelectOptionVO selectOptionVO = JSON.parseObject(r.data, SelectOptionVO.class);
                    // Both caches are replaced wholesale from the reply, not merged.
                    mBankList = selectOptionVO.bank;
                    mProvinceList = selectOptionVO.province;
                    if (isLoad) {
                        if (1 == showPopType) {
                            showSelectOptionPop(1, mBankList);
                        } else if (2 == showPopType) {
                            showSelectOptionPop(2, mProvinceList);
                        }
                    }

                    if (!TextUtils.isEmpty(r.token_id)) {
                        //保存token到本地
                        SharePre.getInstance(mContext).setValue("token_id", r.token_id);
                    }
                } catch (Exception e) {
                    if (isLoad) {
                        ToastUtil.showText(mContext, "服务器异常，请稍后重试");
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (isLoad) {
                    dismissLD();
                    ToastUtil.showText(mContext, "服务器异常，请稍后重试");
                }
            }
        });
    }


    /**
     * 上传图片
     *
     * @param filePath 图片路径
     */
    private void toUploadImageFile(String filePath) {
        /***时间戳格式yyyyMMddHHmmss*/
        String randNum = nextNonce();
        // Uploads the cropped file with uploadType "6" through loopj RequestParams and
        // HttpUtils.uploadFile instead of the request classes used above; the signature is built
        // as in the other requests with uploadType added.
        Date date = new Date();
        String timestamp = sdfYear.format(date);
        //按规则加密
        List<String> signList = new ArrayList<>();
        signList.add("b_app_id");
        signList.add("b_token_id");
        signList.add("b_timestamp");
        signList.add("b_nonce");
        signList.add("b_version");
        signList.add("b_device_id");
        signList.add("b_app_key");
        signList.add("uploadType");

        //排序签名参数
        signList = SortUtil.listSort(signList);

        //拼接签名参数及值
        StringBuilder signStr = new StringBuilder();
        for (String sign : signList) {
            if (sign.equals("b_app_id")) {
                signStr.append("b_app_id" + "_" + "YOUR_APP_ID" + "&");
            } else if (sign.equals("b_token_id")) {
                signStr.append("b_token_id" + "_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (sign.equals("b_timestamp")) {
                signStr.append("b_timestamp" + "_" + timestamp + "&");
            } else if (sign.equals("b_nonce")) {
                signStr.append("b_nonce" + "_" + randNum + "&");
            } else if (sign.equals("b_version")) {
                signStr.append("b_version" + "_" + AppConfig.APP_VERSION + "&");
            } else if (sign.equals("b_device_id")) {
                signStr.append("b_device_id" + "_" + DeviceUtil.DEVICE_ID + "&");
            } else if (sign.equals("b_app_key")) {
                signStr.append("b_app_key" + "_" + "YOUR_APP_KEY" + "&");
            } else if (sign.equals("uploadType")) {
                signStr.append("uploadType" + "_" + "6" + "&");
            }
        }

        String sign = signStr.substring(0, signStr.toString().length() - 1);

        //发送请求
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.put("b_timestamp", timestamp);
        params.put("b_nonce", randNum);
        params.put("b_sign", MD5Util.MD5(sign));
        try {
            params.put("file", new File(filePath), "multipart/form-data");
        } catch (Exception e) {
            dismissLD();
            ToastUtil.showToast(mContext, "图片上传失败，请稍后重试");
        }
        // uploadType is posted with the same value that was signed.
        params.put("uploadType", "6");
        // onFinish clears the loading state that the crop result started with showLD.
        HttpUtils.uploadFile(mContext, params, new CommonHttpResponseHandler(mContext) {
            @Override
            public void onSuccess(ResponseShare r) {
                try {
                    UploadImageData uploadImageData = JSON.parseObject(r.data, UploadImageData.class);
                    // An empty image_url counts as failure. Otherwise mUploadImageType picks the
                    // target: single-image fields are overwritten and shown, list fields get the
                    // URL appended and their grid refreshed.
                    if (TextUtils.isEmpty(uploadImageData.image_url)) {
                        ToastUtil.showToast(mContext, "图片上传失败，请稍后重试");
                    } else {
                        //拼图地址字段
                        switch (mUploadImageType) {
                            case "business_license_copy_url":
                                //营业执照
                                mStepTwo.business_license_copy_url = uploadImageData.image_url;
                                ImageLoader.getInstance().displayImage(uploadImageData.image_url, iv_step_two_yyzz, mOptions);
                                break;
                            case "organization_copy_url":
                                //组织机构代码证电子版
                                mStepTwo.organization_copy_url = uploadImageData.image_url;
                                ImageLoader.getInstance().displayImage(uploadImageData.image_url, iv_step_two_zzjgdm, mOptions);
                                break;
                            case "id_card_copy_url":
                                //身份证处正面
                                mStepTwo.id_card_copy_url = uploadImageData.image_url;
                                ImageLoader.getInstance().displayImage(uploadImageData.image_url, iv_step_two_sfz_zm, mOptions);
                                break;
                            case "id_card_national_url":
                                //身份证处反面
                                mStepTwo.id_card_national_url = uploadImageData.image_url;
                                ImageLoader.getInstance().displayImage(uploadImageData.image_url, iv_step_two_sfz_bm, mOptions);
                                break;
                            case "qualifications_urls":
                                //特殊资质
                                mStepFour.qualifications_urls.add(uploadImageData.image_url);
                                // The bean's list is changed first, so a later stepNextOrBack
                                // sends the new URL even before the grid redraws.
                                mStepFourTszzAdapter.setImages(mStepFour.qualifications_urls);
                                break;
                            case "business_addition_pics_urls":
                                //补充材料
                                mStepFour.business_addition_pics_urls.add(uploadImageData.image_url);
                                mStepFourBcclAdapter.setImages(mStepFour.business_addition_pics_urls);
                                break;
                        }
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(mContext, "图片上传失败，请稍后重试");
                }
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                ToastUtil.showToast(mContext, "图片上传失败，请稍后重试");
            }

            @Override
            public void onFinish() {
                dismissLD();
            }
        });
    }


    /**
     * Every picture action starts here: PermissionsCheckActivity with from_type 4 returns to
     * request 1016, which opens the source dialog.
     */
    private void addPicture() {
        startActivityForResult(new Intent(mContext, PermissionsCheckActivity.class).
                putExtra("from_type", 4), 1016);
    }

    /**
     * Items follow list order: index 1 (gallery) calls getPicFromCamera(false) directly, while any
     * other index goes through PermissionsCheckActivity with from_type 3 and request 1015, whose
     * result calls getPicFromCamera(true) for the camera.
     */
    private void addPictureDialog() {
        hideSoftInputFromWindow();
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.take_a_picture));
        list.add(getString(R.string.get_pic_from_gallery));
        new DialogForItems(mContext)
                .setItems(list)
                .setHintVisible(View.VISIBLE)
                .setHint(R.string.choose_picture_hint)
                .setOnItemClickListener(new DialogForItems.ItemClickListener() {
                    @Override
                    public void click(int i) {
                        if (1 == i) {
                            getPicFromCamera(false);
                        } else {
                            startActivityForResult(new Intent(mContext, PermissionsCheckActivity.class).
                                    putExtra("from_type", 3), 1015);
                        }
                    }
                })
                .show();
    }

    /**
     * true launches the camera, false opens the gallery. Either way it first creates an empty
     * mImageFile in StorageUtil.PIC_CACHE, which the camera fills directly and the gallery path
     * later overwrites with a compressed copy; if creating it fails, it stops after a toast.
     */
    public void getPicFromCamera(boolean isFromCamera) {
        try {
            // The name comes from MyHashCodeFileNameGenerator over a random 0 to 999, a fixed word
            // and the current millis, so each pick gets a new file.
            mImageFile = new File(StorageUtil.PIC_CACHE, new MyHashCodeFileNameGenerator().
                    generate(new Random().nextInt(1000) + "upload_image_file" + System.currentTimeMillis()));
            mImageFile.createNewFile();
        } catch (IOException e) {
            ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
            return;
        }

        if (isFromCamera) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (android.os.Build.VERSION.SDK_INT >= 24) {
                //7.0 适配FileProvider
                Uri uri = FileProvider.getUriForFile(mContext, "cn.cylelia.manager.fileProvider", mImageFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mImageFile));
            }
            startActivityForResult(intent, 293);
        } else {
            // 选择照片
            if (Build.VERSION.SDK_INT >= 19) {
                // From API 19 ACTION_PICK on the media store returns as request 312; older
                // versions use ACTION_GET_CONTENT and return as 296, and onActivityResult resolves
                // the two paths with different helpers.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(intent, 312);
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(intent, 296);
            }
        }
    }

    /**
     * Rejects an empty path or a non-picture with a toast, then hands the file to compressBitmap,
     * which writes the compressed image into mImageFile; nothing is copied byte for byte.
     */
    public void copyFile(String resourcePath) {
        if (TextUtils.isEmpty(resourcePath)) {
            ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
            return;
        }
        if (!ImageUtil.isPicture(resourcePath)) {
            ToastUtil.showToast(mContext, R.string.file_type_error);
            return;
        }

        File file = new File(resourcePath);
        compressBitmap(file);
    }

    /**
     * 压缩图片并写入 mImageFile，成功后进入裁剪页面
     *
     * @param file
     */
    private void compressBitmap(File file) {
        // A null bitmap from NativeUtil ends the flow without a message; otherwise the bitmap is
        // written over mImageFile, and only a successful write goes on to cropping.
        Bitmap compressBitmap = NativeUtil.getBitmapFromFile(file.getAbsolutePath());
        if (compressBitmap != null) {
            //压缩成功
            if (ImageUtil.bitmapToFile(compressBitmap, mImageFile.getAbsolutePath())) {
                gotoCropImage();
            } else {
                ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
            }
        }
    }

    /**
     * 进入裁剪页面
     */
    private void gotoCropImage() {
        // The crop returns as request 344, and the upload that follows reads the same mImageFile
        // path passed here.
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.putExtra("info", mImageFile.getAbsolutePath());
        startActivityForResult(intent, 344);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; a cancelled camera, gallery, crop or preview leaves
        // all state as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1008://大图预览返回
                    // The preview returns the remaining URLs. For single-image fields only an
                    // empty list matters: it clears the URL and restores the upload-button image.
                    // For the two list fields the returned list replaces the bean's list.
                    List<String> images = JSON.parseArray(data.getStringExtra("image_json"), String.class);
                    switch (mUploadImageType) {
                        case "business_license_copy_url":
                            //营业执照
                            if (images.size() == 0) {
                                mStepTwo.business_license_copy_url = "";
                                iv_step_two_yyzz.setImageResource(R.drawable.upload_pic_button);
                            }
                            break;
                        case "organization_copy_url":
                            //组织机构代码证电子版
                            if (images.size() == 0) {
                                mStepTwo.organization_copy_url = "";
                                iv_step_two_zzjgdm.setImageResource(R.drawable.upload_pic_button);
                            }
                            break;
                        case "id_card_copy_url":
                            //身份证处正面
                            if (images.size() == 0) {
                                mStepTwo.id_card_copy_url = "";
                                iv_step_two_sfz_zm.setImageResource(R.drawable.upload_pic_button);
                            }
                            break;
                        case "id_card_national_url":
                            //身份证处反面
                            if (images.size() == 0) {
                                mStepTwo.id_card_national_url = "";
                                iv_step_two_sfz_bm.setImageResource(R.drawable.upload_pic_button);
                            }
                            break;
                        case "qualifications_urls":
                            //特殊资质
                            mStepFour.qualifications_urls = images;
                            mStepFourTszzAdapter.setImages(mStepFour.qualifications_urls);
                            break;
                        case "business_addition_pics_urls":
                            //补充材料
                            mStepFour.business_addition_pics_urls = images;
                            mStepFourBcclAdapter.setImages(mStepFour.business_addition_pics_urls);
                            break;
                    }
                    break;
                // Camera permission granted: launch the camera into mImageFile.
                case 1015://相机权限
                    getPicFromCamera(true);
                    break;
                case 1016://权限通过后选择图片来源
                    addPictureDialog();
                    break;
                case 344://裁剪
                    // showLD now, then after 1000 ms the Timer thread sends message 1006 so the
                    // upload runs on mHandler's thread; timer.cancel ends the Timer after its
                    // single run, and the upload's onFinish clears the loading state.
                    try {
                        showLD();
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                mHandler.sendEmptyMessage(1006);
                                timer.cancel();
                            }
                        }, 1000);
                    } catch (Exception e) {
                    }

                    break;
                case 296://相册【小于19】
                    if (data == null) {
                        ToastUtil.showToast(mContext, R.string.choose_picture_err);
                        return;
                    }

                    // Turns the picked content Uri into a file path with the pre-19 helper before
                    // compressing.
                    copyFile(TakePictureUtil.getPicPathNormal(mContext, data.getData()));
                    break;
                case 312://相册【大于19】
                    if (data == null) {
                        ToastUtil.showToast(mContext, R.string.choose_picture_err);
                        return;
                    }

                    // An empty resolved path is refused with a prompt to pick a gallery image.
                    String picPathForKITKAT = TakePictureUtil.getPicPathForKITKAT(mContext, data.getData());
                    if (TextUtils.isEmpty(picPathForKITKAT)) {
                        ToastUtil.showText(mContext, "请选择图库图片");
                        return;
                    }
                    copyFile(picPathForKITKAT);
                    break;
                case 293://拍摄图片
                    if (mImageFile == null) {
                        ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
                        return;
                    }
                    // The camera wrote straight into mImageFile, so that file is compressed in
                    // place before cropping.
                    compressBitmap(mImageFile);
                    break;
            }
        }
    }

    @Override
    public void onClickReload() {
        // Retry from the failed state reruns the full load, including handleData.
        getInfo();
    }
}
