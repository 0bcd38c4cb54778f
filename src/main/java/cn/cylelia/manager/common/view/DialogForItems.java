/*
 * Bottom dialog built in code: an optional hint row, a list of option rows and a separate cancel
 * row, each a white TextView over a light gray background. setItems rebuilds the option rows from
 * a list of strings, and clicking a row dismisses the dialog before reporting the row's index to
 * the listener. Setters return the dialog so calls chain, and the listener may be set before or
 * after setItems because each click reads the field at click time.
 */
package cn.cylelia.manager.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.utils.ScreenUtil;

import java.util.List;

/**
 * 底部选项列表弹框（如拍照/相册），可带一行提示，最下方为取消
 */
public class DialogForItems extends Dialog {

    /**
     * Callback receiving the index of the chosen option.
     */
    public interface ItemClickListener {
        /** @param position 被点击条目在 setItems 列表中的下标 */
        void click(int position);
    }

    private final LinearLayout ll_items;
    private final TextView tv_hint;
    /**
     * May be null; a click then only dismisses the dialog.
     */
    private ItemClickListener mListener;

    public DialogForItems(Context context) {
        super(context, R.style.common_dialog);
        setCanceledOnTouchOutside(true);

        // The gray root background shows through the gaps between white rows, drawing the dividers
        // and the band above cancel.
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#f2f2f2"));

        // Created empty and gone, so the dialog shows no hint until setHintVisible(View.VISIBLE)
        // and setHint are called.
        tv_hint = newRow(context, "", 13, Color.parseColor("#999999"));
        tv_hint.setVisibility(View.GONE);
        root.addView(tv_hint);

        ll_items = new LinearLayout(context);
        ll_items.setOrientation(LinearLayout.VERTICAL);
        root.addView(ll_items);

        TextView tv_cancel = newRow(context, "取消", 16, Color.parseColor("#333333"));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // An 8dp gap separates cancel from the options.
        lp.topMargin = ScreenUtil.dip2px(context, 8);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(tv_cancel, lp);
        setContentView(root);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full-width window sized to its content and anchored at the bottom of the screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.animation_bottom_fade);
    }

    /**
     * Shared row style: centered text at the given sp size, white background and 14dp padding on
     * every side.
     */
    private static TextView newRow(Context context, String text, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.WHITE);
        int pad = ScreenUtil.dip2px(context, 14);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    /** 设置选项，按列表顺序从上到下显示，各项之间以 1px 分隔 */
    public DialogForItems setItems(List<String> items) {
        // Clears earlier rows so a second setItems call replaces rather than appends; an empty
        // list leaves only hint and cancel.
        ll_items.removeAllViews();
        Context context = getContext();
        for (int i = 0; i < items.size(); i++) {
            // The anonymous listener needs a final local; each captures its own index, so the
            // second row reports 1.
            final int position = i;
            TextView tv = newRow(context, items.get(i), 16, Color.parseColor("#333333"));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before calling back, so a listener that opens another dialog or
                    // screen starts from a closed sheet.
                    dismiss();
                    if (mListener != null) {
                        mListener.click(position);
                    }
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A 1px top margin exposes the gray background as a divider above each option.
            lp.topMargin = 1;
            ll_items.addView(tv, lp);
        }
        return this;
    }

    /** 提示行的可见性（View.VISIBLE / GONE），默认隐藏 */
    public DialogForItems setHintVisible(int visibility) {
        tv_hint.setVisibility(visibility);
        return this;
    }

    public DialogForItems setHint(String hint) {
        tv_hint.setText(hint);
        return this;
    }

    public DialogForItems setHint(int resId) {
        tv_hint.setText(resId);
        return this;
    }

    public DialogForItems setOnItemClickListener(ItemClickListener listener) {
        mListener = listener;
        return this;
    }
}
