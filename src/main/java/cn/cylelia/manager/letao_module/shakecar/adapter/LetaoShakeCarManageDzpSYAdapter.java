/*
 * Supplies list rows for a list of DZPIncomeBean records, each row showing a title, a fans-count
 * value and an income value. The constructor holds the list by reference, and getCount and getView
 * read it on each call. getView inflates a row layout only once per row view, caches its three
 * TextViews in a holder stored as the view's tag, and reuses them when the view is recycled.
 */
package cn.cylelia.manager.letao_module.shakecar.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.shakecar.bean.LetaoShakeCarManageVO;

import java.util.List;

public class LetaoShakeCarManageDzpSYAdapter extends BaseAdapter {
    private Context mContext;
    private List<LetaoShakeCarManageVO.DZPIncomeBean> mList;
    private OnAdapterListener mListener;

    public LetaoShakeCarManageDzpSYAdapter(Context mContext, List<LetaoShakeCarManageVO.DZPIncomeBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the host view shows no rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this expects a non-null list and a position below getCount().
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a new row pays for inflation and findViewById; a recycled row brings back the
        // holder set as its tag below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.listitem_letao_shake_car_manage_dzp_sy, null);

            holder.tv_tilte = (TextView) convertView.findViewById(R.id.tv_listitem_shake_car_manage_sy_title);
            holder.tv_jgzhs = (TextView) convertView.findViewById(R.id.tv_listitem_shake_car_manage_dzp_sy_jgzhs);
            holder.tv_my_sy = (TextView) convertView.findViewById(R.id.tv_listitem_shake_car_manage_sy_my_sy);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any exception while binding is dropped, which leaves a recycled row's views showing
        // their earlier text.
        try {
            final LetaoShakeCarManageVO.DZPIncomeBean data = mList.get(position);
            holder.tv_tilte.setSelected(true);
            holder.tv_tilte.setText(data.Title);
            holder.tv_jgzhs.setText(data.AddFansCount);
            holder.tv_my_sy.setText(data.MyInCome);
        } catch (Exception e) {
        }

        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter.
     */
    private static class ViewHolder {
        TextView tv_tilte;
        TextView tv_jgzhs;
        TextView tv_my_sy;
    }

    public void setOnAdapterListener(OnAdapterListener listener) {
        mListener = listener;
    }

    public interface OnAdapterListener {
        void onItemClick(LetaoShakeCarManageVO.MyIncomeListBean bean);
    }

}
