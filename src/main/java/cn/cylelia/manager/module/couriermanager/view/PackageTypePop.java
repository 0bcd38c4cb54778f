/*
 * Shows a drop-down popup with four package-type choices under an anchor view and reports the
 * chosen code and label to an OnPackageTypePopListener. The constructor inflates the layout and
 * makes this popup the click handler of all four rows. onClick dismisses first and then calls the
 * listener, so a listener has to be set before any row is tapped.
 */
package cn.cylelia.manager.module.couriermanager.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import cn.cylelia.manager.R;

public class PackageTypePop extends PopupWindow implements View.OnClickListener {
	private Context mContext;
	private OnPackageTypePopListener mListener;
	private final View convertView;

	public PackageTypePop(Context context) {
		this.mContext = context;
		// 得到LayoutInflater实例
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 得到布局文件view
		convertView = inflater.inflate(R.layout.layout_pop_package_type, null);
		// 设置弹出窗体的布局和大小
		setContentView(convertView);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// 响应触屏
		setFocusable(true); // 获取焦点
		// Focusable and outside-touchable with a non-null background lets an outside tap or the
		// back key dismiss the popup. The fully transparent ColorDrawable supplies that background
		// without changing how the layout looks.
		setOutsideTouchable(true);
		// 刷新状态
		this.update();
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		init();
	}

	private void init() {
		convertView.findViewById(R.id.tv_pop_package_type_common).setOnClickListener(this);
		convertView.findViewById(R.id.tv_pop_package_type_big).setOnClickListener(this);
		convertView.findViewById(R.id.tv_pop_package_type_file).setOnClickListener(this);
		convertView.findViewById(R.id.tv_pop_package_type_other).setOnClickListener(this);
	}

	/**
	 * @param view
	 *            该控件由此view控制
	 */
	public void showPopupWindow(View view) {
		// A call while the popup is shown closes it, so the same anchor tap opens and closes it in
		// turn.
		if (!this.isShowing()) {
			this.showAsDropDown(view);
		} else {
			this.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// Each row maps to a one-letter code plus a label that repeats the code; the big-item row,
		// for example, sends "D" and "D:大件".
		switch (v.getId()) {
		case R.id.tv_pop_package_type_common:// 普通件
			dismiss();
			mListener.onPackageTypePopItemClick("P", "P:普通件");
			break;
		case R.id.tv_pop_package_type_big:// 大件
			dismiss();
			mListener.onPackageTypePopItemClick("D", "D:大件");
			break;
		case R.id.tv_pop_package_type_file:// 文件
			dismiss();
			mListener.onPackageTypePopItemClick("W", "W:文件");
			break;
		case R.id.tv_pop_package_type_other:// 其他
			dismiss();
			mListener.onPackageTypePopItemClick("Q", "Q:其他");
			break;
		default:
			break;
		}
	}


	public void setOnPackageTypePopListener(OnPackageTypePopListener listener) {
		mListener = listener;
	}

	public interface OnPackageTypePopListener {
		/**
		 * prefix receives the code, such as "P", and displayName receives the display text, such as "P:普通件".
		 */
		void onPackageTypePopItemClick(String prefix, String displayName);
	}
}
