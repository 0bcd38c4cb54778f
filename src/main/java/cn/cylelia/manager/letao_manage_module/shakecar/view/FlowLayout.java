package cn.cylelia.manager.letao_manage_module.shakecar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;

/**
 * 由 Adapter 填充的流式布局（如模块类型标签），点击条目回调位置和数据
 */
public class FlowLayout extends cn.cylelia.manager.common.view.FlowLayout {

    public interface OnItemClickListener {
        void onSkuItemClick(int position, Object data);
    }

    private OnItemClickListener mListener;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 用 adapter 的全部条目重建子视图 */
    public void setAdapter(final Adapter adapter) {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View child = adapter.getView(i, null, this);
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onSkuItemClick(position, adapter.getItem(position));
                    }
                }
            });
            addView(child);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
