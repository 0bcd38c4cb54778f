package cn.cylelia.manager.letao_module.store.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.cylelia.manager.common.view.FlowLayout;
import cn.cylelia.manager.utils.ScreenUtil;

import java.util.List;

/**
 * 货源搜索历史/热搜标签，流式排列，点击标签回调其文字
 */
public class StoreResourceHotSearchFlowView extends FlowLayout {

    public interface HotSearchListener {
        void hotSearchItemClickListener(String text);
    }

    private HotSearchListener mListener;

    public StoreResourceHotSearchFlowView(Context context) {
        super(context);
    }

    public StoreResourceHotSearchFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 显示这组关键词（替换原有标签） */
    public void addData(List<String> data) {
        removeAllViews();
        if (data == null) {
            return;
        }
        Context context = getContext();
        int padH = ScreenUtil.dip2px(context, 12);
        int padV = ScreenUtil.dip2px(context, 5);
        int gap = ScreenUtil.dip2px(context, 10);
        for (final String text : data) {
            TextView tv = new TextView(context);
            tv.setText(text);
            tv.setTextSize(13);
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setSingleLine(true);
            tv.setPadding(padH, padV, padH, padV);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.parseColor("#f2f2f2"));
            bg.setCornerRadius(ScreenUtil.dip2px(context, 14));
            tv.setBackgroundDrawable(bg);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.hotSearchItemClickListener(text);
                    }
                }
            });
            MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.rightMargin = gap;
            lp.bottomMargin = gap;
            addView(tv, lp);
        }
    }

    public void setHotSearchOnItemClickListener(HotSearchListener listener) {
        mListener = listener;
    }
}
