/*
 * Lists CompanyVO entries by their express_name and reports a tapped row's item through
 * OnAdapterListener. Rows are recycled with a holder stored in the view tag, and each getView
 * rebinds both the text and the click handler to the item at the current position.
 * setOnAdapterListener must be called before any row is tapped, because the click handler calls
 * the listener directly.
 */
package cn.cylelia.manager.getcash.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.couriermanager.bean.CompanyVO;

import java.util.List;

/**
 * description: 立即提现-账单选择
 */
public class BillTypeInfoAdapter extends BaseAdapter {
    /**
     * 上下文
     */
    private Context context;
    /**
     * 数据集
     */
    private List<CompanyVO> list;
    /**
     * OnAdapterListener
     */
    private OnAdapterListener mListener;

    public BillTypeInfoAdapter(Context context, List<CompanyVO> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must not be null, because its size is read directly.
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
        // A new row is inflated only when no recycled view is given; the holder caches the text
        // view so later binds skip findViewById.
        if (convertView == null) {
            holder = new Viewholder();
            convertView = View.inflate(context, R.layout.listitem_bill_type_info, null);
            holder.tv_package_status = (TextView) convertView
                    .findViewById(R.id.listitem_tv_package_status);
            convertView.setTag(holder);
        } else {
            holder = (Viewholder) convertView.getTag();
        }
        final CompanyVO item = list.get(position);
        holder.tv_package_status.setText(item.express_name);
        // Replaced on every bind so a recycled row reports the item it now shows, not the one it
        // was first created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 选择
                 */
                mListener.onItemClick(item);
            }
        });
        return convertView;
    }

    // ------------------------------接口-------------------------------
    public interface OnAdapterListener {
        /**
         * 选择
         * @param item
         */
        void onItemClick(CompanyVO item);
    }
    public void setOnAdapterListener(OnAdapterListener listener) {
        mListener = listener;
    }
    // ------------------------------holder-------------------------------
    private static class Viewholder {
        /**
         * TextView
         */
        TextView tv_package_status;
    }
}
