/*
 * Suggestion list of consignees by phone number, built on SelectTextAdapter; each row reads the
 * phone, two spaces, then the name, and a tap forwards the ExpressAssociateVO to the listener when
 * one is set.
 */
package cn.cylelia.manager.module.couriermanager.adapter;

import android.content.Context;

import cn.cylelia.manager.module.couriermanager.bean.ExpressAssociateVO;

import java.util.List;

/**
 * 按手机号联想出的包裹列表，点击一行回调该收货人
 */
public class SelectPhoneAdapter extends SelectTextAdapter<ExpressAssociateVO> {
    private OnSelectPhoneAdapterListener mListener;

    public SelectPhoneAdapter(Context context, List<ExpressAssociateVO> list) {
        super(context, list);
    }

    @Override
    String text(ExpressAssociateVO item) {
        // The phone comes first, the reverse of SelectNameAdapter's row; a null field shows as the
        // text null through string concatenation.
        return item.consigneephone + "  " + item.consignee;
    }

    @Override
    void onClick(ExpressAssociateVO item) {
        if (mListener != null) {
            mListener.onItemClick(item);
        }
    }

    public void setOnAdapterListener(OnSelectPhoneAdapterListener listener) {
        mListener = listener;
    }

    public interface OnSelectPhoneAdapterListener {
        void onItemClick(ExpressAssociateVO item);
    }
}
