/*
 * Shows a popup menu of up to four text options below an anchor view and reports taps through
 * OnPopClickListener. The constructor inflates the layout and sets the popup up as focusable and
 * dismissible by an outside touch; init then wires the four TextViews to this click handler.
 * Callers can relabel or hide options through chained setters before showing. Every close is
 * forwarded to the listener's onDismiss.
 */
package cn.cylelia.manager.letao_module.home.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;

/**
 * 活动订单营销活动
 */
public class MsOrderManageBottomPop extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
    private final Context mContext;
    private TextView pop_resoure_menu_one;
    private TextView pop_resoure_menu_two;
    private TextView pop_resoure_menu_three;
    private TextView pop_resoure_menu_four;
    private View conentView;
    private OnPopClickListener mListener;//事件监听

    /**
     * The listener may be null; every callback site checks for it.
     */
    public MsOrderManageBottomPop(Context context, OnPopClickListener listener) {
        super();
        mContext = context;
        mListener = listener;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.pop_ms_order_manage_bottom, null);
        // 设置PopupWindow的View
        this.setContentView(conentView);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体的高
        this.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        //设置点击外侧消失
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 设置背景颜色
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        //设置监听
        this.setOnDismissListener(this);
        // Must run after the content view is inflated, since it looks the menu items up inside
        // conentView.
        init();
    }

    /**
     * 初始化
     */
    private void init(){
        pop_resoure_menu_one = (TextView) conentView.findViewById(R.id.pop_ms_order_manage_menu_one);
        pop_resoure_menu_two = (TextView) conentView.findViewById(R.id.pop_ms_order_manage_menu_two);
        pop_resoure_menu_three = (TextView) conentView.findViewById(R.id.pop_ms_order_manage_menu_three);
        pop_resoure_menu_four = (TextView) conentView.findViewById(R.id.pop_ms_order_manage_menu_four);
        //设置监听
        pop_resoure_menu_one.setOnClickListener(this);
        pop_resoure_menu_two.setOnClickListener(this);
        pop_resoure_menu_three.setOnClickListener(this);
        pop_resoure_menu_four.setOnClickListener(this);
    }

    /**
     * 显示popupWindow
     */
    public void showPopupWindow(View v) {
        // Acts as a toggle: a second call while the popup is showing closes it instead.
        if (!this.isShowing()) {

            // Shifts right by half the anchor's layout width and up by the x32 dimension. For
            // example, a 200px-wide anchor gives offsetX 100. A MATCH_PARENT or WRAP_CONTENT width
            // is negative, so it gives a small negative shift.
            int offsetX = v.getLayoutParams().width/2;
            int offsetY = -(int) mContext.getResources().getDimension(R.dimen.x32);
            this.showAsDropDown(v, offsetX, offsetY);
        } else {
            this.dismiss();
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Each option closes the popup before calling its callback, so the listener's onDismiss is
        // triggered from dismiss() ahead of the menu callback.
        switch (v.getId()){
            case R.id.pop_ms_order_manage_menu_one:

                this.dismiss();
                if(mListener != null){
                    mListener.onBottomMenuOne();
                }

                break;
            case R.id.pop_ms_order_manage_menu_two:

                this.dismiss();
                if(mListener != null){
                    mListener.onBottomMenuTwo();
                }

                break;
            case R.id.pop_ms_order_manage_menu_three:

                this.dismiss();
                if(mListener != null){
                    mListener.onBottomMenuThree();
                }

                break;
            case R.id.pop_ms_order_manage_menu_four:

                this.dismiss();
                if(mListener != null){
                    mListener.onBottomMenuFour();
                }

                break;
        }
    }


    /* API */
    public MsOrderManageBottomPop setPopText(String text1, String text2, String text3, String text4){
        // Prefixing with "" makes a null label show as "null" rather than clearing the text.
        pop_resoure_menu_one.setText(""+text1);
        pop_resoure_menu_two.setText(""+text2);
        pop_resoure_menu_three.setText(""+text3);
        pop_resoure_menu_four.setText(""+text4);
        return this;
    }


    /** 接口回调 */
    public static interface OnPopClickListener {
        void onBottomMenuOne();
        void onBottomMenuTwo();
        void onBottomMenuThree();
        void onBottomMenuFour();
        void onDismiss();
    }

    /**
     * 消失事件监听器
     */
    @Override
    public void onDismiss() {
        if(mListener != null){
            mListener.onDismiss();
        }
    }


    /**
     * 是否显示几个选项
     */
    public MsOrderManageBottomPop setShowNumber(boolean item1, boolean item2, boolean item3, boolean item4){
        // GONE rather than INVISIBLE removes the option's space, so the wrap-content popup shrinks
        // to the visible items.
        pop_resoure_menu_one.setVisibility(item1?View.VISIBLE:View.GONE);
        pop_resoure_menu_two.setVisibility(item2?View.VISIBLE:View.GONE);
        pop_resoure_menu_three.setVisibility(item3?View.VISIBLE:View.GONE);
        pop_resoure_menu_four.setVisibility(item4?View.VISIBLE:View.GONE);
        return this;
    }

}
