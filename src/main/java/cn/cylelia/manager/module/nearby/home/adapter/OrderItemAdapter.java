/*
 * Lists the product lines of one order, one GoodItem per row, showing name, count and price.
 * getView reuses rows through a ViewHolder tag and puts the price in either the red or the grey
 * text view depending on the item's isExpress flag, hiding the other. refreshData replaces the
 * list the adapter reads from and redraws.
 */
package cn.cylelia.manager.module.nearby.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.nearby.home.bean.GoodItem;

import java.util.List;

public class OrderItemAdapter extends BaseAdapter {

    private Context mContext;
    private List<GoodItem> mBeans;

    public OrderItemAdapter(Context context, List<GoodItem> beans) {
        this.mContext = context;
        this.mBeans = beans;
    }

    @Override
    public int getCount() {
        return mBeans == null ? 0 : mBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_list_order_detail,
                    null);
            holder.tv_name = (TextView) convertView
                    .findViewById(R.id.tv_item_order_detail_name);
            holder.tv_count = (TextView) convertView
                    .findViewById(R.id.tv_item_order_detail_count);
            holder.tv_price_red = (TextView) convertView
                    .findViewById(R.id.tv_item_order_detail_price_red);
            holder.tv_price_grey = (TextView) convertView
                    .findViewById(R.id.tv_item_order_detail_price_grey);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodItem item = mBeans.get(position);
        try {
            holder.tv_name.setText(item.product_name);
            holder.tv_count.setText(item.product_num);
            // Both price views are set on each bind because a recycled row may still show the
            // other one; express items use the grey view.
            if (item.isExpress) {
                holder.tv_price_red.setVisibility(View.GONE);
                holder.tv_price_grey.setVisibility(View.VISIBLE);
                holder.tv_price_grey.setText(item.product_price);
            } else {
                holder.tv_price_red.setVisibility(View.VISIBLE);
                holder.tv_price_red.setText(item.product_price);
                holder.tv_price_grey.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // A failure while binding is only logged, and the row is returned as it stands.
            e.printStackTrace();
        }
        return convertView;

    }

    private static class ViewHolder {
        private TextView tv_name;
        private TextView tv_count;
        private TextView tv_price_red;
        private TextView tv_price_grey;
    }

    /**
     * Empties the current list, which may be the caller's list from the constructor, then keeps
     * newBeans by reference, so later changes to newBeans appear after the next redraw. Passing
     * the current list as newBeans leaves it empty.
     */
    public void refreshData(List<GoodItem> newBeans) {
        mBeans.clear();
        this.mBeans = newBeans;
        notifyDataSetChanged();
    }
}
