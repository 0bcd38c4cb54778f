/*
 * Shows a centered dialog that collects a deduction amount, a member password and a note, and
 * hands them to a registered listener when the left button is tapped. The constructor calls
 * loadLayout, which inflates the layout, finds the views and wires both buttons, so every view
 * field is set before any click can arrive. The left button checks the three fields in order and
 * stops at the first empty one with a toast. The right button only dismisses, and the left button
 * never dismisses the dialog itself.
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
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.utils.CashierInputFilter;
import cn.cylelia.manager.utils.ToastUtil;

public class DeductMoneyDialog extends Dialog {
	
	private Context mContext;
	private TextView tv_btnLeft;
	private TextView tv_btnRight;
	private EditText et_deduct_money;
	private EditText et_deduct_money_tips;
	private EditText et_member_password;
	
	public DeductMoneyDialog(Context context) {
		super(context, R.style.common_dialog);
		this.mContext = context;
		loadLayout();
		getWindow().setGravity(Gravity.CENTER);
	}
	
	// 自定义Dialog接口
	public interface OnClickButtonListener {
		/**
		 * The amount arrives already parsed to a double; the password and note arrive as trimmed
		 * strings.
		 */
		void onClickButtonLeft(double money,String password,String tips);
	}

	// 声明自定义Dialog接口对象
	private OnClickButtonListener mOnClickButtonListener;

	// 调用自定义Dialog方法
	public DeductMoneyDialog setOnClickButtonListener(
			OnClickButtonListener onClickButtonListener) {
		// Returns this so the setter can be chained directly after the constructor.
		this.mOnClickButtonListener = onClickButtonListener;
		return this;
	}

	private void loadLayout() {
		setContentView(R.layout.dialog_deduct_money);
		tv_btnLeft = (TextView) findViewById(R.id.dialogCommon_tv_btnLeft);
		tv_btnRight = (TextView) findViewById(R.id.dialogCommon_tv_btnRight);
		et_deduct_money = (EditText) findViewById(R.id.et_deduct_money);
		// Only the amount field gets the CashierInputFilter; the password and note fields accept
		// any text.
		InputFilter[] filters = {new CashierInputFilter()};
		et_deduct_money.setFilters(filters);
		et_member_password = (EditText) findViewById(R.id.et_member_password);
		et_deduct_money_tips = (EditText) findViewById(R.id.et_deduct_money_tips);
		
		addListener();
	}

	private void addListener() {
		tv_btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each value is trimmed, so a field holding only spaces counts as empty in the
				// checks below.
				String deductMoneyStr = et_deduct_money.getText().toString().trim();
				String memberPasswordStr = et_member_password.getText().toString().trim();
				String tipsStr = et_deduct_money_tips.getText().toString().trim();
				
				if (TextUtils.isEmpty(deductMoneyStr)) {
					ToastUtil.showText(mContext, "请输入扣款金额");
					return;
				}
				if (TextUtils.isEmpty(memberPasswordStr)) {
					ToastUtil.showText(mContext, "请输入会员密码");
					return;
				}
				if (TextUtils.isEmpty(tipsStr)) {
					ToastUtil.showText(mContext, "请输入备注信息");
					return;
				}
				// With no listener set, a fully filled form passes validation and is then dropped,
				// and the dialog stays open.
				if (mOnClickButtonListener != null) {
					// Double.parseDouble turns text such as "12.50" into 12.5 before the listener
					// sees it.
					mOnClickButtonListener.onClickButtonLeft(Double.parseDouble(deductMoneyStr),memberPasswordStr,tipsStr);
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
		// Adds no behavior of its own; every key goes to the default Dialog handling.
		return super.onKeyDown(keyCode, event);
	}
}
