/*
 * Fills the nested list inside each financial report row: one row per ItemBean, with its Key as
 * the title and its Value as the amount. LetaoManageFinancialAdapter creates an instance for each
 * device row it binds.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_manage_module.shakecar.bean.LetaoManageFinancialReportFormVO;

import java.util.List;

/**
 * des: 这是items
 */
public class LetaoManageGlobalItemAdapter extends BaseAdapter {
    /**
     * Held by reference. A null list gives a count of zero.
     */
    private List<LetaoManageFinancialReportFormVO.ItemBean> mBean;
    private LayoutInflater inflater;
    private Context mContext;

    public LetaoManageGlobalItemAdapter(Context mContext,
                                        List<LetaoManageFinancialReportFormVO.ItemBean> staticListBeen) {
        this.mContext = mContext;
        this.mBean = staticListBeen;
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
        // The holder is created only when a new row is inflated; recycled views return it from
        // their tag.
        MyIncomeViewHolder holder = null;
        if (view == null) {
            holder = new MyIncomeViewHolder();
            view = inflater.inflate(R.layout.listitem_letao_manage_single_store_shake_total, viewGroup, false);
            holder.tv_shake_car_title = (TextView) view.findViewById(R.id.tv_listitem_letao_manage_single_store_shake_total_title);
            holder.tv_shake_car_number_money = (TextView) view.findViewById(R.id.tv_listitem_letao_manage_single_store_shake_total);
            view.setTag(holder);
        } else {
            holder = (MyIncomeViewHolder) view.getTag();
        }

        try {
            final LetaoManageFinancialReportFormVO.ItemBean itemBean = mBean.get(i);

            // Concatenating with "" turns Key and Value into text whatever their type; a null
            // shows as "null".
            holder.tv_shake_car_title.setText(""+itemBean.Key);
            holder.tv_shake_car_number_money.setText(""+itemBean.Value);
        } catch (Exception e) {

        }
        // Returned even if binding threw, since the exception above is discarded.
        return view;
    }

    static class MyIncomeViewHolder {
        TextView tv_shake_car_title;
        TextView tv_shake_car_number_money;
    }

}
