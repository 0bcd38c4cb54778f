/*
 * Dropdown of courier companies built on SelectTextAdapter; each row shows express_name, and a row
 * tap is forwarded to the listener if one is set.
 */
package cn.cylelia.manager.module.couriermanager.adapter;

import android.content.Context;

import cn.cylelia.manager.module.couriermanager.bean.CompanyVO;

import java.util.List;

/**
 * 物流公司下拉列表，点击一行回调该公司
 */
public class SelectCompanyAdapter extends SelectTextAdapter<CompanyVO> {
    private OnAdapterListener mListener;

    public SelectCompanyAdapter(Context context, List<CompanyVO> list) {
        super(context, list);
    }

    @Override
    String text(CompanyVO item) {
        return item.express_name;
    }

    /**
     * The base class calls this when a row is tapped; with no listener set the tap is ignored.
     */
    @Override
    void onClick(CompanyVO item) {
        if (mListener != null) {
            mListener.onItemClick(item);
        }
    }

    public void setOnAdapterListener(OnAdapterListener listener) {
        mListener = listener;
    }

    public interface OnAdapterListener {
        void onItemClick(CompanyVO item);
    }
}
