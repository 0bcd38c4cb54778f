package cn.cylelia.manager.letao_module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.cylelia.manager.common.view.FlowLayout;
import cn.cylelia.manager.letao_module.home.adapter.FlowLayoutAdapter;

/**
 * 学习中心分类标签：流式排列，单选，点击后选中该标签并回调其数据
 */
public class LetaoStudyCenterView extends FlowLayout {

    public interface OnItemClickListener {
        void onItemClick(Object object);
    }

    private OnItemClickListener mListener;

    public LetaoStudyCenterView(Context context) {
        super(context);
    }

    public LetaoStudyCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 用 adapter 的条目重建标签，原有选中状态清空 */
    public void setAdapter(final FlowLayoutAdapter<?> adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View child = adapter.getView(i);
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View selected = getSelectedView();
                    if (selected != null) {
                        selected.setSelected(false);
                    }
                    child.setSelected(true);
                    if (mListener != null) {
                        mListener.onItemClick(adapter.getItem(position));
                    }
                }
            });
            addView(child);
        }
    }

    /** 当前选中的标签，没有时为 null */
    public View getSelectedView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) {
                return getChildAt(i);
            }
        }
        return null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
