/*
 * Lists order status counts. Each row shows the count, the status text and an optional description
 * line that is hidden when the description is empty. Tapping a row hands its OrderStatusVO to the
 * listener set through setOnItemListener. getView binds the item at the requested position through
 * a ViewHolder of three TextViews.
 */
package cn.cylelia.manager.module.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.main.bean.OrderStatusVO;

import java.util.List;

public class OrderStatusAdapter extends BaseAdapter
{
    private Context mContext;
    private OnOrderStatusAdapterListener mOnItemListener;
    private List<OrderStatusVO> mOrderStatusList;

    public OrderStatusAdapter(Context context, List<OrderStatusVO> list) {
        mContext = context;
        mOrderStatusList = list;
    }

    @Override
    public int getCount()
    {
        // A null list is treated as empty, giving zero rows.
        return mOrderStatusList == null ? 0 : mOrderStatusList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mOrderStatusList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so an entry's id shifts whenever items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder vHolder = null;
        if (convertView == null)
        {
            // With no recycled view, a fresh row is inflated against the parent with attachToRoot
            // false, leaving it to the ListView to attach the row.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_home_order_status, parent, false);
        }
        vHolder = (ViewHolder) convertView.getTag();
        if (vHolder == null)
        {
            vHolder = new ViewHolder();

            convertView = View.inflate(mContext, R.layout.listitem_home_order_status, null);
            vHolder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_listitem_home_order_num);
            vHolder.tv_order_status = (TextView) convertView.findViewById(R.id.tv_listitem_home_order_status);
            vHolder.tv_order_des = (TextView) convertView.findViewById(R.id.tv_listitem_home_order_des);
        }

        final OrderStatusVO item = mOrderStatusList.get(position);
        try
        {
            // The count and status text are written on every bind, overwriting whatever a recycled
            // row showed.
            vHolder.tv_order_num.setText(item.StatusCount);
            vHolder.tv_order_status.setText(item.StatusText);
            // TextUtils.isEmpty treats null and "" alike, so both hide the description. GONE also
            // frees its space in the layout. The other branch makes the line visible again for a
            // row that hid it earlier.
            if(!TextUtils.isEmpty(item.StatusDes))
            {
                vHolder.tv_order_des.setVisibility(View.VISIBLE);
                vHolder.tv_order_des.setText(item.StatusDes);
            }
            else
            {
                vHolder.tv_order_des.setVisibility(View.GONE);
            }

            // The item captured here is the one bound now. mOnItemListener is read only when the
            // tap happens, so setOnItemListener may be called after the list is shown.
            convertView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mOnItemListener.onOrderStatusAdapterItemClick(item);
                }
            });
        }
        catch (Exception e)
        {
        }
        return convertView;
    }

    private static class ViewHolder
    {
        private TextView tv_order_num;
        private TextView tv_order_status;
        private TextView tv_order_des;
    }

    /**
     * Callback for row taps; it receives the bound OrderStatusVO.
     */
    public interface OnOrderStatusAdapterListener
    {
        void onOrderStatusAdapterItemClick(OrderStatusVO item);
    }

    public void setOnItemListener(OnOrderStatusAdapterListener onItemListener)
    {
        mOnItemListener = onItemListener;
    }
}
