/*
 * Fills a list with LetaoStockManageVO.StockInfo records, one row per record showing its date,
 * successful grab count and restock count. A LayoutInflater is created once in the constructor and
 * reused for every new row. Recycled rows keep their looked-up views in a StockManageViewHolder
 * set as the tag.
 */
package cn.cylelia.manager.letao_module.shakecar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.shakecar.bean.LetaoStockManageVO;

import java.util.List;

public class LetaoStockManageAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<LetaoStockManageVO.StockInfo> mBean;

    public LetaoStockManageAdapter(Context context, List<LetaoStockManageVO.StockInfo> bean) {
        super();
        this.mContext = context;
        this.mBean = bean;
        inflater = LayoutInflater.from(context);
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
        StockManageViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new StockManageViewHolder();
            // Passing the parent with attachToRoot false lets the row's root layout params come
            // from the list without adding the row to it; the list attaches the row itself.
            convertView = inflater.inflate(R.layout.listitem_letao_my_stock_manage, parent, false);

            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_listitem_my_stock_manage_time);
            viewHolder.tv_grasp_number = (TextView) convertView.findViewById(R.id.tv_listitem_my_stock_manage_grasp_success);
            viewHolder.tv_supplement_number = (TextView) convertView.findViewById(R.id.tv_listitem_my_stock_manage_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (StockManageViewHolder) convertView.getTag();
        }
        try {
            LetaoStockManageVO.StockInfo info = mBean.get(position);

            // Each value is joined to an empty string so numbers show as digits instead of being
            // read as resource ids. A null field shows as the text null.
            viewHolder.tv_time.setText(info.Date + "");

            viewHolder.tv_grasp_number.setText(info.GrabNumber + "");
            viewHolder.tv_supplement_number.setText(info.AppendNumber + "");
        } catch (Exception e) {
        }

        return convertView;
    }

    static class StockManageViewHolder {
        // 时间
        TextView tv_time;
        // 成功抓取
        TextView tv_grasp_number;
        // 补货次数
        TextView tv_supplement_number;
    }
}
