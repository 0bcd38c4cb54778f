/*
 * Binds a financial report in which each row shows one device's name above a nested list of its
 * key/value statistics. Each bind creates a fresh LetaoManageGlobalItemAdapter for that row's
 * StaticList. Rows are recycled through FinancialViewHolder kept in the view tag.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.common.view.HeightFixedListView;
import cn.cylelia.manager.letao_manage_module.shakecar.bean.LetaoManageFinancialReportFormVO;

import java.util.List;

/**
 * des: 财务报表
 */
public class LetaoManageFinancialAdapter extends BaseAdapter {
    /**
     * Held by reference. A null list gives a count of zero.
     */
    private List<LetaoManageFinancialReportFormVO.ShakeCarInfoListBean> mBean;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Only the adapter created for the most recently bound row is kept here; each bind replaces
     * it.
     */
    private LetaoManageGlobalItemAdapter mItemAdapter;

    public LetaoManageFinancialAdapter(Context mContext,
                                       List<LetaoManageFinancialReportFormVO.ShakeCarInfoListBean> shakeCarInfoListBeen) {
        this.mContext = mContext;
        this.mBean = shakeCarInfoListBeen;
        this.inflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getCount() {
        return mBean == null ? 0 : mBean.size();
    }

    @Override
    public Object getItem(int i) {
        return mBean.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FinancialViewHolder holder = null;
        if (view == null) {
            holder = new FinancialViewHolder();
            // Inflated with the parent but not attached, so the row takes the list's layout
            // parameters.
            view = inflater.inflate(R.layout.listitem_letao_manage_shake_car_manage_financial, viewGroup, false);
            holder.tv_shake_car_title = (TextView) view.findViewById(R.id.tv_listitem_letao_manage_shake_car_manage_title);
            holder.listView = (HeightFixedListView) view.findViewById(R.id.lv_listitem_letao_manage_financial);
            view.setTag(holder);
        } else {
            holder = (FinancialViewHolder) view.getTag();
        }

        try {
            final LetaoManageFinancialReportFormVO.ShakeCarInfoListBean infoListBean = mBean.get(i);

            // 设备标题
            holder.tv_shake_car_title.setText(infoListBean.EquipmentName);

            // StaticList is the nested list's data source for this device.
            List<LetaoManageFinancialReportFormVO.ItemBean> list = infoListBean.StaticList;
            // For a non-null, non-empty list, a new adapter is built on every bind, even for a
            // recycled view.
            if(null != list && list.size()>0){
                mItemAdapter = new LetaoManageGlobalItemAdapter(mContext,list);
                holder.listView.setAdapter(mItemAdapter);
            } else {
                // A null or empty list clears the nested adapter, so a recycled row does not show
                // an earlier device's figures.
                holder.listView.setAdapter(null);
            }
        } catch (Exception e) {

        }
        // Returned even if binding threw, since the exception is discarded.
        return view;
    }

    static class FinancialViewHolder {
        TextView tv_shake_car_title;
        HeightFixedListView listView;
    }

}
