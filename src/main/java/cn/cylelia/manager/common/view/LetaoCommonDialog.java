package cn.cylelia.manager.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.utils.ScreenUtil;

/**
 * 乐淘通用确认框：标题、内容，左“确定”右“取消”；点任一按钮先关闭再回调
 */
public class LetaoCommonDialog extends Dialog {

    public interface OnClickButtonListener {
        void onClickButtonLeft();
        void onClickButtonRight();
    }

    private final TextView tv_content;
    private OnClickButtonListener mListener;

    public LetaoCommonDialog(Context context) {
        super(context, R.style.common_dialog);
        setCanceledOnTouchOutside(true);
        LinearLayout root = LetaoCommonOnlyBtnDialog.createPanel(context);
        LetaoCommonOnlyBtnDialog.addText(root, "提示", 17, Color.parseColor("#333333"));
        tv_content = LetaoCommonOnlyBtnDialog.addText(root, "", 15, Color.parseColor("#666666"));

        LinearLayout ll_btn = new LinearLayout(context);
        root.addView(ll_btn);
        TextView tv_left = LetaoCommonOnlyBtnDialog.addButton(ll_btn, "确定", Color.WHITE,
                LetaoCommonOnlyBtnDialog.THEME_COLOR);
        TextView tv_right = LetaoCommonOnlyBtnDialog.addButton(ll_btn, "取消", Color.parseColor("#666666"),
                Color.parseColor("#eeeeee"));
        // 两个按钮等宽并排
        for (TextView tv : new TextView[]{tv_left, tv_right}) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv.getLayoutParams();
            lp.width = 0;
            lp.weight = 1;
        }
        ((LinearLayout.LayoutParams) tv_right.getLayoutParams()).leftMargin = ScreenUtil.dip2px(context, 15);
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onClickButtonLeft();
                }
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onClickButtonRight();
                }
            }
        });
        setContentView(root, new ViewGroup.LayoutParams(
                ScreenUtil.dip2px(context, 280), ViewGroup.LayoutParams.WRAP_CONTENT));
        getWindow().setGravity(Gravity.CENTER);
    }

    public LetaoCommonDialog setContent(String content) {
        tv_content.setText(content);
        return this;
    }

    public LetaoCommonDialog setOnClickButtonListener(OnClickButtonListener listener) {
        mListener = listener;
        return this;
    }
}
