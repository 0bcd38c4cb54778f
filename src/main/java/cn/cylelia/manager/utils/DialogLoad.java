/*
 * Builds a loading dialog entirely in code: a vertical layout with a rounded, translucent black
 * background holding a spinner and a text label. It is set as the content of an untitled dialog
 * whose window background is transparent.
 */
package cn.cylelia.manager.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框(代码构建，无需布局)：圆形进度条 + “加载中...”
 */
public class DialogLoad extends Dialog {

    public DialogLoad(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // 16 dp converted to pixels; at density 3 this is 48 px, and the horizontal padding is
        // twice that.
        int pad = (int) (16 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad * 2, pad, pad * 2, pad);
        GradientDrawable bg = new GradientDrawable();
        // ARGB with alpha 0xCC, which is about 80% opaque black.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        layout.setBackgroundDrawable(bg);

        layout.addView(new ProgressBar(context));
        TextView tv = new TextView(context);
        tv.setText("加载中...");
        tv.setTextColor(Color.WHITE);
        tv.setPadding(0, pad / 2, 0, 0);
        layout.addView(tv);

        setContentView(layout);
        // Touching outside does not dismiss the dialog; setCancelable is left unchanged, so the
        // back key still cancels it.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            // Clears the default window background so only the rounded drawable shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
