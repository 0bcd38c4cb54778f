/*
 * Shows one report section's lines as rows of a key and a value. Rows are inflated once with a
 * holder and rebound on each getView call; the list is held by reference from the constructor.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_manage_module.shakecar.bean.LetaoManageSingleStoreFinancialReportFormVO;

import java.util.List;

public class LetaoManageSingleStoreItemAdapter extends BaseAdapter {

    private Context mContext;
    private List<LetaoManageSingleStoreFinancialReportFormVO.ItemBean> mBean;
    private LayoutInflater inflater;

    public LetaoManageSingleStoreItemAdapter(Context context, List<LetaoManageSingleStoreFinancialReportFormVO.ItemBean> list) {
        this.mContext = context;
        this.mBean = list;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mBean == null ? 0 : mBean.size();
    }

    @Override
    public Object getItem(int position) {
        return mBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyIncomeViewHolder mHolder;
        if (convertView == null) {
            mHolder = new MyIncomeViewHolder();
            // New rows find their title and value widgets once and keep them in the holder tag;
            // recycled rows read the holder back.
            convertView = inflater.inflate(R.layout.listitem_letao_manage_single_store_shake_total, parent, false);
            mHolder.tv_shake_car_title = (TextView) convertView.findViewById(R.id.tv_listitem_letao_manage_single_store_shake_total_title);
            mHolder.tv_shake_car_number_money = (TextView) convertView.findViewById(R.id.tv_listitem_letao_manage_single_store_shake_total);
            convertView.setTag(mHolder);
        } else {
            mHolder = (MyIncomeViewHolder) convertView.getTag();
        }
        try {
            LetaoManageSingleStoreFinancialReportFormVO.ItemBean itemBean = mBean.get(position);
            // Appending "" turns Key and Value into text whatever their type; a null field is
            // shown as "null".
            mHolder.tv_shake_car_title.setText(itemBean.Key + "");
            mHolder.tv_shake_car_number_money.setText(itemBean.Value + "");
        } catch (Exception e) {

        }
        return convertView;
    }

    /**
     * Holds the key and value widgets of one line.
     */
    static class MyIncomeViewHolder {
        TextView tv_shake_car_title;
        TextView tv_shake_car_number_money;
    }
}
