/*
 * Lists selectable bank entries, using each entry's Key as the row title, and reports a tapped
 * entry through OnAdapterListener. getView reuses rows through a tag-stored ViewHolder. On each
 * bind it attaches a click listener that calls the listener held in mListener at the moment of the
 * click. setOnAdapterListener must therefore have been called before any row is tapped.
 */
package cn.cylelia.manager.letao_module.sft.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.common.bean.SelectItemVO;

import java.util.List;

/**
 * 选择开户行
 */
public class SelectBankDetailAdapter extends BaseAdapter {

    private OnAdapterListener mListener;
    private Context context;
    private List<SelectItemVO> list;

    public SelectBankDetailAdapter(Context context, List<SelectItemVO> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView and getItem are never reached for it.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(this.context, R.layout.listitem_select_bank_detail, null);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_select_bank_detail_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The item is final so that the anonymous click listener below can capture it.
        final SelectItemVO item = list.get(position);
        //赋值
        viewHolder.tv_title.setText(item.Key);
        // The click listener is replaced on every bind, so a recycled row reports the entry it
        // shows now, not the one it was first inflated for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onBankItemClick(item);
            }
        });
        return convertView;
    }

    /**
     * Replaces any earlier listener. Because clicks read the field when they happen, this can be
     * called after the rows are already shown.
     */
    public void setOnAdapterListener(OnAdapterListener mListener) {
        this.mListener = mListener;
    }

    private static class ViewHolder {
        TextView tv_title;
    }

    // ==================================接口回调=========================================================

    public static interface OnAdapterListener {
        /**
         * Receives the SelectItemVO behind the tapped row.
         */
        public void onBankItemClick(SelectItemVO item);
    }
}
