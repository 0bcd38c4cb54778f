/*
 * List of refusal reasons built on SelectTextAdapter; each row shows the string itself, and a tap
 * passes that string to the listener when one is set.
 */
package cn.cylelia.manager.module.couriermanager.adapter;

import android.content.Context;

import java.util.List;

/**
 * 拒签原因列表，点击一行回调该原因
 */
public class SelectRefusereasonAdapter extends SelectTextAdapter<String> {
    private OnRefuseReasonAdapterListener mListener;

    public SelectRefusereasonAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    String text(String item) {
        return item;
    }

    /**
     * With no listener set, taps are ignored.
     */
    @Override
    void onClick(String item) {
        if (mListener != null) {
            mListener.onRefuseReasonItemClick(item);
        }
    }

    public void setOnRefuseReasonAdapterListener(OnRefuseReasonAdapterListener listener) {
        mListener = listener;
    }

    public interface OnRefuseReasonAdapterListener {
        void onRefuseReasonItemClick(String item);
    }
}
