/*
 * Edits one prize coupon for the big turntable and returns it as JSON to the calling screen.
 * onCreate parses the "settingPrizeContent" extra into mAddCoupon. init binds the views and calls
 * setCouponDayData to fill them from that object, and the click handler then writes user choices
 * back into the same object. Two tabs switch CouponType between "3" (full-price and reduction
 * amounts) and "4" (a named custom coupon). Confirm checks the active tab's fields, the remark and
 * the expiry, then, after a confirmation dialog, returns the object in the "JsonModelStr" extra
 * with RESULT_OK.
 */
package cn.cylelia.manager.letao_module.shakecar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.base.BaseActivity;
import cn.cylelia.manager.common.bean.SelectItemVO;
import cn.cylelia.manager.common.view.CommonDialog;
import cn.cylelia.manager.common.view.CommonOnlyOneBtnDialog;
import cn.cylelia.manager.letao_module.coupon.bean.LetaoBigTurntableAddCouponVO;
import cn.cylelia.manager.utils.EditTextUtils;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.linkagePicker.view.SinglePicker;

import java.util.ArrayList;
import java.util.List;

//乐淘 - 大转盘 - 添加优惠券
public class LetaoBigTurntableAddCouponActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_menu_left, tv_menu_right, tv_select_type_right;
    private EditText et_name_right, et_name_m_price, et_name_j_price, et_instruct;
    private LinearLayout ll_name_content_left, ll_name_content_right;
    private TextView tv_data;
    /**
     * This default instance is replaced by the parsed extra in onCreate. Every later read and
     * write goes through the parsed object.
     */
    private LetaoBigTurntableAddCouponVO mAddCoupon = new LetaoBigTurntableAddCouponVO();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letao_big_turntable_add_coupon);
        String jsonStrCoupon = getIntent().getStringExtra("settingPrizeContent");
        mAddCoupon = JSON.parseObject(jsonStrCoupon, LetaoBigTurntableAddCouponVO.class);
        init();
    }

    private void init() {
        findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);
        ((TextView) findViewById(R.id.titlebarCommon_tv_title)).setText("新增优惠券");
        tv_menu_left = findViewById(R.id.tv_add_coupon_top_menu_left);
        tv_menu_right = findViewById(R.id.tv_add_coupon_top_menu_right);
        tv_menu_left.setOnClickListener(this);
        tv_menu_right.setOnClickListener(this);
        //满减券左择
        ll_name_content_left = findViewById(R.id.ll_add_coupon_name_content_left);
        et_name_m_price = findViewById(R.id.et_add_coupon_name_m_price);
        et_name_j_price = findViewById(R.id.et_add_coupon_name_j_price);
        //优惠券右择
        ll_name_content_right = findViewById(R.id.ll_add_coupon_name_content_right);
        tv_select_type_right = findViewById(R.id.tv_add_coupon_select_type_right);
        tv_select_type_right.setOnClickListener(this);
        et_name_right = findViewById(R.id.et_add_coupon_name_right);
        findViewById(R.id.iv_add_coupon_name_help_right).setOnClickListener(this);

        et_instruct = findViewById(R.id.et_add_coupon_instruct);
        tv_data = findViewById(R.id.tv_add_coupon_select_data);
        findViewById(R.id.tv_add_coupon_confirm).setOnClickListener(this);
        tv_data.setOnClickListener(this);

        EditTextUtils.addTextMoneyListener(et_name_m_price);
        EditTextUtils.addTextMoneyListener(et_name_j_price);
        // setCouponDayData must run after the views are bound because it writes into them. It also
        // fills couponDayLists, which couponDayDialog needs to be non-empty.
        setCouponDayData();
        setCouponTypeRightDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebarCommon_iv_btnLeft:
                finish();
                break;
            case R.id.iv_add_coupon_name_help_right:  //优惠券右择规则说明
                new CommonOnlyOneBtnDialog(mContext, 2).setTitle("优惠券说明")
                        .setContent(getString(R.string.dialog_add_coupon_tips))
                        .setButtonText("关闭").show();
                break;
            case R.id.tv_add_coupon_top_menu_left:
                tv_menu_left.setSelected(true);
                tv_menu_right.setSelected(false);
                ll_name_content_left.setVisibility(View.VISIBLE);
                ll_name_content_right.setVisibility(View.GONE);
                // The CouponType value set by a tab decides which validation branch the confirm
                // button runs.
                mAddCoupon.CouponType = "3";
                break;
            case R.id.tv_add_coupon_top_menu_right:
                tv_menu_left.setSelected(false);
                tv_menu_right.setSelected(true);
                ll_name_content_left.setVisibility(View.GONE);
                ll_name_content_right.setVisibility(View.VISIBLE);
                mAddCoupon.CouponType = "4";
                break;
            case R.id.tv_add_coupon_select_type_right:
                mCouponTypeRightPicker.show();
                break;
            case R.id.tv_add_coupon_select_data: //有效期选择
                hideSoftInputFromWindow();
                couponDayDialog(couponDayLists);
                break;
            case R.id.tv_add_coupon_confirm: //添加优惠券
                hideSoftInputFromWindow();
                //优惠券类型
                if ("3".equals(mAddCoupon.CouponType)) {
                    // Only the visible tab's inputs are read; the hidden tab's text is ignored
                    // when confirming.
                    mAddCoupon.Full_Price = et_name_m_price.getText().toString().trim();
                    mAddCoupon.Less_Price = et_name_j_price.getText().toString().trim();
                    // The name is built before the emptiness check. If either amount is empty, the
                    // method returns with this partial name left in mAddCoupon.
                    mAddCoupon.CouponName = "满" + mAddCoupon.Full_Price + "减" + mAddCoupon.Less_Price;

                    if (TextUtils.isEmpty(mAddCoupon.Full_Price) || TextUtils.isEmpty(mAddCoupon.Less_Price)) {
                        ToastUtil.showText(mContext, "请输入满减金额");
                        return;
                    }
                    // The reduction must be strictly below the threshold. For example, full "100"
                    // with less "20" passes, but less "100" with full "100" is rejected because
                    // 100 >= 100.
                    if (Double.valueOf(mAddCoupon.Less_Price) >= Double.valueOf(mAddCoupon.Full_Price)) {
                        ToastUtil.showText(mContext, "优惠金额需小于可使用金额");
                        return;
                    }
                } else {
                    // 0 means no type has been picked, because the picker only assigns the values
                    // 1 to 5.
                    if (0 == mAddCoupon.CustomCouponType) {
                        ToastUtil.showText(mContext, "请选择优惠券类型");
                        return;
                    }
                    // Custom coupons always carry "0" amounts, which overwrites any amounts left
                    // over from the other tab.
                    mAddCoupon.Full_Price = "0";
                    mAddCoupon.Less_Price = "0";
                    mAddCoupon.CouponName = et_name_right.getText().toString().trim();

                    if (TextUtils.isEmpty(mAddCoupon.CouponName)) {
                        ToastUtil.showText(mContext, "请输入优惠券名称");
                        return;
                    }
                    // The limit counts String.length() units, so a ten-character Chinese name
                    // passes and an eleventh character is rejected.
                    if (mAddCoupon.CouponName.length() > 10) {
                        ToastUtil.showText(mContext, "优惠券名称不能超过10个字");
                        return;
                    }
                }
                mAddCoupon.CouponRemark = et_instruct.getText().toString().trim();
                if (TextUtils.isEmpty(mAddCoupon.CouponRemark)) {
                    ToastUtil.showText(mContext, "请输入优惠券说明");
                    return;
                }
                // An ExpireDay of 0 means no expiry has been chosen; couponDayDialog only stores
                // the positive values from couponDayLists.
                if (0 == mAddCoupon.ExpireDay) {
                    ToastUtil.showText(mContext, "请选择到期时间");
                    return;
                }
                //确认添加优惠券弹窗
                CommonDialog dialog = new CommonDialog(mContext).setLittleStoreTheme();
                dialog.setTitle("请确认是否添加");
                dialog.setContentVisible(false);
                dialog.setButtonText("确认添加", "取消");
                // The first button shows the confirm text, so the left callback returns the result
                // and the right one only dismisses the dialog.
                dialog.setOnClickButtonListener(new CommonDialog.OnClickButtonListener() {
                    @Override
                    public void onClickButtonLeft() {
                        // setResult only hands this intent back to the activity that started this
                        // one; the class set on it is not launched.
                        Intent mIntent = new Intent(LetaoBigTurntableAddCouponActivity.this, LetaoTurntablePrizeSettingActivity.class);
                        mIntent.putExtra("JsonModelStr", JSON.toJSONString(mAddCoupon));
                        setResult(RESULT_OK, mIntent);
                        finish();
                    }

                    @Override
                    public void onClickButtonRight() {
                    }
                }).show();
                break;
        }
    }

    //选择优惠券天数
    private List<SelectItemVO> couponDayLists = new ArrayList<>();

    /**
     * Builds a new picker on every tap. It returns silently if couponDayLists has not been filled
     * yet.
     */
    private void couponDayDialog(List<SelectItemVO> list) {
        if (list.isEmpty()) {
            return;
        }
        SinglePicker<SelectItemVO> picker = new SinglePicker<>(this, list);
        picker.setCanceledOnTouchOutside(false);
        // The picker always opens on the first entry ("1天"), whatever ExpireDay currently holds.
        picker.setSelectedIndex(0);
        picker.setCycleDisable(true);
        picker.setTextColor(mContext.getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
        picker.setTopLineColor(mContext.getResources().getColor(R.color.back_line_color));
        picker.setCancelTextColor(mContext.getResources().getColor(R.color.back_line_color));
        picker.setCancelPressedTextColor(mContext.getResources().getColor(R.color.back_line_color));
        picker.setSubmitTextColor(mContext.getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
        picker.setSubmitPressedTextColor(mContext.getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
        picker.setDividerColor(mContext.getResources().getColor(R.color.letao_home_sale_promotion_filter_bg));
        picker.setDividerThick(0.3f);
        picker.setAnimationStyle(R.style.linkage_picker_animation_bottom_fade);
        picker.setCanceledOnTouchOutside(true);
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<SelectItemVO>() {
            @Override
            public void onItemPicked(int position, SelectItemVO item) {
                tv_data.setText(item.Key);
                // Each Value is a numeric string, so picking "30天" sets the label to "30天" and
                // ExpireDay to 30.
                mAddCoupon.ExpireDay = Integer.valueOf(item.Value);
            }
        });
        picker.show();
    }

    //优惠券右择类型
    private SinglePicker<SelectItemVO> mCouponTypeRightPicker;

    /**
     * Builds the custom-type picker once during init, and each tap on the type field reuses it.
     * The Values 1 to 5 here must match the labels that setCouponDayData maps back from
     * CustomCouponType.
     */
    private void setCouponTypeRightDialog() {
        List<SelectItemVO> mList = new ArrayList<>();
        SelectItemVO mGiftTicket = new SelectItemVO();
        mGiftTicket.Key = "礼品券";
        mGiftTicket.Value = "1";
        SelectItemVO mFullTicket = new SelectItemVO();
        mFullTicket.Key = "满赠券";
        mFullTicket.Value = "2";
        SelectItemVO mSwapTicket = new SelectItemVO();
        mSwapTicket.Key = "换购券";
        mSwapTicket.Value = "3";
        SelectItemVO mExperienceTicket = new SelectItemVO();
        mExperienceTicket.Key = "体验券";
        mExperienceTicket.Value = "4";
        SelectItemVO mOtherTicket = new SelectItemVO();
        mOtherTicket.Key = "其他";
        mOtherTicket.Value = "5";
        mList.add(mGiftTicket);
        mList.add(mFullTicket);
        mList.add(mSwapTicket);
        mList.add(mExperienceTicket);
        mList.add(mOtherTicket);
        mCouponTypeRightPicker = new SinglePicker<>(this, mList);
        mCouponTypeRightPicker.setPickerStyle(1);
        mCouponTypeRightPicker.setOnItemPickListener(new SinglePicker.OnItemPickListener<SelectItemVO>() {
            @Override
            public void onItemPicked(int position, SelectItemVO item) {
                tv_select_type_right.setText(item.Key);
                // Storing a value from 1 to 5 makes CustomCouponType non-zero, which clears the
                // "请选择优惠券类型" check on confirm.
                mAddCoupon.CustomCouponType = Integer.valueOf(item.Value);
            }
        });
    }

    /**
     * Restores the tab, inputs, expiry label and custom type from the parsed coupon, then appends
     * the eight expiry choices to couponDayLists. Running it twice would add the choices twice.
     */
    private void setCouponDayData() {
        if ("3".equals(mAddCoupon.CouponType)) {
            tv_menu_left.setSelected(true);
            tv_menu_right.setSelected(false);
            ll_name_content_left.setVisibility(View.VISIBLE);
            ll_name_content_right.setVisibility(View.GONE);

            // The amounts are restored only when a remark is already present; otherwise both
            // amount fields keep their layout defaults.
            if (!TextUtils.isEmpty(mAddCoupon.CouponRemark)) {
                et_name_m_price.setText("" + mAddCoupon.Full_Price);
                et_name_j_price.setText("" + mAddCoupon.Less_Price);
            }
        } else {
            // Any CouponType other than "3", including null, shows the custom tab, matching
            // confirm's else branch.
            tv_menu_left.setSelected(false);
            tv_menu_right.setSelected(true);
            ll_name_content_left.setVisibility(View.GONE);
            ll_name_content_right.setVisibility(View.VISIBLE);
            et_name_right.setText(mAddCoupon.CouponName == null ? "" : "" + mAddCoupon.CouponName);
        }
        et_instruct.setText(mAddCoupon.CouponRemark == null ? "" : "" + mAddCoupon.CouponRemark);
        // ExpireDay 0 means unset and shows an empty label; for example, 7 shows "7天".
        if (0 == mAddCoupon.ExpireDay) {
            tv_data.setText("");
        } else {
            tv_data.setText(mAddCoupon.ExpireDay + "天");
        }

        // Values outside 1 to 5 leave the type label unchanged.
        if (0 != mAddCoupon.CustomCouponType) {
            if (1 == mAddCoupon.CustomCouponType) {
                tv_select_type_right.setText("礼品券");
            } else if (2 == mAddCoupon.CustomCouponType) {
                tv_select_type_right.setText("满赠券");
            } else if (3 == mAddCoupon.CustomCouponType) {
                tv_select_type_right.setText("换购券");
            } else if (4 == mAddCoupon.CustomCouponType) {
                tv_select_type_right.setText("体验券");
            } else if (5 == mAddCoupon.CustomCouponType) {
                tv_select_type_right.setText("其他");
            }
        }

        // Each Key is the label shown in the picker and on tv_data. Each Value is parsed into
        // ExpireDay when an entry is picked.
        SelectItemVO mDayOne = new SelectItemVO();
        mDayOne.Key = "1天";
        mDayOne.Value = "1";

        SelectItemVO mDayThree = new SelectItemVO();
        mDayThree.Key = "3天";
        mDayThree.Value = "3";

        SelectItemVO mDaySeven = new SelectItemVO();
        mDaySeven.Key = "7天";
        mDaySeven.Value = "7";

        SelectItemVO mDayMonth = new SelectItemVO();
        mDayMonth.Key = "30天";
        mDayMonth.Value = "30";

        SelectItemVO mDaySixty = new SelectItemVO();
        mDaySixty.Key = "60天";
        mDaySixty.Value = "60";

        SelectItemVO mHalfYearMax = new SelectItemVO();
        mHalfYearMax.Key = "180天";
        mHalfYearMax.Value = "180";

        SelectItemVO mYearMax = new SelectItemVO();
        mYearMax.Key = "365天";
        mYearMax.Value = "365";

        SelectItemVO mTwoYearMax = new SelectItemVO();
        mTwoYearMax.Key = "730天";
        mTwoYearMax.Value = "730";

        // The order of these calls sets the order of the picker rows, and index 0 is the default
        // selection.
        couponDayLists.add(mDayOne);
        couponDayLists.add(mDayThree);
        couponDayLists.add(mDaySeven);
        couponDayLists.add(mDayMonth);
        couponDayLists.add(mDaySixty);
        couponDayLists.add(mHalfYearMax);
        couponDayLists.add(mYearMax);
        couponDayLists.add(mTwoYearMax);
    }
}
