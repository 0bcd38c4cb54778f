/*
 * Lets the user file a return or exchange request against one order, identified by the "order_num"
 * intent extra. On creation the activity sizes the image tiles, binds its views and fetches basic
 * info for the order: remaining limit, refund amount, freight-change message and the two tip
 * texts. The user then chooses quality or no quality, one of four apply types spread across two
 * radio groups that clear each other, and a reason from a popup. The user also enters freight and
 * remarks and may add up to four images, each going through pick, compress, crop and upload in
 * turn. Submission validates these inputs, may pass through a freight-change dialog and a password
 * dialog for type "2", then posts a signed request built from the shared string flags. On success
 * it returns the order JSON as result 1002 and finishes.
 */
package cn.cylelia.manager.module.order.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.Response;
import cn.cylelia.manager.common.http.CommonHttpResponseHandler;
import cn.cylelia.manager.common.http.HttpClientUtils;
import cn.cylelia.manager.common.http.HttpUtils;
import cn.cylelia.manager.common.http.MyHashCodeFileNameGenerator;
import cn.cylelia.manager.common.view.CommonDialog;
import cn.cylelia.manager.common.view.CommonUploadImageView;
import cn.cylelia.manager.common.view.DialogForItems;
import cn.cylelia.manager.common.view.FlowLayout;
import cn.cylelia.manager.common.view.FlowRadioGroup;
import cn.cylelia.manager.config.AppConfig;
import cn.cylelia.manager.module.common.bean.CommonUploadImageInfo;
import cn.cylelia.manager.module.common.ui.CropImageActivity;
import cn.cylelia.manager.module.order.bean.ApplyReturnExchangeBasicInfoVO;
import cn.cylelia.manager.module.order.bean.BigOrderVO;
import cn.cylelia.manager.module.order.bean.UploadImageData;
import cn.cylelia.manager.module.order.view.FastReturnExchangeHelpDialog;
import cn.cylelia.manager.module.order.view.OrderGoPayDialog;
import cn.cylelia.manager.module.order.view.ReturnExchangeReasonPop;
import cn.cylelia.manager.module.sourcezone.bean.ResponseShare;
import cn.cylelia.manager.utils.CashierInputFilter;
import cn.cylelia.manager.utils.DeviceUtil;
import cn.cylelia.manager.utils.ImageUtil;
import cn.cylelia.manager.utils.LogUtil;
import cn.cylelia.manager.utils.MD5Util;
import cn.cylelia.manager.utils.ScreenUtil;
import cn.cylelia.manager.utils.SharePre;
import cn.cylelia.manager.utils.SortUtil;
import cn.cylelia.manager.utils.StorageUtil;
import cn.cylelia.manager.utils.StringUtil;
import cn.cylelia.manager.utils.TakePictureUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.http.RequestParams;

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
 * 申请退换货
 */
public class ApplyReturnExchangeActivity extends BaseActivity implements View.OnClickListener, FlowRadioGroup.OnCheckedChangeListener, ReturnExchangeReasonPop.OnPopListener, CommonUploadImageView.OnClickCallback {

    /**
     * Picture section; hidden in no-quality mode and shown again in quality mode.
     */
    private LinearLayout ll_add_pic;
    private FlowLayout fl_images;
    /**
     * The add tile stays the last child of fl_images; checkPicsSize detaches it once four images
     * exist and re-appends it when fewer remain.
     */
    private ImageButton ib_add;

    private ReturnExchangeReasonPop reasonPop;
    private TextView tv_reason_pop;
    private ImageView iv_down;
    private RelativeLayout rela_fast_limit;

    private FlowRadioGroup rg_fast_return_exchange;
    private FlowRadioGroup rg_my_return_exchange;
    private RadioButton rb_fast_return;
    private RadioButton rb_fast_exchange;
    private RadioButton rb_my_return;
    private RadioButton rb_my_exchange;

    private EditText et_express;
    private EditText et_remark;

    /**
     * Reason list shared by reference with reasonPop; initData clears and refills this same list,
     * so the popup sees new reasons without being rebuilt.
     */
    private List<String> mList = new ArrayList<String>();

    /**
     * Side length in pixels of every image tile and the add tile, set by initImageSize before init
     * uses it.
     */
    private int mImageSize;
    /**
     * Read from the intent; signed and sent as "orderid" by getBasicInfo and toCommitApply.
     */
    private String mOrderNum;

    private RadioButton rb_fast_limit;
    private RadioButton rb_buy_insurance;

    private RelativeLayout rela_quality_problem;
    private RelativeLayout rela_no_quality_problem;

    private View view_quality_problem;
    private View view_no_quality_problem;

    /**
     * An entry with an empty imageUrl is still uploading or has failed, and it blocks submission.
     */
    private List<CommonUploadImageInfo> mImageInfos = new ArrayList<CommonUploadImageInfo>();// 图片信息集合

    private TextView tv_fast_return_tips;
    private LinearLayout ll_yunfei;

    /**
     * Tracks the toggle state of rb_fast_limit, since clicking a checked RadioButton does not
     * uncheck it; checkFast reads it to restore mIsUesLimit when type 1 or 2 is reselected.
     */
    private boolean isFastLimitChecked = false;
    /**
     * Same role as isFastLimitChecked, for the insurance button.
     */
    private boolean isBuyInsuranceChecked = false;

    private String mIsQualityProblem = "1"; //1.有质量问题 2.无质量问题
    private String mApplyType = ""; //1.极速退货 2.极速退换 3. 自寄退货 4. 自寄换货
    private String mIsUesLimit = "0"; //1.是 0.否
    private String mIsBuyInsurance = "0";//1.是 0.否
    private String mFreight; //快递费用
    private String mQualityDetail;
    private String mFeiQualityDetail;

    /**
     * Parsed from MdResidueLimit in getBasicInfo. Before that response arrives, this and
     * mTuiHuanMoney are both 0.0, so the limit check 0 <= 0 passes and the toggle works.
     */
    private  double mStartLimit; //剩余额度
    private  int mRateIsChange; //是否改变了运费比例
    private String mYunFeiChangeMsg; //运费信息变更提示
    /**
     * Shown in the password dialog and compared against mStartLimit when the limit toggle is
     * clicked.
     */
    private double mTuiHuanMoney; //当前退换金额
    /**
     * Stays empty unless the password dialog ran, so types 1, 3 and 4 sign and send an empty
     * password.
     */
    private String mPassWord = ""; //支付密码

    /**
     * Most recently decoded and compressed image; upload onFinish recycles it.
     */
    private Bitmap bitmap;
    /**
     * Target file for the pick in progress. The camera writes into it, gallery images are
     * compressed into it, and the crop step and addPicToFlowContent read its path. Each pick
     * replaces it, so only one pick can be in progress at a time.
     */
    private File mImageFile;

    /**
     * initImageSize must run before init, because init sizes the add button from mImageSize.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_return_exchange);

        mOrderNum = getIntent().getStringExtra("order_num");

        initImageSize();
        init();
    }

    /**
     * Four tiles share the screen width minus 25dp twice and 17dp three times, 101dp in all. If
     * dip2px turns those into 75px and 51px, spacing is 303px; on a 1080px screen each tile is
     * (1080 - 303) / 4 = 777 / 4 = 194px with integer division.
     */
    private void initImageSize() {
        int spaceWidth = ScreenUtil.dip2px(mContext, 25) * 2 + ScreenUtil.dip2px(mContext, 17) * 3;
        mImageSize = (DeviceUtil.getWidth(mContext) - spaceWidth) / 4;
    }

    /**
     * Binds every view and listener, sets the default quality selection, then builds the reason
     * popup and requests basic info.
     */
    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.titlebarCommon_tv_title);
        tvTitle.setText("申请退换货");
        //是否有质量问题选择
        rela_quality_problem = (RelativeLayout) findViewById(R.id.rela_return_exchange_quality_problem);
        rela_no_quality_problem = (RelativeLayout) findViewById(R.id.rela_return_exchange_no_quality_problem);
        view_quality_problem = findViewById(R.id.view_return_exchange_quality_problem);
        view_no_quality_problem = findViewById(R.id.view_return_exchange_no_quality_problem);
        rela_quality_problem.setOnClickListener(this);
        rela_no_quality_problem.setOnClickListener(this);

        //极速方式
        rg_fast_return_exchange = (FlowRadioGroup) findViewById(R.id.rg_fast_return_exchange);

        //自寄方式
        rg_my_return_exchange = (FlowRadioGroup) findViewById(R.id.rg_my_return_exchange);

        //极速退货
        rb_fast_return = (RadioButton) findViewById(R.id.rb_fast_return);

        //极速换货
        rb_fast_exchange = (RadioButton) findViewById(R.id.rb_fast_exchange);
        rb_fast_exchange.setOnClickListener(this);
        //自寄退货
        rb_my_return = (RadioButton) findViewById(R.id.rb_my_return);

        //自寄换货
        rb_my_exchange = (RadioButton) findViewById(R.id.rb_my_exchange);

        //极速退换 监听
        rg_fast_return_exchange.setOnCheckedChangeListener(this);

        //自寄退换 监听
        rg_my_return_exchange.setOnCheckedChangeListener(this);

        //是否极速退换货额度
        //极速退换货额度
        rela_fast_limit = (RelativeLayout) findViewById(R.id.rela_return_exchange_fast_limit);
        rb_fast_limit = (RadioButton) findViewById(R.id.rb_fast_exchange_limit);
        rb_fast_limit.setOnClickListener(this);

        //什么是极速退换货?
        findViewById(R.id.iv_apply_return_goods_help).setOnClickListener(this);

        //购买退换运费保险
        rb_buy_insurance = (RadioButton) findViewById(R.id.rb_exchange_is_buy_insurance);
        rb_buy_insurance.setOnClickListener(this);

        //极速退换货提示
        tv_fast_return_tips = (TextView) findViewById(R.id.tv_fast_return_goods_tips);

        //默认质量问题
        rela_quality_problem.setSelected(true);
        // Matches the initial mIsQualityProblem value "1", so initData fills the quality reason
        // list.
        view_quality_problem.setVisibility(View.VISIBLE);

        //申请原因
        tv_reason_pop = (TextView) findViewById(R.id.tv_apply_return_exchange_reason);
        tv_reason_pop.setOnClickListener(this);

        //申请原因指向箭头
        iv_down = (ImageView) findViewById(R.id.iv_down);

        //快递费
        ll_yunfei = (LinearLayout) findViewById(R.id.ll_return_exchange_yunfei);
        et_express = (EditText) findViewById(R.id.et_apply_return_exchange_express);
        // Freight typed here is read into mFreight only on submit in quality mode.
        InputFilter filter[] = {new CashierInputFilter()};
        et_express.setFilters(filter);

        //具体描述
        et_remark = (EditText) findViewById(R.id.et_apply_return_exchange_remark);

        //上传图片
        ll_add_pic = (LinearLayout) findViewById(R.id.ll_return_exchange_add_pic);
        fl_images = (FlowLayout) findViewById(R.id.imageUpload_fl_images);
        // The add button is looked up inside fl_images, so it starts as a child of the flow
        // layout. New tiles are inserted before it.
        ib_add = (ImageButton) fl_images.findViewById(R.id.imageUpload_ib_add);
        // Resizes the add button to the same square size as the image tiles.
        ViewGroup.LayoutParams params = ib_add.getLayoutParams();
        params.width = mImageSize;
        params.height = mImageSize;
        ib_add.setLayoutParams(params);
        ib_add.setOnClickListener(this);

        //提交申请
        findViewById(R.id.tv_apply_return_exchange_confirm).setOnClickListener(this);

        // initData must run before the popup is created, because the popup takes mList, and later
        // refills mutate that same list.
        initData();
        reasonPop = new ReturnExchangeReasonPop(mContext, mList);
        //获取基本信息
        getBasicInfo(true);
    }

    /**
     * Clears first, so repeated switching never piles up entries. Quality "1" gives five reasons;
     * any other value gives two.
     */
    private void initData() {
        mList.clear();
        if (mIsQualityProblem.equals("1")) {
            mList.add("质量问题");
            mList.add("少发/漏发");
            mList.add("商家发错货");
            mList.add("商品拒签");
            mList.add("其他");
        } else {
            mList.add("7天无理由退换货");
            mList.add("其他");
        }
    }

    /**
     * A single dispatcher for every clickable view; each case is chosen by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //添加图片
            case R.id.imageUpload_ib_add:
                addPicture();
                break;
            // Toggling is allowed only when the refund amount fits the remaining limit. With money
            // 80 and limit 100 the toggle flips. With money 120 and limit 100 the button is forced
            // unchecked and a toast shows, while mIsUesLimit and isFastLimitChecked keep their
            // previous values.
            case R.id.rb_fast_exchange_limit:
                if (mTuiHuanMoney <= mStartLimit) {
                    // Setting the checked state explicitly in both branches overrides the
                    // RadioButton's own check-on-click, so the button mirrors the flag.
                    if (isFastLimitChecked) {
                        mIsUesLimit = "0";
                        rb_fast_limit.setChecked(false);
                    } else {
                        mIsUesLimit = "1";
                        rb_fast_limit.setChecked(true);
                    }
                    isFastLimitChecked = !isFastLimitChecked;
                }else{
                    rb_fast_limit.setChecked(false);
                    ToastUtil.showToast(mContext,"极速退换额度不足");
                }
                break;

            // Same toggle pattern as the limit button, but with no amount check.
            case R.id.rb_exchange_is_buy_insurance:
                if (isBuyInsuranceChecked) {
                    mIsBuyInsurance = "0";
                    rb_buy_insurance.setChecked(false);
                } else {
                    mIsBuyInsurance = "1";
                    rb_buy_insurance.setChecked(true);
                }
                isBuyInsuranceChecked = !isBuyInsuranceChecked;
                break;
            case R.id.iv_apply_return_goods_help:
                final FastReturnExchangeHelpDialog helpDialog = new FastReturnExchangeHelpDialog(mContext);
                helpDialog.setOnClickButtonListener(new FastReturnExchangeHelpDialog.OnClickButtonListener() {
                    @Override
                    public void onClickButtonLeft() {
                        helpDialog.dismiss();
                    }
                });
                helpDialog.setTitleText(R.string.fast_return_exchange_help_title);
                // The help body is an HTML string resource rendered through Html.fromHtml.
                helpDialog.setContent(Html.fromHtml(getResources().getString(R.string.fast_return_exchange_help)));
                helpDialog.setButtonText("我已了解");
                helpDialog.show();
                break;

            // Switching mode refills the reasons and clears any chosen reason, since it may not
            // exist in the new list. This mode shows freight and pictures. The tips use
            // mQualityDetail, which is null before basic info loads; setTips tolerates that.
            case R.id.rela_return_exchange_quality_problem: //有质量问题
                mIsQualityProblem = "1";
                initData(); //重置原因集合
                if (!TextUtils.isEmpty(tv_reason_pop.getText().toString().trim())) {
                    tv_reason_pop.setText("");
                }
                ll_yunfei.setVisibility(View.VISIBLE);
                ll_add_pic.setVisibility(View.VISIBLE);
                rela_quality_problem.setSelected(true);
                rela_no_quality_problem.setSelected(false);
                view_quality_problem.setVisibility(View.VISIBLE);
                view_no_quality_problem.setVisibility(View.GONE);
                setTips(mQualityDetail);
                break;
            // Hides freight and pictures. Images added earlier stay in mImageInfos and are still
            // sent if any exist.
            case R.id.rela_return_exchange_no_quality_problem: //没有质量问题
                mIsQualityProblem = "2";
                initData(); //重置原因集合
                if (!TextUtils.isEmpty(tv_reason_pop.getText().toString().trim())) {
                    tv_reason_pop.setText("");
                }
                ll_yunfei.setVisibility(View.GONE);
                ll_add_pic.setVisibility(View.GONE);
                rela_quality_problem.setSelected(false);
                rela_no_quality_problem.setSelected(true);
                view_quality_problem.setVisibility(View.GONE);
                view_no_quality_problem.setVisibility(View.VISIBLE);
                setTips(mFeiQualityDetail);
                break;
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;

            //提交申请
            case R.id.tv_apply_return_exchange_confirm:
                // Checks run in this order: type, reason, upload state, then the mode-specific
                // checks. The first failure shows a toast and returns without sending.
                if (TextUtils.isEmpty(mApplyType)) {
                    ToastUtil.showToast(mContext, "请选择申请类型");
                    return;
                }

                String reasonText = tv_reason_pop.getText().toString().trim();
                // The popup's placeholder text counts as no reason chosen.
                if (TextUtils.isEmpty(reasonText) || TextUtils.equals(reasonText, "请选择原因")) {
                    ToastUtil.showToast(mContext, "请选择退换货原因");
                    return;
                }
                String pictures = "";
                // Any image still uploading, or left failed, has an empty imageUrl and stops
                // submission.
                for (CommonUploadImageInfo info : mImageInfos) {
                    if (TextUtils.isEmpty(info.imageUrl)) {
                        ToastUtil.showToast(mContext, "请等待图片上传完成，或删除上传失败的图片");
                        return;
                    }
                }
                // Quality mode requires freight text and at least one image. Otherwise freight is
                // forced to "0" and images are optional.
                if (mIsQualityProblem.equals("1")) {//有质量问题
                    mFreight = et_express.getText().toString().trim();
                    if (TextUtils.isEmpty(mFreight)) {
                        ToastUtil.showToast(mContext, "请填写运费");
                        return;
                    }

                    if (mImageInfos.size() <= 0) {
                        ToastUtil.showToast(mContext, "质量问题请上传图片");
                        return;
                    }
                    pictures = StringUtil.getImages(mImageInfos);
                } else {
                    mFreight = "0";
                    if (mImageInfos.size() > 0) {
                        pictures = StringUtil.getImages(mImageInfos);
                    }
                }

                // Routing after validation: type "2" with the limit used and a non-empty
                // freight-change message goes through the confirm dialog and then the password
                // dialog. Type "2" in any other case goes straight to the password dialog. All
                // other types submit at once, using whatever mPassWord holds.
                String remarks = et_remark.getText().toString().trim();

                //提交申请
                if (mApplyType.equals("2") && mIsUesLimit.equals("1" ) && !TextUtils.isEmpty(mYunFeiChangeMsg)) {
                    //有运费变更
                    showYunFeiChangeDialog(reasonText,mFreight,pictures,remarks);
                } else  if (mApplyType.equals("2")) {
                    showInputPasswordDialog(reasonText,mFreight,pictures,remarks,String.valueOf(mTuiHuanMoney));
                }else {
                    toCommitApply(reasonText,mFreight,pictures,remarks,true);
                }
                break;
            // The arrow points up while the popup is open; onReturnExchangeClick flips it back.
            // The listener is re-set before each show.
            case R.id.tv_apply_return_exchange_reason:
                iv_down.setImageResource(R.drawable.ic_data_statistics_right_up);
                reasonPop.setOnReturnExchangePopListener(this);
                reasonPop.showPopupWindow(tv_reason_pop);
                break;
        }
    }

    /**
     * 运费变更提示
     */
    private void showYunFeiChangeDialog(final String cause, final String freight, final String pictures, final String remarks) {
        // Only the left "确定" button continues to the password dialog; "取消" does nothing, so no
        // request is sent.
        CommonDialog dialog = new CommonDialog(mContext);
        dialog.setContent(mYunFeiChangeMsg).setButtonText("确定", "取消").setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {
            @Override
            public void onClickButtonLeft() {
                showInputPasswordDialog(cause,freight,pictures,remarks,String.valueOf(mTuiHuanMoney));
            }

            @Override
            public void onClickButtonRight() {

            }
        }).show();
    }

    /**
     * 弹出输入密码框,
     * @param cause 原因
     * @param freight 运费
     * @param pictures  图片
     * @param remarks  详细描述
     * @param money 支付金额
     */
    private void showInputPasswordDialog( final String cause, final String freight,final String pictures, final String remarks,String money) {
        // The entered password goes into mPassWord before toCommitApply, because the signature and
        // body read the field, not a parameter. An empty entry shows a toast and submits nothing.
        OrderGoPayDialog orderGoPayDialog = new OrderGoPayDialog(mContext);
        orderGoPayDialog.setTipText(money);
        orderGoPayDialog.setOnClickButtonListener(new OrderGoPayDialog.OnClickButtonListener() {
            @Override
            public void onClickButtonLeft(String passWord) {
                if (TextUtils.isEmpty(passWord)) {
                    ToastUtil.showText(mContext, "请输入交易密码");
                    return;
                }
                mPassWord = passWord;
                toCommitApply(cause, freight, pictures, remarks, true);
            }

            @Override
            public void onClickButtonRight() {
            }
        }).show();
    }

    /**
     * Routes by which of the two radio groups fired.
     */
    @Override
    public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
        switch (group.getId()) {
            case R.id.rg_fast_return_exchange:
                checkFast(checkedId);
                break;
            case R.id.rg_my_return_exchange:
                checkMy(checkedId);
                break;
        }
    }

    /**
     * Checking a fast type clears the self-ship group, so only one of the four types is active.
     * Ids other than these two buttons change nothing.
     */
    private void checkFast(int checkedId) {
        switch (checkedId) {
            case R.id.rb_fast_exchange: //极速换货
                if (rb_fast_exchange.isChecked()) {
                    rg_my_return_exchange.clearCheck();
                }
                // Restores the limit and insurance flags from the toggle booleans, so earlier
                // choices survive switching between types.
                mApplyType = "2";
                mIsUesLimit = isFastLimitChecked ? "1" : "0";
                mIsBuyInsurance = isBuyInsuranceChecked ? "1" : "0";
                rb_buy_insurance.setVisibility(View.VISIBLE);
                tv_fast_return_tips.setVisibility(View.GONE);
                rela_fast_limit.setVisibility(View.VISIBLE);
                break;
            case R.id.rb_fast_return: //极速退货
                if (rb_fast_return.isChecked()) {
                    rg_my_return_exchange.clearCheck();
                }
                // Type "1" keeps the limit choice, but forces insurance to "0" and hides its
                // button.
                mApplyType = "1";
                mIsUesLimit = isFastLimitChecked ? "1" : "0";
                mIsBuyInsurance = "0";
                rb_buy_insurance.setVisibility(View.GONE);
                tv_fast_return_tips.setVisibility(View.VISIBLE);
                rela_fast_limit.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * Self-ship types "3" and "4" force limit and insurance to "0" and hide both. The toggle
     * booleans are kept, so reselecting a fast type restores them. Ids other than these two
     * buttons change nothing.
     */
    public void checkMy(int checkedId) {
        switch (checkedId) {
            case R.id.rb_my_exchange://自寄换货
                if (rb_my_exchange.isChecked()) {
                    rg_fast_return_exchange.clearCheck();
                }
                mApplyType = "4";
                mIsUesLimit = "0";
                mIsBuyInsurance = "0";
                rb_buy_insurance.setVisibility(View.GONE);
                tv_fast_return_tips.setVisibility(View.GONE);
                rela_fast_limit.setVisibility(View.GONE);
                break;

            case R.id.rb_my_return://自寄退货
                if (rb_my_return.isChecked()) {
                    rg_fast_return_exchange.clearCheck();
                }
                mApplyType = "3";
                mIsUesLimit = "0";
                mIsBuyInsurance = "0";
                rb_buy_insurance.setVisibility(View.GONE);
                tv_fast_return_tips.setVisibility(View.GONE);
                rela_fast_limit.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The chosen title becomes the reason text that submit validates and sends as "cause".
     */
    @Override
    public void onReturnExchangeClick(String title) {
        iv_down.setImageResource(R.drawable.ic_data_statistics_right_down);
        tv_reason_pop.setText(title);
    }

    /**
     * Builds the tip as the resource prefix plus the trimmed detail. When detail is null, before
     * basic info loads, only the prefix is shown.
     */
    private void setTips(String hintDetail) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getResources().getString(R.string.fast_return_goods_tips));
        // 基本信息未加载时说明为空
        if (hintDetail != null) {
            builder.append(hintDetail.toString().trim());
        }

        // Colors everything from character offset 19 to the end, which requires the builder to
        // hold at least 19 characters.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_FF4200)), 19, builder.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_fast_return_tips.setText(builder);
    }

    /**
     * 添加一个图片
     */
    private void addPicture() {
        // Hides the keyboard so it does not cover the chooser dialog.
        hideSoftInputFromWindow();
        List<String> items = new ArrayList<String>();
        items.add(getString(R.string.take_a_picture));
        items.add(getString(R.string.get_pic_from_gallery));

        new DialogForItems(mContext).setItems(items).setHintVisible(View.VISIBLE).setHint(R.string.choose_picture_hint).setOnItemClickListener(new DialogForItems.ItemClickListener() {

            @Override
            public void click(int index) {
                // Items are added as take-picture at index 0 and gallery at index 1. Index 1
                // passes false and opens the gallery; any other index opens the camera.
                if (1 == index) {
                    getPicFromCamera(false);
                } else {
                    getPicFromCamera(true);
                }
            }
        }).show();
    }

    /**
     * Creates a fresh, uniquely hashed file in StorageUtil.PIC_CACHE before launching anything. If
     * creating it fails, a toast shows and no picker starts.
     */
    public void getPicFromCamera(boolean fromCamera) {
        try {
            mImageFile = new File(StorageUtil.PIC_CACHE, new MyHashCodeFileNameGenerator().generate(new Random().nextInt(1000) + "upload_image_file" + System.currentTimeMillis()));
            mImageFile.createNewFile();
        } catch (IOException e) {
            alertSDCardWrong();
            return;
        }

        if (fromCamera) {
            // 调用系统相机拍照功能
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //7.0
            if (Build.VERSION.SDK_INT >= 24) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext,
                        "cn.cylelia.manager.fileProvider", mImageFile));
            } else {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mImageFile));
            }
            startActivityForResult(takePictureIntent, 293);
        } else {//从图库获取
            Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
            photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
            photoPickerIntent.setType("image/*");
            // The request code selects the path resolver in onActivityResult: 312 uses
            // getPicPathForKITKAT and 296 uses getPicPathNormal.
            if (Build.VERSION.SDK_INT >= 19) {
                startActivityForResult(photoPickerIntent, 312);// 4.4
            } else {
                startActivityForResult(photoPickerIntent, 296);
            }
        }
    }

    /**
     * Cancelled or failed results return early for every request code. 293 means the camera
     * already wrote mImageFile; 296 and 312 are gallery picks; 344 means cropping is done.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 293:// 相机中获取
                if (mImageFile == null) {
                    alertSDCardWrong();
                } else {
                    // The camera image is compressed in place, since compressBitmap reads srcFile
                    // and writes back to mImageFile.
                    compressBitmap(mImageFile);
                }
                break;
            case 296://图库
                if (data == null) {
                    ToastUtil.showToast(mContext, R.string.choose_picture_err);
                    return;
                }
                String picPath = TakePictureUtil.getPicPathNormal(mContext, data.getData());
                copyFile(picPath);
                break;
            case 312:// 4.4
                if (data == null) {
                    ToastUtil.showToast(mContext, R.string.choose_picture_err);
                    return;
                }
                String kitKatPicPath = TakePictureUtil.getPicPathForKITKAT(mContext, data.getData());
                copyFile(kitKatPicPath);
                break;
            // The loading dialog stays up until upload onFinish. The Timer fires on its own
            // thread, so the message hops through handler to add the tile on the main thread after
            // one second.
            case 344:// 裁剪完成
                showLD();
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        handler.sendEmptyMessage(102489);
                        timer.cancel();
                    }
                }, 1000);
                break;
        }
        // Passes the result on to the superclass after local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Nothing is copied as such: the path is checked, then compressBitmap writes a compressed
     * version into mImageFile, leaving the source untouched. An empty path shows the storage
     * toast; a non-image shows the file-type toast.
     */
    public void copyFile(String picPath) {
        LogUtil.d(TAG, "FROM: picPath = " + picPath);
        if (TextUtils.isEmpty(picPath)) {
            alertSDCardWrong();
        } else {
            if (!ImageUtil.isPicture(picPath)) {
                ToastUtil.showToast(mContext, R.string.file_type_error);
            } else {
                File srcFile = new File(picPath);
                compressBitmap(srcFile);
            }
        }
    }

    public void alertSDCardWrong() {
        ToastUtil.showToast(mContext, R.string.sd_card_cannot_use);
    }

    /**
     * Builds a tile for mImageFile, records it in mImageInfos, starts its upload, then rechecks
     * the tile count.
     */
    public void addPicToFlowContent() {
        if (mImageFile == null) {
            return;
        }
        CommonUploadImageView imageView = new CommonUploadImageView(mContext);

        imageView.setOnClickCallback(this);
        imageView.setFilePath(mImageFile.getAbsolutePath());
        imageView.setSize(mImageSize);

        CommonUploadImageInfo info = new CommonUploadImageInfo();
        info.filePath = mImageFile.getAbsolutePath();
        info.imageView = imageView;
        mImageInfos.add(info);
        // Inserts before the last child, the add button. For example, with two tiles plus the
        // button, the child count is 3 and the new tile goes to index 2.
        fl_images.addView(imageView, fl_images.getChildCount() - 1);
        toUpLoadImageFile(info);
        checkPicsSize();
    }

    /**
     * More than three entries, that is four, detach the add button. With fewer entries, a null
     * parent means it was detached, so it is appended again as the last child.
     */
    public void checkPicsSize() {
        if (mImageInfos.size() > 3) {
            fl_images.removeView(ib_add);
        } else {
            ViewGroup parent = (ViewGroup) ib_add.getParent();
            if (parent == null) {
                fl_images.addView(ib_add);
            }
        }
    }

    /**
     * Matches the entry by file path. The break stops the for-each right after the removal, which
     * would otherwise throw ConcurrentModificationException on the next iteration.
     */
    @Override
    public void onDelete(CommonUploadImageView imageView) {
        fl_images.removeView(imageView);
        for (CommonUploadImageInfo info2 : mImageInfos) {
            if (imageView.getFilePath().equals(info2.filePath)) {
                mImageInfos.remove(info2);
                break;
            }
        }
        checkPicsSize();
    }

    /**
     * Re-uploads the entry whose file path matches the tile.
     */
    @Override
    public void onRetry(CommonUploadImageView imageView) {
        imageView.hideRetry();

        for (CommonUploadImageInfo info2 : mImageInfos) {
            if (imageView.getFilePath().equals(info2.filePath)) {
                toUpLoadImageFile(info2);
                break;
            }
        }
    }

    /**
     * Tapping a tile only shows a toast while it is uploading.
     */
    @Override
    public void onClick(CommonUploadImageView imageView) {
        if (imageView.isLoading()) {
            ToastUtil.showToast(mContext, R.string.image_loading_tip);
        }
    }

    /**
     * Created during field initialization on the main thread, so messages are handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 102489:
                    addPicToFlowContent();
                    break;

            }
        }
    };
    /**
     * Needs mImageFile already set by getPicFromCamera. A successful write moves on to cropping; a
     * failed write shows the storage toast.
     */
    private void compressBitmap(File srcFile) {
        bitmap = ImageUtil.decodeFile(srcFile);
        bitmap = ImageUtil.compressByQuality(bitmap, 256);
        boolean state = ImageUtil.bitmapToFile(bitmap, mImageFile.getAbsolutePath());
        if (state) {
            gotoCropImage();
        } else {
            alertSDCardWrong();
        }
    }

    /**
     * Cropping reports back with request code 344; addPicToFlowContent then uses the same
     * mImageFile path.
     */
    private void gotoCropImage() {
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.putExtra("info", mImageFile.getAbsolutePath());
        startActivityForResult(intent, 344);
    }

    /**
     * Each nonce is one digit, 0 to 9.
     */
    private Random random = new SecureRandom();
    /**
     * Formats request time as a 14-digit year-to-second stamp used in both the signature and the
     * body.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyyMMddHHmmss");//年

    /**
     * Signs the upload: keys are sorted by SortUtil.listSort, each appended as "key_value&", the
     * trailing "&" is dropped, and the MD5 becomes b_sign. App id, version, device id and app key
     * are signed but not placed in this body.
     */
    private void toUpLoadImageFile(final CommonUploadImageInfo info) {

        LogUtil.d(TAG, "toUploadImageFile: filePath = " + info.filePath);

        info.imageView.showProgressBarAndHideDelete();
        String nonce = String.valueOf(random.nextInt(10));
        Date time = new Date();
        String timestamp = sdfYear.format(time);
        List<String> signList = new ArrayList<String>();
        signList.add("b_app_id");
        signList.add("b_token_id");
        signList.add("b_timestamp");
        signList.add("b_nonce");
        signList.add("b_version");
        signList.add("b_device_id");
        signList.add("b_app_key");
        List<String> listSort = SortUtil.listSort(signList);
        StringBuilder sb = new StringBuilder();
        for (String string : listSort) {
            if (string.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (string.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (string.equals("b_timestamp")) {
                sb.append("b_timestamp_" + timestamp + "&");
            } else if (string.equals("b_nonce")) {
                sb.append("b_nonce_" + nonce + "&");
            } else if (string.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (string.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (string.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            }
        }
        // Drops the final "&"; for example "a_1&b_2&" becomes "a_1&b_2". The list always has
        // entries, so the string is never empty here.
        String sign = sb.toString().substring(0, sb.toString().length() - 1);
        String md5 = MD5Util.MD5(sign);

        RequestParams params = new RequestParams();
        params.put("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.put("b_timestamp", timestamp);
        params.put("b_nonce", nonce);
        params.put("b_sign", md5);
        try {
            // If the file is missing, the exception is only printed and the request still goes out
            // without a file part.
            params.put("file", new File(info.filePath), "multipart/form-data");//指定Content-type
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        HttpUtils.uploadFile(mContext, params, new CommonHttpResponseHandler(mContext) {

            @Override
            public void onSuccess(ResponseShare response) {
                // 解析获取的图片地址
                UploadImageData result = JSON.parseObject(response.data, UploadImageData.class);

                if (TextUtils.isEmpty(result.image_url)) {
                    ToastUtil.showToast(mContext, "图片地址错误");
                    info.imageView.showRetry();
                } else {
                    info.imageUrl = result.image_url;
                    info.imageView.hideRetry();
                }
            }

            @Override
            public void onFinish() {
                dismissLD();
                bitmap.recycle();
                info.imageView.showDeleteAndHideProgressBar();
            }

            @Override
            public void onFailure(int errorno, String message, Throwable e) {
                info.imageView.showRetry();
            }
        });
    }

    /**
     * 获取极速退换货基本信息
     */
    private void getBasicInfo(final boolean isloading) {
        String nonce = String.valueOf(random.nextInt(10));
        Date time = new Date();
        String timestamp = sdfYear.format(time);
        List<String> signList = new ArrayList<String>();
        signList.add("b_app_id");
        signList.add("b_token_id");
        signList.add("b_timestamp");
        signList.add("b_nonce");
        signList.add("b_version");
        signList.add("b_device_id");
        signList.add("b_app_key");
        signList.add("orderid");
        List<String> listSort = SortUtil.listSort(signList);
        StringBuilder sb = new StringBuilder();
        for (String string : listSort) {
            if (string.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (string.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (string.equals("b_timestamp")) {
                sb.append("b_timestamp_" + timestamp + "&");
            } else if (string.equals("b_nonce")) {
                sb.append("b_nonce_" + nonce + "&");
            } else if (string.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (string.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (string.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            } else if (string.equals("orderid")) {
                sb.append("orderid_" + mOrderNum + "&");
            }
        }
        String sign = sb.toString().substring(0, sb.toString().length() - 1);
        String md5 = MD5Util.MD5(sign);

        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", md5);

        //订单id
        params.addBodyParameter("orderid", mOrderNum);

        HttpClientUtils.getReturnExchangeBasicInfo(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                if (isloading) {
                    showLD();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                try {
                    // 解析response
                    Response r = JSON.parseObject(response.result, Response.class);
                    // 解析response.data
                    ApplyReturnExchangeBasicInfoVO applyReturnExchangeBasicInfoVO = JSON.parseObject(r.data, ApplyReturnExchangeBasicInfoVO.class);

                    try {
                        String limit = String.format(getResources().getString(R.string.fast_return_exchange_limit), applyReturnExchangeBasicInfoVO.MdResidueLimit, applyReturnExchangeBasicInfoVO.Mdlimit);
                        mTuiHuanMoney = applyReturnExchangeBasicInfoVO.TuiHuanMoney;
                        // Throws if MdResidueLimit is null or not numeric. The inner catch then
                        // skips everything after this line, so mTuiHuanMoney is set while
                        // mStartLimit stays 0.
                        mStartLimit = Double.parseDouble(applyReturnExchangeBasicInfoVO.MdResidueLimit);
                        rb_fast_limit.setText(limit);
                        mRateIsChange = applyReturnExchangeBasicInfoVO.IsChangeRate;
                        mYunFeiChangeMsg = applyReturnExchangeBasicInfoVO.YunFeiChangeMsg;
                        // IsChangeRate 1 disables fast exchange; any other value enables it.
                        if (1 == applyReturnExchangeBasicInfoVO.IsChangeRate) {
                            rb_fast_exchange.setEnabled(false);
                        } else {
                            rb_fast_exchange.setEnabled(true);
                        }
                        mQualityDetail = applyReturnExchangeBasicInfoVO.zhiliang_detail;
                        mFeiQualityDetail = applyReturnExchangeBasicInfoVO.feizhiliang_detail;
                        // Shows the quality detail, matching the default quality selection.
                        setTips(applyReturnExchangeBasicInfoVO.zhiliang_detail);
                    } catch (Exception e) {
                    }
                    dismissLD();


                    // 重存token
                    if (!TextUtils.isEmpty(r.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", r.token_id);
                    }
                } catch (Exception e) {
                    dismissLD();
                }
            }

            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
                dismissLD();

            }
        });

    }

    /**
     * 提交退换货申请
     */
    private void toCommitApply(final String cause,final String freight,final String pictures,final String remarks,final boolean isloading) {
        String nonce = String.valueOf(random.nextInt(10));
        Date time = new Date();
        String timestamp = sdfYear.format(time);
        List<String> signList = new ArrayList<String>();
        signList.add("b_app_id");
        signList.add("b_token_id");
        signList.add("b_timestamp");
        signList.add("b_nonce");
        signList.add("b_version");
        signList.add("b_device_id");
        signList.add("b_app_key");
        signList.add("orderid");
        signList.add("is_quality");
        signList.add("opertype");
        signList.add("is_uselimit");
        signList.add("is_buyfreightinsurance");
        signList.add("cause");
        signList.add("freight");
        signList.add("pictures");
        signList.add("remarks");
        signList.add("password");
        List<String> listSort = SortUtil.listSort(signList);
        StringBuilder sb = new StringBuilder();
        for (String string : listSort) {
            if (string.equals("b_app_id")) {
                sb.append("b_app_id_YOUR_APP_ID&");
            } else if (string.equals("b_token_id")) {
                sb.append("b_token_id_" + SharePre.getInstance(mContext).getValue("token_id", "") + "&");
            } else if (string.equals("b_timestamp")) {
                sb.append("b_timestamp_" + timestamp + "&");
            } else if (string.equals("b_nonce")) {
                sb.append("b_nonce_" + nonce + "&");
            } else if (string.equals("b_version")) {
                sb.append("b_version_" + AppConfig.APP_VERSION + "&");
            } else if (string.equals("b_device_id")) {
                sb.append("b_device_id_" + DeviceUtil.DEVICE_ID + "&");
            } else if (string.equals("b_app_key")) {
                sb.append("b_app_key_YOUR_APP_KEY&");
            } else if (string.equals("orderid")) {
                sb.append("orderid_" + mOrderNum + "&");
            } else if (string.equals("is_quality")) {
                sb.append("is_quality_" + mIsQualityProblem + "&");
            } else if (string.equals("opertype")) {
                sb.append("opertype_" + mApplyType + "&");
            } else if (string.equals("is_uselimit")) {
                sb.append("is_uselimit_" + mIsUesLimit + "&");
            } else if (string.equals("is_buyfreightinsurance")) {
                sb.append("is_buyfreightinsurance_" + mIsBuyInsurance + "&");
            } else if (string.equals("cause")) {
                sb.append("cause_" + cause + "&");
            } else if (string.equals("freight")) {
                sb.append("freight_" + freight + "&");
            } else if (string.equals("pictures")) {
                sb.append("pictures_" + pictures + "&");
            } else if (string.equals("remarks")) {
                sb.append("remarks_" + remarks + "&");
            } else if (string.equals("password")) {
                sb.append("password_" + mPassWord + "&");
            }
        }
        String sign = sb.toString().substring(0, sb.toString().length() - 1);
        String md5 = MD5Util.MD5(sign);

        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        params.addBodyParameter("b_token_id", SharePre.getInstance(mContext).getValue("token_id", ""));
        params.addBodyParameter("b_timestamp", timestamp);
        params.addBodyParameter("b_nonce", nonce);
        params.addBodyParameter("b_sign", md5);


        //订单id
        params.addBodyParameter("orderid", mOrderNum);
        //是否有质量问题
        params.addBodyParameter("is_quality", mIsQualityProblem);
        //类型
        params.addBodyParameter("opertype", mApplyType);
        //是否使用额度
        params.addBodyParameter("is_uselimit", mIsUesLimit);
        //是否购买运费保险
        params.addBodyParameter("is_buyfreightinsurance", mIsBuyInsurance);
        //原因
        params.addBodyParameter("cause", cause);

        //运费及图片
        params.addBodyParameter("freight", freight);
        params.addBodyParameter("pictures", pictures);

        //详细描述
        params.addBodyParameter("remarks", remarks);

        //交易密码
        params.addBodyParameter("password",mPassWord);

        HttpClientUtils.commitReturnExchange(mContext, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                if (isloading) {
                    showLD();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                try {
                    // 解析response
                    Response r = JSON.parseObject(response.result, Response.class);

                    // 解析response.data
                    if (r.code == 0) {
                        //提交成功
                        ToastUtil.showToast(mContext,r.message);
                        BigOrderVO bigOrderVO = JSON.parseObject(r.data, BigOrderVO.class);
                        String refreshData = JSON.toJSONString(bigOrderVO);
                        setResult(1002, new Intent().putExtra("refresh_data",refreshData));
                        finish();
                    }else {
                        ToastUtil.showToast(mContext, r.message);
                    }
                    dismissLD();

                    // 重存token
                    if (!TextUtils.isEmpty(r.token_id)) {
                        SharePre.getInstance(mContext).setValue("token_id", r.token_id);
                    }
                } catch (Exception e) {
                    dismissLD();
                }
            }

            @Override
            public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
                // Network failure only closes the loading dialog; no message is shown, and the
                // form stays as filled.
                dismissLD();
            }
        });

    }
}
