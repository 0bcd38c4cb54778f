/*
 * Full-screen filter panel that slides in from the right, with one radio group for member source
 * and one for sort order, and turns the checked buttons into string codes for a listener. The
 * constructor already shows the panel, so creating one displays it, and showPop shows it again
 * later. Confirm maps the checked buttons to codes and, if a listener is set, reports them and
 * dismisses. Cancel and the area left of the panel only dismiss. Every dismissal, including the
 * one that follows a confirm, also calls onClickCancle on the listener.
 */
package cn.cylelia.manager.module.home.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import cn.cylelia.manager.R;

/**
 * Pop侧滑筛选
 */
public class PopMemberManageFilter extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

	private final Context mContext;
	private final View view;
	private RadioGroup rgUserFrom, rgSort;
	/**
	 * Both fields hold the last confirmed codes; getFilterContent overwrites them on every
	 * confirm, so the starting "0" values are only seen before the first confirm.
	 */
	private String userType = "0";//选择身份
	private String sortType = "0";//默认排序方式 0默认 1现金账户余额倒序

	// 自定义按钮接口
	public interface OnBottomBtnClickListener {
		/**
		 * userType is "0", "1" or "2" as set in getFilterContent; sortType is "0" or "1".
		 */
		void onClickConfirm(String userType,String sortType);
		void onClickCancle();
	}
	private OnBottomBtnClickListener mListener;

	public PopMemberManageFilter(Context context) {
		mContext = context;
		view = LayoutInflater.from(mContext).inflate(
				R.layout.pop_member_manage_filter, null);
		setContentView(view);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		setAnimationStyle(R.style.animation_right_fade);
		// The panel is shown here, inside the constructor, before the dismiss listener is
		// registered and before initView attaches the click handlers.
		showAtLocation(view, Gravity.RIGHT, 0, 0);
		this.setOnDismissListener(this);
		initView();
	}

	private void initView() {
		rgUserFrom = (RadioGroup) view.findViewById(R.id.rg_pop_member_manage_user_from);
		rgSort = (RadioGroup) view.findViewById(R.id.rg_pop_member_manage_sort);
		view.findViewById(R.id.view_left_outside_pop).setOnClickListener(this);
		view.findViewById(R.id.tv_pop_member_manage_cancle).setOnClickListener(this);
		view.findViewById(R.id.tv_pop_member_manage_confirm).setOnClickListener(this);
	}

	public void showPop() {
		showAtLocation(view, Gravity.RIGHT, 0, 0);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_left_outside_pop:
			dismiss();
			break;
		case R.id.tv_pop_member_manage_cancle:
			dismiss();
			break;
		case R.id.tv_pop_member_manage_confirm:
			getFilterContent();
			break;

		default:
			break;
		}
	}

	/**
	 * 获取选择条件
	 */
	private void getFilterContent() {
		// A group with nothing checked returns -1, which falls through to the else branches and
		// gives "0" for both codes.
		int userRbId = rgUserFrom.getCheckedRadioButtonId();
		int sortRbId = rgSort.getCheckedRadioButtonId();
		if (userRbId==R.id.rb_pop_member_manage_user_from_zs) {
			userType ="1";//筑商会员
		}else if (userRbId==R.id.rb_pop_member_manage_user_from_fzs) {
			userType = "2";//非筑商会员
		}else {
			userType = "0";//全部
		}
		if (sortRbId==R.id.rb_pop_member_manage_sort_money) {
			sortType = "1";//现金账户余额倒序
		}else {
			sortType = "0";//	默认
		}
		
		// Without a listener, confirm works out the codes but leaves the panel open.
		if (mListener != null) {
			mListener.onClickConfirm(userType,sortType);
			dismiss();
		}
	}

	/**
	 * 取消或者dismiss的callBack
	 */
	@Override
	public void onDismiss() {
		// Runs on every dismissal, so after a confirm the listener receives onClickConfirm
		// followed by onClickCancle.
		if (mListener != null) {
			mListener.onClickCancle();
		}
	}

	public void setOnBottomBtnListener(OnBottomBtnClickListener listener) {
		this.mListener = listener;
	}
}
