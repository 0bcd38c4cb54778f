package cn.cylelia.manager.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.cylelia.manager.module.home.bean.NoticeVO;

import java.util.List;

/**
 * 公告上下轮播：每条公告一行文字，定时向上翻动；点击时回调当前公告的链接
 */
public class FlipTextView extends ViewFlipper {

    public interface ItemDataListener {
        void onItemClick(String link);
    }

    private static final int FLIP_INTERVAL = 3000;

    public FlipTextView(Context context) {
        this(context, null);
    }

    public FlipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        anim.setDuration(500);
        return anim;
    }

    /**
     * 显示公告并开始轮播
     *
     * @param clickView 点击它（和本控件）时打开当前公告；可为 null
     */
    public void setData(final List<NoticeVO> notices, final ItemDataListener listener, View clickView) {
        stopFlipping();
        removeAllViews();
        for (NoticeVO notice : notices) {
            TextView tv = new TextView(getContext());
            tv.setText(TextUtils.isEmpty(notice.title) ? notice.text : notice.title);
            tv.setTextSize(13);
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = getDisplayedChild();
                if (listener != null && index < notices.size() && !TextUtils.isEmpty(notices.get(index).url)) {
                    listener.onItemClick(notices.get(index).url);
                }
            }
        };
        setOnClickListener(click);
        if (clickView != null) {
            clickView.setOnClickListener(click);
        }
        if (notices.size() > 1) {
            startFlipping();
        }
    }
}
