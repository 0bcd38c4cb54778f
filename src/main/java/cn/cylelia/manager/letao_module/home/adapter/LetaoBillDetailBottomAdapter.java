/*
 * Shows LetaoBillDetailVO.InfoBean entries as label/value rows inflated from
 * listitem_letao_bill_detail_bottom. getView reuses recycled rows through a tag holder and writes
 * each entry's DetailsName and DetailsValue into the row's two text views.
 */
package cn.cylelia.manager.letao_module.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.home.bean.LetaoBillDetailVO;

import java.util.List;

/**
 * 乐淘账单明细页底部列表的Adapter
 */
public class LetaoBillDetailBottomAdapter extends BaseAdapter {
    private Context mContext;
    private List<LetaoBillDetailVO.InfoBean> mBeans;

    private OnLetaoBillAdapterListener mOnItemListener;

    public interface OnLetaoBillAdapterListener {
        void onItemClick(LetaoBillDetailVO.InfoBean vo);
    }

    public void setOnItemListener(OnLetaoBillAdapterListener listener) {
        this.mOnItemListener = listener;
    }

    public LetaoBillDetailBottomAdapter(Context mContext, List<LetaoBillDetailVO.InfoBean> beans) {
        this.mContext = mContext;
        this.mBeans = beans;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem and getView do not check for null.
        return (mBeans == null) ? 0 : mBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when entries shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null root means the row gets no layout params from the list.
            convertView = View.inflate(mContext, R.layout.listitem_letao_bill_detail_bottom, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_listitem_letao_bill_detail_bottom_name);
            holder.tv_key = (TextView) convertView.findViewById(R.id.tv_listitem_letao_bill_detail_bottom_key);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final LetaoBillDetailVO.InfoBean item = mBeans.get(position);
        // tv_key receives the label (DetailsName) and tv_name receives the value (DetailsValue).
        // An exception here is swallowed and the row is returned as it is.
        try {
            holder.tv_key.setText(item.DetailsName);
            holder.tv_name.setText(item.DetailsValue);
        } catch (Exception e) {

        }

        return convertView;
    }

    private static class ViewHolder {
        private TextView tv_name;
        private TextView tv_key;
    }
}
