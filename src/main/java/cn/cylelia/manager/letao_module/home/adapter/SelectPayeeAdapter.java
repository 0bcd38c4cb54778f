/*
 * Shows each LetaoSelectPayeeVO as one text row made by joining nickname, mobile and statustext
 * with no separator, and reports a tapped row's item to the OnAdapterListener. getView inflates
 * the row only when no recycled view is given and keeps its TextView in a Viewholder stored as the
 * tag. A new click handler is attached on each bind, so a tap always reports the item now shown in
 * that row.
 */
package cn.cylelia.manager.letao_module.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.home.bean.LetaoSelectPayeeVO;

import java.util.List;

/**
 * 选择乐淘收款人
 */
public class SelectPayeeAdapter extends BaseAdapter {
    private Context context;
    private List<LetaoSelectPayeeVO> list;

    public SelectPayeeAdapter(Context context, List<LetaoSelectPayeeVO> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The count follows the list passed to the constructor, which this adapter shares rather
        // than copies.
        return list.size();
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
        Viewholder viewholder = null;
        if (convertView == null) {
            viewholder = new Viewholder();
            // Inflated without a parent, so the root's layout params are not resolved against the
            // list.
            convertView = View.inflate(context, R.layout.listitem_select_payee, null);
            viewholder.tv_select_payee = (TextView) convertView.findViewById(R.id.listitem_tv_letao_select_payee);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholder) convertView.getTag();
        }
        final LetaoSelectPayeeVO item = list.get(position);
        viewholder.tv_select_payee.setText(item.nickname + item.mobile + item.statustext);

        // Replaced on every bind so the captured item matches the row's current position after
        // recycling.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(item);
            }
        });
        return convertView;
    }

    private static class Viewholder {
        TextView tv_select_payee;
    }

    public void setOnAdapterListener(OnAdapterListener listener) {
        this.mListener = listener;
    }

    private OnAdapterListener mListener;

    public interface OnAdapterListener {
        void onItemClick(LetaoSelectPayeeVO bean);
    }
}
