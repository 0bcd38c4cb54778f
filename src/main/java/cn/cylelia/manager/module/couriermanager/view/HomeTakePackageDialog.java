/*
 * A centred dialog that shows one package's details from a PackageVO, filled once when the dialog
 * is built. Its take button notifies the listener and then closes the dialog, and the close icon
 * only closes it. Later changes to the PackageVO do not update the shown text.
 */
package cn.cylelia.manager.module.couriermanager.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.couriermanager.bean.PackageVO;

public class HomeTakePackageDialog extends Dialog {
	private TextView tv_take_package, tv_express_name, tv_express_num, tv_uname, tv_serial_number, tv_phone, tv_add_time, tv_is_code, tv_code_money;
	private ImageView iv_close;

	private Context mContext;

	private PackageVO mPackageVO;

	private OnClickButtonListener mOnClickButtonListener;

	public HomeTakePackageDialog(Context context, PackageVO mPackageVO) {
		super(context, R.style.common_dialog);
		mContext = context;
		this.mPackageVO = mPackageVO;
		loadLayout();
		// Gravity is set after the layout is loaded, so the window exists.
		getWindow().setGravity(Gravity.CENTER);
	}

	private void loadLayout() {
		setContentView(R.layout.dialog_home_take_package);
		iv_close = (ImageView) findViewById(R.id.dialogCommon_iv_close);
		tv_take_package = (TextView) findViewById(R.id.dialog_tv_home_take_package);
		tv_express_name = (TextView) findViewById(R.id.tv_home_take_package_express_name);
		tv_express_num = (TextView) findViewById(R.id.tv_home_take_package_express_number);
		tv_uname = (TextView) findViewById(R.id.tv_home_take_package_tv_uname);
		tv_phone = (TextView) findViewById(R.id.tv_home_take_package_phone);
		tv_serial_number = (TextView) findViewById(R.id.tv_home_take_package_serial_number);
		tv_add_time = (TextView) findViewById(R.id.tv_home_take_package_add_time);
		tv_is_code = (TextView) findViewById(R.id.tv_home_take_package_is_code);
		tv_code_money = (TextView) findViewById(R.id.tv_home_take_package_code_money);

		try {
			tv_express_name.setText(mPackageVO.express_name);
			tv_express_num.setText(mPackageVO.express_number);
			tv_uname.setText(mPackageVO.consignee);
			tv_phone.setText(mPackageVO.phone);
			tv_serial_number.setText(mPackageVO.serial_number);
			tv_add_time.setText(mPackageVO.add_time);
			
			// Only is_cod equal to "1" counts as cash on delivery; null or any other value takes
			// the else branch. For example, cod_money "12.5" shows "12.5元".
			if("1".equals(mPackageVO.is_cod)){
				tv_is_code.setText("货到付款：");
				tv_code_money.setText(mPackageVO.cod_money+"元");
				
			}else{
				tv_is_code.setText("非货到付款");
				// INVISIBLE, not GONE, so the amount's space stays in the layout.
				tv_code_money.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
		}

		
		addListener();
	}

	private void addListener() {
		tv_take_package.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With no listener set, the take button does nothing, not even closing the dialog.
				if (mOnClickButtonListener != null) {
					mOnClickButtonListener.onClickButtonLeft();
					dismiss();
				}
			}
		});
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});

	}

	public HomeTakePackageDialog setOnClickButtonListener(OnClickButtonListener listener) {
		mOnClickButtonListener = listener;
		return this;
	}

	/**
	 * Dialog点击按钮监听
	 */
	public interface OnClickButtonListener {
		public void onClickButtonLeft();
	}

}
