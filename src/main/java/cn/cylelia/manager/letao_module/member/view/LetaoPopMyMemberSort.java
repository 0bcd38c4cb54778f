/*
 * Provides a dropdown popup with two sort options; tapping one calls onPopMenuClick with a code
 * and a label and then dismisses. The options are "1" with the label for registration time and "2"
 * with the label for commission ranking. setMenuColor highlights the item for the current sort in
 * orange and greys the other. showPopupWindow toggles between showing the popup below the anchor
 * and dismissing it.
 */
package cn.cylelia.manager.letao_module.member.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cylelia.manager.R;

/**
 * LetaoPopMyMemberSort 会员排序
 *
 */
public class LetaoPopMyMemberSort extends PopupWindow implements View.OnClickListener{

	private View conentView;

    /**
     * menu 1
     * tv_menu_one
     */
    private TextView tv_menu_one;

    /**
     * menu 2
     * tv_menu_two
     */
    private TextView tv_menu_two;


    /**
     * 点击每个菜单后的监听
     * mListener
     */
    private OnPopClickListener mListener;


	/**
	 * The listener is stored first and is called on every tap without a null check, so a non-null
	 * listener must be passed.
	 */
	public LetaoPopMyMemberSort(final Context context, OnPopClickListener listener) {
        mListener = listener;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);  
        conentView = inflater.inflate(R.layout.pop_letao_my_member_sort, null);  
		this.setContentView(conentView);  
		this.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);  
		this.setFocusable(true);  
		this.setOutsideTouchable(true);  
		this.update(); 
		// Transparent background, so only the inflated layout is visible; together with focusable
		// and outside-touchable, the popup closes on outside touches.
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));

        init();

	}


    /**
     * 初始化成员变量
     */
    private void init() {
        tv_menu_one = (TextView) conentView.findViewById(R.id.tv_pop_letao_my_member_sort_menu_one);
        tv_menu_two = (TextView) conentView.findViewById(R.id.tv_pop_letao_my_member_sort_menu_two);

        tv_menu_one.setOnClickListener(this);
        tv_menu_two.setOnClickListener(this);
    }


    /**
     * 设置菜单颜色
     *
     *
     */
    public void setMenuColor(String sort_name) {
        // Only "1" highlights item one; any other value, including null, highlights item two.
        if ("1".equals(sort_name)) {
            tv_menu_one.setTextColor(Color.parseColor("#fd4b0f"));
            tv_menu_two.setTextColor(Color.parseColor("#333333"));
        } else {
            tv_menu_one.setTextColor(Color.parseColor("#333333"));
            tv_menu_two.setTextColor(Color.parseColor("#fd4b0f"));
        }
    }

    /** 
     * 显示弹出窗口, 偏移(0.5(控件宽高) = 中心位置)(正值 = 右, 负值 = 左)
     *   
     * @param parent 
     */  
    public void showPopupWindow(View parent) {  
		if (!this.isShowing()) {  
            // 显示窗口
                this.showAsDropDown(parent, parent.getLayoutParams().width / 2, 0);

        } else {  
            this.dismiss();  
        }  
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pop_letao_my_member_sort_menu_one:
                // Unlike LetaoMemberRightPop, the callback runs before dismiss, while the popup is
                // still showing.
                mListener.onPopMenuClick("1","注册时间");
                dismiss();
                break;

            case R.id.tv_pop_letao_my_member_sort_menu_two:
                mListener.onPopMenuClick("2","佣金排名");
                dismiss();
                break;

            default:
                break;
        }
    }

/**

* 回调监听
*/
    public interface OnPopClickListener {
         void onPopMenuClick(String sortType, String sortName);
    }
}
