/*
 * Income list adapter where each row shows an equipment name above a nested fixed-height list of
 * key/value totals. getView builds a new LetaoMyIncomeItemAdapter from the row's StaticList on
 * every bind and sets it on the nested list. The nested rows therefore follow the outer row even
 * when views are recycled.
 */
package cn.cylelia.manager.letao_module.shakecar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.common.view.HeightFixedListView;
import cn.cylelia.manager.letao_module.shakecar.bean.LetaoMyIncomeVO;

import java.util.List;

public class LetaoMyIncomeAdapter  extends BaseAdapter {

    private List<LetaoMyIncomeVO.InfoListBean> mBean;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Overwritten on each bind, so it refers only to the nested adapter created most recently;
     * each row keeps its own adapter through setAdapter.
     */
    private LetaoMyIncomeItemAdapter adapter;


    public LetaoMyIncomeAdapter(Context mContext, List<LetaoMyIncomeVO.InfoListBean> mBean) {
        super();
        this.mContext = mContext;
        this.mBean = mBean;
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

        MyIncomeViewHolder holder = null;
        if (convertView == null) {
            holder = new MyIncomeViewHolder();
            convertView = inflater.inflate(
                    R.layout.listitem_letao_my_income,
                    parent, false);

            holder.tv_shake_car_title = (TextView) convertView.findViewById(R.id.tv_listitem_letao_my_income_title);
            holder.listView =(HeightFixedListView) convertView.findViewById(R.id.lv_listitem_letao_my_inconme);
            convertView.setTag(holder);
        } else {
            holder = (MyIncomeViewHolder) convertView.getTag();
        }
        // An exception while binding leaves the row as it was last shown.
        try {
            final LetaoMyIncomeVO.InfoListBean bean = mBean.get(position);
            holder.tv_shake_car_title.setText(bean.EquipmentName); // 摇车名称

            List<LetaoMyIncomeVO.ItemBean> list=bean.StaticList;
            // A nested adapter is assigned only when there are entries; otherwise the nested list is cleared.
            if (list!=null && list.size()>0){
                // A fresh adapter on each bind, e.g. a StaticList of 3 entries gives the nested
                // list 3 rows.
                adapter = new LetaoMyIncomeItemAdapter(mContext,list);
                holder.listView.setAdapter(adapter);
            } else {
                // Clearing matters for recycled rows, which would otherwise keep the previous
                // equipment's entries.
                holder.listView.setAdapter(null);
            }

        } catch (Exception e) {
        }

        return convertView;
    }


    static class MyIncomeViewHolder {
        TextView tv_shake_car_title;      // 摇车名称
        HeightFixedListView listView;   // 摇车明细
    }


}
