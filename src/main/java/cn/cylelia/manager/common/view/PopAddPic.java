/*
 * Full-screen transparent popup offering two picture-adding options and a cancel action, shown at
 * once by its constructor. Each tap forwards to the OnPopListener and then dismisses; dismissal
 * restores the host activity's background alpha to 1 through PopAnimUtil. Because showing happens
 * during construction, the listener must be set right after creating the popup and before the user
 * taps.
 */
package cn.cylelia.manager.common.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import cn.cylelia.manager.R;
import cn.cylelia.manager.utils.PopAnimUtil;

/**
 * 添加图片 弹框
 */
public class PopAddPic extends PopupWindow implements
		View.OnClickListener, PopupWindow.OnDismissListener {

	/**
	 * Kept as an Activity so onDismiss can reset that activity's background alpha.
	 */
	private Activity mContext;
	private View convertView;
	private OnPopListener mListener;

	public PopAddPic(Activity context) {
		this.mContext = context;
		convertView = ((LayoutInflater) (context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)))
				.inflate(R.layout.pop_add_pic, null);
		// 设置视图
		this.setContentView(convertView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		// Neither focusable nor touchable outside; closing goes through the view_top area or the
		// cancel button instead.
		this.setFocusable(false);
		// 外部区域不可触摸
		this.setOutsideTouchable(false);
		// 刷新状态
		this.update();
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗口的背景
		this.setBackgroundDrawable(dw);

		// 设置动画
		this.setAnimationStyle(R.style.popup_animation);
		// 隐藏动画回调
		this.setOnDismissListener(this);

		init();
		// Shows immediately; a second showPopupWindow call while it is visible closes it instead.
		showPopupWindow();
	}

	private void init() {
		convertView.findViewById(R.id.view_top).setOnClickListener(this);
		convertView.findViewById(R.id.popup_tv_cancel).setOnClickListener(this);

		convertView.findViewById(R.id.tv_add_pic_one).setOnClickListener(this);
		convertView.findViewById(R.id.tv_add_pic_one).setOnClickListener(this);
		convertView.findViewById(R.id.tv_add_pic_two).setOnClickListener(this);
	}

	/** 显示popupWindow */
	public void showPopupWindow() {
		if (!this.isShowing()) {
			showAtLocation(convertView, Gravity.NO_GRAVITY, 0, 0);
		} else {
			this.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 取消点击
            case R.id.popup_tv_cancel:
		// Tapping the top area counts as cancel, so both paths report removeFileCallback before
		// closing.
		case R.id.view_top:
			mListener.removeFileCallback();
			dismiss();
			break;
		case R.id.tv_add_pic_one:
			mListener.onAddPicOne();
			dismiss();
			break;
		case R.id.tv_add_pic_two:
			mListener.onAddPicTwo();
			dismiss();
			break;
		}
	}

	@Override
	public void onDismiss() {
		// 关闭透明效果
		new PopAnimUtil(mContext).backgroundAlpha(1f);
	}

	public void setOnPopListener(OnPopListener listener) {
		this.mListener = listener;
	}

	/** 回调 监听 */
	public interface OnPopListener {
		void onAddPicOne();
		void onAddPicTwo();
		void removeFileCallback();
	}

}
