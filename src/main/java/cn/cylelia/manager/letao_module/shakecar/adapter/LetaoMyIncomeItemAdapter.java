/*
 * Fills the nested rows of the income list: each ItemBean becomes one row, with its Key as the
 * title and its Value as the amount. LetaoMyIncomeAdapter creates a new instance for each outer
 * row from that row's StaticList.
 */
package cn.cylelia.manager.letao_module.shakecar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.cylelia.manager.R;
import cn.cylelia.manager.letao_module.shakecar.bean.LetaoMyIncomeVO;

import java.util.List;

public class LetaoMyIncomeItemAdapter  extends BaseAdapter {

    private List<LetaoMyIncomeVO.ItemBean> mBean;
    private Context mContext;
    private LayoutInflater inflater;

    public LetaoMyIncomeItemAdapter(Context mContext, List<LetaoMyIncomeVO.ItemBean> mBean) {
        super();
        this.mContext = mContext;
        this.mBean = mBean;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the nested list shows nothing instead of failing.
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

        MyIncomeViewHolder holder = null;
        // Rows are inflated once and reused through the holder kept in the view's tag.
        if (convertView == null) {
            holder = new MyIncomeViewHolder();
            convertView = inflater.inflate(
                    R.layout.listitem_letao_my_income_shake_total,
                    parent, false);

            holder.tv_shake_car_title = (TextView) convertView.findViewById(R.id.tv_listitem_letao_my_income_shake_total_title);
            holder.tv_shake_car_number_money = (TextView) convertView.findViewById(R.id.tv_listitem_letao_my_income_shake_total);
            convertView.setTag(holder);
        } else {
            holder = (MyIncomeViewHolder) convertView.getTag();
        }
        // An exception while binding leaves the recycled row's previous texts.
        try {
            final LetaoMyIncomeVO.ItemBean bean = mBean.get(position);
            // Appending an empty string turns a Key or Value of any type into text, with null
            // shown as the text null.
            holder.tv_shake_car_title.setText(bean.Key+""); // key
            holder.tv_shake_car_number_money.setText(bean.Value+""); // Value

        } catch (Exception e) {
        }

        return convertView;
    }


    static class MyIncomeViewHolder {
        TextView tv_shake_car_title;
        TextView tv_shake_car_number_money;

    }


}
