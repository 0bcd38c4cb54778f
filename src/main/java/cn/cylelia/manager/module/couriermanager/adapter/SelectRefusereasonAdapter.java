package cn.cylelia.manager.module.couriermanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;

import java.util.List;

/**
 * 拒签原因列表，点击一行回调该原因
 */
public class SelectRefusereasonAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    private OnRefuseReasonAdapterListener mListener;

    public SelectRefusereasonAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
        TextView tv_text;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.listitem_courier_select, null);
            tv_text = (TextView) convertView.findViewById(R.id.tv_courier_select_text);
            convertView.setTag(tv_text);
        } else {
            tv_text = (TextView) convertView.getTag();
        }
        final String item = list.get(position);
        tv_text.setText(item);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRefuseReasonItemClick(item);
                }
            }
        });
        return convertView;
    }

    public void setOnRefuseReasonAdapterListener(OnRefuseReasonAdapterListener listener) {
        mListener = listener;
    }

    public interface OnRefuseReasonAdapterListener {
        void onRefuseReasonItemClick(String item);
    }
}
