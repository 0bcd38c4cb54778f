package cn.cylelia.manager.module.couriermanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.couriermanager.bean.ExpressAssociateVO;

import java.util.List;

/**
 * 按手机号联想出的包裹列表，点击一行回调该收货人
 */
public class SelectPhoneAdapter extends BaseAdapter {
    private Context context;
    private List<ExpressAssociateVO> list;
    private OnSelectPhoneAdapterListener mListener;

    public SelectPhoneAdapter(Context context, List<ExpressAssociateVO> list) {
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
        final ExpressAssociateVO item = list.get(position);
        tv_text.setText(item.consigneephone + "  " + item.consignee);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(item);
                }
            }
        });
        return convertView;
    }

    public void setOnAdapterListener(OnSelectPhoneAdapterListener listener) {
        mListener = listener;
    }

    public interface OnSelectPhoneAdapterListener {
        void onItemClick(ExpressAssociateVO item);
    }
}
