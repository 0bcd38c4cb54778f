/*
 * Lists per-courier statistics, one row per company. Each row shows the company name followed by
 * its storage, pickup, store refusal, member refusal and return counts, each set as text straight
 * from the item. Rows are recycled through a ViewHolder kept in the view's tag, and there is no
 * click handling.
 */
package cn.cylelia.manager.module.couriermanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.module.couriermanager.bean.DataStatisticsVO;

import java.util.List;

/**
 * 数据统计：每个快递公司一行，依次显示入库、提货、小店拒签、会员拒签、退换量
 */
public class SelectPackageAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference; a null list shows no rows.
     */
    private List<DataStatisticsVO> list;

    public SelectPackageAdapter(Context context, List<DataStatisticsVO> list) {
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
        ViewHolder holder;
        // A fresh row is inflated and caches all six text views in its tag, so a recycled row
        // skips the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.listitem_select_package, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_select_package_name);
            holder.tv_ruku = (TextView) convertView.findViewById(R.id.tv_select_package_ruku);
            holder.tv_tihuo = (TextView) convertView.findViewById(R.id.tv_select_package_tihuo);
            holder.tv_store_juqian = (TextView) convertView.findViewById(R.id.tv_select_package_store_juqian);
            holder.tv_member_juqian = (TextView) convertView.findViewById(R.id.tv_select_package_member_juqian);
            holder.tv_tuihuan = (TextView) convertView.findViewById(R.id.tv_select_package_tuihuan);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DataStatisticsVO item = list.get(position);
        holder.tv_name.setText(item.express_name);
        // Every field is rewritten on each bind so a recycled row keeps none of its previous
        // company's numbers.
        holder.tv_ruku.setText(item.Ruku);
        holder.tv_tihuo.setText(item.TiHuo);
        holder.tv_store_juqian.setText(item.StoreJuQian);
        holder.tv_member_juqian.setText(item.MemberJuQian);
        holder.tv_tuihuan.setText(item.TuiHuan);
        return convertView;
    }

    private static class ViewHolder {
        TextView tv_name, tv_ruku, tv_tihuo, tv_store_juqian, tv_member_juqian, tv_tuihuan;
    }
}
