/*
 * Centered recharge dialog that collects an amount, a trade password and a note, plus a recharge
 * type chosen from a collapsible menu. The constructor inflates the layout and sets up two groups
 * of click handlers: anonymous ones for the submit and close buttons, and this dialog's own
 * onClick for the type header and its two menu items. Tapping the header toggles the menu. Picking
 * an item stores type "1" or "2", updates the header label and collapses the menu. Submit checks
 * the three text fields in order, stops at the first empty one with a toast, and otherwise passes
 * the type and the raw strings to the listener without dismissing.
 */
package cn.cylelia.manager.module.home.view;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.utils.CashierInputFilter;
import cn.cylelia.manager.utils.ToastUtil;

public class RechargeMoneyDialog extends Dialog implements View.OnClickListener {
	
	private Context mContext;
	private TextView tv_btnLeft;
	private TextView tv_btnRight;
	private EditText et_deduct_money;
	private EditText et_deduct_money_tips;
	private EditText et_member_password;
	
	private TextView tv_recharge_type; // 充值类型
	private LinearLayout liear_echarge_type_menu; // 充值类型菜单
	
	/**
	 * Tracks whether the menu is visible; every branch in onClick that changes the menu's
	 * visibility also updates this flag, so the two stay in step.
	 */
	private Boolean isExpand = false;// 标识menu是否展开
	/**
	 * Stays "1" until a menu item is picked, so a submit made without opening the menu sends "1".
	 */
	private String mRechargeType = "1";//充值类型，1，余额充值，2，信用充值
	
	public RechargeMoneyDialog(Context context) {
		super(context, R.style.common_dialog);
		this.mContext = context;
		loadLayout();
		getWindow().setGravity(Gravity.CENTER);
	}
	
	// 自定义Dialog接口
	public interface OnClickButtonListener {
		/**
		 * Unlike the deduction dialog, the amount is passed on as a string; nothing in this class
		 * parses it.
		 */
		void onClickButtonLeft(String rechargeType,String money,String password,String tips);
	}

	// 声明自定义Dialog接口对象
	private OnClickButtonListener mOnClickButtonListener;

	// 调用自定义Dialog方法
	public RechargeMoneyDialog setOnClickButtonListener(
			OnClickButtonListener onClickButtonListener) {
		// Returns this so the setter can be chained after the constructor.
		this.mOnClickButtonListener = onClickButtonListener;
		return this;
	}

	private void loadLayout() {
		setContentView(R.layout.dialog_recharge_money);
		tv_btnLeft = (TextView) findViewById(R.id.dialogCommon_tv_btnLeft);
		tv_btnRight = (TextView) findViewById(R.id.dialogCommon_tv_btnRight);
		et_deduct_money = (EditText) findViewById(R.id.et_deduct_money);
		InputFilter[] filters = {new CashierInputFilter()};
		// Only the amount field is filtered; the password and note fields take any text.
		et_deduct_money.setFilters(filters);
		et_member_password = (EditText) findViewById(R.id.et_member_password);
		et_deduct_money_tips = (EditText) findViewById(R.id.et_deduct_money_tips);
		// These three views use this dialog's onClick, while the submit and close buttons get
		// anonymous listeners in addListener.
		findViewById(R.id.rela_dialog_recharge_type).setOnClickListener(this);
		findViewById(R.id.tv_dialog_recharge_type_menu_two).setOnClickListener(this);
		findViewById(R.id.tv_dialog_recharge_type_menu_one).setOnClickListener(this);
		tv_recharge_type = (TextView) findViewById(R.id.tv_dialog_recharge_type);
		liear_echarge_type_menu = (LinearLayout) findViewById(R.id.liear_dialog_recharge_type_menu);
		addListener();
	}

	private void addListener() {
		tv_btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Values are trimmed, so a field holding only whitespace fails the emptiness
				// checks below.
				String rechargeMoneyStr = et_deduct_money.getText().toString().trim();
				String memberPasswordStr = et_member_password.getText().toString().trim();
				String tipsStr = et_deduct_money_tips.getText().toString().trim();
				
				if (TextUtils.isEmpty(rechargeMoneyStr)) {
					ToastUtil.showText(mContext, "请输入充值金额");
					return;
				}
				if (TextUtils.isEmpty(memberPasswordStr)) {
					ToastUtil.showText(mContext, "请输入交易密码");
					return;
				}
				if (TextUtils.isEmpty(tipsStr)) {
					ToastUtil.showText(mContext, "请输入备注信息");
					return;
				}
				// With no listener set, validated input is dropped and the dialog stays open.
				if (mOnClickButtonListener != null) {
					mOnClickButtonListener.onClickButtonLeft(mRechargeType,rechargeMoneyStr,memberPasswordStr,tipsStr);
				}
			}
		});
		tv_btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Adds nothing of its own; every key goes to the default Dialog handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.rela_dialog_recharge_type:
			// Each tap on the header flips the menu between expanded and collapsed.
			if(isExpand){
				isExpand = false;
				liear_echarge_type_menu.setVisibility(View.GONE);
			}else{
				isExpand = true;
				liear_echarge_type_menu.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.tv_dialog_recharge_type_menu_one:
			// Choosing either item collapses the menu and clears isExpand, so the next tap on the
			// header expands it again.
			isExpand = false;
			mRechargeType = "1";
			tv_recharge_type.setText("余额充值");
			liear_echarge_type_menu.setVisibility(View.GONE);
			break;
		case R.id.tv_dialog_recharge_type_menu_two:
			isExpand = false;
			mRechargeType = "2";
			tv_recharge_type.setText("信用充值");
			liear_echarge_type_menu.setVisibility(View.GONE);
			break;
		}
	}
}
