/*
 * Provides a dropdown popup with three text items whose labels are set by setPopText. Each tap
 * first dismisses the popup and then calls the matching OnPopClickListener method, but only when a
 * listener was given. The constructor inflates the layout, sizes the window to its content, makes
 * it focusable and closable by an outside touch, and then wires the three items. showPopupWindow
 * acts as a toggle: it shows the popup below the anchor when hidden and dismisses it when shown.
 */
package cn.cylelia.manager.letao_module.member.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cylelia.manager.R;

/**
 * LetaoMemberRightPop 会员详情右侧弹出菜单
 */

public class LetaoMemberRightPop extends PopupWindow implements View.OnClickListener {


    /**
     * 点击事件回调
     */
    private LetaoMemberRightPop.OnPopClickListener mListener;

    /**
     * 上下文
     */
    private final Context mContext;
    private View conentView;

    private TextView pop_resoure_menu_one;

    private TextView pop_resoure_menu_two;

    private TextView pop_resoure_menu_three;


    /**
     * 构造方法
     *
     * @param context
     * @param mListener
     */
    public LetaoMemberRightPop(Context context, LetaoMemberRightPop.OnPopClickListener mListener) {
        this.mContext = context;
        this.mListener = mListener;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout's root layout params are not applied; the window
        // size comes from the wrap_content settings below.
        conentView = inflater.inflate(R.layout.pop_letao_member_right, null);
        this.setContentView(conentView);
        this.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the popup take key input, so back closes it, and outside touches
        // close it as well.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // A fully transparent background is set so that only the inflated layout's own drawing is
        // visible.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

        initView();
    }

    /**
     * 初始化控件ID
     */
    private void initView() {
        pop_resoure_menu_one = (TextView)conentView.findViewById(R.id.pop_my_store_resoure_menu_one);
        pop_resoure_menu_two = (TextView)conentView.findViewById(R.id.pop_my_store_resoure_menu_two);
        pop_resoure_menu_three = (TextView)conentView.findViewById(R.id.pop_my_store_resoure_menu_three);

        pop_resoure_menu_one.setOnClickListener(this);
        pop_resoure_menu_two.setOnClickListener(this);
        pop_resoure_menu_three.setOnClickListener(this);
    }

    /**
     * 显示弹出窗口, 偏移(0.5(控件宽高) = 中心位置)(正值 = 右, 负值 = 左)
     *
     * @param parent
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) { // 显示窗口
                // The x offset is half of the anchor's layout-param width, e.g. 200 px gives 100
                // px to the right. For wrap_content (-2) the offset is -1, and for match_parent
                // (-1) it is 0, because integer division truncates toward zero.
                this.showAsDropDown(parent, parent.getLayoutParams().width / 2, 0);
        } else { // 隐藏窗口
            this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.pop_my_store_resoure_menu_one:
                // Dismissed before the callback, so the popup is already gone when the callback
                // opens new UI.
                dismiss();
                if (mListener != null) {
                    mListener.onRightMenuOne();
                }
                break;

            case R.id.pop_my_store_resoure_menu_three:
                dismiss();
                if (mListener != null) {
                    mListener.onRightMenuThree();
                }
                break;

            case R.id.pop_my_store_resoure_menu_two:
                dismiss();
                if (mListener != null) {
                    mListener.onRightMenuTwo();
                }
                break;


            default:
                break;

        }
    }

    /**
     * 设置点击每项标签的事件  回调
     */
    public interface OnPopClickListener {
        void onRightMenuOne();
        void onRightMenuThree();
        void onRightMenuTwo();

    }

    /**
     * Call after construction, since the views are looked up there. Null labels show as "null"
     * because of the string concatenation.
     */
    public LetaoMemberRightPop setPopText(String menuOne, String menuTwo, String menuThree) {

        pop_resoure_menu_one.setText("" + menuOne);
        pop_resoure_menu_two.setText("" + menuTwo);
        pop_resoure_menu_three.setText("" + menuThree);

        return  this;
    }
}
