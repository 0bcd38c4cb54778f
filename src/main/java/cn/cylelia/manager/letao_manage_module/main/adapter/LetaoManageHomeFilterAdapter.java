/*
 * Shows SelectItemVO filter options as a list of checkboxes labelled with Key and checked when
 * IsCheck is 1. getView reuses rows through a ViewHolder kept in the view's tag, and each tap
 * passes its item to the registered OnAdapterListener. The adapter never changes IsCheck itself,
 * so every redraw shows the stored value.
 */
package cn.cylelia.manager.letao_manage_module.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import cn.cylelia.manager.R;
import cn.cylelia.manager.common.bean.SelectItemVO;

import java.util.List;

/**
 * 首页筛选
 */
public class LetaoManageHomeFilterAdapter extends BaseAdapter {
    private Context mContext;
    private List<SelectItemVO> mBeans;
    private OnAdapterListener mOnItemListener;

    public LetaoManageHomeFilterAdapter(Context mContext, List<SelectItemVO> bean) {
        this.mContext = mContext;
        this.mBeans = bean;
    }

    public int getCount() {
        // A null list counts as empty, so the adapter can exist before data arrives.
        return mBeans == null ? 0 : mBeans.size();
    }

    public Object getItem(int position) {
        return mBeans.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final SelectItemVO item = mBeans.get(position);
        ViewHolder viewHolder;
        // Rows are inflated only when none is offered for reuse; reused rows carry their holder in
        // the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.listitem_letao_manage_home_filter, null);
            viewHolder.cb_filter_status = (CheckBox) convertView.findViewById(R.id.cb_listitem_manage_home_filter_state);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        try {
            viewHolder.cb_filter_status.setText(item.Key);

            if (1 == item.IsCheck) {
                viewHolder.cb_filter_status.setChecked(true);
            } else {
                viewHolder.cb_filter_status.setChecked(false);
            }

            // A fresh listener on every bind makes a reused box report the item now at its
            // position; setOnItemListener must be called before a box can be tapped, since the
            // handler calls the listener directly.
            viewHolder.cb_filter_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemListener.onPersonFilterClick(item);
                }
            });
        } catch (Exception e) {
        }

        return convertView;
    }

    public void setOnItemListener(OnAdapterListener onItemListener) {
        this.mOnItemListener = onItemListener;
    }

    public static interface OnAdapterListener {
        public void onPersonFilterClick(SelectItemVO item);
    }

    private static class ViewHolder {
        private CheckBox cb_filter_status;
    }

}
