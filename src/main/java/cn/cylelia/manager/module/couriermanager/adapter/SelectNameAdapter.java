/*
 * Suggestion list of consignees by name, built on SelectTextAdapter; each row reads the name, two
 * spaces, then the phone, and a tap forwards the ExpressAssociateVO to the listener when one is
 * set.
 */
package cn.cylelia.manager.module.couriermanager.adapter;

import android.content.Context;

import cn.cylelia.manager.module.couriermanager.bean.ExpressAssociateVO;

import java.util.List;

/**
 * 按收货人联想出的包裹列表，点击一行回调该收货人
 */
public class SelectNameAdapter extends SelectTextAdapter<ExpressAssociateVO> {
    private OnSelectNameAdapterListener mListener;

    public SelectNameAdapter(Context context, List<ExpressAssociateVO> list) {
        super(context, list);
    }

    @Override
    String text(ExpressAssociateVO item) {
        // The name comes first here, the reverse of SelectPhoneAdapter's row; a null field shows
        // as the text null through string concatenation.
        return item.consignee + "  " + item.consigneephone;
    }

    @Override
    void onClick(ExpressAssociateVO item) {
        if (mListener != null) {
            mListener.onItemClick(item);
        }
    }

    public void setOnAdapterListener(OnSelectNameAdapterListener listener) {
        mListener = listener;
    }

    public interface OnSelectNameAdapterListener {
        void onItemClick(ExpressAssociateVO item);
    }
}
