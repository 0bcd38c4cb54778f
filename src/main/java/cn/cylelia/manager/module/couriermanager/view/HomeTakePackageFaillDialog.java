/*
 * A centred dialog that reports a failed take. The title shows the given message, unless it is
 * null or empty, in which case the layout's own title stays. The button and the close icon both
 * just close the dialog.
 */
package cn.cylelia.manager.module.couriermanager.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cylelia.manager.R;

public class HomeTakePackageFaillDialog extends Dialog {
	private TextView tv_take_package, tv_title;
	private ImageView iv_close;

	private Context mContext;
	
	private OnClickButtonListener mOnClickButtonListener;

	private String mMessage;
	
	public HomeTakePackageFaillDialog(Context context, String message) {
		super(context, R.style.common_dialog);
		mContext = context;
		mMessage = message;
		loadLayout();
		getWindow().setGravity(Gravity.CENTER);
	}

	private void loadLayout() {
		setContentView(R.layout.dialog_home_take_package_fail);
		iv_close = (ImageView) findViewById(R.id.dialogCommon_iv_close);
		tv_take_package = (TextView) findViewById(R.id.dialog_tv_home_take_package_fail);
		tv_title = (TextView) findViewById(R.id.dialog_tv_home_take_package_fail_title);
		
		// A null or empty message leaves the title text defined in the layout.
		if(!TextUtils.isEmpty(mMessage)){
			tv_title.setText(mMessage);
		}
		
		addListener();
	}

	private void addListener() {
		tv_take_package.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		
	}
	
	public HomeTakePackageFaillDialog setOnClickButtonListener(OnClickButtonListener listener) {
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
