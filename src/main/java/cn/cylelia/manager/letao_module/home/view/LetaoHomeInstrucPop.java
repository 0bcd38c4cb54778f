/*
 * Shows an instruction text in a full-width popup that drops down below an anchor view. The
 * constructor inflates the layout, sets up the window and fills in the text. Each call to
 * showPopupWindow then opens the popup if it is closed, or closes it if it is open.
 */
package cn.cylelia.manager.letao_module.home.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cylelia.manager.R;

/**
 * 首页-使用说明
 */
public class LetaoHomeInstrucPop extends PopupWindow {

    private Context mContext;
    private final View convertView;
    private String mInstruc;
    private TextView tv_instruc;

    public LetaoHomeInstrucPop(Context context, String instruc) {
        mContext = context;
        mInstruc = instruc;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.pop_letao_home_instruc, null);
        setContentView(convertView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable lets a tap outside the popup or the back key close
        // it.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // A fully transparent background is set so that only the layout's own background shows.
        ColorDrawable colorDrawable = new ColorDrawable(0x00000000);
        setBackgroundDrawable(colorDrawable);
        init();
    }

    private void init() {
        tv_instruc = (TextView) convertView.findViewById(R.id.tv_pop_letao_home_instruc);
        // A null or empty text leaves the text view with whatever the layout gives it.
        if (!TextUtils.isEmpty(mInstruc)) {
            tv_instruc.setText(mInstruc);
        }
    }

    public void showPopupWindow(View parent) {
        // The popup toggles: a second call with the popup already open closes it and does not
        // re-anchor it.
        if (!isShowing()) {
            showAsDropDown(parent);
        } else {
            dismiss();
        }
    }
}
