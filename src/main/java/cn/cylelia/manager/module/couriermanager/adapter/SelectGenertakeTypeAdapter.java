/*
 * Dropdown of pickup types built on SelectTextAdapter; each row shows the item's StatusText, and a
 * tap forwards that TakeStatisticsVO to the listener when one is set.
 */
package cn.cylelia.manager.module.couriermanager.adapter;

import android.content.Context;

import cn.cylelia.manager.module.couriermanager.bean.TakeStatisticsVO;

import java.util.List;

/**
 * 代收类型下拉列表（显示状态描述），点击一行回调该类型
 */
public class SelectGenertakeTypeAdapter extends SelectTextAdapter<TakeStatisticsVO> {
    private OnAdapterListener mListener;

    public SelectGenertakeTypeAdapter(Context context, List<TakeStatisticsVO> list) {
        super(context, list);
    }

    @Override
    String text(TakeStatisticsVO item) {
        return item.StatusText;
    }

    /**
     * The base class calls this from each row's click; with no listener set the tap has no effect.
     */
    @Override
    void onClick(TakeStatisticsVO item) {
        if (mListener != null) {
            mListener.onItemClick(item);
        }
    }

    public void setOnAdapterListener(OnAdapterListener listener) {
        mListener = listener;
    }

    public interface OnAdapterListener {
        void onItemClick(TakeStatisticsVO item);
    }
}
