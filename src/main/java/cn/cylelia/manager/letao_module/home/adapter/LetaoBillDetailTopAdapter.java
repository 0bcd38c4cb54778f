/*
 * Lists LetaoBillDetailVO.InfoBean label/value pairs using rows inflated from
 * listitem_letao_bill_detail_top. Rows are recycled through a holder stored in the view tag, and
 * each bind writes DetailsName and DetailsValue into the row's two text views.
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
 * 乐淘账单明细页顶部列表的Adapter
 */
public class LetaoBillDetailTopAdapter extends BaseAdapter {
    private Context mContext;
    private List<LetaoBillDetailVO.InfoBean> mBeans;

    private OnLetaoBillAdapterListener mOnItemListener;

    public interface OnLetaoBillAdapterListener {
        void onItemClick(LetaoBillDetailVO.InfoBean vo);
    }

    public void setOnItemListener(OnLetaoBillAdapterListener listener) {
        this.mOnItemListener = listener;
    }

    public LetaoBillDetailTopAdapter(Context mContext, List<LetaoBillDetailVO.InfoBean> beans) {
        this.mContext = mContext;
        this.mBeans = beans;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows; the methods that index the list do not test for null.
        return (mBeans == null) ? 0 : mBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions and are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null root the inflated row takes no layout params from its parent.
            convertView = View.inflate(mContext, R.layout.listitem_letao_bill_detail_top, null);
            holder.tv_key = (TextView) convertView.findViewById(R.id.tv_listitem_letao_bill_detail_top_key);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_listitem_letao_bill_detail_top_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final LetaoBillDetailVO.InfoBean item = mBeans.get(position);
        // The label DetailsName goes to tv_key and the value DetailsValue to tv_name. Any
        // exception is caught silently, and the recycled row keeps whatever text it had.
        try {
            holder.tv_key.setText(item.DetailsName);
            holder.tv_name.setText(item.DetailsValue);
        } catch (Exception e) {

        }

        return convertView;
    }

    private static class ViewHolder {
        private TextView tv_key;
        private TextView tv_name;
    }
}
