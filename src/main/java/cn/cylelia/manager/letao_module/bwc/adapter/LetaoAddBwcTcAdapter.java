/*
 * Lists package entries by name, number and price, each with a delete control whose tap hands that
 * entry to the registered listener. The adapter keeps the caller's list rather than a copy, so
 * removals the listener makes show once notifyDataSetChanged is called.
 */
package cn.cylelia.manager.letao_module.bwc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.bwc.bean.LetaoAddBwcVO;

import java.util.List;

public class LetaoAddBwcTcAdapter extends BaseAdapter {
    private Context mContext;
    private List<LetaoAddBwcVO.PackageVO> mBean;
    private OnAdapterClickListener mListener;


    public LetaoAddBwcTcAdapter(Context context, List<LetaoAddBwcVO.PackageVO> mBean) {
        super();
        this.mContext = context;
        this.mBean = mBean;
    }

    @Override
    public int getCount() {
        return null == mBean ? 0 : mBean.size();
    }

    @Override
    public Object getItem(int position) {
        return mBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row's views are looked up once when it is inflated, then reused from the holder stored
        // in the view tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_add_bwc_tc, parent, false);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_add_bwc_tc_name);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_add_bwc_tc_num);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_add_bwc_tc_price);
            holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_add_bwc_tc_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any exception while binding is swallowed, leaving the row as it was; for example, a
        // recycled row keeps the previous entry's text.
        try {
            final LetaoAddBwcVO.PackageVO bean = mBean.get(position);
            holder.tv_title.setText(bean.PName);
            holder.tv_num.setText(bean.Number);
            holder.tv_price.setText(bean.Price);
            // The tap captures this row's bean, and mListener must be set by then, since it is
            // used without a check.
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.OnItemClick(bean);
                }
            });

        } catch (Exception e) {
        }
        return convertView;
    }

    public void setOnAdapterClickListener(OnAdapterClickListener listener) {
        this.mListener = listener;
    }

    /**
     * OnItemClick receives the entry whose delete control was tapped.
     */
    public interface OnAdapterClickListener {
        void OnItemClick(LetaoAddBwcVO.PackageVO bean);
    }

    private class ViewHolder {
        TextView tv_title, tv_price, tv_num, tv_delete;
    }
}
