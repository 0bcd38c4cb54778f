/*
 * Shows a member's name, phone, points and offered coupons from the JSON passed in the "info"
 * extra, and works out what the member pays. handleInfo preselects a coupon, itemClick lets the
 * user switch coupons and the text watcher on the amount field keeps mEditMoney in step with the
 * input. All three paths call getPayMoney, so the shown amount always uses the current coupon
 * threshold, discount and entered amount. Confirming opens LetaoCouponGetMoneyCodeActivity with
 * the coupon, member and pay amount, and a RESULT_OK reply to request 1003 closes this screen.
 */
package cn.cylelia.manager.letao_module.coupon.ui;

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
import cn.cylelia.manager.common.view.HeightFixedListView;
import cn.cylelia.manager.letao_module.common.view.CommonTipsDialog;
import cn.cylelia.manager.letao_module.coupon.adapter.LetaoCouponAddIntegralAdapter;
import cn.cylelia.manager.letao_module.coupon.bean.LetaoCouponAddIntegralVO;
import cn.cylelia.manager.letao_module.coupon.bean.LetaoCouponAddIntegralVO.CouponListBean;
import cn.cylelia.manager.utils.MathUtil;
import cn.cylelia.manager.utils.StringUtil;
import cn.cylelia.manager.utils.ToastUtil;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class LetaoCouponAddIntegralActivity extends BaseActivity implements View.OnClickListener, LetaoCouponAddIntegralAdapter.OnAdapterClickListener {

	private LinearLayout ll_et_money_content;//金额输入框
	private TextView tv_integral_name;//会员名称
	private TextView tv_integral_phone;//会员电话
	private TextView tv_integral;//积分数
	private TextView tv_integral_money;//钱数
	private EditText et_amount_collected;//收款金额
	private HeightFixedListView lv_content;//内容列表
	/**
	 * Holds the same list the adapter was built on, so check flags changed in itemClick show after
	 * notifyDataSetChanged.
	 */
	private List<CouponListBean> mBeans = new ArrayList<>();
	private LetaoCouponAddIntegralVO mInfo = new LetaoCouponAddIntegralVO();
	private LetaoCouponAddIntegralAdapter mAdapter;
	private CommonTipsDialog mTipsDialog;
	private String mMemberId = "";
	private String mPayMoney = "";
	/**
	 * Entered amount, kept at 0.00 whenever the field is empty.
	 */
	private Double mEditMoney = 0.00;
	/**
	 * Threshold and discount of the selected coupon; both are 0.00 when no coupon is selected or
	 * its type has no threshold.
	 */
	private Double mCouponFullMoney = 0.00;
	private Double mCouponLessMoney = 0.00;
	private String mCouponId = "";
	private int mIntegralEnable;
	private int mCouponType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_letao_coupon_add_integral);
		String infoStr = getIntent().getStringExtra("info");
		// Replaces the default empty VO, so handleInfo reads the fields sent by the caller.
		mInfo = JSON.parseObject(infoStr, LetaoCouponAddIntegralVO.class);
		init();
	}

	private void init(){

		findViewById(R.id.titlebarCommon_iv_btnLeft).setOnClickListener(this);//返回键
		((TextView)findViewById(R.id.titlebarCommon_tv_title)).setText("添加积分");//标题
		ll_et_money_content = (LinearLayout) findViewById(R.id.ll_add_integral_et_money_content);//金额输入框
		tv_integral_name = (TextView) findViewById(R.id.tv_letao_coupon_add_integral_name);//会员名称
		tv_integral_phone= (TextView) findViewById(R.id.tv_letao_coupon_add_integral_phone);//会员电话
		tv_integral = (TextView) findViewById(R.id.tv_letao_coupon_add_integral_number);//积分
		et_amount_collected = (EditText) findViewById(R.id.et_letao_coupon_add_integral_money);//收款金额
		et_amount_collected.addTextChangedListener(mMoneyTextWatcher);
		lv_content = (HeightFixedListView) findViewById(R.id.lv_letao_coupon_add_integral_content);//内容列表
		findViewById(R.id.tv_letao_coupon_add_integral_confirm).setOnClickListener(this);//取码领取按钮
		tv_integral_money= (TextView) findViewById(R.id.tv_letao_coupon_add_integral_money);//钱数

		handleInfo();//处理信息
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.titlebarCommon_iv_btnLeft://返回键
				finish();
				break;

			case R.id.tv_letao_coupon_add_integral_confirm://取码领取

				// The amount is only checked when the selected coupon has IntegralEnable 1;
				// otherwise the field is hidden and the pay amount is sent as "0".
				if (1 == mIntegralEnable){

					String s = et_amount_collected.getText().toString();
					if (TextUtils.isEmpty(s)){
						ToastUtil.showText(mContext,"请输入金额");
						return;
					}

					// Only coupon types 0, 2, 3, 5 and 7 carry a threshold; for example, a
					// threshold of 50 with 30 entered is refused here.
					if (0 == mCouponType || 2 == mCouponType || 3 == mCouponType || 5 == mCouponType || 7 == mCouponType){
						if (mEditMoney == 0.00){
							ToastUtil.showText(mContext,"请输入金额");
							return;
						}
						if (mEditMoney < mCouponFullMoney){
							ToastUtil.showText(mContext,"收款金额不满足优惠券使用条件");
							return;
						}
					}

				}else {
					mPayMoney = "0";
				}

				Intent intent = new Intent(mContext, LetaoCouponGetMoneyCodeActivity.class);
				intent.putExtra("coupon_id",mCouponId);
				intent.putExtra("member_id",mMemberId);
				intent.putExtra("money",mPayMoney);
				// Request code 1003 is what onActivityResult waits for before closing this screen.
				startActivityForResult(intent,1003);
				break;
		}
	}

	@Override
	public void itemClick(CouponListBean bean) {

		// Acts like a radio group: the tapped coupon toggles and every other coupon is unchecked,
		// so at most one stays selected.
		for (int i = 0; i < mBeans.size(); i++) {
			CouponListBean c = mBeans.get(i);

			if (bean.Id.equals(c.Id)){
				if (1 == c.isChecked){
					c.isChecked = 0;
					// Tapping the selected coupon again clears the id, threshold and discount, so
					// the pay amount goes back to the plain entered amount.
					mCouponId = "";
					mCouponFullMoney = 0.00;
					mCouponLessMoney = 0.00;
				}else {
					c.isChecked = 1;
					mCouponId = bean.Id;
					mCouponType = bean.CouponType;

					if (0 == bean.CouponType || 2 == bean.CouponType || 3 == bean.CouponType || 5 == bean.CouponType || 7 == bean.CouponType){
						mCouponFullMoney = bean.Full_Price;
						mCouponLessMoney = bean.Less_Price;
					}else {
						mCouponFullMoney = 0.00;
						mCouponLessMoney = 0.00;
					}
				}
			}else {
				c.isChecked = 0;
			}
		}

		mAdapter.notifyDataSetChanged();

		// The amount field's visibility follows the tapped coupon even when that tap unchecked it.
		mIntegralEnable = bean.IntegralEnable;

		if (1 == mIntegralEnable){
			ll_et_money_content.setVisibility(View.VISIBLE);
		}else {
			// Clearing the text fires the watcher, which resets mEditMoney to 0.00 before
			// getPayMoney runs.
			et_amount_collected.setText("");
			ll_et_money_content.setVisibility(View.GONE);
		}

		getPayMoney();
	}

	/**
	 * Subtracts the discount only when the threshold is met; for example, 100 entered with
	 * threshold 50 and discount 10 gives 90, while 30 entered stays 30. With no coupon both values
	 * are 0, so the entered amount is shown unchanged.
	 */
	private void getPayMoney(){

		if (mEditMoney >= mCouponFullMoney){
			mPayMoney = MathUtil.getTwoDoubleString(mEditMoney - mCouponLessMoney);
		}else {
			mPayMoney = MathUtil.getTwoDoubleString(mEditMoney);
		}

		CharSequence string = StringUtil.toSpanStringSize(mPayMoney, (int) mContext.getResources().getDimension(R.dimen.x28));
		tv_integral_money.setText(string);
	}

	private void handleInfo(){

		mMemberId = mInfo.MemberId;//会员id
		tv_integral_name.setText(""+ mInfo.NickName);//会员名称
		tv_integral_phone.setText(""+mInfo.Mobile);//会员电话
		tv_integral.setText(""+mInfo.Integral);//积分

		List<CouponListBean> couponList = mInfo.CouponList;//优惠券信息

		// Preselects whichever coupon the server marked as checked; if several are marked, the
		// last one wins.
		if (couponList != null && couponList.size() > 0) {

			for (int i = 0; i < couponList.size(); i++) {
				CouponListBean bean = couponList.get(i);

				if (1 == bean.isChecked){
					mCouponId = bean.Id;//优惠券id
					mCouponType = bean.CouponType;

					if (0 == bean.CouponType || 2 == bean.CouponType || 3 == bean.CouponType || 5 == bean.CouponType || 7 == bean.CouponType){
						mCouponFullMoney = bean.Full_Price;
						mCouponLessMoney = bean.Less_Price;
					}else {
						mCouponFullMoney = 0.00;
						mCouponLessMoney = 0.00;
					}

					mIntegralEnable = bean.IntegralEnable;

					if (1 == mIntegralEnable){
						ll_et_money_content.setVisibility(View.VISIBLE);
					}else {
						ll_et_money_content.setVisibility(View.GONE);
					}

				}
			}

			// The adapter is only created when the list has entries, so itemClick can only be
			// reached in that case.
			mBeans = couponList;
			mAdapter = new LetaoCouponAddIntegralAdapter(mContext, mBeans);
			mAdapter.setOnAdapterClickListener(this);
			lv_content.setAdapter(mAdapter);
		}

		getPayMoney();

		// A non-empty CheckMsg asks the user to go on: "否" closes the screen, and "是" only
		// dismisses the dialog.
		if (!TextUtils.isEmpty(mInfo.CheckMsg)){
			mTipsDialog = new CommonTipsDialog(mContext, false);
			mTipsDialog.setTwoSpaceContent(mInfo.CheckMsg).setButtonText("否", "是");
			mTipsDialog.setOnClickButtonListener(new CommonTipsDialog.OnClickButtonListener() {
				@Override
				public void onClickCancel() {
					finish();
				}

				@Override
				public void onClickConfirm() {

				}
			}).show();
		}
	}

	/**
	 * Deleting from the Editable inside afterTextChanged fires the watcher again, so mEditMoney is
	 * only set once the text passes every check.
	 */
	private TextWatcher mMoneyTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String str = s.toString();
			if (!TextUtils.isEmpty(str)) {
				int length = str.length();
				int i = str.indexOf(".");
				if (i >= 0) {
					// A leading dot is removed, for example "." becomes "".
					if (i == 0) {
						s.delete(length - 1, length);
					} else {

						// Allows at most two decimals: "1.234" has three digits after the dot at
						// index 1, so the character at index 4 is deleted, giving "1.23".
						if ((length - i - 1) > 2) {
							s.delete(i + 3, i + 4);
						} else {

							// Stops a leading zero before another digit: "05" loses its last
							// character and becomes "0".
							if (length > 1 && str.startsWith("0") && !str.startsWith("0.")) {
								s.delete(length - 1, length);
							}else {
								mEditMoney = Double.valueOf(str);
								getPayMoney();
							}
						}
					}
				} else {

					if (length > 1 && str.startsWith("0") && !str.startsWith("0.")) {
						s.delete(length - 1, length);
					}else {
						mEditMoney = Double.valueOf(str);
						getPayMoney();
					}
				}
			}else {
				mEditMoney = 0.00;
				getPayMoney();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (RESULT_OK == resultCode){
			switch (requestCode){
				case 1003:
					finish();
					break;
			}
		}
	}
}
