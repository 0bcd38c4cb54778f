/*
 * Fills a grid with pickup statistics. Each cell shows an item's StatusValue and StatusText, and
 * cells are reused through a ViewHolder kept in the view's tag. A tap sends that item to the
 * listener given to setOnAdapterListener.
 */
package cn.cylelia.manager.module.couriermanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.couriermanager.bean.TakeStatisticsVO;

import java.util.List;

/**
 * 代收提货统计宫格：每格显示数量和状态描述，点击回调该统计项
 */
public class PackageTakeStatisticsAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference; a null list gives a count of zero.
     */
    private List<TakeStatisticsVO> list;
    private OnAdapterListener mListener;

    public PackageTakeStatisticsAdapter(Context context, List<TakeStatisticsVO> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Expects a position below getCount; there is no null or range check here.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so an id does not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a fresh cell, which is inflated and stores its looked-up text
        // views in its tag; a recycled cell reads them back from the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.listitem_package_take_statistics, null);
            holder = new ViewHolder();
            holder.tv_value = (TextView) convertView.findViewById(R.id.tv_take_statistics_value);
            holder.tv_text = (TextView) convertView.findViewById(R.id.tv_take_statistics_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TakeStatisticsVO item = list.get(position);
        holder.tv_value.setText(item.StatusValue);
        holder.tv_text.setText(item.StatusText);
        // The click listener is replaced on every call so a recycled cell reports the item now at
        // this position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (mListener != null) {
                    mListener.onItemClick(item);
                }
            }
        });
        return convertView;
    }

    public void setOnAdapterListener(OnAdapterListener listener) {
        mListener = listener;
    }

    public interface OnAdapterListener {
        void onItemClick(TakeStatisticsVO item);
    }

    private static class ViewHolder {
        TextView tv_value, tv_text;
    }
}
