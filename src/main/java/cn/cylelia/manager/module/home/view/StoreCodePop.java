/*
 * A drop-down popup offering three actions, where tapping one closes the popup and reports a fixed
 * index of 1, 2 or 3 to a single registered listener. The constructor inflates and configures the
 * window, then init makes the popup the click handler for the three entries. onClick maps the
 * clicked view id to its index. showPopupWindow toggles visibility against the same anchor.
 * setOnPopListener has to be called before any entry is tapped, because onClick calls the listener
 * directly.
 */
package cn.cylelia.manager.module.home.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.cylelia.manager.R;

/**
 * PopupWindow
 */
public class StoreCodePop extends PopupWindow implements View.OnClickListener {

    /**
     * Read only in the constructor, to get the layout inflater.
     */
    private Context mContext;
    private final View convertView;// 弹窗内容View

    //点击事件
    private OnPopListener mListener;

    /**
     * convertView must be inflated and set as content before init runs, because init looks up the
     * entries inside it.
     */
    public StoreCodePop(Context context) {
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        // 引入窗口配置文件
        convertView = inflater.inflate(R.layout.layout_pop_store_code, null);
        // 设置弹出窗体的内容
        this.setContentView(convertView);
        // 设置弹出窗体的宽
        this.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体外部点击可取消
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        init();
    }

    /**
     * Routing all three entries to this popup lets onClick dispatch on the view id instead of
     * using three separate listeners.
     */
    private void init() {
        convertView.findViewById(R.id.tv_pop_store_code_tell).setOnClickListener(this);
        convertView.findViewById(R.id.tv_pop_store_code_pay).setOnClickListener(this);
        convertView.findViewById(R.id.tv_pop_store_partner_invitation).setOnClickListener(this);//合伙人邀请

    }

    /**
     * 显示popupWindow
     *
     * @param parent
     */
    public void showPopupWindow(View parent) {
        // Toggle: the first call with an anchor opens the popup below it, and a call while it is
        // showing closes it.
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // Each case dismisses first and then notifies, so the popup is already closing when the
        // listener reacts. tv_pop_store_code_tell maps to 1, tv_pop_store_code_pay to 2 and
        // tv_pop_store_partner_invitation to 3.
        switch (view.getId()) {
            case R.id.tv_pop_store_code_tell:
                this.dismiss();
                mListener.onPopItemClick(1);
                break;
            case R.id.tv_pop_store_code_pay:
                this.dismiss();
                mListener.onPopItemClick(2);
                break;
            //合伙人邀请
            case R.id.tv_pop_store_partner_invitation:
                this.dismiss();
                mListener.onPopItemClick(3);
                break;
        }
    }

    /**
     * Holds one listener at a time, so a later call replaces the earlier one.
     */
    public void setOnPopListener(OnPopListener listener) {
        this.mListener = listener;
    }

    /**
     * Receives the index of the tapped entry, which is 1, 2 or 3.
     */
    public interface OnPopListener {
        void onPopItemClick(int index);
    }
}
