/*
 * Turns a list of withdrawal records into list rows, one per record, showing six string fields of
 * each record. getView inflates listitem_money_sr_list only when no recycled row is passed in. It
 * caches the row's TextViews in a ViewHolder stored as the view's tag, and takes the holder back
 * from the tag when a row is reused. The list given to the constructor is kept as a reference and
 * read on every call.
 */
package cn.cylelia.manager.letao_module.sft.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.sft.bean.MoneySrSVO;

import java.util.List;

/**
 * 提现历史
 */
public class MoneySrListAdapter extends BaseAdapter {
    private Context mContext;
    private List<MoneySrSVO.MoneySrVO> list;
    public MoneySrListAdapter(Context mContext, List<MoneySrSVO.MoneySrVO> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The row count is the list size, so getView is asked for positions 0 to size-1.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row index, not the record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only here; a recycled row keeps its holder in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.listitem_money_sr_list, null);
            holder.tv_txzt= (TextView) convertView.findViewById(R.id.tv_list_item_money_sr_txzt);
            holder.tv_txje = (TextView) convertView.findViewById(R.id.tv_list_item_money_sr_txje);
            holder.tv_txdh = (TextView) convertView.findViewById(R.id.tv_list_item_money_sr_txdh);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_list_item_money_sr_txsj);
            holder.tv_txbz = (TextView) convertView.findViewById(R.id.tv_list_item_money_sr_txbz);
            holder.tv_yhbz = (TextView) convertView.findViewById(R.id.tv_list_item_money_sr_yhbz);
            // Storing the holder as the tag lets reuse skip the findViewById lookups.
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        MoneySrSVO.MoneySrVO vo = list.get(position);
        try{
            // String concatenation turns each field into text for setText, so a null field shows
            // as the word null.
            holder.tv_txzt.setText(""+vo.status);
            holder.tv_txje.setText(""+vo.amount);
            holder.tv_txdh.setText(""+vo.out_request_no);
            holder.tv_time.setText(""+vo.create_time);
            holder.tv_txbz.setText(""+vo.remark);
            holder.tv_yhbz.setText(""+vo.bank_memo);
        }catch (Exception e){}
        return convertView;
    }

    /**
     * Holds the status, amount, request number, time, remark and bank memo views of one row.
     */
    private static class ViewHolder {
        TextView tv_txzt;
        TextView tv_txje;
        TextView tv_txdh;
        TextView tv_time;
        TextView tv_txbz;
        TextView tv_yhbz;
    }

}
