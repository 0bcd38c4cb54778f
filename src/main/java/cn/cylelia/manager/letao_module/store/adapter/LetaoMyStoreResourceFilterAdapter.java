/*
 * Shows filter tabs in a RecyclerView and reports taps to one listener. The tab whose isCheck is
 * "1" is marked with a visible underline and a highlight colour. Selection lives in the items'
 * isCheck strings: onBindViewHolder only reads it, while setCheckedFirst rewrites it and rebinds
 * every row. A tap doesn't change isCheck here, so the listener decides what becomes selected.
 */
package cn.cylelia.manager.letao_module.store.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.store.bean.LetaoMyStoreResourceFilterVO;

import java.util.List;

public class LetaoMyStoreResourceFilterAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<LetaoMyStoreResourceFilterVO> list;

    public LetaoMyStoreResourceFilterAdapter(Context context, List<LetaoMyStoreResourceFilterVO> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_listitem_letao_resource_filter, null);
        CandyViewHolder viewHolder = new CandyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CandyViewHolder viewHolder = (CandyViewHolder) holder;
        // The holder records the position it was last bound to.
        viewHolder.position = position;
        final LetaoMyStoreResourceFilterVO item = list.get(position);

        try {
            viewHolder.tv_title.setText(item.title);

            // Calling equals on the literal treats a null isCheck as unselected, and any value
            // other than "1" counts as unselected too. Both branches set visibility and colour
            // because holders are reused.
            if ("1".equals(item.isCheck)) {
                viewHolder.view_bottom.setVisibility(View.VISIBLE);
                viewHolder.tv_title.setTextColor(context.getResources().getColor(R.color.letao_resource_filter));

            } else {
                viewHolder.view_bottom.setVisibility(View.INVISIBLE);
                viewHolder.tv_title.setTextColor(context.getResources().getColor(R.color.white));
            }

            // A new listener is made on each bind, so it captures the item now shown in this
            // holder.
            viewHolder.tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onResourceFilterClick(item);
                }
            });
        } catch (Exception e) {

        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return list == null ? 0 : list.size();
    }


    class CandyViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tv_title;
        public View view_bottom;
        public int position;

        public CandyViewHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.listitem_tv_couponshop_filter_title);
            view_bottom = view.findViewById(R.id.listitem_view_couponshop_filter_view);
        }
    }


    /**
     * Selects index 0 and clears every other entry; for example, three items become "1", "0", "0".
     * With an empty list nothing is marked, and notifyDataSetChanged redraws all rows either way.
     */
    public void setCheckedFirst(){
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                list.get(i).isCheck = "1";
            } else {
                list.get(i).isCheck = "0";
            }
        }
        notifyDataSetChanged();
    }

    private OnResourceFilterAdapterListener mListener;

    public void setOnResourceFilterAdapterListener(OnResourceFilterAdapterListener listener) {
        this.mListener = listener;
    }

    public interface OnResourceFilterAdapterListener {
        void onResourceFilterClick(LetaoMyStoreResourceFilterVO item);
    }
}
