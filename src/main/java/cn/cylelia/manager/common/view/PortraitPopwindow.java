/*
 * A full-screen popup offering camera, photo and cancel choices, shown from the constructor itself
 * and passing the chosen action to a listener. It is shown only when the context is an Activity,
 * whose decor view serves as the anchor. Camera and photo taps call the listener and then dismiss;
 * cancel only dismisses.
 */
package cn.cylelia.manager.common.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.cylelia.manager.R;

@SuppressLint("InflateParams")
public class PortraitPopwindow implements View.OnClickListener {
	private PopupWindow popupWindow;
	private OnPortraitSelectedListener onProtraitSelectedListener;
	private View view;

	@SuppressWarnings("deprecation")
	public PortraitPopwindow(Context context, OnPortraitSelectedListener onProtraitSelectedListener) {
		this.onProtraitSelectedListener = onProtraitSelectedListener;
		view = LayoutInflater.from(context).inflate(R.layout.popupwindow_portrait, null, false);
		view.findViewById(R.id.portrait_cancel).setOnClickListener(this);
		view.findViewById(R.id.portrait_camera).setOnClickListener(this);
		view.findViewById(R.id.portrait_photo).setOnClickListener(this);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(null);
		// With any other kind of context the window is built but never shown.
		if (context instanceof Activity) {
			popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}
	}

	public interface OnPortraitSelectedListener {
		public void gotoCamera();

		public void gotoPhoto();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.portrait_camera:
			// The listener runs before the popup is dismissed.
			onProtraitSelectedListener.gotoCamera();
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			break;
		case R.id.portrait_cancel:
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			break;
		case R.id.portrait_photo:
			onProtraitSelectedListener.gotoPhoto();
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			break;
		default:
			break;
		}
	}
}
