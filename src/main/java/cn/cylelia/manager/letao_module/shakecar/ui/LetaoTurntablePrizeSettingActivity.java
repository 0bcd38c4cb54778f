/*
 * Lets the user set five turntable prize levels for one device code, each with a winning ratio
 * typed into an EditText and a coupon picked on another screen. On start it reads "set_way" and
 * "mac_code" from the Intent, builds a settings object holding five coupon VOs with LevelNum 1 to
 * 5, and fetches the current setting. When set_way is "1", the server data is copied into those
 * VOs and shown on screen. Results from the coupon screens (request codes 1001-1005) and the
 * template screen (1006) are copied into the same five VOs, which are the single shared state.
 * Saving reads the five ratios, checks each level, and posts the whole settings object as signed
 * JSON; a zero response code finishes the activity with RESULT_OK.
 */
package cn.cylelia.manager.letao_module.shakecar.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.view.LoadingView;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.letao_module.coupon.bean.LetaoBigTurntableAddCouponVO;
import cn.cylelia.manager.letao_module.shakecar.bean.LetaoTurntablePrizeSettingSVO;
import cn.cylelia.manager.letao_module.shakecar.bean.LetaoTurntablePrizeSettingVO;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.EditTextUtils;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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

/**
 * <br>类描述:转盘奖项设置
 */
public class LetaoTurntablePrizeSettingActivity extends BaseActivity implements View.OnClickListener, LoadingView.LoadingCallback {

    /**
     * Settings object that is saved and also passed to the template screen. Its List holds the
     * five VOs below by reference, so any change to those fields shows up in its JSON without
     * adding them to the list again.
     */
    private LetaoTurntablePrizeSettingVO mPrizeSettingVO = new LetaoTurntablePrizeSettingVO();
    /**
     * One VO per prize level. They are always updated through copy() so that the references held
     * in mPrizeSettingVO.List stay valid. init() sets LevelNum to 1 to 5 on them, and that number
     * is the key used to match entries from the server and from templates.
     */
    private LetaoBigTurntableAddCouponVO mAddCouponVO1 = new LetaoBigTurntableAddCouponVO();
    private LetaoBigTurntableAddCouponVO mAddCouponVO2 = new LetaoBigTurntableAddCouponVO();
    private LetaoBigTurntableAddCouponVO mAddCouponVO3 = new LetaoBigTurntableAddCouponVO();
    private LetaoBigTurntableAddCouponVO mAddCouponVO4 = new LetaoBigTurntableAddCouponVO();
    private LetaoBigTurntableAddCouponVO mAddCouponVO5 = new LetaoBigTurntableAddCouponVO();
    // 获取转盘抽奖配置信息request参数对象
    private JSONObject mGetDetailRequestVO = new JSONObject();

    /**
     * Only "1" makes handlePrizeSettingData load the server's existing setting into the screen.
     * onCreate replaces the default with the Intent extra, which may be null; null acts like any
     * value other than "1".
     */
    private String mSettingWay = "0";
    /**
     * Device code taken from the Intent; it is sent as MacCode both in the detail request and in
     * the saved settings object.
     */
    private String mMac_code = "";

    // http相关
    private Random random = new SecureRandom();
    /**
     * Timestamp of fourteen digits, from year down to seconds. One formatted value goes into both
     * the sign source and the request body.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Title-bar right button that opens the prize template screen.
     */
    private TextView tv_right_title;

    // 转盘奖项设置
    private TextView tv_tips;
    /**
     * Ratio inputs for levels one to five. Their text is copied into each VO's LevelValue only on
     * save and before a template is applied, so the VOs can lag behind what is typed.
     */
    private EditText et_one_prize, et_two_prize, et_three_prize, et_four_prize, et_five_prize;
    /**
     * Buttons that open the coupon screen for each level; their text changes to "修改优惠券" once that
     * level has a coupon.
     */
    private TextView tv_one_set, tv_two_set, tv_three_set, tv_four_set, tv_five_set;

    // 页面
    private LinearLayout ll_mould_one, ll_mould_two, ll_mould_three, ll_mould_four, ll_mould_five;
    /**
     * Coupon card views per level, filled and made visible by showPrizeMouldData; name and
     * sub-name alternate according to CouponType.
     */
    private TextView tv_mould_one_name, tv_mould_one_sub_name, tv_mould_one_remark, tv_mould_one_time;
    private TextView tv_mould_two_name, tv_mould_two_sub_name, tv_mould_two_remark, tv_mould_two_time;
    private TextView tv_mould_three_name, tv_mould_three_sub_name, tv_mould_three_remark, tv_mould_three_time;
    private TextView tv_mould_four_name, tv_mould_four_sub_name, tv_mould_four_remark, tv_mould_four_time;
    private TextView tv_mould_five_name, tv_mould_five_sub_name, tv_mould_five_remark, tv_mould_five_time;

    //加载状态
    private LoadingView mLoadingView;

    /**
     * The Intent extras must be read before init(), because init() copies mMac_code into the
     * settings object and sends the detail request that needs MacCode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_turntable_prize_setting);

        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, which handlePrizeSettingData
        // treats the same as any value other than "1".
        mSettingWay = intent.getStringExtra("set_way");
        mMac_code = intent.getStringExtra("mac_code");
        // MacCode must be in the request object before init() calls getPrizeSettingData.
        mGetDetailRequestVO.put("MacCode", mMac_code);

        init();
    }

    /**
     * Binds the views, builds the five-level data model, and then starts the first fetch. The
     * model must exist before the fetch, because the response handler copies into the level VOs
     * and reads their LevelNum.
     */
    private void init() {

        // 标题栏
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("转盘奖项设置");
        // Right title button is hidden by default in the shared title bar, so it is made visible
        // here and labelled as the template entry.
        tv_right_title = (TextView) findViewById(R.id.titlebarCommon_tv_btnRight);
        tv_right_title.setVisibility(View.VISIBLE);
        tv_right_title.setText("奖项模版");
        tv_right_title.setOnClickListener(this);

        // 转盘奖项设置
        tv_tips = (TextView) findViewById(R.id.tv_letao_turntable_prize_setting_tips);
        //中奖比率
        et_one_prize = (EditText) findViewById(R.id.et_letao_turntable_prize_setting_winning_ratio_one_value);
        et_two_prize = (EditText) findViewById(R.id.et_letao_turntable_prize_setting_winning_ratio_two_value);
        et_three_prize = (EditText) findViewById(R.id.et_letao_turntable_prize_setting_winning_ratio_three_value);
        et_four_prize = (EditText) findViewById(R.id.et_letao_turntable_prize_setting_winning_ratio_four_value);
        et_five_prize = (EditText) findViewById(R.id.et_letao_turntable_prize_setting_winning_ratio_five_value);
        // Each ratio field gets the shared decimal listener from EditTextUtils.
        EditTextUtils.addNumDecimalListener(et_one_prize);
        EditTextUtils.addNumDecimalListener(et_two_prize);
        EditTextUtils.addNumDecimalListener(et_three_prize);
        EditTextUtils.addNumDecimalListener(et_four_prize);
        EditTextUtils.addNumDecimalListener(et_five_prize);
        //中奖优惠卷
        tv_one_set = (TextView) findViewById(R.id.tv_letao_turntable_prize_setting_coupon_one);
        tv_one_set.setOnClickListener(this);
        tv_two_set = (TextView) findViewById(R.id.tv_letao_turntable_prize_setting_coupon_two);
        tv_two_set.setOnClickListener(this);
        tv_three_set = (TextView) findViewById(R.id.tv_letao_turntable_prize_setting_coupon_three);
        tv_three_set.setOnClickListener(this);
        tv_four_set = (TextView) findViewById(R.id.tv_letao_turntable_prize_setting_coupon_four);
        tv_four_set.setOnClickListener(this);
        tv_five_set = (TextView) findViewById(R.id.tv_letao_turntable_prize_setting_coupon_five);
        tv_five_set.setOnClickListener(this);

        // Save button, handled by the save branch of onClick.
        findViewById(R.id.tv_letao_turntable_prize_setting_save).setOnClickListener(this);

        //页面布局
        ll_mould_one = (LinearLayout) findViewById(R.id.ll_letao_turntable_prize_setting_coupon_one_content);
        tv_mould_one_name = (TextView) findViewById(R.id.tv_letao_turntable_prize_setting_coupon_one_name);
        tv_mould_one_sub_name = (TextView) findViewById(R.id.tv_letao_turntable_prize_setting_coupon_one_sub_name);
        tv_mould_one_remark = (TextView) findViewById(R.id.tv_letao_turntable_prize_setting_coupon_one_remark);
        tv_mould_one_time = (TextView) findViewById(R.id.tv_letao_turntable_prize_setting_coupon_one_time);
        ll_mould_two = (LinearLayout) findViewById(R.id.ll_letao_turntable_prize_setting_coupon_two_content);
        tv_mould_two_name = (TextView) findViewById(R.id.tv_letao_turntable_prize_setting_coupon_two_name);
        tv_mould_two_sub_name = (TextView) findViewById(R.id.tv_letao_turntable_prize_setting_coupon_two_sub_name);
        tv_mould_two_remark = (TextView) findViewById(R.id.tv_letao_turntable_prize_setting_coupon_two_remark);
        tv_mould_two_time = (TextView) findViewById(R.id.tv_letao_turntable_prize_setting_coupon_two_time);
        ll_mould_three = (LinearLayout) findViewById(R.id.ll_letao_turntable_prize_setting_coupon_three_content);
        tv_mould_three_name = (TextView) findViewById(R.id.tv_letao_turntable_prize_setting_coupon_three_name);
        tv_mould_three_sub_name = (TextView) findViewById(R.id.tv_letao_turntable_prize_setting_coupon_three_sub_name);
        tv_mould_three_remark = (TextView) findViewById(R.id.tv_letao_turntable_prize_setting_coupon_three_remark);
        tv_mould_three_time = (TextView) findViewById(R.id.tv_letao_turntable_prize_setting_coupon_three_time);
        ll_mould_four = (LinearLayout) findViewById(R.id.ll_letao_turntable_prize_setting_coupon_four_content);
        tv_mould_four_name = (TextView) findViewById(R.id.tv_letao_turntable_prize_setting_coupon_four_name);
        tv_mould_four_sub_name = (TextView) findViewById(R.id.tv_letao_turntable_prize_setting_coupon_four_sub_name);
        tv_mould_four_remark = (TextView) findViewById(R.id.tv_letao_turntable_prize_setting_coupon_four_remark);
        tv_mould_four_time = (TextView) findViewById(R.id.tv_letao_turntable_prize_setting_coupon_four_time);
        ll_mould_five = (LinearLayout) findViewById(R.id.ll_letao_turntable_prize_setting_coupon_five_content);
        tv_mould_five_name = (TextView) findViewById(R.id.tv_letao_turntable_prize_setting_coupon_five_name);
        tv_mould_five_sub_name = (TextView) findViewById(R.id.tv_letao_turntable_prize_setting_coupon_five_sub_name);
        tv_mould_five_remark = (TextView) findViewById(R.id.tv_letao_turntable_prize_setting_coupon_five_remark);
        tv_mould_five_time = (TextView) findViewById(R.id.tv_letao_turntable_prize_setting_coupon_five_time);

        //加载状态
        mLoadingView = (LoadingView) findViewById(R.id.common_loading);
        // Registers this activity so that a reload tap on the loading view calls onClickReload and
        // fetches again.
        mLoadingView.setLoadCallback(this);

        //数据格式
        mPrizeSettingVO.MacCode = mMac_code;
        // Fresh list; the five VOs are added below in level order 1 to 5.
        mPrizeSettingVO.List = new ArrayList<>();
        // These level numbers are the only link between server or template entries and the local
        // VOs; an incoming entry whose LevelNum is not 1 to 5 matches nothing.
        mAddCouponVO1.LevelNum = 1;
        mAddCouponVO2.LevelNum = 2;
        mAddCouponVO3.LevelNum = 3;
        mAddCouponVO4.LevelNum = 4;
        mAddCouponVO5.LevelNum = 5;
        // Adds references, not copies, so later copy() calls on the VOs change what
        // mPrizeSettingVO serializes to.
        mPrizeSettingVO.List.add(mAddCouponVO1);
        mPrizeSettingVO.List.add(mAddCouponVO2);
        mPrizeSettingVO.List.add(mAddCouponVO3);
        mPrizeSettingVO.List.add(mAddCouponVO4);
        mPrizeSettingVO.List.add(mAddCouponVO5);

        // Gives the tips text the selected state; a TextView with marquee ellipsize only scrolls
        // while it is selected.
        tv_tips.setSelected(true);

        // First fetch, with the full-screen loading state shown.
        getPrizeSettingData(true);
    }


    /**
     * The soft keyboard is hidden for every click before the branch below runs.
     */
    @Override
    public void onClick(View v) {
        hideSoftInputFromWindow();

        switch (v.getId()) {
            // Each coupon button sends its level's current VO as JSON under "settingPrizeContent"
            // and uses request code 1000 plus the level, for example 1005 for level five.
            // onActivityResult maps that code back to the same VO.
            case R.id.tv_letao_turntable_prize_setting_coupon_five:
                // 点击五等奖设置
                startActivityForResult(new Intent(LetaoTurntablePrizeSettingActivity.this, LetaoBigTurntableAddCouponActivity.class)
                        .putExtra("settingPrizeContent", JSON.toJSONString(mAddCouponVO5)), 1005);
                break;
            case R.id.tv_letao_turntable_prize_setting_coupon_four:
                // 点击四等奖设置
                startActivityForResult(new Intent(LetaoTurntablePrizeSettingActivity.this, LetaoBigTurntableAddCouponActivity.class)
                        .putExtra("settingPrizeContent", JSON.toJSONString(mAddCouponVO4)), 1004);
                break;
            case R.id.tv_letao_turntable_prize_setting_coupon_one:
                // 点击一等奖设置
                startActivityForResult(new Intent(LetaoTurntablePrizeSettingActivity.this, LetaoBigTurntableAddCouponActivity.class)
                        .putExtra("settingPrizeContent", JSON.toJSONString(mAddCouponVO1)), 1001);
                break;
            case R.id.tv_letao_turntable_prize_setting_coupon_three:
                // 点击三等奖设置
                startActivityForResult(new Intent(LetaoTurntablePrizeSettingActivity.this, LetaoBigTurntableAddCouponActivity.class)
                        .putExtra("settingPrizeContent", JSON.toJSONString(mAddCouponVO3)), 1003);
                break;
            case R.id.tv_letao_turntable_prize_setting_coupon_two:
                // 点击二等奖设置
                startActivityForResult(new Intent(LetaoTurntablePrizeSettingActivity.this, LetaoBigTurntableAddCouponActivity.class)
                        .putExtra("settingPrizeContent", JSON.toJSONString(mAddCouponVO2)), 1002);
                break;

            // Typed ratios are copied into the VOs first, because the EditTexts are not otherwise
            // synced to them.
            case R.id.tv_letao_turntable_prize_setting_save:
                //保存

                mAddCouponVO1.LevelValue = et_one_prize.getText().toString().trim();
                mAddCouponVO2.LevelValue = et_two_prize.getText().toString().trim();
                mAddCouponVO3.LevelValue = et_three_prize.getText().toString().trim();
                mAddCouponVO4.LevelValue = et_four_prize.getText().toString().trim();
                mAddCouponVO5.LevelValue = et_five_prize.getText().toString().trim();

                // Checks run from level one to five, ratio before coupon, and stop at the first
                // gap with a toast. A level counts as having a coupon when CouponRemark is
                // non-empty. Only emptiness is checked; ratio values are not compared or summed
                // here.
                if (TextUtils.isEmpty(mAddCouponVO1.LevelValue)) {
                    ToastUtil.showText(mContext, "请设置一等奖中奖比率");
                    return;
                }
                if (TextUtils.isEmpty(mAddCouponVO1.CouponRemark)) {
                    ToastUtil.showText(mContext, "请设置一等奖优惠券");
                    return;
                }
                if (TextUtils.isEmpty(mAddCouponVO2.LevelValue)) {
                    ToastUtil.showText(mContext, "请设置二等奖中奖比率");
                    return;
                }
                if (TextUtils.isEmpty(mAddCouponVO2.CouponRemark)) {
                    ToastUtil.showText(mContext, "请设置二等奖优惠券");
                    return;
                }
                if (TextUtils.isEmpty(mAddCouponVO3.LevelValue)) {
                    ToastUtil.showText(mContext, "请设置三等奖中奖比率");
                    return;
                }
                if (TextUtils.isEmpty(mAddCouponVO3.CouponRemark)) {
                    ToastUtil.showText(mContext, "请设置三等奖优惠券");
                    return;
                }
                if (TextUtils.isEmpty(mAddCouponVO4.LevelValue)) {
                    ToastUtil.showText(mContext, "请设置四等奖中奖比率");
                    return;
                }
                if (TextUtils.isEmpty(mAddCouponVO4.CouponRemark)) {
                    ToastUtil.showText(mContext, "请设置四等奖优惠券");
                    return;
                }
                if (TextUtils.isEmpty(mAddCouponVO5.LevelValue)) {
                    ToastUtil.showText(mContext, "请设置五等奖中奖比率");
                    return;
                }
                if (TextUtils.isEmpty(mAddCouponVO5.CouponRemark)) {
                    ToastUtil.showText(mContext, "请设置五等奖优惠券");
                    return;
                }
                // Serializes the whole settings object, MacCode plus the five VOs in level order,
                // and sends it as JsonModelStr.
                setPrizeSettingData(JSON.toJSONString(mPrizeSettingVO));
                break;

            case R.id.titlebarCommon_iv_btnLeft:
                //返回
                finish();
                break;

            // The template screen receives the full current settings as JSON and answers on
            // request code 1006.
            case R.id.titlebarCommon_tv_btnRight:
                //奖项模版
                startActivityForResult(new Intent(mContext, LetaoTurntablePrizeMouldActivity.class)
                        .putExtra("settingPrizeContent", JSON.toJSONString(mPrizeSettingVO)), 1006);
                break;

            default:
                break;
        }

    }

    /**
     * Only RESULT_OK results are handled; a cancelled screen leaves every VO and view unchanged.
     * Every branch reads its JSON from the "JsonModelStr" extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Copies into the existing level-one VO instead of replacing it, so
                // mPrizeSettingVO.List still points at it. The card is then redrawn and the button
                // relabelled.
                case 1001: {
                    //一等奖回调
                    String jsonStr = data.getStringExtra("JsonModelStr");
                    mAddCouponVO1.copy(JSON.parseObject(jsonStr, LetaoBigTurntableAddCouponVO.class));
                    showPrizeMouldData(mAddCouponVO1, 1);
                    tv_one_set.setText("修改优惠券");
                }
                break;
                case 1002: {
                    //二等奖回调
                    String jsonStr = data.getStringExtra("JsonModelStr");
                    mAddCouponVO2.copy(JSON.parseObject(jsonStr, LetaoBigTurntableAddCouponVO.class));
                    showPrizeMouldData(mAddCouponVO2, 2);
                    tv_two_set.setText("修改优惠券");
                }
                break;
                case 1003: {
                    //三等奖回调
                    String jsonStr = data.getStringExtra("JsonModelStr");
                    mAddCouponVO3.copy(JSON.parseObject(jsonStr, LetaoBigTurntableAddCouponVO.class));
                    showPrizeMouldData(mAddCouponVO3, 3);
                    tv_three_set.setText("修改优惠券");
                }
                break;
                case 1004: {
                    //四等奖回调
                    String jsonStr = data.getStringExtra("JsonModelStr");
                    mAddCouponVO4.copy(JSON.parseObject(jsonStr, LetaoBigTurntableAddCouponVO.class));
                    showPrizeMouldData(mAddCouponVO4, 4);
                    tv_four_set.setText("修改优惠券");
                }
                break;
                case 1005: {
                    //五等奖回调
                    String jsonStr = data.getStringExtra("JsonModelStr");
                    mAddCouponVO5.copy(JSON.parseObject(jsonStr, LetaoBigTurntableAddCouponVO.class));
                    showPrizeMouldData(mAddCouponVO5, 5);
                    tv_five_set.setText("修改优惠券");
                }
                break;
                // An empty template string or an empty template list changes nothing.
                case 1006: {
                    //使用了奖项模版
                    String jsonStr = data.getStringExtra("JsonModelStr");
                    if (!TextUtils.isEmpty(jsonStr)) {
                        LetaoTurntablePrizeSettingVO settingVO = JSON.parseObject(jsonStr, LetaoTurntablePrizeSettingVO.class);
                        if(settingVO.List.size()>0){
                            // The currently typed ratios are stored first so that they survive the
                            // field rewrite below for any level the template does not include. For
                            // example, a template with entries for levels 2 and 3 only leaves
                            // levels 1, 4 and 5 showing what was typed.
                            mAddCouponVO1.LevelValue = et_one_prize.getText().toString().trim();
                            mAddCouponVO2.LevelValue = et_two_prize.getText().toString().trim();
                            mAddCouponVO3.LevelValue = et_three_prize.getText().toString().trim();
                            mAddCouponVO4.LevelValue = et_four_prize.getText().toString().trim();
                            mAddCouponVO5.LevelValue = et_five_prize.getText().toString().trim();
                            // Each template entry is matched to a level VO by LevelNum. Entries
                            // outside 1 to 5 are skipped, and if two entries share a level, the
                            // later one wins.
                            for (int m = 0; m < settingVO.List.size(); m++) {
                                LetaoBigTurntableAddCouponVO data2 = settingVO.List.get(m);
                                if (mAddCouponVO1.LevelNum == data2.LevelNum) {
                                    mAddCouponVO1.copy(data2);
                                    showPrizeMouldData(mAddCouponVO1, 1);
                                } else if (mAddCouponVO2.LevelNum == data2.LevelNum) {
                                    mAddCouponVO2.copy(data2);
                                    showPrizeMouldData(mAddCouponVO2, 2);
                                } else if (mAddCouponVO3.LevelNum == data2.LevelNum) {
                                    mAddCouponVO3.copy(data2);
                                    showPrizeMouldData(mAddCouponVO3, 3);
                                } else if (mAddCouponVO4.LevelNum == data2.LevelNum) {
                                    mAddCouponVO4.copy(data2);
                                    showPrizeMouldData(mAddCouponVO4, 4);
                                } else if (mAddCouponVO5.LevelNum == data2.LevelNum) {
                                    mAddCouponVO5.copy(data2);
                                    showPrizeMouldData(mAddCouponVO5, 5);
                                }
                            }
                            // The ratio fields are rewritten from the VOs so the screen matches
                            // the merged data.
                            et_one_prize.setText(""+mAddCouponVO1.LevelValue);
                            et_two_prize.setText(""+mAddCouponVO2.LevelValue);
                            et_three_prize.setText(""+mAddCouponVO3.LevelValue);
                            et_four_prize.setText(""+mAddCouponVO4.LevelValue);
                            et_five_prize.setText(""+mAddCouponVO5.LevelValue);
                        }
                    }
                }
                break;
            }
        }
    }


    /**
     * Applies a detail response to the screen; null stands for a network, parse or apply failure.
     */
    private void handlePrizeSettingData(LetaoTurntablePrizeSettingSVO data) {
        if (null == data) {
            // With set_way "1" a failure shows the failed state, where reload is offered. Any
            // other mode treats failure as success, because the user fills the screen from
            // scratch.
            if ("1".equals(mSettingWay)) {
                mLoadingView.loadFailedsetContent();
            } else {
                mLoadingView.loadSuccess();
            }
            return;
        }

        // Server data is applied only in mode "1"; in other modes a non-null response is ignored
        // apart from ending the loading state.
        if ("1".equals(mSettingWay)) {

            // The response's List field is itself a settings object that carries MacCode and the
            // per-level list.
            LetaoTurntablePrizeSettingVO obj = data.List;

            // MacCode is replaced with the server's value, and that value is the one sent on save.
            mPrizeSettingVO.MacCode = obj.MacCode;

            List<LetaoBigTurntableAddCouponVO> infoList = obj.List;
            // A null or empty list leaves the VOs untouched, but the ratio fields are still
            // rewritten from them below.
            if (null != infoList && infoList.size() > 0) {
                for (int m = 0; m < infoList.size(); m++) {
                    LetaoBigTurntableAddCouponVO data2 = infoList.get(m);
                    // Same LevelNum matching as in the template branch, except that here each
                    // matched level's button is also relabelled to "修改优惠券".
                    if (mAddCouponVO1.LevelNum == data2.LevelNum) {
                        mAddCouponVO1.copy(data2);
                        tv_one_set.setText("修改优惠券");
                        showPrizeMouldData(mAddCouponVO1, 1);
                    } else if (mAddCouponVO2.LevelNum == data2.LevelNum) {
                        mAddCouponVO2.copy(data2);
                        tv_two_set.setText("修改优惠券");
                        showPrizeMouldData(mAddCouponVO2, 2);
                    } else if (mAddCouponVO3.LevelNum == data2.LevelNum) {
                        mAddCouponVO3.copy(data2);
                        tv_three_set.setText("修改优惠券");
                        showPrizeMouldData(mAddCouponVO3, 3);
                    } else if (mAddCouponVO4.LevelNum == data2.LevelNum) {
                        mAddCouponVO4.copy(data2);
                        tv_four_set.setText("修改优惠券");
                        showPrizeMouldData(mAddCouponVO4, 4);
                    } else if (mAddCouponVO5.LevelNum == data2.LevelNum) {
                        mAddCouponVO5.copy(data2);
                        showPrizeMouldData(mAddCouponVO5, 5);
                        tv_five_set.setText("修改优惠券");
                    }
                }
            }

            // Ratio fields are filled from the VOs after all entries are merged.
            et_one_prize.setText(""+mAddCouponVO1.LevelValue);
            et_two_prize.setText(""+mAddCouponVO2.LevelValue);
            et_three_prize.setText(""+mAddCouponVO3.LevelValue);
            et_four_prize.setText(""+mAddCouponVO4.LevelValue);
            et_five_prize.setText(""+mAddCouponVO5.LevelValue);
        }

        // Clears the loading state after data has been applied, or after mode "1" has been
        // skipped.
        mLoadingView.loadSuccess();
    }

    /**
     * http请求 获取 转盘抽奖设置信息
     */
    private void getPrizeSettingData(final boolean loading) {
        // The request JSON is serialized once, and the same string is used in both the sign source
        // and the body; if they differed, the signature would not match the payload.
        String JsonModelStr = JSON.toJSONString(mGetDetailRequestVO);
        // Nonce is a SecureRandom int from 0 up to Integer.MAX_VALUE minus one, sent as decimal
        // text of up to ten digits.
        String nonce = String.valueOf(random.nextInt(Integer.MAX_VALUE));
        Date date = new Date();
        // A single Date is formatted once so that the sign source and the b_timestamp body field
        // carry the same value.
        String timestamp = sdfYear.format(date);
        // Names of every field that takes part in the signature, including app id, version, device
        // id and app key, which are not added to the body here.
        List<String> sign_param = new ArrayList<String>();
        sign_param.add("b_app_id");
        sign_param.add("b_token_id");
        sign_param.add("b_timestamp");
        sign_param.add("b_nonce");
        sign_param.add("b_version");
        sign_param.add("b_device_id");
        sign_param.add("b_app_key");
        sign_param.add("JsonModelStr");
        // Entries are appended in the order SortUtil.listSort returns, so the server has to build
        // the string in the same key order for the MD5 to match.
        List<String> sortList = SortUtil.listSort(sign_param);
        StringBuilder stringBuilder = new StringBuilder();
        // Each key becomes "key_value&". For example, nonce 123 adds "b_nonce_123&", and a
        // timestamp adds "b_timestamp_" followed by its fourteen digits and "&".
        for (String key : sortList) {
            if (key.equals("b_app_id")) {
                stringBuilder.append("b_app_id_YOUR_APP_ID&");
            } else if (key.equals("b_token_id")) {
                // Token comes from SharePre "token_id", default empty, and is read again for the
                // body; both reads must give the same value.
                stringBuilder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (key.equals("b_timestamp")) {
                stringBuilder.append("b_timestamp_" + timestamp + "&");
            } else if (key.equals("b_nonce")) {
                stringBuilder.append("b_nonce_" + nonce + "&");
            } else if (key.equals("b_version")) {
                stringBuilder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (key.equals("b_device_id")) {
                stringBuilder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (key.equals("b_app_key")) {
                stringBuilder.append("b_app_key_YOUR_APP_KEY&");
            } else if (key.equals("JsonModelStr")) {
                stringBuilder.append("JsonModelStr_" + JsonModelStr + "&");
            }
        }
        // Drops the final "&", so "b_nonce_123&b_timestamp_X&" becomes "b_nonce_123&b_timestamp_X"
        // before hashing.
        String signSource = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);

        // Body holds only token, timestamp, nonce, MD5 sign and the JSON payload, all encoded as
        // UTF-8.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(signSource));
        params.addBodyParameter("JsonModelStr", JsonModelStr);

        HttpClientUtils.getAwardSetting(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // The loading view is shown only when the caller asks for it; both current callers
                // pass true.
                if (loading) {
                    mLoadingView.loading();
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                // Transport failure goes through the same null path as a missing payload.
                handlePrizeSettingData(null);
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                // Any exception falls into the catch, including a null Response, a parse error or
                // an error while applying the data, and it is handled as failure.
                try {
                    Response response = JSON.parseObject(info.result, Response.class);
                    LetaoTurntablePrizeSettingSVO data = JSON.parseObject(response.data, LetaoTurntablePrizeSettingSVO.class);
                    handlePrizeSettingData(data);
                    // A token_id returned by the server replaces the stored one, and later
                    // requests sign and send the new value.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    handlePrizeSettingData(null);
                }
            }
        });
    }


    /**
     * http请求 保存 转盘抽奖设置信息
     */
    private void setPrizeSettingData(String settingPrizeContent) {
        // Uses the same signing scheme as getPrizeSettingData, with the settings JSON as
        // JsonModelStr in both the sign source and the body.
        String nonce = String.valueOf(random.nextInt(Integer.MAX_VALUE));
        Date date = new Date();
        String timestamp = sdfYear.format(date);
        List<String> sign_param = new ArrayList<String>();
        sign_param.add("b_app_id");
        sign_param.add("b_token_id");
        sign_param.add("b_timestamp");
        sign_param.add("b_nonce");
        sign_param.add("b_version");
        sign_param.add("b_device_id");
        sign_param.add("b_app_key");
        sign_param.add("JsonModelStr");
        List<String> sortList = SortUtil.listSort(sign_param);
        StringBuilder stringBuilder = new StringBuilder();
        for (String key : sortList) {
            if (key.equals("b_app_id")) {
                stringBuilder.append("b_app_id_YOUR_APP_ID&");
            } else if (key.equals("b_token_id")) {
                stringBuilder.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (key.equals("b_timestamp")) {
                stringBuilder.append("b_timestamp_" + timestamp + "&");
            } else if (key.equals("b_nonce")) {
                stringBuilder.append("b_nonce_" + nonce + "&");
            } else if (key.equals("b_version")) {
                stringBuilder.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (key.equals("b_device_id")) {
                stringBuilder.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (key.equals("b_app_key")) {
                stringBuilder.append("b_app_key_YOUR_APP_KEY&");
            } else if (key.equals("JsonModelStr")) {
                stringBuilder.append("JsonModelStr_" + settingPrizeContent + "&");
            }
        }
        // Removes the trailing "&" before MD5, as in the fetch.
        String signSource = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);

        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", MD5Util.MD5(signSource));
        params.addBodyParameter("JsonModelStr", settingPrizeContent);

        HttpClientUtils.setAwardSetting(mContext, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // showLD and dismissLD bracket the save with the base activity's loading display.
                showLD();
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                // The loading display is dismissed before the toast so that the message is not
                // left behind it.
                dismissLD();
                ToastUtil.showText(mContext, "服务器异常，请稍后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                dismissLD();
                try {
                    Response response = JSON.parseObject(info.result, Response.class);
                    // The server message is toasted for every parsed response, success or not.
                    ToastUtil.showText(mContext, response.message);
                    // Only code 0 sets RESULT_OK and closes the screen; any other code keeps all
                    // edits so the user can retry.
                    if (response.code == 0) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                    // The token is refreshed even after finish() has been called, since finish
                    // does not stop the rest of this callback.
                    if (!TextUtils.isEmpty(response.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", response.token_id);
                    }
                } catch (Exception e) {
                    ToastUtil.showText(mContext, "服务器异常，请稍后重试");
                }
            }
        });
    }


    // 显示对应等级奖项的优惠券信息
    private void showPrizeMouldData(LetaoBigTurntableAddCouponVO _data, int location) {

        // location picks the level card from 1 to 5; any other value changes nothing.
        if (1 == location) {
            ll_mould_one.setVisibility(View.VISIBLE);
            // CouponType "3" shows the name in the name view and hides the sub-name; any other
            // type, including null, uses the sub-name view instead.
            if ("3".equals(_data.CouponType)) {
                tv_mould_one_name.setVisibility(View.VISIBLE);
                tv_mould_one_sub_name.setVisibility(View.GONE);
                tv_mould_one_name.setText(_data.CouponName);
            } else {
                tv_mould_one_name.setVisibility(View.GONE);
                tv_mould_one_sub_name.setVisibility(View.VISIBLE);
                tv_mould_one_sub_name.setText(_data.CouponName);
            }
            tv_mould_one_remark.setText(_data.CouponRemark);
            // Validity line such as "有效期：7天" for an ExpireDay of 7.
            tv_mould_one_time.setText("有效期：" + _data.ExpireDay + "天");
        } else if (2 == location) {
            ll_mould_two.setVisibility(View.VISIBLE);
            if ("3".equals(_data.CouponType)) {
                tv_mould_two_name.setVisibility(View.VISIBLE);
                tv_mould_two_sub_name.setVisibility(View.GONE);
                tv_mould_two_name.setText(_data.CouponName);
            } else {
                tv_mould_two_name.setVisibility(View.GONE);
                tv_mould_two_sub_name.setVisibility(View.VISIBLE);
                tv_mould_two_sub_name.setText(_data.CouponName);
            }
            tv_mould_two_remark.setText(_data.CouponRemark);
            tv_mould_two_time.setText("有效期：" + _data.ExpireDay + "天");
        } else if (3 == location) {
            ll_mould_three.setVisibility(View.VISIBLE);
            if ("3".equals(_data.CouponType)) {
                tv_mould_three_name.setVisibility(View.VISIBLE);
                tv_mould_three_sub_name.setVisibility(View.GONE);
                tv_mould_three_name.setText(_data.CouponName);
            } else {
                tv_mould_three_name.setVisibility(View.GONE);
                tv_mould_three_sub_name.setVisibility(View.VISIBLE);
                tv_mould_three_sub_name.setText(_data.CouponName);
            }
            tv_mould_three_remark.setText(_data.CouponRemark);
            tv_mould_three_time.setText("有效期：" + _data.ExpireDay + "天");
        } else if (4 == location) {
            ll_mould_four.setVisibility(View.VISIBLE);
            if ("3".equals(_data.CouponType)) {
                tv_mould_four_name.setVisibility(View.VISIBLE);
                tv_mould_four_sub_name.setVisibility(View.GONE);
                tv_mould_four_name.setText(_data.CouponName);
            } else {
                tv_mould_four_name.setVisibility(View.GONE);
                tv_mould_four_sub_name.setVisibility(View.VISIBLE);
                tv_mould_four_sub_name.setText(_data.CouponName);
            }
            tv_mould_four_remark.setText(_data.CouponRemark);
            tv_mould_four_time.setText("有效期：" + _data.ExpireDay + "天");
        } else if (5 == location) {
            ll_mould_five.setVisibility(View.VISIBLE);
            if ("3".equals(_data.CouponType)) {
                tv_mould_five_name.setVisibility(View.VISIBLE);
                tv_mould_five_sub_name.setVisibility(View.GONE);
                tv_mould_five_name.setText(_data.CouponName);
            } else {
                tv_mould_five_name.setVisibility(View.GONE);
                tv_mould_five_sub_name.setVisibility(View.VISIBLE);
                tv_mould_five_sub_name.setText(_data.CouponName);
            }
            tv_mould_five_remark.setText(_data.CouponRemark);
            tv_mould_five_time.setText("有效期：" + _data.ExpireDay + "天");
        }
    }


    @Override
    public void onClickReload() {
        // Reload after a failure repeats the detail fetch with the loading state shown.
        getPrizeSettingData(true);
    }

    /**
     * Text watcher for a ratio field that limits it to a decimal form with at most two fraction
     * digits and no leading zero except before a dot.
     */
    private class FirstPrizeWinningRateTextWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // The text is parsed as a Double and the result discarded; a parse error is swallowed,
            // so the text is left unchanged.
            String one_prize = s.toString();

            if (!TextUtils.isEmpty(one_prize) && !"0".equals(one_prize)) {
                try {
                    Double.valueOf(one_prize);
                } catch (Exception e) {

                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Each deletion below changes the Editable, which calls this method again; the early
            // returns let each pass fix one problem at a time.
            String one_prize = s.toString();

            if (!TextUtils.isEmpty(one_prize)) {
                // 验证小数点
                int length = one_prize.length();
                int dotIndex = one_prize.indexOf(".");
                if (dotIndex >= 0) {
                    // A leading dot removes the last character typed: ".5" becomes ".", and the
                    // next pass turns "." into "".
                    if (dotIndex == 0) {
                        // 以“.”开头时删除最后输入的字符
                        s.delete(length - 1, length);
                        return;
                    } else {
                        //判断小数点位数
                        if (length - dotIndex - 1 > 2) {
                            s.delete(dotIndex + 3, dotIndex + 4);
                            return;
                        }
                    }
                }

                // A text that starts with "0" but not "0." is cleared entirely, so "05" and a lone
                // "0" both become empty, while "0.5" is kept.
                if (one_prize.startsWith("0") && !one_prize.startsWith("0.")) {
                    s.delete(0, length);
                    return;
                }
            }
        }
    }
}
