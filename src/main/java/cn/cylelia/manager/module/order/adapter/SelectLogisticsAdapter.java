/*
 * Lists logistics companies by their express_name and hands the whole tapped CompanyVO to
 * OnAdapterListener. Rows are recycled through a ViewHolder. setOnAdapterListener must be called
 * before the user can tap a row, because the click handler calls the listener directly.
 */
package cn.cylelia.manager.module.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.couriermanager.bean.CompanyVO;

import java.util.List;

/**
 * Description:选择物流公司适配器
 * Other activities used
 */
public class SelectLogisticsAdapter extends BaseAdapter {
    private Context context;
    private List<CompanyVO> list;
    private OnAdapterListener mListener;

    /**
     * The list is used by reference and must be non-null, because getCount reads its size
     * directly.
     */
    public SelectLogisticsAdapter(Context context, List<CompanyVO> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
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
        // Inflates only when no recycled view is given, caching the name TextView in the holder
        // set as the tag.
        if (convertView == null){
            holder = new Viewholder();
            convertView = View.inflate(context, R.layout.listitem_select_logistics,null);
            holder.tv_logistics_name = (TextView) convertView.findViewById(R.id.tv_logistics_name);
            convertView.setTag(holder);
        }else {
            holder = (Viewholder) convertView.getTag();
        }
        final CompanyVO item = list.get(position);
        holder.tv_logistics_name.setText(item.express_name);
        // The listener is rebound on every call, so a reused row reports the company it now shows.
        // The full CompanyVO is passed, not just the name.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(item);
            }
        });
        return convertView;
    }
    private static class Viewholder {
        //物流公司名字
        TextView tv_logistics_name;
    }
    /**
     * Only one listener is kept, and each call replaces the previous one.
     */
    public void setOnAdapterListener(OnAdapterListener listener) {
        this.mListener = listener;
    }

    //实现此接口 处理item点击事件
    public interface OnAdapterListener{
        void onItemClick(CompanyVO item);
    }
}
