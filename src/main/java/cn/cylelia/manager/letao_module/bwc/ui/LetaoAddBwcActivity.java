/*
 * Loads one record from the server by id and copy flag, shows it in a long form, and sends the
 * edited record back either as a draft or as a submission. mAddBwcVO is the shared state: radio
 * groups and pickers write codes into it as soon as they change, while text fields are copied into
 * it only when saving. Images follow one chain: permission check, camera or gallery, compression,
 * cropping, and then upload. mUploadImageType or mShowImageType decides which field of the record
 * a result updates. Every request is signed in the same way: the parameter keys are sorted, each
 * one is appended as "key_value&", the final "&" is cut off, and the string is MD5-hashed. The
 * token the server returns replaces the stored token_id.
 */
package cn.cylelia.manager.letao_module.bwc.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.bean.SelectItemVO;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.http.HttpUtils;
import cn.cylelia.manager.common.http.MyHashCodeFileNameGenerator;
import cn.cylelia.manager.common.view.CommonDialog;
import cn.cylelia.manager.common.view.DialogForItems;
import cn.cylelia.manager.common.view.HeightFixedGridView;
import cn.cylelia.manager.common.view.HeightFixedListView;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.common.view.PopSelectTime;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.bwc.adapter.LetaoAddBwcGoodsPicAdapter;
import cn.cylelia.manager.letao_module.bwc.adapter.LetaoAddBwcTcAdapter;
import cn.cylelia.manager.letao_module.bwc.bean.LetaoAddBwcVO;
import cn.cylelia.manager.letao_module.common.ui.AddressLocationActivity;
import cn.cylelia.manager.module.common.ui.CropImageActivity;
import cn.cylelia.manager.module.common.ui.PermissionsCheckActivity;
import cn.cylelia.manager.module.order.bean.UploadImageData;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.DialogUtil;
import cn.cylelia.manager.utils.EditTextUtils;
import cn.cylelia.manager.utils.ImageUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.MathUtil;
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
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.http.Header;

/**
 * The activity is registered as the listener for clicks, scroll-view touches, radio-group changes,
 * package-row clicks and goods-picture clicks. Every callback dispatches on the view or group id
 * and then works on mAddBwcVO.
 */
public class LetaoAddBwcActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
        RadioGroup.OnCheckedChangeListener, LetaoAddBwcTcAdapter.OnAdapterClickListener, LetaoAddBwcGoodsPicAdapter.OnAdapterListener {

    private TextView tv_btnRight;
    private ScrollView sv_content;
    private LoadingView mLoadingView;
    /**
     * This stays null until getBwcInfo's callback reaches handleInfo, which creates an empty
     * record if parsing gave nothing. Click handlers and upload callbacks dereference it without a
     * check, so they depend on that load having finished.
     */
    private LetaoAddBwcVO mAddBwcVO;
    private CommonDialog mBackDialog;
    private PopSelectTime mSelectTimePop;
    private SinglePicker<SelectItemVO> mSinglePicker;
    /**
     * Options for the start-time picker, with values "1" to "3". initPopData fills it before
     * handleInfo uses it to map a stored BeginTimeType back to its label.
     */
    private List<SelectItemVO> mAddDataList = new ArrayList<>();
    /**
     * Options for both validity pickers (showSelectPop types 2 and 3), with values "1" to "7".
     * RuleValidityType and DisValidityType are matched against these values.
     */
    private List<SelectItemVO> mUseDataList = new ArrayList<>();
    private DisplayImageOptions mOptions;
    /**
     * Selects the record field that a finished upload fills: 1 is Url (cover), 2 appends to
     * ImageUrls, 3 is AgreementUrl, 4 is LicensePic and 5 is HygienicPic. It also chooses the crop
     * aspect ratio and the subType sent with the upload.
     */
    private int mUploadImageType = 1; // 上传图片的类型
    /**
     * Uses the same numbering as mUploadImageType, but only to tell onActivityResult (request
     * 1008) which field the image viewer's returned list applies to.
     */
    private int mShowImageType = 1; // 显示图片的类型
    /**
     * getPicFromCamera creates a fresh empty file in StorageUtil.PIC_CACHE for each pick.
     * compressBitmap rewrites it, CropImageActivity receives its path, and the handler message
     * 1002 uploads it.
     */
    private File mImageFile; // 保存拍照图片裁剪后的图片地址
    /**
     * These hold the location picked in AddressLocationActivity until saveStoreLocation has signed
     * and sent it. The default "" means nothing has been picked yet.
     */
    private String mAddress = "", mAddressName = "", mSubAddress = "", mLat = "", mLng = "";
    /**
     * If the extras are missing or empty, both values stay "0", and getBwcInfo sends id "0" and
     * iscopy "0".
     */
    private String mId = "0", mIsCopy = "0";

    // 基本信息
    private EditText et_name;
    private TextView tv_add_time, tv_yy_time_start, tv_yy_time_end;
    private CheckBox cb_yy_time_ss;
    private ImageView iv_goods_fm;
    private HeightFixedGridView gv_goods_pic;
    private LetaoAddBwcGoodsPicAdapter mAddGoodsPicAdapter;
    // 套餐信息
    private EditText et_tc_name, et_tc_num, et_tc_price;
    private HeightFixedListView lv_tc_content;
    private LetaoAddBwcTcAdapter mTcAdapter;
    private TextView tv_tc_price_total;
    // 使用规则
    private EditText et_rule_cs, et_rule_jyycrs, et_rule_xzjcrs, et_rule_qtyd;
    private RadioGroup rg_rule_tqyy, rg_rule_xsqthd, rg_rule_xzjcrs, rg_rule_xzjcsj, rg_rule_qtxs;
    private RadioButton rb_rule_xyyy, rb_rule_bxyyy, rb_rule_bktsyh, rb_rule_ktsyh,
            rb_rule_bxzjcrs, rb_rule_xzjcrs, rb_rule_bxzjcsj, rb_rule_xzjcsj, rb_rule_yqtxs, rb_rule_wqtxs;
    private TextView tv_rule_yxq;
    // 折扣信息
    private TextView tv_zk_rule_tips, tv_zk_rule_yxq;
    private RadioGroup rg_zk_rule_yhqlx, rg_zk_rule_tqyy, rg_zk_rule_xsqthd, rg_zk_rule_xzjcsj, rg_zk_rule_qtxf;
    private RadioButton rb_zk_rule_mjq, rb_zk_rule_zdyq, rb_zk_rule_xyyy, rb_zk_rule_bxyyy, rb_zk_rule_bktsyh,
            rb_zk_rule_ktsyh, rb_zk_rule_xzjcsj, rb_zk_rule_bxzjcsj, rb_zk_rule_yqtxf, rb_zk_rule_wqtxf;
    private LinearLayout ll_zk_rule_zjdy_content, ll_zk_rule_mjq_content;
    private EditText et_zk_rule_zdy_name, et_zk_rule_m_price, et_zk_rule_j_price, et_zk_rule_qtyd;
    // 商户信息
    private TextView tv_address;
    private ImageView iv_xy, iv_yyzz, iv_wsxkz;
    private EditText et_phone;
    private LinearLayout ll_code_content;
    private EditText et_code;
    private TextView tv_get_code;
    private CheckBox cb_phone_zj;
    /**
     * Only the most recent timer is kept, so that onDestroy can cancel it.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_add_bwc);
        // Both extras are read as strings; an empty or missing one keeps the field default.
        Intent intent = getIntent();
        String m_id = intent.getStringExtra("m_id");
        String is_copy = intent.getStringExtra("is_copy");
        if (!TextUtils.isEmpty(m_id)) {
            mId = m_id;
        }
        if (!TextUtils.isEmpty(is_copy)) {
            mIsCopy = is_copy;
        }
        // The order matters. initPopData must build mOptions and the picker lists before
        // handleInfo reads them. init must bind the views and listeners before getBwcInfo's
        // callback fills them in.
        initPopData();
        init();
        getBwcInfo();
    }

    /**
     * Binds every form view and registers this activity as the listener for each one. Because the
     * radio-group listeners are attached here, before the data arrives, the later setChecked calls
     * in handleInfo also pass through onCheckedChanged and write the same codes back into
     * mAddBwcVO.
     */
    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("添加霸王餐");
        tv_btnRight = (TextView) findViewById(R.id.titlebarCommon_tv_btnRight);
        tv_btnRight.setOnClickListener(this);
        tv_btnRight.setVisibility(View.VISIBLE);
        tv_btnRight.setText("联系客服");
        sv_content = (ScrollView) findViewById(R.id.sv_add_bwc_content);
        // Every touch on the scroll view is passed to onTouch, which forwards it to the activity's
        // onTouchEvent.
        sv_content.setOnTouchListener(LetaoAddBwcActivity.this);
        mLoadingView = (LoadingView) findViewById(R.id.loading_common);
        et_name = (EditText) findViewById(R.id.et_add_bwc_name);
        tv_add_time = (TextView) findViewById(R.id.tv_add_bwc_time);
        tv_yy_time_start = (TextView) findViewById(R.id.tv_add_bwc_yy_time_start);
        tv_yy_time_end = (TextView) findViewById(R.id.tv_add_bwc_yy_time_end);
        cb_yy_time_ss = (CheckBox) findViewById(R.id.cb_add_bwc_yy_time_ss);
        iv_goods_fm = (ImageView) findViewById(R.id.iv_add_bwc_goods_fm);
        gv_goods_pic = (HeightFixedGridView) findViewById(R.id.gv_add_bwc_goods_pic);
        tv_add_time.setOnClickListener(LetaoAddBwcActivity.this);
        tv_yy_time_start.setOnClickListener(LetaoAddBwcActivity.this);
        tv_yy_time_end.setOnClickListener(LetaoAddBwcActivity.this);
        iv_goods_fm.setOnClickListener(LetaoAddBwcActivity.this);
        et_tc_name = (EditText) findViewById(R.id.et_add_bwc_tc_name);
        et_tc_num = (EditText) findViewById(R.id.et_add_bwc_tc_num);
        et_tc_price = (EditText) findViewById(R.id.et_add_bwc_tc_price);
        findViewById(R.id.tv_add_bwc_tc_add).setOnClickListener(LetaoAddBwcActivity.this);
        lv_tc_content = (HeightFixedListView) findViewById(R.id.lv_add_bwc_tc_content);
        tv_tc_price_total = (TextView) findViewById(R.id.tv_add_bwc_tc_price_total);
        // The price fields get EditTextUtils' money listener; addBwcTc later reads this text
        // through Double.valueOf when it totals the packages.
        EditTextUtils.addTextMoneyListener(et_tc_price);
        et_rule_cs = (EditText) findViewById(R.id.et_add_bwc_rule_cs);
        et_rule_jyycrs = (EditText) findViewById(R.id.et_add_bwc_rule_jyycrs);
        rg_rule_tqyy = (RadioGroup) findViewById(R.id.rg_add_bwc_rule_tqyy);
        rb_rule_xyyy = (RadioButton) findViewById(R.id.rb_add_bwc_rule_xyyy);
        rb_rule_bxyyy = (RadioButton) findViewById(R.id.rb_add_bwc_rule_bxyyy);
        tv_rule_yxq = (TextView) findViewById(R.id.tv_add_bwc_rule_yxq);
        rg_rule_xsqthd = (RadioGroup) findViewById(R.id.rg_add_bwc_rule_xsqthd);
        rb_rule_bktsyh = (RadioButton) findViewById(R.id.rb_add_bwc_rule_bktsyh);
        rb_rule_ktsyh = (RadioButton) findViewById(R.id.rb_add_bwc_rule_ktsyh);
        rg_rule_xzjcrs = (RadioGroup) findViewById(R.id.rg_add_bwc_rule_xzjcrs);
        rb_rule_bxzjcrs = (RadioButton) findViewById(R.id.rb_add_bwc_rule_bxzjcrs);
        rb_rule_xzjcrs = (RadioButton) findViewById(R.id.rb_add_bwc_rule_xzjcrs);
        et_rule_xzjcrs = (EditText) findViewById(R.id.et_add_bwc_rule_xzjcrs);
        rg_rule_xzjcsj = (RadioGroup) findViewById(R.id.rg_add_bwc_rule_xzjcsj);
        rb_rule_bxzjcsj = (RadioButton) findViewById(R.id.rb_add_bwc_rule_bxzjcsj);
        rb_rule_xzjcsj = (RadioButton) findViewById(R.id.rb_add_bwc_rule_xzjcsj);
        rg_rule_qtxs = (RadioGroup) findViewById(R.id.rg_add_bwc_rule_qtxs);
        rb_rule_yqtxs = (RadioButton) findViewById(R.id.rb_add_bwc_rule_yqtxs);
        rb_rule_wqtxs = (RadioButton) findViewById(R.id.rb_add_bwc_rule_wqtxs);
        et_rule_qtyd = (EditText) findViewById(R.id.et_add_bwc_rule_qtyd);
        tv_rule_yxq.setOnClickListener(LetaoAddBwcActivity.this);
        // The rule groups share one listener; onCheckedChanged tells them apart by group id.
        rg_rule_tqyy.setOnCheckedChangeListener(LetaoAddBwcActivity.this);
        rg_rule_xsqthd.setOnCheckedChangeListener(LetaoAddBwcActivity.this);
        rg_rule_xzjcrs.setOnCheckedChangeListener(LetaoAddBwcActivity.this);
        rg_rule_xzjcsj.setOnCheckedChangeListener(LetaoAddBwcActivity.this);
        rg_rule_qtxs.setOnCheckedChangeListener(LetaoAddBwcActivity.this);
        findViewById(R.id.tv_add_bwc_zk_rule_help).setOnClickListener(LetaoAddBwcActivity.this);
        tv_zk_rule_tips = (TextView) findViewById(R.id.tv_add_bwc_zk_rule_tips);
        rg_zk_rule_yhqlx = (RadioGroup) findViewById(R.id.rg_add_bwc_zk_rule_yhqlx);
        rb_zk_rule_mjq = (RadioButton) findViewById(R.id.rb_add_bwc_zk_rule_mjq);
        rb_zk_rule_zdyq = (RadioButton) findViewById(R.id.rb_add_bwc_zk_rule_zdyq);
        ll_zk_rule_zjdy_content = (LinearLayout) findViewById(R.id.ll_add_bwc_zk_rule_zdyq_content);
        et_zk_rule_zdy_name = (EditText) findViewById(R.id.et_add_bwc_zk_rule_zdy_name);
        ll_zk_rule_mjq_content = (LinearLayout) findViewById(R.id.ll_add_bwc_zk_rule_mjq_content);
        et_zk_rule_m_price = (EditText) findViewById(R.id.et_add_bwc_zk_rule_m_price);
        et_zk_rule_j_price = (EditText) findViewById(R.id.et_add_bwc_zk_rule_j_price);
        tv_zk_rule_yxq = (TextView) findViewById(R.id.tv_add_bwc_zk_rule_yxq);
        rg_zk_rule_xsqthd = (RadioGroup) findViewById(R.id.rg_add_bwc_zk_rule_xsqthd);
        rb_zk_rule_bktsyh = (RadioButton) findViewById(R.id.rb_add_bwc_zk_rule_bktsyh);
        rb_zk_rule_ktsyh = (RadioButton) findViewById(R.id.rb_add_bwc_zk_rule_ktsyh);
        rg_zk_rule_tqyy = (RadioGroup) findViewById(R.id.rg_add_bwc_zk_rule_tqyy);
        rb_zk_rule_xyyy = (RadioButton) findViewById(R.id.rb_add_bwc_zk_rule_xyyy);
        rb_zk_rule_bxyyy = (RadioButton) findViewById(R.id.rb_add_bwc_zk_rule_bxyyy);
        rg_zk_rule_xzjcsj = (RadioGroup) findViewById(R.id.rg_add_bwc_zk_rule_xzjcsj);
        rb_zk_rule_bxzjcsj = (RadioButton) findViewById(R.id.rb_add_bwc_zk_rule_bxzjcsj);
        rb_zk_rule_xzjcsj = (RadioButton) findViewById(R.id.rb_add_bwc_zk_rule_xzjcsj);
        rg_zk_rule_qtxf = (RadioGroup) findViewById(R.id.rg_add_bwc_zk_rule_qtxf);
        rb_zk_rule_yqtxf = (RadioButton) findViewById(R.id.rb_add_bwc_zk_rule_yqtxf);
        rb_zk_rule_wqtxf = (RadioButton) findViewById(R.id.rb_add_bwc_zk_rule_wqtxf);
        et_zk_rule_qtyd = (EditText) findViewById(R.id.et_add_bwc_zk_rule_qtyd);
        tv_zk_rule_yxq.setOnClickListener(LetaoAddBwcActivity.this);
        // The coupon-type group also shows one of two sub-panels, while the other groups only set
        // codes.
        rg_zk_rule_yhqlx.setOnCheckedChangeListener(LetaoAddBwcActivity.this);
        rg_zk_rule_xsqthd.setOnCheckedChangeListener(LetaoAddBwcActivity.this);
        rg_zk_rule_tqyy.setOnCheckedChangeListener(LetaoAddBwcActivity.this);
        rg_zk_rule_xzjcsj.setOnCheckedChangeListener(LetaoAddBwcActivity.this);
        rg_zk_rule_qtxf.setOnCheckedChangeListener(LetaoAddBwcActivity.this);
        EditTextUtils.addTextMoneyListener(et_zk_rule_m_price);
        EditTextUtils.addTextMoneyListener(et_zk_rule_j_price);
        tv_address = (TextView) findViewById(R.id.tv_add_bwc_address);
        iv_xy = (ImageView) findViewById(R.id.iv_add_bwc_xy);
        iv_yyzz = (ImageView) findViewById(R.id.iv_add_bwc_yyzz);
        iv_wsxkz = (ImageView) findViewById(R.id.iv_add_bwc_wsxkz);
        et_phone = (EditText) findViewById(R.id.et_add_bwc_phone);
        ll_code_content = (LinearLayout) findViewById(R.id.ll_add_bwc_code_content);
        et_code = (EditText) findViewById(R.id.et_add_bwc_code);
        tv_get_code = (TextView) findViewById(R.id.tv_add_bwc_get_code);
        cb_phone_zj = (CheckBox) findViewById(R.id.cb_add_bwc_phone_zj);
        tv_address.setOnClickListener(LetaoAddBwcActivity.this);
        iv_xy.setOnClickListener(LetaoAddBwcActivity.this);
        iv_yyzz.setOnClickListener(LetaoAddBwcActivity.this);
        iv_wsxkz.setOnClickListener(LetaoAddBwcActivity.this);
        tv_get_code.setOnClickListener(LetaoAddBwcActivity.this);
        cb_phone_zj.setOnClickListener(LetaoAddBwcActivity.this);
        findViewById(R.id.tv_add_bwc_save).setOnClickListener(LetaoAddBwcActivity.this);
        findViewById(R.id.tv_add_bwc_submit).setOnClickListener(LetaoAddBwcActivity.this);
    }

    @Override
    public void onClick(View v) {
        // Each image view either starts a new upload (when its field is empty) or opens
        // ShowImageDelActivity with request 1008. The mShowImageType set just before that launch
        // tells onActivityResult which field to clear.
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft: // 返回
                backPressed();
                break;

            case R.id.titlebarCommon_tv_btnRight: // 联系客服
                // The hotline button does nothing until the record has loaded with a non-empty
                // KeFu.
                if (mAddBwcVO != null && !TextUtils.isEmpty(mAddBwcVO.KeFu)) {
                    DialogUtil.callPhone(mContext, mAddBwcVO.KeFu, true);
                }
                break;

            case R.id.tv_add_bwc_time: // 选择参与时间
                // Picker type 1 fills BeginTimeType from mAddDataList; types 2 and 3 use
                // mUseDataList.
                showSelectPop(1);
                break;

            case R.id.tv_add_bwc_yy_time_start: // 营业开始时间
                showSelectTimePop(1);
                break;

            case R.id.tv_add_bwc_yy_time_end: // 营业结束时间
                showSelectTimePop(2);
                break;

            case R.id.iv_add_bwc_goods_fm: // 商品封面图
                // An empty Url means there is no cover yet, so the click starts an upload.
                // Otherwise it shows the existing cover, which can be deleted.
                if (TextUtils.isEmpty(mAddBwcVO.Url)) {
                    mUploadImageType = 1;
                    addPicture();
                } else {
                    mShowImageType = 1;
                    Intent intent = new Intent(mContext, ShowImageDelActivity.class);
                    // The viewer gets the single image as "only_image" plus the record id, and
                    // returns its remaining images as "image_json". An empty list there means this
                    // image was deleted.
                    intent.putExtra("only_image", mAddBwcVO.Url);
                    intent.putExtra("m_id", mAddBwcVO.Id);
                    startActivityForResultWithBottom(intent, 1008);
                }
                break;

            case R.id.tv_add_bwc_tc_add: // 添加套餐
                addBwcTc();
                break;

            case R.id.tv_add_bwc_rule_yxq: // 有效期
                showSelectPop(2);
                break;

            case R.id.tv_add_bwc_zk_rule_help: // 帮助
                if (tv_zk_rule_tips.getVisibility() == View.VISIBLE) {
                    tv_zk_rule_tips.setVisibility(View.GONE);
                } else {
                    tv_zk_rule_tips.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.tv_add_bwc_zk_rule_yxq: // 有效期
                showSelectPop(3);
                break;

            case R.id.iv_add_bwc_xy: // 协议图片
                if (TextUtils.isEmpty(mAddBwcVO.AgreementUrl)) {
                    mUploadImageType = 3;
                    addPicture();
                } else {
                    mShowImageType = 3;
                    Intent intent = new Intent(mContext, ShowImageDelActivity.class);
                    intent.putExtra("only_image", mAddBwcVO.AgreementUrl);
                    intent.putExtra("m_id", mAddBwcVO.Id);
                    startActivityForResultWithBottom(intent, 1008);
                }
                break;

            case R.id.iv_add_bwc_yyzz: // 营业执照
                if (TextUtils.isEmpty(mAddBwcVO.LicensePic)) {
                    mUploadImageType = 4;
                    addPicture();
                } else {
                    mShowImageType = 4;
                    Intent intent = new Intent(mContext, ShowImageDelActivity.class);
                    intent.putExtra("only_image", mAddBwcVO.LicensePic);
                    intent.putExtra("m_id", mAddBwcVO.Id);
                    startActivityForResultWithBottom(intent, 1008);
                }
                break;

            case R.id.iv_add_bwc_wsxkz: // 卫生许可证
                if (TextUtils.isEmpty(mAddBwcVO.HygienicPic)) {
                    mUploadImageType = 5;
                    addPicture();
                } else {
                    mShowImageType = 5;
                    Intent intent = new Intent(mContext, ShowImageDelActivity.class);
                    intent.putExtra("only_image", mAddBwcVO.HygienicPic);
                    intent.putExtra("m_id", mAddBwcVO.Id);
                    startActivityForResultWithBottom(intent, 1008);
                }
                break;

            case R.id.tv_add_bwc_address: // 位置
                // The picked lat, lng, address and name return under request 1009, and
                // onActivityResult sends them straight to the server.
                startActivityForResult(new Intent(mContext, AddressLocationActivity.class), 1009);
                break;

            case R.id.tv_add_bwc_get_code: // 获取验证码
                // The phone text is copied into the record here as well, so the number that was
                // sent a code is also kept for the save.
                mAddBwcVO.Mobile = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(mAddBwcVO.Mobile)) {
                    ToastUtil.showText(mContext, "请输入联系电话");
                    return;
                }
                // The request goes out and the countdown starts at once. The button is locked for
                // 60 seconds whether or not the send succeeds.
                sendCommonSetCode(mAddBwcVO.Mobile);
                // The timer runs for 60000 ms with a 1000 ms tick. For example,
                // millisUntilFinished of 42000 makes the label show 42, and onFinish re-enables
                // the button with its original style.
                mCountDownTimer = new CountDownTimer(60000, 1000) {

                    @Override
                    public void onFinish() {
                        tv_get_code.setBackgroundResource(R.drawable.bg_common_yellow);
                        tv_get_code.setTextColor(getResources().getColor(R.color.white));
                        tv_get_code.setText("获取验证码");
                        tv_get_code.setEnabled(true);
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        tv_get_code.setBackgroundResource(R.drawable.courier_manager_search_bg);
                        tv_get_code.setTextColor(getResources().getColor(R.color.c_666666));
                        tv_get_code.setText("重新发送(" + millisUntilFinished / 1000 + ")");
                        tv_get_code.setEnabled(false);
                    }
                };
                mCountDownTimer.start();
                break;

            case R.id.cb_add_bwc_phone_zj: // 手机是否是座机
                // Checking the box hides the verification-code row, because getInputParams only
                // reads et_code when the box is unchecked (IsTel "2").
                if (cb_phone_zj.isChecked()) {
                    ll_code_content.setVisibility(View.GONE);
                } else {
                    ll_code_content.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.tv_add_bwc_save: // 保存草稿
                // Status "0" saves the record as a draft and "1" submits it. In both cases the
                // screen closes once the server returns code 0.
                getInputParams("0", 0);
                break;

            case R.id.tv_add_bwc_submit: // 提交
                getInputParams("1", 1);
                break;

            default:
                break;
        }
    }

    @Override
    public void OnItemClick(LetaoAddBwcVO.PackageVO packageVO) {
        // The adapter was built in handleInfo over this same PackageList, so removing from the
        // list and notifying updates the rows. The total is then recomputed from what remains.
        mAddBwcVO.PackageList.remove(packageVO);
        mTcAdapter.notifyDataSetChanged();
        getTcTotalPrice();
    }

    @Override
    public void onGoodsPicClick(String url, int position, boolean isCanDel) {
        // A click at index equal to the number of images (one past the last one), with isCanDel
        // set, starts a new upload. For example, with 3 images, position 3 uploads and positions 0
        // to 2 open the viewer on the full list as JSON, starting at that position.
        if (isCanDel && position == mAddBwcVO.ImageUrls.size()) {
            mUploadImageType = 2;
            addPicture();
        } else {
            mShowImageType = 2;
            Intent intent = new Intent(mContext, ShowImageDelActivity.class);
            intent.putExtra("image_json", JSON.toJSONString(mAddBwcVO.ImageUrls));
            intent.putExtra("position", position);
            intent.putExtra("m_id", mAddBwcVO.Id);
            startActivityForResultWithBottom(intent, 1008);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each group maps its two buttons to the codes "1" and "2" on one record field. The
        // coupon-type group uses "5" and "8" instead. These codes are what getInputParams
        // serializes, and handleInfo reads them back to restore the buttons.
        switch (group.getId()) {
            case R.id.rg_add_bwc_rule_xsqthd: // 是否与其他活动可同时使用
                switch (checkedId) {
                    case R.id.rb_add_bwc_rule_bktsyh: // 不可同时使用优惠
                        mAddBwcVO.RuleIsOther = "2";
                        break;

                    case R.id.rb_add_bwc_rule_ktsyh: // 可同时使用优惠
                        mAddBwcVO.RuleIsOther = "1";
                        break;

                    default:
                        break;
                }
                break;

            case R.id.rg_add_bwc_rule_qtxs: // 其他限制
                switch (checkedId) {
                    case R.id.rb_add_bwc_rule_wqtxs: // 无其他限制
                        mAddBwcVO.RuleOther = "2";
                        break;

                    case R.id.rb_add_bwc_rule_yqtxs: // 有其他限制
                        mAddBwcVO.RuleOther = "1";
                        break;

                    default:
                        break;
                }
                break;

            case R.id.rg_add_bwc_rule_xzjcrs: // 是否限制就餐人数
                switch (checkedId) {
                    case R.id.rb_add_bwc_rule_bxzjcrs: // 不限制就餐人数
                        mAddBwcVO.RuleLimit = "2";
                        // INVISIBLE keeps the field's space in the layout, unlike the GONE used
                        // for the coupon panels. Its text stays and is still read into
                        // RuleLimitPeople on save.
                        et_rule_xzjcrs.setVisibility(View.INVISIBLE);
                        break;

                    case R.id.rb_add_bwc_rule_xzjcrs: // 限制就餐人数
                        mAddBwcVO.RuleLimit = "1";
                        et_rule_xzjcrs.setVisibility(View.VISIBLE);
                        break;

                    default:
                        break;
                }
                break;

            case R.id.rg_add_bwc_rule_xzjcsj: // 是否限制就餐时间
                switch (checkedId) {
                    case R.id.rb_add_bwc_rule_bxzjcsj:
                        mAddBwcVO.RuleLimitDate = "2";
                        break;

                    case R.id.rb_add_bwc_rule_xzjcsj:
                        mAddBwcVO.RuleLimitDate = "1";
                        break;

                    default:
                        break;
                }
                break;

            case R.id.rg_add_bwc_rule_tqyy:
                switch (checkedId) {
                    case R.id.rb_add_bwc_rule_bxyyy:
                        mAddBwcVO.RuleNeedOrder = "2";
                        break;

                    case R.id.rb_add_bwc_rule_xyyy:
                        mAddBwcVO.RuleNeedOrder = "1";
                        break;

                    default:
                        break;
                }
                break;

            case R.id.rg_add_bwc_zk_rule_yhqlx: // 优惠券类型
                switch (checkedId) {
                    case R.id.rb_add_bwc_zk_rule_mjq:
                        // Only the sub-panel for the chosen coupon type is shown: the
                        // threshold/discount prices for "5", or the custom name for "8".
                        // getInputParams still reads all three fields in both cases.
                        mAddBwcVO.DisCouponType = "5";
                        ll_zk_rule_mjq_content.setVisibility(View.VISIBLE);
                        ll_zk_rule_zjdy_content.setVisibility(View.GONE);
                        break;

                    case R.id.rb_add_bwc_zk_rule_zdyq:
                        mAddBwcVO.DisCouponType = "8";
                        ll_zk_rule_mjq_content.setVisibility(View.GONE);
                        ll_zk_rule_zjdy_content.setVisibility(View.VISIBLE);
                        break;
                }
                break;

            case R.id.rg_add_bwc_zk_rule_xsqthd:
                switch (checkedId) {
                    case R.id.rb_add_bwc_zk_rule_bktsyh:
                        mAddBwcVO.DisIsOther = "2";
                        break;

                    case R.id.rb_add_bwc_zk_rule_ktsyh:
                        mAddBwcVO.DisIsOther = "1";
                        break;
                }
                break;

            case R.id.rg_add_bwc_zk_rule_tqyy:
                switch (checkedId) {
                    case R.id.rb_add_bwc_zk_rule_bxyyy:
                        mAddBwcVO.DisOrder = "2";
                        break;

                    case R.id.rb_add_bwc_zk_rule_xyyy:
                        mAddBwcVO.DisOrder = "1";
                        break;
                }
                break;

            case R.id.rg_add_bwc_zk_rule_xzjcsj:
                switch (checkedId) {
                    case R.id.rb_add_bwc_zk_rule_bxzjcsj:
                        mAddBwcVO.DisLimitTimeType = "2";
                        break;

                    case R.id.rb_add_bwc_zk_rule_xzjcsj:
                        mAddBwcVO.DisLimitTimeType = "1";
                        break;
                }
                break;

            case R.id.rg_add_bwc_zk_rule_qtxf:
                switch (checkedId) {
                    case R.id.rb_add_bwc_zk_rule_wqtxf:
                        mAddBwcVO.DisOtherFee = "2";
                        break;

                    case R.id.rb_add_bwc_zk_rule_yqtxf:
                        mAddBwcVO.DisOtherFee = "1";
                        break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * 添加套餐
     */
    private void addBwcTc() {
        // All three fields must be non-empty; the first empty one shows a toast and stops without
        // adding anything. The price is not parsed here, so getTcTotalPrice is where
        // Double.valueOf sees it.
        String tc_name = et_tc_name.getText().toString().trim();
        String tc_num = et_tc_num.getText().toString().trim();
        String tc_price = et_tc_price.getText().toString().trim();
        if (TextUtils.isEmpty(tc_name)) {
            ToastUtil.showText(mContext, "请输入菜名");
            return;
        }
        if (TextUtils.isEmpty(tc_num)) {
            ToastUtil.showText(mContext, "请输入数量");
            return;
        }
        if (TextUtils.isEmpty(tc_price)) {
            ToastUtil.showText(mContext, "请输入价格");
            return;
        }
        hideSoftInputFromWindow();
        // Number and Price are stored as the trimmed text. Adding to the shared list and notifying
        // the adapter shows the new row, and the total is recalculated afterwards.
        LetaoAddBwcVO.PackageVO vo = new LetaoAddBwcVO.PackageVO();
        vo.PName = tc_name;
        vo.Number = tc_num;
        vo.Price = tc_price;
        mAddBwcVO.PackageList.add(vo);
        mTcAdapter.notifyDataSetChanged();
        getTcTotalPrice();
    }

    /**
     * 获取套餐金额
     */
    private void getTcTotalPrice() {
        // Sums the Double.valueOf of every package Price and stores the result, formatted by
        // MathUtil.getTwoDoubleString, as PackagePrice. For example, prices "12.5" and "8" give
        // 20.5 before formatting. An empty list gives 0. A Price that does not parse as a number
        // throws NumberFormatException out of this method.
        int size = mAddBwcVO.PackageList.size();
        double totalPrice = 0;
        if (size > 0) {
            for (int i = 0; i < mAddBwcVO.PackageList.size(); i++) {
                totalPrice += Double.valueOf(mAddBwcVO.PackageList.get(i).Price);
            }
        }
        mAddBwcVO.PackagePrice = MathUtil.getTwoDoubleString(totalPrice);
        // The label shows the money-unit string followed by the formatted total. handleInfo shows
        // the loaded PackagePrice directly, without recomputing it.
        tv_tc_price_total.setText(getString(R.string.money_unit) + mAddBwcVO.PackagePrice);
    }

    /**
     * 选择参与时间或有效期
     */
    private void showSelectPop(final int showType) {
        // A new picker is built on each call. Type 1 uses the start-time list; any other type uses
        // the validity list, and the pick callback then sorts out types 2 and 3.
        if (1 == showType) {
            mSinglePicker = new SinglePicker<>(this, mAddDataList);
        } else {
            mSinglePicker = new SinglePicker<>(this, mUseDataList);
        }
        mSinglePicker.setCanceledOnTouchOutside(false);
        // The picker opens on the second entry (index 1), not on the record's current value.
        mSinglePicker.setSelectedIndex(1);
        mSinglePicker.setCycleDisable(true);
        mSinglePicker.setTextColor(getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
        mSinglePicker.setTopLineColor(getResources().getColor(R.color.back_line_color));
        mSinglePicker.setCancelTextColor(getResources().getColor(R.color.back_line_color));
        mSinglePicker.setCancelPressedTextColor(getResources().getColor(R.color.back_line_color));
        mSinglePicker.setSubmitTextColor(getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
        mSinglePicker.setSubmitPressedTextColor(getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
        mSinglePicker.setDividerColor(getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
        mSinglePicker.setDividerThick(0.3f);
        mSinglePicker.setAnimationStyle(R.style.linkage_picker_animation_bottom_fade);
        mSinglePicker.setCanceledOnTouchOutside(true);
        mSinglePicker.setOnItemPickListener(new SinglePicker.OnItemPickListener<SelectItemVO>() {

            @Override
            public void onItemPicked(int index, SelectItemVO item) {
                // The chosen item's Value is the code stored on the record, and its Key is the
                // text shown in the matching TextView.
                if (1 == showType) {
                    mAddBwcVO.BeginTimeType = item.Value;
                    tv_add_time.setText(item.Key);
                } else if (2 == showType) {
                    mAddBwcVO.RuleValidityType = item.Value;
                    tv_rule_yxq.setText(item.Key);
                } else if (3 == showType) {
                    mAddBwcVO.DisValidityType = item.Value;
                    tv_zk_rule_yxq.setText(item.Key);
                }
            }
        });
        mSinglePicker.show();
    }

    /**
     * 选择时间
     */
    private void showSelectTimePop(final int timeType) {
        // Passes the popup the fixed mode 2 together with timeType (1 for start, 2 for end). The
        // callback's selectType decides which field is written.
        mSelectTimePop = new PopSelectTime(mContext, 2, timeType);
        mSelectTimePop.setOnSelectDatePopListener(new PopSelectTime.OnSelectDatePopListener() {

            @Override
            public void onSelectDatePopClick(String startHour, String startMin, String startSec, int showType, int selectType) {
                // The time is stored as startHour + ":" + startMin exactly as the popup returns
                // them; "09" and "30" give "09:30". Seconds and showType are ignored. selectType
                // 1 writes the start and anything else writes the end.
                String text = startHour + ":" + startMin;
                if (1 == selectType) {
                    mAddBwcVO.BusinessHoursBegin = text;
                    tv_yy_time_start.setText(mAddBwcVO.BusinessHoursBegin);
                } else {
                    mAddBwcVO.BusinessHoursEnd = text;
                    tv_yy_time_end.setText(mAddBwcVO.BusinessHoursEnd);
                }
            }
        });
        mSelectTimePop.showPopupWindow();
    }

    /**
     * 获取输入参数
     */
    private void getInputParams(String status, int isFinish) {
        // Text fields are copied into the record only here, at save time. Radio-group codes and
        // picker values are already on the record because their listeners wrote them when they
        // changed.
        mAddBwcVO.Name = et_name.getText().toString().trim();
        // The checkbox maps to Weekend "1" when checked and "2" when not.
        if (cb_yy_time_ss.isChecked()) {
            mAddBwcVO.Weekend = "1";
        } else {
            mAddBwcVO.Weekend = "2";
        }
        mAddBwcVO.RuleTotalNum = et_rule_cs.getText().toString().trim();
        mAddBwcVO.RuleSuggestPeople = et_rule_jyycrs.getText().toString().trim();
        mAddBwcVO.RuleLimitPeople = et_rule_xzjcrs.getText().toString().trim();
        mAddBwcVO.RuleRemark = et_rule_qtyd.getText().toString().trim();
        mAddBwcVO.DisCouponName = et_zk_rule_zdy_name.getText().toString().trim();
        mAddBwcVO.DisFullPrice = et_zk_rule_m_price.getText().toString().trim();
        mAddBwcVO.DisLessPrice = et_zk_rule_j_price.getText().toString().trim();
        mAddBwcVO.DisRemark = et_zk_rule_qtyd.getText().toString().trim();
        mAddBwcVO.Mobile = et_phone.getText().toString().trim();
        // IsTel "1" skips the code field, so MobileCode keeps whatever value the record already
        // held. IsTel "2" reads the typed code.
        if (cb_phone_zj.isChecked()) {
            mAddBwcVO.IsTel = "1";
        } else {
            mAddBwcVO.IsTel = "2";
            mAddBwcVO.MobileCode = et_code.getText().toString().trim();
        }
        // The whole record, including lists, uploaded URLs and the selection codes, is serialized
        // with fastjson and sent as the datajson parameter.
        saveBwcInfo(JSON.toJSONString(mAddBwcVO), status, isFinish);
    }

    /**
     * 处理数据
     */
    private void handleInfo() {
        // Runs after any load outcome: success, parse exception or network failure. Because of
        // that, the form always ends with a non-null record that has non-null PackageList and
        // ImageUrls lists, even if it is blank.
        mLoadingView.loadSuccess();
        if (mAddBwcVO == null) {
            mAddBwcVO = new LetaoAddBwcVO();
        }
        if (mAddBwcVO.PackageList == null) {
            mAddBwcVO.PackageList = new ArrayList<>();
        }
        if (mAddBwcVO.ImageUrls == null) {
            mAddBwcVO.ImageUrls = new ArrayList<>();
        }
        et_name.setText(mAddBwcVO.Name);
        // The code "0" means unset. Any other code is matched against the option values to find
        // its label; if nothing matches, the text is left unchanged.
        if (!"0".equals(mAddBwcVO.BeginTimeType)) {
            for (int i = 0; i < mAddDataList.size(); i++) {
                SelectItemVO vo = mAddDataList.get(i);
                if (vo.Value.equals(mAddBwcVO.BeginTimeType)) {
                    tv_add_time.setText(vo.Key);
                }
            }
        }
        tv_yy_time_start.setText(mAddBwcVO.BusinessHoursBegin);
        tv_yy_time_end.setText(mAddBwcVO.BusinessHoursEnd);
        if ("1".equals(mAddBwcVO.Weekend)) {
            cb_yy_time_ss.setChecked(true);
        }
        if (!TextUtils.isEmpty(mAddBwcVO.Url)) {
            ImageLoader.getInstance().displayImage(mAddBwcVO.Url, iv_goods_fm, mOptions);
        }
        // Both adapters are created here, over the record's own lists, so that later add and
        // remove calls on those lists only need a refresh. The goods-picture adapter is given the
        // number 6.
        mAddGoodsPicAdapter = new LetaoAddBwcGoodsPicAdapter(mContext, mAddBwcVO.ImageUrls, 6, mOptions);
        mAddGoodsPicAdapter.setOnAdapterListener(LetaoAddBwcActivity.this);
        gv_goods_pic.setAdapter(mAddGoodsPicAdapter);
        mTcAdapter = new LetaoAddBwcTcAdapter(mContext, mAddBwcVO.PackageList);
        mTcAdapter.setOnAdapterClickListener(LetaoAddBwcActivity.this);
        lv_tc_content.setAdapter(mTcAdapter);
        tv_tc_price_total.setText(getString(R.string.money_unit) + mAddBwcVO.PackagePrice);
        et_rule_cs.setText(mAddBwcVO.RuleTotalNum);
        et_rule_jyycrs.setText(mAddBwcVO.RuleSuggestPeople);
        // The stored codes restore the radio buttons: "0" leaves the group unchecked, "1" checks
        // the first option, and anything else, including null, checks the "2" option. Since the
        // listener is already attached, a null RuleNeedOrder is rewritten to "2" by
        // onCheckedChanged.
        if ("0".equals(mAddBwcVO.RuleNeedOrder)) {
            // do nothing
        } else if ("1".equals(mAddBwcVO.RuleNeedOrder)) {
            rb_rule_xyyy.setChecked(true);
        } else {
            rb_rule_bxyyy.setChecked(true);
        }
        if (!"0".equals(mAddBwcVO.RuleValidityType)) {
            for (int i = 0; i < mUseDataList.size(); i++) {
                SelectItemVO vo = mUseDataList.get(i);
                if (vo.Value.equals(mAddBwcVO.RuleValidityType)) {
                    tv_rule_yxq.setText(vo.Key);
                }
            }
        }
        if ("0".equals(mAddBwcVO.RuleIsOther)) {
            // do nothing
        } else if ("1".equals(mAddBwcVO.RuleIsOther)) {
            rb_rule_ktsyh.setChecked(true);
        } else {
            rb_rule_bktsyh.setChecked(true);
        }
        // Besides checking the button, the visibility of the people-limit field is set here as
        // well, matching what the listener does.
        if ("0".equals(mAddBwcVO.RuleLimit)) {
            // do nothing
        } else if ("1".equals(mAddBwcVO.RuleLimit)) {
            rb_rule_xzjcrs.setChecked(true);
            et_rule_xzjcrs.setVisibility(View.VISIBLE);
        } else {
            rb_rule_bxzjcrs.setChecked(true);
            et_rule_xzjcrs.setVisibility(View.INVISIBLE);
        }
        et_rule_xzjcrs.setText(mAddBwcVO.RuleLimitPeople);
        if ("0".equals(mAddBwcVO.RuleLimitDate)) {
            // do nothing
        } else if ("1".equals(mAddBwcVO.RuleLimitDate)) {
            rb_rule_xzjcsj.setChecked(true);
        } else {
            rb_rule_bxzjcsj.setChecked(true);
        }
        if (!"0".equals(mAddBwcVO.RuleOther)) {
            if ("1".equals(mAddBwcVO.RuleOther)) {
                rb_rule_yqtxs.setChecked(true);
            } else {
                rb_rule_wqtxs.setChecked(true);
            }
        }
        et_rule_qtyd.setText(mAddBwcVO.RuleRemark);
        // For coupon type, anything other than "0" or "5", including null, selects the custom
        // option. Its listener then sets DisCouponType to "8".
        if (!"0".equals(mAddBwcVO.DisCouponType)) {
            if ("5".equals(mAddBwcVO.DisCouponType)) {
                rb_zk_rule_mjq.setChecked(true);
                ll_zk_rule_mjq_content.setVisibility(View.VISIBLE);
                ll_zk_rule_zjdy_content.setVisibility(View.GONE);
            } else {
                rb_zk_rule_zdyq.setChecked(true);
                ll_zk_rule_mjq_content.setVisibility(View.GONE);
                ll_zk_rule_zjdy_content.setVisibility(View.VISIBLE);
            }
        }
        et_zk_rule_zdy_name.setText(mAddBwcVO.DisCouponName);
        et_zk_rule_m_price.setText(mAddBwcVO.DisFullPrice);
        et_zk_rule_j_price.setText(mAddBwcVO.DisLessPrice);
        if (!"0".equals(mAddBwcVO.DisValidityType)) {
            for (int i = 0; i < mUseDataList.size(); i++) {
                SelectItemVO vo = mUseDataList.get(i);
                if (vo.Value.equals(mAddBwcVO.DisValidityType)) {
                    tv_zk_rule_yxq.setText(vo.Key);
                }
            }
        }
        if (!"0".equals(mAddBwcVO.DisIsOther)) {
            if ("1".equals(mAddBwcVO.DisIsOther)) {
                rb_zk_rule_ktsyh.setChecked(true);
            } else {
                rb_zk_rule_bktsyh.setChecked(true);
            }
        }
        if (!"0".equals(mAddBwcVO.DisOrder)) {
            if ("1".equals(mAddBwcVO.DisOrder)) {
                rb_zk_rule_xyyy.setChecked(true);
            } else {
                rb_zk_rule_bxyyy.setChecked(true);
            }
        }
        if (!"0".equals(mAddBwcVO.DisLimitTimeType)) {
            if ("1".equals(mAddBwcVO.DisLimitTimeType)) {
                rb_zk_rule_xzjcsj.setChecked(true);
            } else {
                rb_zk_rule_bxzjcsj.setChecked(true);
            }
        }
        if (!"0".equals(mAddBwcVO.DisOtherFee)) {
            if ("1".equals(mAddBwcVO.DisOtherFee)) {
                rb_zk_rule_yqtxf.setChecked(true);
            } else {
                rb_zk_rule_wqtxf.setChecked(true);
            }
        }
        et_zk_rule_qtyd.setText(mAddBwcVO.DisRemark);
        tv_address.setText(mAddBwcVO.Address);
        if (!TextUtils.isEmpty(mAddBwcVO.AgreementUrl)) {
            ImageLoader.getInstance().displayImage(mAddBwcVO.AgreementUrl, iv_xy, mOptions);
        }
        if (!TextUtils.isEmpty(mAddBwcVO.LicensePic)) {
            ImageLoader.getInstance().displayImage(mAddBwcVO.LicensePic, iv_yyzz, mOptions);
        }
        if (!TextUtils.isEmpty(mAddBwcVO.HygienicPic)) {
            ImageLoader.getInstance().displayImage(mAddBwcVO.HygienicPic, iv_wsxkz, mOptions);
        }
        et_phone.setText(mAddBwcVO.Mobile);
        // Calling setChecked does not fire the checkbox's onClick, so the code row has to be
        // hidden here by hand to match the click behaviour.
        if ("1".equals(mAddBwcVO.IsTel)) {
            cb_phone_zj.setChecked(true);
            ll_code_content.setVisibility(View.GONE);
        }
    }

    /**
     * 保存霸王餐信息
     */
    private void saveBwcInfo(final String datajson, final String type, final int isFinish) {
        // The nonce is a single digit from "0" to "9" drawn from the SecureRandom field. The same
        // value goes into both the signature string and the b_nonce parameter.
        String b_nonce = String.valueOf(random.nextInt(10));
        Date current = new Date();// 获取系统的当前日期
        // The timestamp is 14 digits (year, month, day, hour, minute, second) in the device's
        // local time, shared by the signature and the b_timestamp parameter.
        final String b_timestamp = sdfYear.format(current);
        List<String> keyList = new ArrayList<>(); // 参数key的集合
        keyList.add("b_app_id");
        keyList.add("b_token_id");
        keyList.add("b_timestamp");
        keyList.add("b_nonce");
        keyList.add("b_version");
        keyList.add("b_device_id");
        keyList.add("b_app_key");
        keyList.add("datajson");
        keyList.add("type");
        // Entries are appended in the order SortUtil.listSort returns. The signature depends on
        // that order and on every value below, so a key must be added both to keyList and to the
        // loop.
        List<String> result = SortUtil.listSort(keyList); // 参数key排序
        StringBuilder sb = new StringBuilder();
        // Each key adds "key_value&". The app id, app key, version and device id appear only in
        // the signature string and are not put into params here.
        for (String key : result) {
            if (key.equals("b_app_id")) {
                sb.append("b_app_id_APP_ID_PLACEHOLDER" + "&");
            } else if (key.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (key.equals("b_timestamp")) {
                sb.append("b_timestamp_" + b_timestamp + "&");
            } else if (key.equals("b_nonce")) {
                sb.append("b_nonce_" + b_nonce + "&");
            } else if (key.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (key.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (key.equals("b_app_key")) {
                sb.append("b_app_key_APP_KEY_PLACEHOLDER&");
            } else if (key.equals("datajson")) {
                sb.append("datajson_" + datajson + "&");
            } else if (key.equals("type")) {
                sb.append("type_" + type + "&");
            }
        }
        String signString = sb.toString();
        // This drops the final "&". With a last key of "type" and type "1", the string ends in
        // "type_1". The list always has entries here, so the string is never empty.
        String result_new = signString.substring(0, signString.length() - 1);
        RequestParams params = new RequestParams();
        // The token is read again for each use. If SharePre changes between the two reads, the
        // sent token and the signed token could differ.
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(result_new));
        params.addBodyParameter("datajson", datajson);
        params.addBodyParameter("type", type);
        HttpClientUtils.saveBwcInfo(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    ToastUtil.showText(mContext, response.message);
                    // On code 0, the returned data becomes the record id and the activity returns
                    // RESULT_OK and finishes for either isFinish value. Any other code only shows
                    // the server's message.
                    if (response.code == 0) {
                        mAddBwcVO.Id = response.data;
                        if (1 == isFinish) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                    // A non-empty token from the server replaces the stored token_id, so the next
                    // signed request uses it.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    ToastUtil.showText(mContext, "服务器异常，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissLD();
                ToastUtil.showText(mContext, "服务器异常，请稍后重试");
            }
        });
    }

    /**
     * 获取霸王餐信息
     */
    private void getBwcInfo() {
        // Requests the record for mId, using the copy flag. The key list and signature are built
        // the same way as in saveBwcInfo, with id and iscopy as the request-specific entries.
        String b_nonce = String.valueOf(random.nextInt(10));
        Date current = new Date();// 获取系统的当前日期
        final String b_timestamp = sdfYear.format(current);
        List<String> keyList = new ArrayList<>(); // 参数key的集合
        keyList.add("b_app_id");
        keyList.add("b_token_id");
        keyList.add("b_timestamp");
        keyList.add("b_nonce");
        keyList.add("b_version");
        keyList.add("b_device_id");
        keyList.add("b_app_key");
        keyList.add("id");
        keyList.add("iscopy");
        List<String> result = SortUtil.listSort(keyList); // 参数key排序
        StringBuilder sb = new StringBuilder();
        for (String key : result) {
            if (key.equals("b_app_id")) {
                sb.append("b_app_id_APP_ID_PLACEHOLDER" + "&");
            } else if (key.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (key.equals("b_timestamp")) {
                sb.append("b_timestamp_" + b_timestamp + "&");
            } else if (key.equals("b_nonce")) {
                sb.append("b_nonce_" + b_nonce + "&");
            } else if (key.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (key.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (key.equals("b_app_key")) {
                sb.append("b_app_key_APP_KEY_PLACEHOLDER&");
            } else if (key.equals("id")) {
                sb.append("id_" + mId + "&");
            } else if (key.equals("iscopy")) {
                sb.append("iscopy_" + mIsCopy + "&");
            }
        }
        String signString = sb.toString();
        String result_new = signString.substring(0, signString.length() - 1);
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(result_new));
        params.addBodyParameter("id", mId);
        params.addBodyParameter("iscopy", mIsCopy);
        HttpClientUtils.getBwcInfo(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                // The full-screen loading view stays until handleInfo calls loadSuccess.
                mLoadingView.loading();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    // If data is missing or unparsable, either mAddBwcVO is null (handleInfo then
                    // creates a blank one) or the exception path runs handleInfo on the previous
                    // value.
                    mAddBwcVO = JSON.parseObject(response.data, LetaoAddBwcVO.class);
                    handleInfo();
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    handleInfo();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Network failure still leads to handleInfo, so the user gets an empty, editable
                // form instead of a stuck loading view.
                handleInfo();
            }
        });
    }

    /**
     * 获取验证码
     *
     * @param mobile 手机号
     */
    private void sendCommonSetCode(String mobile) {
        // Sends a verification code to the given number. The codetype value "22" is fixed in both
        // the signature and the body, so the two must be changed together.
        String b_nonce = String.valueOf(random.nextInt(10));
        Date current = new Date();// 获取系统的当前日期
        final String b_timestamp = sdfYear.format(current);
        List<String> keyList = new ArrayList<>(); // 参数key的集合
        keyList.add("b_app_id");
        keyList.add("b_token_id");
        keyList.add("b_timestamp");
        keyList.add("b_nonce");
        keyList.add("b_version");
        keyList.add("b_device_id");
        keyList.add("b_app_key");
        keyList.add("mobile");
        keyList.add("codetype");
        List<String> result = SortUtil.listSort(keyList); // 参数key排序
        StringBuilder sb = new StringBuilder();
        for (String key : result) {
            if (key.equals("b_app_id")) {
                sb.append("b_app_id_APP_ID_PLACEHOLDER" + "&");
            } else if (key.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (key.equals("b_timestamp")) {
                sb.append("b_timestamp_" + b_timestamp + "&");
            } else if (key.equals("b_nonce")) {
                sb.append("b_nonce_" + b_nonce + "&");
            } else if (key.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (key.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (key.equals("b_app_key")) {
                sb.append("b_app_key_APP_KEY_PLACEHOLDER&");
            } else if (key.equals("mobile")) {
                sb.append("mobile_" + mobile + "&");
            } else if (key.equals("codetype")) {
                sb.append("codetype_22" + "&");
            }
        }
        String signString = sb.toString();
        String result_new = signString.substring(0, signString.length() - 1);
        RequestParams params = new RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(result_new));
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("codetype", "22");
        // The result is only shown as a toast; the countdown started in onClick does not depend on
        // it.
        HttpClientUtils.sendCommonSetCode(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    ToastUtil.showText(mContext, response.message);
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    ToastUtil.showText(mContext, "发送失败");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtil.showText(mContext, "发送失败");
            }
        });
    }

    /**
     * 上传图片
     *
     * @param path 图片路径
     */
    private void toUploadImageFile(String path) {
        String subType;
        // Upload types 1 and 2 send subType "1" and "2"; types 3, 4 and 5 all send "0". The
        // uploadType is fixed at "4" in both the signature and the form.
        if (1 == mUploadImageType) {
            subType = "1";
        } else if (2 == mUploadImageType) {
            subType = "2";
        } else {
            subType = "0";
        }
        String b_nonce = String.valueOf(random.nextInt(10));
        Date current = new Date();// 获取系统的当前日期
        final String b_timestamp = sdfYear.format(current);
        List<String> keyList = new ArrayList<>(); // 参数key的集合
        keyList.add("b_app_id");
        keyList.add("b_token_id");
        keyList.add("b_timestamp");
        keyList.add("b_nonce");
        keyList.add("b_version");
        keyList.add("b_device_id");
        keyList.add("b_app_key");
        keyList.add("uploadType");
        keyList.add("subType");
        List<String> result = SortUtil.listSort(keyList); // 参数key排序
        StringBuilder sb = new StringBuilder();
        for (String key : result) {
            if (key.equals("b_app_id")) {
                sb.append("b_app_id_APP_ID_PLACEHOLDER" + "&");
            } else if (key.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (key.equals("b_timestamp")) {
                sb.append("b_timestamp_" + b_timestamp + "&");
            } else if (key.equals("b_nonce")) {
                sb.append("b_nonce_" + b_nonce + "&");
            } else if (key.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (key.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (key.equals("b_app_key")) {
                sb.append("b_app_key_APP_KEY_PLACEHOLDER&");
            } else if (key.equals("uploadType")) {
                sb.append("uploadType_4" + "&");
            } else if (key.equals("subType")) {
                sb.append("subType_" + subType + "&");
            }
        }
        String signString = sb.toString();
        String result_new = signString.substring(0, signString.length() - 1);
        // Uses the fully qualified loopj RequestParams because the imported RequestParams is the
        // xUtils class, and this upload goes through HttpUtils.uploadFile with a
        // TextHttpResponseHandler.
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.put("b_timestamp", b_timestamp);
        params.put("b_nonce", b_nonce);
        params.put("b_sign", MD5Util.MD5(result_new));
        try {
            // If the file cannot be attached, for example because the path does not exist, the
            // exception is only printed and the request still goes out without a file part.
            params.put("file", new File(path), "multipart/form-data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("uploadType", "4");
        params.put("subType", subType);
        HttpUtils.uploadFile(mContext, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    Response result = JSON.parseObject(responseString, Response.class);
                    ToastUtil.showText(mContext, result.message);
                    if (result.code == 0) {
                        UploadImageData data = JSON.parseObject(result.data, UploadImageData.class);
                        // The target field is chosen from mUploadImageType at response time, not
                        // at request time. Starting another image action before the response
                        // arrives would redirect this result.
                        switch (mUploadImageType) {
                            case 1: // 商品封面图片
                                mAddBwcVO.Url = data.image_url;
                                ImageLoader.getInstance().displayImage(mAddBwcVO.Url, iv_goods_fm, mOptions);
                                break;

                            case 2: // 商品图片
                                // Goods pictures are appended and the adapter gets the whole list
                                // again. Single-image fields are replaced and redrawn directly.
                                mAddBwcVO.ImageUrls.add(data.image_url);
                                mAddGoodsPicAdapter.setImages(mAddBwcVO.ImageUrls);
                                break;

                            case 3: // 协议图
                                mAddBwcVO.AgreementUrl = data.image_url;
                                ImageLoader.getInstance().displayImage(mAddBwcVO.AgreementUrl, iv_xy, mOptions);
                                break;

                            case 4: // 营业执照
                                mAddBwcVO.LicensePic = data.image_url;
                                ImageLoader.getInstance().displayImage(mAddBwcVO.LicensePic, iv_yyzz, mOptions);
                                break;

                            case 5: // 卫生许可证
                                mAddBwcVO.HygienicPic = data.image_url;
                                ImageLoader.getInstance().displayImage(mAddBwcVO.HygienicPic, iv_wsxkz, mOptions);
                                break;

                            default:
                                break;
                        }
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(mContext, "图片上传失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showToast(mContext, "图片上传失败");
            }

            @Override
            public void onFinish() {
                // Dismisses the loading dialog that onActivityResult opened for request 344,
                // whether the upload succeeded or failed.
                super.onFinish();
                dismissLD();
            }
        });
    }

    /**
     * 保存地理位置接口
     */
    private void saveStoreLocation() {
        // Sends the picked location. The sort-and-sign steps are the same as in the other
        // requests, and the map type is a fixed literal in both the signature and the body.
        String b_nonce = String.valueOf(random.nextInt(10));
        Date current = new Date();// 获取系统的当前日期
        final String b_timestamp = sdfYear.format(current);
        List<String> keyList = new ArrayList<>(); // 参数key的集合
        keyList.add("b_app_id");
        keyList.add("b_token_id");
        keyList.add("b_timestamp");
        keyList.add("b_nonce");
        keyList.add("b_version");
        keyList.add("b_device_id");
        keyList.add("b_app_key");
        keyList.add("addressname");
        keyList.add("address");
        keyList.add("subaddress");
        keyList.add("map_lat");
        keyList.add("map_lng");
        keyList.add("map_type");
        List<String> result = SortUtil.listSort(keyList); // 参数key排序
        StringBuilder sb = new StringBuilder();
        for (String key : result) {
            if (key.equals("b_app_id")) {
                sb.append("b_app_id_APP_ID_PLACEHOLDER" + "&");
            } else if (key.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (key.equals("b_timestamp")) {
                sb.append("b_timestamp_" + b_timestamp + "&");
            } else if (key.equals("b_nonce")) {
                sb.append("b_nonce_" + b_nonce + "&");
            } else if (key.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (key.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (key.equals("b_app_key")) {
                sb.append("b_app_key_APP_KEY_PLACEHOLDER&");
            } else if (key.equals("addressname")) {
                sb.append("addressname_" + mAddressName + "&");
            } else if (key.equals("address")) {
                sb.append("address_" + mAddress + "&");
            } else if (key.equals("subaddress")) {
                sb.append("subaddress_" + mSubAddress + "&");
            } else if (key.equals("map_lat")) {
                sb.append("map_lat_" + mLat + "&");
            } else if (key.equals("map_lng")) {
                sb.append("map_lng_" + mLng + "&");
            } else if (key.equals("map_type")) {
                sb.append("map_type_baidu" + "&");
            }
        }
        String signString = sb.toString();
        String result_new = signString.substring(0, signString.length() - 1);
        // Built with the UTF-8 charset; the other xUtils requests here use the default
        // constructor.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", b_timestamp);
        params.addBodyParameter("b_nonce", b_nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(result_new));
        params.addBodyParameter("addressname", mAddressName);
        params.addBodyParameter("address", mAddress);
        params.addBodyParameter("subaddress", mSubAddress);
        params.addBodyParameter("map_lat", mLat);
        params.addBodyParameter("map_lng", mLng);
        params.addBodyParameter("map_type", "baidu");
        HttpClientUtils.saveStoreLocation(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                showLD();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissLD();
                try {
                    Response response = JSON.parseObject(responseInfo.result, Response.class);
                    ToastUtil.showText(mContext, response.message);
                    if (response.code == 0) {
                        // On success, the shown address is the picked address followed directly by
                        // the place name, so address "A" and name "B" give "AB". On failure, the
                        // previous Address stays.
                        mAddBwcVO.Address = mAddress + mAddressName;
                        tv_address.setText(mAddBwcVO.Address);
                    }
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(mContext, "操作失败，请稍后重试");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissLD();
                ToastUtil.showToast(mContext, "操作失败，请稍后重试");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled or failed results are ignored completely, so backing out of a picker, the
        // camera or the cropper leaves mImageFile and the form as they were.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 293: // 相机拍照
                    // A null mImageFile means getPicFromCamera could not create the target file.
                    // Otherwise the camera wrote into it through EXTRA_OUTPUT.
                    if (mImageFile == null) {
                        ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
                        break;
                    } else {
                        compressBitmap(mImageFile); // 进行压缩操作
                    }
                    break;

                case 296: // 图库选择
                    if (data == null) {
                        ToastUtil.showToast(mContext, R.string.choose_picture_err);
                        return;
                    } else {
                        // Request 296 is the pre-KitKat GET_CONTENT pick. Its URI is resolved with
                        // getPicPathNormal, while 312 uses getPicPathForKITKAT.
                        Uri uri = data.getData();
                        String path = TakePictureUtil.getPicPathNormal(mContext, uri);
                        copyFile(path);
                    }
                    break;

                // The permission activity returns RESULT_OK for request 1006 (started with
                // from_type 4) before the source dialog is shown. Request 1005 (from_type 3) must
                // succeed before the camera opens.
                case 1006: // 权限检查后显示添加图片对话框
                    addPictureDialog();
                    break;

                case 1005: // 相机权限检查后拍照
                    getPicFromCamera(true);
                    break;

                case 344: // 裁剪图片
                    showLD();
                    // Cropping has finished, so the loading dialog is shown and the upload of
                    // mImageFile is posted 1000 ms later through mHandler, message 1002.
                    mHandler.sendEmptyMessageDelayed(1002, 1000);
                    break;

                case 312: // 图库选择
                    if (data == null) {
                        ToastUtil.showToast(mContext, R.string.choose_picture_err);
                        return;
                    } else {
                        Uri uri = data.getData();
                        String path = TakePictureUtil.getPicPathForKITKAT(mContext, uri);
                        // If the KitKat path resolver returns nothing, the user gets a hint and
                        // nothing more happens. copyFile itself also rejects empty paths.
                        if (TextUtils.isEmpty(path)) {
                            ToastUtil.showText(mContext, "请选择图库图片");
                            return;
                        }
                        copyFile(path);
                    }
                    break;

                case 1008: // 查看图片
                    // The viewer's remaining images come back as a JSON array. For single-image
                    // fields, only an empty list matters: it clears the field and restores the
                    // upload button image.
                    List<String> list = JSON.parseArray(data.getStringExtra("image_json"), String.class);
                    switch (mShowImageType) {
                        case 1:
                            if (list.size() == 0) {
                                mAddBwcVO.Url = "";
                                iv_goods_fm.setImageResource(R.drawable.upload_pic_button);
                            }
                            break;

                        case 2:
                            // For goods pictures, the returned list replaces ImageUrls completely,
                            // so deletions or reordering in the viewer carry over.
                            mAddBwcVO.ImageUrls = list;
                            mAddGoodsPicAdapter.setImages(list);
                            break;

                        case 3:
                            if (list.size() == 0) {
                                mAddBwcVO.AgreementUrl = "";
                                iv_xy.setImageResource(R.drawable.upload_pic_button);
                            }
                            break;

                        case 4:
                            if (list.size() == 0) {
                                mAddBwcVO.LicensePic = "";
                                iv_yyzz.setImageResource(R.drawable.upload_pic_button);
                            }
                            break;

                        case 5:
                            if (list.size() == 0) {
                                mAddBwcVO.HygienicPic = "";
                                iv_wsxkz.setImageResource(R.drawable.upload_pic_button);
                            }
                            break;
                    }
                    break;

                case 1009: // 选择地址信息
                    // Lat and lng are always overwritten, while address and name are replaced only
                    // when non-empty. A pick without a name keeps the previous name in the signed
                    // request and in the shown address.
                    String new_lat = data.getStringExtra("lat");
                    String new_lng = data.getStringExtra("lng");
                    String address = data.getStringExtra("address");
                    String name = data.getStringExtra("name");
                    if (!TextUtils.isEmpty(name)) {
                        mAddressName = name;
                    }
                    if (!TextUtils.isEmpty(address)) {
                        mAddress = address;
                    }
                    mLat = new_lat;
                    mLng = new_lng;
                    // 保存地理位置接口
                    saveStoreLocation();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Entry point for every image slot. It starts the permission check, whose result (1006) opens
     * the camera-or-gallery dialog; mUploadImageType must already be set by the caller.
     */
    private void addPicture() {
        Intent intent = new Intent(mContext, PermissionsCheckActivity.class);
        intent.putExtra("from_type", 4);
        startActivityForResult(intent, 1006);
    }

    /**
     * 显示添加图片对话框
     */
    private void addPictureDialog() {
        // Closes the keyboard first so that the item dialog is not covered.
        hideSoftInputFromWindow();
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.take_a_picture));
        list.add(getString(R.string.get_pic_from_gallery));
        new DialogForItems(mContext).setItems(list)
                .setHintVisible(View.VISIBLE)
                .setHint(R.string.choose_picture_hint)
                .setOnItemClickListener(new DialogForItems.ItemClickListener() {

                    @Override
                    public void click(int postion) {
                        // Item 1 goes straight to the gallery pick. Item 0 first runs the
                        // permission activity with from_type 3, and that result (1005) opens the
                        // camera.
                        if (1 == postion) { // 图库选择
                            getPicFromCamera(false);
                        } else { // 相机拍照
                            Intent imgIntent = new Intent(mContext, PermissionsCheckActivity.class);
                            imgIntent.putExtra("from_type", 3);
                            startActivityForResult(imgIntent, 1005);
                        }
                    }
                })
                .show();
    }

    /**
     * Shared by every request method, for the one-digit nonce.
     */
    private Random random = new SecureRandom();
    /**
     * Shared formatter that gives each request its 14-digit timestamp. It is used from the click
     * and result callbacks that build requests.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * 从相机和图库中获取图片信息
     */
    public void getPicFromCamera(boolean isGoCamera) {
        try {
            // Each call creates a new empty cache file whose name comes from
            // MyHashCodeFileNameGenerator, fed with a random number up to 999 and the current
            // time. The gallery path also needs this file, because compressBitmap writes the
            // chosen picture into it.
            mImageFile = new File(StorageUtil.PIC_CACHE, new MyHashCodeFileNameGenerator().generate(new Random().nextInt(1000) + "upload_image_file" + System.currentTimeMillis()));
            mImageFile.createNewFile();
        } catch (Exception e) {
            ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
            return;
        }

        if (isGoCamera) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext, "cn.cylelia.manager.fileProvider", mImageFile));
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mImageFile));
            }
            startActivityForResult(intent, 293);
        } else {
            // KitKat and later pick with ACTION_PICK on the media store (result 312). Older
            // versions use ACTION_GET_CONTENT with CATEGORY_OPENABLE (result 296), and each result
            // resolves its path differently.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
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
     * 压缩图片
     *
     * @param file 图片文件
     */
    private void compressBitmap(File file) {
        // Decodes the source through NativeUtil and writes the bitmap into mImageFile. For the
        // camera, source and target are the same file; for the gallery, the picked file is left as
        // it was. If decoding returns null, nothing happens and no message is shown.
        Bitmap bitmap = NativeUtil.getBitmapFromFile(file.getAbsolutePath());
        if (bitmap != null) {
            // Cropping only starts once the compressed copy has been written; if the write fails,
            // the user sees the storage error.
            if (ImageUtil.bitmapToFile(bitmap, mImageFile.getAbsolutePath())) {
                gotoCropImage();
            } else {
                ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
            }
        }
    }

    /**
     * 去裁剪图片页面
     */
    private void gotoCropImage() {
        Intent intent = new Intent(LetaoAddBwcActivity.this, CropImageActivity.class);
        intent.putExtra("info", mImageFile.getAbsolutePath());
        // The cover is cropped 1:1 and goods pictures 61:34. Types 3 to 5 send no aspect extras,
        // so CropImageActivity uses its own default.
        if (1 == mUploadImageType) {
            intent.putExtra("aspect_set", true);
            intent.putExtra("aspect_x", 1);
            intent.putExtra("aspect_y", 1);
        } else if (2 == mUploadImageType) {
            intent.putExtra("aspect_set", true);
            intent.putExtra("aspect_x", 61);
            intent.putExtra("aspect_y", 34);
        }
        startActivityForResult(intent, 344);
    }

    /**
     * 校验所选图片后压缩
     *
     * @param path 图片路径
     */
    public void copyFile(String path) {
        // Rejects an empty path and any file that ImageUtil.isPicture does not accept, before
        // compression and cropping. Despite the method name, the copy into mImageFile happens in
        // compressBitmap.
        if (TextUtils.isEmpty(path)) {
            ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
            return;
        }
        if (!ImageUtil.isPicture(path)) {
            ToastUtil.showToast(mContext, R.string.file_type_error);
            return;
        }
        File file = new File(path);
        compressBitmap(file);
    }

    private void initPopData() {
        // Uses RGB_565 bitmaps and a default image for failed loads and empty URIs. These options
        // are shared by every ImageLoader call and by the goods-picture adapter.
        mOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnFail(R.drawable.ic_no_image_default)
                .showImageForEmptyUri(R.drawable.ic_no_image_default).build();

        // The start-time options carry the values "1", "2" and "3". handleInfo looks these values
        // up to show a stored BeginTimeType.
        SelectItemVO item1 = new SelectItemVO();
        item1.Value = "1";
        item1.Key = "立即开始";
        SelectItemVO item2 = new SelectItemVO();
        item2.Value = "2";
        item2.Key = "1周后开始";
        SelectItemVO item3 = new SelectItemVO();
        item3.Value = "3";
        item3.Key = "1个月后参与";
        mAddDataList.add(item1);
        mAddDataList.add(item2);
        mAddDataList.add(item3);
        // The validity options are added in ascending order of value, "1" to "7". Both validity
        // fields share them.
        SelectItemVO item4 = new SelectItemVO();
        item4.Value = "1";
        item4.Key = "7天";
        SelectItemVO item5 = new SelectItemVO();
        item5.Value = "2";
        item5.Key = "10天";
        SelectItemVO item6 = new SelectItemVO();
        item6.Value = "3";
        item6.Key = "20天";
        SelectItemVO item7 = new SelectItemVO();
        item7.Value = "4";
        item7.Key = "30天";
        SelectItemVO item8 = new SelectItemVO();
        item8.Value = "5";
        item8.Key = "2个月";
        SelectItemVO item9 = new SelectItemVO();
        item9.Value = "6";
        item9.Key = "3个月";
        SelectItemVO item10 = new SelectItemVO();
        item10.Value = "7";
        item10.Key = "6个月";
        mUseDataList.add(item4);
        mUseDataList.add(item5);
        mUseDataList.add(item6);
        mUseDataList.add(item7);
        mUseDataList.add(item8);
        mUseDataList.add(item9);
        mUseDataList.add(item10);
    }

    /**
     * The only message handled is 1002, posted after cropping, which uploads mImageFile from the
     * main thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002:
                    toUploadImageFile(mImageFile.getAbsolutePath());
                    break;
            }
        }
    };

    /**
     * 返回时询问是否保存到草稿箱
     */
    private void backPressed() {
        // A new dialog is built each time back is pressed. The left button saves a draft and
        // closes once the server accepts it; the right button closes without saving.
        mBackDialog = new CommonDialog(mContext);
        mBackDialog.setLittleStoreTheme().setTitleVisible(false).setContentVisible(true);
        mBackDialog.setContent("是否保存到草稿箱？")
                .setButtonText("保存", "不保存");
        mBackDialog.setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {

            @Override
            public void onClickButtonLeft() {
                // Saves as draft with status "0". The activity closes only on a code-0 response,
                // so a failed save keeps the form open.
                getInputParams("0", 1);
            }

            @Override
            public void onClickButtonRight() {
                finish();
            }
        })
                .show();
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the hardware back key always goes through the save prompt
        // instead of closing the screen.
        backPressed();
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so that its callbacks do not touch the views after the
        // activity is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns whatever the activity's onTouchEvent returns for the scroll view's events. A
        // true result would consume the touch before the ScrollView sees it.
        return onTouchEvent(event);
    }
}
