package cn.cylelia.manager.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.utils.ScreenUtil;

/**
 * 乐淘通用单按钮提示框：标题（可隐藏）、内容、“我知道了”
 */
public class LetaoCommonOnlyBtnDialog extends Dialog {

    /** 乐淘主题色 */
    static final int THEME_COLOR = 0xFFF6BB0B;

    private final TextView tv_title;
    private final TextView tv_content;

    public LetaoCommonOnlyBtnDialog(Context context) {
        super(context, R.style.common_dialog);
        setCanceledOnTouchOutside(true);
        LinearLayout root = createPanel(context);
        tv_title = addText(root, "提示", 17, Color.parseColor("#333333"));
        tv_content = addText(root, "", 15, Color.parseColor("#666666"));
        TextView tv_btn = addButton(root, "我知道了", Color.WHITE, THEME_COLOR);
        tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(root, new ViewGroup.LayoutParams(
                ScreenUtil.dip2px(context, 280), ViewGroup.LayoutParams.WRAP_CONTENT));
        getWindow().setGravity(Gravity.CENTER);
    }

    /** 白色圆角竖直面板 */
    static LinearLayout createPanel(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = ScreenUtil.dip2px(context, 20);
        root.setPadding(pad, pad / 2, pad, pad);
        root.setBackgroundDrawable(roundRect(context, Color.WHITE));
        return root;
    }

    static GradientDrawable roundRect(Context context, int color) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(ScreenUtil.dip2px(context, 8));
        return bg;
    }

    static TextView addText(ViewGroup parent, String text, int sp, int color) {
        TextView tv = new TextView(parent.getContext());
        tv.setText(text);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        int pad = ScreenUtil.dip2px(parent.getContext(), 10);
        tv.setPadding(0, pad, 0, pad);
        parent.addView(tv, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    static TextView addButton(ViewGroup parent, String text, int textColor, int bgColor) {
        TextView tv = addText(parent, text, 16, textColor);
        tv.setBackgroundDrawable(roundRect(parent.getContext(), bgColor));
        ((LinearLayout.LayoutParams) tv.getLayoutParams()).topMargin = ScreenUtil.dip2px(parent.getContext(), 10);
        return tv;
    }

    /** 标题可见性（View.VISIBLE / GONE） */
    public LetaoCommonOnlyBtnDialog setTitleVis(int visibility) {
        tv_title.setVisibility(visibility);
        return this;
    }

    public LetaoCommonOnlyBtnDialog setContent(String content) {
        tv_content.setText(content);
        return this;
    }
}
