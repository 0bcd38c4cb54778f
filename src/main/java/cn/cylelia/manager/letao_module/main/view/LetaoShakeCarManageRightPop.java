/*
 * Shows a four-item drop-down menu under an anchor view and passes each item tap to a listener
 * given at construction. The constructor inflates the layout, sizes the window to its content,
 * lets it close on outside touches and sets this object as the click handler of all four items.
 * showPopupWindow works as a toggle: a call while the menu is showing dismisses it instead.
 * onClick dismisses the menu first and then calls the listener method for the tapped item.
 */
package cn.cylelia.manager.letao_module.main.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cylelia.manager.R;

public class LetaoShakeCarManageRightPop extends PopupWindow implements View.OnClickListener {
    private View conentView;
    private final Context mContext;
    /**
     * May be null; every callback in onClick is guarded, so with no listener a tap only closes the
     * menu.
     */
    private OnPopClickListener mListener;
    private TextView pop_menu_one;
    private TextView pop_menu_two;
    private TextView pop_menu_three;
    private TextView pop_menu_four;

    public LetaoShakeCarManageRightPop(Context context, OnPopClickListener listener) {
        mContext = context;
        mListener = listener;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent, so the root's layout size attributes are ignored and the
        // WRAP_CONTENT sizes set on the window decide its size.
        conentView = inflater.inflate(R.layout.pop_letao_shake_car_manage_right, null);

        this.setContentView(conentView);

        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Focusable lets the window receive key events such as back, and outside-touchable lets a
        // tap elsewhere close it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();

        // Alpha 0 makes the window frame invisible, so only the inflated layout shows; a non-null
        // background is also what lets outside touches dismiss the window on older platform
        // versions.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);

        //控件初始化
        pop_menu_one = (TextView) conentView.findViewById(R.id.pop_letao_shake_car_menu_one);
        pop_menu_two = (TextView) conentView.findViewById(R.id.pop_letao_shake_car_menu_two);
        pop_menu_three = (TextView) conentView.findViewById(R.id.pop_letao_shake_car_menu_three);
        pop_menu_four = (TextView) conentView.findViewById(R.id.pop_letao_shake_car_menu_four);

        pop_menu_one.setOnClickListener(this);
        pop_menu_two.setOnClickListener(this);
        pop_menu_three.setOnClickListener(this);
        pop_menu_four.setOnClickListener(this);
    }

    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // The x offset is half the anchor's layout width: an exact width of 200 px shifts the
            // menu 100 px right, while the WRAP_CONTENT and MATCH_PARENT constants are negative
            // and give -1 and 0.
            this.showAsDropDown(parent, parent.getLayoutParams().width / 2, 0);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Every case dismisses before notifying, so a listener that opens another screen or dialog
        // finds this menu already closed.
        switch (v.getId()) {
            case R.id.pop_letao_shake_car_menu_one:
                this.dismiss();
                if (mListener != null) {
                    mListener.onRightMenuOne();
                }
                break;
            case R.id.pop_letao_shake_car_menu_two:
                this.dismiss();
                if (mListener != null) {
                    mListener.onRightMenuTwo();
                }
                break;
            case R.id.pop_letao_shake_car_menu_three:
                this.dismiss();
                if (mListener != null) {
                    mListener.onRightMenuThree();
                }
                break;
            case R.id.pop_letao_shake_car_menu_four:
                this.dismiss();
                if (mListener != null) {
                    mListener.onRightMenuFour();
                }
                break;
        }
    }

    public interface OnPopClickListener {
        public void onRightMenuOne();

        public void onRightMenuTwo();

        public void onRightMenuThree();

        public void onRightMenuFour();
    }
}
