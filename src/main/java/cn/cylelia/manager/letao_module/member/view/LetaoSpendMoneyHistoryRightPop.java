/*
 * Shows a drop-down menu under an anchor view with three filter choices. Tapping a choice closes
 * the menu and passes a fixed label to the listener given to the constructor. showPopupWindow
 * toggles the menu: it shows it when hidden and dismisses it when shown.
 */
package cn.cylelia.manager.letao_module.member.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.cylelia.manager.R;

/**
 * 消费记录右上角POP
 * 
 *
 */
public class LetaoSpendMoneyHistoryRightPop extends PopupWindow implements
		View.OnClickListener {

	// 上下文
	private final Context mContext;

	// 布局文件
	private View conentView;

	public LetaoSpendMoneyHistoryRightPop(Context context,
			OnPopClickListener listener) {
		this.mContext = context;
		this.mListener = listener;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(
				R.layout.pop_letao_spend_money_history_right, null);
		setContentView(conentView);
		// 设置宽和高
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置可获得焦点
		setFocusable(true);
		// 设置pop窗口能失去焦点
		setOutsideTouchable(true);
		// 更新
		update();
		// Colour 0 makes the background fully transparent, so only the inflated layout shows
		// around the items.
		ColorDrawable cd = new ColorDrawable(0);
		setBackgroundDrawable(cd);
		conentView.findViewById(R.id.pop_my_store_resoure_menu_one)
				.setOnClickListener(this);
		conentView.findViewById(R.id.pop_my_store_resoure_menu_two)
				.setOnClickListener(this);
		conentView.findViewById(R.id.pop_my_store_resoure_menu_three)
				.setOnClickListener(this);
	}

	public void showPopupWindow(View v) {
		if (!this.isShowing()) {

			// The offset is half the anchor's declared layout width, not its measured width. A
			// width of 200 gives 100, while WRAP_CONTENT (-2) gives -1 and MATCH_PARENT (-1) gives
			// 0 through integer division.
			int xOffset = v.getLayoutParams().width / 2;
			this.showAsDropDown(v, xOffset, 0);
		} else {
			this.dismiss();
		}
	}

	// 监听回调
	private OnPopClickListener mListener;

	public interface OnPopClickListener {
		void onRightMenuOne(String sortName);
		void onRightMenuTwo(String sortName);
		void onRightMenuThree(String sortName);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pop_my_store_resoure_menu_one:
			// Each choice dismisses the menu before calling back; with a null listener a tap only
			// closes the menu.
			dismiss();
			if (mListener != null) {
				mListener.onRightMenuOne("全部");
			}
			break;
		case R.id.pop_my_store_resoure_menu_two:
			dismiss();
			if (mListener != null) {
				mListener.onRightMenuTwo("新增积分");
			}
			break;
		case R.id.pop_my_store_resoure_menu_three:
			dismiss();
			if (mListener != null) {
				mListener.onRightMenuThree("扣除积分");
			}
			break;
		default:
			break;
		}
	}
}
