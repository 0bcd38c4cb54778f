/*
 * Lists return or exchange reason strings and reports the tapped reason as a string through
 * OnAdapterListener. setOnAdapterListener must be called before the user can tap a row, because
 * the click handler calls the listener directly.
 */
package cn.cylelia.manager.module.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;

import java.util.List;

/**
 * Description:
 * Other activities used
 * 退换货申请选择原因适配器
 */
public class ReturnExchangeReasonAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    private OnAdapterListener mListener;

    public ReturnExchangeReasonAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null, since its size is read directly.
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
        Viewholder holder = null;
        // Inflates only when there is no recycled view, caching the TextView in the holder stored
        // as the tag.
        if (convertView == null){
            holder = new Viewholder();
            convertView = View.inflate(context, R.layout.listitem_select_return_reason,null);
            holder.tv_reason = (TextView) convertView.findViewById(R.id.tv_reason);
            convertView.setTag(holder);
        }else {
            holder = (Viewholder) convertView.getTag();
        }
        final String item = list.get(position);
        holder.tv_reason.setText(item);
        // The click listener is reset on every bind, so a recycled row reports its current reason
        // and not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(item);
            }
        });
        return convertView;
    }
    private static class Viewholder {
        TextView tv_reason;
    }
    /**
     * Only one listener is kept, and each call replaces the previous one.
     */
    public void setOnAdapterListener(OnAdapterListener listener) {
        this.mListener = listener;
    }

    //实现此接口 处理item点击事件
    public interface OnAdapterListener{
        void onItemClick(String reason);
    }
}
