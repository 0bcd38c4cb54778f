/*
 * Lists per-device sections of a single store's financial report, each with a title and a nested
 * list of key/value lines. For each bound row getView creates a new
 * LetaoManageSingleStoreItemAdapter over that section's StaticList and sets it on the row's nested
 * list. A flag on each section switches the section's background between the activity background
 * color and a white drawable.
 */
package cn.cylelia.manager.letao_manage_module.shakecar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.common.view.HeightFixedListView;
import cn.cylelia.manager.letao_manage_module.shakecar.bean.LetaoManageSingleStoreFinancialReportFormVO;

import java.util.List;

public class LetaoManageSingleStoreFinancialAdapter extends BaseAdapter {

    private Context mContext;
    private List<LetaoManageSingleStoreFinancialReportFormVO.ShakeCarInfoListBean> mBean;
    private LayoutInflater inflater;
    /**
     * Holds only the most recently created nested adapter; each bind of a non-empty section
     * replaces it, so it does not track any particular row.
     */
    private LetaoManageSingleStoreItemAdapter mItemAdapter;

    public LetaoManageSingleStoreFinancialAdapter(Context context, List<LetaoManageSingleStoreFinancialReportFormVO.ShakeCarInfoListBean> list) {
        this.mContext = context;
        this.mBean = list;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mBean == null ? 0 : mBean.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        MyIncomeViewHolder mHolder;
        if (convertView == null) {
            mHolder = new MyIncomeViewHolder();
            convertView = inflater.inflate(R.layout.listitem_letao_manage_single_store_financial, parent, false);
            mHolder.tv_shake_car_title = (TextView) convertView.findViewById(R.id.tv_listitem_letao_manage_financial_title);
            mHolder.listView = (HeightFixedListView) convertView.findViewById(R.id.lv_listitem_letao_manage_single_store_financial);
            mHolder.ll_empty_list = (LinearLayout) convertView.findViewById(R.id.ll_listitem_letao_manage_empty_list);
            convertView.setTag(mHolder);
        } else {
            mHolder = (MyIncomeViewHolder) convertView.getTag();
        }
        try {
            LetaoManageSingleStoreFinancialReportFormVO.ShakeCarInfoListBean itemBean = mBean.get(position);
            List<LetaoManageSingleStoreFinancialReportFormVO.ItemBean> list = itemBean.StaticList;
            // Only the string "1" in IsEmptyData selects the activity background color; any other
            // value, null included, uses the white background drawable. Both branches set the
            // background because rows are recycled.
            if ("1".equals(itemBean.IsEmptyData)) {
                mHolder.ll_empty_list.setBackgroundColor(mContext.getResources().getColor(R.color.base_bg_activity_color));
            } else {
                mHolder.ll_empty_list.setBackgroundResource(R.drawable.bg_common_base_white);
            }
            mHolder.tv_shake_car_title.setText(itemBean.EquipmentName);
            // A section with lines gets a new adapter on every bind; a null or empty list clears
            // the nested adapter so a recycled row does not keep the previous section's lines.
            if (list != null && list.size() > 0) {
                mItemAdapter = new LetaoManageSingleStoreItemAdapter(mContext, list);
                mHolder.listView.setAdapter(mItemAdapter);
            } else {
                mHolder.listView.setAdapter(null);
            }
        } catch (Exception e) {

        }
        return convertView;
    }

    /**
     * Holds the title, nested list and background layout of one section row.
     */
    static class MyIncomeViewHolder {
        TextView tv_shake_car_title;
        HeightFixedListView listView;
        LinearLayout ll_empty_list;
    }
}
