/*
 * Shows a drop-down list of four withdrawal review statuses under an anchor view and reports the
 * tapped one as a status code. The constructor inflates the layout, configures the window and
 * wires all four rows to onClick. showPopupWindow toggles the popup. Each row click stores its
 * code in mStatus, hands it to the listener given at construction, then dismisses.
 */
package cn.cylelia.manager.letao_module.store.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cylelia.manager.R;

/**
 * PopupWindow 乐淘审核提现
 */
public class LetaoTakeMoneyStatusPop extends PopupWindow implements View.OnClickListener {

    // 显示布局
    private View conentView;

    private final Activity mContext;
    private OnPopClickListener typeListener;

    /**
     * These are the status codes sent to the listener: the empty string for the all row, and "0",
     * "1" and "2" for the wait, pass and unpass rows.
     */
    private final String STATUS_ALL = "";
    private final String STATUS_WAIT = "0";
    private final String STATUS_PASS = "1";
    private final String STATUS_UNPASS = "2";

    /**
     * Holds the code of the most recent row click and starts as the all code.
     */
    private String mStatus = "";

    private TextView tv_all;
    private TextView tv_wait;
    private TextView tv_pass;
    private TextView tv_unpass;


    public LetaoTakeMoneyStatusPop(Activity context, OnPopClickListener listener) {
        this.mContext = context;
        this.typeListener = listener;

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.pop_letao_take_money_status, null);

        this.setContentView(conentView);
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a tap outside the popup or the back key close it;
        // the zero-valued ColorDrawable set below is the popup background.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        ColorDrawable dw = new ColorDrawable(0000000000);
        this.setBackgroundDrawable(dw);

        tv_all = (TextView) conentView.findViewById(R.id.pop_status_all);
        tv_wait = (TextView) conentView.findViewById(R.id.pop_status_wait);
        tv_pass = (TextView) conentView.findViewById(R.id.pop_status_pass);
        tv_unpass = (TextView) conentView.findViewById(R.id.pop_status_unpass);

        tv_all.setOnClickListener(this);
        tv_wait.setOnClickListener(this);
        tv_pass.setOnClickListener(this);
        tv_unpass.setOnClickListener(this);
    }


    /**
     * 显示popupWindow
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // The drop-down is shifted right by half of the anchor's layout-param width, with no
            // vertical offset; for example, a width of 200 px gives an x offset of 100.
            this.showAsDropDown(parent, parent.getLayoutParams().width / 2, 0);
        } else {
            // Calling again while the popup is showing closes it, so one anchor button toggles the
            // popup open and shut.
            this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pop_status_all:
                mStatus = STATUS_ALL;
                // In every case the listener is called before dismiss, with the code just stored
                // in mStatus.
                typeListener.selectStatusItemClick(mStatus);
                dismiss();
                break;
            case R.id.pop_status_wait:
                mStatus = STATUS_WAIT;
                typeListener.selectStatusItemClick(mStatus);
                dismiss();
                break;
            case R.id.pop_status_pass:
                mStatus = STATUS_PASS;
                typeListener.selectStatusItemClick(mStatus);
                dismiss();
                break;
            case R.id.pop_status_unpass:
                mStatus = STATUS_UNPASS;
                typeListener.selectStatusItemClick(mStatus);
                dismiss();
                break;
        }
    }

    public interface OnPopClickListener {
        void selectStatusItemClick(String status);
    }
}
