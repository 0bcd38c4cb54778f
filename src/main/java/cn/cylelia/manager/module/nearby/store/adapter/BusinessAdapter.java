/*
 * Lists GoodsInfo items as rows whose backgrounds alternate by position, and each row shows a
 * name, an order count and a day count. Clicking a row's background passes that row's GoodsInfo to
 * the listener registered through setOnItemListener, if one is set.
 */
package cn.cylelia.manager.module.nearby.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.nearby.store.bean.GoodsInfo;

import java.util.List;

/**
 * 商家适配器
 */
public class BusinessAdapter extends BaseAdapter {

    /**
     * Null until setOnItemListener is called, and clicks are ignored while it is null.
     */
    private OnBusinessAdapterItemListener mOnItemListener;

    public interface OnBusinessAdapterItemListener {
        public void onBusinessAdapterItemClick(GoodsInfo goodsInfo);
    }

    private Context mContext;
    private List<GoodsInfo> GoodsInfoList;

    public BusinessAdapter(Context context, List<GoodsInfo> list) {
        this.mContext = context;
        this.GoodsInfoList = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView and getItem are not asked for any position.
        return GoodsInfoList == null ? 0 : GoodsInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Has no null or range check and relies on callers passing positions below getCount.
        return GoodsInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_store_business, parent, false);
        }
        // getTag returns a holder only if one was stored on the view, and this method never stores
        // one, so the branch below runs on every call and the row that is returned is the one
        // inflated there with no parent.
        holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.listitem_store_business, null);
            holder.liear_bg = (LinearLayout) convertView.findViewById(R.id.listitem_busin_liear);
            // 商品名称
            holder.tv_goods_name = (TextView) convertView.findViewById(R.id.listitem_busin_tv_goods_name);
            // 订单总数
            holder.tv_num_count = (TextView) convertView.findViewById(R.id.listitem_busin_tv_num_count);
            // 总日
            holder.tv_day_count = (TextView) convertView.findViewById(R.id.listitem_busin_tv_day_count);
        }
        final GoodsInfo goodsInfo = GoodsInfoList.get(position);
        try {
            // Even positions get the tinted background and odd ones get white, so rows 0, 2 and 4
            // are tinted.
            if (position % 2 == 0) {
                holder.liear_bg.setBackgroundColor(mContext.getResources().getColor(R.color.store_business_item_bg));
            } else {
                holder.liear_bg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
            holder.tv_goods_name.setText("土豆丝");
            holder.tv_num_count.setText("130");
            holder.tv_day_count.setText("30");
        } catch (Exception e) {
        }
        // Each view's tag holds the row position.
        holder.tv_goods_name.setTag(position);
        holder.tv_num_count.setTag(position);
        holder.tv_day_count.setTag(position);
        holder.liear_bg.setTag(position);
        // A new listener is attached on each bind and captures that row's GoodsInfo, and the null
        // check runs at click time, so a listener set later still works.
        holder.liear_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemListener != null) {
                    mOnItemListener.onBusinessAdapterItemClick(goodsInfo);
                }
            }
        });
        return convertView;
    }

    /*布局优化*/
    private static class ViewHolder {
        // 条目背景
        private LinearLayout liear_bg;
        // 商品名称
        private TextView tv_goods_name;
        // 订单总数
        private TextView tv_num_count;
        // 总日
        private TextView tv_day_count;
    }

    public void setOnItemListener(
            OnBusinessAdapterItemListener listener) {
        this.mOnItemListener = listener;
    }

}
